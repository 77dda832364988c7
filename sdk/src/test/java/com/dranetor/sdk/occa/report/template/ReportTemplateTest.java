/*
 * Tests ReportTemplate and ReportTemplateEngine end to end against an in-process server that
 * speaks the report application server's socket protocol. It also supplies the helpers that
 * ReportTemplateBuilderTest reuses. Server accepts one request per connection, records it, builds
 * a reply through answer and writes it back in the framed form the client reads; tests put report
 * documents into its map and may set refusal codes. The static builders assemble fields, field
 * objects, areas, data definitions and report documents, and objects renders an area as strings so
 * a whole layout can be compared with one assertEquals.
 */
package com.dranetor.sdk.occa.report.template;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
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
import com.dranetor.sdk.occa.report.data.IField;
import com.dranetor.sdk.occa.report.data.Table;
import com.dranetor.sdk.occa.report.data.Tables;
import com.dranetor.sdk.occa.report.definition.Area;
import com.dranetor.sdk.occa.report.definition.AreaSectionKind;
import com.dranetor.sdk.occa.report.definition.CommonFieldFormat;
import com.dranetor.sdk.occa.report.definition.FieldObject;
import com.dranetor.sdk.occa.report.definition.IArea;
import com.dranetor.sdk.occa.report.definition.IFieldHeadingObject;
import com.dranetor.sdk.occa.report.definition.IFieldObject;
import com.dranetor.sdk.occa.report.definition.IReportDefinition;
import com.dranetor.sdk.occa.report.definition.IReportObject;
import com.dranetor.sdk.occa.report.definition.ITextObject;
import com.dranetor.sdk.occa.report.definition.ReportDefinition;
import com.dranetor.sdk.occa.report.definition.ReportObjects;
import com.dranetor.sdk.occa.report.definition.Section;
import com.dranetor.sdk.occa.report.definition.TextObject;
import com.dranetor.sdk.occa.report.document.ReportDocument;
import com.dranetor.sdk.occa.report.lib.PropertyBag;
import com.dranetor.xml.serialization.IXMLSerializable;
import com.dranetor.xml.serialization.XMLObjectSerializer;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

class ReportTemplateTest
{
    /**
     * A report application server on the loopback, as in the application tests: logs the session
     * on (154), opens agent "rpt-agent" (3), hands out the report whose name the fetch (172) names,
     * answers a save-as (146) with the new document and anything else with an empty success.
     * Keeps each request's ID and body; refuses a fetch or a batch (2) with a code when asked.
     */
    static class Server implements Runnable
    {
        final ServerSocket socket;
        /**
         * Maps report names to documents. A fetch returns the first entry, in insertion order,
         * whose name occurs anywhere in the request body, so when one name contains another the
         * insertion order decides which matches.
         */
        final Map<String, ReportDocument> reports = new LinkedHashMap<String, ReportDocument>();
        /**
         * Each entry reads "<request ID> <body>", or is a failure note. The list is synchronized
         * because the server thread adds to it while the test thread reads it through count.
         */
        final List<String> requests = Collections.synchronizedList(new ArrayList<String>());
        /**
         * A nonzero value makes the server refuse fetches, or batches below, with that code. The
         * fields are volatile so a value set by the test is seen by the server thread on its next
         * request.
         */
        volatile int refuseFetch = 0;
        volatile int refuseBatch = 0;
        /**
         * Set before the socket is closed, so the accept failure that the close causes is not
         * logged as a server failure.
         */
        volatile boolean stopped = false;

        Server() throws Exception
        {
            // Allows a backlog of 5 waiting connections. The socket is bound before the thread
            // starts, so a client may connect as soon as the constructor returns.
            this.socket = new ServerSocket(0, 5, InetAddress.getByName("127.0.0.1"));
            Thread t = new Thread(this);
            // A daemon thread, so a test that never calls stop does not keep the JVM alive.
            t.setDaemon(true);
            t.start();
        }

        String address()
        {
            return "127.0.0.1:" + socket.getLocalPort();
        }

