package com.dranetor.stubs.ras;

import com.dranetor.client.helper.ISecurityContext;
import com.dranetor.proxy.remoteagent.ResultInfo;
import com.dranetor.xml.serialization.IXMLSerializable;
import com.dranetor.xml.serialization.XMLObjectSerializer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in of the report application server: listens on 127.0.0.1 and speaks the framing of the
 * report client's TCPIPCommunicationAdapter (one request a connection: the request ID, options,
 * agent ID, security context and request object, the last two in the XML serializer's form; the
 * reply is a ResultInfo in the same form). The requests themselves are answered by a
 * ReportAppEngine, which knows nothing of the framing.
 * <p>
 * Settings: ras.port (default 1566) and ras.reports (the reports folder, default "reports"); the
 * desktop viewer's report URLs are served on ras.http.port (default 1567) by a ViewerHttpServer.
 */
public class RasServer implements Runnable
{
    private final ReportAppEngine engine;
    private final ServerSocket socket;
    private final ExecutorService workers = Executors.newCachedThreadPool();
    private volatile boolean stopped = false;

    public RasServer(int port, File reportsFolder) throws IOException
    {
        this.engine = new ReportAppEngine(new ReportStore(reportsFolder));
        this.socket = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
    }

    public static void main(String[] args) throws Exception
    {
        int port = Integer.parseInt(System.getProperty("ras.port", "1566"));
        File reports = new File(System.getProperty("ras.reports", "reports")).getAbsoluteFile();
        RasServer server = new RasServer(port, reports);
        Runtime.getRuntime().addShutdownHook(new Thread(server::stop));
        System.out.println("Report application server stand-in listening on 127.0.0.1:" + server.getPort()
            + ", reports folder " + reports);
        ViewerHttpServer viewer = new ViewerHttpServer(Integer.parseInt(System.getProperty("ras.http.port", "1567")), server.getEngine().getStore()).start();
        Runtime.getRuntime().addShutdownHook(new Thread(viewer::stop));
        System.out.println("Report URLs of the desktop viewer: http://127.0.0.1:" + viewer.getPort() + "/reports/NAME");
        server.run();
    }

    public int getPort()
    {
        return socket.getLocalPort();
    }

    public ReportAppEngine getEngine()
    {
        return engine;
    }

    /**
     * Starts listening on a thread of its own.
     */
    public RasServer start()
    {
        Thread t = new Thread(this, "ras-stub");
        t.setDaemon(true);
        t.start();
        return this;
    }

    public void stop()
    {
        stopped = true;
        try
        {
            socket.close();
        }
        catch (IOException e)
        {
            // closing anyway
        }
        workers.shutdownNow();
    }

    public void run()
    {
        while (!stopped)
        {
            try
            {
                Socket client = socket.accept();
                workers.execute(() -> serve(client));
            }
            catch (IOException e)
            {
                if (!stopped)
                {
                    e.printStackTrace();
                }
            }
        }
    }

    private void serve(Socket client)
    {
        try (Socket s = client)
        {
            DataInputStream in = new DataInputStream(s.getInputStream());
            int size;
            try
            {
                size = in.readInt();
            }
            catch (EOFException probe)
            {
                // the adapter's connection test: connected and closed at once
                return;
            }
            byte[] frame = new byte[size];
            in.readFully(frame);
            DataInputStream body = new DataInputStream(new ByteArrayInputStream(frame));
            // the size again, then each int field after the size of an int: adapter version,
            // request ID, options
            body.readInt();
            body.readInt();
            body.readInt();
            body.readInt();
            int requestID = body.readInt();
            body.readInt();
            int options = body.readInt();
            String agentID = new String(read(body), StandardCharsets.UTF_8);
            byte[] security = read(body);
            byte[] detail = read(body);

            ResultInfo result;
            try
            {
                ISecurityContext securityContext = (ISecurityContext) load(security);
                result = engine.handle(requestID, options, agentID, securityContext, (IXMLSerializable) load(detail));
            }
            catch (Exception e)
            {
                result = ReportAppEngine.failure(e);
            }

            ByteArrayOutputStream xml = new ByteArrayOutputStream();
            XMLObjectSerializer serializer = new XMLObjectSerializer();
            serializer.getSaveOption().setExcludeNullObjects(true);
            serializer.save(result, xml);
            ByteArrayOutputStream reply = new ByteArrayOutputStream();
            DataOutputStream r = new DataOutputStream(reply);
            r.writeInt(1);
            r.writeInt("text/xml".length());
            r.writeBytes("text/xml");
            r.write(xml.toByteArray());
            DataOutputStream out = new DataOutputStream(s.getOutputStream());
            out.writeInt(reply.size());
            out.write(reply.toByteArray());
            out.flush();
        }
        catch (Exception e)
        {
            if (!stopped)
            {
                e.printStackTrace();
            }
        }
    }

    private static byte[] read(DataInputStream in) throws IOException
    {
        byte[] bytes = new byte[in.readInt()];
        in.readFully(bytes);
        return bytes;
    }

    private static Object load(byte[] xml) throws Exception
    {
        return (xml.length == 0) ? null : new XMLObjectSerializer().load(new ByteArrayInputStream(xml));
    }
}
