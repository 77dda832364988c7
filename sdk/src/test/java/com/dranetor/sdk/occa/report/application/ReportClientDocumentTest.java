/*
 * Runs a report client document against a report server listening on the loopback, with no stubbed
 * client code. ReportServer reads one length-prefixed request per connection, records its ID,
 * agent and body, and writes back a serialized ResultInfo framed with its length and content type.
 * Subclasses override answer to enrich the fetched report. The tests check the request sequence of
 * an open and that a filter change goes out as a batch. They also check that a failed new document
 * leaves nothing open and that a refused batch is rolled back locally.
 */
package com.dranetor.sdk.occa.report.application;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dranetor.client.helper.SecurityContext;
import com.dranetor.proxy.remoteagent.RequestID;
import com.dranetor.proxy.remoteagent.ResultInfo;
import com.dranetor.proxy.remoteagent.ServerAgentInfo;
import com.dranetor.sdk.occa.report.data.Database;
import com.dranetor.sdk.occa.report.data.DataDefinition;
import com.dranetor.sdk.occa.report.data.Filter;
import com.dranetor.sdk.occa.report.data.Table;
import com.dranetor.sdk.occa.report.data.Tables;
import com.dranetor.sdk.occa.report.definition.ReportDefinition;
import com.dranetor.sdk.occa.report.document.ReportDocument;
import com.dranetor.sdk.occa.report.lib.PropertyBag;
import com.dranetor.sdk.occa.report.lib.ReportSDKException;
import com.dranetor.xml.serialization.IXMLSerializable;
import com.dranetor.xml.serialization.XMLObjectSerializer;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.jupiter.api.Test;

class ReportClientDocumentTest
{
    /**
     * A report application server on the loopback: logs the session on (154), opens agent
     * "rpt-agent" (3), hands out an empty report for a fetch (172) and answers any other request
     * with an empty success. It keeps each request's ID, agent and body.
     */
    static class ReportServer implements Runnable
    {
        /**
         * Binding to port 0 with a backlog of 5 lets each test get its own free port; tests read
         * it back through getLocalPort.
         */
        final ServerSocket socket;
        /**
         * Both lists are written by the server thread and read by the test thread, hence the
         * synchronized wrappers; a "server failed" entry in requests makes sequence assertions
         * fail.
         */
        final List<String> requests = Collections.synchronizedList(new ArrayList<String>());
        final List<String> bodies = Collections.synchronizedList(new ArrayList<String>());
        /**
         * Volatile so the loop on the server thread sees the flag set by the test thread.
         */
        volatile boolean stopped = false;
        // a batch (request 2) is refused with this code when it is set
        volatile int refuseBatch = 0;

        ReportServer() throws Exception
        {
            this.socket = new ServerSocket(0, 5, InetAddress.getByName("127.0.0.1"));
        }

        IXMLSerializable answer(int requestID)
        {
            if (requestID == 154)
            {
                SecurityContext granted = new SecurityContext();
                granted.setUserName("granted");
                granted.setPassword("secret");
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
                ReportDocument report = new ReportDocument();
                Database database = new Database();
                Tables tables = new Tables();
                for (String alias : new String[] {"Orders", "Customers", "Products"})
                {
                    Table table = new Table();
                    table.setName(alias);
                    table.setAlias(alias);
                    tables.add(table);
                }
                database.setTables(tables);
                report.setDatabase(database);
                DataDefinition dataDefinition = new DataDefinition();
                dataDefinition.setRecordFilter(new Filter());
                report.setDataDefinition(dataDefinition);
                report.setReportDefinition(new ReportDefinition());
                return report;
            }
            // A null result object is sent back as an empty success.
            return null;
        }

