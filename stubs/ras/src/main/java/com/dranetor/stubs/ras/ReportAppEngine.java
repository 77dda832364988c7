package com.dranetor.stubs.ras;

import com.dranetor.client.helper.ISecurityContext;
import com.dranetor.client.helper.SecurityContext;
import com.dranetor.proxy.remoteagent.AttachedDataDocumentRequest;
import com.dranetor.proxy.remoteagent.CheckFormulaRequest;
import com.dranetor.proxy.remoteagent.CompoundRequest;
import com.dranetor.proxy.remoteagent.CompoundResultInfo;
import com.dranetor.proxy.remoteagent.FetchDataDocumentRequest;
import com.dranetor.proxy.remoteagent.FetchReportPartRequest;
import com.dranetor.proxy.remoteagent.FetchReportViewingRequest;
import com.dranetor.proxy.remoteagent.GenericRequest;
import com.dranetor.proxy.remoteagent.ModifyObjectRequest;
import com.dranetor.proxy.remoteagent.RequestBase;
import com.dranetor.proxy.remoteagent.RequestID;
import com.dranetor.proxy.remoteagent.ResultCodes;
import com.dranetor.proxy.remoteagent.ResultInfo;
import com.dranetor.proxy.remoteagent.SaveAsDataDocumentRequest;
import com.dranetor.proxy.remoteagent.SearchReportRecordRequest;
import com.dranetor.proxy.remoteagent.SearchReportRecordResult;
import com.dranetor.proxy.remoteagent.ServerAgentInfo;
import com.dranetor.sdk.occa.report.application.ServerDocumentEditor;
import com.dranetor.sdk.occa.report.data.Alerts;
import com.dranetor.sdk.occa.report.data.ConnectionInfos;
import com.dranetor.sdk.occa.report.data.Fields;
import com.dranetor.sdk.occa.report.data.FieldDisplayNameType;
import com.dranetor.sdk.occa.report.data.FieldValueType;
import com.dranetor.sdk.occa.report.data.FormulaField;
import com.dranetor.sdk.occa.report.data.FormulaSyntax;
import com.dranetor.sdk.occa.report.data.GroupPath;
import com.dranetor.sdk.occa.report.data.IFormulaField;
import com.dranetor.sdk.occa.report.data.IConnectionInfo;
import com.dranetor.sdk.occa.report.data.IDataSet;
import com.dranetor.sdk.occa.report.data.IParameterField;
import com.dranetor.sdk.occa.report.data.ITable;
import com.dranetor.sdk.occa.report.data.Tables;
import com.dranetor.sdk.occa.report.definition.ReportStyle;
import com.dranetor.sdk.occa.report.document.IPageMargins;
import com.dranetor.sdk.occa.report.document.IPrintOptions;
import com.dranetor.sdk.occa.report.document.ISummaryInfo;
import com.dranetor.sdk.occa.report.document.PaperOrientation;
import com.dranetor.sdk.occa.report.document.ReportDocument;
import com.dranetor.sdk.occa.report.document.ReportOptions;
import com.dranetor.sdk.occa.report.lib.ByteArray;
import com.dranetor.sdk.occa.report.lib.IClone;
import com.dranetor.sdk.occa.report.lib.PropertyBag;
import com.dranetor.sdk.occa.report.lib.ReportSDKException;
import com.dranetor.xml.serialization.IXMLSerializable;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Part of the report application server stand-in: answers the report client's requests, whatever
 * carries them. A session logs on (154) and opens agents (3); each agent keeps the report it opened
 * (172, 173) or created (261) until it is closed (4), applies the changes sent to it one by one or in
 * batches (2), and saves the report in the reports folder (146, 147) or hands it back to the client
 * (174). A request to a subreport comes wrapped in a bag with the subreport's name (sdr_name) and the
 * request itself (sdr_object). The report source's requests (pages, group tree, search, drill,
 * report parts, export) are answered from {@link ReportPages}, {@link PageStream} and
 * {@link ReportExporter}, the rowset and search controllers' from {@link ReportRows}.
 * <p>
 * Another transport calls {@link #handle} with what the client sent (request ID, options, agent ID,
 * security context, request object) and sends back the ResultInfo.
 */
