/*
 * Runs a real loopback TCP server on its own thread and checks that a host:port binding yields a
 * TCP adapter that sends framed requests and decodes the XML answers. The server reads the request
 * frame field by field and keeps the request id and agent id of each request in a shared list. It
 * answers request 3 with an agent info and every other request with an empty result. The main
 * thread waits for the server thread before checking the list. A second test checks that an
 * in-process binding is refused.
 */
package com.dranetor.proxy.remoteagent;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dranetor.sdk.occa.report.lib.ReportSDKException;
import com.dranetor.xml.serialization.XMLObjectSerializer;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Collections;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class AdapterFactoryTest
{
    /** A report application server on the loopback: reads the framed request, answers in XML. */
    static class LoopbackServer implements Runnable
    {
        final ServerSocket socket;
        /**
         * requests is written by the server thread and read by the test thread, so the list is
         * synchronized.
         */
        final List<String> requests = Collections.synchronizedList(new ArrayList<String>());
        /**
         * The number of real requests to answer before run() returns; probe connections are not
         * counted.
         */
        final int count;

        LoopbackServer(int count) throws Exception
        {
            // Port 0 lets the system pick a free port, and the socket is bound only to 127.0.0.1.
            // The test gets the port through getLocalPort().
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
                            // The first int is read only to tell a real request from a probe
                            // connection. handled goes up only after it succeeds.
                            in.readInt();
                        }
                        catch (java.io.EOFException probe)
                        {
                            // connect() opens and closes a connection to test the server
                            continue;
                        }
                        handled++;
                        // These fields are read only to move past them. The sixth int of the frame
                        // is the request id.
                        in.readInt(); in.readInt(); in.readInt(); in.readInt();
                        int requestID = in.readInt();
                        in.readInt(); in.readInt();
                        // Three length-prefixed byte blocks follow, and only the first, the agent
                        // id, is kept. An empty agent id records as nothing after '@'.
                        byte[] agent = new byte[in.readInt()];
                        in.readFully(agent);
                        in.readFully(new byte[in.readInt()]);
                        in.readFully(new byte[in.readInt()]);
                        requests.add(requestID + "@" + new String(agent));

                        ResultInfo result = new ResultInfo();
                        // Request 3 gets an agent info naming "tcp-agent", which the client must
                        // then use for its later request. Every other request gets an empty
                        // ResultInfo, which the test expects to have code 0.
                        if (requestID == 3)
                        {
                            ServerAgentInfo info = new ServerAgentInfo();
                            info.setAgentId("tcp-agent");
                            result.setResultObj(info);
                        }
                        ByteArrayOutputStream xml = new ByteArrayOutputStream();
                        new XMLObjectSerializer().save(result, xml);
                        ByteArrayOutputStream body = new ByteArrayOutputStream();
                        DataOutputStream b = new DataOutputStream(body);
                        // The body is an int 1, then the content type's length and its bytes, then
                        // the XML.
                        b.writeInt(1);
                        b.writeInt("text/xml".length());
                        b.writeBytes("text/xml");
                        b.write(xml.toByteArray());
                        DataOutputStream out = new DataOutputStream(s.getOutputStream());
                        // The frame is the body's length as a 4-byte int, followed by the body.
                        out.writeInt(body.size());
                        out.write(body.toByteArray());
                        out.flush();
                    }
                }
            }
            catch (Exception e)
            {
                // A failure is added to the list, so the assertion on requests shows the
                // exception.
                requests.add("server failed: " + e);
            }
        }
    }

    @Test
    void aHostAndPortBindingTalksTcpToTheServer() throws Exception
    {
        // Two requests are expected: the agent creation (3) and request 128.
        LoopbackServer server = new LoopbackServer(2);
        Thread t = new Thread(server);
        t.start();

        ICommunicationAdapter adapter = new AdapterFactory().createAdapter("127.0.0.1:" + server.socket.getLocalPort());
        ServerAgentManager m = new ServerAgentManager();
        m.setChannel(adapter);
        ResultInfo r = m.sendRequest(128, 0, null, Priority2.normal);

        // The join is limited to 10 seconds so that a stuck server cannot hang the test.
        t.join(10000);
        server.socket.close();
        // Request 3 goes out with no agent id, and 128 goes to the agent id that the server
        // returned.
        assertEquals(List.of("3@", "128@tcp-agent"), server.requests);
        assertEquals(0, r.getResultCode());
        assertTrue(adapter instanceof TCPIPCommunicationAdapter);
    }

    @Test
    void anInProcessBindingHasNoEngineToReach()
    {
        // An "inproc:" binding makes createAdapter throw ReportSDKException.
        assertThrows(ReportSDKException.class, () -> new AdapterFactory().createAdapter("inproc:multithreaded"));
    }
}
