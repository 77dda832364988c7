/*
 * Provides the client-side document for one subreport. It owns a full set of controllers
 * (database, data definition, report definition, rowset, search, custom function and print
 * output), plus formula language and repository services, and ties them to the main report it
 * belongs to. setMainReport must run before setDocument, because setDocument ignores the call
 * while no main report is set. setDocument hands the controllers the document's models, a fresh
 * remote agent chained to the main report's agent, the engine type and the locales, then resizes
 * sections. Controller notifications, undo history, database verification and the modified flag
 * are all routed to or borrowed from the main report.
 */
package com.dranetor.sdk.occa.report.application;

import com.dranetor.client.helper.SDKResourceManager;
import com.dranetor.proxy.remoteagent.CheckFormulaNewRequest;
import com.dranetor.proxy.remoteagent.ExceptionHelper;
import com.dranetor.proxy.remoteagent.ModifyObjectRequest;
import com.dranetor.proxy.remoteagent.RequestID;
import com.dranetor.proxy.remoteagent.RequestPriority;
import com.dranetor.proxy.remoteagent.ResultInfo;
import com.dranetor.proxy.remoteagent.SubreportRemoteAgent;
import com.dranetor.proxy.remoteagent.UndoUnit;
import com.dranetor.sdk.occa.report.application.audit.IAuditResult;
import com.dranetor.sdk.occa.report.data.DataDefinition;
import com.dranetor.sdk.occa.report.data.FieldValueType;
import com.dranetor.sdk.occa.report.data.IDataDefinition;
import com.dranetor.sdk.occa.report.data.IDatabase;
import com.dranetor.sdk.occa.report.data.IFormula;
import com.dranetor.sdk.occa.report.data.IFormulaField;
import com.dranetor.sdk.occa.report.data.IGroupPath;
import com.dranetor.sdk.occa.report.data.VerifyDatabaseFeedbacks;
import com.dranetor.sdk.occa.report.definition.Areas;
import com.dranetor.sdk.occa.report.definition.IDetailAreaFormat;
import com.dranetor.sdk.occa.report.definition.IReportDefinition;
import com.dranetor.sdk.occa.report.definition.Sections;
import com.dranetor.sdk.occa.report.definition.SubreportObject;
import com.dranetor.sdk.occa.report.document.IDocument;
import com.dranetor.sdk.occa.report.document.IReportDocument;
import com.dranetor.sdk.occa.report.document.IReportOptions;
import com.dranetor.sdk.occa.report.document.IReportStatistics;
import com.dranetor.sdk.occa.report.document.ReportDocument;
import com.dranetor.sdk.occa.report.exportoptions.ReportExportFormat;
import com.dranetor.sdk.occa.report.formulaservice.FormulaErrors;
import com.dranetor.sdk.occa.report.formulaservice.FormulaLanguageService;
import com.dranetor.sdk.occa.report.formulaservice.FormulaResult;
import com.dranetor.sdk.occa.report.formulaservice.FormulaValueType;
import com.dranetor.sdk.occa.report.lib.AncestorLink;
import com.dranetor.sdk.occa.report.lib.PropertyBag;
import com.dranetor.sdk.occa.report.lib.ReportSDKException;
import com.dranetor.sdk.occa.report.lib.ReportSDKIllegalArgumentException;
import com.dranetor.sdk.occa.report.lib.ReportSDKServerException;
import com.dranetor.sdk.occa.report.template.TemplateInfo;
import com.dranetor.undomanager.IUndoManager;
import com.dranetor.xml.serialization.IXMLSerializable;

import java.util.Locale;

/**
 * This class contains the default implementation of ISubreportClientDocument
 * interface
 */
class SubreportClientDocument implements ISubreportClientDocument
{
   /**
    * Current subreport model. It stays null until setDocument supplies one, and the name, options
    * and URL getters return null while it is unset.
    */
   private IReportDocument         m_Document           = null;

   /**
    * Owning main report, which supplies the agent, undo manager, engine type and locales. Many
    * methods skip their work when it is null, but the locale getters and the on-demand accessors
    * dereference it directly.
    */
   private ReportClientDocument    m_MainReport         = null;

   /**
    * Agent recreated on every setDocument call that has a document, named after that document. All
    * controllers and services share this one instance, so their requests travel through a single
    * channel.
    */
   private SubreportRemoteAgent    m_RemoteAgent        = null;

   // this is a document object model centered design
   // the sub objects such as database have controllers
   // which manipulate the document directly

   // following is the database controller object
   private DatabaseController      m_DatabaseController;

   // following is the DataDef controller object
   private DataDefController       m_DataDefController;

   // following is the ReportDef controller object
   private ReportDefController     m_ReportDefController;

   // following is the rowset controller object
   private RowsetController        m_RowsetController;

   // following is the search controller object
   private SearchController         m_SearchController;

   // following is the custom function controller object
   private CustomFunctionController   m_CustomFunctionController;

   // following is the print controller object
   private PrintOutputController    m_PrintOutputController;

   // following is the undo manager object to control all undo operations
   private IUndoManager            m_UndoManager        = null;

   // following is the event proxy for forwarding all events
   private SubreportEventProxy     m_EventProxy;

   // following is the FormulaLanguageService to keep the functions,
   // syntax, operators, etc

   private FormulaLanguageService   m_FormulaLanguageService = null;

   /**
    * Repository service bound to this document; it receives the same agent and product locale as
    * the controllers.
    */
   private RepositoryService         m_RepositoryService = null;
   /**
    * Designer Properties that gets initialized once and does not get refreshed.
    */
   private PropertyBag     m_DesignerProperties = null;
   