public class ReportAppEngine
{
    private static final int FAILED = -2147467259;
    private static final int NOT_SUPPORTED = -2147467231;
    private static final int NO_AGENT = -2147217401;
    private static final int MISSING_PARAMETER_VALUE = -2147217394;
    private static final int FORMULA_ERROR = -2147217383;

    private static final Pattern FIELD = Pattern.compile("\\{([^.?}]+)\\.([^}]+)\\}");

    private final ReportStore store;
    private final Map<String, Agent> agents = new HashMap<String, Agent>();
    private int lastAgent = 0;

    /** What an agent holds: the report it has open, if any. */
    static final class Agent
    {
        ServerDocument document = null;
    }

    public ReportAppEngine(ReportStore store)
    {
        this.store = store;
    }

    public ReportStore getStore()
    {
        return store;
    }

    /**
     * The report that the agent has open, or null.
     */
    public synchronized ServerDocument getDocument(String agentID)
    {
        Agent agent = agents.get(agentID);
        return (agent != null) ? agent.document : null;
    }

    /**
     * Answers one request: its result object in a ResultInfo, or the server's error.
     */
    public synchronized ResultInfo handle(int requestID, int options, String agentID, ISecurityContext securityContext,
        IXMLSerializable request)
    {
        try
        {
            if (requestID == 2)
            {
                return batch(agentID, (CompoundRequest) request);
            }
            ResultInfo result = new ResultInfo();
            result.setResultObj(answer(requestID, options, agentID, securityContext, request));
            return result;
        }
        catch (Exception e)
        {
            return failure(e);
        }
    }

    static ResultInfo failure(Exception e)
    {
        ResultInfo result = new ResultInfo();
        int code = (e instanceof ReportSDKException) ? ((ReportSDKException) e).errorCode() : FAILED;
        result.setResultCode(ResultCodes.fromErrorCode(code).getCode());
        result.setErrorMsg(String.valueOf(e.getMessage()));
        return result;
    }

    private IXMLSerializable answer(int requestID, int options, String agentID, ISecurityContext securityContext,
        IXMLSerializable request) throws ReportSDKException
    {
        if (requestID == 154)
        {
            // no sign-in of its own: the session keeps the context it came with
            PropertyBag bag = new PropertyBag();
            bag.put("SecurityContext", (securityContext != null) ? securityContext : new SecurityContext());
            bag.put("ServerAgentInfo", new ServerAgentInfo());
            return bag;
        }
        if (requestID == 3)
        {
            String id = "agent" + (++lastAgent);
            agents.put(id, new Agent());
            ServerAgentInfo info = new ServerAgentInfo();
            info.setAgentId(id);
            return info;
        }
        Agent agent = agent(agentID);
        switch (requestID)
        {
            case 1:
            case 149:
                return null;
            case 4:
                agents.remove(agentID);
                return null;
            case RequestID._fetchDataDocumentRequest:
                agent.document = store.open(((FetchDataDocumentRequest) request).getDocumentUID().getStringValue("path"));
                return copy(agent.document);
            case 173:
                AttachedDataDocumentRequest attached = (AttachedDataDocumentRequest) request;
                String path = attached.getUID().getStringValue("path");
                agent.document = ReportStore.document(attached.getByteStream().getBytes(), path);
                return copy(agent.document);
            case RequestID._fetchReportContents:
                agent.document = store.newDocument();
                return copy(agent.document);
        }
        ServerDocument document = document(agent);
        if (request instanceof GenericRequest && ((GenericRequest) request).getReqObject() instanceof PropertyBag)
        {
            PropertyBag wrapper = (PropertyBag) ((GenericRequest) request).getReqObject();
            if (wrapper.containsKey("sdr_name"))
            {
                document = subreport(document, wrapper.getStringValue("sdr_name"));
                request = (IXMLSerializable) wrapper.get("sdr_object");
            }
        }
        return answer(requestID, options, document, request);
    }

