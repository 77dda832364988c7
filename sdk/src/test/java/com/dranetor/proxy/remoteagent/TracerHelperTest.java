/*
 * Records sessions with FileRequestRecorder attached as a channel's tracer, then replays them with
 * ServerChannel.logon against a second scripted adapter. Replay sends recorded requests again and
 * maps recorded agent ids to the agents the replay creates. Other tests cover a request with no
 * result, a request filter and a missing recording file.
 */
package com.dranetor.proxy.remoteagent;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.dranetor.client.helper.ISecurityContext;
import com.dranetor.sdk.occa.report.lib.ReportSDKException;
import com.dranetor.xml.serialization.IXMLSerializable;

import java.io.File;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class TracerHelperTest
{
    @TempDir
    File dir;

    @Test
    void aRecordedSessionPlaysBackToANewAgent() throws Exception
    {
        String path = new File(dir, "session.log").getPath();

        ServerAgentManagerTest.ScriptedAdapter recorded = new ServerAgentManagerTest.ScriptedAdapter();
        ServerAgentManager m = ServerAgentManagerTest.manager(recorded);
        // A password is set on the security context before recording starts.
        m.getSecurityContext().setPassword("secret");
        FileRequestRecorder recorder = new FileRequestRecorder();
        recorder.open(path);
        // Requests are written to the file only while this tracer is set and tracing is enabled.
        m.getChannel().setTracer(recorder);
        m.getChannel().setTraceEnabled(true);
        m.sendRequest(128, 4, null, Priority2.normal);
        // Tracing is turned off before the recorder is closed.
        m.getChannel().setTraceEnabled(false);
        recorder.close();

        ServerAgentManagerTest.ScriptedAdapter replay = new ServerAgentManagerTest.ScriptedAdapter();
        replay.agents = 7;
        ServerAgentManager other = ServerAgentManagerTest.manager(replay);
        // A null filter replays every recorded request through the new manager's adapter.
        other.getChannel().logon(path, null, other.getSecurityContext());

        // Request 128 follows the new agent, agent8, not the recorded agent1.
        assertEquals(List.of("3@", "128@agent8"), replay.sent);
    }

    @Test
    void aRequestWithoutAResultDoesNotShiftTheAgentMapping() throws Exception
    {
        String path = new File(dir, "lost.log").getPath();
        // Request 99 throws, so it is recorded with no result.
        ServerAgentManagerTest.ScriptedAdapter recorded = new ServerAgentManagerTest.ScriptedAdapter()
        {
            public ResultInfo request(int requestID, int options, String agentID, ISecurityContext sc,
                IXMLSerializable detail)
            {
                if (requestID == 99)
                {
                    throw new IllegalStateException("no answer");
                }
                return super.request(requestID, options, agentID, sc, detail);
            }
        };
        ServerAgentManager m = ServerAgentManagerTest.manager(recorded);
        m.getSecurityContext().setPassword("secret");
        FileRequestRecorder recorder = new FileRequestRecorder();
        recorder.open(path);
        m.getChannel().setTracer(recorder);
        m.getChannel().setTraceEnabled(true);
        // The request is sent straight on the channel with an empty agent id, and its exception
        // reaches the caller.
        assertThrows(RuntimeException.class,
            () -> m.getChannel().sendRequest(m.getSecurityContext(), "", 99, 0, null, Priority2.normal));
        m.sendRequest(128, 0, null, Priority2.normal);
        recorder.close();

        ServerAgentManagerTest.ScriptedAdapter replay = new ServerAgentManagerTest.ScriptedAdapter();
        replay.agents = 7;
        ServerAgentManager other = ServerAgentManagerTest.manager(replay);
        other.getChannel().logon(path, null, other.getSecurityContext());

        // 99 is still replayed. 128 still reaches agent8, so the request with no result did not
        // shift the mapping from recorded agents to new ones.
        assertEquals(List.of("99@", "3@", "128@agent8"), replay.sent);
    }

    @Test
    void aFilterReplaysOnlyTheListedRequests() throws Exception
    {
        String path = new File(dir, "filtered.log").getPath();
        ServerAgentManagerTest.ScriptedAdapter recorded = new ServerAgentManagerTest.ScriptedAdapter();
        ServerAgentManager m = ServerAgentManagerTest.manager(recorded);
        m.getSecurityContext().setPassword("secret");
        FileRequestRecorder recorder = new FileRequestRecorder();
        recorder.open(path);
        m.getChannel().setTracer(recorder);
        m.getChannel().setTraceEnabled(true);
        m.sendRequest(128, 0, null, Priority2.normal);
        m.sendRequest(129, 0, null, Priority2.normal);
        recorder.close();

        ServerAgentManagerTest.ScriptedAdapter replay = new ServerAgentManagerTest.ScriptedAdapter();
        ServerAgentManager other = ServerAgentManagerTest.manager(replay);
        // The filter "129" keeps only request 129.
        other.getChannel().logon(path, "129", other.getSecurityContext());

        // With request 3 filtered out, no agent is created on replay, so 129 keeps the recorded
        // agent id, agent1.
        assertEquals(List.of("129@agent1"), replay.sent);
    }

    @Test
    void aMissingRecordingFails()
    {
        ServerAgentManager m = ServerAgentManagerTest.manager(new ServerAgentManagerTest.ScriptedAdapter());
        // A recording file that does not exist makes logon throw ReportSDKException, even with a
        // null filter and security context.
        org.junit.jupiter.api.Assertions.assertThrows(ReportSDKException.class,
            () -> m.getChannel().logon(new File(dir, "none.log").getPath(), null, null));
    }
}