        /**
         * Chooses the reply object for a request ID. Any other ID, or a fetch whose body names no
         * stored report, gets null, which goes out as an empty success.
         */
        IXMLSerializable answer(int requestID, String body)
        {
            if (requestID == 154)
            {
                // The logon reply is a property bag holding a security context and server agent
                // info under those two keys.
                SecurityContext granted = new SecurityContext();
                granted.setUserName("granted");
                PropertyBag bag = new PropertyBag();
                bag.put("SecurityContext", granted);
                bag.put("ServerAgentInfo", new ServerAgentInfo());
                return bag;
            }
            if (requestID == 3)
            {
                ServerAgentInfo info = new ServerAgentInfo();
                info.setAgentId("rpt-agent");
                return info;
            }
            if (requestID == 172)
            {
                for (Map.Entry<String, ReportDocument> report : reports.entrySet())
                {
                    if (body.contains(report.getKey()))
                    {
                        return report.getValue();
                    }
                }
            }
            // A save-as is answered with a fixed document descriptor for styled.rpt, whatever name
            // or folder the request gave.
            if (requestID == 146)
            {
                PropertyBag uid = new PropertyBag();
                uid.put("path", "ras://reports/styled.rpt");
                PropertyBag saved = new PropertyBag();
                saved.put("DisplayName", "styled.rpt");
                saved.put("DocumentUID", uid);
                saved.put("MajorVersion", Integer.valueOf(12));
                saved.put("MinorVersion", Integer.valueOf(0));
                return saved;
            }
            return null;
        }

        /**
         * Serves one request per accepted connection until stopped, then closes that connection
         * through try-with-resources.
         */
        public void run()
        {
            while (!stopped)
            {
                try (Socket s = socket.accept())
                {
                    DataInputStream in = new DataInputStream(s.getInputStream());
                    try
                    {
                        // The first int is read only to detect an empty connection: end of stream
                        // here means the client connected and closed without sending, so nothing
                        // is answered.
                        in.readInt();
                    }
                    catch (EOFException probe)
                    {
                        continue;
                    }
                    // These header ints are read and discarded; the request ID at the sixth
                    // position is the only header value used.
                    in.readInt(); in.readInt(); in.readInt(); in.readInt();
                    int requestID = in.readInt();
                    in.readInt(); in.readInt();
                    // Two length-prefixed blocks are skipped, each by reading its length and then
                    // exactly that many bytes.
                    in.readFully(new byte[in.readInt()]);
                    in.readFully(new byte[in.readInt()]);
                    // The third length-prefixed block is the request body, decoded as UTF-8 so
                    // that answer and count can search it as text.
                    byte[] raw = new byte[in.readInt()];
                    in.readFully(raw);
                    String body = new String(raw, "UTF-8");
                    requests.add(requestID + " " + body);

                    ResultInfo result = new ResultInfo();
                    // The normal answer is built first; a refusal below then swaps it for a null
                    // result carrying the refusal code and an error message.
                    result.setResultObj(answer(requestID, body));
                    // Only fetch (172) and batch (2) requests can be refused. Every other ID gets
                    // 0, which means no refusal.
                    int refuse = requestID == 172 ? refuseFetch : requestID == 2 ? refuseBatch : 0;
                    if (refuse != 0)
                    {
                        result.setResultObj(null);
                        result.setResultCode(refuse);
                        result.setErrorMsg("refused");
                    }
                    // The reply is the ResultInfo serialized as XML, framed as an int 1, then the
                    // length and ASCII bytes of the content type, then the XML. The whole frame is
                    // sent after an int holding its total byte count.
                    ByteArrayOutputStream xml = new ByteArrayOutputStream();
                    new XMLObjectSerializer().save(result, xml);
                    ByteArrayOutputStream reply = new ByteArrayOutputStream();
                    DataOutputStream b = new DataOutputStream(reply);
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
                    // An error after stop comes from the closed socket and is ignored. Other
                    // errors are logged into requests and the loop goes on to the next connection.
                    if (!stopped)
                    {
                        requests.add("server failed: " + e);
                    }
                }
            }
        }

        /**
         * Opens a document the way a client would: a session pointed at this server's address is
         * initialized, then a new document is opened by path through it with option 0.
         */
        ReportClientDocument open(String path) throws Exception
        {
            ReportAppSession session = new ReportAppSession();
            session.setReportAppServer(address());
            session.initialize();
            ReportClientDocument doc = new ReportClientDocument();
            doc.setReportAppSession(session);
            doc.open(path, 0);
            return doc;
        }

