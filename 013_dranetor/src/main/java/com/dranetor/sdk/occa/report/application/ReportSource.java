/*
 * Serves report viewing, export, search, drill-down, prompting and report-info calls by turning
 * each caller's request context into a request object or property bag, sending it with a numeric
 * request code and converting the reply. Replies are byte arrays, which come back as input streams
 * or are parsed as integers, or property bags, whose keys are copied into result objects; an
 * unexpected reply type raises a ReportSDKException. Before most requests, applyReportStateInfo
 * pushes the context's logon infos, selection formulas and parameter values into the database and
 * data definition controllers. Those controllers are injected through package-private setters and
 * must be set before any call that applies state, prompts or refreshes. Session and transport
 * checks come from inherited methods such as ensureSessionActive, checkFactoryReady and the
 * three-argument sendRequest.
 */
package com.dranetor.sdk.occa.report.application;

import com.dranetor.client.helper.SDKResourceManager;
import com.dranetor.proxy.remoteagent.FetchReportPartRequest;
import com.dranetor.proxy.remoteagent.FetchReportViewingRequest;
import com.dranetor.proxy.remoteagent.FetchPageNumberFormat;
import com.dranetor.proxy.remoteagent.RequestID;
import com.dranetor.proxy.remoteagent.ResultCodes;
import com.dranetor.proxy.remoteagent.ResultInfo;
import com.dranetor.proxy.remoteagent.SearchReportRecordRequest;
import com.dranetor.proxy.remoteagent.SearchReportRecordResult;
import com.dranetor.proxy.remoteagent.ServerErrors;
import com.dranetor.sdk.occa.report.data.Alerts;
import com.dranetor.sdk.occa.report.data.ConnectionInfos;
import com.dranetor.sdk.occa.report.data.FieldDisplayNameType;
import com.dranetor.sdk.occa.report.data.Fields;
import com.dranetor.sdk.occa.report.data.Filter;
import com.dranetor.sdk.occa.report.data.GroupPath;
import com.dranetor.sdk.occa.report.data.IDataDefinition;
import com.dranetor.sdk.occa.report.data.IDatabase;
import com.dranetor.sdk.occa.report.data.IField;
import com.dranetor.sdk.occa.report.data.IFilter;
import com.dranetor.sdk.occa.report.data.IGroupPath;
import com.dranetor.sdk.occa.report.data.IParameterField;
import com.dranetor.sdk.occa.report.definition.IReportPartID;
import com.dranetor.sdk.occa.report.definition.ReportPartID;
import com.dranetor.sdk.occa.report.definition.ReportPartIDs;
import com.dranetor.sdk.occa.report.document.IReportDocument;
import com.dranetor.sdk.occa.report.document.IReportOptions;
import com.dranetor.sdk.occa.report.exportoptions.IExportFormatOptions;
import com.dranetor.sdk.occa.report.exportoptions.ExportOptionsList;
import com.dranetor.sdk.occa.report.exportoptions.IExportOptions;
import com.dranetor.sdk.occa.report.lib.IByteArray;
import com.dranetor.sdk.occa.report.lib.IClone;
import com.dranetor.sdk.occa.report.lib.IStrings;
import com.dranetor.sdk.occa.report.lib.PropertyBag;
import com.dranetor.sdk.occa.report.lib.ReportSDKException;
import com.dranetor.sdk.occa.report.lib.ReportSDKExceptionBase;
import com.dranetor.sdk.occa.report.lib.ReportSDKParameterFieldException;
import com.dranetor.sdk.occa.report.lib.ReportSDKServerError;
import com.dranetor.sdk.occa.report.lib.ReportSDKServerException;
import com.dranetor.sdk.occa.report.reportsource.DestinationPageInfo;
import com.dranetor.sdk.occa.report.reportsource.IAdvancedReportSource;
import com.dranetor.sdk.occa.report.reportsource.IDrillDownRequestContext;
import com.dranetor.sdk.occa.report.reportsource.IDrillReportPartRequestContext;
import com.dranetor.sdk.occa.report.reportsource.IFindGroupRequestContext;
import com.dranetor.sdk.occa.report.reportsource.IFindTextRequestContext;
import com.dranetor.sdk.occa.report.reportsource.IGetExportInfoRequestContext;
import com.dranetor.sdk.occa.report.reportsource.IPageRequestContext;
import com.dranetor.sdk.occa.report.reportsource.IPromptingRequestInfo;
import com.dranetor.sdk.occa.report.reportsource.IReportPartNavigationRequestContext;
import com.dranetor.sdk.occa.report.reportsource.IReportPartNavigationResult;
import com.dranetor.sdk.occa.report.reportsource.IReportPartRequestContext;
import com.dranetor.sdk.occa.report.reportsource.IReportSource;
import com.dranetor.sdk.occa.report.reportsource.IReportSourceFactory2;
import com.dranetor.sdk.occa.report.reportsource.IReportStateInfo;
import com.dranetor.sdk.occa.report.reportsource.IRequestContext;
import com.dranetor.sdk.occa.report.reportsource.IRequestContextBase;
import com.dranetor.sdk.occa.report.reportsource.ISubreportRequestContext;
import com.dranetor.sdk.occa.report.reportsource.ITotallerNodeID;
import com.dranetor.sdk.occa.report.reportsource.ITotallerRequestContext;
import com.dranetor.sdk.occa.report.reportsource.PromptingRequestInfo;
import com.dranetor.sdk.occa.report.reportsource.ReportInfo;
import com.dranetor.sdk.occa.report.reportsource.ReportPartNavigationResult;
import com.dranetor.sdk.occa.report.reportsource.ReportStateInfo;
import com.dranetor.sdk.occa.report.reportsource.TotallerNodeID;
import com.dranetor.sdk.prompting.IPromptingFeedback;
import com.dranetor.sdk.prompting.IPromptingInfoProvider;
import com.dranetor.sdk.prompting.IPromptingOption;
import com.dranetor.sdk.prompting.IPromptingResult;
import com.dranetor.sdk.prompting.IPromptingUnits;
import com.dranetor.sdk.prompting.PromptingException;
import com.dranetor.xml.serialization.IXMLSerializable;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.EventObject;
import java.util.Locale;
import java.util.StringTokenizer;

/**
 * Implements both the basic and the advanced report source interfaces on one object. Each remote
 * call goes through the private two-argument sendRequest, which turns a failed result code into a
 * thrown server error.
 */
