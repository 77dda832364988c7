package com.dranetor.proxy.remoteagent;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.dranetor.sdk.occa.report.lib.ReportSDKException;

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
        m.getSecurityContext().setPassword("secret");
        FileRequestRecorder recorder = new FileRequestRecorder();
        recorder.open(path);
        m.getChannel().setTracer(recorder);
        m.getChannel().setTraceEnabled(true);
        m.sendRequest(128, 4, null, Priority2.normal);
        m.getChannel().setTraceEnabled(false);
        recorder.close();

        ServerAgentManagerTest.ScriptedAdapter replay = new ServerAgentManagerTest.ScriptedAdapter();
        replay.agents = 7;
        ServerAgentManager other = ServerAgentManagerTest.manager(replay);
        other.getChannel().logon(path, null, other.getSecurityContext());

        assertEquals(List.of("3@", "128@agent8"), replay.sent);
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
        other.getChannel().logon(path, "129", other.getSecurityContext());

        assertEquals(List.of("129@agent1"), replay.sent);
    }

    @Test
    void aMissingRecordingFails()
    {
        ServerAgentManager m = ServerAgentManagerTest.manager(new ServerAgentManagerTest.ScriptedAdapter());
        org.junit.jupiter.api.Assertions.assertThrows(ReportSDKException.class,
            () -> m.getChannel().logon(new File(dir, "none.log").getPath(), null, null));
    }
}
