/*
 * Exercises ClientDocument and ControllerBase against two servers. LoopbackServer is a thread on a
 * loopback TCP socket that decodes each request frame and answers with an XML-serialized
 * ResultInfo; the in-process LocalServer comes from ReportAppSessionTest. FetchingDocument
 * supplies the document hooks, sending request 172 on open and counting releases. The tests cover
 * the TCP open and close sequence, a failed open that leaves the document reopenable, guards
 * against reopening, empty paths and session swaps, repository path schemes, cancellable operation
 * markers, and the checks a controller makes before writing.
 */
package com.dranetor.sdk.occa.report.application;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dranetor.client.helper.ObjectState;
import com.dranetor.client.helper.SecurityContext;
import com.dranetor.events.EventHandler;
import com.dranetor.events.EventSource;
import com.dranetor.proxy.remoteagent.Priority2;
import com.dranetor.proxy.remoteagent.RequestEvent;
import com.dranetor.proxy.remoteagent.ResultInfo;
import com.dranetor.proxy.remoteagent.ServerAgentInfo;
import com.dranetor.proxy.remoteagent.ServerAgentManager;
import com.dranetor.sdk.occa.report.document.IDocument;
import com.dranetor.sdk.occa.report.lib.PropertyBag;
import com.dranetor.sdk.occa.report.lib.ReportSDKClientDocException;
import com.dranetor.sdk.occa.report.lib.ReportSDKException;
import com.dranetor.sdk.occa.report.lib.ReportSDKServerException;
import com.dranetor.xml.serialization.XMLObjectSerializer;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.junit.jupiter.api.Test;

class ClientDocumentTest
{
    /**
     * A report application server on the loopback: answers the session logon (154), opens agent
     * "rpt-agent" (3) and answers any other request with an empty success.
     */
    static class LoopbackServer implements Runnable
    {
        final ServerSocket socket;
        /**
         * The server thread appends while the test thread reads, so the list is synchronized.
         */
        final List<String> requests = Collections.synchronizedList(new ArrayList<String>());
        /**
         * Number of real requests to answer before run returns; connections that close without
         * sending anything do not count.
         */
        final int count;

        LoopbackServer(int count) throws Exception
        {
            // Port 0 lets the system choose a free port, which the test reads back through
            // getLocalPort; the socket listens on the loopback address only.
            this.socket = new ServerSocket(0, 5, InetAddress.getByName("127.0.0.1"));
            this.count = count;
        }

        public void run()
        {
            try
            {
                int handled = 0;
                while (handled < count)
                {
                    try (Socket s = socket.accept())
                    {
                        DataInputStream in = new DataInputStream(s.getInputStream());
                        try
                        {
                            // The first int is read as a probe: a connection closed before sending
                            // anything ends in EOFException and is skipped without counting toward
                            // count.
                            in.readInt();
                        }
                        catch (java.io.EOFException probe)
                        {
                            continue;
                        }
                        handled++;
                        // After the probe come four more ints, then the request id as the sixth
                        // int and two further ints. Three length-prefixed byte blocks follow, and
                        // only the first, the agent id, is kept.
                        in.readInt(); in.readInt(); in.readInt(); in.readInt();
                        int requestID = in.readInt();
                        in.readInt(); in.readInt();
                        byte[] agent = new byte[in.readInt()];
                        in.readFully(agent);
                        in.readFully(new byte[in.readInt()]);
                        in.readFully(new byte[in.readInt()]);
                        // Recorded as "id@agent"; the logon and agent-open requests carry an empty
                        // agent and so appear as "154@" and "3@".
                        requests.add(requestID + "@" + new String(agent));

                        ResultInfo result = new ResultInfo();
                        // Request 154 gets a bag holding a SecurityContext for user "granted" and
                        // an empty ServerAgentInfo, and request 3 gets agent id "rpt-agent", which
                        // later requests carry. Every other id gets an empty ResultInfo.
                        if (requestID == 154)
                        {
                            SecurityContext granted = new SecurityContext();
                            granted.setUserName("granted");
                            granted.setPassword("secret");
                            PropertyBag bag = new PropertyBag();
                            bag.put("SecurityContext", granted);
                            bag.put("ServerAgentInfo", new ServerAgentInfo());
                            result.setResultObj(bag);
                        }
                        else if (requestID == 3)
                        {
                            ServerAgentInfo info = new ServerAgentInfo();
                            info.setAgentId("rpt-agent");
                            result.setResultObj(info);
                        }
                        ByteArrayOutputStream xml = new ByteArrayOutputStream();
                        new XMLObjectSerializer().save(result, xml);
                        ByteArrayOutputStream body = new ByteArrayOutputStream();
                        DataOutputStream b = new DataOutputStream(body);
                        // Reply body: the int 1, the length of the content type, the type text
                        // "text/xml", then the XML; the whole body is prefixed with its byte
                        // length.
                        b.writeInt(1);
                        b.writeInt("text/xml".length());
                        b.writeBytes("text/xml");
                        b.write(xml.toByteArray());
                        DataOutputStream out = new DataOutputStream(s.getOutputStream());
                        out.writeInt(body.size());
                        out.write(body.toByteArray());
                        out.flush();
                    }
                }
            }
            catch (Exception e)
            {
                // A failure is recorded in requests rather than thrown, so it shows up as a
                // mismatch in the test's final comparison of the list.
                requests.add("server failed: " + e);
            }
        }
    }