public class ReportSource extends ReportSourceBase implements IReportSource, IAdvancedReportSource
{
    /**
     * Receives logon infos from applyConnectionInfos and answers getPromptDatabaseLogOnInfos; it
     * is null until setDatabaseController runs.
     */
    private DatabaseController databaseController = null;
    /**
     * Read by nearly every state-applying path: the record filter text, the filter controllers,
     * the parameter field controller and the parameter fields sent with each viewing request. It
     * is null until setDataDefController runs.
     */
    private DataDefController dataDefController = null;
    /**
     * Used only by refresh, so refresh needs setRowsetController to have run first.
     */
    private RowsetController rowsetController = null;
    /**
     * Supplies the initial report part names and data context for getInitialReportPart; when it is
     * null, that method returns null.
     */
    private IReportOptions reportOptions;
    private IReportSourceFactory2 reportSourceFactory = null;
    /**
     * Only stored and returned here, through isGetAllParameters and setIsGetAllParameters.
     */
    private boolean getAllParameters = false;
    /**
     * Only stored and returned here, through forbidSingleSignOn and setForbidSingleSignOn.
     */
    private boolean forbidSingleSignOn = false;

    /**
     * Package-private, so instances are created inside this package and then given their
     * controllers and options through the setters.
     */
    ReportSource()
    {
    }

    /**
     * Builds the integer from the digit bytes only. Signs, separators and any other bytes are
     * dropped, so the bytes of "1,234" give 1234. A run of digits too long for an int makes
     * Integer.parseInt throw NumberFormatException.
     */
    private int parseIntFromBytes(IByteArray bytes)
    {
        String str = "";
        byte[] bArray = bytes.getBytes();

        for (byte b : bArray)
        {
            // 48 to 57 are the ASCII codes of the characters '0' to '9'.
            if ((b >= 48) && (b <= 57))
            {
                // b - 48 is the digit's value, and it is appended as its decimal text. For
                // example, byte 55 appends "7".
                str = str + (b - 48);
            }
        }

        // may be empty, in which case Integer.parseInt() throws NumberFormatException
        return Integer.parseInt(str);
    }

    public void dispose()
    {
    }

    /**
     * Shared drill path; the caller supplies the request code as flags. It sends a viewing request
     * built from the context's group path, page, x/y position and subreport context. A null reply
     * gives null, and a property bag becomes a TotallerNodeID through toTotallerNodeID.
     */
    private ITotallerNodeID drillDown(IDrillDownRequestContext reqContext, int flags) throws ReportSDKException
    {
        if (reqContext == null)
        {
            throw new NullPointerException();
        }
        // The context's state is applied before the request reads the current parameter fields
        // from the data definition on the next lines.
        applyReportStateInfo(reqContext.getReportStateInfo());
        FetchReportViewingRequest request = new FetchReportViewingRequest();
        ITotallerNodeID tnid = reqContext.getTotallerNodeID();
        IGroupPath groupPath = null;
        if (tnid != null)
        {
            groupPath = tnid.getGroupPath();
        }
        // A missing node or a node without a path becomes an empty GroupPath, so the request never
        // carries a null group path. The same default recurs in every viewing method below.
        if (groupPath == null)
        {
            groupPath = new GroupPath();
        }
        request.setGroupPath(groupPath);
        request.setParameterFields(getCurrentParameterFields());
        request.setPageN(reqContext.getPageNumber());
        request.setXOffset(reqContext.getXPosition());
        request.setYOffset(reqContext.getYPosition());
        applySubreportContext(reqContext, request);
        Object response = sendRequest(flags, request);
        if (response == (null))
            return null;

        // Any non-null reply that is not a property bag is rejected with an exception instead of
        // being cast.
        if (!(response instanceof PropertyBag))
            ReportSDKException.throwReportSDKException(-2147215357, "");

        return toTotallerNodeID((PropertyBag)response);
    }

    public ITotallerNodeID drillGraph(IDrillDownRequestContext reqContext) throws ReportSDKException
    {
        ensureSessionActive();
        // Graph drilling is the shared drillDown sent with request code 208.
        return drillDown(reqContext, 208);
    }

    /**
     * Drills into a report part. It checks the session, applies the context's state, builds a part
     * request that carries the drill offsets and sends it as request 263. The reply handling
     * matches drillDown: null gives null, a bag gives a node ID, and anything else is an
     * exception.
     */
    public ITotallerNodeID drillReportPart(IDrillReportPartRequestContext reqContext) throws ReportSDKException
    {
        ensureSessionActive();
        if (reqContext == null)
        {
            throw new NullPointerException();
        }
        applyReportStateInfo(reqContext.getReportStateInfo());
        FetchReportPartRequest request = createDrillReportPartRequest(reqContext);
        Object response = sendRequest(263, request);

        if (response == (null))
            return null;

        if (!(response instanceof PropertyBag))
            ReportSDKException.throwReportSDKException(-2147215357, "");

        return toTotallerNodeID((PropertyBag)response);
    }

    /**
     * Copies the reply bag's GroupName and GroupNamePath as strings, and its GroupPath only when
     * that value is an IGroupPath. Missing keys simply leave the node's fields unset.
     * navigateToReportPart reuses this on its own reply bag.
     */
    private ITotallerNodeID toTotallerNodeID(PropertyBag pb)
    {
        TotallerNodeID tnid = new TotallerNodeID();
        Object o = pb.get("GroupName");
        if (o != null)
        {
            tnid.setGroupName(o.toString());
        }
        o = pb.get("GroupNamePath");
        if (o != null)
        {
            tnid.setGroupNamePath(o.toString());
        }
        o = pb.get("GroupPath");
        if ((o != null) && (o instanceof IGroupPath))
        {
            tnid.setGroupPath((IGroupPath)o);
        }
        return tnid;
    }

    /**
     * Writes the exported report to the given stream.
     */
    public void export(IExportOptions exportOptions, IRequestContext reqContext, OutputStream out) throws ReportSDKException
    {
        InputStream in = export(exportOptions, reqContext);
        // The copy runs in 8192-byte chunks until read returns a negative count. The stream is the
        // in-memory one returned by the other export overload, which is where any server error is
        // raised.
        byte[] buffer = new byte[8192];
        try
        {
            for (int n = in.read(buffer); n >= 0; n = in.read(buffer))
            {
                out.write(buffer, 0, n);
            }
        }
        catch (IOException e)
        {
            // An IOException from reading or writing is rethrown as a ReportSDKException that
            // keeps the I/O message. Bytes already written stay in out.
            ReportSDKException.throwReportSDKException(ReportSDKServerError._failed, e.getMessage());
        }
    }

