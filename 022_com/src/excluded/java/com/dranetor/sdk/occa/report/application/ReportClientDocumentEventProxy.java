/*
 * Relays events from one document's remote agent and its database, data-definition,
 * report-definition, rowset, custom-function and print-output controllers to a single
 * ReportClientDocument held in m_ReportDocument. Each handler that does work first checks that
 * this field is non-null, so the proxy stays silent until code in this package assigns it. Most
 * completed-change handlers call the document's matching on...Change hook and then fire the
 * document's onAdded, onChanged or onRemoved listeners with an event built by
 * ClientDocumentEventHelper. For some change kinds they also call refreshReportDocument or keep
 * the document's subreport name list in step. Many "-ing" (before-change) handlers are empty.
 */
package com.dranetor.sdk.occa.report.application;

import com.dranetor.proxy.remoteagent.CommunicationChannelEvent;
import com.dranetor.proxy.remoteagent.ICommunicationChannelEventListener;
import com.dranetor.proxy.remoteagent.IRemoteAgentEventListener;
import com.dranetor.proxy.remoteagent.RemoteAgentEvent;
import com.dranetor.sdk.occa.report.data.FieldMappingInfos;
import com.dranetor.sdk.occa.report.data.GroupNameField;
import com.dranetor.sdk.occa.report.data.IDatabase;
import com.dranetor.sdk.occa.report.data.IGroup;
import com.dranetor.sdk.occa.report.definition.ISubreportObject;
import com.dranetor.sdk.occa.report.document.IReportDocument;
import com.dranetor.sdk.occa.report.lib.IStrings;
import com.dranetor.sdk.occa.report.lib.PropertyBag;
import com.dranetor.sdk.occa.report.lib.ReportSDKException;

/**
 * Implementing all eight listener interfaces lets one object receive every controller and agent
 * callback and route it to the same document.
 */
class ReportClientDocumentEventProxy implements ICommunicationChannelEventListener, IRemoteAgentEventListener, IDatabaseControllerEventListener, IDataDefControllerEventListener, IReportDefControllerEventListener, IRowsetControllerEventListener, ICustomFunctionControllerEventListener, IPrintOutputControllerEventListener {
	
   /**
    * Package-visible target of every forwarded call. The constructor leaves it null, and while it
    * is null each handler returns without effect.
    */
   ReportClientDocument m_ReportDocument = null;
   
   public ReportClientDocumentEventProxy() {
   }

   /**
    * Handles onActionsFlushed event from agent
    */
   @Override
   public void onActionsFlushed(RemoteAgentEvent evt) {
      // Hands the agent's event to the document unchanged; no client-document event is built here.
      if (m_ReportDocument != null)
         m_ReportDocument.remoteAgent_OnActionsFlushed(evt);
   }

   /**
    * Handles onActionsFlushing event from agent
    */
   @Override
   public void onActionsFlushing(RemoteAgentEvent evt) {
   }

   @Override
   public void onAdded(DatabaseControllerEvent evt) {
      if (m_ReportDocument != null) {
         // The database hook runs before fireOnAdded, so it has already run by the time the
         // listeners below are called. The empty string is passed as the second argument to the
         // event helper.
         m_ReportDocument.onDatabaseChange();
         m_ReportDocument.fireOnAdded( ClientDocumentEventHelper.createEvent(m_ReportDocument, "", evt));
      }
   }
   
   @Override
   public void onAdded(DataDefControllerEvent evt) {
      if (m_ReportDocument != null) {
         m_ReportDocument.onDataDefinitionChange();
         m_ReportDocument.fireOnAdded( ClientDocumentEventHelper.createEvent(m_ReportDocument, "", evt));
      }
   }

   @Override
   public void onAdded(ReportDefControllerEvent evt) {
      if (m_ReportDocument != null) {
         // keep the list of subreport names in sync with an inserted subreport
         Object obj = evt.getObject();
         // Only a PropertyBag payload holding "InsDelGeneric_Object" can carry an inserted
         // subreport; any other payload skips straight to the common notification below.
         if ((obj instanceof PropertyBag) 
               && ((PropertyBag)obj).containsKey("InsDelGeneric_Object")) {
            obj = ((PropertyBag)obj).get("InsDelGeneric_Object");
            if (obj instanceof ISubreportObject) {
               String subReportName = ((ISubreportObject)obj).getSubreportName();
               IStrings names = m_ReportDocument.getNamesOfSubreports();
               // The indexOf test stops duplicates: with names [A], inserting A leaves [A], while
               // inserting B gives [A, B]. A null name list is left alone.
               if (names!=null && (names.indexOf(subReportName)) < 0) {
                  names.add(subReportName);
               }
            }
         }
         // Runs whether or not the inserted object was a subreport.
         m_ReportDocument.onReportDefinitionChange();
         m_ReportDocument.fireOnAdded( ClientDocumentEventHelper.createEvent(m_ReportDocument, "", evt));
      }
   }

