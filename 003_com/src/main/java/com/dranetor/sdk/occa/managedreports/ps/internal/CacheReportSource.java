/*
 * Serves report pages, totallers, report parts, drill and search results, exports, parameter
 * prompting and rowsets by turning each SDK call into a numbered page server request. A typical
 * call first creates the requester lazily, then builds a CacheServerRequest with its own request
 * key. It copies the caller's report state into the request through applyReportState and sends it
 * through sendRequest2, which turns server error codes into exceptions. The answer is read from
 * fields of the returned ReportData. The last applied report state, the server's group sort list
 * and gathered prompting units are kept on the instance and reused by later calls, and
 * externalization saves enough to rebuild the requester after deserialization.
 */
package com.dranetor.sdk.occa.managedreports.ps.internal;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.dranetor.client.helper.SDKResourceManager;
import com.dranetor.enterprise.ocaframework.ServiceMgrFactory;
import com.dranetor.proxy.remoteagent.ResultInfo;
import com.dranetor.proxy.remoteagent.RowsetRequest;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.exception.SDKServerException;
import com.dranetor.sdk.occa.report.reportsource.IReportSourceRowsetProvider;
import com.dranetor.sdk.occa.report.application.AbstractRowsetCursor;
import com.dranetor.sdk.occa.report.application.RowsetProcessor;
import com.dranetor.sdk.occa.report.application.RowsetProcessorHost;
import com.dranetor.sdk.occa.report.data.Alerts;
import com.dranetor.sdk.occa.report.data.ConnectionInfo;
import com.dranetor.sdk.occa.report.data.ConnectionInfoKind;
import com.dranetor.sdk.occa.report.data.ConnectionInfos;
import com.dranetor.sdk.occa.report.data.FieldValueType;
import com.dranetor.sdk.occa.report.data.Fields;
import com.dranetor.sdk.occa.report.data.GroupPath;
import com.dranetor.sdk.occa.report.data.IConnectionInfo;
import com.dranetor.sdk.occa.report.data.ICursor;
import com.dranetor.sdk.occa.report.data.IGroupPath;
import com.dranetor.sdk.occa.report.data.IParameterField;
import com.dranetor.sdk.occa.report.data.IParameterFieldDiscreteValue;
import com.dranetor.sdk.occa.report.data.IParameterFieldRangeValue;
import com.dranetor.sdk.occa.report.data.IRowset;
import com.dranetor.sdk.occa.report.data.IRowsetMetaData;
import com.dranetor.sdk.occa.report.data.ParameterDefaultValueDisplayType;
import com.dranetor.sdk.occa.report.data.ParameterField;
import com.dranetor.sdk.occa.report.data.ParameterFieldDiscreteValue;
import com.dranetor.sdk.occa.report.data.ParameterFieldRangeValue;
import com.dranetor.sdk.occa.report.data.ParameterValueRangeKind;
import com.dranetor.sdk.occa.report.data.RangeValueBoundType;
import com.dranetor.sdk.occa.report.data.RowsetMetaData;
import com.dranetor.sdk.occa.report.data.SortDirection;
import com.dranetor.sdk.occa.report.data.Values;
import com.dranetor.sdk.occa.report.definition.IReportPartID;
import com.dranetor.sdk.occa.report.definition.ReportPartID;
import com.dranetor.sdk.occa.report.definition.ReportPartIDs;
import com.dranetor.sdk.occa.report.exportoptions.IExportOptions;
import com.dranetor.sdk.occa.report.exportoptions.IPageBasedExportFormatOptions;
import com.dranetor.sdk.occa.report.lib.PropertyBag;
import com.dranetor.sdk.occa.report.lib.ReportSDKException;
import com.dranetor.sdk.occa.report.lib.ReportSDKLogonException;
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
import com.dranetor.sdk.occa.report.reportsource.ISortInfo;
import com.dranetor.sdk.occa.report.reportsource.ISubreportRequestContext;
import com.dranetor.sdk.occa.report.reportsource.ITotallerNodeID;
import com.dranetor.sdk.occa.report.reportsource.ITotallerRequestContext;
import com.dranetor.sdk.occa.report.reportsource.ParameterShowOnPanelOption;
import com.dranetor.sdk.occa.report.reportsource.PromptingRequestInfo;
import com.dranetor.sdk.occa.report.reportsource.ReportInfo;
import com.dranetor.sdk.occa.report.reportsource.ReportPartNavigationResult;
import com.dranetor.sdk.occa.report.reportsource.ReportStateInfo;
import com.dranetor.sdk.occa.report.reportsource.SearchMode;
import com.dranetor.sdk.occa.report.reportsource.SortInfo;
import com.dranetor.sdk.occa.report.reportsource.SortInfos;
import com.dranetor.sdk.occa.report.reportsource.TotallerNodeID;
import com.dranetor.sdk.occa.security.internal.ISecuritySession;
import com.dranetor.sdk.prompting.IPromptEngine;
import com.dranetor.sdk.prompting.IPromptingFeedback;
import com.dranetor.sdk.prompting.IPromptingHTMLFeedback;
import com.dranetor.sdk.prompting.IPromptingHTMLRenderOption;
import com.dranetor.sdk.prompting.IPromptingInfoProvider;
import com.dranetor.sdk.prompting.IPromptingOption;
import com.dranetor.sdk.prompting.IPromptingRenderOption;
import com.dranetor.sdk.prompting.IPromptingResolveUnits;
import com.dranetor.sdk.prompting.IPromptingResult;
import com.dranetor.sdk.prompting.IPromptingUnits;
import com.dranetor.sdk.prompting.PromptingException;
import com.dranetor.sdk.prompting.PromptingUnits;
import com.dranetor.sdk.prompting.report.PromptingInfoProvider;
import com.dranetor.sdk.prompting.report.PromptingInfoProviderFactory;
import com.dranetor.sdk.prompting.report.Util;
import com.dranetor.xml.serialization.IXMLSerializable;
import com.dranetor.xml.serialization.SaveOption;
import com.dranetor.xml.serialization.XMLObjectSerializer;

import java.io.ByteArrayInputStream;
import java.io.Externalizable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.io.StringReader;
import java.io.StringWriter;
import java.sql.Time;
import java.text.MessageFormat;
import java.text.NumberFormat;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;

/**
 * Acts as report source, prompt engine and rowset processor host at once. The rowset host methods
 * route batch fetches back into the same request pipeline, so rowsets are fetched with the report
 * state that page requests also store and send.
 */