    /**
     * Export checks that the factory is ready, where most viewing calls check for an active
     * session. exportOptions is dereferenced without a null check, so it must not be null. The
     * whole exported document comes back from request 134 as one byte array wrapped in a stream.
     */
    public InputStream export(IExportOptions exportOptions, IRequestContext reqContext) throws ReportSDKException
    {
        checkFactoryReady();
        if (reqContext == null)
        {
            throw new NullPointerException();
        }
        applyReportStateInfo(reqContext.getReportStateInfo());
        FetchReportViewingRequest request = new FetchReportViewingRequest();
        request.setExportFormat(exportOptions.getExportFormatType().value());
        ITotallerNodeID tnid = reqContext.getTotallerNodeID();
        IGroupPath groupPath = null;
        if (tnid != null)
        {
            groupPath = tnid.getGroupPath();
        }
        if (groupPath == null)
        {
            groupPath = new GroupPath();
        }
        request.setGroupPath(groupPath);
        request.setParameterFields(getCurrentParameterFields());
        applySubreportContext(reqContext, request);
        // The format options are cast to IExportFormatOptions, so any other options type fails
        // with ClassCastException.
        request.setExportFormatOptions((IExportFormatOptions)exportOptions.getFormatOptions());
        Object response = sendRequest(134, request);
        if ((response instanceof IByteArray))
        {
            return new ByteArrayInputStream(((IByteArray)response).getBytes());
        }
        ReportSDKException.throwReportSDKException(-2147215357, "");

        return null;
    }

    /**
     * Adds the drill x/y offsets to the ordinary report-part request. Those offsets are the only
     * difference between a drill request and a plain part fetch.
     */
    private FetchReportPartRequest createDrillReportPartRequest(IDrillReportPartRequestContext reqContext) throws ReportSDKException
    {
        if (reqContext == null)
        {
            throw new NullPointerException();
        }
        if (!(reqContext instanceof IDrillReportPartRequestContext))
        {
            throw new ClassCastException();
        }
        FetchReportPartRequest request = createReportPartRequest((IReportPartRequestContext)reqContext);
        if (request == null)
        {
            ReportSDKException.throwReportSDKException(-2147215357, "");
        }
        request.setXOffset(reqContext.getXOffset());
        request.setYOffset(reqContext.getYOffset());
        return request;
    }

    /**
     * Package-private builder for report-part fetches. It copies the bookmark, search direction,
     * page number and page size. Only the first part ID's data context is sent, while all the part
     * names are joined into one semicolon-separated string.
     */
    FetchReportPartRequest createReportPartRequest(IReportPartRequestContext reqContext)
    {
        if (reqContext == null)
        {
            throw new NullPointerException();
        }
        if (!(reqContext instanceof IReportPartRequestContext))
        {
            throw new ClassCastException();
        }
        FetchReportPartRequest request = new FetchReportPartRequest();
        request.setBookmarkDataContext(reqContext.getBookmark());
        request.setSearchForward(reqContext.getIsSearchForward());
        request.setPageN(reqContext.getPageNumber());
        request.setPageSize(reqContext.getPageSize());
        ReportPartIDs reportPartIDs = reqContext.getReportPartIDs();
        // With no part IDs, neither the data context nor the object names are set on the request.
        if ((reportPartIDs != null) && (!(reportPartIDs.isEmpty())))
        {
            int size = reportPartIDs.size();
            final String SEMICOLON = ";";
            IReportPartID reportPartID = reportPartIDs.getReportPartID(0);
            request.setDataContext(reportPartID.getDataContext());
            String reportPartNames = reportPartID.getName();
            for (int i = 1; i < size; ++i)
            {
                String name = reportPartIDs.getReportPartID(i).getName();
                // Empty names after the first are skipped, but the first name is always used. IDs
                // named "A", "" and "B" give "A;B", while IDs named "" and "B" give ";B".
                if (name.length() > 0)
                {
                    reportPartNames = reportPartNames + SEMICOLON;
                    reportPartNames = reportPartNames + name;
                }
            }
            request.setObjectNames(reportPartNames);
        }
        return request;
    }

    /**
     * When the context targets a subreport, this fills the containing page, group path, group
     * name, subreport name and offsets, so the server can locate the subreport inside its parent.
     * Without a subreport context, the request is left as it is.
     */
    private void applySubreportContext(IRequestContext reqContext, FetchReportViewingRequest request)
    {
        ISubreportRequestContext context = reqContext.getSubreportRequestContext();
        if (context != null)
        {
            request.setContainingPageN(context.getPageNumber());
            IGroupPath groupPath = null;
            ITotallerNodeID tnid = context.getTotallerNodeID();
            if (tnid != null)
            {
                groupPath = tnid.getGroupPath();
            }
            if (groupPath == null)
            {
                groupPath = new GroupPath();
            }
            request.setContainingGroupPath(groupPath);
            // The containing group name stays "" when there is no node; otherwise it is whatever
            // the node returns.
            String containingGroupName = "";
            if (tnid != null)
            {
                containingGroupName = tnid.getGroupName();
            }
            request.setContainingGroupName(containingGroupName);
            request.setSubreportName(context.getSubreportName());
            request.setContainingXOffset(context.getXOffset());
            request.setContainingYOffset(context.getYOffset());
        }
    }

    /**
     * Searches for a group by path with request 130 and returns the page number parsed from the
     * reply's digit bytes.
     */
    public int findGroup(IFindGroupRequestContext reqContext) throws ReportSDKException
    {
        ensureSessionActive();
        if (reqContext == null)
        {
            throw new NullPointerException();
        }
        applyReportStateInfo(reqContext.getReportStateInfo());
        FetchReportViewingRequest request = new FetchReportViewingRequest();
        ITotallerNodeID tnid = reqContext.getTotallerNodeID();
        IGroupPath groupPath = null;
        if (tnid != null)
        {
            groupPath = tnid.getGroupPath();
        }
        if (groupPath == null)
        {
            groupPath = new GroupPath();
        }
        request.setGroupPath(groupPath);
        request.setParameterFields(getCurrentParameterFields());
        request.setSearchPath(reqContext.getGroupPath());
        // The page number is requested in RAW format, and the reply is read by parseIntFromBytes.
        request.setFetchPageNumberFormat(FetchPageNumberFormat.RAW);
        applySubreportContext(reqContext, request);
        Object response = sendRequest(130, request);
        if (response instanceof IByteArray)
        {
            return parseIntFromBytes((IByteArray)response);
        }
        ReportSDKException.throwReportSDKException(-2147215357, "");

        return 0;
    }

