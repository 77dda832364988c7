// Stand-in of the central management server (CMS) that the repository SDK logs on to. It answers the raw
// socket directory (RawSocketDirectory: the kind name it writes -> the IOR of the service factory and the
// adapter name), and serves, through that factory, the services registered in SERVICES below, over the
// relocated ORB on 127.0.0.1. Settings: -Dcms.port (default 6400) and -Dcms.data (the data folder,
// default cms-data), or the same two as arguments; -Dcms.ssl (a folder with ca.pem, server.pem, server.key
// and pass) makes the ORB's connections SSL (FSSL), while the directory stays a plain socket.
package com.dranetor.stub.cms;

import com.dranetor.celib.properties.IDHelper;
import com.dranetor.celib.properties.Property;
import com.dranetor.celib.properties.PropertyArrayHelper;
import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.enterprise.ocaframework.WireOb3Packer;
import com.dranetor.sdk.properties.internal.PropertyIDs;
import com.dranetor.stubs.ras.ReportAppEngine;
import com.dranetor.stubs.ras.ReportStore;
import com.dranetor.thirdparty.com.ooc.CORBA.LocalObject;
import com.dranetor.thirdparty.com.ooc.FSSL.Certificate;
import com.dranetor.thirdparty.com.ooc.FSSL.FSSL;
import com.dranetor.thirdparty.com.ooc.FSSL.Manager;
import com.dranetor.thirdparty.com.ooc.FSSL.TrustDecider;
import com.dranetor.thirdparty.com.ooc.FSSL.rsa.FSSLImpl;
import com.dranetor.thirdparty.com.ooc.OBCORBA.ORB_impl;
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
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.function.BiFunction;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CmsServer
{
    /** The version this stand-in reports: the generation of the interfaces it serves (LogonEx5, InfoStoreEx4). */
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
        SERVICES.put("ConfChannel", (cms, s) -> new ConfChannelServant(cms));
        SERVICES.put("Session", SessionServant::new);
        SERVICES.put("PluginDistribution", (cms, s) -> new PluginServant(cms));
        SERVICES.put("InfoStore", InfoStoreServant::new);
        SERVICES.put("OCAAdministrator", (cms, s) -> new AdminServant(cms, cms.apsId));
        SERVICES.put("AuditQueryService", AuditServant::new);
        SERVICES.put("QueryService", (cms, s) -> new TransportServant(cms));
        SERVICES.put("DTSRequestor", (cms, s) -> new DtsServant(cms));
        SERVICES.put("BlockingReportSourceRepository", (cms, s) -> new PageServerServant(cms));
    }

    /** How a report client names a repository object: cecuid:///CUID. */
    static final String CECUID = "cecuid:///";
    /** How the report application server names a report saved into a repository folder: ceis://CMS/#FOLDER/NAME.rpt. */
    private static final Pattern IN_FOLDER = Pattern.compile("ceis://[^/]*/#(\\d+)/(.+)\\.rpt", Pattern.CASE_INSENSITIVE);

    private final ORB orb;
    private final POA poa;
    private final ServerSocket directory;
    private final String factoryIor;
    final ObjectStore store;
    final File dataDir;
    final Rights rights;
    final Sessions sessions = new Sessions();
    final PluginCatalogue plugins = new PluginCatalogue();
    final java.util.Date started = new java.util.Date();
    final Audit audit = new Audit(this);
    /** The report application and page servers' reports: repository objects' files in the file store. */
    final ReportAppEngine reports;
    /** The id of the central server's own server object. */
    int apsId;

    /** Starts the stand-in on 127.0.0.1:port (0 for a free port), keeping its objects in dataDir. */
    public CmsServer(int port, File dataDir) throws Exception
    {
        this.dataDir = dataDir;
        store = new ObjectStore(dataDir);
        rights = new Rights(store, dataDir);
        addPluginObjects();
        addSeedFiles();
        reports = new ReportAppEngine(new ReportStore(new File(dataDir, "reports"), this::reportFile, this::reportSaved));
        Properties props = new Properties();
        props.put("com.sun.corba.ee.ORBServerHost", "127.0.0.1");
        orb = ORB_impl.init(new String[0], props, null);
        if (System.getProperty("cms.ssl") != null) {
            startSsl(new File(System.getProperty("cms.ssl")), props);
        }
        poa = POAHelper.narrow(orb.resolve_initial_references("RootPOA"));
        poa.the_POAManager().activate();
        factoryIor = orb.object_to_string(activate(new FactoryServant(this)));
        directory = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        // every server object this stand-in plays is alive, each with a factory of its own (its administration)
        for (PropertyBag server : store.children(16)) {
            int id = server.getInt(PropertyIDs.SI_ID);
            apsId = "aps".equals(server.getString(PropertyIDs.SI_SERVER_KIND)) ? id : apsId;
            server.setProperty(PropertyIDs.SI_SERVER_IS_ALIVE, Integer.valueOf(1));
            server.setProperty(PropertyIDs.SI_SERVER_IOR, orb.object_to_string(activate(new ServerFactoryServant(this, id))));
            addDestinations(server);
        }
        // the central server's own server object gets this run's address and factory; the file servers it stands
        // in for, this run's address (their own factories serve FileStoreV2)
        for (PropertyBag server : store.children(16)) {
            String kind = server.getString(PropertyIDs.SI_SERVER_KIND);
            if ("aps".equals(kind) || "fileserver".equals(kind)) {
                server.setProperty(PropertyIDs.SI_SERVER_NAME, "127.0.0.1:" + getPort());
            }
            if ("aps".equals(kind)) {
                server.setProperty(PropertyIDs.SI_SERVER_IOR, factoryIor);
            }
        }
        Thread t = new Thread(this::serveDirectory, "cms-directory");
        t.setDaemon(true);
        t.start();
    }

    /**
     * Makes the ORB's connections SSL with the server's certificate (server.pem), key (server.key, PKCS#8
     * encrypted) and pass phrase (pass) of sslDir; a peer is trusted when its chain leads to ca.pem.
     */
    private void startSsl(File sslDir, Properties props) throws Exception
    {
        Manager fssl = FSSL.init(orb, new String[0], new FSSLImpl(), props);
        Certificate ca = fssl.create_certificate(FSSL.load_file(new File(sslDir, "ca.pem").getPath()));
        class Trust extends LocalObject implements TrustDecider
        {
            public boolean is_trusted(Certificate[] chain)
            {
                for (int i = 0; i < chain.length; ++i) {
                    if (!chain[i].is_signed_by(i + 1 < chain.length ? chain[i + 1] : ca)) {
                        return false;
                    }
                }
                return chain.length > 0;
            }
        }
        int context = fssl.create_context(
            new Certificate[] {fssl.create_certificate(FSSL.load_file(new File(sslDir, "server.pem").getPath()))},
            FSSL.load_file(new File(sslDir, "server.key").getPath()),
            FSSL.load_file_trim(new File(sslDir, "pass").getPath()), new Trust(), FSSL.get_RSA_ciphers());
        fssl.set_context(context);
        FSSL.create_poa_manager("RootPOAManager", orb, fssl, context, false, props);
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

    /** The CUID of the destination service, whose settings are the destinations of the job server that hosts it. */
    private static final String DESTINATION_SERVICE = "Aevwbbdd8atBvhFtwxx6uFA";

    /** The destination service that a server hosts (its edge, with its settings SI_CONFIG), or null. */
    private static PropertyBag hostedDestinations(PropertyBag server)
    {
        PropertyBag hosted = server.getPropertyBag(PropertyIDs.SI_HOSTED_SERVICES);
        PropertyArrayHelper<PropertyBag> services = new PropertyArrayHelper<>(hosted == null ? new PropertyBag() : hosted, PropertyIDs.SI_TOTAL);
        for (int i = 0; i < services.size(); i++) {
            if (DESTINATION_SERVICE.equals(services.get(i).getString(PropertyIDs.SI_CUID))) {
                return services.get(i);
            }
        }
        return null;
    }

    /** A server's destinations: the plug-ins that the settings of the destination service it hosts are named after. */
    static List<String> destinations(PropertyBag server)
    {
        PropertyBag service = hostedDestinations(server);
        PropertyBag config = service == null ? null : service.getPropertyBag(PropertyIDs.SI_CONFIG);
        PropertyArrayHelper<PropertyBag> settings = new PropertyArrayHelper<>(config == null ? new PropertyBag() : config, PropertyIDs.SI_TOTAL);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < settings.size(); i++) {
            names.add(settings.get(i).getString(PropertyIDs.SI_NAME));
        }
        return names;
    }

    /**
     * Gives the destination service that a server hosts a destination for each destination plug-in (29) it lacks, named
     * after the plug-in: its settings (SI_VALUE) are enabled (Status 1) and no options set (PropertyBag, packed). The
     * server starts with its destinations as they are then (SI_CONFIG_ACTUAL).
     */
    private void addDestinations(PropertyBag server)
    {
        PropertyBag service = hostedDestinations(server);
        if (service == null) {
            return;
        }
        List<String> present = destinations(server);
        if (service.getPropertyBag(PropertyIDs.SI_CONFIG) == null) {
            service.addArray(PropertyIDs.SI_CONFIG);
        }
        PropertyArrayHelper<PropertyBag> config = new PropertyArrayHelper<>(service.getPropertyBag(PropertyIDs.SI_CONFIG), PropertyIDs.SI_TOTAL);
        for (PropertyBag plugin : store.children(29)) {
            String progId = plugin.getString(PropertyIDs.SI_PROGID);
            if (!present.contains(progId)) {
                PropertyBag destination = config.add(null, Property.BAG).getPropertyBag();
                destination.setProperty(PropertyIDs.SI_NAME, progId);
                PropertyArrayHelper<PropertyBag> settings = new PropertyArrayHelper<>(destination.addArray(PropertyIDs.SI_VALUE).getPropertyBag(), PropertyIDs.SI_TOTAL);
                setting(settings, "Status", Integer.valueOf(1));
                setting(settings, "PropertyBag", new WireOb3Packer().pack(new PropertyBag(), 0, 0, true));
            }
        }
        service.addPropertyBag(PropertyIDs.SI_CONFIG_ACTUAL, service.getPropertyBag(PropertyIDs.SI_CONFIG).copy());
    }

    /** Adds a setting (SI_NAME, SI_VALUE) to a list of settings. */
    private static void setting(PropertyArrayHelper<PropertyBag> settings, String name, Object value)
    {
        PropertyBag setting = settings.add(null, Property.BAG).getPropertyBag();
        setting.setProperty(PropertyIDs.SI_NAME, name);
        setting.setProperty(PropertyIDs.SI_VALUE, value);
    }

    /**
     * Copies each file that an object of the seed's Samples folder (100) lists and the file store lacks from the class
     * path's seed-files (the report application server stand-in's sample reports), and notes each one's size.
     */
    private void addSeedFiles() throws IOException
    {
        for (PropertyBag object : store.children(100)) {
            PropertyBag files = object.getPropertyBag(PropertyIDs.SI_FILES);
            for (int i = 1; files != null && i <= files.getInt(PropertyIDs.SI_NUM_FILES); i++) {
                String name = files.getString(IDHelper.nameToID("SI_FILE" + i));
                File file = inFileStore(files.getString(PropertyIDs.SI_PATH) + name);
                try (InputStream in = getClass().getResourceAsStream("/seed-files/" + name)) {
                    if (in != null && !file.exists()) {
                        file.getParentFile().mkdirs();
                        Files.copy(in, file.toPath());
                    }
                }
                if (file.exists()) {
                    files.setProperty(IDHelper.nameToID("SI_VALUE" + i), Integer.valueOf((int) file.length()));
                }
            }
        }
    }

    /**
     * Where the file store keeps a file of an frs://server/ path: under the root folder of the file server the client
     * picks for it, the oldest of that name (its descriptor's last part is its start stamp).
     */
    private File inFileStore(String frsPath)
    {
        String name = frsPath.replaceFirst("^frs://([^/]*)/.*", "$1.");
        PropertyBag server = store.children(16).stream().filter(s -> String.valueOf(s.getString(PropertyIDs.SI_SERVER_DESCRIPTOR)).startsWith(name))
            .min(Comparator.comparing(s -> Long.valueOf(s.getString(PropertyIDs.SI_SERVER_DESCRIPTOR).replaceFirst(".*\\.", "")))).get();
        return new File(FileStoreServant.root(this, server), frsPath.replaceFirst("^frs://[^/]*/", ""));
    }

    /**
     * The report file of the repository object that a cecuid:///CUID path names, or of the report of that name in the
     * folder of a ceis://CMS/#FOLDER/NAME.rpt path: its first file; for a report not yet in the folder, where its file
     * goes (frs://Input/FOLDER/NAME.rpt, made safe); null for any other path.
     */
    private File reportFile(String path)
    {
        Matcher inFolder = IN_FOLDER.matcher(path);
        PropertyBag object = path.startsWith(CECUID) ? store.byCuid(path.substring(CECUID.length()))
            : inFolder.matches() ? report(Integer.parseInt(inFolder.group(1)), inFolder.group(2)) : null;
        PropertyBag files = (object != null) ? object.getPropertyBag(PropertyIDs.SI_FILES) : null;
        if (object == null && inFolder.matches()) {
            File file = inFileStore("frs://Input/" + inFolder.group(1) + "/" + inFolder.group(2).replaceAll("[^\\w .-]", "_") + ".rpt");
            file.getParentFile().mkdirs();
            return file;
        }
        return (files != null && files.getInt(PropertyIDs.SI_NUM_FILES) > 0)
            ? inFileStore(files.getString(PropertyIDs.SI_PATH) + files.getString(IDHelper.nameToID("SI_FILE1"))) : null;
    }

    /** The report object of that name (in any case) in the folder, or null. */
    private PropertyBag report(int folder, String name)
    {
        for (PropertyBag object : store.children(folder)) {
            if ("CrystalReport".equals(object.getString(PropertyIDs.SI_KIND)) && name.equalsIgnoreCase(object.getString(PropertyIDs.SI_NAME))) {
                return object;
            }
        }
        return null;
    }

    /**
     * A report saved into a repository folder (ceis://CMS/#FOLDER/NAME.rpt) is a report object there, committed: a new
     * one lists the file and its rows beside it; an existing one, the new sizes.
     */
    private void reportSaved(String path, File file)
    {
        Matcher inFolder = IN_FOLDER.matcher(path);
        if (!inFolder.matches()) {
            return;
        }
        int folder = Integer.parseInt(inFolder.group(1));
        PropertyBag object = report(folder, inFolder.group(2));
        java.util.Date now = new java.util.Date();
        if (object == null) {
            Object[] id = store.newIds(1).get(0);
            object = new PropertyBag();
            object.setProperty(PropertyIDs.SI_ID, id[0]);
            object.setProperty(PropertyIDs.SI_CUID, id[1]);
            object.setProperty(PropertyIDs.SI_NAME, inFolder.group(2));
            object.setProperty(PropertyIDs.SI_PARENTID, Integer.valueOf(folder));
            object.setProperty(PropertyIDs.SI_KIND, "CrystalReport");
            object.setProperty(PropertyIDs.SI_PROGID, "CrystalEnterprise.Report");
            object.setProperty(PropertyIDs.SI_INSTANCE, Boolean.FALSE);
            object.setProperty(PropertyIDs.SI_CREATION_TIME, now);
            PropertyBag files = new PropertyBag();
            files.setProperty(PropertyIDs.SI_PATH, "frs://Input/" + folder + "/");
            files.setProperty(PropertyIDs.SI_NUM_FILES, Integer.valueOf(2));
            files.setProperty(IDHelper.nameToID("SI_FILE1"), file.getName());
            files.setProperty(IDHelper.nameToID("SI_FILE2"), file.getName().replaceFirst("\\.rpt$", ".data"));
            object.addPropertyBag(PropertyIDs.SI_FILES, files);
        }
        PropertyBag files = object.getPropertyBag(PropertyIDs.SI_FILES);
        files.setProperty(IDHelper.nameToID("SI_VALUE1"), Integer.valueOf((int) file.length()));
        files.setProperty(IDHelper.nameToID("SI_VALUE2"),
            Integer.valueOf((int) new File(file.getParentFile(), files.getString(IDHelper.nameToID("SI_FILE2"))).length()));
        object.setProperty(PropertyIDs.SI_UPDATE_TS, now);
        store.put(object);
        try {
            store.save();
        } catch (IOException e) {
            log("the repository could not be saved: " + e);
        }
        log("report saved: " + object.getInt(PropertyIDs.SI_ID) + " " + object.getString(PropertyIDs.SI_NAME));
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
