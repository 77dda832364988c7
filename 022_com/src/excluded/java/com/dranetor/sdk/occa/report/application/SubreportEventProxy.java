/*
 * Relays change events raised inside a subreport document to the subreport itself and, when one is
 * attached, to its main report. Most handlers for completed changes first tell the subreport which
 * part of its model changed, then re-fire the event on the main report, tagged with the
 * subreport's name through ClientDocumentEventHelper. Some events also rewrite the main report's
 * subreport links, for example when an alias, a field mapping or a linked parameter name changes,
 * or when a field is about to be removed. The two fields are the only shared state. Every handler
 * with a body does nothing while m_Subreport is null, and the main report is skipped while
 * m_MainReport is null.
 */
package com.dranetor.sdk.occa.report.application;

import com.dranetor.sdk.occa.report.data.FieldMappingInfos;
import com.dranetor.sdk.occa.report.data.GroupNameField;
import com.dranetor.sdk.occa.report.data.IDatabase;
import com.dranetor.sdk.occa.report.data.IGroup;
import com.dranetor.sdk.occa.report.data.IParameterField;
import com.dranetor.sdk.occa.report.document.IReportDocument;
import com.dranetor.sdk.occa.report.lib.PropertyBag;
import com.dranetor.sdk.occa.report.lib.ReportSDKException;

/**
 * One object serves six listener interfaces, so overloads with the same name are told apart only
 * by their event type; most "-ing" callbacks are empty and act on nothing before the change.
 */
class SubreportEventProxy implements IDatabaseControllerEventListener, IDataDefControllerEventListener, IRowsetControllerEventListener, IReportDefControllerEventListener, IPrintOutputControllerEventListener, ICustomFunctionControllerEventListener {
   /**
    * Subreport whose controllers raise the events; while null, every handler returns without
    * effect.
    */
   SubreportClientDocument m_Subreport;
   /**
    * Starts as null, so events stay local to the subreport until a main report is assigned.
    */
   ReportClientDocument m_MainReport = null;

   /**
    * Database additions mark the subreport's database as changed, then reach the main report as an
    * added event.
    */
   public void onAdded(DatabaseControllerEvent event) {
      if (this.m_Subreport != null) {
         this.m_Subreport.onDatabaseChange();
         if (this.m_MainReport != null) {
            this.m_MainReport.fireOnAdded(ClientDocumentEventHelper.createEvent(this.m_MainReport, this.m_Subreport.getName(), event));
         }

      }
   }

   public void onAdding(DatabaseControllerEvent event) throws ReportSDKException {
   }

   /**
    * An alias rename also refreshes the subreport, and it reaches the main report as a changed
    * event, not an added one.
    */
   public void onAliasChanged(DatabaseControllerEvent event) throws ReportSDKException {
      if (this.m_Subreport != null) {
         this.m_Subreport.onDatabaseChange();
         this.m_Subreport.refresh();
         if (this.m_MainReport != null) {
            String subreportName = this.m_Subreport.getName();
            String oldAlias = event.getOldAlias();
            String newAlias = event.getNewAlias();
            // The link is rewritten only when both the old and the new alias are known; otherwise
            // only the event is relayed.
            if (oldAlias != null && newAlias != null) {
               this.m_MainReport.getReportDefController().updateSubreportLink(subreportName, oldAlias, newAlias);
            }

            this.m_MainReport.fireOnChanged(ClientDocumentEventHelper.createEvent(this.m_MainReport, subreportName, event));
         }

      }
   }

   public void onChanged(DatabaseControllerEvent event) throws ReportSDKException {
      if (this.m_Subreport != null) {
         this.m_Subreport.onDatabaseChange();
         if (this.m_MainReport != null) {
            String subreportName = this.m_Subreport.getName();
            Object eventObj = event.getObject();
            // A FieldMappingInfos payload means the table's field mapping changed, so the main
            // report's links for this subreport are remapped before the event is relayed.
            if (eventObj != null && eventObj instanceof FieldMappingInfos) {
               this.m_MainReport.getReportDefController().updateSubreportLink(subreportName, (FieldMappingInfos)eventObj);
            }

            this.m_MainReport.fireOnChanged(ClientDocumentEventHelper.createEvent(this.m_MainReport, subreportName, event));
         }
      }

      // This runs after the relay and does not depend on m_MainReport, so main report listeners
      // see the event before the subreport's database object model is updated.
      if (this.m_Subreport != null && event.getDatabaseChangeType() == DatabaseChangeType.connectionInfo && event.getObject() instanceof IDatabase) {
         this.m_Subreport.updateDatabaseObjectModel((IDatabase)event.getObject());
      }

   }