    private IParameterField findParameterField(IField param)
    {
        IParameterField paramField = (IParameterField)param;
        String reportName = paramField.getReportName();
        IParameterField pField;
        if (reportName.length() > 0)
        {
            pField = (IParameterField)((IClone)paramField).clone(true);
        }
        else
        {
            String name = param.getFormulaForm();
            ParameterFieldController ctlr = dataDefController.getParameterFieldController();
            Fields fields = dataDefController.getDataDefinition().getParameterFields();
            int index = fields.find(name, FieldDisplayNameType.formulaName, getLocale());
            pField = (IParameterField)fields.getField(index);
        }
        return pField;
    }

    /**
     * Searches for text from the given page with request 132. Like findGroup, it parses the
     * resulting page number from the reply's digit bytes.
     */
    public int findText(IFindTextRequestContext reqContext) throws ReportSDKException
    {
        ensureSessionActive();
        if (reqContext == null)
        {
            throw new NullPointerException();
        }
        applyReportStateInfo(reqContext.getReportStateInfo());
        FetchReportViewingRequest request = new FetchReportViewingRequest();
        ITotallerNodeID tnid = reqContext.getTotallerNodeID();
        IGroupPath groupPath = null;
        if (tnid != null)
        {
            groupPath = tnid.getGroupPath();
        }
        if (groupPath == null)
        {
            groupPath = new GroupPath();
        }
        request.setGroupPath(groupPath);
        request.setParameterFields(getCurrentParameterFields());
        request.setPageN(reqContext.getPageNumber());
        request.setSearchString(reqContext.getText());
        request.setFetchPageNumberFormat(FetchPageNumberFormat.RAW);
        applySubreportContext(reqContext, request);
        Object response = sendRequest(132, request);
        if (response instanceof IByteArray)
        {
            return parseIntFromBytes((IByteArray)response);
        }
        ReportSDKException.throwReportSDKException(-2147215357, "");

        return 0;
    }

    void handleEvent(ActionPhase phase, EventObject event) throws ReportSDKException
    {
    }

    public String getClassFactoryName()
    {
        return "com.dranetor.sdk.occa.report.application.RASReportSourceFactory";
    }

    /**
     * Splits the options' initial part name on ";" and gives every resulting ID the same initial
     * data context. "Chart1;Table2" yields two IDs. StringTokenizer skips empty tokens, so "A;;B"
     * also yields two. The method returns null when there are no options or the name is null or
     * empty.
     */
    public ReportPartIDs getInitialReportPart() throws ReportSDKException
    {
        ensureSessionActive();
        if (reportOptions != null)
        {
            String reportPartName = reportOptions.getInitialReportPartName();
            if (reportPartName != null && reportPartName.length() > 0)
            {
                ReportPartIDs allPartIDs = new ReportPartIDs();
                StringTokenizer strTok = new StringTokenizer(reportPartName, ";");
                while (strTok.hasMoreTokens())
                {
                    ReportPartID rptPartId = new ReportPartID();
                    rptPartId.setName(strTok.nextToken());
                    rptPartId.setDataContext(reportOptions.getInitialDataContext());
                    allPartIDs.add(rptPartId);
                }
                return allPartIDs;
            }
        }
        return null;
    }

    /**
     * The context is ignored; the result is always the same as getInitialReportPart's.
     */
    public ReportPartIDs getInitialReportPartEx(IRequestContextBase context) throws ReportSDKExceptionBase
    {
        return getInitialReportPart();
    }

    /**
     * Asks the server for the last page number with request 131 and parses it, in RAW format, from
     * the reply's digit bytes.
     */
    public int getLastPageNumber(IRequestContext reqContext) throws ReportSDKException
    {
        ensureSessionActive();
        if (reqContext == null)
        {
            throw new NullPointerException();
        }
        applyReportStateInfo(reqContext.getReportStateInfo());
        FetchReportViewingRequest request = new FetchReportViewingRequest();
        ITotallerNodeID tnid = reqContext.getTotallerNodeID();
        IGroupPath groupPath = null;
        if (tnid != null)
        {
            groupPath = tnid.getGroupPath();
        }
        if (groupPath == null)
        {
            groupPath = new GroupPath();
        }
        request.setGroupPath(groupPath);
        request.setParameterFields(getCurrentParameterFields());
        request.setFetchPageNumberFormat(FetchPageNumberFormat.RAW);
        applySubreportContext(reqContext, request);
        Object resultObj = sendRequest(131, request);
        if (resultObj instanceof IByteArray)
        {
            return parseIntFromBytes((IByteArray)resultObj);
        }
        ReportSDKException.throwReportSDKException(-2147215357, "");

        return 0;
    }

    /**
     * Fetches one page with request 128, passing the client's capability so the server can shape
     * the returned bytes. Those bytes are wrapped in a stream.
     */
    public InputStream getPage(IPageRequestContext pageReqContext) throws ReportSDKException
    {
        ensureSessionActive();
        if (pageReqContext == null)
        {
            throw new NullPointerException();
        }
        applyReportStateInfo(pageReqContext.getReportStateInfo());
        FetchReportViewingRequest request = new FetchReportViewingRequest();

        ITotallerNodeID tnid = pageReqContext.getTotallerNodeID();
        IGroupPath groupPath = null;
        if (tnid != null)
        {
            groupPath = tnid.getGroupPath();
        }
        if (groupPath == null)
        {
            groupPath = new GroupPath();
        }
        request.setGroupPath(groupPath);

        request.setParameterFields(getCurrentParameterFields());
        request.setPageN(pageReqContext.getPageNumber());
        applySubreportContext(pageReqContext, request);
        request.setClientCapability(pageReqContext.getClientCapability());
        Object response = sendRequest(128, request);
        if ((response instanceof IByteArray))
        {
            return new ByteArrayInputStream(((IByteArray)response).getBytes());
        }
        ReportSDKException.throwReportSDKException(-2147215357, "");

        return null;
    }