   /**
    * Builds each controller with this document as owner, except the search controller, which reads
    * rows through the rowset controller and is linked to it right after creation. Only the
    * database controller receives the enterprise plugin. No document or agent exists yet, so
    * controllers cannot send requests until setDocument runs.
    */
   public SubreportClientDocument( IEnterprisePlugin okeyPlugin )
   {
      m_EventProxy = new SubreportEventProxy();
      // Gives the event proxy its back-reference so it can tell which subreport raised a forwarded
      // event.
      m_EventProxy.m_Subreport = this;
    
      m_DatabaseController = new DatabaseController( this );
      m_DatabaseController.setEnterprisePlugin( okeyPlugin );
      m_DataDefController = new DataDefController( this );
      m_ReportDefController = new ReportDefController( this );
      m_RowsetController = new RowsetController( this );
      m_SearchController = new SearchController();
      // The rowset controller must already exist here, which is why it is constructed before the
      // search controller.
      m_SearchController.setRowsetController( m_RowsetController );
      m_CustomFunctionController = new CustomFunctionController( this );
      m_PrintOutputController = new PrintOutputController( this );
      m_FormulaLanguageService = new FormulaLanguageService();
      m_RepositoryService = new RepositoryService(this);
      
      // Registers the proxy and this object as listeners on the controllers, so their change
      // events reach the main report and the subreport's own on...Change callbacks.
      adviseAllControllers( true );
   }
   
   /**
    * With true, adds both the event proxy and this object as listeners on each non-null controller
    * other than the search controller. With false, removes them and clears both proxy
    * back-references, so the proxy stops forwarding to either report.
    */
   private void adviseAllControllers( boolean bAdvice )
   {
      if( bAdvice == true )
      {
         // Restores the back-reference in case an earlier call with false cleared it.
         m_EventProxy.m_Subreport = this;

         if( m_DataDefController != null )
         {
            m_DataDefController.addControllerEventListener( m_EventProxy );
            m_DataDefController.addListener( this );
         }
         if( m_DatabaseController != null )
         {
            m_DatabaseController.addControllerEventListener( m_EventProxy );
            m_DatabaseController.addListener( this );
         }
         if( m_RowsetController != null )
         {
            m_RowsetController.addControllerEventListener( m_EventProxy );
            m_RowsetController.addListener( this );
         }
         if( m_ReportDefController != null )
         {
            m_ReportDefController.addControllerEventListener( m_EventProxy );
            m_ReportDefController.addListener( this );
         }
         if( m_CustomFunctionController != null )
         {
            m_CustomFunctionController.addControllerEventListener( m_EventProxy );
            m_CustomFunctionController.addListener( this );
         }
		 if( m_PrintOutputController != null )
		 {
			m_PrintOutputController.addControllerEventListener( m_EventProxy );
    		m_PrintOutputController.addListener( this );
		 }
      }
      else
      {
         if( m_DataDefController != null )
         {
            m_DataDefController.removeControllerEventListener( m_EventProxy );
            m_DataDefController.removeListener( this );
         }
         if( m_DatabaseController != null )
         {
            m_DatabaseController.removeControllerEventListener( m_EventProxy );
            m_DatabaseController.removeListener( this );
         }
         if( m_RowsetController != null )
         {
            m_RowsetController.removeControllerEventListener( m_EventProxy );
            m_RowsetController.removeListener( this );
         }
         if( m_ReportDefController != null )
         {
            m_ReportDefController.removeControllerEventListener( m_EventProxy );
            m_ReportDefController.removeListener( this );
         }
         if( m_CustomFunctionController != null )
         {
            m_CustomFunctionController.removeControllerEventListener( m_EventProxy );
            m_CustomFunctionController.removeListener( this );
         }
         if( m_PrintOutputController != null )
         {
            m_PrintOutputController.removeControllerEventListener( m_EventProxy );
            m_PrintOutputController.removeListener( this );
         }

         // Both references are cleared so a detached proxy cannot forward events to the subreport
         // or the main report.
         m_EventProxy.m_Subreport = null;
         m_EventProxy.m_MainReport = null;
      }
   }

   IReportDocument getDocument ()
   {
      return m_Document;
   }
   
