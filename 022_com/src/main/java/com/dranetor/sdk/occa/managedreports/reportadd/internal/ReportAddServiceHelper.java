package com.dranetor.sdk.occa.managedreports.reportadd.internal;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.dranetor.client.helper.ISecurityContext;
import com.dranetor.client.helper.SecurityContext;
import com.dranetor.enterprise.ocaframework.ServerSpec;
import com.dranetor.proxy.remoteagent.ICommunicationAdapter;
import com.dranetor.proxy.remoteagent.RequestID;
import com.dranetor.proxy.remoteagent.ResultCodes;
import com.dranetor.proxy.remoteagent.ResultInfo;
import com.dranetor.proxy.remoteagent.ServerErrors;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.infostore.IInfoObject;
import com.dranetor.sdk.occa.infostore.IInfoObjects;
import com.dranetor.sdk.occa.infostore.IInfoStore;
import com.dranetor.sdk.occa.infostore.internal.IInternalInfoObject;
import com.dranetor.sdk.occa.managedreports.ras.internal.CECORBACommunicationAdapter;
import com.dranetor.sdk.occa.report.lib.PropertyBag;
import com.dranetor.sdk.occa.report.lib.ReportSDKException;
import com.dranetor.sdk.occa.security.IUserInfo;
import com.dranetor.sdk.occa.security.internal.ISecuritySession;
import com.dranetor.sdk.occamgr.internal.OCCAMgrFactory;
import com.dranetor.sdk.plugin.desktop.report.IReport;
import com.dranetor.sdk.properties.IProperties;
import com.dranetor.sdk.properties.IProperty;
import com.dranetor.sdk.properties.internal.PropertyIDs;
import com.dranetor.xml.serialization.IXMLSerializable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The steps of a report-add request. The report is handed to the report application server as a
 * file transfer object: a copy of the report object, with its files, committed to the session's
 * folder of the repository. The server reads the report from it, and either commits the report
 * object itself (its ID comes back as CommittedObjectID) or writes the properties it read onto the
 * transfer object, from where they are copied onto the report object. The transfer object is
 * deleted afterwards.
 */
final class ReportAddServiceHelper
{
    private final static ILogger LOG = LoggerManager.getLogger("com.dranetor.sdk.occa.managedreports.reportadd.internal.ReportAddServiceHelper");

    /** keys of the request bag */
    static final String FILE_TRANSFER_OBJECT_ID = "FileTransferObjectID";
    static final String REPORT_OBJECT_ID = "ReportObjectID";
    static final String PARENT_ID = "ParentID";
    static final String SERVER_COMMIT = "ServerCommit";
    static final String PRODUCT_LOCALE = "ProductLocale";
    static final String THUMBNAIL_ENABLED = "ThumbnailEnabled";

    /** server kind of the report application server, which processes the request */
    static final String SERVER_KIND = "rptappserver";

    /**
     * Properties that name the object itself, its place and its files; they are not copied from
     * the transfer object onto the report object.
     */
    private static final List IDENTITY_PROPERTIES = Arrays.asList(new Integer[] {
        PropertyIDs.SI_ID, PropertyIDs.SI_CUID, PropertyIDs.SI_RUID, PropertyIDs.SI_GUID,
        PropertyIDs.SI_PARENTID, PropertyIDs.SI_PARENT_CUID, PropertyIDs.SI_PARENT_FOLDER,
        PropertyIDs.SI_FILES, PropertyIDs.SI_OWNER, PropertyIDs.SI_OWNERID,
        PropertyIDs.SI_CREATION_TIME, PropertyIDs.SI_UPDATE_TS, PropertyIDs.SI_NAME });

    private ReportAddServiceHelper()
    {
    }

    /**
     * Commits a copy of the report object and its files to the session's folder.
     * @return the ID of the committed copy
     */
    static int createFileTransferObject(Locale i_productLocale, IReport i_reportObject, ISecuritySession i_session)
        throws SDKException
    {
        IInfoStore infoStore = getInfoStore(i_session);
        IInfoObjects transferObjects = infoStore.newInfoObjectCollection();
        IInfoObject transferObject = transferObjects.copy((IInfoObject) i_reportObject,
                                                          IInfoObjects.CopyModes.COPY_NEW_OBJECT_NEW_FILES);
        transferObject.setParentID(infoStore.getSessionFolderID());
        infoStore.commit(transferObjects);
        return transferObject.getID();
    }

    /**
     * Builds the request: which transfer object holds the report, which object it refreshes (0 for
     * a new one) and where that lives, and whether the server commits it.
     */
    static PropertyBag getRequestPropertyBag(Locale i_productLocale, IReport i_reportObject, int i_nFileTransferObjectID,
                                             boolean i_bServerCommit, ISecuritySession i_session)
        throws SDKException
    {
        IInfoObject reportObject = (IInfoObject) i_reportObject;
        PropertyBag requestBag = new PropertyBag();
        requestBag.putIntValue(FILE_TRANSFER_OBJECT_ID, i_nFileTransferObjectID);
        requestBag.putIntValue(REPORT_OBJECT_ID, isNewInfoObject(i_productLocale, i_reportObject) ? 0 : reportObject.getID());
        requestBag.putIntValue(PARENT_ID, reportObject.getParentID());
        requestBag.putBooleanValue(SERVER_COMMIT, i_bServerCommit);
        requestBag.putBooleanValue(THUMBNAIL_ENABLED, i_reportObject.isThumbnailEnabled());
        if (i_productLocale != null)
            requestBag.putStringValue(PRODUCT_LOCALE, i_productLocale.toString());
        return requestBag;
    }