    /**
     * Returns null when either the controller or its data definition is missing, and the viewing
     * requests then carry null parameter fields.
     */
    private Fields getCurrentParameterFields()
    {
        Fields ret = null;
        if (dataDefController != null)
        {
            IDataDefinition dd = dataDefController.getDataDefinition();
            if (dd != null)
            {
                ret = dd.getParameterFields();
            }
        }
        return ret;
    }

    /**
     * Applies the request's state without a session check, then asks the database controller for
     * the logon infos the prompt needs. The result is cloned with clone(true) before it is
     * returned. Both databaseController and dataDefController must be set.
     */
    public ConnectionInfos getPromptDatabaseLogOnInfos(IPromptingRequestInfo reqInfo) throws ReportSDKException
    {
        if (reqInfo != null)
        {
            IReportStateInfo si = reqInfo.getReportStateInfo();
            applyReportStateInfo(si);
        }
        PropertyBag reqBag = buildPromptBag(reqInfo);
        return (ConnectionInfos)databaseController.getConnectionInfos(reqBag).clone(true);
    }

    /**
     * Applies the request's state, then asks the parameter field controller for the fields to
     * prompt for and returns them cloned with clone(true).
     */
    public Fields getPromptParameterFields(IPromptingRequestInfo reqInfo) throws ReportSDKException
    {
        try
        {
            if (reqInfo != null)
            {
                IReportStateInfo si = reqInfo.getReportStateInfo();
                applyReportStateInfo(si);
            }
        }
        catch (ReportSDKParameterFieldException ex) {}
        PropertyBag reqBag = buildPromptBag(reqInfo);
        ParameterFieldController pfCtlr = dataDefController.getParameterFieldController();
        return (Fields)pfCtlr.getParameterFields(reqBag).clone(true);
    }

    /**
     * Package-private helper shared by both prompt queries. Without request info it defaults to
     * All=false and IncludeOndemandSubreport=true. A null report name becomes "", which targets
     * the main report.
     */
    PropertyBag buildPromptBag(IPromptingRequestInfo reqInfo)
    {
        PropertyBag reqBag = new PropertyBag();
        boolean all = false;
        String reportName = null;
        boolean incSubreports = true;
        if (reqInfo != null)
        {
            all = reqInfo.getAll();
            incSubreports = reqInfo.getIncludeOndemandSubreport();
            reportName = reqInfo.getReportName();
        }
        if (reportName == null)
        {
            reportName = "";
        }
        reqBag.put("All", (all) ? Boolean.TRUE : Boolean.FALSE);
        reqBag.put("IncludeOndemandSubreport", (incSubreports) ? Boolean.TRUE : Boolean.FALSE);
        reqBag.put("ReportName", reportName);

        return reqBag;
    }

    /**
     * Builds a ReportInfo in two parts. The state part holds the logon infos and parameter fields
     * for the whole report, subreports included, plus the record filter text. The page size comes
     * from request 267, sent with no payload.
     */
    public ReportInfo getReportInfo(IRequestContextBase reqContext) throws ReportSDKException
    {
        ReportStateInfo stateInfo = new ReportStateInfo();
        ReportInfo ret = new ReportInfo();
        PromptingRequestInfo reqInfo = new PromptingRequestInfo();

        reqInfo.setAll(true);
        reqInfo.setIncludeOndemandSubreport(true);
        reqInfo.setReportName("");
        ConnectionInfos cis = getPromptDatabaseLogOnInfos((IPromptingRequestInfo)reqInfo);
        Fields pfs = getPromptParameterFields((IPromptingRequestInfo)reqInfo);
        stateInfo.setDatabaseLogOnInfos(cis);
        stateInfo.setParameterFields(pfs);
        String recFilter = dataDefController.getDataDefinition().getRecordFilter().computeText();
        stateInfo.setSelectionFormula(recFilter);
        ret.setReportStateInfo(stateInfo);
        Object o = sendRequest(267, null);
        if (o instanceof PropertyBag)
        {
            PropertyBag pb = (PropertyBag)o;
            // PageWidth and PageHeight must both be present as Integers; a missing key fails with
            // NullPointerException and another type fails with ClassCastException.
            int pageW = ((Integer)pb.get("PageWidth")).intValue();
            int pageH = ((Integer)pb.get("PageHeight")).intValue();
            ret.setPageWidth(pageW);
            ret.setPageHeight(pageH);
        }
        else
        {
            ReportSDKException.throwReportSDKException(-2147215357, "");
        }
        return ret;
    }

    /**
     * Fetches report parts with request 262, using the shared part request plus the client
     * capability, and returns the reply bytes as a stream.
     */
    public InputStream getReportParts(IReportPartRequestContext reqContext) throws ReportSDKException
    {
        ensureSessionActive();
        if (reqContext == null)
        {
            throw new NullPointerException();
        }
        applyReportStateInfo(reqContext.getReportStateInfo());
        FetchReportPartRequest request = createReportPartRequest(reqContext);
        request.setClientCapability(reqContext.getClientCapability());
        Object response = sendRequest(262, request);
        if ((response instanceof IByteArray))
        {
            return new ByteArrayInputStream(((IByteArray)response).getBytes());
        }
        ReportSDKException.throwReportSDKException(-2147215357, "");

        return null;
    }