   /**
    * Precondition: a main report is set; otherwise the call is ignored and the old document stays.
    * An existing document is first detached from the controllers. A null rptDocument leaves the
    * subreport with cleared controllers and no agent. With bHasContents false, the document and a
    * new agent are installed, but the controllers receive no database or definitions from it.
    */
   void setDocument ( IReportDocument rptDocument, boolean bHasContents)
   {
	   	if( m_MainReport == null)
      		return;
      
      //clear previous database(thus open ole db connections), rowset and result
      // table
      if( m_Document != null )
      {
		 // The old agent is dropped as well, so no controller keeps talking through the previous
		 // document's channel before the new agent is created below.
		 m_Document = null;
		 m_RemoteAgent = null;
         m_DatabaseController.setReportDocument( null );
         m_DataDefController.setDatabase( null );
         m_DataDefController.setDataDefinition( null );
         m_DataDefController.setReportDocument( null );
         m_ReportDefController.setReportDefinition( null );
         m_RowsetController.setDataDefinition( null );
      }

      // From here on, a non-null document gets a new agent and new settings, even when its
      // contents are not pushed to the controllers.
      m_Document = rptDocument;
      if( m_Document != null )
      {
    	  if(bHasContents){
    	  
		      IDatabase newDatabase = m_Document.getDatabase();
		      IDataDefinition newDataDefinition = m_Document.getDataDefinition();
		      IReportDefinition newRptDefinition = m_Document.getReportDefinition();
		
		      // The data definition controller receives its definition before its database and
		      // then the document; the rowset controller shares the same data definition instance.
		      m_DatabaseController.setReportDocument( m_Document );
		      m_DataDefController.setDataDefinition( newDataDefinition );
		      m_DataDefController.setDatabase( newDatabase );
		      m_DataDefController.setReportDocument( m_Document );
		      m_ReportDefController.setReportDefinition( newRptDefinition );
		      m_RowsetController.setDataDefinition( newDataDefinition );
    	  }

		      // copy document name
		      String name = m_Document.getName();
		      
		      // following will create a new agent and hand it to each controller
		      m_RemoteAgent = new SubreportRemoteAgent();
		      
		      // The agent carries the document name and delegates to the main report's agent, so
		      // subreport requests travel over the main report's connection.
		      m_RemoteAgent.setName( name );
		      m_RemoteAgent.setAgent(m_MainReport.getRemoteAgent());
		      m_DataDefController.setRemoteAgent( m_RemoteAgent );
		      m_DatabaseController.setRemoteAgent( m_RemoteAgent );
		      m_ReportDefController.setRemoteAgent( m_RemoteAgent );
		      m_RowsetController.setRemoteAgent( m_RemoteAgent );
		      m_SearchController.setRemoteAgent( m_RemoteAgent );
		      m_CustomFunctionController.setRemoteAgent( m_RemoteAgent );
		      m_FormulaLanguageService.setRemoteAgent( m_RemoteAgent );
		      m_RepositoryService.setRemoteAgent(m_RemoteAgent);
		      m_PrintOutputController.setRemoteAgent(m_RemoteAgent);
		
		      // engine type is taken from the main report
		      ReportEngineType reportEngineType = m_MainReport.getEngineType();
		      // Engine type comes from the main report, so every subreport controller behaves like
		      // the parent's engine.
		      m_DataDefController.setEngineType( reportEngineType );
		      m_DatabaseController.setEngineType( reportEngineType );
		      m_ReportDefController.setEngineType( reportEngineType );
		      m_RowsetController.setEngineType( reportEngineType );
		      m_SearchController.setEngineType( reportEngineType );
		      m_CustomFunctionController.setEngineType( reportEngineType );
		      m_PrintOutputController.setEngineType(reportEngineType);
		
		      // preferred viewing locale
		      m_DataDefController.setPreferredViewingLocale( m_MainReport.getPreferredViewingLocale() );
		      // The preferred viewing locale is read from the main report on each call rather than
		      // stored in this class.
		      m_DatabaseController.setPreferredViewingLocale( m_MainReport.getPreferredViewingLocale() );
		      m_ReportDefController.setPreferredViewingLocale( m_MainReport.getPreferredViewingLocale() );
		      m_RowsetController.setPreferredViewingLocale( m_MainReport.getPreferredViewingLocale() );
		      m_SearchController.setPreferredViewingLocale( m_MainReport.getPreferredViewingLocale() );
		      m_CustomFunctionController.setPreferredViewingLocale( m_MainReport.getPreferredViewingLocale() );
		      m_PrintOutputController.setPreferredViewingLocale(m_MainReport.getPreferredViewingLocale());
		
		      // product locale
		      m_DatabaseController.setLocale( getProductLocale());
		      // The product locale is read through getProductLocale, which itself asks the main
		      // report.
		      m_ReportDefController.setLocale( getProductLocale());
		      m_DataDefController.setLocale( getProductLocale());
		      m_RowsetController.setLocale( getProductLocale());
		      m_SearchController.setLocale( getProductLocale());
		      m_CustomFunctionController.setLocale( getProductLocale());
		      m_FormulaLanguageService.setLocale( getProductLocale());
		      m_PrintOutputController.setLocale(getProductLocale()); 
		      m_RepositoryService.setLocale(getProductLocale());
		      
		      // Runs last so sections are sized against the report definition and print options
		      // just installed.
		      updateSectionWidths();
      }
   }

   /**
    * Must be called before setDocument. reportClientDoc must be non-null, because its undo manager
    * is read immediately, which makes subreport edits share the main report's undo history.
    */
   void setMainReport( ReportClientDocument reportClientDoc )
   {
      m_MainReport = reportClientDoc;
      m_EventProxy.m_MainReport = reportClientDoc;
      // The proxy reference is set above, so forwarded events reach the new main report.
      setUndoManager( m_MainReport.getUndoManager() );
   }

   public ReportClientDocument getMainReport()
   {
      return m_MainReport;
   }

   public DatabaseController getDatabaseController()
   {
      return m_DatabaseController;
   }

   public DataDefController getDataDefController()
   {
      return m_DataDefController;
   }

   public ReportDefController getReportDefController()
   {
      return m_ReportDefController;
   }

   public RowsetController getRowsetController()
   {
      return m_RowsetController;
   }
   
   public SearchController getSearchController()
   {
      return m_SearchController;
   }   
   
   public CustomFunctionController getCustomFunctionController()
   {
      return m_CustomFunctionController;
   }

   public PrintOutputController getPrintOutputController()
   {
	  return m_PrintOutputController;
   }
   
   public IUndoManager getUndoManager()
   {
      return m_UndoManager;
   }

   /**
    * Propagates the manager to the database, data definition, report definition, custom function
    * and print output controllers; the rowset and search controllers receive none.
    */
   void setUndoManager( IUndoManager newUndoManager )
   {
      m_UndoManager = newUndoManager;
      m_DatabaseController.setUndoManager( m_UndoManager );
      m_DataDefController.setUndoManager( m_UndoManager );
      m_ReportDefController.setUndoManager( m_UndoManager );
      m_CustomFunctionController.setUndoManager( m_UndoManager );
      m_PrintOutputController.setUndoManager( m_UndoManager );
   }