    private IXMLSerializable answer(int requestID, int options, ServerDocument document, IXMLSerializable request)
        throws ReportSDKException
    {
        ReportDocument report = document.getDocument();
        PropertyBag bag = (request instanceof PropertyBag) ? (PropertyBag) request : new PropertyBag();
        if (ServerDocumentEditor.isChange(requestID))
        {
            document.getEditor().apply(requestID, request);
            if (requestID == RequestID._addTableRequest)
            {
                addRows(document, (ITable) ((PropertyBag) ((GenericRequest) request).getReqObject()).get("Table"));
            }
            if (requestID == RequestID._replaceConnectionInfoRequest)
            {
                // a connection is replaced wherever it is used, subreports included
                for (ServerDocument subreport : document.getSubreports().values())
                {
                    subreport.getEditor().apply(requestID, request);
                }
            }
            return null;
        }
        switch (requestID)
        {
            case RequestID._saveAsDataDocumentRequest:
                SaveAsDataDocumentRequest saveAs = (SaveAsDataDocumentRequest) request;
                String name = saveAs.getDisplayName().replaceFirst("(?i)\\.rpt$", "");
                PropertyBag folder = saveAs.getParentFolderUID();
                String path = ReportStore.pathOf((folder != null) ? folder.getStringValue("path") : null, name + ".rpt");
                store.save(document, path, saveAs.getOverwrite());
                report.setName(name);
                PropertyBag uid = new PropertyBag();
                uid.put("path", path);
                uid.putBooleanValue("isremotedoc", true);
                PropertyBag saved = versions(report);
                saved.put("DisplayName", name);
                saved.put("DocumentUID", uid);
                return saved;
            case 147:
                if (document.getPath() == null)
                {
                    ReportSDKException.throwReportSDKException(FAILED, "The report has not been saved yet: save it as a new report");
                }
                store.save(document, document.getPath(), true);
                return versions(report);
            case RequestID._saveAttachedDocumentRequest:
                PropertyBag serialized = versions(report);
                serialized.put("SerializedDocument", new ByteArray(ReportStore.withRows(document)));
                return serialized;
            case RequestID._modifyReportDocumentOptions:
                IXMLSerializable reportOptions = ((ModifyObjectRequest) request).getReqObject();
                if (reportOptions != null)
                {
                    report.setReportOptions((ReportOptions) ((IClone) reportOptions).clone(true));
                }
                return (IXMLSerializable) report.getReportOptions();
            case 160:
                return report.getReportDefinition();
            case 192:
                report.setSummaryInfo((ISummaryInfo) ((IClone) request).clone(true));
                return null;
            case 202:
                return copy(document);
            case RequestID._checkFormulaFieldRequest:
                return checkFormula(document, ((CheckFormulaRequest) request).getFormula(), ((CheckFormulaRequest) request).getSyntax());
            case 203:
                PropertyBag texts = new PropertyBag();
                Fields formulas = report.getDataDefinition().getFormulaFields();
                for (int i = 0; i < formulas.size(); i++)
                {
                    texts.put(formulas.getField(i).getName(), ((IFormulaField) formulas.getField(i)).getText());
                }
                return texts;
            case RequestID._autoFormatReport:
                report.getReportDefinition().setReportStyle(ReportStyle.from_int(options));
                return null;
            case 281:
                return printOptions(report, bag);
            case 200:
                PropertyBag added = new PropertyBag();
                added.put("Database", addData(document, (IDataSet) request));
                return added;
            case 212:
                PropertyBag connections = new PropertyBag();
                connections.put("ConnInfos", connectionInfos(document, bag.containsKey("SubreportOnly") && bag.getBooleanValue("SubreportOnly")));
                return connections;
            case RequestID._fetchSubreportContents:
            case 263:
                if (request instanceof FetchReportPartRequest)
                {
                    return reportPart(requestID, document, ((FetchReportPartRequest) request).getDataContext(), (FetchReportPartRequest) request);
                }
                PropertyBag contents = new PropertyBag();
                contents.put("Document", copy(subreport(document, bag.getStringValue("SubreportName"))));
                return contents;
            case 272:
                setData(document, bag.getStringValue("OldTableAlias"), bag.getStringValue("NewTableAlias"), (IDataSet) bag.get("DataSourceObj"));
                return null;
            case 275:
                return report.getDataDefinition().getCustomFunctions();
            case 280:
                PropertyBag connected = new PropertyBag();
                connected.putBooleanValue("Connected", true);
                return connected;
            case RequestID._modifyParameterFieldCurrentValuesRequest:
                String reportName = bag.getStringValue("ReportName");
                ServerDocument target = (reportName == null || reportName.length() == 0) ? document : subreport(document, reportName);
                IParameterField given = (IParameterField) bag.get("ParameterField");
                parameter(target, given.getName()).setCurrentValues(given.getCurrentValues());
                return null;
            case RequestID._getParameterFieldsRequest:
                return parameters(document, bag);
            case 128:
            case 129:
            case 130:
            case 131:
            case 132:
            case 134:
            case 208:
                return viewing(requestID, document, (FetchReportViewingRequest) request);
            case RequestID._searchReportRecordRequest:
                // the page of the view searched where the record prints, and the record's group
                SearchReportRecordRequest search = (SearchReportRecordRequest) request;
                ReportPages view = new ReportPages(document, search.getSearchContextGroupPath());
                int key = search.getRecordKey();
                SearchReportRecordResult found = new SearchReportRecordResult();
                found.setPageNumber(view.pageOfRecord(key));
                found.setSectionNumber(-1);
                found.setGroupPath(groupPath((key >= 0 && key < view.getRows().size()) ? view.getRows().get(key).path : new int[0]));
                found.setFullMatch(found.getPageNumber() > 0);
                return found;
            case 267:
                ReportPages pages = new ReportPages(document, null);
                PropertyBag size = new PropertyBag();
                size.put("PageWidth", Integer.valueOf(pages.getPageWidth()));
                size.put("PageHeight", Integer.valueOf(pages.getPageHeight()));
                return size;
            case 271:
                return reportPart(requestID, document, bag.getStringValue("DataContext"), null);
            case 273:
                return new Alerts();
            case 351:
                return ReportExporter.offered();
            case 108:
                // a rowset, like the pages, needs every parameter's value; then it is answered as the others
                requireParameterValues(document);
            case 137:
            case 138:
            case 145:
            case 163:
            case 204:
            case 249:
                return ReportRows.answer(requestID, document, request);
        }
        throw new ReportSDKException(NOT_SUPPORTED, "Request " + requestID + " is not served by this report application server stand-in");
    }