    /**
     * Fetches a branch of the group tree with request 129. It sends the root group path, an
     * optional per-level node limit, the number of levels below the root and the starting child.
     */
    public InputStream getTotaller(ITotallerRequestContext reqContext) throws ReportSDKException
    {
        ensureSessionActive();
        if (reqContext == null)
        {
            throw new NullPointerException();
        }
        applyReportStateInfo(reqContext.getReportStateInfo());
        FetchReportViewingRequest request = new FetchReportViewingRequest();
        ITotallerNodeID tnid = reqContext.getTotallerNodeID();
        IGroupPath groupPath = null;
        if (tnid != null)
        {
            groupPath = tnid.getGroupPath();
        }
        if (groupPath == null)
        {
            groupPath = new GroupPath();
        }
        request.setGroupPath(groupPath);
        request.setParameterFields(getCurrentParameterFields());
        request.setTotallerBranch(reqContext.getRootGroupPath());
        ArrayList maxNodeCounts = reqContext.getMaxNodeCounts();
        if ((maxNodeCounts != null) && (maxNodeCounts.size() > 0))
        {
            GroupPath maxNodes = new GroupPath();
            int size = maxNodeCounts.size();
            for (int i = 0; i < size; ++i)
            {
                // Each max-node count must be a Number, or this cast fails. The counts are carried
                // to the server as a GroupPath.
                maxNodes.add((Number)maxNodeCounts.get(i));
            }
            request.setMaxNodes((IGroupPath)maxNodes);
        }
        request.setNumberOfLevelPastRoot(reqContext.getNumberLevelsPastRoot());
        request.setStartChildNumber(reqContext.getStartingChildNumber());
        applySubreportContext(reqContext, request);
        Object result = sendRequest(129, request);
        if ((result instanceof IByteArray))
        {
            return new ByteArrayInputStream(((IByteArray)result).getBytes());
        }
        ReportSDKException.throwReportSDKException(-2147215357, "");

        return null;
    }

    /**
     * The context may be null, in which case no state is applied. Request 273 has no payload; a
     * null reply gives null, and any other reply is cast to Alerts.
     */
    public Alerts getTriggeredAlerts(IRequestContext reqContext) throws ReportSDKException
    {
        ensureSessionActive();
        applyReportStateInfo(reqContext == null ? null : reqContext.getReportStateInfo());
        Object alertObj = sendRequest(273, null);
        if (alertObj == null)
        {
            return null;
        }
        return (Alerts)alertObj;
    }

    public void loadState(String savedContext)
    {
    }

    /**
     * The given logon infos replace the database controller's. The caller passes only non-empty
     * collections.
     */
    private void applyConnectionInfos(ConnectionInfos reqConnInfos) throws ReportSDKException
    {
        databaseController.setConnectionInfos(reqConnInfos);
    }

    /**
     * Maps a record to its page with request 161, and fails with a server exception when no remote
     * agent is set. A null search context path becomes an empty GroupPath, while the page group
     * path is passed on as given.
     */
    public DestinationPageInfo mapRecordToPage(IGroupPath searchContextGroupPath, int recordKey, IGroupPath pageGroupPath, String searchFormula) throws ReportSDKException
    {
        ensureSessionActive();
        if (getRemoteAgent() == null)
        {
            ReportSDKServerException.throwReportSDKServerException(-2147217387, SDKResourceManager.getString("Error_RemoteAgentNotSet", getLocale()));
        }
        SearchReportRecordRequest request = new SearchReportRecordRequest();
        request.setRequestID(RequestID.searchReportRecordRequest);
        if (searchContextGroupPath == null)
        {
            searchContextGroupPath = new GroupPath();
        }
        request.setSearchContextGroupPath(searchContextGroupPath);
        request.setGroupPath(pageGroupPath);
        request.setRecordKey(recordKey);
        request.setSearchFormula(searchFormula);
        Object result = null;
        // The reply is cast to SearchReportRecordResult. A null reply gives page -1, section -1,
        // no group path and no full match.
        SearchReportRecordResult r = (SearchReportRecordResult)sendRequest(161, request);
        DestinationPageInfo ret;
        if (r != null)
        {
            ret = new DestinationPageInfo(r.getPageNumber(), r.getSectionNumber(), r.getGroupPath(), r.getFullMatch());
        }
        else
        {
            ret = new DestinationPageInfo(-1, -1, null, false);
        }
        return ret;
    }

    /**
     * Both the request and its report part are dereferenced without checks. The part's name and
     * data context go out in a bag as request 271. The reply bag supplies the page number, the
     * section number and the drill-down node through toTotallerNodeID.
     */
    public IReportPartNavigationResult navigateToReportPart(IReportPartNavigationRequestContext request) throws ReportSDKException
    {
        ensureSessionActive();
        applyReportStateInfo(request.getReportStateInfo());
        PropertyBag bag = new PropertyBag();
        IReportPartID id = request.getReportPart();
        bag.put("ObjectName", id.getName());
        bag.put("DataContext", id.getDataContext());
        Object response = sendRequest(271, bag);
        if (response == (null))
            return null;

        if (!(response instanceof PropertyBag))
            ReportSDKException.throwReportSDKException(-2147215357, "");

        PropertyBag resultBag = (PropertyBag)response;
        IReportPartNavigationResult ret = new ReportPartNavigationResult();
        ret.setPageNumber((Integer)resultBag.get("PageNumber"));
        ret.setSectionNumber((Integer)resultBag.get("SectionNumber"));
        ret.setDrillDownContext(toTotallerNodeID(resultBag));
        return ret;
    }

    /**
     * The session check in prepareRefresh runs first, then the rowset controller refreshes, so
     * setRowsetController must have been called.
     */
    public void refresh() throws ReportSDKException
    {
        prepareRefresh();
        rowsetController.refresh();
    }

    public String saveState()
    {
        return null;
    }

    /**
     * Starts prompting on the server (request 285) with the units to prompt for, the provider of
     * their values and the options; the reply bag holds the first result under "Result".
     */
    public IPromptingResult startPrompting(IPromptingUnits units, IPromptingInfoProvider infoProvider, IPromptingOption option) throws PromptingException
    {
        PropertyBag spReqObj = new PropertyBag();
        spReqObj.put("Units", units);
        spReqObj.put("InfoProvider", infoProvider);
        spReqObj.put("Option", option);
        return sendPromptingRequest(285, spReqObj, 15001, "Error_StartPromptingFail");
    }

    /**
     * Hands the user's answers to the server (request 286); the reply bag holds the next result
     * under "Result".
     */
    public IPromptingResult processPrompting(IPromptingFeedback feedback) throws PromptingException
    {
        PropertyBag spReqObj = new PropertyBag();
        spReqObj.put("Feedback", feedback);
        return sendPromptingRequest(286, spReqObj, 15002, "Error_ProcessPromptingFail");
    }