   public String getName()
   {
      if( m_Document != null )
      {
         return m_Document.getName();
      }
      return null;
   }
   
   /**
    * Reads the "path" entry from the document's UID bag; it returns null when there is no document
    * or no UID bag.
    */
   public String getReportURL()
   {
	   if (m_Document == null)
		   return null;
	   PropertyBag reportUID = m_Document.getUID();
	   if (reportUID != null)
		   return reportUID.getStringValue("path");
	   return null;
   }
   
   /**
    * Writes the "path" entry into the UID bag; without a document the call does nothing.
    */
   void setReportURL( String reportURL )
   {
	   if (m_Document != null)
		   m_Document.getUID().putStringValue("path", reportURL);
   }
   
   
   /**
    * Renames both the document and the agent so the name the agent carries stays in step with the
    * model; either part is skipped if it is unset.
    */
   void setName( String name )
   {
      if( m_Document != null )
      {
         m_Document.setName( name );
      }
      if( m_RemoteAgent != null )
      {
         m_RemoteAgent.setName( name );
      }
   }

   public IReportOptions getReportOptions()
   {
      if( m_Document != null )
      {
         return m_Document.getReportOptions();
      }
      return null;
   }
   
   /**
    * Flushes queued asynchronous requests first, so this synchronous request is ordered after
    * them. It returns null when no agent exists, for example before setDocument, and callers then
    * see a null result.
    */
   ResultInfo sendSyncRequest( int nRequestID, int nReqOptions, IXMLSerializable requestObject )
          throws ReportSDKException
   {
      if( m_RemoteAgent != null )
      {
         // flush the asyn requests first
         m_RemoteAgent.flushSync();
         return m_RemoteAgent.send( nRequestID, nReqOptions, requestObject, RequestPriority.normal);
      }
      return null;
   }

   /**
    * Returns without creating an undo entry when hasContent reports that the current options
    * already match newOptions. Otherwise the change goes through an undoable action; with no
    * current options, it proceeds with a null old value.
    */
   public void modifyReportOptions( IReportOptions newOptions )
            throws ReportSDKException
   {
      // backup old document props for undo and redo
      if( this.getReportOptions() != null )
      {
         if( getReportOptions().hasContent( newOptions ) )
            return; // nothing to change
      }
      modifyReportOptions( this.getReportOptions(), newOptions );
   }
   
   /**
    * Both bags use the same key "ModifyGeneric_NewObject", and setParam takes the new bag before
    * the old one. The undo unit is marked never buffered, carries this document and its agent, and
    * is performed against the undo manager shared with the main report.
    */
   private void modifyReportOptions( IReportOptions oldOptions, IReportOptions newOptions ) throws ReportSDKException
   {
	   //create the new action object
	   ModifyReportOptionsAction action = new ModifyReportOptionsAction();
	   //create property bag representing a Report Option
	   PropertyBag newBag = new PropertyBag();
	   newBag.put("ModifyGeneric_NewObject", newOptions);
	   PropertyBag oldBag = new PropertyBag();
	   oldBag.put("ModifyGeneric_NewObject", oldOptions);
	   action.setParam(newBag, oldBag);
	   action.setReportDocument( this );
        
       // create an undounit and provide the action
       UndoUnit undounit  = new UndoUnit();
       undounit.setRequestAction( action);
       undounit.setRemoteAgent( m_RemoteAgent );
       undounit.setReportClientDocument( this );
       undounit.setNeverBuffered( true );
		        
       // perform the action thru undounit
       undounit.perform( getUndoManager() );    
      
   }

   /**
    * Sends the options to the server and stores the options the server returns, not the caller's.
    * It then fires property-changing, property-changed and advanced reportOptions events on the
    * main report and marks it modified. Any ReportSDKException restores the previous options and
    * is rethrown.
    */
   void setReportOptions( IReportOptions newOptions )
            throws ReportSDKException
   {
      // for undo and redo
      IReportOptions oldOptions = m_Document.getReportOptions();
      try
      {
         ModifyObjectRequest request = ( ModifyObjectRequest )new ModifyObjectRequest();
         request.setID( RequestID.modifyReportDocumentOptions );
         // A null newOptions still sends the request, just without a request object.
         if( newOptions != null )
         {
            request.setReqObject( ( IXMLSerializable )newOptions );
         }

         // send reportoption change request to server
         ResultInfo result = sendSyncRequest( 156, 0,
                  request);

         // process the result to safeguard against a weird server
         assert result.getResultObj() instanceof IReportOptions;
         // Taking the server's copy means any adjustments the server made become the local state.
         newOptions = ( IReportOptions )result.getResultObj();

         assert getMainReport() != null;
         // The changing event fires before the local document is updated, so listeners still
         // observe the old options.
         getMainReport().fireOnPropertyChanging(
                  new ClientDocumentEvent( getMainReport(), "ReportOptions" ) );

         // change is successful -so set in the local document
         m_Document.setReportOptions( newOptions );

         getMainReport()
                  .fireOnPropertyChanged(
                           new ClientDocumentEvent( getMainReport(),
                                    "ReportOptions" ) );

         // also fire the advance property changes
         getMainReport()
                  .fireOnChanged(
                           new AdvancedClientDocumentEvent(
                                    getMainReport(),
                                    ClientDocumentChangeType.reportOptions, null,
                                    null, getName() ) );
         
         if (m_MainReport != null)
         {
            m_MainReport.setIsModified(true);
         }
      }
      catch( ReportSDKException t )
      {
         // Rolls back so the local model matches what the server last accepted.
         m_Document.setReportOptions( oldOptions );
         throw t;
      }
   }

