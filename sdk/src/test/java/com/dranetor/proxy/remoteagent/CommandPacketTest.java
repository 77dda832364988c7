/*
 * Exercises CommandPacket.execute with a synchronous packet, an asynchronous one and one with no
 * agent manager. Each packet carries a Counter command and an agent manager built on
 * ServerAgentManagerTest's scripted adapter. In every case the command's redo runs locally first.
 * What is sent, queued or kept as a result depends on the manager and the synchronous flag.
 */
package com.dranetor.proxy.remoteagent;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dranetor.sdk.occa.report.lib.ReportSDKException;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class CommandPacketTest
{
    /**
     * Builds a packet from its three settings through its setters.
     */
    private static CommandPacket packet(ServerCommand command, ServerAgentManager agent, boolean synchronous)
    {
        CommandPacket packet = new CommandPacket();
        packet.setCommand(command);
        packet.setRemoteAgent(agent);
        packet.setSynchronous(synchronous);
        return packet;
    }

    @Test
    void aSynchronousPacketIsAppliedAndSentAtOnce() throws ReportSDKException
    {
        // The manager needs an agent (createServerAgent) and startRequests before a command can
        // reach the server.
        ServerAgentManagerTest.ScriptedAdapter adapter = new ServerAgentManagerTest.ScriptedAdapter();
        ServerAgentManager m = ServerAgentManagerTest.manager(adapter);
        m.createServerAgent();
        m.startRequests();
        List<String> log = new ArrayList<String>();

        // A synchronous execute runs redo and sends the batch straight away.
        packet(new ServerAgentManagerTest.Counter(log, "a", 10, 11), m, true).execute();

        assertEquals(List.of("redo a"), log);
        // Request 10, the command's redo id, is not sent as a request of its own; the sends are 3
        // to create the agent, then 1 and 2 to agent1.
        assertEquals(List.of("3@", "1@agent1", "2@agent1"), adapter.sent);
        // the result of the batch waits to be taken
        assertEquals(1, m.getResultCount());
        assertEquals(0, m.nextResult().getResultCode());
        assertNull(m.nextResult());
    }

    @Test
    void anAsynchronousPacketWaitsInTheQueue() throws ReportSDKException
    {
        ServerAgentManagerTest.ScriptedAdapter adapter = new ServerAgentManagerTest.ScriptedAdapter();
        ServerAgentManager m = ServerAgentManagerTest.manager(adapter);
        m.createServerAgent();
        m.startRequests();
        // Clearing the list leaves only what the packet itself sends.
        adapter.sent.clear();
        List<String> log = new ArrayList<String>();

        CommandPacket p = packet(new ServerAgentManagerTest.Counter(log, "a", 10, 11), m, false);
        p.execute();

        assertEquals(List.of("redo a"), log);
        // The asynchronous execute runs redo but sends nothing.
        assertTrue(adapter.sent.isEmpty());
        assertEquals(1, m.getRequestCount());
        // The queued compound request's first entry carries the redo entry's id, 10.
        assertEquals(10, m.getNextRequest().getRequest(0).getRequestID().value());
    }

    @Test
    void withoutAnAgentManagerTheCommandIsOnlyAppliedLocally() throws ReportSDKException
    {
        List<String> log = new ArrayList<String>();
        ServerAgentManagerTest.Counter counter = new ServerAgentManagerTest.Counter(log, "a", 10, 11);
        // With a null agent manager, execute runs only redo locally.
        CommandPacket p = packet(counter, null, true);
        p.execute();
        assertEquals(List.of("redo a"), log);
        // The packet keeps the same command object it was given.
        assertSame(counter, p.getCommand());
    }
}
