/*
 * Checks how BaseOperation subclasses apply changes through a ServerAgentManager. Recorder is an
 * in-process ICommunicationAdapter that records each request id and detail and returns an empty
 * result. Counting applies itself locally in redo and describes itself to the server as a
 * PropertyBag request. A change without apply runs at once but only queues; an applying change
 * then sends the queued request and its own as one CompoundRequest under id 2 and reports back
 * through the callback. Without a manager, a change runs only locally but still reports back.
 */
package com.dranetor.sdk.occa.report.application;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dranetor.client.helper.ISecurityContext;
import com.dranetor.commands.Command;
import com.dranetor.proxy.remoteagent.BaseRequest;
import com.dranetor.proxy.remoteagent.CompoundRequest;
import com.dranetor.proxy.remoteagent.GenericRequest;
import com.dranetor.proxy.remoteagent.ICommunicationAdapter;
import com.dranetor.proxy.remoteagent.RequestID;
import com.dranetor.proxy.remoteagent.ResultInfo;
import com.dranetor.proxy.remoteagent.ServerAgentManager;
import com.dranetor.sdk.occa.report.lib.PropertyBag;
import com.dranetor.xml.serialization.IXMLSerializable;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.junit.jupiter.api.Test;

class ControllerCommandTest
{
    /** A server in the same process that keeps what it is sent. */
    static class Recorder implements ICommunicationAdapter
    {
        /**
         * ids and details run in parallel, with one entry per request call.
         */
        final List<Integer> ids = new ArrayList<Integer>();
        final List<IXMLSerializable> details = new ArrayList<IXMLSerializable>();

        public void connect(String binding) { }
        public void free() { }
        public Locale getLocale() { return Locale.ENGLISH; }
        public void setLocale(Locale locale) { }
        public boolean isInSameProcess() { return true; }
        public boolean isOverTheWeb() { return false; }

        public ResultInfo request(int requestID, int options, String agentID, ISecurityContext sc, IXMLSerializable detail)
        {
            ids.add(requestID);
            details.add(detail);
            return new ResultInfo();
        }
    }

    /** A change that counts how often it stands applied. */
    static class Counting extends BaseOperation
    {
        final RequestID id;
        int applied = 0;

        Counting(RequestID id)
        {
            this.id = id;
        }

        /**
         * Carries the current applied count under Index and a null under Skipped; the test shows
         * the null entry is dropped from the bag.
         */
        BaseRequest createRedoRequest()
        {
            return createBagRequest(id, new Object[] {"Index", Integer.valueOf(applied), "Skipped", null});
        }

        BaseRequest createUndoRequest()
        {
            return createBagRequest(id, new Object[0]);
        }

        /**
         * redo and undo move applied up or down by one and set the done flag to match.
         */
        public void redo()
        {
            applied++;
            setDone(true);
        }

        public void undo()
        {
            applied--;
            setDone(false);
        }
    }

    @Test
    void aChangeIsAppliedAtOnceAndGoesOutWithTheBatchThatAnApplyingChangeSends() throws Exception
    {
        Recorder server = new Recorder();
        ServerAgentManager manager = new ServerAgentManager();
        manager.setChannel(server);
        manager.setAgentId("agent1");

        Counting queued = new Counting(RequestID.addSortRequest);
        queued.setServerAgentManager(manager);
        queued.execute(null);
        assertEquals(1, queued.applied);
        // Nothing has reached the server yet: without apply, the change waits in the queue.
        assertTrue(server.ids.isEmpty());

        Counting sending = new Counting(RequestID.modifyRecordFilterRequest);
        sending.setServerAgentManager(manager);
        sending.setApply(true);
        List<Command> told = new ArrayList<Command>();
        sending.execute(command -> told.add(command));

        // One call with id 2 carries both changes, the queued one first.
        assertEquals(List.of(2), server.ids);
        CompoundRequest batch = (CompoundRequest) server.details.get(0);
        assertEquals(RequestID._addSortRequest, batch.getRequest(0).getID().value());
        assertEquals(RequestID._modifyRecordFilterRequest, batch.getRequest(1).getID().value());
        PropertyBag body = (PropertyBag) ((GenericRequest) batch.getRequest(0)).getObject();
        // Index is 1 because execute ran redo, raising applied from 0 to 1, before the request was
        // built.
        assertEquals(Integer.valueOf(1), body.get("Index"));
        assertFalse(body.containsKey("Skipped"));
        assertEquals(List.of(sending), told);
        // The manager keeps one result, the one from the single batch sent.
        assertEquals(1, manager.getResultCount());
    }

    @Test
    void withoutAnAgentManagerAChangeIsOnlyAppliedLocally() throws Exception
    {
        Counting local = new Counting(RequestID.addSortRequest);
        List<Command> told = new ArrayList<Command>();
        local.setApply(true);
        // No manager is set, yet execute still runs redo and calls the callback with the operation
        // itself.
        local.execute(command -> told.add(command));
        assertEquals(1, local.applied);
        assertTrue(local.isDone());
        assertSame(local, told.get(0));
    }
}