   public void onChanging(DatabaseControllerEvent event) throws ReportSDKException {
   }

   /**
    * Verification runs only when the subreport asks for it on data source changes, and it is
    * passed true.
    */
   public void onDataSourceChanged(DatabaseControllerEvent event) throws ReportSDKException {
      if (this.m_Subreport != null && this.m_Subreport.isVerifyDatabaseOnSetDataSource()) {
         // A FieldMappingInfos payload skips verification entirely.
         if (event != null && event.getObject() instanceof FieldMappingInfos) {
            return;
         }

         this.m_Subreport.verifyDatabase(true);
      }

   }

   public void onRemoved(DatabaseControllerEvent event) {
      if (this.m_Subreport != null) {
         this.m_Subreport.onDatabaseChange();
         if (this.m_MainReport != null) {
            this.m_MainReport.fireOnRemoved(ClientDocumentEventHelper.createEvent(this.m_MainReport, this.m_Subreport.getName(), event));
         }

      }
   }

   public void onRemoving(DatabaseControllerEvent event) throws ReportSDKException {
   }

   /**
    * Acts before the data source changes: if the event carries a replacement IReportDocument, the
    * subreport switches to it, passing true. A null event or any other payload leaves the
    * subreport untouched.
    */
   public void onDataSourceChanging(DatabaseControllerEvent event) {
      if (this.m_Subreport != null) {
         if (event == null) {
            return;
         }

         Object eventObj = event.getObject();
         if (eventObj instanceof IReportDocument) {
            this.m_Subreport.updateDocument((IReportDocument)eventObj, true);
         }
      }

   }

   public void onAdded(DataDefControllerEvent event) {
      if (this.m_Subreport != null) {
         this.m_Subreport.onDataDefinitionChange();
         if (this.m_MainReport != null) {
            this.m_MainReport.fireOnAdded(ClientDocumentEventHelper.createEvent(this.m_MainReport, this.m_Subreport.getName(), event));
         }

      }
   }

   public void onAdding(DataDefControllerEvent event) throws ReportSDKException {
   }

   /**
    * Every data definition change is first recorded on the subreport, but all further work,
    * including the refresh, happens only when a main report is set.
    */
   public void onChanged(DataDefControllerEvent event) throws ReportSDKException {
      if (this.m_Subreport != null) {
         this.m_Subreport.onDataDefinitionChange();
         if (this.m_MainReport != null) {
            // Field renames and group condition field changes are not relayed; they take the
            // refresh path below instead.
            if (event.getDataDefChangeType() != DataDefChangeType.groupConditionField && event.getDataDefChangeType() != DataDefChangeType.fieldName) {
               if (event.getDataDefChangeType() == DataDefChangeType.groupCondition) {
                  // Group condition changes are relayed as report definition changes whose
                  // identifier is the event index as text, so an index of 2 becomes "2".
                  this.m_MainReport.fireOnChanged(new AdvancedClientDocumentEvent(this.m_MainReport, ClientDocumentChangeType.reportDefinition, Integer.toString(event.getIndex()), null, this.m_Subreport.getName()));
               } else if (event.getDataDefChangeType() == DataDefChangeType.group) {
                  this.m_MainReport.fireOnChanged(new AdvancedClientDocumentEvent(this.m_MainReport, ClientDocumentChangeType.group, Integer.toString(event.getIndex()), null, this.m_Subreport.getName()));
               } else {
                  this.m_MainReport.fireOnChanged(ClientDocumentEventHelper.createEvent(this.m_MainReport, this.m_Subreport.getName(), event));
               }
            } else {
               this.m_Subreport.refresh();
               if (event.getDataDefChangeType() == DataDefChangeType.fieldName) {
                  // A fieldName change is expected to carry a PropertyBag; any other payload fails
                  // the cast.
                  PropertyBag eventBag = (PropertyBag)event.getObject();
                  String objectName = ClientDocumentEventHelper.getObjectName(eventBag);
                  // Text objects that show this field are told about the rename before any
                  // parameter handling.
                  this.m_Subreport.getReportDefController().notifyTextObjectChangedOnFieldName(objectName);
                  // Null when the renamed object is not in parameter formula form, in which case
                  // no link is touched.
                  String parameterName = ParameterFieldController.getParameterNameFromFormulaForm(objectName);
                  if (parameterName != null) {
                     IParameterField parameter = this.m_Subreport.getDataDefController().getParameterFieldController().getParameterField(parameterName);
                     // A renamed linked parameter must be renamed in the main report's subreport links too
                     if (parameter != null && parameter.getIsLinkedParameter()) {
                        // The bag holds the old name in formula form, so it is converted the same
                        // way as the new name before the link is renamed.
                        String oldName = eventBag.getStringValue("ModifyGeneric_OldName");
                        oldName = ParameterFieldController.getParameterNameFromFormulaForm(oldName);
                        this.m_MainReport.getReportDefController().updateSubreportLinkParameterName(this.m_Subreport.getName(), oldName, parameterName);
                     }
                  }
               } else if (event.getDataDefChangeType() == DataDefChangeType.groupConditionField) {
                  // The event's group supplies only an index; the group at that index is read from
                  // the current data definition so that the formula form reflects the updated
                  // condition.
                  IGroup group = (IGroup)event.getObject();
                  IGroup newGroup = this.m_Subreport.getDataDefController().getDataDefinition().getGroups().getGroup(group.getGroupIndex());
                  GroupNameField groupName = new GroupNameField();
                  groupName.setGroup(newGroup);
                  this.m_Subreport.getReportDefController().notifyTextObjectChangedOnFieldName(groupName.getFormulaForm());
               }
            }
         }
      }

   }