    /**
     * A reply without a result, or a failed request, is a PromptingException with the given code
     * (the request's own message when it has one).
     */
    private IPromptingResult sendPromptingRequest(int requestId, PropertyBag request, int errorCode, String errorKey) throws PromptingException
    {
        try
        {
            Object spUnk = sendRequest(requestId, request);
            if (spUnk instanceof PropertyBag)
            {
                Object spDisp = ((PropertyBag)spUnk).get("Result");
                if (spDisp instanceof IPromptingResult)
                {
                    return (IPromptingResult)spDisp;
                }
            }
            PromptingException.throwPromptingException(errorCode, SDKResourceManager.getString(errorKey, getLocale()));
        }
        catch (ReportSDKException e)
        {
            String msg = e.getLocalizedMessage();
            if (null == msg || msg.length() == 0)
            {
                msg = SDKResourceManager.getString(errorKey, getLocale());
            }
            PromptingException.throwPromptingException(errorCode, msg, e);
        }
        return null;
    }

    /**
     * The report client document this source belongs to. The document attaches the controllers it
     * hands this source, not the source itself, so it is the data definition controller's.
     */
    private ReportClientDocument getReportClientDocument()
    {
        ClientDocument document = getAttachedDocument();
        if (document == null && dataDefController != null)
        {
            document = dataDefController.getAttachedDocument();
        }
        return (ReportClientDocument)document;
    }

    /**
     * Needs a ready factory and a remote agent with a security context; the rights are read from
     * that context.
     */
    public int getUserRights() throws ReportSDKException
    {
        checkFactoryReady();
        return getRemoteAgent().getSecurityContext().getUserRights();
    }

    /**
     * Title lookup order: the security context's title, then the document's summary title, then the
     * file name of a ".rpt" path (scheme and folders stripped, extension kept).
     */
    public String getReportTitle() throws ReportSDKException
    {
        checkFactoryReady();
        String title = getRemoteAgent().getSecurityContext().getRptInfoObjectTitle();
        if (null == title || title.length() == 0)
        {
            ReportClientDocument document = getReportClientDocument();
            if (document == null)
            {
                // Without a document, the security context's title is returned even when it is
                // null or empty.
                return title;
            }
            title = document.getReportDocument().getSummaryInfo().getTitle();
            if (null == title || title.length() == 0)
            {
                PropertyBag fileUID = document.UID();
                String docPath = (null != fileUID) ? fileUID.getStringValue("path") : null;
                if (null != docPath && docPath.endsWith(".rpt"))
                {
                    if (docPath.startsWith(ClientDocument.URIPROTOCAL_RASSDK))
                    {
                        docPath = docPath.substring(ClientDocument.URIPROTOCAL_RASSDK.length());
                    }
                    else if (docPath.startsWith(ClientDocument.URIPROTOCAL_RAS))
                    {
                        docPath = docPath.substring(ClientDocument.URIPROTOCAL_RAS.length());
                    }
                    // If the platform separator is missing from the path, "/" is tried instead.
                    // For example, with separator "\" the path "reports/sales.rpt" yields
                    // "sales.rpt". A path with neither separator is kept whole.
                    String separator = java.io.File.separator;
                    int index = docPath.lastIndexOf(separator);
                    if (index < 0)
                    {
                        separator = "/";
                        index = docPath.lastIndexOf(separator);
                    }
                    if (index >= 0)
                    {
                        docPath = docPath.substring(index + separator.length());
                    }
                    title = docPath;
                }
            }
        }
        return title;
    }

    /**
     * The export formats the server offers (request 351).
     */
    public ExportOptionsList getAvailableExportFormats() throws ReportSDKExceptionBase
    {
        // Request 351 is sent with no payload; any reply that is not an ExportOptionsList raises
        // an exception.
        Object resObj = sendRequest(351, null);
        if (!(resObj instanceof ExportOptionsList))
        {
            ReportSDKException.throwReportSDKException(-2147215357, "");
        }
        return (ExportOptionsList)resObj;
    }

    public Locale getProductLocale()
    {
        return getLocale();
    }

    /**
     * The viewing locale of the session's security context; the product locale without an agent.
     */
    public Locale getPreferredViewingLocale()
    {
        if (getRemoteAgent() == null || getRemoteAgent().getSecurityContext().getPreferredViewingLocale() == null)
        {
            return getLocale();
        }
        return getRemoteAgent().getSecurityContext().getPreferredViewingLocale();
    }

    /**
     * The export information of a format (request 403); null when the reply has none.
     */
    public String getExportInfo(IGetExportInfoRequestContext context) throws ReportSDKException
    {
        // Sends the export format name and info type as request 403, applying state and any
        // subreport context but checking no session. The ExportInfo value is cast to String.
        if (null == context)
        {
            throw new NullPointerException();
        }
        applyReportStateInfo(context.getReportStateInfo());
        FetchReportViewingRequest request = new FetchReportViewingRequest();
        request.setExportFormatName(context.getExportFormatName());
        request.setExportInfoType(context.getExportInfoType());
        applySubreportContext(context, request);
        Object result = sendRequest(403, request);
        if (!(result instanceof PropertyBag))
        {
            ReportSDKException.throwReportSDKException(-2147215357, "");
        }
        return (String)((PropertyBag)result).get("ExportInfo");
    }

    public IReportDocument getReportDocument(IRequestContextBase context, String subreportName) throws ReportSDKException
    {
        // The context and subreportName are ignored, so the main report's document, or null
        // without a client document, is returned.
        ReportClientDocument document = getReportClientDocument();
        return (document == null) ? null : document.getReportDocument();
    }

    /**
     * A non-empty subreport name selects that subreport's database, else the main report's.
     */
    public IDatabase getDatabase(IRequestContextBase context, String subreportName) throws ReportSDKException
    {
        ReportClientDocument document = getReportClientDocument();
        if (document == null)
        {
            return null;
        }
        if (null != subreportName && subreportName.length() > 0)
        {
            // The named subreport is looked up through the document's subreport controller, and
            // that subreport's own report document supplies the database.
            return document.getSubreportController().getSubreport(subreportName).getReportDocument().getDatabase();
        }
        return document.getReportDocument().getDatabase();
    }

    public IStrings getSubReportNames() throws ReportSDKException
    {
        // Gives null when no client document can be found, otherwise the names from the document's
        // subreport controller.
        ReportClientDocument document = getReportClientDocument();
        return (document == null) ? null : document.getSubreportController().getSubreportNames();
    }

