/*
 * Runs GridViewer against a small report server on the loopback, served from this test by a
 * background thread. The test opens a ReportClientDocument through that server, wraps it as the
 * report source and renders the grid once. The server logs each request body under its ID and
 * answers from a fixed table, failing request 108. The test then checks that the logged 108
 * request names the Name result field and a record-key field, and that the failure message reaches
 * the output.
 */
package com.dranetor.report.web.viewer;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dranetor.client.helper.SecurityContext;
import com.dranetor.proxy.remoteagent.ResultInfo;
import com.dranetor.proxy.remoteagent.ServerAgentInfo;
import com.dranetor.sdk.occa.report.application.ReportAppSession;
import com.dranetor.sdk.occa.report.application.ReportClientDocument;
import com.dranetor.sdk.occa.report.data.DBField;
import com.dranetor.sdk.occa.report.data.DataDefinition;
import com.dranetor.sdk.occa.report.data.Database;
import com.dranetor.sdk.occa.report.data.FieldValueType;
import com.dranetor.sdk.occa.report.data.Fields;
import com.dranetor.sdk.occa.report.data.Filter;
import com.dranetor.sdk.occa.report.data.Table;
import com.dranetor.sdk.occa.report.data.Tables;
import com.dranetor.sdk.occa.report.definition.ReportDefinition;
import com.dranetor.sdk.occa.report.document.ReportDocument;
import com.dranetor.sdk.occa.report.lib.PropertyBag;
import com.dranetor.sdk.occa.report.reportsource.IAdvancedReportSource;
import com.dranetor.xml.serialization.IXMLSerializable;
import com.dranetor.xml.serialization.XMLObjectSerializer;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Proxy;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class GridViewerTest
{
    /** A report application server on the loopback whose report shows one field, Name, over 123 records. */
    private final ServerSocket socket;
    /**
     * Each request is logged as "id: body"; the list is synchronized because the server thread
     * adds while the test thread reads.
     */
    private final List<String> requests = Collections.synchronizedList(new ArrayList<String>());
    /**
     * Set by stop on the test thread and read by the server loop, hence volatile.
     */
    private volatile boolean stopped;

    GridViewerTest() throws Exception
    {
        socket = new ServerSocket(0, 5, InetAddress.getByName("127.0.0.1"));
        Thread t = new Thread(this::serve);
        // As a daemon, a thread still blocked in accept does not keep the JVM alive.
        t.setDaemon(true);
        t.start();
    }

    @AfterEach
    void stop() throws Exception
    {
        stopped = true;
        // Closing the socket makes the blocked accept throw; with stopped already set, the loop
        // then ends.
        socket.close();
    }

    private static DBField name()
    {
        // A new field per call, so the table and the result fields hold separate but equal field
        // objects.
        DBField field = new DBField();
        field.setName("Name");
        field.setTableAlias("Customers");
        field.setType(FieldValueType.stringField);
        return field;
    }

    private static IXMLSerializable answer(int requestID) throws Exception
    {
        // Request 154 gets a property bag holding a security context for user "granted" and an
        // empty agent info.
        if (requestID == 154)
        {
            SecurityContext granted = new SecurityContext();
            granted.setUserName("granted");
            PropertyBag bag = new PropertyBag();
            bag.put("SecurityContext", granted);
            bag.put("ServerAgentInfo", new ServerAgentInfo());
            return bag;
        }
        // Request 3 gets agent info with the id rpt-agent.
        if (requestID == 3)
        {
            ServerAgentInfo info = new ServerAgentInfo();
            info.setAgentId("rpt-agent");
            return info;
        }
        // Request 172 gets a report whose one table, Customers, holds the Name field, which is
        // also the only result field; the filter and report definition are empty.
        if (requestID == 172)
        {
            ReportDocument report = new ReportDocument();
            Database database = new Database();
            Table table = new Table();
            table.setName("Customers");
            table.setAlias("Customers");
            Fields tableFields = new Fields();
            tableFields.add(name());
            table.setDataFields(tableFields);
            Tables tables = new Tables();
            tables.add(table);
            database.setTables(tables);
            report.setDatabase(database);
            DataDefinition dataDefinition = new DataDefinition();
            dataDefinition.setRecordFilter(new Filter());
            Fields shown = new Fields();
            shown.add(name());
            dataDefinition.setResultFields(shown);
            report.setDataDefinition(dataDefinition);
            report.setReportDefinition(new ReportDefinition());
            return report;
        }
        // Any other request gets a result without an object.
        return null;
    }

    private void serve()
    {
        while (!stopped)
        {
            // One request per connection: the socket closes after each reply.
            try (Socket s = socket.accept())
            {
                DataInputStream in = new DataInputStream(s.getInputStream());
                try
                {
                    // A connection that closes before sending anything is taken as a probe and
                    // dropped without a reply.
                    in.readInt();
                }
                catch (java.io.EOFException probe)
                {
                    continue;
                }
                // The header is read as eight ints besides the request ID, which is the sixth;
                // only the ID is kept.
                in.readInt(); in.readInt(); in.readInt(); in.readInt();
                int requestID = in.readInt();
                in.readInt(); in.readInt();
                // Two length-prefixed blocks are skipped; the third is the body that is logged.
                in.readFully(new byte[in.readInt()]);
                in.readFully(new byte[in.readInt()]);
                byte[] body = new byte[in.readInt()];
                in.readFully(body);
                requests.add(requestID + ": " + new String(body, "UTF-8"));
                ResultInfo result = new ResultInfo();
                result.setResultObj(answer(requestID));
                // Request 108, which the test reads as the row fetch, always fails with a nonzero
                // code and the message the test looks for.
                if (requestID == 108)
                {
                    result.setResultCode(-2147467259);
                    result.setErrorMsg("rows unavailable");
                }
                ByteArrayOutputStream xml = new ByteArrayOutputStream();
                new XMLObjectSerializer().save(result, xml);
                ByteArrayOutputStream reply = new ByteArrayOutputStream();
                DataOutputStream b = new DataOutputStream(reply);
                // The frame is an int 1, the length and bytes of "text/xml", then the serialized
                // result, all after a total-length int. "text/xml" being 8 bytes, the total is 4 +
                // 4 + 8 + the XML length.
                b.writeInt(1);
                b.writeInt("text/xml".length());
                b.writeBytes("text/xml");
                b.write(xml.toByteArray());
                DataOutputStream out = new DataOutputStream(s.getOutputStream());
                out.writeInt(reply.size());
                out.write(reply.toByteArray());
                out.flush();
            }
            catch (Exception e)
            {
                // closed at the end of the test
            }
        }
    }

    private IAdvancedReportSource source() throws Exception
    {
        ReportClientDocument doc = new ReportClientDocument();
        ReportAppSession session = new ReportAppSession();
        session.setReportAppServer("127.0.0.1:" + socket.getLocalPort());
        // Opening the document goes through the loopback server, whose answers supply the report
        // the grid shows.
        session.initialize();
        doc.setReportAppSession(session);
        doc.open("ras://reports/customers.rpt", 0);
        return (IAdvancedReportSource) Proxy.newProxyInstance(IAdvancedReportSource.class.getClassLoader(),
            new Class<?>[] {IAdvancedReportSource.class}, (proxy, m, args) -> {
                // Only getDocument is answered; other calls return false, zero or null.
                if (m.getName().equals("getDocument"))
                    return doc;
                Class<?> r = m.getReturnType();
                return r == boolean.class ? (Object) false : r == int.class ? (Object) 0 : null;
            });
    }

    private static Object fake(Class<?> type, Map<String, Object> answers)
    {
        // One-String-argument calls are looked up first as "method:argument", then by method name;
        // otherwise false, zero, an empty Enumeration or null is returned.
        return Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, (proxy, m, args) -> {
            String key = m.getName() + (args != null && args.length == 1 && args[0] instanceof String ? ":" + args[0] : "");
            if (answers.containsKey(key))
                return answers.get(key);
            if (answers.containsKey(m.getName()))
                return answers.get(m.getName());
            Class<?> r = m.getReturnType();
            return r == boolean.class ? (Object) false : r == int.class ? (Object) 0 : r == long.class ? (Object) 0L
                : r == java.util.Enumeration.class ? java.util.Collections.emptyEnumeration() : null;
        });
    }

    private final Map<String, Object> request = new HashMap<>();
    /**
     * Shared across page calls, so text the viewer writes straight to the response can be checked
     * together with the returned HTML.
     */
    private final StringWriter responseText = new StringWriter();

    /** One request of the page holding the grid: the viewer is set up as a page does it every time. */
    private String page(IAdvancedReportSource source) throws Exception
    {
        request.put("getLocale", Locale.ENGLISH);
        request.put("getHeader:User-Agent", "Mozilla/4.0 (compatible; MSIE 6.0; Windows NT 5.1)");
        // putIfAbsent keeps a method a test has already set.
        request.putIfAbsent("getMethod", "GET");
        request.put("getRequestURI", "/app/grid.jsp");
        Map<String, Object> response = new HashMap<>();
        response.put("getWriter", new PrintWriter(responseText, true));
        response.put("getCharacterEncoding", "UTF-8");
        // A new viewer per call, set up the same way each time; only the request map and the
        // source carry over between requests.
        GridViewer viewer = new GridViewer();
        viewer.setName("grid");
        viewer.setEnableLogonPrompt(false);
        viewer.setEnableParameterPrompt(false);
        viewer.setDisplayGroupTree(false);
        viewer.setReportSource(source);
        return viewer.getHtmlContent((HttpServletRequest) fake(HttpServletRequest.class, request),
            (HttpServletResponse) fake(HttpServletResponse.class, response), (ServletContext) fake(ServletContext.class, new HashMap<>()));
    }

    /** Shown, the grid asks the report's server for its rows: the result field and each record's key, from the root of the report. */
    @Test
    void theGridAsksTheServerForTheRowsOfItsResultFieldsAndShowsAFailedFetch() throws Exception
    {
        String page = page(source());

        String fetch = null;
        // The last logged request with ID 108 is taken as the row fetch.
        for (String r : requests)
            if (r.startsWith("108:"))
                fetch = r;
        assertTrue(fetch != null, requests.toString());
        assertTrue(fetch.contains("<Name>Name</Name>") && fetch.contains("<TableAlias>Customers</TableAlias>"), fetch);
        // The RecordKey special field and the empty Path must appear in that same XML body.
        assertTrue(fetch.contains("<SpecialType>RecordKey</SpecialType>") && fetch.contains("<Path></Path>"), fetch);
        // The failure may show in the returned HTML or in text written to the response, so both
        // are searched.
        assertTrue((page + responseText).contains("rows unavailable"), page + responseText);
    }
}