        public void run()
        {
            while (!stopped)
            {
                // One request per accepted connection; try-with-resources closes each socket after
                // the reply.
                try (Socket s = socket.accept())
                {
                    DataInputStream in = new DataInputStream(s.getInputStream());
                    try
                    {
                        // A connection closed before sending any data raises EOFException here and
                        // is skipped without a record.
                        in.readInt();
                    }
                    catch (java.io.EOFException probe)
                    {
                        continue;
                    }
                    in.readInt(); in.readInt(); in.readInt(); in.readInt();
                    int requestID = in.readInt();
                    in.readInt(); in.readInt();
                    byte[] agent = new byte[in.readInt()];
                    in.readFully(agent);
                    // This length-prefixed block is read only to advance the stream to the body.
                    in.readFully(new byte[in.readInt()]);
                    byte[] body = new byte[in.readInt()];
                    in.readFully(body);
                    requests.add(requestID + "@" + new String(agent));
                    bodies.add(new String(body, "UTF-8"));

                    ResultInfo result = new ResultInfo();
                    result.setResultObj(answer(requestID));
                    // Only batches can be refused; logon, agent opening and fetch still succeed so
                    // the document can open.
                    if (requestID == 2 && refuseBatch != 0)
                    {
                        result.setResultCode(refuseBatch);
                        result.setErrorMsg("refused");
                    }
                    ByteArrayOutputStream xml = new ByteArrayOutputStream();
                    new XMLObjectSerializer().save(result, xml);
                    ByteArrayOutputStream reply = new ByteArrayOutputStream();
                    DataOutputStream b = new DataOutputStream(reply);
                    // The reply payload is an int, the length and text of the content type, then
                    // the XML; the whole payload is prefixed by its byte count.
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
                    // Errors after stopped is set come from closing the socket and are not
                    // recorded.
                    if (!stopped)
                    {
                        requests.add("server failed: " + e);
                    }
                }
            }
        }
    }

    private static ReportClientDocument openOn(ReportServer server) throws Exception
    {
        Thread t = new Thread(server);
        t.setDaemon(true);
        t.start();
        ReportClientDocument doc = new ReportClientDocument();
        ReportAppSession session = new ReportAppSession();
        session.setReportAppServer("127.0.0.1:" + server.socket.getLocalPort());
        session.initialize();
        doc.setReportAppSession(session);
        doc.open("ras://reports/sales.rpt", 0);
        return doc;
    }

    @Test
    void aReportOpensOnItsServerAndAFilterChangeGoesOutAsARequest() throws Exception
    {
        ReportServer server = new ReportServer();
        try
        {
            ReportClientDocument doc = openOn(server);
            // The logon goes out with an empty agent and reaches the new agent only after request
            // 3 has opened it.
            assertEquals(List.of("154@", "3@", "172@rpt-agent"), server.requests);

            FilterController recordFilter = doc.getDataDefController().getRecordFilterController();
            recordFilter.setFormulaText("{Orders.Amount} > 100");

            assertEquals("{Orders.Amount} > 100", recordFilter.getFormulaText());
            assertEquals("2@rpt-agent", server.requests.get(server.requests.size() - 1));
            // The body is XML, so the formula's ">" appears escaped as "&gt;" in the batch.
            String batch = server.bodies.get(server.bodies.size() - 1);
            assertTrue(batch.contains(">" + RequestID._modifyRecordFilterRequest + "<"));
            assertTrue(batch.contains("{Orders.Amount} &gt; 100"));
        }
        finally
        {
            server.stopped = true;
            server.socket.close();
        }
    }

    @Test
    void aNewDocumentTheServerHandsNoReportForIsTheServersError() throws Exception
    {
        ReportServer server = new ReportServer();
        try
        {
            ReportClientDocument doc = openOn(server);
            ReportClientDocument created = new ReportClientDocument();
            created.setReportAppSession(doc.getReportAppSession());
            // The base server answers requests outside its known IDs with a null result, so the
            // new document gets no report, raises an error and stays closed.
            assertThrows(ReportSDKException.class, () -> created.newDocument());
            assertEquals(false, created.isOpen());
        }
        finally
        {
            server.stopped = true;
            server.socket.close();
        }
    }

    @Test
    void aChangeTheServerRefusesIsTakenBackLocally() throws Exception
    {
        ReportServer server = new ReportServer();
        // Set before openOn, but it affects only batches, so opening still succeeds.
        server.refuseBatch = -2147217395;
        try
        {
            ReportClientDocument doc = openOn(server);
            FilterController recordFilter = doc.getDataDefController().getRecordFilterController();
            String before = recordFilter.getFormulaText();
            assertThrows(ReportSDKException.class, () -> recordFilter.setFormulaText("{Orders.Amount} > 100"));
            // After the refused batch the filter text is back to its value from before the call.
            assertEquals(before, recordFilter.getFormulaText());

            // the table comes back at its own place, not at the end
            assertThrows(ReportSDKException.class, () -> doc.getDatabaseController().removeTable("Customers"));
            // The rollback puts Customers back at index 1 between Orders and Products, keeping the
            // count at 3.
            Tables tables = doc.getDatabaseController().getDatabase().getTables();
            assertEquals(3, tables.size());
            assertEquals("Customers", tables.getTable(1).getAlias());
        }
        finally
        {
            server.stopped = true;
            server.socket.close();
        }
    }
}