   public void onChanging(DataDefControllerEvent event) throws ReportSDKException {
   }

   /**
    * Moves reach the main report as changed events built by the move-specific helper.
    */
   public void onMoved(DataDefControllerEvent event) {
      if (this.m_Subreport != null) {
         this.m_Subreport.onDataDefinitionChange();
         if (this.m_MainReport != null) {
            this.m_MainReport.fireOnChanged(ClientDocumentEventHelper.createEventForMove(this.m_MainReport, this.m_Subreport.getName(), event));
         }

      }
   }

   public void onMoving(DataDefControllerEvent event) throws ReportSDKException {
   }

   public void onRemoved(DataDefControllerEvent event) {
      if (this.m_Subreport != null) {
         this.m_Subreport.onDataDefinitionChange();
         if (this.m_MainReport != null) {
            this.m_MainReport.fireOnRemoved(ClientDocumentEventHelper.createEvent(this.m_MainReport, this.m_Subreport.getName(), event));
         }

      }
   }

   /**
    * Reads the payload before any null check, so the event must not be null.
    */
   public void onRemoving(DataDefControllerEvent event) throws ReportSDKException {
      Object eventObj = event.getObject();
      // Only a field removal whose payload is the field name as a String is reported, letting the
      // main report update its links to this subreport before the field is gone.
      if (this.m_Subreport != null && this.m_MainReport != null && eventObj != null && eventObj instanceof String && event.getDataDefChangeType() == DataDefChangeType.fieldName) {
         String subreportName = this.m_Subreport.getName();
         this.m_MainReport.getReportDefController().onSubreportRemoveField(subreportName, (String)eventObj);
      }

   }

   public void onBrowseValuesChanged(RowsetControllerEvent event) {
   }

   /**
    * Cache status events go to the subreport alone, with the change type and group path; the main
    * report is not notified.
    */
   public void onCacheStatusChanged(RowsetControllerEvent event) {
      if (this.m_Subreport != null) {
         this.m_Subreport.rowset_OnCacheStatusChanged(event.getCacheStatusChangedType(), event.getGroupPath());
      }

   }

   /**
    * Same routing as the completed change, but for the pending one.
    */
   public void onCacheStatusChanging(RowsetControllerEvent event) {
      if (this.m_Subreport != null) {
         this.m_Subreport.rowset_OnCacheStatusChanging(event.getCacheStatusChangedType(), event.getGroupPath());
      }

   }

   public void onRowsetBatchChanged(RowsetControllerEvent event) {
   }

   public void onRowsetChanged(RowsetControllerEvent event) {
   }

   public void onSearchResultChanged(RowsetControllerEvent event) {
   }

   public void onTotallerChanged(RowsetControllerEvent event) {
   }