   /**
    * update the document if the context has changed
    */

   void updateDocument( IReportDocument newDocument, boolean bUpdateTheRest )
   {
      // Copies the new document's database into the existing one in place (copyTo with true), so
      // objects the controllers already hold are filled rather than replaced. With bUpdateTheRest,
      // it also copies options, versions, data and report definitions, resyncs summary fields and
      // resizes sections. In both modes, it resets controller data, clears the rowset caches,
      // copies template info and fires change events.
      if( newDocument == null || m_Document == null
               || m_RowsetController == null || m_DatabaseController == null
               || m_DataDefController == null )
      {
         // Silently does nothing before setDocument has installed a document or before the
         // controllers exist.
         return; // wait for the initialization
      }

      IDatabase newDatabase = newDocument.getDatabase();
      // Cast to the concrete class because the copyTo used below takes an ancestor link.
      DataDefinition newDataDef = ( DataDefinition )newDocument.getDataDefinition();
      IReportDefinition newRptDef = newDocument.getReportDefinition();

      if( newDatabase != null )
      {
         newDatabase.copyTo( m_Document.getDatabase(), true );
      }
      if (bUpdateTheRest)
      {
	      m_Document.setOptions( newDocument.getOptions() );
	      m_Document.setMajorVersion( newDocument.getMajorVersion() );
	      m_Document.setMinorVersion( newDocument.getMinorVersion() );
	      if( newDataDef != null )
	      {
	         // The AncestorLink makes the copied data definition objects point at this subreport's
	         // document.
	         newDataDef.copyTo( m_Document.getDataDefinition(), true,
	                  new AncestorLink( m_Document ) );
	      }
	      if( newRptDef != null )
	      {
	         newRptDef.copyTo( m_Document.getReportDefinition(), true );
	      }
	      // copy all report summary fields
	      m_DataDefController.syncReportSummaryFieldsAfterRefresh();
	      updateSectionWidths();
      }
      // These resets run for database-only updates too, so cached data from the old connection is
      // discarded and the rowset repages.
      m_DatabaseController.resetData();
      m_DataDefController.resetData();
      m_RowsetController.clearClientCaches(); // to repage

      // Template info is copied only when both documents are ReportDocument instances; a missing
      // target TemplateInfo is created first, then attached.
      if (newDocument instanceof ReportDocument)
      {
    	  TemplateInfo templateInfo = ((ReportDocument)newDocument).getTemplateInfo();
    	  if (templateInfo != null && m_Document instanceof ReportDocument)
    	  {
    		  TemplateInfo destTemplateInfo = ((ReportDocument)m_Document).getTemplateInfo();
    		  if(null == destTemplateInfo)
    		  {
    			  destTemplateInfo = new TemplateInfo();
    		  }
    		  
    		  templateInfo.copyTo(destTemplateInfo, true);
    		  ((ReportDocument)m_Document).setTemplateInfo(destTemplateInfo);
    	  }
      }
      
      // Events are raised on the main report and name this subreport, so listeners can tell which
      // document changed.
      m_MainReport.fireOnPropertyChanged( new ClientDocumentEvent(
               m_MainReport, "ReportDocument" ) );

      m_MainReport.fireOnChanged( new AdvancedClientDocumentEvent( m_MainReport,
               ClientDocumentChangeType.reportDefinition, null, null, m_Document
                        .getName() ) );
   }

   /**
    * This function returns whether database should be verified on setDataSource
    * method.
    */
   boolean isVerifyDatabaseOnSetDataSource()
   {
      // do this from main report
      if( m_MainReport != null )
      {
         // Follows the main report's setting; without a main report, it defaults to true.
         return m_MainReport.isVerifyDatabaseOnSetDataSource();
      }

      return true;
   }

   /**
    * Wraps the database in a temporary ReportDocument and passes false, so only the database is
    * copied into the current document, while caches are still reset and events fired.
    */
   void updateDatabaseObjectModel( IDatabase newDatabase )
   {
      ReportDocument rptDoc = new ReportDocument();
      rptDoc.setDatabase( newDatabase );
      updateDocument( rptDoc, false );// should be done only on database
   }

   /**
    * Flushes pending requests, fetches this subreport's contents from the main report by name,
    * applies them with a full updateDocument and marks the main report modified. It does nothing
    * without a main report or a document.
    */
   void refresh() throws ReportSDKException
   {
      if( m_MainReport != null && m_Document != null )
      {
    	  if(m_RemoteAgent != null)
    		  m_RemoteAgent.flushSync();
    	  
          String subRptName = m_Document.getName();
          PropertyBag resultBag = m_MainReport.fetchSubreportContents(subRptName, false);
         
          // Retrieve the refreshed reportDoc
		  IReportDocument rptDocument = (IReportDocument) resultBag
				.get("Document");

		  assert rptDocument != null;
		  // The assert only fires when assertions are enabled; the explicit check throws a
		  // localized ReportSDKException when the result bag holds no "Document".
		  if ( rptDocument == null )
          {
             ReportSDKException.throwReportSDKException( "CRSDK00000682",
                      -2147215357, SDKResourceManager.getString( "Error_NoDocument" ,m_MainReport.getProductLocale()) );
          }
		  
          // Passes true so options, versions and both definitions are refreshed, not just the
          // database.
          updateDocument( rptDocument, true );
          m_MainReport.setIsModified( true );
      }
   }

