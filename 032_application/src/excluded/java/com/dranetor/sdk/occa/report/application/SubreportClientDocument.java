/*
 * Gives a subreport its own database, data definition, report definition, rowset and search
 * controllers, all wired through one ControllerHub that points back to this object, while most
 * document-level operations are forwarded to the owning ReportClientDocument. setClientDocument
 * must come before loadDocument. loadDocument binds the controllers to the subreport's database,
 * data definition and report definition, and gives them a shared DocumentRequestAgent named after
 * the subreport. modifyReportOptions sends its changes through that agent and restores the old
 * options on failure, and reloadDocument fetches a fresh copy by name and copies it into the
 * objects already in place.
 */
package com.dranetor.sdk.occa.report.application;

import com.dranetor.client.helper.SDKResourceManager;
import com.dranetor.events.DefaultEventListener;
import com.dranetor.events.EventContext;
import com.dranetor.events.IEventListener;
import com.dranetor.proxy.remoteagent.DocumentRequestAgent;
import com.dranetor.proxy.remoteagent.ModifyObjectRequest;
import com.dranetor.proxy.remoteagent.RequestBase;
import com.dranetor.proxy.remoteagent.RequestID;
import com.dranetor.proxy.remoteagent.RequestMode;
import com.dranetor.proxy.remoteagent.ResultInfo;
import com.dranetor.sdk.occa.report.data.IDataDefinition;
import com.dranetor.sdk.occa.report.data.IDatabase;
import com.dranetor.sdk.occa.report.data.IGroupPath;
import com.dranetor.sdk.occa.report.definition.IReportDefinition;
import com.dranetor.sdk.occa.report.definition.SubreportObject;
import com.dranetor.sdk.occa.report.document.IDataDocument;
import com.dranetor.sdk.occa.report.document.IDocument;
import com.dranetor.sdk.occa.report.document.IReportDocument;
import com.dranetor.sdk.occa.report.document.IReportOptions;
import com.dranetor.sdk.occa.report.lib.IClone;
import com.dranetor.sdk.occa.report.lib.ReportSDKException;
import com.dranetor.xml.serialization.IXMLSerializable;

import java.util.HashMap;