    /**
     * The page requests of a report source, on the view of the group that the request names (of
     * its subreport, when it names one): a page, the group tree, the page of a group, the page
     * count, the page where a text is found (0 for none), an export, and the group at a place of a
     * page to drill into (none: no result). Page numbers go back as their digits.
     */
    private static IXMLSerializable viewing(int requestID, ServerDocument document, FetchReportViewingRequest request)
        throws ReportSDKException
    {
        String subreport = request.getSubreportName();
        ServerDocument target = (subreport != null && subreport.length() > 0) ? subreport(document, subreport) : document;
        requireParameterValues(target);
        ReportPages pages = new ReportPages(target, request.getGroupPath());
        switch (requestID)
        {
            case 128:
                return new ByteArray(PageStream.page(pages, request.getPageN()));
            case 129:
                return new ByteArray(PageStream.groupTree(pages, pages.resolve(request.getTotallerBranch()), request.getNumberOfLevelPastRoot()));
            case 130:
                return digits(pages.findGroup(pages.resolve(request.getSearchPath())));
            case 131:
                return digits(pages.getPageCount());
            case 132:
                return digits(pages.findText(request.getSearchString(), request.getPageN()));
            case 134:
                return new ByteArray(ReportExporter.export(pages, request.getExportFormat(), request.getExportFormatOptions()));
            default:
                return drilled(pages, pages.groupAt(request.getPageN(), request.getXOffset(), request.getYOffset()));
        }
    }

    /**
     * A report has no pages while one of its parameters has no current value: the server's
     * "missing parameter value" error, on which a viewer asks for the values.
     */
    private static void requireParameterValues(ServerDocument document) throws ReportSDKException
    {
        Fields parameters = document.getDocument().getDataDefinition().getParameterFields();
        for (int i = 0; i < parameters.size(); i++)
        {
            IParameterField parameter = (IParameterField) parameters.getField(i);
            if (parameter.getCurrentValues().size() == 0)
            {
                throw new ReportSDKException(MISSING_PARAMETER_VALUE, "The parameter " + parameter.getName() + " has no value");
            }
        }
    }

