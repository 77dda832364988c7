/*
 * Acts as the client-side document for one subreport. It owns its own database, data-definition,
 * report-definition, rowset and search controllers and binds them to a subreport report document
 * held by a parent ReportClientDocument. setClientDocument must run before setReportDocument,
 * which unbinds any previous model, binds the new database, data definition and report definition
 * into the controllers, and gives each controller a fresh RequestAgent aimed at the subreport.
 * Requests then flow through sendRequest. Document-wide actions such as saving, committing or
 * refreshing data are forwarded to the parent and do nothing when no parent is set.
 */
package com.dranetor.sdk.occa.report.application;

import com.dranetor.client.helper.SDKResourceManager;
import com.dranetor.events.BasicEventSink;
import com.dranetor.events.EventContext;
import com.dranetor.events.EventSink;
import com.dranetor.proxy.remoteagent.ModifyObjectRequest;
import com.dranetor.proxy.remoteagent.RequestAgent;
import com.dranetor.proxy.remoteagent.RequestID;
import com.dranetor.proxy.remoteagent.RequestTarget;
import com.dranetor.proxy.remoteagent.ResultInfo;
import com.dranetor.sdk.occa.report.data.IDataDefinition;
import com.dranetor.sdk.occa.report.data.IDatabase;
import com.dranetor.sdk.occa.report.data.IGroupPath;
import com.dranetor.sdk.occa.report.definition.IReportDefinition;
import com.dranetor.sdk.occa.report.definition.SubreportObject;
import com.dranetor.sdk.occa.report.document.IReportDocument;
import com.dranetor.sdk.occa.report.document.IReportOptions;
import com.dranetor.sdk.occa.report.document.ReportDocument;
import com.dranetor.sdk.occa.report.lib.IClone;
import com.dranetor.sdk.occa.report.lib.ReportSDKException;
import com.dranetor.xml.serialization.IXMLSerializable;

class SubreportClientDocument implements ISubreportClientDocument {
   private IReportDocument reportDocument = null;
   private ReportClientDocument clientDocument = null;
   private RequestAgent requestAgent = null;
   /**
    * The controllers are created with the object and wired to each other and to the shared event
    * sink in the constructor; the rowset controller is built on this database controller, and the
    * search controller is given this rowset controller.
    */
   private DatabaseController databaseController = new DatabaseController();
   private DataDefController dataDefController = new DataDefController(this);
   private ReportDefController reportDefController = new ReportDefController();
   private RowsetController rowsetController = new RowsetController(databaseController);
   private SearchController searchController = new SearchController();
   private EventSink eventSink = new BasicEventSink();
   /**
    * Shared context handed to the four attached controllers; its subreportDocument points back
    * here while they are attached and is cleared on detach.
    */
   private ControllerContext controllerContext = new ControllerContext();


   /**
    * Runs attachControllers(true) while clientDocument is still null, so the controllers receive a
    * null client document; setClientDocument only stores the field and does not re-attach them.
    * Only the database controller receives the plugin.
    */
   public SubreportClientDocument(IEnterprisePlugin plugin) {
      this.controllerContext.subreportDocument = this;
      this.databaseController.setEventSink(this.eventSink);
      this.databaseController.setEnterprisePlugin(plugin);
      this.dataDefController.setEventSink(this.eventSink);
      this.reportDefController.setEventSink(this.eventSink);
      this.searchController.setRowsetController(this.rowsetController);
      this.attachControllers(true);
   }

