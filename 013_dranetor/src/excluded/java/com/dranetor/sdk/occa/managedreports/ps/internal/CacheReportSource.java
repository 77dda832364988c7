/*
 * Serves report pages, totallers, exports, searches, drill-downs and prompting data from a page
 * server by turning each request-context call into a CacheServerRequest tagged with a numeric
 * request id, sending it through an IPageServerRequester and converting the PageServerResponse
 * back into SDK objects. Each public method that sends a request first calls ensureConnected,
 * which builds the requester once from the connection fields, and then sendRequest2, which turns
 * error responses into ReportSDKException subclasses except for two codes it hands back. The
 * shared write helpers copy logon infos, parameter values, selection formulas, subreport position
 * and totaller group path into the request, and the prompting methods read the same shapes back,
 * so values can make a round trip. Connection data (state key, report id, server, session, locale,
 * cookie, CORBA reference) lives in fields that saveState, loadState and the Externalizable
 * methods carry between instances.
 */
package com.dranetor.sdk.occa.managedreports.ps.internal;

import com.dranetor.enterprise.ocaframework.ServiceMgrFactory;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.exception.SDKServerException;
import com.dranetor.sdk.logging.internal.CETraceManager;
import com.dranetor.sdk.logging.internal.ITracer;
import com.dranetor.sdk.occa.report.data.Alerts;
import com.dranetor.sdk.occa.report.data.ConnectionInfo;
import com.dranetor.sdk.occa.report.data.ConnectionInfoKind;
import com.dranetor.sdk.occa.report.data.ConnectionInfos;
import com.dranetor.sdk.occa.report.data.FieldValueType;
import com.dranetor.sdk.occa.report.data.Fields;
import com.dranetor.sdk.occa.report.data.GroupPath;
import com.dranetor.sdk.occa.report.data.IConnectionInfo;
import com.dranetor.sdk.occa.report.data.IGroupPath;
import com.dranetor.sdk.occa.report.data.IParameterField;
import com.dranetor.sdk.occa.report.data.IParameterFieldDiscreteValue;
import com.dranetor.sdk.occa.report.data.IParameterFieldRangeValue;
import com.dranetor.sdk.occa.report.data.ParameterDefaultValueDisplayType;
import com.dranetor.sdk.occa.report.data.ParameterField;
import com.dranetor.sdk.occa.report.data.ParameterFieldDiscreteValue;
import com.dranetor.sdk.occa.report.data.ParameterFieldRangeValue;
import com.dranetor.sdk.occa.report.data.ParameterValueRangeKind;
import com.dranetor.sdk.occa.report.data.RangeValueBoundType;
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
import com.dranetor.sdk.occa.report.reportsource.DestinationPageInfo;
import com.dranetor.sdk.occa.report.reportsource.IAdvancedReportSource;
import com.dranetor.sdk.occa.report.reportsource.IDrillDownRequestContext;
import com.dranetor.sdk.occa.report.reportsource.IDrillReportPartRequestContext;
import com.dranetor.sdk.occa.report.reportsource.IFindGroupRequestContext;
import com.dranetor.sdk.occa.report.reportsource.IFindTextRequestContext;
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
import com.dranetor.sdk.occa.security.internal.ISecuritySession;

import java.io.ByteArrayInputStream;
import java.io.Externalizable;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.text.MessageFormat;
import java.text.NumberFormat;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;