    /**
     * Sends the request to a report application server of the session's cluster under the user's
     * logon token. The report engine type goes as the request's options, so that the server opens
     * the report with the engine it was made for.
     * @return the server's result bag
     */
    static PropertyBag sendRequestToServer(Locale i_productLocale, RequestID i_requestID, PropertyBag i_requestBag,
                                           ISecuritySession i_session, int i_nReportEngineType)
        throws SDKException
    {
        ICommunicationAdapter adapter = null;
        try
        {
            adapter = new CECORBACommunicationAdapter(null, i_session, new ServerSpec("", SERVER_KIND, i_session.getAPSName()));
            adapter.setLocale(i_productLocale);
            adapter.connect("");

            ResultInfo result = adapter.request(i_requestID.value(), i_nReportEngineType, "",
                                                getSecurityContext(i_productLocale, i_session), i_requestBag);
            if (ResultCodes.isFailed(result.getResultCode()))
                ServerErrors.throwForResult(result, i_productLocale);

            IXMLSerializable resultObj = result.getResultObj();
            if (!(resultObj instanceof PropertyBag))
                throw new SDKException.UnexpectedValue("ResultObj", resultObj);
            return (PropertyBag) resultObj;
        }
        catch (ReportSDKException except)
        {
            throw new SDKException.ExceptionWrapper(except);
        }
        finally
        {
            if (adapter != null)
                adapter.free();
        }
    }

    /**
     * Copies the properties that the server wrote onto the transfer object onto the report object;
     * the report object keeps its own identity, place, name and files. The report keeps the engine
     * type the request was made for.
     */
    static void processGetPropertiesResult(Locale i_productLocale, PropertyBag i_resultBag, int i_nFileTransferObjectID,
                                           ISecuritySession i_session, int i_nReportEngineType, IReport io_reportObject)
        throws SDKException
    {
        IInfoObject transferObject = queryInfoObject(getInfoStore(i_session), i_nFileTransferObjectID);
        if (transferObject == null)
            throw new SDKException.InvalidObjectID(i_nFileTransferObjectID);

        IProperties target = ((IInfoObject) io_reportObject).properties();
        for (Iterator it = transferObject.properties().entrySet().iterator(); it.hasNext();)
        {
            Map.Entry entry = (Map.Entry) it.next();
            if (IDENTITY_PROPERTIES.contains(entry.getKey()))
                continue;
            Object value = entry.getValue() instanceof IProperty ? ((IProperty) entry.getValue()).getValue() : entry.getValue();
            target.setProperty(entry.getKey(), value);
        }
        target.setProperty(com.dranetor.sdk.plugin.desktop.report.internal.ReportPropertyIDs.SI_REPORT_ENGINE_TYPE, i_nReportEngineType);
    }

    /**
     * Deletes the transfer object; 0 means none was made.
     */
    static void deleteInfoObject(Locale i_productLocale, int i_nObjectID, ISecuritySession i_session) throws SDKException
    {
        if (i_nObjectID == 0)
            return;
        IInfoStore infoStore = getInfoStore(i_session);
        IInfoObjects objects = infoStore.query("SELECT SI_ID FROM CI_INFOOBJECTS WHERE SI_ID=" + i_nObjectID);
        if (objects.isEmpty())
        {
            if (LOG.isWarnEnabled())
                LOG.warn("ReportAddServiceHelper.deleteInfoObject: no object, id=" + i_nObjectID);
            return;
        }
        objects.delete((IInfoObject) objects.get(0));
        infoStore.commit(objects);
    }

    /**
     * @return whether the report object has not been committed yet
     */
    static boolean isNewInfoObject(Locale i_productLocale, IReport i_reportObject) throws SDKException
    {
        return ((IInternalInfoObject) i_reportObject).isNew();
    }

    /**
     * @return the report's title, or the name of its report file where it has none
     */
    static String getReportNameForErrorMessages(Locale i_productLocale, IReport i_reportObject) throws SDKException
    {
        String sName = ((IInfoObject) i_reportObject).getTitle();
        if (sName == null || sName.length() == 0)
            sName = i_reportObject.getReportFileName();
        return sName == null ? "" : sName;
    }

    private static IInfoStore getInfoStore(ISecuritySession i_session) throws SDKException
    {
        return (IInfoStore) OCCAMgrFactory.getOCCAMgr().getOCCAFactory("InfoStore").makeOCCA(i_session.getAPSName(), i_session);
    }

    private static IInfoObject queryInfoObject(IInfoStore i_infoStore, int i_nObjectID) throws SDKException
    {
        IInfoObjects objects = i_infoStore.query("SELECT * FROM CI_INFOOBJECTS WHERE SI_ID=" + i_nObjectID);
        return objects.isEmpty() ? null : (IInfoObject) objects.get(0);
    }

    /**
     * The identity the request runs under: the user's logon token, as the report application
     * factory gives it; the password is never sent.
     */
    private static ISecurityContext getSecurityContext(Locale i_productLocale, ISecuritySession i_session) throws SDKException
    {
        SecurityContext context = new SecurityContext();
        context.setLocale(i_productLocale);
        context.setProductLocale(i_productLocale);
        context.setServerName(i_session.getAPSName());
        IUserInfo userInfo = i_session.getUserInfo();
        if (userInfo != null)
        {
            context.setUserName(userInfo.getUserName());
            context.setAuthentication(userInfo.getAuthenMethod());
        }
        context.setToken(i_session.getLogonToken());
        return context;
    }
}
