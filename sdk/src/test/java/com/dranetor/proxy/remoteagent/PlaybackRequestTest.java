/*
 * Records a session to a file, loads the file as PlaybackRequests through the playback SAX
 * handler, saves it again with a plain serializer and replays the saved copy. The replay must send
 * the same requests as a replay of the original recording.
 */
package com.dranetor.proxy.remoteagent;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.dranetor.xml.serialization.XMLObjectSerializer;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class PlaybackRequestTest
{
    @TempDir
    File dir;

    @Test
    void aSavedRequestListPlaysBackLikeTheRecording() throws Exception
    {
        String path = new File(dir, "session.log").getPath();
        ServerAgentManager m = ServerAgentManagerTest.manager(new ServerAgentManagerTest.ScriptedAdapter());
        // A password is set on the security context before anything is recorded.
        m.getSecurityContext().setPassword("secret");
        FileRequestRecorder recorder = new FileRequestRecorder();
        recorder.open(path);
        // The recorder catches requests only while it is set as the channel's tracer and tracing
        // is enabled.
        m.getChannel().setTracer(recorder);
        m.getChannel().setTraceEnabled(true);
        m.sendRequest(128, 4, null, Priority2.normal);
        recorder.close();

        XMLObjectSerializer serializer = new XMLObjectSerializer();
        // Without this handler, load would not return the PlaybackRequests type that the cast
        // expects.
        serializer.setHandler(new PlaybackSAXParserHandler());
        PlaybackRequests requests;
        try (FileInputStream in = new FileInputStream(path))
        {
            requests = (PlaybackRequests) serializer.load(in);
        }
        String saved = new File(dir, "saved.log").getPath();
        try (FileOutputStream out = new FileOutputStream(saved))
        {
            // The reloaded request list is written back out as a second recording file.
            new XMLObjectSerializer().save(requests, out);
        }

        ServerAgentManagerTest.ScriptedAdapter replay = new ServerAgentManagerTest.ScriptedAdapter();
        // Starting the counter at 7 makes the replay's new agent agent8, so 128 going to agent8
        // shows the agent id came from the replay and not the recorded agent1.
        replay.agents = 7;
        ServerAgentManager other = ServerAgentManagerTest.manager(replay);
        other.getChannel().logon(saved, null, other.getSecurityContext());

        // The saved copy replays the agent creation and request 128, just as the original would.
        assertEquals(List.of("3@", "128@agent8"), replay.sent);
    }
}