   /**
    * Attaching sets the back-reference before any controller sees the context, and detaching
    * clears it only after every controller has been detached; each null controller is skipped.
    */
   private void attachControllers(boolean attach) {
      if (attach) {
         this.controllerContext.subreportDocument = this;
         if (this.dataDefController != null) {
            this.dataDefController.attachContext(this.controllerContext);
            this.dataDefController.attachClientDocument(this.clientDocument);
         }

         if (this.databaseController != null) {
            this.databaseController.attachContext(this.controllerContext);
            this.databaseController.attachClientDocument(this.clientDocument);
         }

         if (this.rowsetController != null) {
            this.rowsetController.attachContext(this.controllerContext);
            this.rowsetController.attachClientDocument(this.clientDocument);
         }

         if (this.reportDefController != null) {
            this.reportDefController.attachContext(this.controllerContext);
            this.reportDefController.attachClientDocument(this.clientDocument);
         }
      } else {
         if (this.dataDefController != null) {
            this.dataDefController.detachContext(this.controllerContext);
            this.dataDefController.detachClientDocument(this.clientDocument);
         }

         if (this.databaseController != null) {
            this.databaseController.detachContext(this.controllerContext);
            this.databaseController.detachClientDocument(this.clientDocument);
         }

         if (this.rowsetController != null) {
            this.rowsetController.detachContext(this.controllerContext);
            this.rowsetController.detachClientDocument(this.clientDocument);
         }

         if (this.reportDefController != null) {
            this.reportDefController.detachContext(this.controllerContext);
            this.reportDefController.detachClientDocument(this.clientDocument);
         }

         this.controllerContext.subreportDocument = null;
      }

   }

   /**
    * Does nothing unless a client document is set. A previously bound document is first unbound by
    * nulling the model and the cross-links in the database, data-definition, report-definition and
    * rowset controllers, so they stop pointing at the old model. With bindModel false those
    * controllers stay unbound but still get a new request agent; a null document leaves them
    * unbound with no new agent.
    */
   void setReportDocument(IReportDocument document, boolean bindModel) {
      if (this.clientDocument != null) {
         if (this.reportDocument != null) {
            this.reportDocument = null;
            this.requestAgent = null;
            this.databaseController.setDatabase((IDatabase)null);
            this.databaseController.setReportDocument(null);
            this.dataDefController.setDatabase(null);
            this.dataDefController.setDataDefinition(null);
            this.dataDefController.setReportDocument(null);
            this.dataDefController.setReportDefController((ReportDefController)null);
            this.reportDefController.setReportDefinition((IReportDefinition)null);
            this.reportDefController.setDataDefController(null);
            this.rowsetController.setDataDefinition((IDataDefinition)null);
         }

         this.reportDocument = document;
         if (document != null) {
            if (bindModel) {
               IDatabase database = this.reportDocument.getDatabase();
               IDataDefinition dataDefinition = this.reportDocument.getDataDefinition();
               IReportDefinition reportDefinition = this.reportDocument.getReportDefinition();
               this.databaseController.setDatabase(database);
               this.databaseController.setReportDocument(this.reportDocument);
               this.dataDefController.setDataDefinition(dataDefinition);
               this.dataDefController.setDatabase(database);
               this.dataDefController.setReportDocument(this.reportDocument);
               // The data-definition and report-definition controllers are linked to each other in
               // both directions.
               this.dataDefController.setReportDefController(this.reportDefController);
               this.reportDefController.setReportDefinition(reportDefinition);
               this.reportDefController.setDataDefController(this.dataDefController);
               this.rowsetController.setDataDefinition(dataDefinition);
            }

            // The agent is named after the report document and shares the parent's request
            // context, so requests for this subreport go out within the parent's context.
            String name = this.reportDocument.getName();
            this.requestAgent = new RequestAgent();
            this.requestAgent.setDocumentName(name);
            this.requestAgent.setRequestContext(this.clientDocument.getRequestContext());
            this.dataDefController.setRequestAgent(this.requestAgent);
            this.databaseController.setRequestAgent(this.requestAgent);
            this.reportDefController.setRequestAgent(this.requestAgent);
            this.rowsetController.setRequestAgent(this.requestAgent);
            this.searchController.setRequestAgent(this.requestAgent);
         }
      }

   }

   void setClientDocument(ReportClientDocument clientDocument) {
      this.clientDocument = clientDocument;
   }

   public DatabaseController getDatabaseController() {
      return this.databaseController;
   }