   @Override
   public void onAdded(CustomFunctionControllerEvent evt) {
      if (m_ReportDocument != null) {
         m_ReportDocument.onCustomFunctionChange();
         m_ReportDocument.fireOnAdded( ClientDocumentEventHelper.createEvent(m_ReportDocument, "", evt));
      }
   }

   @Override
   public void onAdding(DatabaseControllerEvent evt) throws ReportSDKException {
      
   }

   @Override
   public void onAdding(DataDefControllerEvent evt) throws ReportSDKException {
      
   }

   
   @Override
   public void onAdding(ReportDefControllerEvent evt) {
      // The definition hook runs both here, before the add, and again in onAdded after it.
      if (m_ReportDocument != null) {
         m_ReportDocument.onReportDefinitionChange();
      }
   }

   @Override
   public void onAdding(CustomFunctionControllerEvent evt) {
   }

   /**
    * After the database alias has changed, refreshes the report document
    */
   @Override
   public void onAliasChanged(DatabaseControllerEvent evt)
         throws ReportSDKException {
      // An alias change is reported to listeners through fireOnAdded, not fireOnChanged, and is
      // followed by a full document refresh.
      if (m_ReportDocument != null) {
         m_ReportDocument.onDatabaseChange();
         m_ReportDocument.fireOnAdded( ClientDocumentEventHelper.createEvent(m_ReportDocument, "", evt));
         m_ReportDocument.refreshReportDocument();
      }
   }

   @Override
   public void onBrowseValuesChanged(RowsetControllerEvent evt) {
   }

   @Override
   public void onCacheStatusChanged(RowsetControllerEvent evt) {
      // Passes only the change type and group path from the rowset event; the cache-status
      // handlers fire no client-document event.
      if (m_ReportDocument != null)
         m_ReportDocument.rowset_OnCacheStatusChanged(evt.getCacheStatusChangedType(), evt.getGroupPath());
   }

   @Override
   public void onCacheStatusChanging(RowsetControllerEvent evt) {
      if (m_ReportDocument != null)
         m_ReportDocument.rowset_OnCacheStatusChanging(evt.getCacheStatusChangedType(), evt.getGroupPath());
   }

   @Override
   public void onChanged(CustomFunctionControllerEvent evt)
         throws ReportSDKException {
      if (m_ReportDocument != null) {
         // Listeners are notified before the custom-function hook runs, which is the reverse of
         // the order used in onAdded and onRemoved.
         m_ReportDocument.fireOnChanged( ClientDocumentEventHelper.createEvent(m_ReportDocument, "", evt));
         m_ReportDocument.onCustomFunctionChange();
         // Only a rename forces a full refresh; other custom-function changes stop after the hook.
         if(evt.getCustomFunctionChangeType() == CustomFunctionChangeType.rename ){
				m_ReportDocument.refreshReportDocument();
         }
      }
   }

   @Override
   public void onChanged(DatabaseControllerEvent evt)
         throws ReportSDKException {
      if (m_ReportDocument != null) {
         m_ReportDocument.onDatabaseChange();
         // For a connectionInfo change whose payload is an IDatabase, the document's database
         // object model is updated before listeners are notified.
         if(evt.getDatabaseChangeType() == DatabaseChangeType.connectionInfo 
               && evt.getObject() instanceof IDatabase){
            m_ReportDocument.updateDatabaseObjectModel( (IDatabase)evt.getObject() );
         }
         m_ReportDocument.fireOnChanged( ClientDocumentEventHelper.createEvent(m_ReportDocument, "", evt));
      }
   }