    /** The document part that a report document fills in: it asks the server for the document. */
    static class FetchingDocument extends ClientDocument
    {
        /**
         * Holds the UID passed to openDocument; path and UID read from it, so they need a
         * successful open first.
         */
        PropertyBag opened = null;
        boolean failOpen = false;
        int released = 0;
        /**
         * Backs the options of every IDocument returned by getDocument; the controller test sets
         * it to 0x1 to make checkModifiable throw.
         */
        int options = 0;

        void openDocument(PropertyBag documentUID, int openOptions) throws ReportSDKException
        {
            // The request goes out before failOpen is checked, so a failing open still reaches the
            // server before it throws.
            getServerAgentManager().sendRequest(172, openOptions, documentUID, Priority2.DEFAULT);
            if (failOpen)
            {
                // Throws after the request has gone out, leaving opened null.
                throw new ReportSDKException(-2147215358, "no such report");
            }
            opened = documentUID;
        }

        void initNewDocument() throws ReportSDKException
        {
            getServerAgentManager().sendRequest(261, 0, null, Priority2.DEFAULT);
        }

        void releaseDocument()
        {
            released++;
        }

        /**
         * Each call builds a new IDocument, but they all read and write the enclosing instance's
         * options field.
         */
        IDocument getDocument()
        {
            return new IDocument()
            {
                public String getName() { return "doc"; }
                public int getOptions() { return options; }
                public void setOptions(int o) { options = o; }
                public Date getTimestamp() { return null; }
                public Object clone(boolean deep) { return this; }
                public void copyTo(Object dest, boolean deep) { }
                public boolean hasContent(Object other) { return other == this; }
            };
        }

        void updateFromServer(int o) { }
        void onRefreshHook() { }
        void reloadDatabase() { }
        void reloadDataDefinition() { }
        void reloadReportDefinition() { }
        void reloadPrintOptions() { }
        void onRequestCompleted(RequestEvent e) { }
        void clearCallbackListener(RequestEvent e) { }
        public void flushRequests() { }
        public void refreshReportDocument() { }
        public String displayName() { return "doc"; }
        /**
         * The test expects the UID bag that open passes in to carry the opened path under "path".
         */
        public String path() { return opened.getStringValue("path"); }
        public PropertyBag UID() { return opened; }
        public boolean isReadOnly() { return false; }
        public void save() { }
        public void saveAs(String n, Object p, int o) { }
    }

    @Test
    void aDocumentOpensAndClosesOnItsServerOverTcp() throws Exception
    {
        // Four requests are expected: logon, agent open, document open and the one sent on close.
        LoopbackServer server = new LoopbackServer(4);
        Thread t = new Thread(server);
        t.start();

        FetchingDocument doc = new FetchingDocument();
        doc.setReportAppServer("127.0.0.1:" + server.socket.getLocalPort());
        // Set before open; the test checks it reaches the agent manager's security context as the
        // preferred viewing locale.
        doc.setPVLOverride(Locale.FRENCH);
        doc.open("ras://reports/sales.rpt", 0);

        assertEquals(0, doc.getState().getObjectState());
        assertEquals("ras://reports/sales.rpt", doc.path());
        // The user name comes from the SecurityContext the server returned for the logon, not from
        // anything set on the client.
        assertEquals("granted", doc.getReportAppSession().getSecurityContext().getUserName());
        assertEquals(Locale.FRENCH, doc.getServerAgentManager().getSecurityContext().getPreferredViewingLocale());

        doc.close();
        // The join is bounded, and closing the socket afterwards ends an accept that is still
        // waiting.
        t.join(10000);
        server.socket.close();

        // The order matters: requests 172 and 4 carry the agent id that request 3 returned.
        assertEquals(List.of("154@", "3@", "172@rpt-agent", "4@rpt-agent"), server.requests);
        assertEquals(1, doc.released);
        assertEquals(ObjectState.CLOSED, doc.getState().getObjectState());
        // Closing released the document exactly once and dropped the agent manager.
        assertNull(doc.getServerAgentManager());
    }