   public DataDefController getDataDefController() {
      return this.dataDefController;
   }

   public ReportDefController getReportDefController() {
      return this.reportDefController;
   }

   public RowsetController getRowsetController() {
      return this.rowsetController;
   }

   public SearchController getSearchController() {
      return this.searchController;
   }

   public EventSink getEventSink() {
      return this.eventSink;
   }

   /**
    * Only the database and data-definition controllers receive the new sink.
    */
   public void setEventSink(EventSink eventSink) {
      this.eventSink = eventSink;
      this.databaseController.setEventSink(this.eventSink);
      this.dataDefController.setEventSink(this.eventSink);
   }

   /**
    * Both this getter and getReportOptions return null until a report document is bound.
    */
   public String getName() {
      return this.reportDocument != null ? this.reportDocument.getName() : null;
   }

   public IReportOptions getReportOptions() {
      return this.reportDocument != null ? this.reportDocument.getReportOptions() : null;
   }

   /**
    * Returns null without sending when no agent is bound, which is the case until
    * setReportDocument has bound a non-null document; otherwise it begins a request and sends it
    * with the subreport target.
    */
   ResultInfo sendRequest(int requestType, int flags, IXMLSerializable requestObject) throws ReportSDKException {
      if (this.requestAgent != null) {
         this.requestAgent.beginRequest();
         return this.requestAgent.sendRequest(requestType, flags, requestObject, RequestTarget.SUBREPORT);
      } else {
         return null;
      }
   }

   /**
    * Requires a bound report document, because its current options are read before the try block.
    * Options equal to the current ones return without a request and without marking the parent
    * modified. Non-null options are stored locally as clone(true) while the caller's object is
    * sent; null options send a request with no object and adopt the options the server returns.
    */
   public void modifyReportOptions(IReportOptions options) throws ReportSDKException {
      IReportOptions previousOptions = this.reportDocument.getReportOptions();

      try {
         if (options != null) {
            if (previousOptions != null && previousOptions.equals(options)) {
               return;
            }

            this.reportDocument.setReportOptions((IReportOptions)((IClone)options).clone(true));
            ModifyObjectRequest request = new ModifyObjectRequest();
            request.setID(RequestID.modifyReportDocumentOptions);
            request.setReqObject((IXMLSerializable)options);
            this.sendRequest(156, 0, request);
         } else {
            ModifyObjectRequest request = new ModifyObjectRequest();
            request.setID(RequestID.modifyReportDocumentOptions);
            ResultInfo result = this.sendRequest(156, 0, request);
            // If no agent is bound, result is null and this throws. The catch below then restores
            // the previous options and rethrows.
            options = (IReportOptions)result.getResultObj();
            this.reportDocument.setReportOptions(options);
         }

         // The parent is marked modified only after the local options and the request have both
         // succeeded.
         if (this.clientDocument != null) {
            this.clientDocument.setModified(true);
         }
      } catch (Exception e) {
         // restore the options that were in place before the failed change
         this.reportDocument.setReportOptions(previousOptions);
         if (e instanceof ReportSDKException) {
            throw (ReportSDKException)e;
         }

         // Any exception other than ReportSDKException, including a NullPointerException from a
         // null result, is rethrown wrapped in RuntimeException, because only ReportSDKException
         // is declared.
         throw new RuntimeException(e);
      }

   }