public class CacheReportSource
    implements IReportSource, IAdvancedReportSource, IRequestTracing, Externalizable
{

    /**
     * Public no-argument constructor, which Java serialization needs for an Externalizable class;
     * readExternal fills the fields afterwards, while locale keeps its JVM default initializer.
     */
    public CacheReportSource()
    {
        pageServerRequester = null;
        requestTracingId = 0;
        stateKey = null;
        reportId = null;
        serverName = null;
        session = null;
        reportSourceFactory = null;
        corbaObject = null;
        pageServerCookie = null;
    }

    /**
     * The int id is boxed into an Integer, so reportId holds an Integer or a String depending on
     * the constructor, and either form is passed unchanged to the requester factory in
     * ensureConnected. No connection is made here; the null assignments run first and the last
     * three lines then overwrite them.
     */
    CacheReportSource(int reportId, String serverName, ISecuritySession session)
        throws SDKException
    {
        pageServerRequester = null;
        requestTracingId = 0;
        stateKey = null;
        this.reportId = null;
        this.serverName = null;
        this.session = null;
        reportSourceFactory = null;
        corbaObject = null;
        pageServerCookie = null;
        this.reportId = new Integer(reportId);
        this.serverName = serverName;
        this.session = session;
    }

    /**
     * Same as the int constructor but keeps the report id as a String; the requester is built on
     * first use by ensureConnected.
     */
    CacheReportSource(String reportId, String serverName, ISecuritySession session)
        throws SDKException
    {
        pageServerRequester = null;
        requestTracingId = 0;
        stateKey = null;
        this.reportId = null;
        this.serverName = null;
        this.session = null;
        reportSourceFactory = null;
        corbaObject = null;
        pageServerCookie = null;
        this.reportId = reportId;
        this.serverName = serverName;
        this.session = session;
    }

    /**
     * Shared body of drill and drillGraph, which pass request ids 6 and 5. Callers must already
     * have run ensureConnected because sendRequest2 uses pageServerRequester directly. Fields go
     * in the order state, totaller path, page number, x/y position, subreport context, with the
     * page number carried by setRowLimit.
     */
    protected ITotallerNodeID drillDown(IDrillDownRequestContext idrilldownrequestcontext, int serverId)
        throws NullPointerException, ReportSDKException
    {
        if(idrilldownrequestcontext == null)
            throw new NullPointerException();
        CacheServerRequest depot = new CacheServerRequest();
        depot.setServerId(serverId);
        writeStateInfo(idrilldownrequestcontext.getReportStateInfo(), depot);
        writeTotallerContext(idrilldownrequestcontext, depot);
        depot.setRowLimit(idrilldownrequestcontext.getPageNumber());
        depot.setRange(idrilldownrequestcontext.getXPosition(), idrilldownrequestcontext.getYPosition());
        writeSubreportContext(idrilldownrequestcontext, depot);
        PageServerResponse response = sendRequest2(depot);
        // sendRequest2 returns responses with codes 52 and 61 instead of raising them; 61 is
        // raised here, while a 52 response reaches parseTotallerNode, which gives an empty group
        // name and path for any errored response.
        if(response.getErrorCode() == 61)
            ReportSDKException.throwReportSDKException(ResponseErrors.toReportErrorCode(61), ResponseErrors.getErrorMessage(response, locale));
        return parseTotallerNode(response);
    }

    public ITotallerNodeID drillGraph(IDrillDownRequestContext context)
        throws NullPointerException, ReportSDKException
    {
        // The connection is made before drillDown checks the context, so even a null context
        // causes the requester to be created.
        ensureConnected();
        return drillDown(context, 5);
    }

    public ITotallerNodeID drill(IDrillDownRequestContext context)
        throws NullPointerException, ReportSDKException
    {
        ensureConnected();
        return drillDown(context, 6);
    }

    public ITotallerNodeID drillReportPart(IDrillReportPartRequestContext ctx)
        throws ReportSDKException
    {
        // Request id 15 carries the report state plus the report-part names, page values, bookmark
        // and the x/y offsets written by writeDrillReportPartContext.
        ensureConnected();
        if(ctx == null)
            throw new NullPointerException();
        CacheServerRequest request = new CacheServerRequest();
        request.setServerId(15);
        writeStateInfo(ctx.getReportStateInfo(), request);
        writeDrillReportPartContext(ctx, request);
        PageServerResponse response = sendRequest2(request);
        // No code-61 check is done here, so a 52 or 61 response returned by sendRequest2 becomes a
        // node with empty group name and path.
        ITotallerNodeID nodeID = parseTotallerNode(response);
        String groupNamePath = response.getGroupNamePath();
        // The group name path from the response is copied only when present; otherwise the node
        // keeps what parseTotallerNode set.
        if(groupNamePath != null)
            nodeID.setGroupNamePath(groupNamePath);
        return nodeID;
    }

    public InputStream getReportParts(IReportPartRequestContext ctx)
        throws ReportSDKException
    {
        ensureConnected();
        if(ctx == null)
        {
            throw new NullPointerException();
        } else
        {
            // Request id 12 uses the same report-part reference as drillReportPart but no offsets;
            // the raw response body is handed back for the caller to parse.
            CacheServerRequest request = new CacheServerRequest();
            request.setServerId(12);
            writeStateInfo(ctx.getReportStateInfo(), request);
            writeReportPartContext(ctx, request);
            PageServerResponse response = sendRequest2(request);
            return new ByteArrayInputStream(response.getContent());
        }
    }

    public ReportInfo getReportInfo(IRequestContextBase ctx)
        throws ReportSDKException
    {
        ensureConnected();
        // Builds the report info from three server round trips: logon infos through request 17 and
        // parameter fields through request 18 via the prompting methods, then request 16 for the
        // selection formula. The page size is a fixed 9000 by 7500 rather than a server value.
        ReportStateInfo stateinfo = new ReportStateInfo();
        ReportInfo reportinfo = new ReportInfo();
        reportinfo.setPageWidth(9000);
        reportinfo.setPageHeight(7500);
        IPromptingRequestInfo promptinfo = new PromptingRequestInfo();
        promptinfo.setAll(true);
        promptinfo.setIncludeOndemandSubreport(true);
        // An empty report name means getPromptDatabaseLogOnInfos adds no report-name locale code
        // to request 17.
        promptinfo.setReportName("");
        ConnectionInfos connectioninfos = getPromptDatabaseLogOnInfos(promptinfo);
        Fields fields = getPromptParameterFields(promptinfo);
        stateinfo.setDatabaseLogOnInfos(connectioninfos);
        stateinfo.setParameterFields(fields);
        CacheServerRequest request = new CacheServerRequest();
        // Request 16 is sent with no state info or context written; only the selection formula is
        // read from its response.
        request.setServerId(16);
        PageServerResponse response = sendRequest2(request);
        stateinfo.setSelectionFormula(response.getSelectionFormula());
        reportinfo.setReportStateInfo(stateinfo);
        return reportinfo;
    }

    public String getClassFactoryName()
    {
        // Names the factory class for this source; readExternal builds the same
        // PSReportSourceFactory type directly when server and session are known.
        return "com.dranetor.sdk.occa.report.application.reportsourcefactory.PSReportSourceFactory";
    }

    public IReportPartNavigationResult navigateToReportPart(IReportPartNavigationRequestContext ctx)
        throws ReportSDKException
    {
        ensureConnected();
        if(ctx == null)
            throw new NullPointerException();
        CacheServerRequest request = new CacheServerRequest();
        request.setServerId(14);
        writeStateInfo(ctx.getReportStateInfo(), request);
        // The target report part is sent with page number 1 and page size 1, whereas
        // writeReportPartContext takes these values from the context.
        request.setReportRef(ctx.getReportPart().getName(), ctx.getReportPart().getDataContext(), 1, 1);
        PageServerResponse response = sendRequest2(request);
        // Code 61 is raised as in drillDown; any other response that sendRequest2 returns supplies
        // the page number, section number and a totaller node built by parseTotallerNode.
        if(response.getErrorCode() == 61)
            ReportSDKException.throwReportSDKException(ResponseErrors.toReportErrorCode(61), ResponseErrors.getErrorMessage(response, locale));
        IReportPartNavigationResult result = new ReportPartNavigationResult();
        result.setPageNumber(response.getPageNumber());
        result.setSectionNumber(response.getSectionNumber());
        result.setDrillDownContext(parseTotallerNode(response));
        return result;
    }

    public InputStream export(IExportOptions options, IRequestContext ctx)
        throws ReportSDKException
    {
        ensureConnected();
        // The export format value selects an extension string and a secondary format number that
        // stays 0 except for values 8, 2 and 6; for example value 2 gives crxf_xls with format 9
        // and value 6 the same extension with format 10.
        int exportFormat = 0;
        int options_exportFormat = options.getExportFormatType().value();
        String extension = null;
        switch(options_exportFormat)
        {
          case 0: // '\0'
            extension = "u2fcr";
            break;

          case 1: // '\001'
            extension = "u2fwordw";
            break;

          case 3: // '\003'
            extension = "u2frtf";
            break;

          case 5: // '\005'
            extension = "u2fpdf";
            break;

          case 7: // '\007'
            extension = "u2ftext";
            break;

          case 8: // '\b'
            extension = "u2fsepv";
            exportFormat = 3;
            break;

          case 2: // '\002'
            extension = "crxf_xls";
            exportFormat = 9;
            break;

          case 6: // '\006'
            extension = "crxf_xls";
            exportFormat = 10;
            break;

          default:
            // Any other format value, such as 4, is rejected with an invalid-argument error whose
            // message names the ExportFormat argument.
            String message_array[] = new String[1];
            message_array[0] = String.valueOf("ExportFormat");
            MessageFormat mf = new MessageFormat(MessageStrings.getString(MessageStrings.INVALID_ARGUMENT, getLocale()));
            ReportSDKException.throwReportSDKException(-2147352565, mf.format(message_array));
            break;
        }
        CacheServerRequest request = new CacheServerRequest();
        request.setServerId(8);
        request.setReportInfo(extension, exportFormat, "cri", "garbageURL");
        // A page range is sent only when the format options are page based: start and end page are
        // encoded as an inclusive range ParameterValue, so pages 2 to 5 give value 2, end value 5,
        // both ends inclusive, stored through setTemplate.
        IPageBasedExportFormatOptions pageBasedExportFormat = (IPageBasedExportFormatOptions)options.getFormatOptions();
        if(pageBasedExportFormat != null)
        {
            ParameterValue pageRange = new ParameterValue();
            pageRange.setValue(Integer.toString(pageBasedExportFormat.getStartPageNumber()));
            pageRange.setEndValue(Integer.toString(pageBasedExportFormat.getEndPageNumber()));
            pageRange.setRange(true);
            pageRange.setLowerInclusive(true);
            pageRange.setUpperInclusive(true);
            request.setTemplate(pageRange.encode());
        }
        // The three helpers set different request properties (report name, logon and parameter
        // data with formulas, locale code), so their order here does not match getPage yet
        // produces the same kind of request.
        writeTotallerContext(ctx, request);
        writeStateInfo(ctx.getReportStateInfo(), request);
        writeSubreportContext(ctx, request);
        PageServerResponse response = sendRequest2(request);
        String contentType = response.getContentType();
        // A missing content type, or one containing neither application nor text/plain, counts as
        // a failed export, so a text/html response is reported as an error instead of being
        // returned as export content.
        if(contentType == null || contentType.indexOf("application") < 0 && contentType.indexOf("text/plain") < 0)
            ReportSDKException.throwReportSDKException(-2147467259, MessageStrings.getString(MessageStrings.EXPORT_FAILED, getLocale()));
        return new ByteArrayInputStream(response.getContent());
    }

    public int findGroup(IFindGroupRequestContext context)
        throws NullPointerException, ReportSDKException
    {
        ensureConnected();
        if(context == null)
            throw new NullPointerException();
        CacheServerRequest depot = new CacheServerRequest();
        // Request id 3 sends the group path text through setCacheKey; the integer find result of
        // the response is returned unchanged.
        depot.setServerId(3);
        writeStateInfo(context.getReportStateInfo(), depot);
        writeSubreportContext(context, depot);
        writeTotallerContext(context, depot);
        depot.setCacheKey(context.getGroupPath().toString());
        PageServerResponse response = sendRequest2(depot);
        return response.getFindResult();
    }

    public int findText(IFindTextRequestContext context)
        throws NullPointerException, ReportSDKException
    {
        ensureConnected();
        if(context == null)
            throw new NullPointerException();
        CacheServerRequest request = new CacheServerRequest();
        // Request id 4 sends the starting page number through setRowLimit and the search text
        // through setCacheKey, after the state, subreport and totaller context.
        request.setServerId(4);
        writeStateInfo(context.getReportStateInfo(), request);
        writeSubreportContext(context, request);
        writeTotallerContext(context, request);
        request.setRowLimit(context.getPageNumber());
        request.setCacheKey(context.getText());
        PageServerResponse response = sendRequest2(request);
        return response.getFindResult();
    }

    public ReportPartIDs getInitialReportPart()
        throws ReportSDKException
    {
        throw new UnsupportedOperationException();
    }

    public ReportPartIDs getInitialReportPartEx(IRequestContextBase irequestcontextbase)
        throws ReportSDKException
    {
        ensureConnected();
        if(irequestcontextbase == null)
        {
            throw new NullPointerException();
        } else
        {
            CacheServerRequest request = new CacheServerRequest();
            // Request 13 answers with all initial report part names in one ';'-separated string,
            // and every resulting ID gets the same single data context.
            request.setServerId(13);
            writeStateInfo(irequestcontextbase.getReportStateInfo(), request);
            PageServerResponse psresponse = sendRequest2(request);
            ReportPartIDs reportpartids = new ReportPartIDs();
            String reportPartNames = psresponse.getReportPartNames();
            String reportPartDataContext = psresponse.getReportPartDataContext();
            // Splitting examples: A;B;C gives IDs A, B and C; A;;B gives A, an empty name, then B;
            // a trailing ';' adds nothing, because the block after the loop runs only while text
            // remains after the last separator.
            int separatorIndex = reportPartNames.indexOf(';');
            int startIndex = 0;
            for(; separatorIndex >= 0; separatorIndex = reportPartNames.indexOf(';', startIndex))
            {
                String name = reportPartNames.substring(startIndex, separatorIndex);
                IReportPartID id = new ReportPartID();
                id.setName(name);
                id.setDataContext(reportPartDataContext);
                reportpartids.add(id);
                startIndex = separatorIndex + 1;
            }

            // Adds the text after the last separator, or the whole string when it has no ';'; an
            // empty names string yields an empty ReportPartIDs.
            if(startIndex < reportPartNames.length())
            {
                String name = reportPartNames.substring(startIndex);
                IReportPartID id = new ReportPartID();
                id.setName(name);
                id.setDataContext(reportPartDataContext);
                reportpartids.add(id);
            }
            return reportpartids;
        }
    }

    public int getLastPageNumber(IRequestContext context)
        throws NullPointerException, ReportSDKException
    {
        ensureConnected();
        if(context == null)
            throw new NullPointerException();
        CacheServerRequest request = new CacheServerRequest();
        // Request id 11 returns the last page number for the report view described by the state,
        // totaller and subreport context.
        request.setServerId(11);
        writeStateInfo(context.getReportStateInfo(), request);
        writeTotallerContext(context, request);
        writeSubreportContext(context, request);
        PageServerResponse response = sendRequest2(request);
        return response.getLastPageNumber();
    }

    public Locale getLocale()
    {
        return locale;
    }

    public InputStream getPage(IPageRequestContext context)
        throws NullPointerException, ReportSDKException
    {
        ensureConnected();
        if(context == null)
            throw new NullPointerException();
        CacheServerRequest request = new CacheServerRequest();
        request.setServerId(1);
        int pageNumber = context.getPageNumber();
        // Page numbers of zero or below are sent as 1, so page 0 and page -3 both request the
        // first page.
        request.setRowLimit(pageNumber <= 0 ? 1 : pageNumber);
        writeStateInfo(context.getReportStateInfo(), request);
        writeSubreportContext(context, request);
        writeTotallerContext(context, request);
        PropertyBag clientCapability = context.getClientCapability();
        // Only a client capability bag holding ImageFormat equal to 1 causes
        // setFlagOneTwentyEight(false); an absent bag, absent key or any other value leaves the
        // request as built.
        if(clientCapability != null && clientCapability.containsKey(new String("ImageFormat")) && clientCapability.getIntValue(new String("ImageFormat")) == 1)
            request.setFlagOneTwentyEight(false);
        PageServerResponse response = sendRequest2(request);
        return new ByteArrayInputStream(response.getContent());
    }

    public ConnectionInfos getPromptDatabaseLogOnInfos(IPromptingRequestInfo ctx)
        throws ReportSDKException
    {
        ensureConnected();
        CacheServerRequest request = new CacheServerRequest();
        request.setServerId(17);
        writeStateInfo(ctx.getReportStateInfo(), request);
        String reportName = ctx.getReportName();
        // A non-empty report name is sent as a locale code of the form :name:::, for example
        // :Orders::: for the name Orders; an empty or null name sends none.
        if(reportName != null && reportName.length() > 0)
            request.setLocaleCode((new StringBuffer(":")).append(reportName).append(":::").toString());
        PageServerResponse response = sendRequest2(request);
        // A null response is reported as a logon-infos failure; error responses have already been
        // raised by sendRequest2.
        if(response == null)
            ReportSDKException.throwReportSDKException(-2147213267, MessageStrings.getString(MessageStrings.LOGON_INFOS_FAILED, locale));
        ConnectionInfos conInfos = new ConnectionInfos();
        List logOnInformation = response.getLogOnInfos();
        // Each ConnectionEntry becomes an SQL ConnectionInfo whose attributes use the same Server
        // Name, Database Name and ReportName keys that writeStateInfo reads, so returned infos can
        // be given a user name and password and sent back. The database name is added only when
        // not null, the report name only when non-empty.
        for(int i = 0; i < logOnInformation.size(); i++)
        {
            ConnectionEntry entry = (ConnectionEntry)logOnInformation.get(i);
            IConnectionInfo conInfo = new ConnectionInfo();
            conInfo.setKind(ConnectionInfoKind.SQL);
            PropertyBag pb = new PropertyBag();
            pb.put("Server Name", entry.getServerName());
            if(entry.getDatabaseName() != null)
                pb.put("Database Name", entry.getDatabaseName());
            if(entry.getReportName() != null && entry.getReportName().length() > 0)
                pb.put("ReportName", entry.getReportName());
            conInfo.setAttributes(pb);
            conInfos.add(conInfo);
        }

        return conInfos;
    }

    public Fields getPromptParameterFields(IPromptingRequestInfo ctx)
        throws ReportSDKException
    {
        ensureConnected();
        CacheServerRequest request = new CacheServerRequest();
        request.setServerId(18);
        writeStateInfo(ctx.getReportStateInfo(), request);
        PageServerResponse response = sendRequest2(request);
        if(response == null)
            ReportSDKException.throwReportSDKException(-2147213268, MessageStrings.getString(MessageStrings.PARAMETER_FIELDS_FAILED, locale));
        Fields fields = new Fields();
        // Each ReportSourceParams entry becomes one ParameterField with usage 1; its getCount
        // value is the type code mapped by the switch and later handed to convertParameterValue,
        // so code 3 gives a date field whose values are parsed with the (yyyy, M, d) pattern.
        List params = response.getParameters();
        for(int i = 0; i < params.size(); i++)
        {
            ParameterField pField = new ParameterField();
            pField.setUsage(1);
            com.dranetor.sdk.occa.managedreports.ps.internal.ReportSourceParams reportsourceparams = (com.dranetor.sdk.occa.managedreports.ps.internal.ReportSourceParams)params.get(i);
            pField.setName(reportsourceparams.getText1());
            int parameterType = reportsourceparams.getCount();
            switch(parameterType)
            {
              case 0: // '\0'
                pField.setType(FieldValueType.numberField);
                break;

              case 1: // '\001'
                pField.setType(FieldValueType.currencyField);
                break;

              case 2: // '\002'
                pField.setType(FieldValueType.booleanField);
                break;

              case 5: // '\005'
                pField.setType(FieldValueType.dateTimeField);
                break;

              case 3: // '\003'
                pField.setType(FieldValueType.dateField);
                break;

              case 6: // '\006'
                pField.setType(FieldValueType.timeField);
                break;

              case 4: // '\004'
              case 7: // '\007'
                pField.setType(FieldValueType.stringField);
                break;

              default:
                pField.setType(FieldValueType.unknownField);
                break;
            }
            // Flag mapping: flag 2 allows multiple values, flag 1 allows null, flag 16 allows
            // custom current values, and flag 32 selects description-and-value display instead of
            // description only.
            pField.setAllowMultiValue(reportsourceparams.hasFlag2());
            pField.setAllowNullValue(reportsourceparams.hasFlag1());
            pField.setAllowCustomCurrentValues(reportsourceparams.hasFlag16());
            pField.setDescription(reportsourceparams.getText2());
            if(reportsourceparams.hasFlag32())
                pField.setDefaultValueDisplayType(ParameterDefaultValueDisplayType.displayDescriptionAndValue);
            else
                pField.setDefaultValueDisplayType(ParameterDefaultValueDisplayType.displayDescriptionOnly);
            java.lang.String param_value = reportsourceparams.getEditMask();
            if(param_value != null && param_value.length() > 0)
                pField.setEditMask(param_value);
            param_value = reportsourceparams.getText3();
            if(param_value != null && param_value.length() > 0)
                pField.setReportName(reportsourceparams.getText3());
            // Flag 8 marks a range parameter and flag 4 a discrete one; both give
            // discreteAndRange, and neither gives discrete.
            boolean isRange = reportsourceparams.hasFlag8();
            boolean isDiscrete = reportsourceparams.hasFlag4();
            if(isRange && isDiscrete)
                pField.setValueRangeKind(ParameterValueRangeKind.discreteAndRange);
            else
            if(isRange)
                pField.setValueRangeKind(ParameterValueRangeKind.range);
            else
                pField.setValueRangeKind(ParameterValueRangeKind.discrete);
            List values = reportsourceparams.getFieldList();
            if(values.size() > 0)
            {
                boolean f = false;
                Values fieldValues = new Values();
                for(int j = 0; j < values.size(); j++)
                {
                    // Only flag 4 selects the discrete branch, so each current value is built as a
                    // range value whenever flag 4 is clear, including the case where neither flag
                    // is set. Entries whose value text is empty are skipped.
                    if(isDiscrete)
                    {
                        IParameterFieldDiscreteValue dValue = new ParameterFieldDiscreteValue();
                        com.dranetor.sdk.occa.managedreports.ps.internal.ParameterValue parametervalue = (com.dranetor.sdk.occa.managedreports.ps.internal.ParameterValue)values.get(j);
                        if(parametervalue.getValue().length() > 0)
                        {
                            f = true;
                            dValue.setValue(convertParameterValue(parametervalue.getValue(), parameterType));
                            fieldValues.add(dValue);
                        }
                    } else
                    {
                        IParameterFieldRangeValue rValue = new ParameterFieldRangeValue();
                        com.dranetor.sdk.occa.managedreports.ps.internal.ParameterValue parametervalue = (com.dranetor.sdk.occa.managedreports.ps.internal.ParameterValue)values.get(j);
                        if(parametervalue.getValue().length() > 0)
                        {
                            f = true;
                            rValue.setBeginValue(convertParameterValue(parametervalue.getValue(), parameterType));
                            rValue.setEndValue(convertParameterValue(parametervalue.getEndValue(), parameterType));
                            fieldValues.add(rValue);
                        }
                    }
                }

                // Current values are set only when at least one entry had non-empty text, so a
                // list of only empty entries leaves the field without current values.
                if(f)
                    pField.setCurrentValues(fieldValues);
            }
            java.lang.String values1[] = reportsourceparams.getDecodedArray1();
            java.lang.String values2[] = reportsourceparams.getDecodedArray2();
            // Default values come from the first decoded array; descriptions from the second are
            // attached only when both arrays have equal length, so 3 values with 2 descriptions
            // get no descriptions.
            if(values1 != null && values1.length > 0)
            {
                boolean oneToOne = values2 != null && values2.length == values1.length;
                Values fieldValues = new Values();
                for(int j = 0; j < values1.length; j++)
                {
                    IParameterFieldDiscreteValue dValue = new ParameterFieldDiscreteValue();
                    if(oneToOne)
                        dValue.setDescription(values2[j]);
                    dValue.setValue(convertParameterValue(values1[j], parameterType));
                    fieldValues.add(dValue);
                }

                pField.setDefaultValues(fieldValues);
            }
            java.lang.String min = reportsourceparams.getMinimumValue();
            java.lang.String max = reportsourceparams.getMaximumValue();
            // Minimum and maximum are applied only when both are present and non-empty.
            if(min != null && max != null && min.length() > 0 && max.length() > 0)
            {
                boolean valuesOK = true;
                IParameterFieldDiscreteValue minvalue = new ParameterFieldDiscreteValue();
                IParameterFieldDiscreteValue maxvalue = new ParameterFieldDiscreteValue();
                // For type codes 4 and 7, which the switch maps to string fields, the bounds are
                // parsed as Double and neither is set if either is not numeric. Other types go
                // through convertParameterValue, whose null results are still set as bounds.
                if(parameterType == 4 || parameterType == 7)
                    try
                    {
                        minvalue.setValue(new Double(min));
                        maxvalue.setValue(new Double(max));
                    }
                    catch(NumberFormatException nfe)
                    {
                        valuesOK = false;
                    }
                else
                {
                    minvalue.setValue(convertParameterValue(min, parameterType));
                    maxvalue.setValue(convertParameterValue(max, parameterType));
                }
                if(valuesOK)
                {
                    pField.setMinimumValue(minvalue);
                    pField.setMaximumValue(maxvalue);
                }
            }
            fields.add(pField);
        }

        return fields;
    }

    /**
     * Turns server text into a typed value with the same type codes as getPromptParameterFields: 0
     * and 1 become Double, or null when not numeric; 5, 3 and 6 are parsed as date-time, date or
     * time; every other code, including 2 and the string codes 4 and 7, returns the text
     * unchanged. A null value always gives null.
     */
    private Object convertParameterValue(java.lang.String value, int parameterType)
    {
        if(value == null)
            return null;
        Object paramValue;
        switch(parameterType)
        {
          case 1: // '\001'
          case 0: // '\0'
            try
            {
                paramValue = new Double(value);
            }
            catch(NumberFormatException nfe)
            {
                paramValue = null;
            }
            break;

          case 5: // '\005'
          {
            SimpleDateFormat dFormat = new SimpleDateFormat("(yyyy, M, d, H, m, s)");
            // The text before the first '(' is dropped and the rest must match the pattern, so
            // prefix(year, month, day, hour, minute, second) is parsed from the parenthesis
            // onward; SimpleDateFormat.parse with a ParsePosition returns null instead of throwing
            // when the text does not match.
            value = value.substring(value.indexOf('('));
            paramValue = dFormat.parse(value, new ParsePosition(0));
            break;
          }

          case 3: // '\003'
          {
            SimpleDateFormat dFormat = new SimpleDateFormat("(yyyy, M, d)");
            value = value.substring(value.indexOf('('));
            paramValue = dFormat.parse(value, new ParsePosition(0));
            break;
          }

          case 6: // '\006'
          {
            SimpleDateFormat dFormat = new SimpleDateFormat("(H, m, s)");
            value = value.substring(value.indexOf('('));
            paramValue = dFormat.parse(value, new ParsePosition(0));
            break;
          }

          default:
            paramValue = value;
            break;
        }
        return paramValue;
    }

    public InputStream getTotaller(ITotallerRequestContext context)
        throws NullPointerException, ReportSDKException
    {
        ensureConnected();
        if(context == null)
            throw new NullPointerException();
        CacheServerRequest request = new CacheServerRequest();
        // Request id 2 returns the totaller for the given state, subreport and totaller context as
        // raw bytes for the caller to parse.
        request.setServerId(2);
        writeStateInfo(context.getReportStateInfo(), request);
        writeSubreportContext(context, request);
        writeTotallerContext(context, request);
        PageServerResponse response = sendRequest2(request);
        return new ByteArrayInputStream(response.getContent());
    }

    public Alerts getTriggeredAlerts(IRequestContext irequestcontext)
        throws ReportSDKException
    {
        // Always returns null, so callers receive no alerts collection from this source.
        return null;
    }

    public void refresh()
        throws ReportSDKException
    {
        ensureConnected();
        CacheServerRequest request = new CacheServerRequest();
        // Request id 10 is sent with flag eight set and no state info.
        request.setServerId(10);
        request.setFlagEight(true);
        // The logon and parameter-field exceptions that sendRequest2 raises for code 54 are
        // swallowed, so those two cases return normally; any other ReportSDKException still
        // propagates.
        try
        {
            sendRequest2(request);
        }
        catch(ReportSDKLogonException rsle) { }
        catch(ReportSDKParameterFieldException rspfe) { }
    }

    public void setLocale(Locale locale)
    {
        // The new locale applies at once to error messages and exceptionMessage, but a requester
        // already created by ensureConnected keeps the locale it was built with.
        this.locale = locale;
    }

    /**
     * Single path to the server for every request; pageServerRequester must have been set by
     * ensureConnected. Transport failures arrive as SDKException and are logged with the request
     * URL: an SDKServerException keeps its server error code through ResponseErrors, any other
     * gets one fixed code.
     */
    protected PageServerResponse sendRequest2(CacheServerRequest depot)
        throws ReportSDKException
    {
        PageServerResponse response;
        response = null;
        try
        {
            response = pageServerRequester.handleRequest(depot);
        }
        catch(SDKException sdkexception)
        {
            logger.warn((new StringBuffer("sendRequest(): request=")).append(depot.toUrl()).toString(), sdkexception);
            if(sdkexception instanceof SDKServerException)
            {
                SDKServerException sdkxs = (SDKServerException)sdkexception;
                ReportSDKException.throwReportSDKException(ResponseErrors.toReportErrorCode(sdkxs.getErrorCode()), exceptionMessage(sdkxs));
            }
            ReportSDKException.throwReportSDKException(-2147215357, exceptionMessage(sdkexception));
        }
        // Code 54 is split by the response: logon errors become ReportSDKLogonException and
        // parameter errors ReportSDKParameterFieldException, checked in that order; other 54
        // responses and all remaining codes fall through to a ReportSDKException whose code
        // ResponseErrors maps. refresh relies on this split to ignore the first two.
        if(response.hasError())
        {
            int responseErrorCode = response.getErrorCode();
            // 52 and 61 are passed back to the caller rather than raised here
            if(responseErrorCode == 52 || response.getErrorCode() == 61)
                return response;
            java.lang.String detail = ResponseErrors.getErrorMessage(response, locale);
            if(responseErrorCode == 54)
                if(response.isLogonError())
                    ReportSDKLogonException.throwReportSDKLogonException(-2147217393, detail);
                else
                if(response.isParameterError())
                    ReportSDKParameterFieldException.throwReportSDKParameterFieldException(-2147213303, detail);
            ReportSDKException.throwReportSDKException(ResponseErrors.toReportErrorCode(responseErrorCode), detail);
        }
        return response;
    }

    private String exceptionMessage(SDKException e)
    {
        // Uses the localized message when a locale is set, otherwise the default message.
        return locale == null ? e.getMessage() : e.getMessage(locale);
    }

    protected void writeStateInfo(IReportStateInfo stateinfo, CacheServerRequest request)
        throws NullPointerException, ReportSDKException
    {
        // A null state writes nothing; empty collections and empty formulas leave the matching
        // request properties unset.
        if(stateinfo == null)
            return;
        ConnectionInfos conInfos = stateinfo.getDatabaseLogOnInfos();
        if(conInfos != null && conInfos.size() > 0)
        {
            ArrayList logOnInformation = new ArrayList();
            for(int i = 0; i < conInfos.size(); i++)
            {
                IConnectionInfo conInfo = conInfos.getConnectionInfo(i);
                // The attribute keys match those written by getPromptDatabaseLogOnInfos; missing
                // database or report names are sent as empty strings, and every entry goes out
                // enabled with mode 0 and the user name and password from the connection info.
                HashMap m = conInfo.getAttributes();
                java.lang.String serverName = (java.lang.String)m.get("Server Name");
                java.lang.String dbname = (java.lang.String)m.get("Database Name");
                java.lang.String reportName = (java.lang.String)m.get("ReportName");
                LogOnInfo logOnInfo = new LogOnInfo();
                logOnInfo.setUserName(conInfo.getUserName());
                logOnInfo.setPassword(conInfo.getPassword());
                logOnInfo.setMode(0);
                logOnInfo.setEnabled(true);
                logOnInfo.setServerName(serverName);
                if(dbname != null)
                    logOnInfo.setDatabaseName(dbname);
                else
                    logOnInfo.setDatabaseName("");
                if(reportName != null)
                    logOnInfo.setReportName(reportName);
                else
                    logOnInfo.setReportName("");
                logOnInformation.add(logOnInfo);
            }

            request.setLogOnInfos(logOnInformation);
        }
        Fields fields = stateinfo.getParameterFields();
        if(fields != null && fields.size() > 0)
        {
            ArrayList parameterInformation = new ArrayList();
            for(int i = 0; i < fields.size(); i++)
            {
                // Fields without current values are skipped entirely, and setSortParams is called
                // only when at least one field contributed values.
                IParameterField pf = (IParameterField)fields.getField(i);
                Values fieldValues = pf.getCurrentValues();
                if(fieldValues == null || fieldValues.size() <= 0)
                    continue;
                com.dranetor.sdk.occa.managedreports.ps.internal.ParameterEntry parameterInfo = new ParameterEntry();
                parameterInfo.setName(pf.getName());
                parameterInfo.setReportName(pf.getReportName());
                ArrayList paramValues = new ArrayList();
                for(int j = 0; j < fieldValues.size(); j++)
                {
                    com.dranetor.sdk.occa.managedreports.ps.internal.ParameterValue paramValue = new ParameterValue();
                    Object value = fieldValues.getValue(j);
                    // A range value carries inclusive flags and no-bound flags, and begin or end
                    // text is written only for a bounded side, so a range with no lower bound
                    // sends only its end value. Any value that is not a range value is cast to a
                    // discrete value.
                    if(value instanceof IParameterFieldRangeValue)
                    {
                        IParameterFieldRangeValue rangevalue = (IParameterFieldRangeValue)value;
                        paramValue.setRange(true);
                        paramValue.setLowerInclusive(rangevalue.getLowerBoundType() == RangeValueBoundType.inclusive);
                        paramValue.setUpperInclusive(rangevalue.getUpperBoundType() == RangeValueBoundType.inclusive);
                        boolean hasLower = rangevalue.getLowerBoundType() != RangeValueBoundType.noBound;
                        paramValue.setNoLowerBound(!hasLower);
                        boolean hasUpper = rangevalue.getUpperBoundType() != RangeValueBoundType.noBound;
                        paramValue.setNoUpperBound(!hasUpper);
                        if(hasLower)
                            paramValue.setValue(formatValue(rangevalue.getBeginValue(), pf.getType()));
                        if(hasUpper)
                            paramValue.setEndValue(formatValue(rangevalue.getEndValue(), pf.getType()));
                    } else
                    {
                        IParameterFieldDiscreteValue discretevalue = (IParameterFieldDiscreteValue)value;
                        // A discrete null is marked with setNull rather than formatted, where
                        // formatValue would have produced the text NULL.
                        if(discretevalue.getValue() == null)
                            paramValue.setNull(true);
                        else
                            paramValue.setValue(formatValue(discretevalue.getValue(), pf.getType()));
                    }
                    paramValues.add(paramValue);
                }

                parameterInfo.setValues(paramValues);
                parameterInformation.add(parameterInfo);
            }

            if(parameterInformation.size() > 0)
                request.setSortParams(parameterInformation);
        }
        // The view-time selection formula and the selection formula are sent separately, the
        // latter through setHostName; empty or null formulas are not sent.
        java.lang.String formula = stateinfo.getViewTimeSelectionFormula();
        if(formula != null && formula.length() > 0)
            request.setViewTimeSelectionFormula(formula);
        formula = stateinfo.getSelectionFormula();
        if(formula != null && formula.length() > 0)
            request.setHostName(formula);
    }

    /**
     * Formats a parameter value as text for the server: dates as Date(year,month,day), times as
     * Time(hour,minute,second) on a 24-hour clock, date-times as
     * DateTime(year,month,day,hour,minute,second), numbers and currency through formatNumber,
     * anything else through toString, and null as NULL. Dates are read in the JVM default time
     * zone.
     */
    private java.lang.String formatValue(Object value, FieldValueType valueType)
    {
        java.lang.String formattedValue = "";
        if(value == null)
            formattedValue = "NULL";
        else
        if(valueType == FieldValueType.dateField)
        {
            java.util.Date date = (java.util.Date)value;
            Calendar cal = Calendar.getInstance();
            cal.setTime(date);
            // Calendar field 2 is the zero-based month, hence the +1: a March date is 2 in
            // Calendar and is sent as Date(year,3,day).
            formattedValue = (new StringBuffer("Date(")).append(cal.get(1)).append(',').append(cal.get(2) + 1).append(',').append(cal.get(5)).append(')').toString();
        } else
        if(valueType == FieldValueType.timeField)
        {
            java.util.Date date = (java.util.Date)value;
            Calendar cal = Calendar.getInstance();
            cal.setTime(date);
            formattedValue = (new StringBuffer("Time(")).append(cal.get(11)).append(',').append(cal.get(12)).append(',').append(cal.get(13)).append(')').toString();
        } else
        if(valueType == FieldValueType.dateTimeField)
        {
            java.util.Date date = (java.util.Date)value;
            Calendar cal = Calendar.getInstance();
            cal.setTime(date);
            // The date part ends with a comma so that appending the time part gives one list of
            // six numbers closed by a single parenthesis.
            java.lang.String date_string = (new StringBuffer("DateTime(")).append(cal.get(1)).append(',').append(cal.get(2) + 1).append(',').append(cal.get(5)).append(',').toString();
            java.lang.String time_string = (new StringBuffer()).append(cal.get(11)).append(',').append(cal.get(12)).append(',').append(cal.get(13)).append(')').toString();
            formattedValue = (new StringBuffer(String.valueOf(String.valueOf(date_string)))).append(time_string).toString();
        } else
        if(valueType == FieldValueType.currencyField || valueType == FieldValueType.numberField)
            formattedValue = formatNumber(value);
        else
            formattedValue = value.toString();
        return formattedValue;
    }

    /**
     * Prints numbers in US format without grouping and with 16 fraction digits, then strips
     * trailing zeros: Double 2.5 gives 2.5000000000000000 and then 2.5, Integer 7 gives
     * 7.0000000000000000 and then 7. Only Double, Float, Integer, Long and Short are formatted;
     * any other value, including other Number types, gives null.
     */
    private java.lang.String formatNumber(Object value)
    {
        java.lang.String formattedValue = null;
        if(value instanceof Number)
        {
            NumberFormat formatter = NumberFormat.getNumberInstance(Locale.US);
            formatter.setGroupingUsed(false);
            formatter.setMinimumFractionDigits(16);
            if(value instanceof Double || value instanceof Float)
                formattedValue = formatter.format(((Number)value).doubleValue());
            else
            if(value instanceof Integer || value instanceof Long || value instanceof Short)
                formattedValue = formatter.format(((Number)value).longValue());
        }
        return trimTrailingZeros(formattedValue);
    }

    /**
     * Examples: 12.5000 becomes 12.5, 3.000 becomes 3 with the point removed, and 1.0500 becomes
     * 1.05. The loop keeps the position of the last non-zero digit after the point; text with no
     * '.' and null or empty input come back unchanged, and the '.' matches the US format used by
     * formatNumber.
     */
    private java.lang.String trimTrailingZeros(java.lang.String numstring)
    {
        if(numstring == null || numstring.length() == 0)
            return numstring;
        int decimalPos = numstring.indexOf(new String("."));
        if(decimalPos == -1)
            return numstring;
        boolean allZeros = true;
        int nonZeroPos = decimalPos;
        for(int i = decimalPos + 1; i < numstring.length(); i++)
            if(numstring.charAt(i) != '0')
            {
                allZeros = false;
                nonZeroPos = i;
            }

        if(allZeros)
            return numstring.substring(0, decimalPos);
        else
            return numstring.substring(0, nonZeroPos + 1);
    }

    /**
     * Writes the report part reference through writeReportPartContext and then the drill point
     * offsets through setRange, the same request property drillDown fills with its x/y positions.
     * A null context is rejected before anything is written.
     */
    protected void writeDrillReportPartContext(IDrillReportPartRequestContext ctx, CacheServerRequest request)
    {
        if(ctx == null)
            throw new NullPointerException();
        if(!(ctx instanceof IDrillReportPartRequestContext))
        {
            throw new ClassCastException();
        } else
        {
            writeReportPartContext(ctx, request);
            request.setRange(ctx.getXOffset(), ctx.getYOffset());
            return;
        }
    }

    /**
     * Joins the names of all report part IDs into one ';'-separated string and takes the data
     * context from the first ID only. Later names are skipped when empty while the first is always
     * used: IDs A, empty, C give A;C, and IDs empty, B give ;B. A null or empty ID list sends an
     * empty name and data context.
     */
    protected void writeReportPartContext(IReportPartRequestContext ctx, CacheServerRequest request)
    {
        if(ctx == null)
            throw new NullPointerException();
        if(!(ctx instanceof IReportPartRequestContext))
            throw new ClassCastException();
        IReportPartID reportPartId = null;
        int numRPIDs = 0;
        java.lang.String reportPartName = "";
        java.lang.String reportPartDC = "";
        ReportPartIDs rpids = ctx.getReportPartIDs();
        if(rpids != null)
        {
            numRPIDs = rpids.size();
            if(numRPIDs > 0)
            {
                reportPartId = rpids.getReportPartID(0);
                reportPartDC = reportPartId.getDataContext();
                reportPartName = reportPartId.getName();
            }
            for(int i = 1; i < numRPIDs; i++)
            {
                reportPartId = rpids.getReportPartID(i);
                java.lang.String rpid_name = reportPartId.getName();
                if(rpid_name.length() > 0)
                {
                    reportPartName = (new StringBuffer(String.valueOf(String.valueOf(reportPartName)))).append(';').toString();
                    reportPartName = (new StringBuffer(String.valueOf(String.valueOf(reportPartName)))).append(rpid_name).toString();
                }
            }

        }
        // Page number and page size come from the context, followed by the bookmark and search
        // direction through setSortOrder with a fixed third argument of 0.
        request.setReportRef(reportPartName, reportPartDC, ctx.getPageNumber(), ctx.getPageSize());
        request.setSortOrder(ctx.getBookmark(), ctx.getIsSearchForward(), 0);
    }

    /**
     * Encodes the subreport position as y-x:name:groupPath:page:x-y in the request's locale code;
     * x 10, y 20, subreport Sub, group path 0-1 and page 2 give 20-10:Sub:0-1:2:10-20. A missing
     * totaller node or group path leaves that segment empty, and without a subreport context
     * nothing is written.
     */
    protected void writeSubreportContext(IRequestContext ctx, CacheServerRequest request)
    {
        ISubreportRequestContext src = ctx.getSubreportRequestContext();
        if(src != null)
        {
            int pgnum = src.getPageNumber();
            java.lang.String subreportIndex = "";
            ITotallerNodeID totNodeID = src.getTotallerNodeID();
            if(totNodeID != null)
            {
                IGroupPath gp = totNodeID.getGroupPath();
                if(gp != null)
                    subreportIndex = gp.toString();
            }
            java.lang.String subreportName = src.getSubreportName();
            int x = src.getXOffset();
            int y = src.getYOffset();
            request.setLocaleCode((new StringBuffer("")).append(y).append((new StringBuffer()).append('-').append(x).append(':').toString()).append(subreportName).append(':').append(subreportIndex).append(':').append(pgnum).append((new StringBuffer()).append(':').append(x).append('-').toString()).append(y).toString());
        }
    }

    /**
     * Does nothing: the requester stays in place and no request is sent.
     */
    public void dispose()
    {
    }

    /**
     * Always sets the request's report name: the totaller node's group path text when both node
     * and path exist, otherwise an empty string.
     */
    private void writeTotallerContext(IRequestContext context, CacheServerRequest request)
    {
        ITotallerNodeID totNodeID = context.getTotallerNodeID();
        if(totNodeID != null)
        {
            IGroupPath grpPath = totNodeID.getGroupPath();
            if(grpPath != null)
                request.setReportName(grpPath.toString());
            else
                request.setReportName("");
        } else
        {
            request.setReportName("");
        }
    }

    /**
     * Since sendRequest2 hands back errored responses only for codes 52 and 61, any errored
     * response reaching here is treated as the report total, with an empty group name and an empty
     * GroupPath.
     */
    private TotallerNodeID parseTotallerNode(PageServerResponse psresponse)
    {
        TotallerNodeID result = new TotallerNodeID();
        GroupPath gp = new GroupPath();
        boolean isReportTotal = psresponse.hasError();
        if(isReportTotal)
        {
            result.setGroupName("");
        } else
        {
            result.setGroupName(psresponse.getGroupName());
            java.lang.String indices = psresponse.getGroupPath();
            if(indices != null)
            {
                // The response path is a list of key=value pairs joined by '&'; the keys are
                // dropped and the values joined with '-', so a=1&b=3&c=0 gives 1-3-0 for
                // GroupPath.fromString. A segment without '=' is kept whole because indexOf gives
                // -1 and the substring starts at 0.
                java.lang.String path = "";
                for(int nextStringStartIndex = indices.indexOf('&'); nextStringStartIndex >= 0; nextStringStartIndex = indices.indexOf('&'))
                {
                    java.lang.String index = indices.substring(0, nextStringStartIndex);
                    path = (new StringBuffer(String.valueOf(String.valueOf(path)))).append(index.substring(index.indexOf('=') + 1)).append((new StringBuffer()).append('-').toString()).toString();
                    indices = indices.substring(nextStringStartIndex + 1);
                }

                path = (new StringBuffer(String.valueOf(String.valueOf(path)))).append(indices.substring(indices.indexOf('=') + 1)).toString();
                gp.fromString(path);
            }
        }
        result.setGroupPath(gp);
        return result;
    }

    /**
     * Builds the requester once, under the instance lock, from the state key, report id, server
     * name, session, locale and CORBA reference held at that moment; later changes to those fields
     * do not reach an existing requester. If creation throws, the field stays null and the next
     * call tries again, with the SDKException rethrown under a fixed code and kept as the cause.
     */
    private synchronized void ensureConnected()
        throws ReportSDKException
    {
        try
        {
            if(pageServerRequester == null)
            {
                pageServerRequester = PageServerRequesterFactory.getFactory().makePageServerRequester(stateKey, reportId, serverName, session, locale, corbaObject);
                // A stored tracing id is applied only when above 0, and a cookie restored by
                // readExternal is handed to the new requester.
                if(requestTracingId > 0)
                    pageServerRequester.setRequestTracingID(requestTracingId);
                if(pageServerCookie != null)
                    pageServerRequester.setPageServerCookie(pageServerCookie);
            }
        }
        catch(SDKException sdkexception)
        {
            ReportSDKException.throwReportSDKException(-2147215357, exceptionMessage(sdkexception), sdkexception);
        }
    }

    /**
     * Only the key is stored; it takes effect when ensureConnected creates the requester, so
     * loading after the first request leaves the current connection unchanged.
     */
    public void loadState(java.lang.String encodedState)
    {
        stateKey = encodedState;
    }

    public java.lang.String saveState()
    {
        // Refreshes stateKey from the live requester when one exists; before the first request it
        // returns the key from loadState, readExternal or null.
        if(pageServerRequester != null)
            stateKey = pageServerRequester.getKey();
        return stateKey;
    }

    public DestinationPageInfo mapRecordToPage(IGroupPath groupPath, int j, IGroupPath g2, java.lang.String s1)
        throws ReportSDKException
    {
        throw new UnsupportedOperationException();
    }

    public void setRequestTracingID(java.lang.String newID)
    {
        // Accepts only decimal integer text; null, empty or non-numeric ids are ignored and the
        // previous id stays. A parsed id reaches the current requester at once whatever its sign,
        // and is kept for ensureConnected, which applies it only when above 0.
        if(newID != null && newID.length() > 0)
            try
            {
                requestTracingId = Integer.parseInt(newID);
                if(pageServerRequester != null)
                    pageServerRequester.setRequestTracingID(requestTracingId);
            }
            catch(NumberFormatException e) { }
    }

    public Object getDocument()
    {
        throw new UnsupportedOperationException();
    }

    public Object newReportSource(Object clientId, Locale clientLocale)
        throws ReportSDKException
    {
        // Delegates to the factory set by setReportSourceFactory or rebuilt in readExternal,
        // returning null when there is none; a factory error is raised again with a fixed code and
        // only the original message.
        if(reportSourceFactory == null)
            return null;
        try
        {
            return reportSourceFactory.createReportSource(clientId, clientLocale);
        }
        catch(ReportSDKException e)
        {
            ReportSDKException.throwReportSDKException(-2147215357, e.getMessage());
        }
        return null;
    }

    public void setReportSourceFactory(Object reportSourceFactory)
    {
        // Objects that are not IReportSourceFactory2, including null, are ignored and the previous
        // factory stays.
        if(reportSourceFactory instanceof IReportSourceFactory2)
            this.reportSourceFactory = (IReportSourceFactory2)reportSourceFactory;
    }

    public void readExternal(ObjectInput in)
        throws IOException, ClassNotFoundException
    {
        // Reads back the Hashtable written by writeExternal; each key is optional, so an absent
        // entry leaves the field as the no-argument constructor set it.
        java.lang.Object o = in.readObject();
        Hashtable bag = (Hashtable)o;
        if(bag != null && !bag.isEmpty())
        {
            if(bag.containsKey(new String("Locale")))
                locale = (Locale)bag.get(new String("Locale"));
            if(bag.containsKey(new String("State")))
                stateKey = (java.lang.String)bag.get(new String("State"));
            if(bag.containsKey(new String("ReportID")))
                reportId = bag.get(new String("ReportID"));
            if(bag.containsKey(new String("Server")))
                serverName = (java.lang.String)bag.get(new String("Server"));
            if(bag.containsKey(new String("Session")))
                session = (ISecuritySession)bag.get(new String("Session"));
            if(bag.containsKey(new String("PSCookie")))
                pageServerCookie = (java.lang.String)bag.get(new String("PSCookie"));
            // The stored IOR string is turned back into a CORBA object through the service
            // manager's ORB, so ensureConnected can pass it to the new requester.
            if(bag.containsKey(new String("CORBAIOR")))
            {
                java.lang.String corbaIOR = (java.lang.String)bag.get(new String("CORBAIOR"));
                corbaObject = ServiceMgrFactory.getServiceMgr().getORB().string_to_object(corbaIOR);
            }
            // The factory is rebuilt only when both server and session were stored, and its
            // SDKException is wrapped in SDKException.Serialization. The requester itself is not
            // restored here; ensureConnected creates it later from these fields.
            if(serverName != null && session != null)
                try
                {
                    reportSourceFactory = new PSReportSourceFactory(serverName, session);
                }
                catch(SDKException e) { throw new SDKException.Serialization(e); }
        }
    }

    public void writeExternal(ObjectOutput out)
        throws IOException
    {
        // Writes one Hashtable holding only non-null values under the same keys readExternal looks
        // for; the tracing id and the factory are not written, the factory being rebuilt on read.
        Hashtable bag = new Hashtable(10);
        if(locale != null)
            bag.put(new String("Locale"), locale);
        if(stateKey != null)
            bag.put(new String("State"), stateKey);
        if(reportId != null)
            bag.put(new String("ReportID"), reportId);
        if(serverName != null)
            bag.put(new String("Server"), serverName);
        if(session != null)
            bag.put(new String("Session"), session);
        // The cookie and CORBA reference are taken from the live requester rather than from the
        // pageServerCookie and corbaObject fields, so they are written only after ensureConnected
        // has run; the CORBA object is stored as an IOR string made by the ORB.
        if(pageServerRequester != null)
        {
            java.lang.String cookie = pageServerRequester.getPageServerCookie();
            if(cookie != null)
                bag.put(new String("PSCookie"), cookie);
        }
        if(pageServerRequester != null)
        {
            java.lang.String corbaIOR = ServiceMgrFactory.getServiceMgr().getORB().object_to_string(pageServerRequester.getCORBAService());
            if(corbaIOR != null)
                bag.put(new String("CORBAIOR"), corbaIOR);
        }
        java.lang.Object o = bag;
        out.writeObject(o);
    }

    public PropertyBag getServerCapabilities()
        throws ReportSDKException
    {
        // Returns null; no capabilities are requested from the server.
        return null;
    }

    /**
     * Used only by sendRequest2, to log failed requests at warn level.
     */
    private static final ITracer logger = CETraceManager.getLogger("com.dranetor.sdk.occa.managedreports.ps.internal.CacheReportSource");
    /**
     * Starts as the JVM default; used for error messages and passed to the requester when
     * ensureConnected creates it.
     */
    private java.util.Locale locale = Locale.getDefault();
    /**
     * Created lazily by ensureConnected; sendRequest2 depends on it being set.
     */
    private IPageServerRequester pageServerRequester;
    /**
     * Zero means no tracing id; a value above 0 is applied to a newly created requester.
     */
    private int requestTracingId;
    /**
     * State key from loadState or readExternal, handed to the requester factory and refreshed by
     * saveState.
     */
    private java.lang.String stateKey;
    /**
     * Holds an Integer or a String depending on the constructor, passed unchanged to the requester
     * factory.
     */
    private Object reportId;
    private java.lang.String serverName;
    private ISecuritySession session;
    private static final char partSeparator = 59;
    /**
     * Optional factory used by newReportSource, set by setReportSourceFactory or rebuilt in
     * readExternal.
     */
    private IReportSourceFactory2 reportSourceFactory;
    /**
     * CORBA reference restored by readExternal and passed to the requester factory in
     * ensureConnected.
     */
    private com.dranetor.thirdparty.org.omg.CORBA.Object corbaObject;
    /**
     * Cookie restored by readExternal and applied to a new requester in ensureConnected.
     */
    private java.lang.String pageServerCookie;

}