   /**
    * Report definition events follow the same pattern as the database and data definition events.
    */
   public void onAdded(ReportDefControllerEvent event) {
      if (this.m_Subreport != null) {
         this.m_Subreport.onReportDefinitionChange();
         if (this.m_MainReport != null) {
            this.m_MainReport.fireOnAdded(ClientDocumentEventHelper.createEvent(this.m_MainReport, this.m_Subreport.getName(), event));
         }

      }
   }

   public void onAdding(ReportDefControllerEvent event) {
   }

   public void onChanged(ReportDefControllerEvent event) throws ReportSDKException {
      if (this.m_Subreport != null) {
         this.m_Subreport.onReportDefinitionChange();
         if (this.m_MainReport != null) {
            this.m_MainReport.fireOnChanged(ClientDocumentEventHelper.createEvent(this.m_MainReport, this.m_Subreport.getName(), event));
         }

      }
   }

   public void onChanging(ReportDefControllerEvent event) {
   }

   /**
    * A change of an object's bounds is relayed to the main report as an ordinary changed event.
    */
   public void onObjectBoundChanged(ReportDefControllerEvent event) {
      if (this.m_Subreport != null) {
         this.m_Subreport.onReportDefinitionChange();
         if (this.m_MainReport != null) {
            this.m_MainReport.fireOnChanged(ClientDocumentEventHelper.createEvent(this.m_MainReport, this.m_Subreport.getName(), event));
         }

      }
   }

   public void onRemoved(ReportDefControllerEvent event) {
      if (this.m_Subreport != null) {
         this.m_Subreport.onReportDefinitionChange();
         if (this.m_MainReport != null) {
            this.m_MainReport.fireOnRemoved(ClientDocumentEventHelper.createEvent(this.m_MainReport, this.m_Subreport.getName(), event));
         }

      }
   }

   public void onRemoving(ReportDefControllerEvent event) {
   }

   public void onMoving(ReportDefControllerEvent event) {
   }

   /**
    * Report definition moves also use the move-specific helper and are fired as changed events.
    */
   public void onMoved(ReportDefControllerEvent event) {
      if (this.m_Subreport != null) {
         this.m_Subreport.onReportDefinitionChange();
         if (this.m_MainReport != null) {
            this.m_MainReport.fireOnChanged(ClientDocumentEventHelper.createEventForMove(this.m_MainReport, this.m_Subreport.getName(), event));
         }

      }
   }

   /**
    * Print option changes stay inside the subreport; nothing is relayed.
    */
   public void onChanged(PrintOutputControllerEvent event) {
      if (this.m_Subreport != null) {
         this.m_Subreport.onPrintOptionsChange();
      }

   }

   public void onChanging(PrintOutputControllerEvent event) {
   }

   public void onAdded(CustomFunctionControllerEvent event) {
      if (this.m_Subreport != null) {
         this.m_Subreport.onCustomFunctionChange();
         if (this.m_MainReport != null) {
            this.m_MainReport.fireOnAdded(ClientDocumentEventHelper.createEvent(this.m_MainReport, this.m_Subreport.getName(), event));
         }

      }
   }

   public void onAdding(CustomFunctionControllerEvent event) {
   }

   /**
    * Unlike the other handlers, this one relays to the main report before the subreport is told
    * about the change.
    */
   public void onChanged(CustomFunctionControllerEvent event) throws ReportSDKException {
      if (this.m_Subreport != null) {
         if (this.m_MainReport != null) {
            this.m_MainReport.fireOnChanged(ClientDocumentEventHelper.createEvent(this.m_MainReport, this.m_Subreport.getName(), event));
         }

         this.m_Subreport.onCustomFunctionChange();
         // Only a rename also refreshes the subreport.
         if (event.getCustomFunctionChangeType() == CustomFunctionChangeType.rename) {
            this.m_Subreport.refresh();
         }

      }
   }

   public void onChanging(CustomFunctionControllerEvent event) {
   }

   /**
    * Removals mark the custom functions as changed, then reach the main report as a removed event.
    */
   public void onRemoved(CustomFunctionControllerEvent event) {
      if (this.m_Subreport != null) {
         this.m_Subreport.onCustomFunctionChange();
         if (this.m_MainReport != null) {
            this.m_MainReport.fireOnRemoved(ClientDocumentEventHelper.createEvent(this.m_MainReport, this.m_Subreport.getName(), event));
         }

      }
   }

   public void onRemoving(CustomFunctionControllerEvent event) {
   }
}
