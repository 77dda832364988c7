/*
 * Tests the database controller on a report fetched from a loopback server that adds two table
 * links, an Amount field and per-table SQL connections to the base server's three tables. Each
 * test starts the server on a daemon thread and opens the document with openOn. It then drives the
 * controller and checks both the local model and what the server recorded. The finally block sets
 * the stopped flag before closing the socket, so the accept loop ends without logging a failure.
 * The tests cover adding and renaming tables, removing a table together with its links in one
 * batch, and logging on by server name.
 */
package com.dranetor.sdk.occa.report.application;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dranetor.proxy.remoteagent.RequestID;
import com.dranetor.sdk.occa.report.data.ConnectionInfo;
import com.dranetor.sdk.occa.report.data.ConnectionInfoKind;
import com.dranetor.sdk.occa.report.data.DBField;
import com.dranetor.sdk.occa.report.data.Fields;
import com.dranetor.sdk.occa.report.data.IDBField;
import com.dranetor.sdk.occa.report.data.Table;
import com.dranetor.sdk.occa.report.data.TableLink;
import com.dranetor.sdk.occa.report.data.TableLinks;
import com.dranetor.sdk.occa.report.data.Tables;
import com.dranetor.sdk.occa.report.document.ReportDocument;
import com.dranetor.sdk.occa.report.lib.PropertyBag;
import com.dranetor.sdk.occa.report.lib.ReportSDKException;
import com.dranetor.xml.serialization.IXMLSerializable;

import org.junit.jupiter.api.Test;

class DatabaseControllerTest
{
    /** The document's server; its report links Orders to Customers and Products to Orders. */
    static class LinkedServer extends ReportClientDocumentTest.ReportServer
    {
        LinkedServer() throws Exception
        {
        }

        IXMLSerializable answer(int requestID)
        {
            // The base answer is built first so that for the fetch it is already a ReportDocument
            // with Orders, Customers and Products at indexes 0 to 2; the casts and getTable(i)
            // calls below depend on that.
            IXMLSerializable answer = super.answer(requestID);
            if (requestID == 172)
            {
                // Orders is the source of link 0 and the target of link 1, so a rename of Orders
                // must touch both ends and a removal of Orders must drop both links.
                TableLinks links = new TableLinks();
                links.add(link("Orders", "Customers"));
                links.add(link("Products", "Orders"));
                ((ReportDocument)answer).getDatabase().setTableLinks(links);
                DBField amount = new DBField();
                amount.setName("Amount");
                amount.setTableAlias("Orders");
                amount.setHeadingText("Amount");
                Fields fields = new Fields();
                fields.add(amount);
                ((ReportDocument)answer).getDatabase().getTables().getTable(0).setDataFields(fields);
                // Tables 0 and 2 share a server name and table 1 differs, which lets the logon
                // test tell a matched connection from an unmatched one.
                String[] servers = {"east", "west", "east"};
                for (int i = 0; i < servers.length; i++)
                {
                    ConnectionInfo connection = new ConnectionInfo();
                    connection.setKind(ConnectionInfoKind.SQL);
                    PropertyBag attributes = new PropertyBag();
                    attributes.put("Server Name", servers[i]);
                    connection.setAttributes(attributes);
                    ((ReportDocument)answer).getDatabase().getTables().getTable(i).setConnectionInfo(connection);
                }
            }
            return answer;
        }

        static TableLink link(String source, String target)
        {
            TableLink link = new TableLink();
            link.setSourceTableAlias(source);
            link.setTargetTableAlias(target);
            return link;
        }
    }

    /**
     * The server thread must run before initialize, because initialize already sends the logon
     * request over the socket; the thread is a daemon so a blocked accept cannot keep the JVM
     * alive.
     */
    private static ReportClientDocument openOn(LinkedServer server) throws Exception
    {
        Thread t = new Thread(server);
        t.setDaemon(true);
        t.start();
        ReportClientDocument doc = new ReportClientDocument();
        ReportAppSession session = new ReportAppSession();
        // The server socket was bound to port 0, so the real ephemeral port is read back here.
        session.setReportAppServer("127.0.0.1:" + server.socket.getLocalPort());
        session.initialize();
        doc.setReportAppSession(session);
        doc.open("ras://reports/sales.rpt", 0);
        return doc;
    }