        /** the requests with the given ID whose body holds the text */
        int count(int requestID, String text)
        {
            // Counts requests whose ID matches exactly and whose body contains the text. The
            // prefix includes the trailing space, so ID 2 does not also match 21 or 215, and an
            // empty text matches every request with that ID.
            int n = 0;
            // Iterating a synchronized list requires holding its lock, since the server thread may
            // add entries meanwhile.
            synchronized (requests)
            {
                for (String r : requests)
                {
                    if (r.startsWith(requestID + " ") && r.contains(text))
                    {
                        n++;
                    }
                }
            }
            return n;
        }

        void stop() throws Exception
        {
            // The flag is set before the close, so the accept failure the close causes ends the
            // loop without being logged.
            stopped = true;
            socket.close();
        }
    }

    /**
     * A database field on the given table alias. Its heading text is what the template's column
     * titles take over, as the page header check in the first test shows.
     */
    static DBField field(String table, String name, FieldValueType type, String heading)
    {
        DBField f = new DBField();
        f.setTableAlias(table);
        f.setName(name);
        f.setType(type);
        f.setHeadingText(heading);
        return f;
    }

    static FieldObject fieldObject(String name, String dataSource, FieldValueType type, int left)
    {
        FieldObject o = new FieldObject();
        o.setName(name);
        o.setDataSource(dataSource);
        o.setFieldValueType(type);
        o.setLeft(left);
        o.getFieldFormat().setCommonFormat(new CommonFieldFormat());
        return o;
    }

    static FieldObject fieldObject(String name, IField field, int left)
    {
        // The data source is the field's formula form; for a DBField with alias Orders and name
        // Customer the assertions show {Orders.Customer}.
        return fieldObject(name, field.getFormulaForm(), field.getType(), left);
    }

    /** an area of the given kind with one section (named prefix + kind + index) per object list */
    static Area area(String prefix, AreaSectionKind kind, int index, IReportObject[]... sections)
    {
        // Names follow prefix + "Area" + kind value + "_" + index, and section names add "_" +
        // section number, so "R" report names never equal "S" template names. Every section is 300
        // high.
        Area area = new Area();
        area.setKind(kind);
        area.setName(prefix + "Area" + kind.value() + "_" + index);
        // Each varargs array becomes one section, in order. Passing NONE gives one empty section,
        // which is how the tests build areas with no objects.
        for (int i = 0; i < sections.length; i++)
        {
            Section section = new Section();
            section.setKind(kind);
            section.setName(prefix + "Section" + kind.value() + "_" + index + "_" + i);
            section.setHeight(300);
            for (IReportObject o : sections[i])
            {
                section.getReportObjects().add(o);
            }
            area.getSections().add(section);
        }
        return area;
    }

    /** a report over the tables of its database fields, with the given data and areas */
    static ReportDocument report(DataDefinition data, Area... areas)
    {
        ReportDefinition definition = new ReportDefinition();
        for (Area a : areas)
        {
            definition.getAreas().add(a);
        }
        // Builds the database from the result fields. Each distinct table alias gets one Table,
        // named and aliased after it, holding its fields in order; summaries and other non-DBField
        // result fields are skipped.
        Tables tables = new Tables();
        Fields<IField> fields = data.getResultFields();
        for (int i = 0; i < fields.size(); i++)
        {
            if (!(fields.getField(i) instanceof DBField))
            {
                continue;
            }
            DBField f = (DBField) fields.getField(i);
            // findByAlias gives a negative index when no table has the alias yet, and the newly
            // added table is then the last one.
            int t = tables.findByAlias(f.getTableAlias());
            if (t < 0)
            {
                Table table = new Table();
                table.setName(f.getTableAlias());
                table.setAlias(f.getTableAlias());
                table.setDataFields(new Fields());
                tables.add(table);
                t = tables.size() - 1;
            }
            tables.getTable(t).getDataFields().add(f);
        }
        Database database = new Database();
        database.setTables(tables);
        ReportDocument doc = new ReportDocument();
        doc.setDatabase(database);
        doc.setDataDefinition(data);
        doc.setReportDefinition(definition);
        return doc;
    }

    static DataDefinition data(IField... resultFields)
    {
        DataDefinition data = new DataDefinition();
        for (IField f : resultFields)
        {
            data.getResultFields().add(f);
        }
        return data;
    }

    /**
     * A shared empty array, used for sections that hold no objects.
     */
    static final IReportObject[] NONE = new IReportObject[0];