public class CacheReportSource
implements IReportSource, IAdvancedReportSource, IPromptEngine, IRequestTracing, Externalizable, RowsetProcessorHost, IReportSourceRowsetProvider
{
    // logger
    private static final ILogger log = LoggerManager.getLogger("com.dranetor.sdk.occa.managedreports.ps.internal.CacheReportSource");

    /**
     * Used both when joining report part names for a request and when splitting the name list the
     * server returns. A name that itself contains this character cannot be told apart from two
     * names.
     */
    private static final char PART_SEPARATOR = ';';

    /**
     * One locale backs getLocale, getProductLocale, every message lookup and requester creation.
     * Set it before the first request, because the requester is built once with the value current
     * at that moment.
     */
    private java.util.Locale locale = java.util.Locale.getDefault();
    /**
     * Created on first use by initRequester and not replaced afterwards, since initRequester only
     * assigns it while it is null. Every server round trip in sendRequest2 goes through it.
     */
    private IPageServerRequester requester = null;
    /**
     * Zero means no tracing id has been set; initRequester only hands values above zero to a
     * requester it creates.
     */
    private int requestTracingId = 0;
    /**
     * Opaque key handed to the requester factory. loadState sets it, and saveState refreshes it
     * from the live requester before returning it.
     */
    private java.lang.String state = null;
    /**
     * Holds an Integer or a String depending on which constructor was used, and is passed as is to
     * the requester factory and into the serialized table.
     */
    private java.lang.Object reportId = null;
    /**
     * The session also supplies the preferred viewing locale and the logon token placed on
     * prompting info providers. Together with the server name, it is what readExternal needs to
     * rebuild the report source factory.
     */
    private java.lang.String server = null;
    private com.dranetor.sdk.occa.security.internal.ISecuritySession session = null;
    /**
     * Set by setReportSourceFactory or rebuilt in readExternal; newReportSource returns null while
     * it is unset.
     */
    private IReportSourceFactory2 reportSourceFactory = null;
    /**
     * Restored from a stringified IOR during deserialization and passed to the requester factory,
     * so a rebuilt requester receives the same object reference that was saved.
     */
    private com.dranetor.thirdparty.org.omg.CORBA.Object corbaObject = null;
    /**
     * Only a value restored by readExternal lives here; initRequester passes it to the requester
     * it creates, and writeExternal reads the live cookie back from the requester instead.
     */
    private String pageServerCookie = null;
    /**
     * Clone of the last report state stored with persist true. Calls that pass persist false, such
     * as prompting and the sort list fetch, send this stored copy instead of a caller's state.
     */
    private IReportStateInfo reportStateInfo = null;
    /**
     * Server-side list of group sorts, fetched on demand. convertSortInfos then updates it in
     * place with each request's interactive sort overrides, so those overrides carry over to later
     * requests.
     */
    private SortInfos sortInfos = null;

    /**
     * Filled by resolveParamPromptingResult and passed to Util.applyPreviousPromptingValues
     * together with the units that each getParamPromptingInfo call returns.
     */
    private IPromptingUnits promptingUnits = null;

    /**
     * The flags that callers set on every report source; this one only keeps them.
     */
    private boolean getAllParameters = false;
    private boolean forbidSingleSignOn = false;

    /**
     * Public no-argument form required by Externalizable. On that path the identifying fields come
     * from readExternal.
     */
    public CacheReportSource() {
    }

    public boolean isGetAllParameters() {
        return getAllParameters;
    }

    public void setIsGetAllParameters(boolean getAllParameters) {
        this.getAllParameters = getAllParameters;
    }

    public boolean forbidSingleSignOn() {
        return forbidSingleSignOn;
    }

    public void setForbidSingleSignOn(boolean forbidSingleSignOn) {
        this.forbidSingleSignOn = forbidSingleSignOn;
    }

    /**
     * Wraps a numeric report id as an Integer. writeExternal stores it under ReportID, and nothing
     * contacts the server until the first request creates the requester.
     */
    CacheReportSource(int id, String server, com.dranetor.sdk.occa.security.internal.ISecuritySession session) throws com.dranetor.sdk.exception.SDKException {
        this.reportId = new Integer(id);
        this.server = server;
        this.session = session;
    }

    /**
     * String report id form. The server and session set here are also what readExternal uses to
     * rebuild the report source factory after a round trip.
     */
    CacheReportSource(String reportId, String server, com.dranetor.sdk.occa.security.internal.ISecuritySession session) throws com.dranetor.sdk.exception.SDKException {
        this.reportId = reportId;
        this.server = server;
        this.session = session;
    }

    /**
     * Settings shared by the XML helpers: null members are left out and identical objects are not
     * written again, which keeps request and prompting payloads smaller.
     */
    private XMLObjectSerializer createSerializer() {
        XMLObjectSerializer serializer = new XMLObjectSerializer();
        SaveOption saveOption = serializer.getSaveOption();
        saveOption.setExcludeNullObjects(true);
        saveOption.setSkipWritingIdenticalObject(true);
        return serializer;
    }

    /**
     * Shared body of drill and drillGraph, which differ only in the request key passed as paramA.
     * It sends report state, the current node's group path, page number, click position and any
     * subreport context, then converts the reply into a node. Code 61 passes sendRequest2
     * untouched and is raised here. Code 52 also passes, and because the reply is then flagged,
     * toTotallerNodeID yields a node with an empty name and an empty path.
     */
    protected ITotallerNodeID drillToNode(IDrillDownRequestContext requestContext, int paramA) throws NullPointerException, com.dranetor.sdk.occa.report.lib.ReportSDKException {
        if (requestContext == null) {
            throw new NullPointerException();
        }

        CacheServerRequest serverRequest = new CacheServerRequest();

        serverRequest.setRequestKey(paramA);

        IReportStateInfo reportStateInfo = requestContext.getReportStateInfo();
        applyReportState(reportStateInfo, serverRequest);

        // Group path of the node being drilled from, sent as an empty string when the context has
        // none.
        applyTotallerNode(requestContext, serverRequest);

        serverRequest.setPageNumber(requestContext.getPageNumber());

        int xPos = requestContext.getXPosition();
        int yPos = requestContext.getYPosition();
        // Click coordinates travel in the page range slot of the request, the same slot
        // applyDrillReportPartContext uses for offsets inside a part.
        serverRequest.setPageRange(xPos, yPos);

        applySubreportContext(requestContext, serverRequest);

        ReportData rptData = sendRequest2(serverRequest);

        int err = rptData.getEnabled();

        if (err == 61) {
            ReportSDKException.throwReportSDKException(
                ServerErrorCodes.mapErrorCode(61),
                ServerErrorCodes.getErrorMessage(rptData, locale));
        }

        return toTotallerNodeID(rptData);
    }

    /**
     * Creates a context node for a graph.
     *
     * @param requestContext the drill down parameters.
     * @return The new drill context.
     * @exception ReportSDKException if the server denies access.
     * @exception java.lang.NullPointerException if a parameter is null.
     */
    public ITotallerNodeID drillGraph(IDrillDownRequestContext requestContext) throws NullPointerException, ReportSDKException {
        initRequester();
        // Request key 5 is what sets a graph drill apart from a plain drill, which uses 6.
        return drillToNode(requestContext, 5);
    }

    /**
     * Creates a context node for a detail or totaller.
     *
     * @param requestContext the drill down parameters.
     * @return The new drill context.
     * @exception ReportSDKException if the server denies access.
     * @exception java.lang.NullPointerException if a parameter is null.
     */
    public ITotallerNodeID drill(IDrillDownRequestContext requestContext) throws NullPointerException, ReportSDKException {
        initRequester();
        return drillToNode(requestContext, 6);
    }

    /**
     * Creates a new request context for the specified report part.
     *
     * @param requestContext The parameters needed to create the new context.
     *
     * @return The new drill context.
     * @exception ReportSDKException if the server denies access.
     * @exception java.lang.NullPointerException if a parameter is null.
     */
    public ITotallerNodeID drillReportPart(IDrillReportPartRequestContext requestContext) throws ReportSDKException {
        initRequester();

        if (requestContext == null) {
            throw new NullPointerException();
        }

        CacheServerRequest serverRequest = new CacheServerRequest();

        // Request key 15; the part names, page, bookmark and then the drill offsets inside the
        // part are added by applyDrillReportPartContext.
        serverRequest.setRequestKey(15);

        IReportStateInfo reportStateInfo = requestContext.getReportStateInfo();
        applyReportState(reportStateInfo, serverRequest);

        applyDrillReportPartContext(requestContext, serverRequest);

        ReportData rptData = sendRequest2(serverRequest);

        // When present, the reply's author field becomes the group name path of the returned node,
        // on top of the path decoded from its title field.
        ITotallerNodeID resultNode = toTotallerNodeID(rptData);
        String title = rptData.getAuthor();
        if (title != null) {
            resultNode.setGroupNamePath(title);
        }
        return resultNode;
    }

    /**
     * Gets report parts formatted by the server.
     *
     * @param requestContext the unit of the report that's retrieved.
     * @return the binary stream of the formatted report part.
     * @exception ReportSDKException if the server denies access.
     * @exception java.lang.NullPointerException if a parameter is null.
     */
    public InputStream getReportParts(IReportPartRequestContext requestContext) throws ReportSDKException {
        initRequester();

        if (requestContext == null) {
            throw new NullPointerException();
        }

        CacheServerRequest serverRequest = new CacheServerRequest();

        serverRequest.setRequestKey(12);

        IReportStateInfo reportStateInfo = requestContext.getReportStateInfo();
        applyReportState(reportStateInfo, serverRequest);

        // Part names are joined with PART_SEPARATOR before sending. The formatted bytes come back
        // whole in one reply, so the returned stream is memory backed.
        applyReportPartContext(requestContext, serverRequest);

        ReportData rptData = sendRequest2(serverRequest);
        return new ByteArrayInputStream(rptData.getBinaryData());
    }

    public com.dranetor.sdk.occa.report.reportsource.ReportInfo getReportInfo(IRequestContextBase requestContext) throws ReportSDKException{
        initRequester();
        IReportStateInfo reportState = new ReportStateInfo();
        ReportInfo reportInfo = new ReportInfo();
        // Fixed page dimensions; nothing the server returns changes them.
        reportInfo.setPageWidth(9000);
        reportInfo.setPageHeight(7500);

        // Asks for all prompts, on-demand subreports included. An empty report name means
        // getPromptDatabaseLogOnInfos adds no subreport parameter to its request.
        IPromptingRequestInfo promptingRequestInfo = new PromptingRequestInfo();
        promptingRequestInfo.setAll(true);
        promptingRequestInfo.setIncludeOndemandSubreport(true);
        promptingRequestInfo.setReportName("");

        // A parameter field exception while fetching logon infos is dropped and leaves the state
        // without logon infos. The parameter field fetch below has no such guard. If the fresh
        // prompting info carries no report state, applyReportState clears the stored copy along
        // the way.
        try{
            reportState.setDatabaseLogOnInfos(getPromptDatabaseLogOnInfos(promptingRequestInfo));
        }
        catch(ReportSDKParameterFieldException e){
        }

        reportState.setParameterFields(getPromptParameterFields(promptingRequestInfo));

        // The selection formula request carries no report state at all; the reply's hint field
        // holds the formula.
        CacheServerRequest serverRequest = new CacheServerRequest();
        serverRequest.setRequestKey(16);
        ReportData rptData = sendRequest2(serverRequest);

        String selectionFormula = rptData.getHint();
        reportState.setSelectionFormula(selectionFormula);
        reportInfo.setReportStateInfo(reportState);

        return reportInfo;
    }
    /**
     * Gets the name of a ReportSourceFactory that can be used to create ReportSources similar to this one.
     * @return ReportSourceFactory class name.
     */
    public String getClassFactoryName(){
        return "com.dranetor.sdk.occa.report.application.reportsourcefactory.PSReportSourceFactory";
    }

    /**
     * Navigates to a report part and returns its page and section.
     *
     * @param requestContext opaque related data.
     * @return the page, section and drill context of the report part.
     * @exception ReportSDKException if the server denies access.
     * @exception java.lang.NullPointerException if a parameter is null.
     */
    public IReportPartNavigationResult navigateToReportPart(IReportPartNavigationRequestContext requestContext) throws ReportSDKException {
        initRequester();

        if (requestContext == null) {
            throw new NullPointerException();
        }

        CacheServerRequest serverRequest = new CacheServerRequest();

        serverRequest.setRequestKey(14);

        IReportStateInfo reportStateInfo = requestContext.getReportStateInfo();
        applyReportState(reportStateInfo, serverRequest);

        IReportPartID part = requestContext.getReportPart();

        // Only the single part from getReportPart is sent, with page number 1 and page size 1, in
        // the same slots applyReportPartContext fills with the context's page values.
        serverRequest.setRange(part.getName(), part.getDataContext(), 1, 1);

        ReportData rptData = sendRequest2(serverRequest);

        int err = rptData.getEnabled();

        if (err == 61) {
            ReportSDKException.throwReportSDKException(
                ServerErrorCodes.mapErrorCode(61),
                ServerErrorCodes.getErrorMessage(rptData, locale));
        }

        IReportPartNavigationResult result = new ReportPartNavigationResult();
        // The page number comes from the reply's index field and the section number from its
        // version field. The drill context is decoded from the same reply as in drillToNode.
        result.setPageNumber(rptData.getIndex());
        result.setSectionNumber(rptData.getVersion());
        result.setDrillDownContext(toTotallerNodeID(rptData));
        return result;
    }

    /**
     * The hint is not used. Each call makes a new file with prefix crx, marked for deletion at JVM
     * exit in case the returned stream is never closed. An IOException becomes the generic
     * invalid-export-data error.
     */
    private File createTempFile(String hint) throws ReportSDKException {
        File retFile = null;
        try {
            retFile = File.createTempFile("crx", "");
            retFile.deleteOnExit();
        }
        catch(IOException ioe) {
            if(log.isErrorEnabled()) {
                log.error("Could not create temp file", ioe);
            }
            ReportSDKException.throwReportSDKException(ReportSDKServerError._failed,
            PsMessages.getMessage(PsMessages.KEY_INVALID_EXPORT_DATA, getProductLocale()));
        }
        return retFile;
    }

    /**
     * Exports as the two-argument export does and writes the result to the given stream.
     */
    public void export(IExportOptions exportOptions, IRequestContext reportRequestContext, java.io.OutputStream out) throws ReportSDKException {
        // Runs the stream-returning export, then copies the result in 8 KB chunks until read
        // returns -1. The input is closed in every case, which also deletes its temp file, while
        // out is left open for the caller. A copy IOException becomes a failed ReportSDKException.
        InputStream in = export(exportOptions, reportRequestContext);
        byte[] buffer = new byte[8192];
        try {
            for (int n = in.read(buffer); n >= 0; n = in.read(buffer)) {
                out.write(buffer, 0, n);
            }
        }
        catch (IOException e) {
            ReportSDKException.throwReportSDKException(ReportSDKServerError._failed, e.getMessage());
        }
        finally {
            try {
                in.close();
            }
            catch (IOException e) {
                if(log.isErrorEnabled()) {
                    log.error("Couldn't close file: ", e);
                }
            }
        }
    }

    /**
     * Converts a report to an export format (such as PDF) and returns the resulting binary stream.
     *
     * @param exportOptions options related to the format of the report.
     * @param reportRequestContext the report state to apply before exporting.
     * @return the stream that represents the report.
     * @exception ReportSDKException if the export fails.
     */
    public InputStream export(IExportOptions exportOptions, IRequestContext reportRequestContext) throws ReportSDKException {
        // Fetches the export in pieces: each reply carries a document name, the piece's offset,
        // the total size and the bytes. Pieces are appended to a temp file, and each next request
        // asks for the byte after the last one written, until the offset reaches the total size.
        initRequester();

        int exportFormat = exportOptions.getExportFormatType().value();

        // Translate to PS values
        int optType = 0;
        // Maps the SDK export format value to a server format name plus an option type; unknown
        // values raise an out-of-bounds error naming ExportFormat. Some names are shared and told
        // apart only by the option type: 3 and 10 both send u2frtf with options 0 and 1, and 2 and
        // 6 both send crxf_xls with options 9 and 10.
        String formatType = null;
        switch (exportFormat) {
            case 0 :
                formatType = "u2fcr";
                break;
            case 3 :
                formatType = "u2frtf";
                break;
            case 10 :
                formatType = "u2frtf";
                optType = 1;
                break;
            case 5 :
                formatType = "u2fpdf";
                break;
            case 7 :
                formatType = "u2ftext";
                break;
            case 8 :
                formatType = "u2fsepv";
                optType = 3;
                break;
            case 9 :
                formatType = "u2ftext";
                optType = 1;
                break;
            case 11 :
                formatType = "u2fxml2";
                break;

            case 2 :
                optType = 9;
                formatType = "crxf_xls";
                break;

            case 6 :
                optType = 10;
                formatType = "crxf_xls";
                break;

            case 1 :
                formatType = "u2fwordw";
                break;

            default :
                Object args[] = new Object[1];
                args[0] = "ExportFormat";
                ReportSDKException.throwReportSDKException(-2147352565,
                MessageFormat.format(PsMessages.getMessage(PsMessages.KEY_OUT_OF_BOUNDS, getProductLocale()), args));
                break;
        }

        CacheServerRequest serverRequest = new CacheServerRequest();

        // top frame
        serverRequest.setRequestKey(8);

        // The format name and option type chosen above are sent together with two fixed companion
        // values.
        serverRequest.setUnitInfo(formatType, optType, "cri", "garbageURL");

        // optional export format
        Object formatOptions = exportOptions.getFormatOptions();

        String exportPageRange = null;
        // State for the first piece: an empty document name and offset 0, with separate pages on
        // and no page range unless one is set below.
        String criteria = "";
        int componentIndex = 0;
        boolean separatedPage = true;
        boolean doingPageRange = false;
        ValueRange vr = null;
        if(formatOptions != null && formatOptions instanceof IPageBasedExportFormatOptions) {
            IPageBasedExportFormatOptions epfOptions = (IPageBasedExportFormatOptions)formatOptions;
            int startPageExport = epfOptions.getStartPageNumber();
            int endPageExport = epfOptions.getEndPageNumber();
            // 0,0 means no page range
            if(startPageExport !=0 || endPageExport !=0) {
                // A non-zero start or end page becomes a range flagged as convertParameterFields
                // flags one with both bounds inclusive, options 1, 16 and 8, then serialized by
                // buildQuery. Pages 2 to 5 give start "2" and end "5".
                vr = new ValueRange();
                String begin = Integer.toString(startPageExport);
                String end = Integer.toString(endPageExport);
                vr.setStart(begin);
                vr.setEnd(end);
                vr.setOption1(true);
                vr.setOption16(true);
                vr.setOption8(true);
                doingPageRange = true;
            }
        }
        if(vr == null) {
            exportPageRange = null;
        }
        else {
            exportPageRange = vr.buildQuery();
        }
        // First request: no document name yet and offset 0, so the server starts from the
        // beginning of the document.
        serverRequest.setOptionsFull(
            separatedPage,
            doingPageRange,
            exportPageRange,
            true,
            criteria,
            componentIndex
        );
        // The group path, report state and subreport context are applied too, so the export
        // follows the node and subreport the request context points at.
        applyTotallerNode(reportRequestContext, serverRequest);

        IReportStateInfo reportStateInfo = reportRequestContext.getReportStateInfo();
        applyReportState(reportStateInfo, serverRequest);
        applySubreportContext(reportRequestContext, serverRequest);

        File tempFile = null;
        FileOutputStream ostream = null;
        try {
            int nBytes = 0;
            String prevCriteria = null;
            int prevDocVal = 0;
            int totalSize = 0;

            int outlen = 0;
            do {
                ReportData rptData = sendRequest2(serverRequest);

                // check content type
                String repContentType = rptData.getNote();
                // Each reply must declare an application, text/plain or text/xml content type.
                // Anything else, or none, ends the export with invalid-export-data, which the
                // catch below reports in the same form.
                if (repContentType == null
                || (repContentType.indexOf("application") < 0
                && repContentType.indexOf("text/plain") < 0
                && repContentType.indexOf("text/xml") < 0))
                    ReportSDKException.throwReportSDKException(ReportSDKServerError._failed,
                    PsMessages.getMessage(PsMessages.KEY_INVALID_EXPORT_DATA, getProductLocale()));

                // save prev
                totalSize = rptData.getPriority();
                // The total size comes from the priority field, the document name from the code
                // field and the piece's offset from the size field. prevCriteria and prevDocVal
                // keep the name and the offset expected after the bytes already written.
                prevCriteria = criteria;
                criteria = rptData.getCode();
                prevDocVal = outlen;
                outlen = rptData.getSize();

                // A different name, or an offset other than the expected one, discards the partial
                // file and its byte count. On the first pass prevCriteria is the empty initial
                // name, so any non-empty name takes this branch while there is still nothing to
                // close or delete.
                if (prevCriteria != null &&
                (!prevCriteria.equals(criteria) || (prevDocVal != outlen))) {
                    if(log.isDebugEnabled()) {
                        log.debug("resetting values. old filename: "+prevCriteria+ ", new filename: "+criteria);
                    }
                    //reset values
                    if(ostream != null) {
                        ostream.close();
                        ostream = null;
                    }
                    if(tempFile != null) {
                        tempFile.delete();
                        tempFile = null;
                    }
                    nBytes = 0;
                }

                // a piece starting at offset 0 begins a new output file
                if(outlen == 0) {
                    // Opened in append mode, so each later piece extends the same file.
                    tempFile = createTempFile(criteria);
                    ostream = new FileOutputStream(tempFile, true);
                    if(log.isDebugEnabled()) {
                        log.debug("creating output: "+tempFile.getAbsolutePath()+
                        ", receving from server: "+criteria);
                    }
                }

                // Each piece's bytes are written whole; nBytes counts them only for the current
                // file and is reset together with it.
                byte[] bbuffer = rptData.getBinaryData();
                ostream.write(bbuffer);
                nBytes += bbuffer.length;

                if(log.isDebugEnabled()) {
                    log.debug("Written piece starting at: "+outlen+", #ofBytes: "+bbuffer.length+
                    " of "+totalSize+" WrittenBytes="+(outlen+bbuffer.length));
                }

                // request the next piece until the whole document is written
                outlen  = outlen + bbuffer.length;
                // The next request carries the document name and the offset just past the written
                // bytes. With a total of 20000 and 8192-byte pieces it asks for offsets 0, 8192
                // and 16384, and the last piece of 3616 bytes brings the offset to 20000, which
                // ends the loop.
                serverRequest.setOptionsFull(
                    true,
                    doingPageRange,
                    exportPageRange,
                    separatedPage,
                    criteria,
                    outlen
                );
            } while(outlen < totalSize);

            // Closed and cleared before returning so the finally block does not close it again;
            // the returned stream deletes the file when it is closed.
            ostream.close();
            ostream = null;

            return new TempFileInputStream(tempFile);
        }
        catch(Throwable e) {
            if(log.isErrorEnabled()) {
              log.error("Caught Exception While Exporting: ", e);
            }
            // something went wrong, delete the temporary file rightaway
            if(tempFile != null) {
              tempFile.delete();
            }
            // rethrow a generic export problem
            ReportSDKException.throwReportSDKException(ReportSDKServerError._failed,
              PsMessages.getMessage(PsMessages.KEY_INVALID_EXPORT_DATA, getProductLocale()));
              return null; // not reachable
        }
        finally {
            // close stream in case of exception...
            try {
              // Closes a stream left open by a failure; after success it is already null here.
              if(ostream != null) {
                ostream.close();
              }
            }
            catch(IOException ioe) {
              if(log.isErrorEnabled()) {
                log.error("Couldn't close file: ", ioe);
              }
            }
        }
    }

    /**
     * Searches for a specific group path.
     *
     * @param searchContext opaque related data.
     * @return the node index of the group specified by 'SearchContext'.
     * @exception ReportSDKException if the server denies access.
     * @exception java.lang.NullPointerException if a parameter is null.
     */
    public int findGroup(IFindGroupRequestContext searchContext) throws NullPointerException, ReportSDKException{
        initRequester();

        if (searchContext == null) {
            throw new NullPointerException();
        }

        CacheServerRequest serverRequest = new CacheServerRequest();

        serverRequest.setRequestKey(3);

        IReportStateInfo reportStateInfo = searchContext.getReportStateInfo();
        applyReportState(reportStateInfo, serverRequest);

        applySubreportContext(searchContext, serverRequest);

        applyTotallerNode(searchContext, serverRequest);

        // Send the group path
        String paths = searchContext.getGroupPath().toString();
        // The group path is sent in its string form as the search parameter, and the node index
        // comes back in the reply's max-length field.
        serverRequest.setSearchParameters(paths);

        ReportData rptData = sendRequest2(serverRequest);

        return rptData.getMaxLength();
    }

    /**
     * Searches for specific report text.
     *
     * @param searchContext context determining the specific search parameters.
     * @return the page containing the search location.
     * @exception ReportSDKException if the server denies access.
     * @exception java.lang.NullPointerException if a parameter is null.
     */
    public int findText(IFindTextRequestContext searchContext) throws NullPointerException, ReportSDKException {
        initRequester();

        if (searchContext == null) {
            throw new NullPointerException();
        }

        CacheServerRequest serverRequest = new CacheServerRequest();

        serverRequest.setRequestKey(4);

        IReportStateInfo reportStateInfo = searchContext.getReportStateInfo();
        applyReportState(reportStateInfo, serverRequest);

        applySubreportContext(searchContext, serverRequest);

        applyTotallerNode(searchContext, serverRequest);

        // The search starts from the context's page, with the same state, subreport and node as
        // the view being searched.
        serverRequest.setPageNumber(searchContext.getPageNumber());

        // Send the searched text
        String searchedText = searchContext.getText();
        serverRequest.setSearchParameters(searchedText);

        // forward/backward
        boolean forward = searchContext.getSearchDirection() == SearchMode.forward;
        // Only SearchMode.forward sets the flag; every other direction value is sent as a backward
        // search.
        serverRequest.setSearchForward(forward);

        ReportData rptData = sendRequest2(serverRequest);

        // The page found is read from the max-length field, the same field findGroup reads its
        // node index from.
        return rptData.getMaxLength();
    }

    /**
     * Not supported by this report source.
     */
    public ReportPartIDs getInitialReportPart() throws com.dranetor.sdk.occa.report.lib.ReportSDKException {
        // Always throws; getInitialReportPartEx is the variant that takes a request context.
        throw new UnsupportedOperationException();
    }

    /**
     * Retrieves the identifiers for the first part of the report being viewed with the reportstateinfo of the request context.
     *
     * @return report part identifiers.
     * @exception ReportSDKException if the server denies access.
     * @exception java.lang.NullPointerException if a parameter is null.
     */
    public ReportPartIDs getInitialReportPartEx(IRequestContextBase requestContext) throws com.dranetor.sdk.occa.report.lib.ReportSDKException {
        initRequester();

        if (requestContext == null) {
            throw new NullPointerException();
        }

        CacheServerRequest serverRequest = new CacheServerRequest();

        serverRequest.setRequestKey(13);

        IReportStateInfo reportStateInfo = requestContext.getReportStateInfo();
        applyReportState(reportStateInfo, serverRequest);

        ReportData rptData = sendRequest2(serverRequest);

        ReportPartIDs parts = new ReportPartIDs();

        // The reply lists part names separated by PART_SEPARATOR in its subtitle field, with one
        // data context in its notes field that is shared by every part.
        String concatNames = rptData.getSubtitle();
        String context = rptData.getNotes();

        // Splits at each separator. For "a;b;c" the loop adds a and b and the tail step adds c.
        // For "a;" only a is added, because nothing follows the last separator, while "a;;b"
        // yields a, an empty name and b.
        int idx = concatNames.indexOf(PART_SEPARATOR);
        int lastIdx = 0;
        while (idx >= 0) {
            String name = concatNames.substring(lastIdx, idx);

            ReportPartID part = new ReportPartID();
            part.setName(name);
            part.setDataContext(context);
            parts.add(part);

            lastIdx = idx + 1;

            idx = concatNames.indexOf(PART_SEPARATOR, lastIdx);
        }

        // Adds the text after the last separator, or the whole string when it holds no separator.
        if (lastIdx < concatNames.length()) {
            ReportPartID part = new ReportPartID();
            part.setName(concatNames.substring(lastIdx));
            part.setDataContext(context);
            parts.add(part);
        }

        return parts;
    }

    /**
     * Gets the highest report page number.
     * @param requestContext determines the parameters for this request.
     * @return maximum page number.
     * @exception ReportSDKException if the server denies access.
     * @exception java.lang.NullPointerException if a parameter is null.
     */
    public int getLastPageNumber(IRequestContext requestContext) throws NullPointerException, ReportSDKException {
        initRequester();

        if (requestContext == null) {
            throw new NullPointerException();
        }

        CacheServerRequest serverRequest = new CacheServerRequest();

        serverRequest.setRequestKey(11);

        IReportStateInfo reportStateInfo = requestContext.getReportStateInfo();
        applyReportState(reportStateInfo, serverRequest);

        applyTotallerNode(requestContext, serverRequest);

        applySubreportContext(requestContext, serverRequest);

        ReportData rptData = sendRequest2(serverRequest);

        // The highest page number is carried in the reply's order field.
        return rptData.getOrder();
    }


    /**
     * Retrieves the locale currently used by the report source.
     *
     * @return the locale used by the report source.
     * @see #setLocale
     */
    public java.util.Locale getLocale() {
        return locale;
    }

    /**
     * Retrieves the product locale.
     */
    public java.util.Locale getProductLocale() {
        // Reads the same field as getLocale; the product locale and the report source locale are
        // not kept apart, and both setters overwrite it.
        return locale;
    }


    /**
     * Get the preferred viewing locale.
     */
    public java.util.Locale getPreferredViewingLocale(){
        // Prefers the session's effective viewing locale, falling back to locale when that is null
        // or when the session lookup throws an SDKException.
        try{
            java.util.Locale preferredViewingLocale = session.getEffectivePreferredViewingLocale();
            if (preferredViewingLocale != null)
                return preferredViewingLocale;
            else
                return locale;

        }
        catch(com.dranetor.sdk.exception.SDKException e){
            return locale;
        }

    }

    /**
     * Gets the specified page from the report server.
     *
     * @param requestContext determines the parameters for this request.
     * @return the binary stream of the page.
     * @exception ReportSDKException if the server denies access.
     * @exception java.lang.NullPointerException if a parameter is null.
     */
    public InputStream getPage(IPageRequestContext requestContext) throws NullPointerException, ReportSDKException {
        initRequester();

        if (requestContext == null) {
            throw new NullPointerException();
        }

        CacheServerRequest serverRequest = new CacheServerRequest();

        serverRequest.setRequestKey(1);
        int pageNum = requestContext.getPageNumber();
        // Page numbers of zero or below are sent as page 1.
        serverRequest.setPageNumber((pageNum > 0) ? pageNum : 1);

        IReportStateInfo reportStateInfo = requestContext.getReportStateInfo();
        applyReportState(reportStateInfo, serverRequest);

        applySubreportContext(requestContext, serverRequest);

        applyTotallerNode(requestContext, serverRequest);

        // Set flags
        serverRequest.setFlag1(requestContext.IsAllowIncompletePage());
        serverRequest.setFlag2(requestContext.IsAllowIncompletePageCount());

        // the client capabilities may ask for image format 1
        PropertyBag propertybag = requestContext.getClientCapability();

        // Only an ImageFormat capability equal to 1 clears flag 128. Without the key, or with any
        // other value, the request keeps its default.
        if (propertybag != null && propertybag.containsKey("ImageFormat")
                && propertybag.getIntValue("ImageFormat") == 1) {
            serverRequest.setFlag128(false);
        }

        ReportData rptData = sendRequest2(serverRequest);

        // The whole page arrives in one reply and is held in memory as a single byte array.
        return new ByteArrayInputStream(rptData.getBinaryData());
    }

    /** Returns the databse log on information required to log on to prompted databases.
     *
     * @param promptingRequestInfo   supplies the report state and the report name.
     */
    public ConnectionInfos getPromptDatabaseLogOnInfos(IPromptingRequestInfo promptingRequestInfo) throws ReportSDKException {
        initRequester();

        CacheServerRequest serverRequest = new CacheServerRequest();
        serverRequest.setRequestKey(17);

        IReportStateInfo reportStateInfo = promptingRequestInfo.getReportStateInfo();
        applyReportState(reportStateInfo, serverRequest);

        String reportName = promptingRequestInfo.getReportName();
        // A non-empty report name is wrapped as ":name:::" in the subreport parameter slot, so the
        // name Sub is sent as ":Sub:::". An empty or null name sends no such parameter.
        if (reportName != null && reportName.length() > 0) {
            String fname = ":" + reportName + ":::";
            serverRequest.setAutoSubReportParameters(fname);
        }

        ReportData rptData = sendRequest2(serverRequest);

        if (rptData == null) {
            ReportSDKException.throwReportSDKException(-2147213267, PsMessages.getMessage(PsMessages.KEY_GET_PROMPT_DATABASE_LOGON_FAIL, locale));
        }

        ConnectionInfos connectionInfos = new ConnectionInfos();
        List units = rptData.getUnitList();
        // Each unit in the reply becomes one SQL connection info whose attributes carry Server
        // Name, plus Database Name and ReportName when present. No user name or password is filled
        // in, and convertConnections reads these same attribute keys when the infos come back in a
        // report state.
        for(int i = 0; i < units.size(); i++) {
            CacheRequestInfo reqInfo = (CacheRequestInfo)units.get(i);
            ConnectionInfo conn = new ConnectionInfo();
            conn.setKind(ConnectionInfoKind.SQL);

            PropertyBag pbag = new PropertyBag();
            pbag.put("Server Name", reqInfo.getServerName());
            if (reqInfo.getDatabaseName() != null) {
                pbag.put("Database Name", reqInfo.getDatabaseName());
            }
            if ((reqInfo.getSubReportNm() != null) && (reqInfo.getSubReportNm().length() > 0)) {
                pbag.put("ReportName", reqInfo.getSubReportNm());
            }

            conn.setAttributes(pbag);
            connectionInfos.add(conn);
        }
        return connectionInfos;


    }

    /**
     * Translates the report engine field types to the more generic field types.
     * @param reEngineFieldType Report engine Parameter field type.
     */
    private FieldValueType toFieldValueType(int reEngineFieldType){
        // Engine types 4 and 7 both map to stringField, and any value outside 0 to 7 becomes
        // unknownField. The same raw type drives convertValue, where types 2, 4 and 7 stay plain
        // strings.
        switch(reEngineFieldType){
            case 0 :
                return FieldValueType.numberField;

            case 1 :
                return FieldValueType.currencyField;

            case 2 :
                return FieldValueType.booleanField;

            case 3 :
                return FieldValueType.dateField;

            case 4 :
                return FieldValueType.stringField;

            case 5 :
                return FieldValueType.dateTimeField;

            case 6 :
                return FieldValueType.timeField;

            case 7 :
                return FieldValueType.stringField;

            default :
                return FieldValueType.unknownField;

        }
    }


    /**
     * Returns the parameter fields required by a report.
     *
     * @param requestContext determines the parameters for this request.
     * @exception ReportSDKException if the server denies access.
     */
    public Fields getPromptParameterFields(IPromptingRequestInfo requestContext) throws ReportSDKException {
        initRequester();

        CacheServerRequest serverRequest = new CacheServerRequest();
        serverRequest.setRequestKey(18);

        // A null request info sends a bare request without flag 1024, report state or a default
        // value limit.
        if(requestContext != null){
            boolean all = requestContext.getAll();
            serverRequest.setFlag1024(all);
            try{
                IReportStateInfo reportStateInfo = requestContext.getReportStateInfo();
                applyReportState(reportStateInfo, serverRequest);
            }
            catch(ReportSDKParameterFieldException e){
                //if the parameter fields are not validated, we are getting the exception
                //just ignore it here.
            }

            PropertyBag requestOptions = requestContext.getRequestOptions();

            if(requestOptions != null){
                // MaxDefaultValues is passed on only when it is a Number, truncated by intValue;
                // values of other types are ignored.
                Object oValue = requestOptions.get("MaxDefaultValues");
                if(oValue instanceof java.lang.Number)
                    serverRequest.setMaxDefaultValues(((Number)oValue).intValue());
            }
        }

        ReportData rptData = sendRequest2(serverRequest);

        if (rptData == null) {
            ReportSDKException.throwReportSDKException(-2147213268, PsMessages.getMessage(PsMessages.KEY_GET_PROMPT_PARAMETER_FIELD_FAIL, locale));
        }

        Fields fields = new Fields();

        List list = rptData.getParameterFields();
        for(int i = 0; i < list.size(); i++) {
            ParameterField parameterField = new ParameterField();
            // Each server field record is mapped item by item. The prompt text becomes the name,
            // the value count the engine type, and numbered flags give the multi-value, null,
            // optional, custom-value and display settings.
            ParameterField2 pField = (ParameterField2)list.get(i);
            parameterField.setName(pField.getPromptText());

            int reEngineFieldType = pField.getValueCount();
            parameterField.setType(toFieldValueType(reEngineFieldType));
            parameterField.setAllowMultiValue(pField.hasFlag1());
            parameterField.setAllowNullValue(pField.hasFlag0());
            parameterField.setIsOptionalPrompt(pField.hasFlag15());
            parameterField.setAllowCustomCurrentValues(pField.hasFlag4());
            parameterField.setDescription(pField.getPromptTitle());

            if(pField.hasFlag5()){
                parameterField.setDefaultValueDisplayType(ParameterDefaultValueDisplayType.displayDescriptionAndValue);
            }
            else{
                parameterField.setDefaultValueDisplayType(ParameterDefaultValueDisplayType.displayDescriptionOnly);
            }

            String mask = pField.getUnitLabel();
            if (mask != null && mask.length() > 0) {
                parameterField.setEditMask(mask);
            }

            String name = pField.getDefaultDisplay();
            if(name != null && name.length() > 0){
                parameterField.setReportName(pField.getDefaultDisplay());
            }

            // Flags 3 and 2 give range and discrete support; with neither flag set the field is
            // treated as discrete.
            boolean bRange = pField.hasFlag3();
            boolean bDiscrete = pField.hasFlag2();

            if(bRange && bDiscrete)
                parameterField.setValueRangeKind(ParameterValueRangeKind.discreteAndRange);
            else
                if(bRange)
                    parameterField.setValueRangeKind(ParameterValueRangeKind.range);
                else
                    parameterField.setValueRangeKind(ParameterValueRangeKind.discrete);

            //CurrentValues() == Ranges
            applyCurrentValues(pField.getRanges(), reEngineFieldType, parameterField);

            // Default values are converted with the field's engine type. Labels become
            // descriptions only when there is exactly one per value, so a count mismatch drops all
            // labels but keeps the values.
            String values[] = pField.getValues();
            String labels[] = pField.getLabels();
            if(values != null && values.length > 0){
                boolean bHaveLabel = (labels != null) && (labels.length == values.length);
                Values dValues = new Values();

                for(int j = 0; j < values.length; j++){
                    ParameterFieldDiscreteValue discreteValue = new ParameterFieldDiscreteValue();

                    if(bHaveLabel){
                        discreteValue.setDescription(labels[j]);
                    }

                    discreteValue.setValue(convertValue(values[j], reEngineFieldType));

                    dValues.add(discreteValue);
                }


                parameterField.setDefaultValues(dValues);
            }

            // The tooltip and source label fields carry the minimum and maximum, and both must be
            // non-empty before either limit is set.
            String minValue = pField.getTooltip();
            String maxValue = pField.getSourceLabel();
            if(minValue != null && maxValue != null && minValue.length() > 0 && maxValue.length() > 0){
                boolean bValidRange = true;

                ParameterFieldDiscreteValue min = new ParameterFieldDiscreteValue();
                ParameterFieldDiscreteValue max = new ParameterFieldDiscreteValue();

                // string types carry numeric limits
                if(reEngineFieldType == 4 || reEngineFieldType == 7){
                    // For string types the limits are parsed as doubles, and if either fails to
                    // parse, neither limit is set. Other types go through convertValue, where a
                    // number or currency parse failure gives a null value but both limits are
                    // still set.
                    try{
                        min.setValue(new Double(minValue));
                        max.setValue(new Double(maxValue));
                    }
                    catch(NumberFormatException e){
                        bValidRange = false;
                    }
                }
                else{
                    min.setValue(convertValue(minValue, reEngineFieldType));
                    max.setValue(convertValue(maxValue, reEngineFieldType));
                }

                if(bValidRange){
                    parameterField.setMinimumValue(min);
                    parameterField.setMaximumValue(max);
                }
            }

            // Usage bits: 1 when flag 12 is set, otherwise 2; 8 for a read-only panel option and 8
            // plus 0x10 for an editable one; 0x20 for flag 11 and 0x40 for flag 13. A field
            // without flag 12, editable and with flag 13 gets 2 | 0x18 | 0x40 = 0x5A.
            int usage = 0;

            if(pField.hasFlag12()){
                usage |= 1;
            }
            else{
                usage |= 2;
            }

            ParameterShowOnPanelOption showOnPanel = pField.getShowOnPanel();

            if(showOnPanel == ParameterShowOnPanelOption.readOnly)
                usage |= 8;
            else if(showOnPanel == ParameterShowOnPanelOption.editable)
                usage |= 8 | 0x10;

            if(pField.hasFlag11()){
                usage |= 0x20;
            }

            if(pField.hasFlag13()){
                usage |= 0x40;
            }

            parameterField.setUsage(usage);

            // IsDCP always gets a boolean entry, while PGURI is only added when the prompt group
            // is non-empty.
            PropertyBag pbag = parameterField.getAttributes();
            pbag.putBooleanValue("IsDCP", pField.hasFlag14());

            String pgUri = pField.getPromptGroup();
            if((pgUri != null) && (pgUri.length() > 0))
                pbag.put("PGURI", pgUri);

            fields.add(parameterField);
        }

        return fields;
    }

    /**
     * Converts a value string from the server to the object for the given field type.
     */
    private Object convertValue(String sValue, int reEngineFieldType){
        // Types 0 and 1 give a Double, or null when the text is not a number. Types 3, 5 and 6
        // parse the parenthesized date, date-time or time form starting at the first '(', and
        // every other type returns the string unchanged. A time string "(9,5,30)" becomes a
        // java.sql.Time built from the parsed instant.
        if(sValue == null){
            return null;
        }

        switch(reEngineFieldType){
            case 0 :
            case 1 :
                try{
                    return new Double(sValue);
                }
                catch(NumberFormatException e){
                    return null;
                }

            // Any text before the first '(' is skipped by starting the parse position there; the
            // pattern then expects year, month and day separated by commas, with no spaces.
            case 3 :{
                SimpleDateFormat dateFormat = new SimpleDateFormat("(yyyy,M,d)");
                int pos = sValue.indexOf('(');

                return dateFormat.parse(sValue, new ParsePosition(pos));
                }
            case 5 :{
                SimpleDateFormat dateFormat = new SimpleDateFormat("(yyyy,M,d,H,m,s)");
                int pos = sValue.indexOf('(');
                return dateFormat.parse(sValue, new ParsePosition(pos));
                }
            case 6 :{
                SimpleDateFormat dateFormat = new SimpleDateFormat("(H,m,s)");
                int pos = sValue.indexOf('(');
                Date tmpDate = dateFormat.parse(sValue, new ParsePosition(pos));
                return new Time(tmpDate.getTime());
                }

            default :
                return sValue;
        }
    }

    /**
     * Get the sort info of the interactive sorting from the server.
     */
    private SortInfos fetchSortInfos() throws ReportSDKException{
        initRequester();

        CacheServerRequest serverRequest = new CacheServerRequest();
        serverRequest.setRequestKey(25);

        // Uses the stored state without replacing it and without sort infos. Sending sort infos
        // would call isValidSortInfos, which calls ensureSortInfos, which lands back here while
        // sortInfos is still null, so the recursion would not end.
        applyReportStateWithOptions(reportStateInfo, serverRequest, false, false);

        ReportData rptData = null;

        // A ReportSDKException from the request is passed on. Any other failure is only printed
        // and null is returned. sortInfos then stays null, so the next ensureSortInfos call asks
        // the server again.
        try{
            rptData = sendRequest2(serverRequest);
        }
        catch (ReportSDKException e){
            throw e;
        }
        catch (Exception e){
            e.printStackTrace();
        }

        if (rptData == null){
            return null;
        }

        SortInfos sortInfoList = new SortInfos();
        List sortingList = rptData.getInfoProviders();
        // Each GroupSortRequest in the reply becomes a SortInfo with the same group number, field
        // name and direction, kept in server order.
        for (int i = 0; i < sortingList.size(); i ++){
            GroupSortRequest gsr = (GroupSortRequest)sortingList.get(i);
            SortInfo sortInfo = new SortInfo();
            sortInfo.setGroupNumber(gsr.getGroupNumber());
            sortInfo.setSortFieldName(gsr.getFieldName());
            sortInfo.setSortDirection(SortDirection.from_int(gsr.getSortDirection()));
            sortInfoList.add(sortInfo);
        }

        return sortInfoList;
    }

    private void ensureSortInfos() throws ReportSDKException{
        // Lazy cache: only a call that finds the field null goes to the server. A fetch that
        // returned null leaves it null, so a later call tries again.
        if (sortInfos == null){
            sortInfos = fetchSortInfos();
        }
    }

    /**
     * Gets a report's totaller.
     *
     * @param requestContext determines the parameters for this request.
     * @return the stream that represents the totaller.
     * @exception ReportSDKException if the server denies access.
     * @exception java.lang.NullPointerException if a parameter is null.
     */
    public InputStream getTotaller(ITotallerRequestContext requestContext) throws NullPointerException, ReportSDKException {
        initRequester();

        if (requestContext == null) {
            throw new NullPointerException();
        }

        CacheServerRequest serverRequest = new CacheServerRequest();

        serverRequest.setRequestKey(2);

        IReportStateInfo reportStateInfo = requestContext.getReportStateInfo();
        applyReportState(reportStateInfo, serverRequest);

        applySubreportContext(requestContext, serverRequest);

        applyTotallerNode(requestContext, serverRequest);

        int depth = requestContext.getNumberLevelsPastRoot();
        IGroupPath rootPath = requestContext.getRootGroupPath();
        String counts = "";
        ArrayList nodeArrayList = requestContext.getMaxNodeCounts();
        IGroupPath path = null;

        if (nodeArrayList != null && nodeArrayList.size() > 0){
            path = new GroupPath();
            //note : This GroupPath is treated specially! Its elements represent not group paths, but instead
            //       maximum children counts per level.
            int numLevels = nodeArrayList.size();
            for (int i = 0; i < numLevels; ++i){
                path.add((Number)nodeArrayList.get(i));
            }
        }

        // The counts list reuses GroupPath only for its string form, one element per level holding
        // that level's maximum child count.
        if (path != null){
            counts = path.toString();
        }

        int startingChildNumber = requestContext.getStartingChildNumber();

        // A depth, a starting child, a count list or a root path switches on flag 1 and sends the
        // size info; with none of them, neither flag 1 nor size info is sent.
        if (depth > 0 || startingChildNumber > 0 || counts.length() > 0 || rootPath != null){

            serverRequest.setFlag1(true);

            if (rootPath != null){
                serverRequest.setGroupPathIncludeTotals(rootPath.toString());
            }

            serverRequest.setSizeInfo(depth, startingChildNumber, counts);
        }


        ReportData rptData = sendRequest2(serverRequest);

        return new ByteArrayInputStream(rptData.getBinaryData());
    }

    /**
     * Triggered alerts are not available from this report source; always returns null.
     *
     * @param requestContext determines the parameters for this request.
     */
    public Alerts getTriggeredAlerts(IRequestContext requestContext) throws ReportSDKException {
        return null;
    }

    /**
     * Sends a refresh request to the server.
     * <p>
     * Logon and parameter field errors of the refresh are ignored.
     * </p>
     * @exception ReportSDKException if the server denies access.
     */
    public void refresh() throws ReportSDKException {
        initRequester();

        CacheServerRequest serverRequest = new CacheServerRequest();

        serverRequest.setRequestKey(10);
        // Sent with flag 8 and no report state, so the stored state and the cached sort list are
        // left as they were.
        serverRequest.setFlag8(true);
        try {
            sendRequest2(serverRequest);
        }
        catch (com.dranetor.sdk.occa.report.lib.ReportSDKLogonException ex){
        }
        catch (com.dranetor.sdk.occa.report.lib.ReportSDKParameterFieldException ex){
        }
    }

    /**
     * Sets the product locale.
     */
    public void setProductLocale(java.util.Locale productLocale) {
        // Set the product locale only
        this.locale = productLocale;
    }

    /**
     * Sets the locale of the report source.
     *
     * @param newLocale the new locale for the report Source.
     * @see #getLocale
     */
    public void setLocale(java.util.Locale newLocale) {
        // Set the locale only
        this.locale = newLocale;
    }

    /**
     * Sends the request to the server and verifies the results.
     *
     */
    protected ReportData sendRequest2(CacheServerRequest serverRequest)
    throws com.dranetor.sdk.occa.report.lib.ReportSDKException {
        // Turns every failure into a ReportSDKException. A requester SDKServerException keeps its
        // mapped server code, and other SDKExceptions become -2147215357. A reply flagged as an
        // error is checked in order: 52 and 61 are returned for the caller to handle, and 55
        // becomes a server exception. 54 becomes a logon exception when the reply has units, or a
        // parameter field exception when it has parameter fields. Anything else, including 54 with
        // neither, uses the mapped code.
        ReportData rptData = null;

        try {
            rptData = requester.handleRequest(serverRequest);
        } catch (com.dranetor.sdk.exception.SDKException e) {
            if (log.isWarnEnabled()) {
                log.warn("sendRequest(): request=" + serverRequest.toUrlString(), e);
            }
            if (e instanceof SDKServerException) {
                SDKServerException sse = (SDKServerException)e;
                ReportSDKException.throwReportSDKException(ServerErrorCodes.mapErrorCode(sse.getErrorCode()),
                                                    getErrorMessage(sse));
            }
            ReportSDKException.throwReportSDKException(-2147215357,
            getErrorMessage(e));
        }

        // getEnabled is read as the error code only when isEnabled flags the reply; unflagged
        // replies are returned as they are.
        if (rptData.isEnabled()) {
            int errCde = rptData.getEnabled();

            if (errCde == 52
                    || errCde == 61)
            {
                return rptData;
            }

            String msg = ServerErrorCodes.getErrorMessage(rptData, locale);

            if (errCde == 55) {
                if (log.isInfoEnabled()) {
                    log.info("sendRequest(): Got ReportClosed error");
                }
                ReportSDKServerException.throwReportSDKServerException(-2147217380,
                        msg);
            }

            if (errCde == 54) {
                if (rptData.hasUnits()) {
                    ReportSDKLogonException.throwReportSDKLogonException(-2147217393,
                        msg);
                } else if (rptData.hasParameterFields()) {
                    ReportSDKParameterFieldException.throwReportSDKParameterFieldException(-2147213303,
                        msg);
                }
            }

            ReportSDKException.throwReportSDKException(ServerErrorCodes.mapErrorCode(errCde), msg);
        }

        return rptData;
    }

    /**
     * Uses the localized message when a locale is set, otherwise the exception's default message.
     */
    private String getErrorMessage(SDKException e) {
        if (this.locale != null) {
            return e.getMessage(locale);
        }
        else {
            return e.getMessage();
        }
    }

    /**
     * Stores a copy of the report state and adds it, with its sort infos, to the request.
     *
     */
    protected void applyReportState(IReportStateInfo reportStateInfo, CacheServerRequest serverRequest) throws NullPointerException, ReportSDKException {
        // Passing null clears the stored state, and the request then carries no state at all, not
        // even the caching flag, because applyReportStateWithOptions returns early.
        applyReportStateWithOptions(reportStateInfo, serverRequest, true, true);
    }

    /**
     * Returns null for a missing or empty list so the caller leaves the request's units unset.
     * Each connection becomes ParameterSettings with the user name as name, the password as prompt
     * and the server name as description. Server Type, Database Name and ReportName become help
     * text, title and default value, each empty when missing.
     */
    protected List convertConnections(ConnectionInfos connectionInfos) {
        if(connectionInfos == null || connectionInfos.size() == 0)
            return null;

        List connections = new ArrayList();

        for(int i = 0; i < connectionInfos.size(); i++){
            IConnectionInfo connectionInfo = connectionInfos.getConnectionInfo(i);

            PropertyBag pbag = connectionInfo.getAttributes();
            String serverName = (String)pbag.get("Server Name");
            String serverType = (String)pbag.get("Server Type");

            String databaseName = (String)pbag.get("Database Name");
            String reportName = (String)pbag.get("ReportName");

            ParameterSettings settings = new ParameterSettings();
            settings.setName(connectionInfo.getUserName());
            settings.setPrompt(connectionInfo.getPassword());
            settings.setLength(0);
            settings.setRequired(true);

            settings.setDescription(serverName);

            if(serverType != null){
                settings.setHelpText(serverType);
            }
            else
                settings.setHelpText("");

            if(databaseName != null){
                settings.setTitle(databaseName);
            }
            else
                settings.setTitle("");

            if(reportName != null){
                settings.setDefaultValue(reportName);
            }
            else
                settings.setDefaultValue("");

            connections.add(settings);
        }


        return connections;
    }

    /**
     * Turns each parameter field into PromptSettings carrying its name and report name, with
     * current values as ValueRange entries marked by option bits. A field with no current values
     * still produces an entry, just without values. Returns null for a missing or empty list.
     */
    protected List convertParameterFields(Fields fields) throws ReportSDKException{
        if(fields == null || fields.size() == 0)
            return null;

        List infoProviders = new ArrayList();

        for(int i = 0; i < fields.size(); i++){
            IParameterField parameterField = (IParameterField) fields.getField(i);
            PromptSettings promptSettings = new PromptSettings();
            promptSettings.setPromptName(parameterField.getName());
            promptSettings.setPromptReportName(parameterField.getReportName());

            Values values = parameterField.getCurrentValues();

            // A no-value set is sent as one range with option 64, and any values it holds are not
            // sent.
            if (values != null && (values.size() > 0 || values.getIsNoValue())){
                List promptValues = new ArrayList();
                if (values.getIsNoValue()){
                    ValueRange vr = new ValueRange();
                    vr.setOption64(true);
                    promptValues.add(vr);
                }
                else{
                    for (int j = 0; j < values.size(); j ++){
                        ValueRange valueRange = new ValueRange();

                        // Range values set option 1; options 16 and 8 mark inclusive lower and
                        // upper bounds, and options 2 and 4 mark missing ones. A bound's value is
                        // sent only when that bound exists. From 10 inclusive to 20 exclusive on a
                        // number field sends options 1 and 16 with start "10" and end "20".
                        if (values.getValue(j) instanceof IParameterFieldRangeValue){
                            IParameterFieldRangeValue rangeValue = (IParameterFieldRangeValue)values.getValue(j);
                            valueRange.setOption1(true);
                            valueRange.setOption16(rangeValue.getLowerBoundType() == RangeValueBoundType.inclusive);
                            valueRange.setOption8(rangeValue.getUpperBoundType() == RangeValueBoundType.inclusive);

                            boolean containLowerBounednType = rangeValue.getLowerBoundType() != RangeValueBoundType.noBound;

                            valueRange.setOption2(!containLowerBounednType);

                            boolean containUpperBoundedType = rangeValue.getUpperBoundType() != RangeValueBoundType.noBound;

                            valueRange.setOption4(!containUpperBoundedType);

                            if (containLowerBounednType){
                                valueRange.setStart(formatFieldValue(rangeValue.getBeginValue(), parameterField.getType()));
                            }

                            if (containUpperBoundedType){
                                valueRange.setEnd(formatFieldValue(rangeValue.getEndValue(), parameterField.getType()));
                            }
                        }
                        else{
                            IParameterFieldDiscreteValue discreteValue = (IParameterFieldDiscreteValue)values.getValue(j);

                            // A null discrete value is sent as option 32 with no start; otherwise
                            // the formatted value goes in start.
                            if (discreteValue.getValue() == null){
                                valueRange.setOption32(true);
                            }
                            else{
                                valueRange.setStart(formatFieldValue(discreteValue.getValue(), parameterField.getType()));
                            }

                        }

                        promptValues.add(valueRange);
                    }
                }

                promptSettings.setPromptValues(promptValues);
            }

            infoProviders.add(promptSettings);
        }
        return infoProviders;
    }

    /**
     * Returns null when the request has no sort infos or the server list is empty or unavailable.
     * Otherwise each requested entry replaces the cached entry that find returns for its group
     * number, and an unknown group raises -2147213309. The specs sent cover every cached group,
     * not only the requested ones, and the replacements stay cached for later calls.
     */
    protected List convertSortInfos(SortInfos sortInfos) throws ReportSDKException {
        if (sortInfos == null || sortInfos.size() == 0){
                return null;
        }

        ensureSortInfos();

        if (this.sortInfos == null || this.sortInfos.size() == 0){
            return null;
        }

        int sortCount = sortInfos.size();
        if (sortInfos != null && sortCount > 0){

            for (int i = 0; i < sortCount; i ++){

                ISortInfo sortInfo = sortInfos.getSortInfo(i);

                int groupNodeNumber = sortInfo.getGroupNumber();

                int insertIndex = this.sortInfos.find(groupNodeNumber);

                if (insertIndex < 0){
                    throw new ReportSDKException(-2147213309, "");
                }

                this.sortInfos.set(insertIndex, sortInfo);
            }
        }

        List optionList = new ArrayList();

        for (int i = 0; i < this.sortInfos.size(); i ++){
            ISortInfo currentSortInfo = this.sortInfos.getSortInfo(i);
            GroupSortSpec spec = new GroupSortSpec();
            spec.setGroupNumber(currentSortInfo.getGroupNumber());
            spec.setFieldName(currentSortInfo.getSortFieldName());
            spec.setSortDirection(currentSortInfo.getSortDirection().value());
            optionList.add(spec);
        }

        return optionList;

    }

    /**
     * Synchronized so that updates to the stored state and the sort cache happen one call at a
     * time. With persist true the caller's state is cloned and stored, or the stored state cleared
     * when it is null; with persist false the argument is ignored. When a stored state exists, it
     * adds logons, parameter values, the three selection formulas, validated sort specs when
     * sendSortInfos is true, and flag 32 as the inverse of client caching support.
     */
    protected synchronized void applyReportStateWithOptions(IReportStateInfo reportStateInfo, CacheServerRequest serverRequest, boolean persist, boolean sendSortInfos) throws NullPointerException, ReportSDKException {
        // Keep a clone of the report state

        if (persist){
            if (reportStateInfo == null){
                this.reportStateInfo = null;
            }
            else{
                // The cast requires the concrete ReportStateInfo class, since clone is taken from
                // it rather than from the interface.
                this.reportStateInfo = (IReportStateInfo)((com.dranetor.sdk.occa.report.reportsource.ReportStateInfo)reportStateInfo).clone(true);
            }
        }

        if (this.reportStateInfo == null){
            return;
        }

        List connections = convertConnections(this.reportStateInfo.getDatabaseLogOnInfos());
        if(connections != null){
            serverRequest.setUnits(connections);
        }

        // set the parameter values
        List infoProviders = convertParameterFields(this.reportStateInfo.getParameterFields());

        if(infoProviders != null){
            serverRequest.setInfoProviders(infoProviders);
        }

        String vts = this.reportStateInfo.getViewTimeSelectionFormula();
        if (vts != null) {
            serverRequest.setBizRuleSet(vts); // viewTimeSelectionFormula
        }

        String rsf = this.reportStateInfo.getSelectionFormula();
        if (rsf != null) {
            serverRequest.setRecordSelection(rsf); // record selection formula
        }

        String gsf = this.reportStateInfo.getGroupSelectionFormula();
        if (gsf != null) {
           serverRequest.setGroupSelection(gsf); // group selection formula
        }

        if (sendSortInfos){
            SortInfos sortInfos = this.reportStateInfo.getInteractiveSortInfos();

            //Note validate the sortInfos here.
            if (!isValidSortInfos(sortInfos)){
                // Invalid sorts stop the call here, before the request is sent.
                ReportSDKException.throwReportSDKException(-2147213300,SDKResourceManager.getString("Error_InvalidInteractiveSort", locale));
                }

            List optionList = convertSortInfos(sortInfos);
            if (optionList != null){
                serverRequest.setOptionList(optionList);
            }
        }

        boolean bCache = !(this.reportStateInfo.getClientSupportsCaching());
        serverRequest.setFlag32(bCache);

    }

    /**
     * An empty or missing list is valid without asking the server. Otherwise the server list must
     * exist and be at least as long, and every entry needs ascending or descending direction, a
     * group number present in the server list and no later entry with the same group. Groups 1 and
     * 3 against server groups 1, 2 and 3 give true; groups 2 and 2 give false at the duplicate
     * check.
     */
    private boolean isValidSortInfos(SortInfos sortInfos) throws ReportSDKException {
        if (sortInfos == null || sortInfos.size() == 0){
            return true;
        }

        ensureSortInfos();

        if (this.sortInfos == null || this.sortInfos.size() < sortInfos.size()){
            return false;
        }

        int sortCount = sortInfos.size();
        for (int i = 0; i < sortCount; i ++){
            ISortInfo sortInfo = sortInfos.getSortInfo(i);
            if (sortInfo.getSortDirection() != SortDirection.ascendingOrder
                && sortInfo.getSortDirection() != SortDirection.descendingOrder){
                return false;
            }

            int groupNumber = sortInfo.getGroupNumber();
            boolean bFound = false;
            for (int j = 0, groupCount = this.sortInfos.size(); j < groupCount; j ++){
                ISortInfo groupSortInfo = this.sortInfos.getSortInfo(j);
                if (groupNumber == groupSortInfo.getGroupNumber()){
                    bFound = true;
                    break;
                }
            }

            if (!bFound){
                return false;
            }

            if (i == sortCount - 1){
                return true;
            }

            for (int j = i + 1; j < sortCount; j ++){
                ISortInfo nextSortInfo = sortInfos.getSortInfo(j);
                if (groupNumber == nextSortInfo.getGroupNumber()){
                    return false;
                }
            }
        }

        return true;
    }

    /**
     * Builds the text sent for one parameter value, and null becomes NULL. Date, time and
     * date-time fields accept a string already starting with the matching keyword, case ignored,
     * or a Date turned into keyword and comma-separated parts; anything else raises a parameter
     * field exception. Numbers and currency go through formatNumber, and other types use toString.
     */
    private String formatFieldValue(Object fieldValue, FieldValueType fieldValueType) throws ReportSDKException {
        String value = "";
        if (fieldValue == null) {
            value = "NULL";
        }
        else if (fieldValueType == FieldValueType.dateField) {
            // Because "datetime" also starts with "date", a date-time literal string passes this
            // check for a date field.
            if (fieldValue instanceof String && ((String)fieldValue).toLowerCase().startsWith("date")) {
                value = (String)fieldValue;
            }
            else if (fieldValue instanceof Date) {
                Date date = (Date)fieldValue;
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(date);

                // Calendar months are zero-based, hence the + 1; the parts follow the default time
                // zone and are not zero padded.
                value = "Date (" + calendar.get(Calendar.YEAR) + ", " +
                        (calendar.get(Calendar.MONTH) + 1) + ", " +
                        calendar.get(Calendar.DAY_OF_MONTH) + ')';
            }
            else {
                ReportSDKParameterFieldException.throwReportSDKParameterFieldException(-2147213303, null);
            }
        }
        else if (fieldValueType == FieldValueType.timeField) {
            if (fieldValue instanceof String && ((String)fieldValue).toLowerCase().startsWith("time")) {
                value = (String)fieldValue;
            }
            else if (fieldValue instanceof Date) {
                Date date = (Date)fieldValue;
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(date);

                // Uses the 24-hour field, so thirty minutes and five seconds past two in the
                // afternoon gives Time (14, 30, 5).
                value = "Time (" + calendar.get(Calendar.HOUR_OF_DAY) + ", " +
                        calendar.get(Calendar.MINUTE) + ", " +
                        calendar.get(Calendar.SECOND) + ')';
            }
            else {
                ReportSDKParameterFieldException.throwReportSDKParameterFieldException(-2147213303, null);
            }
        }
        else if (fieldValueType == FieldValueType.dateTimeField) {
            if (fieldValue instanceof String && ((String)fieldValue).toLowerCase().startsWith("datetime")) {
                value = (String)fieldValue;
            }
            else if (fieldValue instanceof Date) {
                Date date = (Date)fieldValue;
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(date);

                value = "DateTime (" + calendar.get(Calendar.YEAR) + ", " +
                        (calendar.get(Calendar.MONTH) + 1) + ", " +
                        calendar.get(Calendar.DAY_OF_MONTH) + ", ";
                value += calendar.get(Calendar.HOUR_OF_DAY) + ", " +
                        calendar.get(Calendar.MINUTE) + ", " +
                        calendar.get(Calendar.SECOND) + ')';
            }
            else {
                ReportSDKParameterFieldException.throwReportSDKParameterFieldException(-2147213303, null);
            }
        }
        else if (fieldValueType == FieldValueType.currencyField ||
                 fieldValueType == FieldValueType.numberField)
        {
            value = formatNumber(fieldValue);
        }
        else {
            value = fieldValue.toString();
        }

        return value;
    }

    /**
     * formatNumber for currency & number.
     */
    private String formatNumber(Object fieldValue) {
        // US digits with no grouping and sixteen fraction digits keep locale separators out.
        // trimTrailingZeros then strips the padding, so 2.5 gives 2.5 and the Integer 42 gives 42.
        // Other Number types such as Byte or BigDecimal, and non-numbers, leave value null, and
        // null is returned.
        String value = null;
        if (fieldValue instanceof java.lang.Number) {
            NumberFormat numberFormat = NumberFormat.getNumberInstance(Locale.US);
            numberFormat.setGroupingUsed(false);
            numberFormat.setMinimumFractionDigits(16);
            if (fieldValue instanceof Double || fieldValue instanceof Float) {
                value = numberFormat.format(((java.lang.Number)fieldValue).doubleValue());
            } else if (fieldValue instanceof Integer
                      || fieldValue instanceof Long
                      || fieldValue instanceof Short) {
                value = numberFormat.format(((java.lang.Number)fieldValue).longValue());
            }
        }

        return trimTrailingZeros(value);

    }

    /**
     * Removes trailing zeros after the decimal point, and the point itself
     * when only zeros follow it.
     */
    private String trimTrailingZeros(String numberString) {

        // Cuts after the last non-zero digit following the point, and drops the point too when
        // only zeros follow it. "12.5000" gives "12.5", "3.000" gives "3", and "7", an empty
        // string and null come back unchanged.
        if (numberString == null || numberString.length() == 0)
            return numberString;

        int end = 0;
        int decimalPoint = numberString.indexOf(new String("."));
        if ( decimalPoint == -1)
        return numberString;

        end = decimalPoint;
        boolean allZeroes =true;

        // The loop runs to the end of the string, so end lands on the last non-zero digit;
        // "1.0500" keeps "1.05".
        for (int i = decimalPoint+ 1; i < numberString.length() ; i++) {
            if ( numberString.charAt(i) != '0') {
                allZeroes = false;
                end = i;
            }
        }

        if (allZeroes)
            return numberString.substring(0, decimalPoint);

        return numberString.substring(0, end+1);

    }

    /**
     * Adds the report part context and the drill offsets to the request.
     */
    protected void applyDrillReportPartContext(IDrillReportPartRequestContext drillReportPartContext, CacheServerRequest serverRequest) {
        // Same as applyReportPartContext, then the drill offsets within the part go in the page
        // range slot, which drillToNode also uses for click coordinates.
        if (drillReportPartContext == null) {
            throw new NullPointerException();
        }

        if (!(drillReportPartContext instanceof IDrillReportPartRequestContext))  {
            throw new ClassCastException();
        }

        applyReportPartContext((IReportPartRequestContext)drillReportPartContext, serverRequest);

        // drill position in the part
        serverRequest.setPageRange(drillReportPartContext.getXOffset(), drillReportPartContext.getYOffset());

    }

    /**
     * Adds the joined report part names, their data context, the page and the bookmark to the request.
     */
    protected void applyReportPartContext(IReportPartRequestContext reportPartContext, CacheServerRequest serverRequest) {
        if (reportPartContext == null) {
            throw new NullPointerException();
        }

        if (!(reportPartContext instanceof IReportPartRequestContext))  {
            throw new ClassCastException();
        }

        ReportPartIDs reportParts = reportPartContext.getReportPartIDs();

        // Need to merge together the reportpart id's.
        String concatNames = "";
        String context = "";

        // The data context of the first part is sent for all parts, and later parts contribute
        // only names, with empty names after the first skipped. Parts x, an empty name and y give
        // "x;y". With no parts, the names and the context are both empty strings.
        if (reportParts != null) {
            int count = reportParts.size();

            if (count > 0) {
                IReportPartID part = reportParts.getReportPartID(0);
                context = part.getDataContext();
                concatNames = part.getName();

                for (int i = 1; i < count; ++i) {
                    part = reportParts.getReportPartID(i);

                    String name = part.getName();

                    if (name.length() > 0) {
                        concatNames = concatNames + PART_SEPARATOR;
                        concatNames = concatNames + name;
                    }
                }
            }
        }

        // The context's page number and page size travel in the same call as the joined names.
        serverRequest.setRange(concatNames, context,
            reportPartContext.getPageNumber(), reportPartContext.getPageSize());

        // Part bookmark and search modifier (forward?)
        serverRequest.setFlag64(reportPartContext.getBookmark(), reportPartContext.getIsSearchForward(), 0);
    }

    /**
     * Utility function to pass a subreport context to the server if one is included in the request context.
     */
    protected void applySubreportContext(IRequestContext requestContext, CacheServerRequest serverRequest) {
        ISubreportRequestContext subContext = requestContext.getSubreportRequestContext();

        // Nothing is added when the request context has no subreport context.
        if (subContext != null) {
            int pageOffset = subContext.getPageNumber();

            int xOffset, yOffset;
            String path = "";

            ITotallerNodeID treeNode = subContext.getTotallerNodeID();

            if (treeNode != null) {
                IGroupPath gpath = treeNode.getGroupPath();

                if (gpath != null) {
                    path = gpath.toString();
                }
            }

            String object = subContext.getSubreportName();
            // the part of the subreport it wants to show
            xOffset = subContext.getXOffset();
            yOffset = subContext.getYOffset();

            // Encodes the subreport position as y-x:name:path:page:x-y. For x offset 3, y offset
            // 7, name Sub, group path 0-1 and page 2 it sends "7-3:Sub:0-1:2:3-7". Without a node
            // or path, the path part is empty, as in "7-3:Sub::2:3-7".
            serverRequest.setAutoSubReportParameters(""+yOffset+'-'+xOffset+':'+object+':'+path+':'+pageOffset+':'+xOffset+'-'+yOffset);
        }
    }


    /**
     * Disposes the reportsource.
     *
     * Currently does nothing.
     */
    public void dispose() {
    }

    //
    // support methods
    //
    private void applyTotallerNode(IRequestContext requestContext, CacheServerRequest serverRequest) {
        // Always sets a group path, using an empty string when there is no node or the node has no
        // path, so every request that calls this carries one.
        ITotallerNodeID treeNode = requestContext.getTotallerNodeID();

        if (treeNode != null) {
            IGroupPath path = treeNode.getGroupPath();

            if (path != null) {
                serverRequest.setGroupPath(path.toString());
            }
            else {
                serverRequest.setGroupPath("");
            }
        } else  {
            serverRequest.setGroupPath("");
        }
    }

    /**
     * A reply flagged as an error, such as code 52 passed through sendRequest2, yields an empty
     * name and an empty path. Otherwise the name field gives the group name, and the title field
     * holds '&'-separated key=value pairs.
     */
    private TotallerNodeID toTotallerNodeID(ReportData respData) {
        TotallerNodeID treeNode = new TotallerNodeID();

        GroupPath path = new GroupPath();

        if (respData.isEnabled()) {
            treeNode.setGroupName("");
        }
        else {
            treeNode.setGroupName(respData.getName());

            String gstr = respData.getTitle();

            if (gstr != null) {
                StringBuffer sb = new StringBuffer();
                String token = "";

                // collect the values of the '&'-separated key=value pairs, joined by '-'
                int firstAmp = gstr.indexOf('&');
                // Keeps only the text after each '=' and joins the pieces with '-', so
                // "g1=0&g2=3&g3=1" becomes "0-3-1" for GroupPath.fromString. A pair without '=' is
                // kept whole, since indexOf returns -1 and substring then starts at 0.
                while (firstAmp >= 0) {
                    String pair = gstr.substring(0, firstAmp);

                    int colonIdx = pair.indexOf('=');

                    String value = pair.substring(colonIdx + 1);

                    sb.append(value + '-');

                    gstr = gstr.substring(firstAmp + 1);
                    firstAmp = gstr.indexOf('&');
                }

                // final pair
                int colonIdx = gstr.indexOf('=');
                String s = gstr.substring(colonIdx + 1);

                sb.append(s);

                path.fromString(sb.toString());
            }
        }

        treeNode.setGroupPath(path);

        return treeNode;
    }

    /**
     * Synchronized so concurrent first calls create a single requester. It is built from the state
     * key, report id, server, session, locale and restored object reference current at that
     * moment, and later changes to those fields do not reach it. An SDKException becomes
     * -2147215357 with the original as cause.
     */
    private synchronized void initRequester() throws ReportSDKException {
        try {
            if (requester == null) {
                requester = PageServerRequesterFactory.getFactory()
                        .makePageServerRequester(state, reportId, server, session, locale, this.corbaObject);

                if (requestTracingId > 0) {
                    requester.setRequestTracingID(requestTracingId);
                }

                if (pageServerCookie != null) {
                    requester.setPageServerCookie(pageServerCookie);
                }
            }
        } catch (com.dranetor.sdk.exception.SDKException e) {
            ReportSDKException.throwReportSDKException(-2147215357, getErrorMessage(e), e);
        }
    }

    /**
     * Sets the state used when the requester is created.
     */
    public void loadState(String newState) {
        // Only affects a requester not created yet; once initRequester has run, the new state is
        // not passed on, and saveState overwrites it with the requester's key.
        state = newState;
    }

    /**
     * Get state info for requester.
     */
    public String saveState() {
        // With a live requester the field is refreshed from its key first, so the value comes from
        // the requester rather than from whatever loadState last stored.
        if (requester != null) {
            state = requester.getKey();
        }

        return state;
    }

    /**
     * Not supported by this report source.
     */
    public DestinationPageInfo mapRecordToPage(IGroupPath groupPath, int recordPosition, IGroupPath rootGroupPath, java.lang.String formFieldName) throws com.dranetor.sdk.occa.report.lib.ReportSDKException {
        throw new UnsupportedOperationException();
    }

    //
    // IRequestTracing methods
    //

    /**
     * Identifies the session with this id for logging purposes.
     */
    public void setRequestTracingID(String id) {
        // Blank and non-numeric ids are ignored. A numeric id is stored and applied at once to an
        // existing requester; otherwise initRequester applies it later, but only if it is above
        // zero.
        if (id != null && id.length() > 0) {
            try {
                requestTracingId = Integer.parseInt(id);

                if (requester != null) {
                    requester.setRequestTracingID(requestTracingId);
                }
            } catch (NumberFormatException e) {
                // ignore
            }
        }
    }

    //
    // IReportSource methods
    //
    public java.lang.Object getDocument() {
        // Always throws; no document object is held by this source.
        throw new UnsupportedOperationException();
    }


    /**
     * Create a new ReportSource from this one.
     *
     * @param reportName The report to open in the new ReportSource
     * @param newLocale The new ReportSource's locale
     * @return A new ReportSource, or null if no factory is set
     * @throws ReportSDKException if the factory fails
     */
    public Object newReportSource(Object reportName, Locale newLocale) throws ReportSDKException {

        // Delegates to the factory set by setReportSourceFactory or rebuilt in readExternal, and
        // returns null without one. A factory ReportSDKException is rethrown with code
        // -2147215357, keeping only the original message.
        if (reportSourceFactory == null) {
            return null;
        }

        try {
            return reportSourceFactory.createReportSource(reportName, newLocale);
        } catch (ReportSDKException ex) {
            ReportSDKException.throwReportSDKException(-2147215357, ex.getMessage());
            return null;  // not reached
        }
    }

    /**
     * Save the reportSourceFactory for use in newReportSource
     *
     * @param aReportSourceFactory The saved report source factory
     */
    public void setReportSourceFactory(
        Object aReportSourceFactory) {
        // Objects of any other type are ignored without error, leaving the previous factory in
        // place.
        if (aReportSourceFactory instanceof IReportSourceFactory2) {
            reportSourceFactory = (IReportSourceFactory2)aReportSourceFactory;
        }
    }

    // /////////////////////////////////////////////////////////////////////
    //
    // Interface Externalizable
    //
    // /////////////////////////////////////////////////////////////////////

    /**
     * Called by the Java deserializer.
     */
    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
        // Reads the single Hashtable that writeExternal writes; a null or empty table leaves every
        // field at its default. Each key that is present restores one field. The requester itself
        // is not restored, so the next request creates it from these fields.
        Hashtable aHashtable = (Hashtable)in.readObject();
        if (aHashtable == null || aHashtable.isEmpty()) {
            return;
        }

        if (aHashtable.containsKey( new String("ProductLocale")))
            locale = (Locale)aHashtable.get( new String("ProductLocale"));

        if (aHashtable.containsKey( new String("State")))
            state = (String)aHashtable.get(new String("State"));

        if (aHashtable.containsKey( new String("ReportID")))
            reportId = aHashtable.get(new String("ReportID"));

        if (aHashtable.containsKey( new String("Server")))
            server = (String)aHashtable.get(new String("Server"));

        if (aHashtable.containsKey( new String("Session")))
            session = (ISecuritySession)aHashtable.get( new String("Session"));

        if (aHashtable.containsKey( new String("PSCookie")))
            pageServerCookie = (String)aHashtable.get( new String("PSCookie"));

        if (aHashtable.containsKey( new String("CORBAIOR"))) {
            String corbaIOR = (String)aHashtable.get(new String("CORBAIOR"));
            // The saved IOR string is turned back into an object reference through the service
            // manager's ORB.
            corbaObject = ServiceMgrFactory.getServiceMgr().getORB().string_to_object(corbaIOR);
        }

        if (aHashtable.containsKey( new String("ReportStateInfo"))) {
            // Report state travels as XML text; any failure to load it becomes an IOException with
            // a localized message.
            XMLObjectSerializer serializer = new XMLObjectSerializer();
            try {
                String reportStateInfoXml = (String)aHashtable.get( new String("ReportStateInfo"));
                reportStateInfo = (IReportStateInfo)serializer.load(new StringReader(reportStateInfoXml));
            } catch (Exception ex) {
                String message = PsMessages.getMessage(
                        PsMessages.KEY_RECOVER_REPORT_STATE_INFO_FAIL, getProductLocale());
                throw new IOException(message);
            }
        }

        // A factory is rebuilt only when both server and session were restored; its SDKException
        // is wrapped in SDKException.Serialization.
        if (server != null && session != null) {
            try {
                reportSourceFactory = new PSReportSourceFactory(server, session);
            }
            catch (SDKException sdkException) {
                throw new SDKException.Serialization(sdkException);
            }
        }
    }

    /**
     * Called by the Java serializer.
     */
    public void writeExternal(ObjectOutput out) throws IOException {
        // Hashtable does not accept null values, so each entry is added only when its value is
        // non-null. The cookie and object reference are read from the live requester, so nothing
        // is written for them until a requester exists.
        Hashtable aHashtable = new Hashtable(10);

        if (locale != null)
            aHashtable.put( new String("ProductLocale"), locale );

        if (state != null)
            aHashtable.put( new String("State"), state );

        if (reportId != null)
            aHashtable.put( new String("ReportID"), reportId );

        if (server != null)
            aHashtable.put( new String("Server"), server );

        if (session != null)
            aHashtable.put( new String("Session"), session );

        if (requester != null && requester.getPageServerCookie()!= null) {
            aHashtable.put( new String("PSCookie"), requester.getPageServerCookie() );
        }

        if (requester != null) {
            String corbaIOR = ServiceMgrFactory.getServiceMgr().getORB().object_to_string(requester.getCORBAService());
            if (corbaIOR != null)
                aHashtable.put( new String("CORBAIOR"), corbaIOR);
        }

        // Report state is stored as XML text, and the copy saved is the one applyReportState last
        // stored.
        if (reportStateInfo != null) {
            XMLObjectSerializer serializer = new XMLObjectSerializer();
            StringWriter stringWriter = new StringWriter();
            serializer.save((IXMLSerializable)reportStateInfo, stringWriter);
                if (stringWriter.toString() != null)
                    aHashtable.put( new String("ReportStateInfo"), stringWriter.toString() );
        }

        //finally write the hashtable
        out.writeObject(aHashtable);
    }

    //
    // IAdvancedReportSource methods
    //
    public PropertyBag getServerCapabilities() throws ReportSDKException {
        return null;
    }

    //
    // Support functions
    //

    private Object deserializeXml(String xmlString) throws ReportSDKException {
        // Loads an object from XML text with the shared serializer settings. Any exception is
        // logged and replaced by a deserialize-failure error that carries the original as cause.
        try {
            XMLObjectSerializer serializer = this.createSerializer();

            if( serializer == null ) {
                log.error("deserializeObject(): " +
                        "Unexpected error - serializer is null!");
                ReportSDKException.throwReportSDKException(ReportSDKServerError._failed,
                PsMessages.getMessage(PsMessages.KEY_INVALID_XML_SERIALIZER, locale));
            }

            return serializer.load(new StringReader(xmlString));
        }
        catch (Exception e) {
            log.error("deserializeObject(): XMLObjectSerializer.load() failed", e);
            ReportSDKException.throwReportSDKException(ReportSDKServerError._failed,
                PsMessages.getMessage(PsMessages.KEY_DESERIALIZE_OBJECT_FAIL, locale), e);
        }

        log.warn("deserializeObject(): we should never get here!");

        return null;
    }

    /**
     * Same as deserializeXml, but reads the XML from a byte array such as the binary data of a
     * reply.
     */
    private Object deserializeBytes(byte[] bytes) throws ReportSDKException {
        try {
            XMLObjectSerializer serializer = this.createSerializer();

            if( serializer == null ) {
                log.error("deserializeObject(): " +
                        "Unexpected error - serializer is null!");
                ReportSDKException.throwReportSDKException(ReportSDKServerError._failed,
                PsMessages.getMessage(PsMessages.KEY_INVALID_XML_SERIALIZER, locale));
            }

            ByteArrayInputStream bais = new ByteArrayInputStream(bytes);
            return serializer.load(bais);
        }
        catch (Exception e) {
            log.error("deserializeObject(): XMLObjectSerializer.load() failed", e);
            ReportSDKException.throwReportSDKException(ReportSDKServerError._failed,
                PsMessages.getMessage(PsMessages.KEY_DESERIALIZE_OBJECT_FAIL, locale), e);
        }

        log.warn("deserializeObject(): we should never get here!");

        return null;
    }



    /**
     * Objects that are not IXMLSerializable are rejected before serialization starts, with their
     * own message. Serializer failures become a serialize-failure error with the cause attached.
     * Returns the XML text.
     */
    private String serializeObject2(Object object) throws ReportSDKException {
        if (!(object instanceof IXMLSerializable)) {
            log.error("serializeObject(): Unexpected error - object is not serializable!");
            ReportSDKException.throwReportSDKException(ReportSDKServerError._failed,
                PsMessages.getMessage(PsMessages.KEY_OBJECT_NOT_SERIALIZABLE, locale));
        }

        try {
            XMLObjectSerializer serializer = this.createSerializer();

            if( serializer == null ) {
                log.error("serializeObject(): Unexpected error - serializer is null!");
                ReportSDKException.throwReportSDKException(ReportSDKServerError._failed,
                    PsMessages.getMessage(PsMessages.KEY_INVALID_XML_SERIALIZER, locale));
            }

            StringWriter writer = new StringWriter();
            serializer.save((IXMLSerializable)object, writer);
            return writer.toString();
        }
        catch (Exception e) {
            log.error("serializeObject(): XMLObjectSerializer.save() failed", e);
            ReportSDKException.throwReportSDKException(ReportSDKServerError._failed,
                PsMessages.getMessage(PsMessages.KEY_SERIALIZE_OBJECT_FAIL, locale), e);
        }

        log.warn("serializeObject(): we should never get here!");

        return null;
    }

    /**
     * Request key 20. The reply must hold both the prompting units record and the info provider
     * record as XML, and each is deserialized. The result bag has Units and InfoProvider, and null
     * comes back only when both deserialize to null. Every failure, including ones already
     * converted, is rethrown as -2147213266 with the prompting-info message.
     */
    public PropertyBag getParamPromptingInfo(IPromptingRequestInfo promptingRequestInfo) throws ReportSDKException{
        try {
            initRequester();

            CacheServerRequest serverRequest = new CacheServerRequest();
            serverRequest.setRequestKey(20);


            try{
                IReportStateInfo reportStateInfo = promptingRequestInfo.getReportStateInfo();
                applyReportState(reportStateInfo, serverRequest);
            }
            catch(ReportSDKParameterFieldException e){
                //if the parameter fields are not validated, we are getting the exception
                //just ignore it here.
            }

            ReportData rptData = sendRequest2(serverRequest);

            if (rptData == null) {
                ReportSDKException.throwReportSDKException(-2147213266, PsMessages.getMessage(PsMessages.KEY_GET_PARAM_PROMPTING_INFO_FAIL, locale));
            }

            UnitsSettings units = rptData.getUnitsRecord();
            PrintIpHolder printIpHolder = rptData.getInfoProviderRecord();

            if (units == null || printIpHolder == null) {
                ReportSDKException.throwReportSDKException(-2147213266, PsMessages.getMessage(PsMessages.KEY_GET_PARAM_PROMPTING_INFO_FAIL, locale));
            }

            PropertyBag returnBag = new PropertyBag();
            Object unitsObj = deserializeXml(units.getUnits());
            returnBag.put("Units", unitsObj);
            Object infoProviderObj = deserializeXml(printIpHolder.getPrintIp());

            if (unitsObj == null && infoProviderObj == null) {
                return null;
            }

            // The info provider receives the session's logon token, then the units receive the
            // values gathered in promptingUnits by earlier resolveParamPromptingResult calls.
            PromptingInfoProviderFactory.setEnterpriseToken((PromptingInfoProvider)infoProviderObj, session.getLogonToken());

            returnBag.put("InfoProvider", infoProviderObj);
            Util.applyPreviousPromptingValues(promptingUnits, (IPromptingUnits)unitsObj);

            return returnBag;
        }
        catch (Exception e) {
            log.error("getParamPromptingInfo(): get prompting info failed.", e);
            ReportSDKException.throwReportSDKException(-2147213266, PsMessages.getMessage(PsMessages.KEY_GET_PARAM_PROMPTING_INFO_FAIL, locale));
        }

        log.warn("getParamPromptingInfo(): we should never get here!");
        return null;
    }

    /**
     * Request key 26. Unlike the other overload, the caller's parameter fields are sent, converted
     * by convertParameterFields, together with the Format value from propertyBag, which is 0 when
     * missing. The reply bytes deserialize to a PropertyBag whose entries "1" and "2" are the
     * units and the info provider. An empty field list fails with the same code as every other
     * failure here.
     */
    public PropertyBag getParamPromptingInfo(IReportStateInfo reportStateInfo, Fields parameterFields, PropertyBag propertyBag) throws ReportSDKException {
        String FORMAT_KEY = "Format";

        try {
            if (parameterFields == null || parameterFields.size() == 0) {
                log.error("getParamPromptingInfo(): Cannot handle empty field list.");
                ReportSDKException.throwReportSDKException(-2147213266, PsMessages.getMessage(PsMessages.KEY_GET_PARAM_PROMPTING_INFO_FAIL, locale));
            }

            int format = 0;

            if (propertyBag != null && propertyBag.containsKey(FORMAT_KEY)) {
                format = propertyBag.getIntValue(FORMAT_KEY);
            }

            initRequester();

            CacheServerRequest serverRequest = new CacheServerRequest();
            serverRequest.setRequestKey(26);

            try{
                applyReportState(reportStateInfo, serverRequest);
            }
            catch(ReportSDKParameterFieldException e){
                //if the parameter fields are not validated, we are getting the exception
                //just ignore it here.
            }

            List promptSettingsList = convertParameterFields(parameterFields);

            serverRequest.setInfoProvidersWithType(promptSettingsList, format);

            ReportData rptData = sendRequest2(serverRequest);

            if (rptData == null) {
                ReportSDKException.throwReportSDKException(-2147213266, PsMessages.getMessage(PsMessages.KEY_GET_PARAM_PROMPTING_INFO_FAIL, locale));
            }

            byte[] returnData = rptData.getBinaryData();

            if (returnData == null) {
                log.error("getParamPromptingInfo(): No data returned from server.");
                ReportSDKException.throwReportSDKException(-2147213266, PsMessages.getMessage(PsMessages.KEY_GET_PARAM_PROMPTING_INFO_FAIL, locale));
            }

            PropertyBag returnReply = (PropertyBag)deserializeBytes(returnData);

            Object unitsObj = returnReply.get("1");
            Object infoProviderObj = returnReply.get("2");

            if (unitsObj == null && infoProviderObj == null) {
               return null;
            }

            PromptingInfoProviderFactory.setEnterpriseToken((PromptingInfoProvider)infoProviderObj, session.getLogonToken());

            PropertyBag returnBag = new PropertyBag();
            returnBag.put("Units", unitsObj);
            returnBag.put("InfoProvider", infoProviderObj);

            PromptingInfoProviderFactory.setEnterpriseToken((PromptingInfoProvider)infoProviderObj, session.getLogonToken());

            Util.applyPreviousPromptingValues(promptingUnits, (IPromptingUnits)unitsObj);
            return returnBag;

        } catch (Exception e) {
            log.error("getParamPromptingInfo(): get prompting info failed.", e);
            ReportSDKException.throwReportSDKException(-2147213266, PsMessages.getMessage(PsMessages.KEY_GET_PARAM_PROMPTING_INFO_FAIL, locale));
        }

        log.warn("getParamPromptingInfo(): we should never get here!");
        return null;

    }

    /**
     * Request key 21. Resolve units in printUser are merged into promptingUnits, created on first
     * use, before printUser is serialized and sent. Each prompt in the reply becomes a
     * ParameterField with usage 1 and current values from its ranges. Each data source becomes a
     * SQL ConnectionInfo with user, password and the attribute keys convertConnections reads.
     */
    public PropertyBag resolveParamPromptingResult(IPromptingRequestInfo promptingRequestInfo, Object printUser) throws ReportSDKException{
        try{
            initRequester();

            CacheServerRequest serverRequest = new CacheServerRequest();
            serverRequest.setRequestKey(21);
            try{
                IReportStateInfo reportStateInfo = promptingRequestInfo.getReportStateInfo();
                applyReportState(reportStateInfo, serverRequest);
            }
            catch(ReportSDKParameterFieldException e){
                //if the parameter fields are not validated, we are getting the exception
                //just ignore it here.
            }

            if (printUser instanceof IPromptingResolveUnits){
                if (promptingUnits == null){
                    promptingUnits = new PromptingUnits();
                }
                Util.buildPromptingUnits((IPromptingResolveUnits)printUser, promptingUnits);
            }

            String printUserXml = serializeObject2(printUser);

            PrintUserHolder printUserHolder = new PrintUserHolder();
            printUserHolder.setPrintUser(printUserXml);
            serverRequest.setFeatureUnit(printUserHolder);

            ReportData rptData = sendRequest2(serverRequest);
            if (rptData == null){
                ReportSDKException.throwReportSDKException(-2147213265,
                    PsMessages.getMessage(PsMessages.KEY_GET_RESOLVE_PARAM_PROMPTING_RESULT_FAIL, locale));
            }

            Fields fields = new Fields();
            List subReports = rptData.getSubReports();

            for (int i = 0; i < subReports.size(); i ++){
                PageServerResponse response = (PageServerResponse)subReports.get(i);
                // Null entries are skipped rather than failing the whole result.
                if (response == null){
                    continue;
                }

                ParameterField field = new ParameterField();
                field.setUsage(1);
                field.setName(response.getPromptName());
                String title = response.getPromptReportName();
                if (title != null && title.length() > 0){
                    field.setReportName(title);
                }

                field.setIsOptionalPrompt(response.isPromptOptional());

                List valueRanges = response.getPromptValues();
                int valueType = response.getPromptParamType();
                field.setType(toFieldValueType(valueType));
                applyCurrentValues(valueRanges, valueType, field);

                fields.add(field);
            }

            ConnectionInfos connectionInfos = new ConnectionInfos();
            List serverList = rptData.getDataSources();

            for (int i = 0; i < serverList.size(); i ++){
                ServerInfo serverInfo = (ServerInfo)serverList.get(i);
                ConnectionInfo connectionInfo = new ConnectionInfo();
                connectionInfo.setKind(ConnectionInfoKind.SQL);
                connectionInfo.setUserName(serverInfo.getDbUser());
                connectionInfo.setPassword(serverInfo.getDbPassword());

                PropertyBag pbag = new PropertyBag();
                pbag.put("Server Name", serverInfo.getDbServerName());
                if (serverInfo.getDbServerType() != null)
                    pbag.put("Server Type", serverInfo.getDbServerType());

                if (serverInfo.getDbName() != null)
                    pbag.put("Database Name", serverInfo.getDbName());

                if (serverInfo.getSubReportName() != null && serverInfo.getSubReportName().length() > 0)
                    pbag.put("ReportName", serverInfo.getSubReportName());

                connectionInfo.setAttributes(pbag);

                connectionInfos.add(connectionInfo);
            }

            // Parameters and DBConns appear only when non-empty, so an empty bag is a normal
            // result when the reply lists neither.
            PropertyBag returnValueBag = new PropertyBag();

            if (fields.size() > 0){
                returnValueBag.put("Parameters", fields);
            }

            if(connectionInfos.size() > 0){
                returnValueBag.put("DBConns", connectionInfos);
            }

            return returnValueBag;
        }
        catch(Exception e){
            log.error("resolveParamPromptingResult(): resolve prompting result failed.", e);
            ReportSDKException.throwReportSDKException(-2147213265,
                PsMessages.getMessage(PsMessages.KEY_GET_RESOLVE_PARAM_PROMPTING_RESULT_FAIL, locale));
        }

        log.warn("resolveParamPromptingResult(): we should never get here!");
        return null;
    }

    /**
     * Reads back the option bits that convertParameterFields sets, and an empty list leaves the
     * field's current values untouched. Option 64 marks the set as no-value and ignores later
     * entries, and option 32 gives a null discrete value. Without option 1 the start text becomes
     * a discrete value; with it a range is built from options 2, 4, 16 and 8. Options 1 and 16
     * with start 10 and end 20 give inclusive 10 to exclusive 20.
     */
    private void applyCurrentValues(List valueRanges, int valueType, ParameterField field){
        if (valueRanges.size() > 0){
            Values values = new Values();
            for (int i = 0; i < valueRanges.size(); i ++){
                ValueRange valueRange = (ValueRange)valueRanges.get(i);
                if (valueRange.isOption64()){
                    values.setIsNoValue(true);
                    break;
                }

                if (valueRange.isOption32()){
                    ParameterFieldDiscreteValue discreteValue = new ParameterFieldDiscreteValue();
                    discreteValue.setValue(null);
                    values.add(discreteValue);
                    continue;
                }

                if (!valueRange.isOption1()){
                    ParameterFieldDiscreteValue discreteValue = new ParameterFieldDiscreteValue();
                    discreteValue.setValue(convertValue(valueRange.getStart(), valueType));
                    values.add(discreteValue);
                    continue;
                }

                ParameterFieldRangeValue rangeValue = new ParameterFieldRangeValue();

                if (valueRange.isOption2()){
                    rangeValue.setLowerBoundType(RangeValueBoundType.noBound);
                }
                else{
                    rangeValue.setBeginValue(convertValue(valueRange.getStart(), valueType));
                    if (valueRange.isOption16()){
                        rangeValue.setLowerBoundType(RangeValueBoundType.inclusive);
                    }
                    else{
                        rangeValue.setLowerBoundType(RangeValueBoundType.exclusive);
                    }
                }

                if (valueRange.isOption4()){
                    rangeValue.setUpperBoundType(RangeValueBoundType.noBound);
                }
                else{
                    rangeValue.setEndValue(convertValue(valueRange.getEnd(), valueType));
                    if (valueRange.isOption8()){
                        rangeValue.setUpperBoundType(RangeValueBoundType.inclusive);
                    }
                    else{
                        rangeValue.setUpperBoundType(RangeValueBoundType.exclusive);
                    }
                }

                values.add(rangeValue);
            }

            field.setCurrentValues(values);
        }
    }

    /**
     * Request key 22, sent with the stored report state instead of a new one, plus the serialized
     * units, info provider and options. The units sent are the argument, which shadows the
     * promptingUnits field. The reply bytes deserialize to the result. Every failure becomes
     * PromptingException 15001, keeping the original localized message when there is one.
     */
    public IPromptingResult startPrompting(IPromptingUnits promptingUnits,
        IPromptingInfoProvider promptingInfoProvider,
        IPromptingOption promptingOptions) throws PromptingException {
        try{
            initRequester();

            CacheServerRequest serverRequest = new CacheServerRequest();
            serverRequest.setRequestKey(22);

            try{
                applyReportStateWithOptions(null, serverRequest, false, true);
            }
            catch(ReportSDKParameterFieldException e){
                //if the parameter fields are not validated, we are getting the exception
                //just ignore it here.
            }

            if (promptingOptions != null) {
                IPromptingRenderOption renderOption = promptingOptions.getRenderOption();
                if (renderOption instanceof IPromptingHTMLRenderOption) {
                    IPromptingHTMLRenderOption htmlRenderOption = (IPromptingHTMLRenderOption)renderOption;
                    // Cleared on the caller's own option object before serialization, so the
                    // change is still visible to the caller afterwards.
                    htmlRenderOption.setContextHandleID(null);
                }
            }
            String units = this.serializeObject2(promptingUnits);
            String infoProvider = this.serializeObject2(promptingInfoProvider);
            String options = this.serializeObject2(promptingOptions);

            if (units == null || infoProvider == null || options == null) {
                PromptingException.throwPromptingException(15001,
                    PsMessages.getMessage(PsMessages.KEY_START_PROMPTING_FAIL, locale));
            }

            UnitsSettings unitsSettings = new UnitsSettings();
            unitsSettings.setUnits(units);
            PrintIpHolder printIpHolder = new PrintIpHolder();
            printIpHolder.setPrintIp(infoProvider);
            CookieHolder cookieHolder = new CookieHolder();
            cookieHolder.setToken(options);

            serverRequest.setUnitsBundle(unitsSettings, printIpHolder, cookieHolder);

            ReportData rptData = sendRequest2(serverRequest);

            if (rptData == null) {
                PromptingException.throwPromptingException(15001,
                    PsMessages.getMessage(PsMessages.KEY_START_PROMPTING_FAIL, locale));
            }

            byte[] returnData = rptData.getBinaryData();

            if (returnData == null) {
                PromptingException.throwPromptingException(15001,
                    PsMessages.getMessage(PsMessages.KEY_START_PROMPTING_FAIL, locale));
            }

            IPromptingResult returnReply = (IPromptingResult)deserializeBytes(returnData);

            return returnReply;
        } catch (Exception e){
            log.error("startPrompting(): startPrompting failed.", e);
            String message = e.getLocalizedMessage();
            if (message == null || message.length() == 0)
                message = PsMessages.getMessage(PsMessages.KEY_START_PROMPTING_FAIL, locale);
            PromptingException.throwPromptingException(15001,
                message, e);
        }

        log.warn("startPrompting(): we should never get here!");
        return null;
    }



    /**
     * Request key 23, sent with the stored report state and the serialized feedback. HTML feedback
     * also passes its raw values string through the show-on-panel slot when present. Every failure
     * becomes PromptingException 15002, keeping the original message when it has one.
     */
    public IPromptingResult processPrompting(IPromptingFeedback promptingFeedback) throws PromptingException {
        try{
            initRequester();

            CacheServerRequest serverRequest = new CacheServerRequest();
            serverRequest.setRequestKey(23);

            try{
                applyReportStateWithOptions(null, serverRequest, false, true);
            }
            catch(ReportSDKParameterFieldException e){
                //if the parameter fields are not validated, we are getting the exception
                //just ignore it here.
            }

            String feedbackXml = serializeObject2(promptingFeedback);

            if (feedbackXml == null){
                PromptingException.throwPromptingException(15002,
                    PsMessages.getMessage(PsMessages.KEY_PROCESS_PROMPTING_FAIL, locale));
            }

            PrintFallbackHolder printFallbackHolder = new PrintFallbackHolder();
            printFallbackHolder.setPrintFallback(feedbackXml);

            serverRequest.setFeedback(printFallbackHolder);

            // pass the HTML feedback values along
            if (promptingFeedback instanceof IPromptingHTMLFeedback) {
                IPromptingHTMLFeedback htmlFeedback = (IPromptingHTMLFeedback)promptingFeedback;
                String xmlString = htmlFeedback.getValues();
                if (xmlString != null) {
                    serverRequest.setShowOnPanel(xmlString);
                }
            }

            ReportData rptData = sendRequest2(serverRequest);

            if (rptData == null){
                PromptingException.throwPromptingException(15002,
                    PsMessages.getMessage(PsMessages.KEY_PROCESS_PROMPTING_FAIL, locale));
            }

            byte[] resultData = rptData.getBinaryData();

            if (resultData == null){
                PromptingException.throwPromptingException(15002,
                    PsMessages.getMessage(PsMessages.KEY_PROCESS_PROMPTING_FAIL, locale));
            }

            return (IPromptingResult)deserializeBytes(resultData);
        }
        catch(Exception e){
            log.error("processPrompting(): processPrompting failed.", e);
            String message = e.getLocalizedMessage();
            if (message == null || message.length() == 0)
                message = PsMessages.getMessage(PsMessages.KEY_PROCESS_PROMPTING_FAIL, locale);
            PromptingException.throwPromptingException(15002,
                message, e);
        }

        log.warn("processPrompting(): we should never get here!");
        return null;
    }

    /**
     * Gets information required to export to a specific file type.
     */
    public String getExportInfo(IGetExportInfoRequestContext exportInfoContext) throws ReportSDKException{
        // Request key 27 with the report state, export format name and info type; the answer is
        // read from the reply's path field.
        initRequester();

        if (exportInfoContext == null) {
            throw new NullPointerException();
        }

        CacheServerRequest serverRequest = new CacheServerRequest();

        serverRequest.setRequestKey(27);

        IReportStateInfo reportStateInfo = exportInfoContext.getReportStateInfo();
        applyReportState(reportStateInfo, serverRequest);

        // Send all other info
        serverRequest.setExportFormatName(exportInfoContext.getExportFormatName());
        serverRequest.setExportInfoType(exportInfoContext.getExportInfoType());

        ReportData rptData = sendRequest2(serverRequest);

        // Return the result
        return rptData.getPath();
    }

    public ICursor createRowsetCursor(IRequestContextBase requestContext, IGroupPath path, IRowsetMetaData rowsetMetaData ) throws com.dranetor.sdk.occa.report.lib.ReportSDKException
    {
        // Defaults: batches of 4096 rows and a cache size of -1, both passed unchanged to the
        // cursor.
        return createRowsetCursor(requestContext, path, rowsetMetaData, 4096, -1);
    }

    public ICursor createRowsetCursor(IRequestContextBase requestContext, IGroupPath path, IRowsetMetaData rowsetMetaData, int batchSize, int cacheSize) throws com.dranetor.sdk.occa.report.lib.ReportSDKException
    {
        // Init the requestor.
        initRequester();

        // The cursor keeps the context's report state, and this source is the host of its
        // RowsetProcessor, whose host method performFetchRowsetRequest sends rowset requests.
        // moveFirst runs before the cursor is returned, so an error it raises surfaces from this
        // call.
        RowsetCursor rowsetCursor = new RowsetCursor(requestContext.getReportStateInfo());
        RowsetProcessor rowsetProcessor = new RowsetProcessor(this);
        rowsetProcessor.setRowsetBatchSize(batchSize);
        rowsetCursor.setRowsetControllerInternal(rowsetProcessor);
        rowsetCursor.setGroupPath(path);
        rowsetCursor.setMetaData(rowsetMetaData);
        rowsetCursor.setNumOfCachedBatches(cacheSize);
        rowsetCursor.moveFirst();

        return rowsetCursor;
    }

    /**
     * The page server does not search rowsets, so there is no search cursor: null, as
     * AdvancedReportSource gives for a source that cannot supply one.
     */
    public ICursor createSearchCursor(IRequestContextBase requestContext, IGroupPath groupPath, IRowsetMetaData selectedFields,
        com.dranetor.sdk.occa.report.data.IFilter filter, boolean recursiveGroupSearch, int batchSize) throws com.dranetor.sdk.occa.report.lib.ReportSDKException
    {
        return null;
    }

    private ResultInfo fetchRowset(IReportStateInfo reportStateInfo, int levelOptions,
    RowsetRequest rowsetRequest) throws ReportSDKException {
        // Set up the request
        CacheServerRequest serverRequest = new CacheServerRequest();
        // Request key 24. The stored report state is replaced by the one given, the rowset request
        // is sent as XML, and the reply bytes are deserialized into the ResultInfo.
        serverRequest.setRequestKey(24);
        applyReportState(reportStateInfo, serverRequest);

        String requestXml = serializeObject2(rowsetRequest);
        LevelOptions levels = new LevelOptions();
        levels.setLevelOptions(levelOptions);
        // The level key is the hash of the request XML in decimal, so identical requests share a
        // key; String.hashCode can be negative, so the key may start with a minus sign.
        String hashCode = Integer.toString(requestXml.hashCode());
        levels.setLevelKey(hashCode);

        // Set the fetchrowset request
        serverRequest.setPayload(levels, requestXml);

        // Send the request, get the response.
        ReportData reportData = sendRequest2(serverRequest);
        ResultInfo resultInfo = (ResultInfo)deserializeBytes(reportData.getBinaryData());

        // return the result info.
        return resultInfo;
    }

    /**
     * Leaves the rowset request unchanged; parameter values reach the server through the report
     * state that fetchRowset applies.
     */
    public void applyParameterFields(RowsetRequest rowsetRequest)
    {
    }

    /**
     * Batch change notifications are ignored by this host.
     */
    public void fireOnRowsetMoreBatchChanged(IRowset rowset, int firstNewBatch)
    {
    }

    public void fireOnRowsetBatchChanged(IGroupPath path, IRowset rowset)
    {
    }

    public IRowsetMetaData getDefaultMetaData(IGroupPath path)
    {
        // Every group path gets a new default RowsetMetaData.
        return new RowsetMetaData();
    }

    public ResultInfo performFetchRowsetRequest(RowsetRequest rowsetRequest, int levelOption, Object requestContext) throws com.dranetor.sdk.occa.report.lib.ReportSDKException
    {
        // The opaque context must be an IReportStateInfo, and anything else fails the cast with
        // ClassCastException.
        return fetchRowset((IReportStateInfo)requestContext, levelOption, rowsetRequest);
    }

    public ResultInfo performFetchSearchResultRequest(RowsetRequest rowsetRequest, int levelOption) throws com.dranetor.sdk.occa.report.lib.ReportSDKException
    {
        throw new IllegalStateException("Not implemented on the cache report source");
    }


    /**
     * Only exposes the constructor of AbstractRowsetCursor, which supplies all cursor behavior.
     */
    private static class RowsetCursor extends AbstractRowsetCursor implements ICursor
    {
        public RowsetCursor(IReportStateInfo reportState) {
            super(reportState);
        }
    }

    // deletes its file when closed
    private static class TempFileInputStream extends FileInputStream {
        /**
         * Kept so close can delete the file after the stream has been released.
         */
        File file;
        public TempFileInputStream(File f) throws FileNotFoundException, SecurityException {
            super(f);
            this.file = f;
        }
        /**
         * Deletion runs after the stream is closed, because some platforms refuse to delete an
         * open file; the exit hook set in createTempFile covers streams that are never closed.
         */
        public void close() throws IOException {
            super.close();
            file.delete();
        }

    }

}