    /**
     * The report part requests, on the view of the group that the data context names (a group
     * path, by indices or by value): a page holding the parts (262), the group at a place of it
     * (263), and where a part's group starts (271, the page and the group).
     */
    private static IXMLSerializable reportPart(int requestID, ServerDocument document, String dataContext, FetchReportViewingRequest request)
    {
        GroupPath context = new GroupPath();
        context.fromString(dataContext);
        ReportPages pages = new ReportPages(document, context);
        if (requestID == RequestID._fetchSubreportContents)
        {
            return new ByteArray(PageStream.page(pages, request.getPageN()));
        }
        if (requestID == 263)
        {
            return drilled(pages, pages.groupAt(request.getPageN(), request.getXOffset(), request.getYOffset()));
        }
        ReportPages whole = new ReportPages(document, null);
        int[] path = whole.resolve(context);
        PropertyBag navigated = (path.length > 0) ? drilled(whole, path) : new PropertyBag();
        navigated.put("PageNumber", Integer.valueOf(Math.max(1, whole.findGroup(path))));
        navigated.put("SectionNumber", Integer.valueOf(0));
        return navigated;
    }

    /**
     * A drilled group as the client takes it: its name, its path by value (the data context of
     * its parts) and by indices; none for no group.
     */
    private static PropertyBag drilled(ReportPages pages, int[] path)
    {
        if (path == null)
        {
            return null;
        }
        StringBuilder names = new StringBuilder();
        for (int depth = 1; depth <= path.length; depth++)
        {
            names.append("/").append(pages.getGroup(java.util.Arrays.copyOf(path, depth)).name);
        }
        PropertyBag drilled = new PropertyBag();
        drilled.put("GroupName", pages.getGroup(path).name);
        drilled.put("GroupNamePath", names.toString());
        drilled.put("GroupPath", groupPath(path));
        return drilled;
    }

    private static ByteArray digits(int number)
    {
        return new ByteArray(String.valueOf(number).getBytes(java.nio.charset.StandardCharsets.US_ASCII));
    }

    static GroupPath groupPath(int[] path)
    {
        GroupPath groupPath = new GroupPath();
        for (int index : path)
        {
            groupPath.add(Integer.valueOf(index));
        }
        return groupPath;
    }

    /**
     * A formula that the pages cannot evaluate (see {@link ReportPages#formulaError}) is the
     * server's formula error. Another is kept as its text; its type is that of the first database
     * field it names, else string for a quoted text, else number.
     */
    private static FormulaField checkFormula(ServerDocument document, String text, FormulaSyntax syntax) throws ReportSDKException
    {
        String error = new ReportPages(document, null).formulaError(text);
        if (error != null)
        {
            throw new ReportSDKException(FORMULA_ERROR, error);
        }
        ReportDocument report = document.getDocument();
        FormulaField formula = new FormulaField();
        formula.setText(text);
        formula.setSyntax(syntax);
        Matcher reference = FIELD.matcher(text);
        Tables tables = report.getDatabase().getTables();
        int table = reference.find() ? tables.findByAlias(reference.group(1)) : -1;
        Fields fields = (table >= 0) ? tables.getTable(table).getDataFields() : null;
        int field = (fields != null) ? fields.find(reference.group(2), FieldDisplayNameType.fieldName, Locale.getDefault()) : -1;
        if (field >= 0)
        {
            formula.setType(fields.getField(field).getType());
            formula.setLength(fields.getField(field).getLength());
        }
        else
        {
            String trimmed = text.trim();
            formula.setType(trimmed.startsWith("\"") || trimmed.startsWith("'") ? FieldValueType.stringField : FieldValueType.numberField);
        }
        return formula;
    }

