/*
 * Tests ServerAgentManager against ScriptedAdapter, which runs in the same JVM, records each
 * request as id@agent and answers request 3 with a newly numbered agent. It covers agent creation
 * on the first send, the refusal without a channel, and commands that run only locally until
 * requests start. It also covers batching queued commands and rolling back a failed batch. Counter
 * commands log redo and undo so the tests can check their order. Other test classes reuse manager,
 * ScriptedAdapter and Counter.
 */
package com.dranetor.proxy.remoteagent;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dranetor.client.helper.ISecurityContext;
import com.dranetor.sdk.occa.report.lib.ReportSDKException;
import com.dranetor.sdk.occa.report.lib.ReportSDKServerException;
import com.dranetor.xml.serialization.IXMLSerializable;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

import org.junit.jupiter.api.Test;

class ServerAgentManagerTest
{
    /** A server reached in the same JVM: records each request and answers from a script. */
    static class ScriptedAdapter implements ICommunicationAdapter
    {
        /**
         * Each request is recorded as requestID@agentID, with nothing after '@' when there is no
         * agent id.
         */
        final List<String> sent = new ArrayList<String>();
        /**
         * Scripted answers, one used per non-3 request in FIFO order.
         */
        final LinkedList<ResultInfo> replies = new LinkedList<ResultInfo>();
        /**
         * Agent number counter. Each request 3 increments it before naming the agent, so the first
         * agent is agent1, or agent8 when the counter starts at 7.
         */
        int agents = 0;

        public void connect(String binding) { }
        public void free() { }
        public Locale getLocale() { return Locale.ENGLISH; }
        public void setLocale(Locale locale) { }
        public boolean isInSameProcess() { return true; }
        public boolean isOverTheWeb() { return false; }

        public ResultInfo request(int requestID, int options, String agentID, ISecurityContext sc,
            IXMLSerializable detail)
        {
            sent.add(requestID + "@" + agentID);
            if (requestID == 3)
            {
                ServerAgentInfo info = new ServerAgentInfo();
                info.setAgentId("agent" + (++agents));
                ResultInfo r = new ResultInfo();
                r.setResultObj(info);
                return r;
            }
            // Once the script runs out, a new empty ResultInfo answers. The tests treat its code 0
            // as success.
            return replies.isEmpty() ? new ResultInfo() : replies.removeFirst();
        }
    }

    static BaseRequest request(int id)
    {
        // An anonymous subclass with only its ID set, used as a command's redo or undo entry.
        BaseRequest r = new BaseRequest() { };
        r.setID(id);
        return r;
    }

    /** A local change: redo/undo move a counter; the entries name the server requests. */
    static class Counter implements ServerCommand
    {
        final List<String> log;
        final String name;
        final int redoId;
        final int undoId;

        Counter(List<String> log, String name, int redoId, int undoId)
        {
            this.log = log; this.name = name; this.redoId = redoId; this.undoId = undoId;
        }

        /**
         * Each call builds a new request object carrying the redo or undo id.
         */
        public BaseRequest getRedoEntry() { return request(redoId); }
        public BaseRequest getUndoEntry() { return request(undoId); }
        public void redo() { log.add("redo " + name); }
        public void undo() { log.add("undo " + name); }
    }

    /**
     * Builds a manager with an English locale and the given adapter as its channel.
     */
    static ServerAgentManager manager(ScriptedAdapter adapter)
    {
        ServerAgentManager m = new ServerAgentManager();
        m.setLocale(Locale.ENGLISH);
        m.setChannel(adapter);
        return m;
    }

    @Test
    void aRequestOpensAnAgentFirstAndGoesToIt() throws ReportSDKException
    {
        ScriptedAdapter adapter = new ScriptedAdapter();
        ServerAgentManager m = manager(adapter);

        // The first send creates an agent (3, with no agent id) and goes to it. The second reuses
        // agent1 with no second request 3.
        m.sendRequest(128, 0, null, Priority2.normal);
        m.sendRequest(129, 0, null, Priority2.DEFAULT);

        assertEquals(List.of("3@", "128@agent1", "129@agent1"), adapter.sent);
        assertEquals("agent1", m.getAgentId());
    }