   /**
    * Verifies this subreport's database object with the server version.
    * 
    * @throws ReportSDKException
    */
   public void verifyDatabase() throws ReportSDKException
   {
      if( m_MainReport != null )
      {
         // Delegates entirely to the main report; no subreport-specific argument is passed.
         m_MainReport.verifyDatabase();
      }
   }

   /**
    * Verifies this subreport's database object with the server version.
    * @param onChangedDataSourceOnly :
    *           if true than verification will be performed only for locally
    *           changed datasource
    * @throws ReportSDKException
    */
   void verifyDatabase( boolean onChangedDataSourceOnly )
            throws ReportSDKException
   {
      if( m_MainReport != null )
      {
         m_MainReport.verifyDatabase( onChangedDataSourceOnly );
      }
   }

   /**
    * Updates the Database object model for the subreport for latest connection
    * information. All the properties in the object model are copied over.
    * 
    * @param verifyDatabaseFeedbacks
    */
   public void checkDatabaseAndUpdate( VerifyDatabaseFeedbacks verifyDatabaseFeedbacks )
            throws ReportSDKException
   {
      if( m_MainReport != null )
      {
         // Passes false for the pushed-data-source-only flag of the main report's method.
         m_MainReport.checkDatabaseAndUpdate( verifyDatabaseFeedbacks, false );
      }
   }

   void checkDatabaseAndUpdate( VerifyDatabaseFeedbacks verifyDatabaseFeedbacks,
            boolean pushedDataSourceOnly )
            throws ReportSDKException
   {
      if( m_MainReport != null )
      {
         m_MainReport.checkDatabaseAndUpdate( verifyDatabaseFeedbacks, pushedDataSourceOnly );
      }
   }

   /**
    * This and the following on...Change callbacks forward controller notifications to the main
    * report and are skipped when no main report is set.
    */
   void onDatabaseChange()
   {
      if( m_MainReport != null )
      {
         m_MainReport.onDatabaseChange();
      }
   }

   void onDataDefinitionChange()
   {
      if( m_MainReport != null )
      {
         m_MainReport.onDataDefinitionChange();
      }
   }

   void onReportDefinitionChange()
   {
      if( m_MainReport != null )
      {
         m_MainReport.onReportDefinitionChange();
      }
   }

   void onPrintOptionsChange()
   {
      if( m_MainReport != null )
      {
         m_MainReport.onPrintOptionsChange();
      }
   }
   
   void onCustomFunctionChange()
   {
      if( m_MainReport != null )
      {
         m_MainReport.onCustomFunctionChange();
      }
   }  

   void rowset_OnCacheStatusChanged( CacheStatusChangedType eventType,
            IGroupPath gp )
   {
      if( m_MainReport != null )
      {
         // Cache status changes are forwarded to the main report with the same event type and
         // group path.
         m_MainReport.rowset_OnCacheStatusChanged( eventType, gp );
      }
   }

   /**
    * Cache-changing notifications are accepted but not forwarded.
    */
   void rowset_OnCacheStatusChanging( CacheStatusChangedType eventType,
            IGroupPath gp )
   {

   }

   /**
    * @return The Enable On Demand property value for this sub report object
    * @throws ReportSDKException
    */
   public boolean getEnableOnDemand() throws ReportSDKException
   {
      // Looks up this subreport's object in the main report by document name; getName returns null
      // while no document is set.
      SubreportController subrptController = m_MainReport.getSubreportController();
      SubreportObject subrptObj = ( SubreportObject )subrptController
               .getSubreportObject( getName() );
      return subrptObj.getEnableOnDemand();
   }

   /**
    * 
    * @return Returns the locale of the sub report.
    * 
    * @deprecated Use getProductLocale or getPreferredViewingLocale.
    */
   @Deprecated
   public Locale getLocale()
   {
      // Returns the product locale, the same value as getProductLocale.
      return m_MainReport.getProductLocale();
   }
   
   /**
	 * This locale is used for all product-produced messages (for example, error
	 * messages). The locale for pulling fonts doesn't need to match the
	 * Locale. The Product locale for the sub report is always the same as the
	 * main report to which it belongs.
	 * 
	 * @return Returns the locale as specified by the Product Locale property.
	 */
	public Locale getProductLocale() {
		return m_MainReport.getProductLocale();
	}
   
   /**
	 * This locale is used for report data formatting: number formatting, date
	 * formatting, and so on. It is also used as a language indicator to report
	 * template engine.
	 * 
	 * @return Returns the locale as specified by the Preferred Viewing Locale
	 *         property. The Preferred Viewing Locale for the sub report is
	 *         always the same as the main report to which it belongs.
	 */
	public Locale getPreferredViewingLocale() {
		return m_MainReport.getPreferredViewingLocale();
	}

   /**
    * Sets the "Enable On Demand" property value for this sub report object.
    * 
    * @param enableOnDemand
    *           An enable on demand boolean
    * @throws ReportSDKException
    */
   public void setEnableOnDemand( boolean enableOnDemand )
            throws ReportSDKException
   {
      // Changes the flag on a deep clone and passes the original and the clone to the main
      // report's report object controller, so the edit goes through that controller's modify path;
      // the original object is not changed here.
      SubreportController subrptController = m_MainReport.getSubreportController();
      SubreportObject subrptObj = ( SubreportObject )subrptController
               .getSubreportObject( getName() );
      SubreportObject workingObj = ( SubreportObject )subrptObj.clone( true );
      workingObj.setEnableOnDemand( enableOnDemand );
      ReportObjectController reportObjController = m_MainReport
               .getReportDefController().getReportObjectController();
      reportObjController.modify( subrptObj, workingObj );
   }

