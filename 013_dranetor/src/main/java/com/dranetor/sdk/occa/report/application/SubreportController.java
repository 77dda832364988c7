package com.dranetor.sdk.occa.report.application;

import com.dranetor.client.helper.SDKResourceManager;
import com.dranetor.proxy.remoteagent.RequestID;
import com.dranetor.proxy.remoteagent.ResultCodes;
import com.dranetor.proxy.remoteagent.ResultInfo;
import com.dranetor.proxy.remoteagent.ServerErrors;
import com.dranetor.proxy.remoteagent.SubreportAgentManager;
import com.dranetor.sdk.occa.report.definition.IReportObject;
import com.dranetor.sdk.occa.report.definition.ISubreportObject;
import com.dranetor.sdk.occa.report.lib.ReportObjectKind;
import com.dranetor.sdk.occa.report.definition.ReportObjects;
import com.dranetor.sdk.occa.report.document.IReportDocument;
import com.dranetor.sdk.occa.report.lib.IClone;
import com.dranetor.sdk.occa.report.lib.IStrings;
import com.dranetor.sdk.occa.report.lib.PropertyBag;
import com.dranetor.sdk.occa.report.lib.ReportDefControllerException;
import com.dranetor.sdk.occa.report.lib.ReportSDKException;
import com.dranetor.sdk.occa.report.lib.Strings;

import java.util.HashMap;

/**
 * The SubreportController class gives access to the subreports of a report: their names, as the
 * subreport objects of the main report's definition name them, and the subreport documents,
 * fetched from the server by name and kept until the main document is refreshed.
 */
public class SubreportController extends ControllerBase
{
    private IEnterprisePlugin enterprisePlugin = null;

    /**
     * The subreport that the document works on at the moment; null for the main report.
     */
    private String currentSubreportName = null;

    private HashMap subreports = new HashMap();

    SubreportController()
    {
    }

    void setEnterprisePlugin(IEnterprisePlugin enterprisePlugin)
    {
        this.enterprisePlugin = enterprisePlugin;
    }

    IEnterprisePlugin getEnterprisePlugin()
    {
        return enterprisePlugin;
    }

    String getCurrentSubreportName()
    {
        return currentSubreportName;
    }

    void setCurrentSubreportName(String name)
    {
        this.currentSubreportName = name;
    }

    /**
     * Drops the subreport documents fetched so far; the next getSubreport fetches them again.
     */
    void resetSubreports()
    {
        subreports.clear();
    }

    private ReportDefController getMainReportDefController() throws ReportSDKException
    {
        ensureSessionActive();
        return ((ReportClientDocument) getAttachedDocument()).peekReportDefController();
    }

    /**
     * The names of the subreports, in the order of the subreport objects in the main report.
     */
    public IStrings getSubreportNames() throws ReportSDKException
    {
        ReportObjects objects = getMainReportDefController().getReportObjectController().getReportObjectsByKind(ReportObjectKind.subreport);
        Strings names = new Strings();
        for (int i = 0; i < objects.size(); i++)
        {
            String name = ((ISubreportObject) objects.get(i)).getSubreportName();
            if (name != null && !names.contains(name))
            {
                names.add(name);
            }
        }
        return names;
    }

    /**
     * The subreport object of the main report that shows the named subreport, or null.
     */
    public ISubreportObject findSubreportObject(String name) throws ReportSDKException
    {
        if (name == null)
        {
            throw new NullPointerException();
        }
        ReportObjects objects = getMainReportDefController().getReportObjectController().getReportObjectsByKind(ReportObjectKind.subreport);
        for (int i = 0; i < objects.size(); i++)
        {
            ISubreportObject object = (ISubreportObject) objects.get(i);
            if (name.equals(object.getSubreportName()))
            {
                return object;
            }
        }
        return null;
    }