    @Test
    void aTableIsAddedAndTablesAndFieldsAreRenamed() throws Exception
    {
        LinkedServer server = new LinkedServer();
        try
        {
            DatabaseController controller = openOn(server).getDatabaseController();
            Table regions = new Table();
            regions.setName("Regions");
            regions.setAlias("Regions");
            // The added table is expected at index 3, after the three fetched tables, and is sent
            // as one batch (request 2) to rpt-agent whose body names it.
            controller.addTable(regions, null);
            Tables tables = controller.getDatabase().getTables();
            assertEquals("Regions", tables.getTable(3).getAlias());
            assertEquals("2@rpt-agent", server.requests.get(server.requests.size() - 1));
            assertTrue(server.bodies.get(server.bodies.size() - 1).contains("Regions"));

            // Renaming Orders to Sales is checked in three places: the table itself, both link
            // ends that named Orders, and the table alias of the Amount field on that table.
            controller.modifyTableAlias(tables.getTable(0), "Sales");
            TableLinks links = controller.getDatabase().getTableLinks();
            assertEquals("Sales", tables.getTable(0).getAlias());
            assertEquals("Sales", links.getTableLink(0).getSourceTableAlias());
            assertEquals("Sales", links.getTableLink(1).getTargetTableAlias());
            IDBField amount = (IDBField)tables.getTable(0).getDataFields().getField(0);
            assertEquals("Sales", amount.getTableAlias());
            // The heading change is read back from the same field object, so the controller
            // updates it in place.
            controller.modifyFieldHeading(amount, "Order total");
            assertEquals("Order total", amount.getHeadingText());

            // an alias that is taken or holds a forbidden character is refused
            assertThrows(ReportSDKException.class, () -> controller.modifyTableAlias(tables.getTable(1), "sales"));
            // Neither refused rename sends a change, since the test only expects the exceptions.
            assertThrows(ReportSDKException.class, () -> controller.modifyTableAlias(tables.getTable(1), "Cust.A"));
            // Adding the same Regions table a second time is refused because its alias is now in
            // use.
            assertThrows(ReportSDKException.class, () -> controller.addTable(regions, null));
        }
        finally
        {
            // The flag is set first so that the SocketException from closing the socket is not
            // logged as a server failure.
            server.stopped = true;
            server.socket.close();
        }
    }

    @Test
    void aRemovedTableTakesEveryLinkThatNamesItInOneBatch() throws Exception
    {
        LinkedServer server = new LinkedServer();
        try
        {
            DatabaseController controller = openOn(server).getDatabaseController();
            // The request count taken here proves below that the removal costs exactly one round
            // trip.
            int before = server.requests.size();
            // The lowercase name still finds Orders, so names are matched without regard to case;
            // Orders appears in both links, so tables go from 3 to 2 and links from 2 to 0.
            controller.removeTable("orders");

            assertEquals(2, controller.getDatabase().getTables().size());
            assertEquals(0, controller.getDatabase().getTableLinks().size());
            assertEquals(before + 1, server.requests.size());
            String batch = server.bodies.get(server.bodies.size() - 1);
            // Matching ">" + ID + "<" finds an XML element whose whole text is that request ID, so
            // the single batch carries both the link removals and the table removal.
            assertTrue(batch.contains(">" + RequestID._removeTableLinkRequest + "<"));
            assertTrue(batch.contains(">" + RequestID._removeTableRequest + "<"));

            // A second removal of the same table fails because it is no longer there.
            assertThrows(ReportSDKException.class, () -> controller.removeTable("Orders"));
        }
        finally
        {
            server.stopped = true;
            server.socket.close();
        }
    }

    @Test
    void aLogonReachesOnlyTheConnectionsOfTheNamedServer() throws Exception
    {
        LinkedServer server = new LinkedServer();
        try
        {
            DatabaseController controller = openOn(server).getDatabaseController();
            // "EAST" matches the attribute "east" of tables 0 and 2 but not "west" on table 1,
            // whose user name stays null.
            controller.logonEx("EAST", null, "clerk", "secret");
            Tables tables = controller.getDatabase().getTables();
            assertEquals("clerk", tables.getTable(0).getConnectionInfo().getUserName());
            assertEquals("secret", tables.getTable(0).getConnectionInfo().getPassword());
            assertEquals(null, tables.getTable(1).getConnectionInfo().getUserName());
            assertEquals("clerk", tables.getTable(2).getConnectionInfo().getUserName());

            // without a server or database name every connection gets the credentials
            controller.logon("admin", "root");
            // The plain logon passes no server or database name, so even the west connection on
            // table 1 now carries the credentials.
            assertEquals("admin", tables.getTable(1).getConnectionInfo().getUserName());
        }
        finally
        {
            server.stopped = true;
            server.socket.close();
        }
    }
}