    /**
     * Changes the print options by what the bag holds (whole options, margins, printer name or
     * orientation) and hands back the options and the report definition.
     */
    private static PropertyBag printOptions(ReportDocument report, PropertyBag bag)
    {
        IPrintOptions print = report.getPrintOptions();
        if (bag.get("PrintOptions") != null)
        {
            report.setPrintOptions(print = (IPrintOptions) ((IClone) bag.get("PrintOptions")).clone(true));
        }
        if (bag.get("PageMargins") != null)
        {
            print.setPageMargins((IPageMargins) ((IClone) bag.get("PageMargins")).clone(true));
        }
        if (bag.containsKey("PrinterName"))
        {
            print.setPrinterName(bag.getStringValue("PrinterName"));
        }
        if (bag.containsKey("PaperOrientation"))
        {
            print.setPaperOrientation(PaperOrientation.from_int(bag.getIntValue("PaperOrientation")));
        }
        PropertyBag result = new PropertyBag();
        result.put("PrintOptions", print);
        result.put("ReportDefinition", report.getReportDefinition());
        return result;
    }

    /**
     * Applies the requests of a batch in order; the first that fails stops it, and its index goes
     * back with the error (the client takes back the ones before it).
     */
    private ResultInfo batch(String agentID, CompoundRequest batch)
    {
        CompoundResultInfo results = new CompoundResultInfo();
        for (int i = 0; ; i++)
        {
            RequestBase request;
            try
            {
                request = batch.getRequest(i);
            }
            catch (IndexOutOfBoundsException end)
            {
                return results;
            }
            try
            {
                IXMLSerializable answer = answer(request.getIDValue(), request.getOptions(), agentID, null, request);
                ResultInfo result = new ResultInfo();
                result.setResultObj(answer);
                results.add(result);
            }
            catch (Exception e)
            {
                ResultInfo failed = failure(e);
                results.add(failed);
                results.setFailedRequestIndex(i);
                results.setResultCode(failed.getResultCode());
                results.setErrorMsg(failed.getErrorMsg());
                return results;
            }
        }
    }

    private Agent agent(String agentID) throws ReportSDKException
    {
        Agent agent = agents.get(agentID);
        if (agent == null)
        {
            ReportSDKException.throwReportSDKException(NO_AGENT, "No agent " + agentID + " on this server");
        }
        return agent;
    }

    private static ServerDocument document(Agent agent) throws ReportSDKException
    {
        if (agent.document == null)
        {
            ReportSDKException.throwReportSDKException(FAILED, "The agent has no report open");
        }
        return agent.document;
    }

    private static ServerDocument subreport(ServerDocument document, String name) throws ReportSDKException
    {
        ServerDocument subreport = document.getSubreport(name);
        if (subreport == null)
        {
            ReportSDKException.throwReportSDKException(FAILED, "The report has no subreport " + name);
        }
        return subreport;
    }

    /**
     * The report as the client gets it: a copy, so that the client's copy and the server's are
     * never the same objects.
     */
    private static ReportDocument copy(ServerDocument document)
    {
        return (ReportDocument) document.getDocument().clone(true);
    }

    private static PropertyBag versions(ReportDocument report)
    {
        PropertyBag bag = new PropertyBag();
        bag.put("MajorVersion", Integer.valueOf(report.getMajorVersion()));
        bag.put("MinorVersion", Integer.valueOf(report.getMinorVersion()));
        return bag;
    }

    /**
     * Adds the tables of a data set, with their rows, to the report.
     */
    private static IXMLSerializable addData(ServerDocument document, IDataSet data)
    {
        Tables tables = data.getTables();
        for (int i = 0; i < tables.size(); i++)
        {
            ITable table = tables.getTable(i);
            document.getDocument().getDatabase().getTables().add(table);
            if (i < data.getRowsets().size())
            {
                document.setRowset(table.getAlias(), (ITable) ((IClone) table).clone(true), data.getRowsets().get(i));
            }
        }
        return (IXMLSerializable) document.getDocument().getDatabase();
    }