class
SubreportClientDocument implements ISubreportClientDocument
{

  /**
   * Null until loadDocument receives a document; getName and getReportOptions return null while it
   * is.
   */
  private IReportDocument reportDocument = null;
  private ReportClientDocument clientDocument = null;
  private DocumentRequestAgent remoteAgent = null;
  private DatabaseController databaseController = null;
  private DataDefController dataDefController = null;
  private ReportDefController reportDefController = null;
  private RowsetController rowsetController = null;
  private SearchController searchController = null;
  /**
   * Shared by the database, data definition and report definition controllers from construction
   * on.
   */
  private IEventListener listener = null;
  private ControllerHub controllerHub = null;

  public SubreportClientDocument(IEnterprisePlugin plugin)
  {
    databaseController = new DatabaseController();
    dataDefController = new DataDefController(this);
    reportDefController = new ReportDefController();
    // The rowset controller is built on the database controller, so that one must exist first.
    rowsetController = new RowsetController(databaseController);
    searchController = new SearchController();
    listener = new DefaultEventListener();
    controllerHub = new ControllerHub();
    controllerHub.subreportDocument = this;
    // attach listeners
    databaseController.setEventListener(listener);
    databaseController.setEnterprisePlugin(plugin);
    dataDefController.setEventListener(listener);
    reportDefController.setEventListener(listener);
    searchController.setRowsetController(rowsetController);
    // clientDocument is still null here, so each controller is attached with a null client
    // document at construction.
    setControllersAttached(true);
  }

  /**
   * Attaching points the hub at this object and hands the hub and client document to each
   * controller; detaching reverses that per controller and finally clears the hub's back
   * reference.
   */
  private void setControllersAttached(boolean attached)
  {
    if (attached)
    {
      controllerHub.subreportDocument = this;

      if(dataDefController != null)
      {
        dataDefController.attachControllerHub(controllerHub);
        dataDefController.attachClientDocument(clientDocument);
      }
      if(databaseController != null)
      {
        databaseController.attachControllerHub(controllerHub);
        databaseController.attachClientDocument(clientDocument);
      }
      if(rowsetController != null)
      {
        rowsetController.attachControllerHub(controllerHub);
        rowsetController.attachClientDocument(clientDocument);
      }
      if(reportDefController != null)
      {
        reportDefController.attachControllerHub(controllerHub);
        reportDefController.attachClientDocument(clientDocument);
      }
    }
    else
    {
      if(dataDefController != null)
      {
        dataDefController.detachControllerHub(controllerHub);
        dataDefController.setClientDocument(clientDocument);
      }
      if(databaseController != null)
      {
        databaseController.detachControllerHub(controllerHub);
        databaseController.detachClientDocument(clientDocument);
      }
      if(rowsetController != null)
      {
        rowsetController.detachControllerHub(controllerHub);
        rowsetController.detachClientDocument(clientDocument);
      }
      if(reportDefController != null)
      {
        reportDefController.detachControllerHub(controllerHub);
        reportDefController.detachClientDocument(clientDocument);
      }
      controllerHub.subreportDocument = null;
    }
  }

  // This method is called from other classes in the package and
  // will not be exposed to clients
  void loadDocument(IReportDocument document, boolean attachControllers)
  {
    // Without a ReportClientDocument the subreport document cannot be set
    if(clientDocument != null)
    {
      // First clean up if we have already another document loaded
      if(reportDocument != null)
      {
        // Clears every model reference the controllers hold and drops the old request agent before
        // the new document is bound.
        reportDocument = null;
        remoteAgent = null;
        databaseController.setDatabase((IDatabase) null);
        databaseController.setReportDocument(null);
        dataDefController.setDatabase(null);
        dataDefController.setDataDefinition(null);
        dataDefController.setReportDocument(null);
        dataDefController.setReportDefController(null);
        reportDefController.setReportDefinition(null);
        reportDefController.setDataController(null);
        rowsetController.setDataDefinition((IDataDefinition) null);
      }
      // Reset the document
      reportDocument = document;
      if(reportDocument != null)
      {
        // With attachControllers false the controllers stay unbound from the model, yet a request
        // agent is still created below.
        if(attachControllers)
        {
          // Set the document for the data controllers
          IDatabase database = ((IDataDocument)reportDocument).getDatabase();
          IDataDefinition dataDef = ((IDataDocument)reportDocument).getDataDefinition();
          IReportDefinition reportDef = reportDocument.getReportDefinition();
          databaseController.setDatabase(database);
          databaseController.setReportDocument(reportDocument);
          dataDefController.setDataDefinition(dataDef);
          dataDefController.setDatabase(database);
          dataDefController.setReportDocument(reportDocument);
          dataDefController.setReportDefController(reportDefController);
          reportDefController.setReportDefinition(reportDef);
          reportDefController.setDataController(dataDefController);
          rowsetController.setDataDefinition(dataDef);
        }

        String docName = ((IDocument)reportDocument).getName();
        // One new agent per loaded document, named after it and sharing the client document's
        // request context, is handed to all five controllers.
        remoteAgent = new DocumentRequestAgent();
        remoteAgent.setDocumentName(docName);
        remoteAgent.setRequestContext(((ClientDocument) clientDocument).getRequestContext());
        dataDefController.setRequestAgent(remoteAgent);
        databaseController.setRequestAgent(remoteAgent);
        reportDefController.setRequestAgent(remoteAgent);
        rowsetController.setRequestAgent(remoteAgent);
        searchController.setRequestAgent(remoteAgent);
      }
    }
  }

  void setClientDocument(ReportClientDocument clientDocument)
  {
    this.clientDocument = clientDocument;
  }


  public DatabaseController getDatabaseController()
  {
    return databaseController;
  }

  public DataDefController getDataDefController()
  {
    return dataDefController;
  }

  public ReportDefController getReportDefController()
  {
    return reportDefController;
  }

  public RowsetController getRowsetController()
  {
    return rowsetController;
  }

  public SearchController getSearchController()
  {
    return searchController;
  }

  public IEventListener getListener()
  {
    return listener;
  }

  /**
   * Only the database and data definition controllers receive the new listener; the report
   * definition controller keeps the one set in the constructor.
   */
  public void setListener(IEventListener eventListener)
  {
    this.listener = eventListener;
    databaseController.setEventListener(listener);
    dataDefController.setEventListener(listener);
  }

  public String getName()
  {
    String subreportName = null;
    if (reportDocument != null)
    {
      subreportName = ((IDocument)reportDocument).getName();
    }
    return subreportName;
  }

  public IReportOptions getReportOptions()
  {
    IReportOptions subreportOptions = null;
    if(reportDocument != null)
    {
      subreportOptions = reportDocument.getReportOptions();
    }
    return subreportOptions;
  }

  /**
   * prepareRequest runs before every send; without an agent this returns null instead of throwing.
   */
  ResultInfo sendRequest(int serverID, int secs, IXMLSerializable reqObject) throws ReportSDKException
  {
    if(remoteAgent != null)
    {
      remoteAgent.prepareRequest();
      return remoteAgent.sendRequest(serverID, secs, reqObject, RequestMode.DEFAULT);
    }
    else
    {
      return null;
    }
  }

  public void modifyReportOptions(IReportOptions options) throws ReportSDKException
  {
    // A document must be loaded, since its current options are read first and are the value
    // restored on failure.
    IReportOptions oldOptions = reportDocument.getReportOptions();
    try
    {
      if(options != null)
      {
        // Equal options end the call early, so the document is not marked as modified.
        if(oldOptions != null && oldOptions.equals(options))
        {
          return;
        }
        else
        {
          // A clone of the options is stored locally while the caller's object goes into the
          // request, so the stored options are a separate object from the one sent.
          reportDocument.setReportOptions((IReportOptions)((IClone)options).clone(true));
          ModifyObjectRequest modifyReportOptions = new ModifyObjectRequest();
          modifyReportOptions.setRequestID(RequestID.modifyReportDocumentOptions);
          modifyReportOptions.setReqObject((IXMLSerializable)options);
          sendRequest(219, 0, modifyReportOptions);
        }
      }
      else
      {
        // With null options a request without an object is sent, and the options carried by the
        // result replace the local ones.
        RequestBase modifyReportOptionsRequest = new ModifyObjectRequest();
        modifyReportOptionsRequest.setRequestID(RequestID.modifyReportDocumentOptions);
        ResultInfo result = sendRequest(219,0,modifyReportOptionsRequest);
        IReportOptions resultOptions = (IReportOptions)result.getResultObj();
        reportDocument.setReportOptions(resultOptions);
      }
      // Mark the document as modified
      if(clientDocument != null)
      {
        ((ClientDocument)clientDocument).setModified(true);
      }
    }
    catch(Exception ex)
    {
      // Any failure, including a null result when no agent is set, restores the previous options
      // and is then rethrown.
      reportDocument.setReportOptions(oldOptions);
      // A ReportSDKException is rethrown unchanged; any other exception is wrapped in a
      // RuntimeException.
      if(ex instanceof ReportSDKException)
      {
        throw (ReportSDKException)ex;
      }
      throw new RuntimeException(ex);
    }
  }

  /**
   * Does nothing unless both documents and the three controllers it resets are present. It copies
   * options and versions, then copies the database, the data definition and, if present, the
   * report definition into the objects this document already holds instead of replacing them. The
   * objects given to the controllers in loadDocument therefore stay in use, and those controllers
   * are reset afterwards.
   */
  void copyFrom(IReportDocument document) throws ReportSDKException
  {
    if(document != null && reportDocument != null && rowsetController != null && databaseController != null && dataDefController != null)
    {
      IDatabase database = ((IDataDocument)document).getDatabase();
      IDataDefinition dataDef = ((IDataDocument)document).getDataDefinition();
      IReportDefinition reportDef = document.getReportDefinition();
      ((IDocument)reportDocument).setOptions(((IDocument)document).getOptions());
      reportDocument.setMajorVersion(document.getMajorVersion());
      reportDocument.setMinorVersion(document.getMinorVersion());

      ((IClone)database).copyTo(((IDataDocument)reportDocument).getDatabase(), false);
      ((IClone)dataDef).copyTo(((IDataDocument)reportDocument).getDataDefinition(), false);
      if(reportDef != null)
      {
        ((IClone)reportDef).copyTo(reportDocument.getReportDefinition(), false);
      }

      // Invalidate the database, data definition and rowset controllers
      databaseController.reset();
      dataDefController.reset();
      rowsetController.reset();
    }
  }

  void reloadDocument() throws ReportSDKException
  {
    if(clientDocument != null)
    {
      if(reportDocument != null)
      {
        String docName = ((IDocument)reportDocument).getName();
        // The subreport is fetched by its current name, and the map entry under "Document" holds
        // the fresh copy.
        HashMap resultMap = (HashMap)clientDocument.getSubreportDocumentInfo(docName, false);
        IReportDocument document = (IReportDocument)resultMap.get("Document");
        if(document == null)
        {
          // A missing document is reported through ReportSDKException with the client document's
          // locale.
          ReportSDKException.throwReportSDKException(-2147215357,SDKResourceManager.getString("Error_NoDoucment", ((ClientDocument)clientDocument).getLocale()));
        }
        if(listener != null)
        {
          // The event context is cleared before copyFrom runs.
          listener.setEventContext((EventContext) null);
        }
        copyFrom(document);
        ((ClientDocument)clientDocument).setModified(true);
      }
    }
  }

  /**
   * This method and the change-handling methods after it forward to the owning client document and
   * do nothing when none is set.
   */
  void verifyDatabaseConnection() throws ReportSDKException
  {
    if(clientDocument != null)
    {
      clientDocument.verifyDatabase();
    }
  }

  void refreshData()
  {
    if(clientDocument != null)
    {
      clientDocument.refreshData();
    }
  }

  void flushChanges()
  {
    if(clientDocument != null)
    {
      clientDocument.flushChanges();
    }
  }

  void undoChanges()
  {
    if(clientDocument != null)
    {
      clientDocument.undoChanges();
    }
  }

  void applyChanges()
  {
    if(clientDocument != null)
    {
      clientDocument.applyChanges();
    }
  }


  void applyGroupPath(ObjectKind kind, IGroupPath treePath)
  {
    if(clientDocument != null)
    {
      clientDocument.applyGroupPath(kind,treePath);
    }
  }

  void handleGroupPath (ObjectKind kind, IGroupPath treePath)
  {
    // Nothing to do for a subreport
  }

  
  public boolean getEnableOnDemand() throws ReportSDKException
  {
    // Reads the flag from the subreport object that the client document's subreport controller
    // finds under this subreport's name, so a client document and a loaded document are both
    // needed.
    return clientDocument.getSubreportController().getSubreportObject(getName()).getEnableOnDemand();
  }
  
  public void setEnableOnDemand(boolean enableOnDemand) throws ReportSDKException
  {
    SubreportObject subreportObj = clientDocument.getSubreportController().getSubreportObject(getName());
    // The existing object is cloned and only the clone is changed; passing old and new to modify
    // lets the report object controller apply the change instead of the object being altered in
    // place.
    SubreportObject newSubreportObj = (SubreportObject)subreportObj.clone(true); 

    newSubreportObj.setEnableOnDemand(enableOnDemand);
    clientDocument.getReportDefController().getReportObjectController().modify(subreportObj, newSubreportObj);
    
  }

  
}
