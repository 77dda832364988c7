// Stand-in of the central management server (CMS) that the repository SDK logs on to. It answers the raw
// socket directory (RawSocketDirectory: the kind name it writes -> the IOR of the service factory and the
// adapter name), and serves, through that factory, the services registered in SERVICES below, over the
// relocated ORB on 127.0.0.1. Settings: -Dcms.port (default 6400) and -Dcms.data (the data folder,
// default cms-data), or the same two as arguments.
package com.dranetor.stub.cms;

import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.sdk.properties.internal.PropertyIDs;
import com.dranetor.thirdparty.org.omg.CORBA.ORB;
import com.dranetor.thirdparty.org.omg.PortableServer.POA;
import com.dranetor.thirdparty.org.omg.PortableServer.POAHelper;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;
import java.util.function.BiFunction;

public class CmsServer
{
    /** The version this stand-in reports: the generation of the interfaces it serves (LogonEx4, InfoStoreEx4). */
    static final String VERSION = "12.0.0";
    static final String ADAPTER = "cms-standin";

    /**
     * The services the factory hands out, by the name the client asks for. A later service is one more
     * line here: its name and how its skeleton is made for the caller's session (null when none is
     * logged on).
     */
    static final Map<String, BiFunction<CmsServer, Sessions.Session, Skeleton>> SERVICES = new LinkedHashMap<>();
    static {
        SERVICES.put("Logon", (cms, s) -> new LogonServant(cms));
        SERVICES.put("Session", SessionServant::new);
        SERVICES.put("PluginDistribution", (cms, s) -> new PluginServant(cms));
        SERVICES.put("InfoStore", InfoStoreServant::new);
        SERVICES.put("FileStoreV2", (cms, s) -> new FileStoreServant(cms));
    }

    private final ORB orb;
    private final POA poa;
    private final ServerSocket directory;
    private final String factoryIor;
    final ObjectStore store;
    final File dataDir;
    final Rights rights;
    final Sessions sessions = new Sessions();
    final PluginCatalogue plugins = new PluginCatalogue();

    /** Starts the stand-in on 127.0.0.1:port (0 for a free port), keeping its objects in dataDir. */
    public CmsServer(int port, File dataDir) throws Exception
    {
        this.dataDir = dataDir;
        store = new ObjectStore(dataDir);
        rights = new Rights(store, dataDir);
        addPluginObjects();
        Properties props = new Properties();
        props.put("com.dranetor.thirdparty.org.omg.CORBA.ORBClass", "com.dranetor.thirdparty.com.ooc.CORBA.ORB");
        props.put("com.dranetor.thirdparty.org.omg.CORBA.ORBSingletonClass", "com.dranetor.thirdparty.com.ooc.CORBA.ORBSingleton");
        props.put("com.sun.corba.ee.ORBServerHost", "127.0.0.1");
        orb = ORB.init(new String[0], props);
        poa = POAHelper.narrow(orb.resolve_initial_references("RootPOA"));
        poa.the_POAManager().activate();
        factoryIor = orb.object_to_string(activate(new FactoryServant(this)));
        directory = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        // the central server's own server object, and the file servers it stands in for: this run's address and factory
        for (PropertyBag server : store.children(16)) {
            String kind = server.getString(PropertyIDs.SI_SERVER_KIND);
            if ("aps".equals(kind) || "fileserver".equals(kind)) {
                server.setProperty(PropertyIDs.SI_SERVER_NAME, "127.0.0.1:" + getPort());
                server.setProperty(PropertyIDs.SI_SERVER_IS_ALIVE, Integer.valueOf(1));
                server.setProperty(PropertyIDs.SI_SERVER_IOR, factoryIor);
            }
        }
        Thread t = new Thread(this::serveDirectory, "cms-directory");
        t.setDaemon(true);
        t.start();
    }

    /** Folders of the plug-in objects by plug-in category: desktop 27, authentication 26, destination 29. */
    private static final int[] PLUGIN_FOLDERS = {0, 27, 0, 26, 29};

    /** Adds the plug-in object of each desktop, authentication and destination plug-in that has none. */
    private void addPluginObjects()
    {
        java.util.Set<String> present = new java.util.HashSet<>();
        for (int folder : new int[] {27, 26, 29}) {
            store.children(folder).forEach(b -> present.add(b.getString(PropertyIDs.SI_KIND)));
        }
        for (PluginCatalogue.Plugin p : plugins.all) {
            if (PLUGIN_FOLDERS[p.category] != 0 && !present.contains(p.kind)) {
                Object[] id = store.newIds(1).get(0);
                PropertyBag bag = new PropertyBag();
                bag.setProperty(PropertyIDs.SI_ID, id[0]);
                bag.setProperty(PropertyIDs.SI_CUID, id[1]);
                bag.setProperty(PropertyIDs.SI_NAME, p.progId);
                bag.setProperty(PropertyIDs.SI_PARENTID, Integer.valueOf(PLUGIN_FOLDERS[p.category]));
                bag.setProperty(PropertyIDs.SI_KIND, p.kind);
                bag.setProperty(PropertyIDs.SI_PROGID, p.progId);
                bag.setProperty(PropertyIDs.SI_PLUGIN_OBJECT, Boolean.TRUE);
                store.put(bag);
            }
        }
    }

    public int getPort()
    {
        return directory.getLocalPort();
    }

    ORB orb()
    {
        return orb;
    }

    com.dranetor.thirdparty.org.omg.CORBA.Object activate(Skeleton servant)
    {
        try {
            return poa.servant_to_reference(servant);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    void deactivate(Skeleton servant)
    {
        try {
            poa.deactivate_object(poa.servant_to_id(servant));
        } catch (Exception e) {
            log("cannot free " + servant + ": " + e);
        }
    }

    /** The raw socket directory: the client writes a kind name and reads the factory's IOR and the adapter name. */
    private void serveDirectory()
    {
        while (!directory.isClosed()) {
            try (Socket s = directory.accept()) {
                InputStream in = s.getInputStream();
                byte[] kind = new byte[256];
                int n = in.read(kind);
                log("directory asked for " + (n > 0 ? new String(kind, 0, n, StandardCharsets.ISO_8859_1) : ""));
                DataOutputStream out = new DataOutputStream(s.getOutputStream());
                byte[] ior = factoryIor.getBytes(StandardCharsets.ISO_8859_1);
                byte[] adapter = ADAPTER.getBytes(StandardCharsets.ISO_8859_1);
                out.writeInt(ior.length);
                out.write(ior);
                out.writeInt(adapter.length);
                out.write(adapter);
                out.flush();
            } catch (IOException e) {
                if (!directory.isClosed()) {
                    log("directory: " + e);
                }
            }
        }
    }

    public void stop()
    {
        try {
            directory.close();
        } catch (IOException e) {
            // closing anyway
        }
        orb.shutdown(false);
        orb.destroy();
    }

    void log(String text)
    {
        if (!Boolean.getBoolean("cms.quiet")) {
            System.out.println("[cms] " + text);
        }
    }

    public static void main(String[] args) throws Exception
    {
        int port = Integer.parseInt(args.length > 0 ? args[0] : System.getProperty("cms.port", "6400"));
        File data = new File(args.length > 1 ? args[1] : System.getProperty("cms.data", "cms-data"));
        CmsServer cms = new CmsServer(port, data);
        Runtime.getRuntime().addShutdownHook(new Thread(cms::stop));
        System.out.println("Central server stand-in listening on 127.0.0.1:" + cms.getPort() + ", data in "
            + data.getAbsolutePath() + " (Ctrl-C stops it)");
        Thread.currentThread().join();
    }
}