    /**
     * The rows of a table added to a report: those of the table of that name in another report open
     * here (the rows that its database holds), when the report has none for it.
     */
    private void addRows(ServerDocument document, ITable table)
    {
        for (Agent agent : agents.values())
        {
            IDataSet data = (agent.document != null && agent.document != document) ? agent.document.getData() : null;
            for (int i = 0; data != null && i < data.getRowsets().size() && document.getRowset(table.getAlias()) == null; i++)
            {
                if (data.getTables().getTable(i).getName().equalsIgnoreCase(table.getName()))
                {
                    document.setRowset(table.getAlias(), (ITable) ((IClone) data.getTables().getTable(i)).clone(true),
                        data.getRowsets().get(i));
                }
            }
        }
    }

    /**
     * Pushed data: the rows of the data set's table newAlias (or its first table) become the rows
     * of the report's table oldAlias (or its first table).
     */
    private static void setData(ServerDocument document, String oldAlias, String newAlias, IDataSet data)
        throws ReportSDKException
    {
        Tables tables = data.getTables();
        int index = (newAlias == null || newAlias.length() == 0) ? 0 : indexOfName(tables, newAlias);
        Tables reportTables = document.getDocument().getDatabase().getTables();
        ITable target = (oldAlias == null || oldAlias.length() == 0) ? reportTables.getTable(0)
            : reportTables.getTable(reportTables.findByAlias(oldAlias));
        if (index < 0 || index >= data.getRowsets().size())
        {
            ReportSDKException.throwReportSDKException(FAILED, "The data source has no rows for " + newAlias);
        }
        document.setRowset(target.getAlias(), tables.getTable(index), data.getRowsets().get(index));
    }

    private static int indexOfName(Tables tables, String name)
    {
        for (int i = 0; i < tables.size(); i++)
        {
            if (name.equalsIgnoreCase(tables.getTable(i).getName()))
            {
                return i;
            }
        }
        return -1;
    }

    /**
     * The connections of the report's tables (or, subreportOnly, of its subreports' tables), each
     * once.
     */
    private static ConnectionInfos connectionInfos(ServerDocument document, boolean subreportOnly)
    {
        ConnectionInfos infos = new ConnectionInfos();
        for (ServerDocument report : subreportOnly ? document.getSubreports().values() : java.util.List.of(document))
        {
            Tables tables = report.getDocument().getDatabase().getTables();
            for (int i = 0; i < tables.size(); i++)
            {
                IConnectionInfo info = tables.getTable(i).getConnectionInfo();
                boolean known = false;
                for (int j = 0; j < infos.size() && !known; j++)
                {
                    known = infos.getConnectionInfo(j).isMatch(info, true);
                }
                if (info != null && !known)
                {
                    infos.add(info);
                }
            }
        }
        return infos;
    }

    private static IParameterField parameter(ServerDocument document, String name) throws ReportSDKException
    {
        Fields parameters = document.getDocument().getDataDefinition().getParameterFields();
        int index = parameters.find(name, FieldDisplayNameType.fieldName, Locale.getDefault());
        if (index < 0)
        {
            ReportSDKException.throwReportSDKException(FAILED, "The report has no parameter " + name);
        }
        return (IParameterField) parameters.getField(index);
    }

    /**
     * The parameters of the report and of its subreports (each with its report's name), or of the
     * one subreport that the bag names; unless the bag asks for all, only those still to be given a
     * value.
     */
    private static Fields parameters(ServerDocument document, PropertyBag bag)
    {
        boolean all = bag.containsKey("All") && bag.getBooleanValue("All");
        String only = bag.getStringValue("ReportName");
        Fields result = new Fields();
        Map<String, ServerDocument> reports = new java.util.LinkedHashMap<String, ServerDocument>();
        reports.put("", document);
        reports.putAll(document.getSubreports());
        for (Map.Entry<String, ServerDocument> report : reports.entrySet())
        {
            if (only != null && only.length() > 0 && !only.equals(report.getKey()))
            {
                continue;
            }
            Fields parameters = report.getValue().getDocument().getDataDefinition().getParameterFields();
            for (int i = 0; i < parameters.size(); i++)
            {
                IParameterField parameter = (IParameterField) ((IClone) parameters.getField(i)).clone(true);
                if (all || parameter.getCurrentValues().size() == 0)
                {
                    parameter.setReportName(report.getKey());
                    result.add(parameter);
                }
            }
        }
        return result;
    }
}