   @Override
   public void onChanged(DataDefControllerEvent evt) throws ReportSDKException {
      if(m_ReportDocument != null) {
         m_ReportDocument.onDataDefinitionChange();
         // Field-name and group-condition-field changes get the generic event, a full refresh, and
         // then a notice to text objects that depend on the field's name.
         if (evt.getDataDefChangeType() == DataDefChangeType.groupConditionField ||
            evt.getDataDefChangeType() == DataDefChangeType.fieldName ) {
            m_ReportDocument.fireOnChanged( ClientDocumentEventHelper.createEvent(m_ReportDocument, "", evt));
            m_ReportDocument.refreshReportDocument();
            if (evt.getDataDefChangeType() == DataDefChangeType.fieldName ) {
               // For a fieldName change the payload is cast to PropertyBag, and the helper reads
               // the object name from it.
               PropertyBag propbag = (PropertyBag)evt.getObject();
               String n = ClientDocumentEventHelper.getObjectName(propbag);
               m_ReportDocument.getReportDefController().notifyTextObjectChangedOnFieldName(n);
            }
            else if (evt.getDataDefChangeType() == DataDefChangeType.groupConditionField ) {
               // The group is looked up again by index in the current data definition, so the
               // formula form below comes from the group as it stands after the change. For
               // example, an event group with index 2 reads getGroups().getGroup(2).
               IGroup g = (IGroup)evt.getObject();
               IGroup ng = m_ReportDocument.getDataDefController().getDataDefinition().getGroups()
                           .getGroup( g.getGroupIndex() );
               // A GroupNameField wrapped around the fetched group supplies the formula form that
               // is passed to the text-object notice.
               GroupNameField gfield = new GroupNameField();
               gfield.setGroup(ng);
               m_ReportDocument.getReportDefController().notifyTextObjectChangedOnFieldName(gfield.getFormulaForm());
            }
         }
         else if (evt.getDataDefChangeType() == DataDefChangeType.groupIdentifier) {
		      // The group identifier is reported as a groupProperty change, with the event index
		      // as text; for example, index 3 becomes "3".
		      m_ReportDocument.fireOnChanged( new AdvancedClientDocumentEvent(m_ReportDocument, ClientDocumentChangeType.groupProperty, Integer.toString(evt.getIndex()), null, null));	            
         }
         else if (evt.getDataDefChangeType() == DataDefChangeType.groupCondition) {
		      // A group-condition change is reported as a reportDefinition change, not as a group
		      // change.
		      m_ReportDocument.fireOnChanged( new AdvancedClientDocumentEvent(m_ReportDocument, ClientDocumentChangeType.reportDefinition, Integer.toString(evt.getIndex()), null, null));	            
         }
         else if (evt.getDataDefChangeType() == DataDefChangeType.group) {
            m_ReportDocument.fireOnChanged( new AdvancedClientDocumentEvent(m_ReportDocument, ClientDocumentChangeType.group, Integer.toString(evt.getIndex()), null, null));                   
         }
         else if (evt.getDataDefChangeType() == DataDefChangeType.recordSort) {
             m_ReportDocument.fireOnChanged( new AdvancedClientDocumentEvent(m_ReportDocument, ClientDocumentChangeType.recordSort, Integer.toString(evt.getIndex()), null, null));                   
         }
         else {
            // Any change type not matched above goes through the generic helper without a refresh.
            m_ReportDocument.fireOnChanged( ClientDocumentEventHelper.createEvent(m_ReportDocument, "", evt));
         }
      }
   }