    /**
     * False when the document, its report document or its definition is missing.
     */
    public boolean getIsRPTR() throws ReportSDKExceptionBase
    {
        ReportClientDocument document = getReportClientDocument();
        IReportDocument reportDocument = (document == null) ? null : document.getReportDocument();
        if (reportDocument == null || reportDocument.getReportDefinition() == null)
        {
            return false;
        }
        return reportDocument.getReportDefinition().getRptrReportFlag();
    }

    /**
     * Whether prompting asks for all parameters, not only those without values.
     */
    public boolean isGetAllParameters()
    {
        return getAllParameters;
    }

    public void setIsGetAllParameters(boolean getAllParameters)
    {
        this.getAllParameters = getAllParameters;
    }

    /**
     * Whether single sign-on is refused for this source's database logons.
     */
    public boolean forbidSingleSignOn()
    {
        return forbidSingleSignOn;
    }

    public void setForbidSingleSignOn(boolean forbidSingleSignOn)
    {
        this.forbidSingleSignOn = forbidSingleSignOn;
    }

    /**
     * Applies the context's report state, then sends the request; the whole result comes back.
     */
    public ResultInfo sendRequest(IRequestContextBase context, RequestID requestID, IXMLSerializable request) throws ReportSDKException
    {
        // Unlike the private two-argument form, this one does not check the result code, so
        // failures come back inside the ResultInfo for the caller to inspect. The context must not
        // be null.
        applyReportStateInfo(context.getReportStateInfo());
        return sendRequest(requestID.value(), 0, request);
    }

    /**
     * A refresh is a request: the report source must be able to make one.
     */
    private void prepareRefresh() throws ReportSDKException
    {
        ensureSessionActive();
    }

    /**
     * Passes 0 as the second argument and keeps only the result object of the reply; a failed
     * reply throws the server's error.
     */
    private Object sendRequest(int flags, IXMLSerializable requestObj) throws ReportSDKException
    {
        // The flags argument is the request code, and 0 is always passed as the second argument.
        ResultInfo result = sendRequest(flags, 0, requestObj);
        if (ResultCodes.isFailed(result.getResultCode()))
        {
            ServerErrors.throwForResult(result, getLocale());
        }
        return result.getResultObj();
    }

    void setDatabaseController(DatabaseController controller)
    {
        databaseController = controller;
    }

    void setDataDefController(DataDefController controller)
    {
        dataDefController = controller;
    }

    /**
     * Sets each field's current values by report name and field name, wrapping the values in a
     * one-element Object array. It keeps going after a failure and rethrows only the first
     * exception once every field has been tried. With three fields where the second and third
     * fail, the first is set and the second's exception is thrown.
     */
    private void applyParameterFields(Fields fields) throws ReportSDKException
    {
        ReportSDKException exception = null;
        ParameterFieldController ctlr = dataDefController.getParameterFieldController();
        int size = fields.size();
        for (int i = 0; i < size; ++i)
        {
            IParameterField fld = (IParameterField)fields.getField(i);
            Object[] vals = { fld.getCurrentValues() };
            String rpt = fld.getReportName();
            try
            {
                ctlr.setCurrentValues(rpt, fld.getName(), vals);
            }
            catch (ReportSDKException e)
            {
                if (exception == null)
                {
                    exception = e;
                }
            }
        }
        if (exception != null)
        {
            throw exception;
        }
    }

    public void setReportOptions(IReportOptions reportOptions)
    {
        this.reportOptions = reportOptions;
    }

    /**
     * A null state does nothing. Any non-null state reads the record filter, so dataDefController
     * must be set. The parts are applied in order: logon infos, selection formula, view-time
     * selection formula and parameter values. An exception in one part stops the later parts.
     */
    private void applyReportStateInfo(IReportStateInfo reqStateInfo) throws ReportSDKException
    {
        if (reqStateInfo == null)
        {
            return;
        }
        ConnectionInfos reqConnInfos = reqStateInfo.getDatabaseLogOnInfos();
        if ((reqConnInfos != null) && (reqConnInfos.size() > 0))
        {
            applyConnectionInfos(reqConnInfos);
        }
        String reqSelFmla = reqStateInfo.getSelectionFormula();
        String curSelFmla = dataDefController.getDataDefinition().getRecordFilter().computeText();
        boolean isSelFmlaChanged = false;
        // The selection formula is replaced only when the request supplies one that differs
        // ignoring case from the current filter text. "{a} = 1" against "{A} = 1" counts as
        // unchanged, while "" against a non-empty filter counts as changed and sets an empty
        // formula.
        if (reqSelFmla != null)
        {
            if (curSelFmla == null)
            {
                isSelFmlaChanged = true;
            }
            else if (!(reqSelFmla.equalsIgnoreCase(curSelFmla)))
            {
                isSelFmlaChanged = true;
            }
        }
        if (isSelFmlaChanged)
        {
            FilterController selFmlaController = dataDefController.getRecordFilterController();
            IFilter reqSelFmlaFilter = new Filter();
            reqSelFmlaFilter.setFreeEditingText(reqSelFmla);
            selFmlaController.modify(reqSelFmlaFilter);
        }
        String reqViewTimeSelFmla = reqStateInfo.getViewTimeSelectionFormula();
        // Unlike the record selection, the view-time formula is applied whenever it is non-null,
        // with no comparison to the current text. It goes to the filter controller of kind OTHER.
        if (reqViewTimeSelFmla != null)
        {
            FilterController viewTimeSelFmlaController = dataDefController.getFilterController(FilterKind.OTHER);
            IFilter reqViewTimeSelFmlaFilter = new Filter();
            reqViewTimeSelFmlaFilter.setFreeEditingText(reqViewTimeSelFmla);
            viewTimeSelFmlaController.modify(reqViewTimeSelFmlaFilter);
        }
        Fields reqParamFields = reqStateInfo.getParameterFields();
        // An empty parameter list is treated like a missing one and changes nothing.
        if ((reqParamFields != null) && (reqParamFields.size() > 0))
        {
            applyParameterFields(reqParamFields);
        }
    }

    void setRowsetController(RowsetController controller)
    {
        rowsetController = controller;
    }

    public Object getDocument()
    {
        return null;
    }

    public PropertyBag getServerCapabilities() throws ReportSDKException
    {
        return null;
    }

    public void setReportSourceFactory(Object factory)
    {
    }

    public Object newReportSource(Object obj, Locale locale) throws ReportSDKExceptionBase
    {
        return null;
    }
}