   /**
    * Method returns a list of errors the formula might have.
    * 
    * @param formula
    *           The formula to check
    * @return IFormulaErrors errors associated with formula.
    * @throws ReportSDKException
    * 
    */
   public FormulaErrors checkFormula( IFormula formula )
            throws ReportSDKException
   {
      return this.checkFormula( formula, null, null );
   }

   public FormulaErrors checkFormula( IFormula formula,
            String contextObjectName ) throws ReportSDKException
   {
      return this.checkFormula( formula, contextObjectName, null );
   }

   /**
    * Rejects a null formula and runs the main report's syntax check before sending the check
    * request. It returns null when there is no agent, no result object, or a result of another
    * type. For a formula field with no errors, it adopts the server's options and value type.
    */
   public FormulaErrors checkFormula( IFormula formula,
            String contextObjectName, String containerCrosstabName )
            throws ReportSDKException
   {
      FormulaResult formulaResult = null;
      ResultInfo resultInfo = null;

      if( formula == null )
      {
         throw new ReportSDKIllegalArgumentException( "CRSDK00001830" );
      }

      try
      {
         CheckFormulaNewRequest spCommand = new CheckFormulaNewRequest();

            if( m_MainReport != null )
            {
                m_MainReport.checkValidFormulaSyntax( formula );
            }

         RequestID requestID = RequestID.checkFormulaRequest;
         spCommand.setID(requestID);
         spCommand.setFormula( formula );
         spCommand.setContextObjectName( contextObjectName );
         spCommand.setContainerObjectName( containerCrosstabName );

         // sendSyncRequest returns null when no agent exists; the method then skips the result
         // handling and returns null.
         resultInfo = sendSyncRequest( 301, 0, spCommand );
            
         if( resultInfo != null )
         {
            Object obj = resultInfo.getResultObj();
            if( obj == null )
            {
               return null;
            }
            else if( obj instanceof FormulaResult )
            {
               formulaResult = ( FormulaResult )obj;
            }
            else
            {
               return null;
            }

            if( formulaResult != null )
            {
               FormulaErrors errorList = formulaResult.getFormulaErrors();
               
               // Only error-free formula fields are updated; plain formulas and formulas with
               // errors are returned as they are.
               if(errorList.size() == 0 && formula instanceof IFormulaField)
               {
                   FormulaValueType fvt = formulaResult.getFormulaValueType();
                   FieldValueType type = ReportClientDocument.convertFormulaValueTypeToFieldValueType(fvt);
                   IFormulaField field = (IFormulaField)formula;
                   // A converted type whose value is 255 leaves the field's options and type
                   // untouched.
                   if(type.value() != 255)
                   {
                       // Options are copied only when they differ, so unchanged fields are not
                       // touched.
                       if(field.getOptions() != formulaResult.getOptions())
                       {
                           field.setOptions(formulaResult.getOptions());
                       }
                       // Update the type of the formula as reported by the server
                       if(type.value() != field.getType().value())
                       {
                           field.setType(type);
                           
                           // The field's position in the result fields is included in the changed
                           // event so listeners can locate it.
                           int fldIndex = m_DataDefController.getResultFieldController().findResultField( field );
                           m_DataDefController.fireOnEvent( EventType.changed, new DataDefControllerEvent(
                                    m_DataDefController, 
                                    DataDefChangeType.formulaField, fldIndex, -1, field ) );                        
                       }
                   }
               }
               
                return errorList;
            }
         }

      }
      catch( ReportSDKServerException e )
      {
         // Converts the server failure into a ReportSDKException built from the result info and
         // the product locale, obtained through the deprecated getLocale.
         ExceptionHelper.throwResultInfoException( resultInfo, getLocale() ); // throws
                                                                              // ReportSDKException
      }
      return null;
   }
   
	public FormulaLanguageService getFormulaLanguageService() 
	{
		return m_FormulaLanguageService;
	}
	
	public RepositoryService getRepositoryService() 
	{
		return m_RepositoryService;
	}
	/**
	 * Method to get designer property bag.
	 * @return designer property bag
	 * @throws ReportSDKException 
	 */
	public PropertyBag getDesignerProperties() throws ReportSDKException
	{
		// Fetched once through the data definition controller and cached. Later calls return the
		// cached bag, which only setDesignerProperties replaces. A result that is not a
		// PropertyBag raises an exception.
		if (m_DesignerProperties == null)
		{
			ResultInfo result = getDataDefController().send(329, 0,null);

			if (!(result.getResultObj() instanceof PropertyBag))
			{
				ReportSDKException.throwReportSDKException(
						"CRSDK00000683",
						-2147215357,"");
			}

			m_DesignerProperties = (PropertyBag) result.getResultObj();
		}
		return m_DesignerProperties;
	}
	
	/**
	 * @param oldProperties
	 * @param newProperties
	 * @throws ReportSDKException 
	 */	
	private void modifyDesignerProperties(PropertyBag oldProperties, PropertyBag newProperties) throws ReportSDKException
	{
		// Both bags are required, and no undo entry is created when the old bag already holds the
		// new content.
		if ((oldProperties == null) || (newProperties == null))
			throw new ReportSDKIllegalArgumentException("CRSDK00001831");

		if (oldProperties.hasContent(newProperties))
			return; // nothing to change
		
        ModifyDesignerPropertyAction action = new ModifyDesignerPropertyAction();
        // As with report options, the new bag is passed before the old one.
        action.setParam(newProperties, oldProperties);
        action.setIReportClientDocument(this);
        
        // create an undounit and provide the action
        UndoUnit undounit  = new UndoUnit();
        undounit.setRequestAction( action );
        undounit.setRemoteAgent( m_RemoteAgent );
        undounit.setReportClientDocument( this );
        undounit.setNeverBuffered( true );
		        
		// perform the action thru undounit
		undounit.perform( getUndoManager() ); 
	}
	