   @Override
   public void onChanged(ReportDefControllerEvent evt) throws ReportSDKException {
      if (m_ReportDocument != null) {
         m_ReportDocument.onReportDefinitionChange();
         m_ReportDocument.fireOnChanged( ClientDocumentEventHelper.createEvent(m_ReportDocument, "", evt));
         // For a definition change, listeners receive two onChanged calls: the generic one above,
         // then, after the refresh, a reportDefinition event with no extra data.
         if (evt.getReportDefChangeType() == ReportDefChangeType.definition) {
            m_ReportDocument.refreshReportDocument();            
				m_ReportDocument.fireOnChanged( new AdvancedClientDocumentEvent(m_ReportDocument, ClientDocumentChangeType.reportDefinition, null, null,null));	            
         }
         
         // The subreport event below fires only if all four checks pass: the payload is a
         // PropertyBag, "ModifyGeneric_NewObject" holds an ISubreportObject, "subrptEvent" is
         // present, and it is true.
         if(evt.getReportDefChangeType() == ReportDefChangeType.reportObject){
             PropertyBag changeProp = null;
             if ((evt.getObject() instanceof PropertyBag)) {
                 changeProp = (PropertyBag)evt.getObject();
             }
             if (changeProp != null ) {
                 if (changeProp.containsKey("ModifyGeneric_NewObject")){
                     Object rptObj = changeProp.get("ModifyGeneric_NewObject");
                     if(rptObj instanceof ISubreportObject){ 
                         if (changeProp.containsKey("subrptEvent")){
                             boolean bFireEvent = changeProp.getBooleanValue("subrptEvent");
                             if ( bFireEvent ){
                                 // The old subreport name is read from "ModifyGeneric_OldName" and
                                 // passed as the last event argument, so listeners can tell which
                                 // subreport changed.
                                 String subRptName = changeProp.getStringValue("ModifyGeneric_OldName");
                                 m_ReportDocument.fireOnChanged( new AdvancedClientDocumentEvent(m_ReportDocument, ClientDocumentChangeType.reportDefinition, null, null, subRptName));
                             }
                         }                         
                     } 
                 }
             }
         }
      }
   }

   @Override
   public void onChanging(CustomFunctionControllerEvent evt) {
   }

   @Override
   public void onChanging(DatabaseControllerEvent evt)
         throws ReportSDKException {
   }

   @Override
   public void onChanging(DataDefControllerEvent evt)
         throws ReportSDKException {
   }

   @Override
   public void onChanging(ReportDefControllerEvent evt) {
      if (m_ReportDocument != null) {
         // As with onAdding and onRemoving, only the definition hook runs before the change; no
         // listener is notified yet.
         m_ReportDocument.onReportDefinitionChange();
      }
   }

   @Override
   public void onMoving(ReportDefControllerEvent evt) {
   }

   @Override
   public void onMoved(ReportDefControllerEvent evt) {
 
      if (m_ReportDocument != null) {
         m_ReportDocument.onReportDefinitionChange();
         // Moves use createEventForMove rather than createEvent, and they are reported through
         // fireOnChanged.
         m_ReportDocument.fireOnChanged( ClientDocumentEventHelper.createEventForMove(m_ReportDocument, "", evt));
      }
   }

   @Override
   public void onCompleted(CommunicationChannelEvent evt) {
   }

   /**
    * Should verify database after datasource has changed. 
    */
   @Override
   public void onDataSourceChanged(DatabaseControllerEvent evt)
         throws ReportSDKException {
      // Verification depends on the document's isVerifyDatabaseOnSetDataSource flag; when the flag
      // is false, nothing happens.
      if (m_ReportDocument != null && m_ReportDocument.isVerifyDatabaseOnSetDataSource()) {
         // A FieldMappingInfos payload returns early, so that data-source change skips
         // verification.
         if(evt!= null && evt.getObject() instanceof FieldMappingInfos){
            return;
         }
         // Calls verifyDatabase with true.
         m_ReportDocument.verifyDatabase( true );
      }
   }

   @Override
   public void onDataSourceChanging(DatabaseControllerEvent evt)
         throws ReportSDKException {
      // A null event returns before its payload is read.
      if(evt == null) return;
      Object evtObj = evt.getObject();
      // Only an IReportDocument payload is applied to the client document, passing true as the
      // second argument.
      if(m_ReportDocument != null && evtObj instanceof IReportDocument) {
         m_ReportDocument.updateReportDocument((IReportDocument)evtObj, true);
      }
   }

   @Override
   public void onMoved(DataDefControllerEvent evt) {
      if (m_ReportDocument != null) {
         m_ReportDocument.onDataDefinitionChange();
         // A data-definition move is reported through fireOnChanged with a move event, after the
         // data-definition hook has run.
         m_ReportDocument.fireOnChanged( ClientDocumentEventHelper.createEventForMove(m_ReportDocument, "", evt));
      }
   }

   @Override
   public void onMoving(DataDefControllerEvent evt) throws ReportSDKException {
   }

   @Override
   public void onObjectBoundChanged(ReportDefControllerEvent evt) {
      if (m_ReportDocument != null) {
         m_ReportDocument.onReportDefinitionChange();
         // A change to an object's bounds goes through the same hook-then-notify path as other
         // definition changes.
         m_ReportDocument.fireOnChanged( ClientDocumentEventHelper.createEvent(m_ReportDocument, "", evt));
      }
   }

