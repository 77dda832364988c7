/*
 * Gives one subreport its own set of controllers: database, data definition, report definition,
 * rowset and search. They share one client context and, once a document is set, one
 * SubreportAgentProxy chained to the parent document's main remote agent. The parent
 * ReportClientDocument must be supplied through setClientDocument before setReportDocument does
 * anything. After that, operations such as editing, verifying, unlocking and group paths are
 * handed on to the parent, and do nothing when it is absent. Document data is refreshed by copying
 * parts of a fetched IReportDocument into the held one and then resynchronising the controllers.
 */
package com.dranetor.sdk.occa.report.application;

import com.dranetor.client.helper.SDKResourceManager;
import com.dranetor.clientcontext.ClientContext;
import com.dranetor.clientcontext.ContextEntry;
import com.dranetor.clientcontext.IClientContext;
import com.dranetor.proxy.remoteagent.ModifyObjectRequest;
import com.dranetor.proxy.remoteagent.RequestID;
import com.dranetor.proxy.remoteagent.RequestMode;
import com.dranetor.proxy.remoteagent.ResultInfo;
import com.dranetor.proxy.remoteagent.SubreportAgentProxy;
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

class SubreportClientDocument
implements ISubreportClientDocument
{
    /**
     * The subreport's own document, which stays null until setReportDocument runs with a parent
     * present.
     */
    private IReportDocument reportDocument = null;
    /**
     * The parent document, which stays null until setClientDocument is called.
     */
    private ReportClientDocument clientDocument = null;
    /**
     * Replaced by a new proxy on each setReportDocument call with a non-null document; sendRequest
     * returns null while it is unset.
     */
    private SubreportAgentProxy requestSession = null;
    private DatabaseController databaseController = new DatabaseController();
    private DataDefController dataDefController = new DataDefController(this);
    private ReportDefController reportDefController = new ReportDefController();
    private RowsetController rowsetController = new RowsetController(databaseController);
    private SearchController searchController = new SearchController();
    private IClientContext clientContext = new ClientContext();
    /**
     * A single holder registered on all four listenable controllers. Its subreportDocument field
     * points back here while the controllers are wired.
     */
    private ClientDocumentHolder listener = new ClientDocumentHolder();

    public SubreportClientDocument(IEnterprisePlugin enterprisePlugin)
    {
        listener.subreportDocument = this;
        databaseController.setContext(clientContext);
        databaseController.setEnterprisePlugin(enterprisePlugin);
        dataDefController.setContext(clientContext);
        reportDefController.setContext(clientContext);
        searchController.setRowsetController(rowsetController);
        // Wiring runs last, while clientDocument is still null, so each controller's
        // attachDocument receives null at this point.
        wireControllers(true);
    }

    /**
     * With true, each controller gets the holder as a listener and is attached to clientDocument.
     * With false, the holder is removed, setDocument is called with the current clientDocument,
     * and the holder's back reference is cleared last.
     */
    private void wireControllers(boolean add)
    {
        if(add)
        {
            listener.subreportDocument = this;
            if(dataDefController != null)
            {
                dataDefController.addListener(listener);
                dataDefController.attachDocument(clientDocument);
            }
            if(databaseController != null)
            {
                databaseController.addListener(listener);
                databaseController.attachDocument(clientDocument);
            }
            if(rowsetController != null)
            {
                rowsetController.addListener(listener);
                rowsetController.attachDocument(clientDocument);
            }
            if(reportDefController != null)
            {
                reportDefController.addListener(listener);
                reportDefController.attachDocument(clientDocument);
            }
        } else
        {
            if(dataDefController != null)
            {
                dataDefController.removeListener(listener);
                dataDefController.setDocument(clientDocument);
            }
            if(databaseController != null)
            {
                databaseController.removeListener(listener);
                databaseController.setDocument(clientDocument);
            }
            if(rowsetController != null)
            {
                rowsetController.removeListener(listener);
                rowsetController.setDocument(clientDocument);
            }
            if(reportDefController != null)
            {
                reportDefController.removeListener(listener);
                reportDefController.setDocument(clientDocument);
            }
            listener.subreportDocument = null;
        }
    }

    void setReportDocument(IReportDocument document, boolean initSubControllers)
    {
        // Without a parent document nothing happens at all, not even storing the new document, so
        // setClientDocument has to come first.
        if(clientDocument != null)
        {
            // A previously held document is detached first. The controllers' links to the old
            // database and definitions, and to each other, are cleared, so with initSubControllers
            // false they stay empty.
            if(reportDocument != null)
            {
                reportDocument = null;
                requestSession = null;
                databaseController.setDatabase((IDatabase)null);
                databaseController.setReportDocument(null);
                dataDefController.setDatabase(null);
                dataDefController.setDataDefinition(null);
                dataDefController.setReportDocument(null);
                dataDefController.setReportDefController((ReportDefController)null);
                reportDefController.setReportDefinition((IReportDefinition)null);
                reportDefController.setDataDefController(null);
                rowsetController.setDataDefinition((IDataDefinition)null);
            }
            reportDocument = document;
            if(document != null)
            {
                if(initSubControllers)
                {
                    IDatabase database = reportDocument.getDatabase();
                    IDataDefinition dataDef = reportDocument.getDataDefinition();
                    IReportDefinition reportDef = reportDocument.getReportDefinition();
                    databaseController.setDatabase(database);
                    databaseController.setReportDocument(reportDocument);
                    dataDefController.setDataDefinition(dataDef);
                    dataDefController.setDatabase(database);
                    dataDefController.setReportDocument(reportDocument);
                    dataDefController.setReportDefController(reportDefController);
                    reportDefController.setReportDefinition(reportDef);
                    reportDefController.setDataDefController(dataDefController);
                    rowsetController.setDataDefinition(dataDef);
                }
                // This runs even without initSubControllers. The new proxy is named after the
                // subreport, takes the parent's main remote agent as its parent, and becomes the
                // agent of all five controllers.
                String docName = reportDocument.getName();
                requestSession = new SubreportAgentProxy();
                requestSession.setSubreportName(docName);
                requestSession.setParentAgent(clientDocument.getMainRemoteAgent());
                dataDefController.setRemoteAgent(requestSession);
                databaseController.setRemoteAgent(requestSession);
                reportDefController.setRemoteAgent(requestSession);
                rowsetController.setRemoteAgent(requestSession);
                searchController.setRemoteAgent(requestSession);
            }
        }
    }

    void setClientDocument(ReportClientDocument document)
    {
        clientDocument = document;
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

    public IClientContext getContext()
    {
        return clientContext;
    }

    public void setContext(IClientContext context)
    {
        // The database, data definition and report definition controllers take the new context.
        clientContext = context;
        databaseController.setContext(clientContext);
        dataDefController.setContext(clientContext);
        reportDefController.setContext(clientContext);
    }

    public String getName()
    {
        if(reportDocument != null)
            return reportDocument.getName();
        else
            return null;
    }

    public IReportOptions getReportOptions()
    {
        if(reportDocument != null)
            return reportDocument.getReportOptions();
        else
            return null;
    }

    /**
     * Unlike ClientControllerBase.sendRequest, this does not inspect the result code: the raw
     * ResultInfo is returned whatever it holds, and null comes back when no session exists.
     */
    ResultInfo sendRequest(int requestId, int flags, IXMLSerializable requestObj)
    throws ReportSDKException
    {
        if(requestSession != null)
        {
            requestSession.flush();
            return requestSession.sendRequest(requestId, flags, requestObj, RequestMode.STANDARD);
        } else
        {
            return null;
        }
    }

    public void modifyReportOptions(IReportOptions subReportOptions)
    throws ReportSDKException
    {
        // The original options are read before the try so the catch can restore them.
        IReportOptions originalReportOptions = reportDocument.getReportOptions();
        try
        {
            if(subReportOptions != null)
            {
                // Equal options end the call early: nothing is sent and the parent is not marked
                // modified.
                if(originalReportOptions != null && originalReportOptions.equals(subReportOptions))
                    return;
                // The held document keeps a clone made with clone(true), while the request carries
                // the caller's own object.
                reportDocument.setReportOptions((IReportOptions)((IClone) subReportOptions).clone(true));
                ModifyObjectRequest request = new ModifyObjectRequest();
                request.setID(RequestID.modifyReportDocumentOptions);
                request.setReqObject((IXMLSerializable) subReportOptions);
                sendRequest(156, 0, request);
            } else
            {
                // With null options, the request carries no object, and the options returned by
                // the server replace the held ones.
                ModifyObjectRequest request = new ModifyObjectRequest();
                request.setID(RequestID.modifyReportDocumentOptions);
                ResultInfo result = sendRequest(156, 0, request);
                IReportOptions reportOptions = (IReportOptions) result.getResultObj();
                reportDocument.setReportOptions(reportOptions);
            }
            if(clientDocument != null)
                clientDocument.setModified(true);
        } catch (Exception e)
        {
            // Any failure, including a missing result, restores the original options. The
            // exception is then rethrown.
            reportDocument.setReportOptions(originalReportOptions);
            if(e instanceof ReportSDKException)
                throw (ReportSDKException)e;
            if(e instanceof RuntimeException)
                throw (RuntimeException)e;
            throw new RuntimeException(e);
        }
    }

    /**
     * Requires a non-null source and a held document. The database is always copied into the held
     * document; the options, version numbers, data definition and report definition are copied
     * only when raiseEvent is true. The database, data definition and rowset controllers are then
     * resynchronised; the report definition controller is not.
     */
    void copyDocument(IReportDocument document, boolean raiseEvent)
    {
        if(document == null || reportDocument == null || rowsetController == null ||
            databaseController == null || dataDefController == null)
            return;
        IDatabase database = document.getDatabase();
        IDataDefinition dataDef = document.getDataDefinition();
        IReportDefinition reportDef = document.getReportDefinition();
        if(database != null)
            ((IClone)database).copyTo(reportDocument.getDatabase(), false);
        if(raiseEvent)
        {
            reportDocument.setOptions(document.getOptions());
            reportDocument.setMajorVersion(document.getMajorVersion());
            reportDocument.setMinorVersion(document.getMinorVersion());
            if(dataDef != null)
                ((IClone)dataDef).copyTo(reportDocument.getDataDefinition(), false);
            if(reportDef != null)
                ((IClone)reportDef).copyTo(reportDocument.getReportDefinition(), false);
        }
        databaseController.syncWithDocument();
        dataDefController.syncWithDocument();
        rowsetController.syncWithDocument();
    }

    /**
     * With no parent, the subreport counts as ready.
     */
    boolean isDocumentReady()
    {
        if(clientDocument != null)
            return clientDocument.isReady();
        else
            return true;
    }

    /**
     * Wraps the database in an otherwise empty ReportDocument and copies with raiseEvent false, so
     * only the database is copied before the controllers resynchronise.
     */
    void setDatabase(IDatabase database)
    {
        ReportDocument doc = new ReportDocument();
        doc.setDatabase(database);
        copyDocument(doc, false);
    }

    void refreshDocument()
    throws ReportSDKException
    {
        if(clientDocument == null || reportDocument == null)
            return;
        String name = reportDocument.getName();
        // The parent's retrieveSubreport result is looked up under the key Document, and a missing
        // entry throws with the parent's product locale.
        IReportDocument document = (IReportDocument)clientDocument.retrieveSubreport(name, false).get("Document");
        if(document == null)
            ReportSDKException.throwReportSDKException(-2147215357, SDKResourceManager.getString("Error_NoDoucment", clientDocument.getProductLocale()));
        // The context entry is cleared before the copy, and the parent is marked modified after
        // it.
        if(clientContext != null)
            clientContext.setEntry((ContextEntry)null);
        copyDocument(document, true);
        clientDocument.setModified(true);
    }

    void verifyDatabase()
    throws ReportSDKException
    {
        // This method and the following edit, unlock, discard and group path methods only delegate
        // to the parent, and do nothing without one.
        if(clientDocument != null)
            clientDocument.verifyDatabase();
    }

    void unlockDocument()
    {
        if(clientDocument != null)
            clientDocument.unlockDocument();
    }

    void beginEdit()
    {
        if(clientDocument != null)
            clientDocument.beginEdit();
    }

    void endEdit()
    {
        if(clientDocument != null)
            clientDocument.endEdit();
    }

    void discardChanges()
    {
        if(clientDocument != null)
            clientDocument.discardChanges();
    }

    void applyGroupPath(GroupEventKind kind, IGroupPath path)
    {
        if(clientDocument != null)
            clientDocument.applyGroupPath(kind, path);
    }

    void onGroupPath(GroupEventKind kind, IGroupPath path)
    {
    }

    public boolean getEnableOnDemand()
    throws ReportSDKException
    {
        // Reads the flag from the parent's subreport object, found by this subreport's name. A
        // parent is required here, unlike in the delegating methods.
        return clientDocument.getSubreportController().getSubreportObject(getName()).getEnableOnDemand();
    }

    public void setEnableOnDemand(boolean value)
    throws ReportSDKException
    {
        // The original object is cloned and only the clone's flag is set here. Both objects go to
        // the report object controller's modify, and the original itself is not changed in this
        // method.
        SubreportObject original = clientDocument.getSubreportController().getSubreportObject(getName());
        SubreportObject change = (SubreportObject)original.clone(true);
        change.setEnableOnDemand(value);
        clientDocument.getReportDefController().getReportObjectController().modify(original, change);
    }
}