    @Test
    void withoutAChannelNothingIsSent()
    {
        ServerAgentManager m = new ServerAgentManager();
        // With no channel set, both sendRequest and processRequests throw
        // ReportSDKServerException.
        assertThrows(ReportSDKServerException.class, () -> m.sendRequest(128, 0, null, Priority2.normal));
        assertThrows(ReportSDKServerException.class, () -> m.processRequests());
    }

    @Test
    void commandsStayLocalUntilAnAgentIsOpen() throws ReportSDKException
    {
        ScriptedAdapter adapter = new ScriptedAdapter();
        ServerAgentManager m = manager(adapter);
        List<String> log = new ArrayList<String>();

        m.submitCommand(new Counter(log, "a", 10, 11));
        // Without createServerAgent and startRequests, submitCommand only runs redo, and
        // processRequests sends nothing.
        m.processRequests();

        assertEquals(List.of("redo a"), log);
        assertTrue(adapter.sent.isEmpty());
        assertEquals(0, m.getRequestCount());
    }

    @Test
    void queuedCommandsGoAsOneCompoundRequest() throws ReportSDKException
    {
        ScriptedAdapter adapter = new ScriptedAdapter();
        ServerAgentManager m = manager(adapter);
        List<String> log = new ArrayList<String>();
        m.createServerAgent();
        m.startRequests();
        m.submitCommand(new Counter(log, "a", 10, 11));
        m.submitCommand(new Counter(log, "b", 20, 21));

        m.processRequests();

        // Two commands go out through requests 1 and 2 to agent1; their redo ids 10 and 20 are not
        // sent on their own.
        assertEquals(List.of("3@", "1@agent1", "2@agent1"), adapter.sent);
        assertNull(m.getNextRequest());
        // getNextRequest is null after processing, yet the request count reports 2.
        assertEquals(2, m.getRequestCount());
    }

    @Test
    void aFailedBatchIsRolledBackFromTheFailedCommand() throws ReportSDKException
    {
        ScriptedAdapter adapter = new ScriptedAdapter();
        ServerAgentManager m = manager(adapter);
        List<String> log = new ArrayList<String>();
        m.createServerAgent();
        m.startRequests();
        m.submitCommand(new Counter(log, "a", 10, 11));
        m.submitCommand(new Counter(log, "b", 20, 21));
        m.submitCommand(new Counter(log, "c", 30, 31));
        // Clearing drops what setup logged and sent, leaving only the effects of the rollback.
        log.clear();
        adapter.sent.clear();

        // The compound reply fails overall. Its entry 0 (command a) succeeded and entry 1 (command
        // b) failed with a message.
        CompoundResultInfo failed = new CompoundResultInfo();
        failed.setResultCode(-2147467259);
        failed.add(new ResultInfo());
        ResultInfo b = new ResultInfo();
        b.setResultCode(-2147467259);
        b.setErrorMsg("b failed");
        failed.add(b);
        // FailedRequestIndex "1" points at b, the second command, so c and b count as not applied
        // and a as applied on the server.
        failed.readElement("FailedRequestIndex", "1", null, null);
        adapter.replies.add(failed);

        ReportSDKException e = assertThrows(ReportSDKException.class, () -> m.processRequests());

        // The exception carries the failed entry's own error message.
        assertEquals("b failed", e.getMessage());
        // c and b are undone here only; a went through on the server, so its undo is sent
        assertEquals(List.of("undo c", "undo b", "undo a"), log);
        // Request 2 is sent first, then 11, which is a's undo id.
        assertEquals(List.of("2@agent1", "11@agent1"), adapter.sent);
        assertNull(m.getNextRequest());
    }

    @Test
    void aTimedOutBatchIsNotRolledBack() throws ReportSDKException
    {
        ScriptedAdapter adapter = new ScriptedAdapter();
        ServerAgentManager m = manager(adapter);
        List<String> log = new ArrayList<String>();
        m.createServerAgent();
        m.startRequests();
        m.submitCommand(new Counter(log, "a", 10, 11));
        log.clear();

        ResultInfo timedOut = new ResultInfo();
        // Unlike the failure code above, this result code triggers no rollback, so no undo is
        // logged.
        timedOut.setResultCode(-2147217401);
        adapter.replies.add(timedOut);

        assertThrows(ReportSDKException.class, () -> m.processRequests());
        assertTrue(log.isEmpty());
    }
}