   @Override
   public void onRemoved(DatabaseControllerEvent evt) {
      if (m_ReportDocument != null) {
         m_ReportDocument.onDatabaseChange();
         m_ReportDocument.fireOnRemoved( ClientDocumentEventHelper.createEvent(m_ReportDocument, "", evt));
      }
   }

   @Override
   public void onRemoved(DataDefControllerEvent evt) {
      if (m_ReportDocument != null) {
         m_ReportDocument.onDataDefinitionChange();
         m_ReportDocument.fireOnRemoved( ClientDocumentEventHelper.createEvent(m_ReportDocument, "", evt));
      }
   }

   @Override
   public void onRemoved(ReportDefControllerEvent evt) {
      if (m_ReportDocument != null) {
         // keep the list of subreport names in sync with a removed subreport
         Object obj = evt.getObject();
         if ((obj instanceof PropertyBag)
               && ((PropertyBag)obj).containsKey("InsDelGeneric_Object")) {
            obj = ((PropertyBag)obj).get("InsDelGeneric_Object");
            if (obj instanceof ISubreportObject) {
               String subReportName = ((ISubreportObject)obj).getSubreportName();
               IStrings names = m_ReportDocument.getNamesOfSubreports();
               // The mirror of onAdded: a name is removed only when indexOf finds it. For example,
               // with [A, B], removing B leaves [A], and removing C changes nothing.
               if (names!=null && (names.indexOf(subReportName)) >= 0) {
                  names.remove(subReportName);
               }
            }
         }
         m_ReportDocument.onReportDefinitionChange();
         m_ReportDocument.fireOnRemoved( ClientDocumentEventHelper.createEvent(m_ReportDocument, "", evt));
      }
   }

   @Override
   public void onRemoved(CustomFunctionControllerEvent evt) {
      if (m_ReportDocument != null) {
         m_ReportDocument.onCustomFunctionChange();
         // Custom-function removal is handled like database and data-definition removal: the hook
         // runs first, then fireOnRemoved.
         m_ReportDocument.fireOnRemoved( ClientDocumentEventHelper.createEvent(m_ReportDocument, "", evt));
      }
   }

   @Override
   public void onRemoving(DatabaseControllerEvent evt)
         throws ReportSDKException {
   }

   @Override
   public void onRemoving(DataDefControllerEvent evt)
         throws ReportSDKException {
   }

   @Override
   public void onRemoving(ReportDefControllerEvent evt) {
      if (m_ReportDocument != null) {
         // Runs the definition hook before the removal; onRemoved runs it again afterwards.
         m_ReportDocument.onReportDefinitionChange();
      }
   }

   @Override
   public void onRemoving(CustomFunctionControllerEvent evt) {
   }

   /**
    * Handle the onRollbackEnded event from agent
    */
   @Override
   public void onRollbackEnded(RemoteAgentEvent evt) {
   }

   /**
    * Handle the onRollbackStarting event from agent
    */
   @Override
   public void onRollbackStarting(RemoteAgentEvent evt) {
      if (m_ReportDocument != null)
         m_ReportDocument.remoteAgent_OnRollbackStarting(evt);
   }

   @Override
   public void onRowsetBatchChanged(RowsetControllerEvent evt) {
   }

   @Override
   public void onRowsetChanged(RowsetControllerEvent evt) {
   }

   @Override
   public void onSearchResultChanged(RowsetControllerEvent evt) {
   }

   @Override
   public void onTotallerChanged(RowsetControllerEvent evt) {
   }

   /**
    * Handle the transactionBeginning event from agent
    */
   @Override
   public void onTransactionBeginning(RemoteAgentEvent evt) {
   }

   /**
    * Handle the transactionEnded event from agent
    */
   @Override
   public void onTransactionEnded(RemoteAgentEvent evt) {
   }
   
   /**
    * Fired when print options have changed
    */
   @Override
   public void onChanged(PrintOutputControllerEvent ev) {
       if (m_ReportDocument != null) {
           // Print-option changes only run the document hook; no client-document event is fired.
           m_ReportDocument.onPrintOptionsChange();
       }
   }
   
   /**
    * Fired when print options are about to change
    */
   @Override
   public void onChanging(PrintOutputControllerEvent ev) {
   }
}