    /**
     * Uses the in-process LocalServer, so these tests need neither a socket nor a thread.
     */
    private static FetchingDocument localDocument() throws ReportSDKException
    {
        FetchingDocument doc = new FetchingDocument();
        ReportAppSession session = new ReportAppSession();
        session.setCommunicationAdapter(new ReportAppSessionTest.LocalServer());
        doc.setReportAppSession(session);
        return doc;
    }

    @Test
    void aFailedOpenLeavesTheDocumentClosedAndReopenable() throws ReportSDKException
    {
        FetchingDocument doc = localDocument();
        doc.failOpen = true;
        assertThrows(ReportSDKException.class, () -> doc.open("ras://reports/missing.rpt", 0));
        // After a failed open the state is NOT_OPENED and there is no agent manager, which is what
        // lets the same object open again below.
        assertEquals(ObjectState.NOT_OPENED, doc.getState().getObjectState());
        assertNull(doc.getServerAgentManager());

        doc.failOpen = false;
        doc.open("ras://reports/sales.rpt", 0);
        assertEquals(0, doc.getState().getObjectState());
    }

    @Test
    void anOpenDocumentCannotBeOpenedAgainNorOpenAnEmptyPath() throws ReportSDKException
    {
        FetchingDocument doc = localDocument();
        // An empty path is refused with ReportSDKClientDocException.
        assertThrows(ReportSDKClientDocException.class, () -> doc.open("", 0));
        doc.open("ras://reports/sales.rpt", 0);
        assertThrows(ReportSDKClientDocException.class, () -> doc.open("ras://reports/other.rpt", 0));
        // Once a document is open, both a second open and replacing its session are refused.
        assertThrows(ReportSDKClientDocException.class, () -> doc.setReportAppSession(new ReportAppSession()));
    }

    @Test
    void repositoryPathsAreTheServersOwnSchemes()
    {
        // Both "ras" and upper-case "CEIS" match, as does "cecuid"; "rassdk", a plain file path
        // and null do not.
        assertTrue(ClientDocument.isRepositoryPath("ras://reports/a.rpt"));
        assertTrue(ClientDocument.isRepositoryPath("CEIS://aps/12"));
        assertTrue(ClientDocument.isRepositoryPath("cecuid:///AbC"));
        assertFalse(ClientDocument.isRepositoryPath("rassdk://c:/reports/a.rpt"));
        assertFalse(ClientDocument.isRepositoryPath("c:/reports/a.rpt"));
        assertFalse(ClientDocument.isRepositoryPath(null));
    }

    @Test
    void onlyAQueryMarkerCanBeCancelled()
    {
        FetchingDocument doc = new FetchingDocument();
        List<Integer> phases = new ArrayList<Integer>();
        // The handler records each marker's phase and tries to cancel every marker it sees.
        doc.getEventSource().setHandler(new EventHandler()
        {
            public void handleEvent(EventSource source, Object event)
            {
                OperationMarker marker = (OperationMarker) event;
                phases.add(marker.getPhase());
                marker.setCancelled(true);
            }
        });
        // A QUERY marker from isOperationCancelled can be cancelled, but a CHANGED marker sent
        // through fireChanged stays uncancelled.
        assertTrue(doc.isOperationCancelled(new OperationMarker(doc, null)));
        OperationMarker changed = new OperationMarker(doc, "SummaryInfo");
        doc.fireChanged(changed);
        assertFalse(changed.isCancelled());

        doc.getEventSource().setHandler(null);
        // With no handler set, nothing cancels the query.
        assertFalse(doc.isOperationCancelled(new OperationMarker(doc, null)));
        assertEquals(List.of(OperationMarker.QUERY, OperationMarker.CHANGED), phases);
    }

    @Test
    void aControllerNeedsAnAgentAnOpenDocumentAndWritesOnlyToAWritableOne() throws ReportSDKException
    {
        ControllerBase controller = new ControllerBase() { };
        // Without an agent manager ensureSessionActive fails with a server exception; with one but
        // no open document it fails with a client document exception.
        assertThrows(ReportSDKServerException.class, () -> controller.ensureSessionActive());

        FetchingDocument doc = localDocument();
        controller.attachDocument(doc);
        controller.setServerAgentManager(new ServerAgentManager());
        assertThrows(ReportSDKClientDocException.class, () -> controller.ensureSessionActive());

        doc.open("ras://reports/sales.rpt", 0);
        // checkModifiable passes with options 0 and fails with 0x1; after detachDocument it passes
        // again even though options is still 0x1.
        controller.checkModifiable();
        doc.options = 0x1;
        assertThrows(ReportSDKClientDocException.class, () -> controller.checkModifiable());
        controller.ensureSessionActive();

        controller.detachDocument(doc);
        controller.checkModifiable();
    }
}