    /** a style template: headings "Item" and "Price" over two detail fields, placed at 100 and 3000 */
    static ReportDocument styleTemplate()
    {
        DBField name = field("Items", "Name", FieldValueType.stringField, "Item");
        DBField price = field("Items", "Price", FieldValueType.currencyField, "Price");
        // The column titles are plain text objects in the page header, not field headings; the
        // first test below shows applying the template turns them into headings.
        return report(data(name, price),
            area("S", AreaSectionKind.reportHeader, 0, NONE),
            area("S", AreaSectionKind.pageHeader, 0, new IReportObject[] {new TextObject("Item"), new TextObject("Price")}),
            area("S", AreaSectionKind.detail, 0, new IReportObject[] {fieldObject("Name", name, 100), fieldObject("Price", price, 3000)}),
            area("S", AreaSectionKind.reportFooter, 0, NONE),
            area("S", AreaSectionKind.pageFooter, 0, NONE));
    }

    /** a plain sales report: customer and amount side by side in the detail */
    static ReportDocument salesReport()
    {
        DBField customer = field("Orders", "Customer", FieldValueType.stringField, "Customer");
        DBField amount = field("Orders", "Amount", FieldValueType.numberField, "Amount");
        return report(data(customer, amount),
            area("R", AreaSectionKind.reportHeader, 0, NONE),
            area("R", AreaSectionKind.pageHeader, 0, NONE),
            area("R", AreaSectionKind.detail, 0, new IReportObject[] {fieldObject("Customer1", customer, 0), fieldObject("Amount1", amount, 2000)}),
            area("R", AreaSectionKind.reportFooter, 0, NONE),
            area("R", AreaSectionKind.pageFooter, 0, NONE));
    }

    static IArea areaOf(ReportClientDocument doc, AreaSectionKind kind) throws Exception
    {
        // Reads the document's current definition through its report definition controller, so it
        // shows any changes made on the server. Returns the first area of the kind, or null if
        // none has it.
        IReportDefinition definition = doc.getReportDefController().getReportDefinition();
        for (int i = 0; i < definition.getAreas().size(); i++)
        {
            if (definition.getAreas().getArea(i).getKind() == kind)
            {
                return definition.getAreas().getArea(i);
            }
        }
        return null;
    }

    /** "name@left=data source" for fields, "name@left:heading text->field object" for headings */
    static List<String> objects(IArea area)
    {
        // Entries start with the section number and a colon. For example, a field named Extra1 in
        // section 1 at left 100 showing {Orders.Date} gives "1:Extra1@100={Orders.Date}".
        List<String> list = new ArrayList<String>();
        for (int i = 0; i < area.getSections().size(); i++)
        {
            ReportObjects objects = area.getSections().getSection(i).getReportObjects();
            for (int k = 0; k < objects.size(); k++)
            {
                IReportObject o = objects.getReportObject(k);
                // Headings are tested first because a heading is also a text object, as its cast
                // to ITextObject shows, and would otherwise be written as plain text. Objects of
                // any other type are left out.
                if (o instanceof IFieldHeadingObject)
                {
                    list.add(i + ":" + ((ITextObject) o).getText() + "->" + ((IFieldHeadingObject) o).getFieldObjectName());
                }
                else if (o instanceof IFieldObject)
                {
                    list.add(i + ":" + o.getName() + "@" + o.getLeft() + "=" + ((IFieldObject) o).getDataSource());
                }
                else if (o instanceof ITextObject)
                {
                    list.add(i + ":" + ((ITextObject) o).getText());
                }
            }
        }
        return list;
    }

    @Test
    void aTemplateLaysItsLayoutOverTheReportsOwnFields() throws Exception
    {
        // Each test starts and stops its own server, in a finally block so the port is released
        // even when an assert fails.
        Server server = new Server();
        server.reports.put("style.rpt", styleTemplate());
        server.reports.put("sales.rpt", salesReport());
        try
        {
            // as the wizard's template page does
            ReportClientDocument templateDoc = server.open("ras://reports/style.rpt");
            ReportClientDocument report = server.open("ras://reports/sales.rpt");
            // The template is captured from a document that is already open, not opened by the
            // engine from a path.
            ReportTemplate template = new ReportTemplateEngine().createTemplateFromDocument(templateDoc);
            template.applyToDocument(report);
            templateDoc.close();

            // the template's field places, showing the report's own fields in order
            assertEquals(List.of("0:TName@100={Orders.Customer}", "0:TPrice@3000={Orders.Amount}"),
                objects(areaOf(report, AreaSectionKind.detail)));
            // the template's column titles became headings of those fields, with the report's texts
            assertEquals(List.of("0:Customer->TName", "0:Amount->TPrice"), objects(areaOf(report, AreaSectionKind.pageHeader)));
            // every change went to the report's server, and the template stayed as it was
            assertTrue(server.count(2, "{Orders.Amount}") > 0);
            // The count of requests naming an Items field is zero, so no change request carried
            // the template's own fields.
            assertEquals(0, server.count(2, "{Items."));
        }
        finally
        {
            server.stop();
        }
    }