   /**
    * Does nothing unless a source and a bound report document are both present. The source
    * database is copied into the bound document in every case; copyAll also copies options,
    * version numbers, the data definition and the report definition. The database, data-definition
    * and rowset controllers are then told the document was refreshed.
    */
   void copyDocument(IReportDocument source, boolean copyAll) {
      if (source != null && this.reportDocument != null && this.rowsetController != null && this.databaseController != null && this.dataDefController != null) {
         IDatabase database = source.getDatabase();
         IDataDefinition dataDefinition = source.getDataDefinition();
         IReportDefinition reportDefinition = source.getReportDefinition();
         if (database != null) {
            ((IClone)database).copyTo(this.reportDocument.getDatabase(), false);
         }

         if (copyAll) {
            this.reportDocument.setOptions(source.getOptions());
            this.reportDocument.setMajorVersion(source.getMajorVersion());
            this.reportDocument.setMinorVersion(source.getMinorVersion());
            if (dataDefinition != null) {
               ((IClone)dataDefinition).copyTo(this.reportDocument.getDataDefinition(), false);
            }

            if (reportDefinition != null) {
               ((IClone)reportDefinition).copyTo(this.reportDocument.getReportDefinition(), false);
            }
         }

         this.databaseController.onDocumentRefreshed();
         this.dataDefController.onDocumentRefreshed();
         this.rowsetController.onDocumentRefreshed();
      }

   }

   /**
    * With no parent document, the client is treated as enabled.
    */
   boolean isClientEnabled() {
      return this.clientDocument != null ? this.clientDocument.isClientEnabled() : true;
   }

   /**
    * Wraps the database in an otherwise empty ReportDocument and copies with copyAll false, so
    * only the database part is copied into the bound document.
    */
   void setDatabase(IDatabase database) {
      ReportDocument document = new ReportDocument();
      document.setDatabase(database);
      this.copyDocument(document, false);
   }

   /**
    * Fetches the parent's current copy of this subreport by name from the Document entry of its
    * subreport info; a missing document is reported as an error. The event context is cleared
    * before the full copy, and the parent is then marked modified.
    */
   void refreshDocument() throws ReportSDKException {
      if (this.clientDocument != null && this.reportDocument != null) {
         String name = this.reportDocument.getName();
         IReportDocument document = (IReportDocument)this.clientDocument.getSubreportInfo(name, false).get("Document");
         if (document == null) {
            ReportSDKException.throwReportSDKException(-2147215357, SDKResourceManager.getString("Error_NoDoucment", this.clientDocument.getProductLocale()));
         }

         if (this.eventSink != null) {
            this.eventSink.setEventContext((EventContext)null);
         }

         this.copyDocument(document, true);
         this.clientDocument.setModified(true);
      }

   }

   /**
    * This method and the forwarding methods after it pass the call to the parent document and do
    * nothing without one.
    */
   void checkDatabase() throws ReportSDKException {
      if (this.clientDocument != null) {
         this.clientDocument.verifyDatabase();
      }

   }

   void refreshData() {
      if (this.clientDocument != null) {
         this.clientDocument.refreshData();
      }

   }

   void saveDocument() {
      if (this.clientDocument != null) {
         this.clientDocument.saveDocument();
      }

   }

   void commitChanges() {
      if (this.clientDocument != null) {
         this.clientDocument.commitChanges();
      }

   }

   void discardChanges() {
      if (this.clientDocument != null) {
         this.clientDocument.discardChanges();
      }

   }

   void setGroupPath(GroupPathTarget target, IGroupPath groupPath) {
      if (this.clientDocument != null) {
         this.clientDocument.setGroupPath(target, groupPath);
      }

   }

   void applyGroupPath(GroupPathTarget target, IGroupPath groupPath) {
   }

   /**
    * Requires a parent document; the flag is read from the subreport object that the parent's
    * subreport controller finds under this document's name.
    */
   public boolean getEnableOnDemand() throws ReportSDKException {
      return this.clientDocument.getSubreportController().findSubreportObject(this.getName()).getEnableOnDemand();
   }

   /**
    * The subreport object is cloned and the clone is altered; the change then goes through the
    * report object controller with the original and the clone, rather than by editing the found
    * object directly.
    */
   public void setEnableOnDemand(boolean enableOnDemand) throws ReportSDKException {
      SubreportObject subreport = this.clientDocument.getSubreportController().findSubreportObject(this.getName());
      SubreportObject modified = (SubreportObject)subreport.clone(true);
      modified.setEnableOnDemand(enableOnDemand);
      this.clientDocument.getReportDefController().getReportObjectController().modify(subreport, modified);
   }
}