	void modifyDesignerProperties(PropertyBag newProperties) throws ReportSDKException 
	{
		// Compares against the cached designer properties, fetching them first if they were never
		// loaded.
		modifyDesignerProperties(getDesignerProperties(), newProperties);
	}

	/**
	 * @param props
	 * @throws ReportSDKException
	 */
	void setDesignerProperties(PropertyBag props) throws ReportSDKException {
		// Sends the properties synchronously and caches them only if the send did not throw. It
		// then marks the main report modified and fires a designerProperties change naming this
		// subreport.
		ModifyObjectRequest spRequest = (ModifyObjectRequest)new ModifyObjectRequest();
		spRequest.setID(RequestID.modifyDesignerProperties);
		spRequest.setReqObject(props);
		sendSyncRequest(330, 0, spRequest);	
		m_DesignerProperties = props;
		
		if (getMainReport() != null) {
			getMainReport().setIsModified(true);
			getMainReport().fireOnChanged(
				new AdvancedClientDocumentEvent(getMainReport(), ClientDocumentChangeType.designerProperties,
				null,null, getName()));
		}
	}
	
	
	
	/**
	 * Looks up this subreport's object in the main report by name; if the lookup throws or finds
	 * nothing, widths are left unchanged. On-demand subreports take the content width of their own
	 * print options; others take the subreport object's width.
	 */
	void updateSectionWidths(){
		
		
		if(m_Document == null)
			return;
		SubreportObject subrptObj = null;
		try
		{
			subrptObj = (SubreportObject)m_MainReport.getSubreportController().getSubreportObject(m_Document.getName());
		}
		catch(ReportSDKException e)
		{
			return;
		}

		
		if(subrptObj != null)
		{
			int newWidth;
			if ( subrptObj.getEnableOnDemand() )
				// on-demand subreports take the content width of their own print options
			{
				// Casts the document to ReportDocument because print options are read from that
				// concrete class.
				newWidth = ( (ReportDocument) m_Document ).getPrintOptions().getContentWidth();	
			}
			else
			{
				newWidth = subrptObj.getWidth();
			}		
			
			setSectionWidths( newWidth );
		}
	}
	
	   /**
	    * Sets every section in every area to the chosen width. In detail areas with
	    * multiple-column formatting, the width is the smaller of the detail width and newWidth;
	    * for example, a detail width of 3000 with newWidth 5000 gives 3000, while 6000 gives 5000.
	    */
	   private void setSectionWidths( int newWidth )
	   {
		  // Recomputed for each area, so one area's result never carries over to the next.
		  int settingWidth = 0;
		  
	      Areas allAreas = this.getReportDefController().getReportDefinition().getAreas();
	      int n = allAreas.size();
	      for (int i=0; i < n; i++)
	      {
	   	  	 if(allAreas.getArea(i).getFormat() instanceof IDetailAreaFormat)
	   	  	 {
	   	  		IDetailAreaFormat daf = (IDetailAreaFormat)allAreas.getArea(i).getFormat();
	   	  		if(daf.getEnableMultipleColumnFormatting())
	   	  		{
	   	  			if(daf.getDetailWidth() < newWidth)
	   	  				settingWidth = (int)daf.getDetailWidth();
	   	  			else
	   	  				settingWidth = newWidth;
	   	  		}else
	   	             settingWidth = newWidth;
	   	  	 }
	   	  	 else
	   	  	 {
	   	  		settingWidth = newWidth;
	   	  	 }

	   	  Sections tempSections = allAreas.getArea(i).getSections();
	   	  int n2 = tempSections.size();
	   	  for(int j=0; j<n2; j++)
	   	  {
	   		tempSections.getSection(j).setWidth(settingWidth);
	   	  }
	      }   
	   }
	   
       /* (non-Javadoc)
         * 
        * @see com.dranetor.sdk.occa.report.application.ISubreportClientDocument#getRecordSelectionFormula()
	    */
	   public String getRecordSelectionFormula() throws ReportSDKException
	   {
		   // Reads the record filter text from the data definition held by the data definition
		   // controller.
		   return this.getDataDefController().getDataDefinition().getRecordFilter().getText();
	   }

       /* (non-Javadoc)
	    * 
        * @see com.dranetor.sdk.occa.report.application.ISubreportClientDocument#setRecordSelectionFormula()
	    */
	   public void setRecordSelectionFormula(String formulaText) throws ReportSDKException
	   {
		   // Routes the change through the record filter controller rather than editing the
		   // definition directly.
		   this.getDataDefController().getRecordFilterController().setFormulaText(formulaText);
	   }

	/**
	 * Statistics are not provided for subreports; the method always returns null.
	 */
	public IReportStatistics getReportStatistics() throws ReportSDKException {
		return null;
	}

	/**
	 * No audit result is kept for a subreport; the method always returns null.
	 */
	public IAuditResult getLastAuditResult() {
		return null;
	}

	/**
	 * Saved export options are not stored for subreports; the call has no effect.
	 */
	@Override
	public void setSavedExportOptions(ReportExportFormat exportFormat, Object exportOptions) throws ReportSDKException 
	{
		
	}

	/**
	 * Returns null when no document is set or when the document is not a ReportDocument.
	 */
	@Override
	public TemplateInfo getTemplateInfo() throws ReportSDKException {
		IDocument doc = getDocument();
		return doc instanceof ReportDocument? ((ReportDocument)doc).getTemplateInfo() : null;
	}
   
}