    @Test
    void aTemplateMadeFromAStoredReportIsAppliedToAnotherAndSavedUnderANewName() throws Exception
    {
        Server server = new Server();
        server.reports.put("style.rpt", styleTemplate());
        server.reports.put("sales.rpt", salesReport());
        try
        {
            ReportTemplateEngine engine = new ReportTemplateEngine();
            // With an address set, the engine opens the template and target documents itself, by
            // path.
            engine.setReportAppServer(server.address());
            ReportTemplate template = engine.createTemplate("ras://reports/style.rpt");
            // Applies the template to the sales report and saves the result as styled.rpt in the
            // archive folder. The asserts show one save-as request naming both the file and the
            // folder.
            template.applyTo("ras://reports/sales.rpt", "styled.rpt", "ras://reports/archive");

            assertEquals(1, server.count(146, "styled.rpt"));
            assertEquals(1, server.count(146, "ras://reports/archive"));
            assertTrue(server.count(2, "TPrice") > 0);

            // without a new name the report itself is overwritten
            template.applyTo("ras://reports/sales.rpt", "styled.rpt", "");
            // The save-as count is still 1, so the second apply sent no new one. Exactly one
            // request with ID 147 arrived, counted with an empty text that every body contains.
            assertEquals(1, server.count(146, "styled.rpt"));
            assertEquals(1, server.count(147, ""));
        }
        finally
        {
            server.stop();
        }
    }

    @Test
    void eachFailingStepIsReportedWithItsOwnCode() throws Exception
    {
        Server server = new Server();
        server.reports.put("style.rpt", styleTemplate());
        server.reports.put("sales.rpt", salesReport());
        try
        {
            ReportTemplateEngine engine = new ReportTemplateEngine();
            engine.setReportAppServer(server.address());
            ReportTemplate template = engine.createTemplate("ras://reports/style.rpt");

            // the server refuses the changes: the apply step fails, and the cause is kept
            ReportClientDocument report = server.open("ras://reports/sales.rpt");
            // A refused batch makes applyToDocument fail with code -5 and keep the underlying
            // failure as its cause.
            server.refuseBatch = -2147217395;
            ReportTemplateException apply = assertThrows(ReportTemplateException.class, () -> template.applyToDocument(report));
            assertEquals(-5, apply.errorCode());
            assertNotNull(apply.getCause());
            // Cleared so that the steps below fail only at the fetch.
            server.refuseBatch = 0;

            // the report to apply to cannot be opened
            server.refuseFetch = -2147215358;
            // With fetches refused, applyTo fails while opening the target report and reports code
            // -2.
            ReportTemplateException open = assertThrows(ReportTemplateException.class,
                () -> template.applyTo("ras://reports/sales.rpt", null, null));
            assertEquals(-2, open.errorCode());

            // the report to make a template from cannot be opened
            ReportTemplateException create = assertThrows(ReportTemplateException.class,
                () -> engine.createTemplate("ras://reports/style.rpt"));
            // The fetch refusal is still set, so making a template fails as well, but with its own
            // code, -3.
            assertEquals(-3, create.errorCode());
        }
        finally
        {
            server.stop();
        }
    }

    @Test
    void aTemplateWithNothingCapturedLeavesEveryReportAlone() throws Exception
    {
        // A ReportTemplate that has captured nothing accepts null documents and paths without
        // error. The engine, by contrast, rejects a null source document with
        // IllegalArgumentException.
        ReportTemplate empty = new ReportTemplate();
        empty.applyToDocument(null);
        empty.applyTo(null, null, null);
        assertThrows(IllegalArgumentException.class, () -> new ReportTemplateEngine().createTemplateFromDocument(null));
    }
}