    /**
     * Changes a subreport object of the main report (its captions, links, options) to the modified
     * one, found by its object name, as a report object change: sent to the server, applied to the
     * main report's definition, undone as one. The report object controller takes no subreport
     * objects.
     */
    public void modifySubreportObject(ISubreportObject modified) throws ReportSDKException
    {
        ReportDefController controller = getMainReportDefController();
        controller.checkModifiable();
        IReportObject original = controller.findObjectByName(modified.getName());
        if (!(original instanceof ISubreportObject))
        {
            ReportDefControllerException.throwReportDefControllerException(-2147213285, SDKResourceManager.getString("Error_ReportObjectNotFound", getLocale()));
        }
        PropertyBag redo = new PropertyBag();
        redo.put("ModifyGeneric_OldName", original.getName());
        redo.put("ModifyGeneric_NewObject", ((IClone) modified).clone(true));
        PropertyBag undo = new PropertyBag();
        undo.put("ModifyGeneric_OldName", original.getName());
        undo.put("ModifyGeneric_NewObject", ((IClone) original).clone(true));
        ModifyCommand command = new ModifyObjectCommand();
        command.setReportDefController(controller);
        command.setModifyBags(redo, undo);
        controller.executeCommand(command);
    }

    /**
     * The document of the named subreport, fetched from the server on first use. The controllers
     * of the returned document send their changes through the main report's agent manager, tagged
     * with the subreport's name.
     */
    public ISubreportClientDocument getSubreport(String name) throws ReportSDKException
    {
        if (name == null)
        {
            throw new NullPointerException();
        }
        ensureSessionActive();
        SubreportDocument subreport = (SubreportDocument) subreports.get(name);
        if (subreport != null)
        {
            return subreport;
        }
        if (findSubreportObject(name) == null)
        {
            throw new IllegalArgumentException(name);
        }
        PropertyBag request = new PropertyBag();
        request.put("SubreportName", name);
        ResultInfo result = sendRequest(RequestID.fetchSubreportContents.value(), 0, request);
        if (ResultCodes.isFailure(result.getResultCode()))
        {
            ServerErrors.throwForResult(result, getLocale());
        }
        PropertyBag resultBag = (PropertyBag) result.getResultObj();
        IReportDocument document = (resultBag != null) ? (IReportDocument) resultBag.get("Document") : null;
        if (document == null)
        {
            ReportSDKException.throwReportSDKException(-2147215357, SDKResourceManager.getString("Error_NoDocument", getLocale()));
        }
        subreport = new SubreportDocument(name, document, getLocale());
        subreport.dataDefController.setServerAgentManager(new SubreportAgentManager(name, getRemoteAgent()));
        subreport.reportDefController.setServerAgentManager(subreport.dataDefController.getRemoteAgent());
        subreports.put(name, subreport);
        return subreport;
    }

    /**
     * One subreport, with its own controllers wired to its document as ReportClientDocument wires
     * the main report's.
     */
    static class SubreportDocument implements ISubreportClientDocument
    {
        private final String name;
        private final IReportDocument reportDocument;
        private final DataDefController dataDefController = new DataDefController();
        private final ReportDefController reportDefController = new ReportDefController();
        private final SubreportController subreportController = new SubreportController();

        SubreportDocument(String name, IReportDocument reportDocument, java.util.Locale locale)
        {
            this.name = name;
            this.reportDocument = reportDocument;
            dataDefController.setLocale(locale);
            reportDefController.setLocale(locale);
            subreportController.setLocale(locale);
            reportDefController.setReportDefinition(reportDocument.getReportDefinition());
            reportDefController.setDataDefController(dataDefController);
            dataDefController.setDataDefinition(reportDocument.getDataDefinition());
            dataDefController.setDatabase(reportDocument.getDatabase());
            dataDefController.setReportDefController(reportDefController);
            dataDefController.setReportDocument(reportDocument);
        }

        public String getName()
        {
            return name;
        }

        public IReportDocument getReportDocument()
        {
            return reportDocument;
        }

        public DataDefController getDataDefController()
        {
            return dataDefController;
        }

        public ReportDefController getReportDefController()
        {
            return reportDefController;
        }

        /**
         * A subreport holds no subreports of its own; its controller has no document and refuses
         * every call.
         */
        public SubreportController getSubreportController()
        {
            return subreportController;
        }
    }
}
