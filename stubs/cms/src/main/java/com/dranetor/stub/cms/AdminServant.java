// Stand-in of the central management server: the administration of its servers (IDL OCAAdministrator and
// OCAServiceAdmin). A server object has the service admins of its kind (ADMINS) and ISGeneralAdmin. Their
// metrics are computed when asked, from this process, the repository and the settings of the services the server
// hosts, and are what a query reads as the server's SI_METRICS. Their parameters (settings) are kept in the server
// object, in a nested bag named after the service admin; setNVParams changes them and saves the repository.
package com.dranetor.stub.cms;

import com.dranetor.celib.conversion.DateConversion;
import com.dranetor.celib.properties.IDHelper;
import com.dranetor.celib.properties.Property;
import com.dranetor.celib.properties.PropertyArrayHelper;
import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.enterprise.ocaframework.WirePacker;
import com.dranetor.enterprise.ocaframework.WirePropertyUnpacker;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAa.OCAAdministratorHelper;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAa.OCAServiceAdmin;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAa.OCAServiceAdminHelper;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAa.SeqOCAServiceAdminHelper;
import com.dranetor.enterprise.ocaframework.idl.OCA.SeqNamesHelper;
import com.dranetor.enterprise.ocaframework.idl.OCA.SeqPropertyHelper;
import com.dranetor.enterprise.ocaframework.idl.OCA.property;
import com.dranetor.sdk.properties.internal.PropertyIDs;
import com.dranetor.thirdparty.org.omg.CORBA.portable.InputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.OutputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.ResponseHandler;
import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.stream.Stream;

class AdminServant extends Skeleton
{
    static final String GENERAL = "ISGeneralAdmin";
    /** The service admins of each server kind, beside ISGeneralAdmin (a cache server's admin is a page server's too). */
    static final Map<String, List<String>> ADMINS = Map.of("aps", List.of("APSAdmin", "AuditAdmin", "SSOAdmin"),
        "jobserver", List.of("JobServerAdmin"), "cacheserver", List.of("PageServerAdmin", "CacheServerAdmin"),
        "pageserver", List.of("PageServerAdmin"), "dpscacheFullClient", List.of("DocProcessingCacheAdmin"),
        "dpsprocFullClient", List.of("DocProcessingProcAdmin"), "eventserver", List.of("EventServerAdmin"),
        "fileserver", List.of("FileServerAdmin"), "rptappserver", List.of("ReportAppServerAdmin"),
        "webiserver", List.of("WebiServerAdmin"));
    static final int NO_SERVICE = 10530;
    static final String PAGE_SERVICE = "Ab3MmM3LsHlBpUBEcOKp7hI";
    static final String CACHE_SERVICE = "AXPgzfTXG45JhO4CX4BS.4s";

    private final int serverId;

    AdminServant(CmsServer server, int serverId)
    {
        super(server, OCAAdministratorHelper.id());
        this.serverId = serverId;
    }

    protected OutputStream invoke(String op, InputStream in, ResponseHandler rh)
    {
        PropertyBag bag = server.store.get(serverId);
        OutputStream out;
        switch (op) {
        case "versionInfo":
        case "getVersion":
            out = rh.createReply();
            out.write_wstring(CmsServer.VERSION);
            return out;
        case "getServices":
            out = rh.createReply();
            SeqNamesHelper.write(out, names(bag).toArray(new String[0]));
            return out;
        case "getServiceAdmin": {
            String name = in.read_wstring();
            if (!names(bag).contains(name)) {
                throw new Refusal(NO_SERVICE, "The server " + LogonServant.text(bag, PropertyIDs.SI_NAME) + " has no service " + name + ".");
            }
            out = rh.createReply();
            OCAServiceAdminHelper.write(out, admin(name));
            return out;
        }
        case "getServicesAdmin": {
            List<OCAServiceAdmin> all = new ArrayList<>();
            for (String name : names(bag)) {
                all.add(admin(name));
            }
            out = rh.createReply();
            SeqOCAServiceAdminHelper.write(out, all.toArray(new OCAServiceAdmin[0]));
            return out;
        }
        default:
            return null;
        }
    }

    private OCAServiceAdmin admin(String name)
    {
        return OCAServiceAdminHelper.narrow(server.activate(new ServiceAdminServant(server, serverId, name)));
    }

    static boolean isServer(PropertyBag bag)
    {
        return bag.getString(PropertyIDs.SI_SERVER_KIND) != null && bag.getInt(PropertyIDs.SI_PARENTID) == 16;
    }

    /** The service admins of a server: those of its kind, then ISGeneralAdmin. */
    static List<String> names(PropertyBag server)
    {
        List<String> names = new ArrayList<>(ADMINS.getOrDefault(server.getString(PropertyIDs.SI_SERVER_KIND), List.of()));
        names.add(GENERAL);
        return names;
    }

    /** A server object as a query reads it: a copy with the metrics of each of its service admins (SI_METRICS). */
    static PropertyBag withMetrics(CmsServer cms, PropertyBag bag)
    {
        if (!isServer(bag)) {
            return bag;
        }
        PropertyBag copy = bag.copy();
        PropertyBag all = new PropertyBag();
        PropertyArrayHelper<PropertyBag> list = new PropertyArrayHelper<>(all, PropertyIDs.SI_TOTAL);
        all.setProperty(PropertyIDs.SI_TOTAL, Integer.valueOf(0));
        for (String name : names(bag)) {
            PropertyBag one = metrics(cms, bag, name);
            one.addPropertyBag(PropertyIDs.SI_METRICS, listed(one));
            one.setProperty(PropertyIDs.SI_NAME, name);
            list.add(one, 0);
        }
        copy.addPropertyBag(PropertyIDs.SI_METRICS, all);
        return copy;
    }

    /** The same metrics as a list of name/value entries (SI_NAME, SI_VALUE), the form IServer.getMetrics reads. */
    private static PropertyBag listed(PropertyBag metrics)
    {
        PropertyBag all = new PropertyBag();
        PropertyArrayHelper<PropertyBag> list = new PropertyArrayHelper<>(all, PropertyIDs.SI_TOTAL);
        all.setProperty(PropertyIDs.SI_TOTAL, Integer.valueOf(0));
        for (Iterator<?> it = metrics.allIterator(); it.hasNext();) {
            Property p = (Property) it.next();
            PropertyBag one = new PropertyBag();
            one.setProperty(PropertyIDs.SI_NAME, IDHelper.idToName(p.getID()));
            one.setProperty(PropertyIDs.SI_VALUE, p.getValue());
            list.add(one, 0);
        }
        return all;
    }

    /** The metrics of one service admin of a server, by their names, computed now. */
    static PropertyBag metrics(CmsServer cms, PropertyBag server, String service)
    {
        PropertyBag m = new PropertyBag();
        String address = "127.0.0.1:" + cms.getPort();
        Runtime rt = Runtime.getRuntime();
        switch (service) {
        case GENERAL: {
            File data = cms.store.file().getAbsoluteFile().getParentFile();
            put(m, "ISPROP_GEN_VERSION", CmsServer.VERSION);
            put(m, "ISPROP_GEN_MACHINENAME", InetAddress.getLoopbackAddress().getHostName());
            put(m, "ISPROP_GEN_APSNAME", address);
            put(m, "ISPROP_GEN_FRIENDLYNAME", LogonServant.text(server, PropertyIDs.SI_NAME));
            put(m, "ISPROP_GEN_MACH_OSNAME", System.getProperty("os.name") + " " + System.getProperty("os.version"));
            put(m, "ISPROP_GEN_MACH_PROCESSERNAME", System.getProperty("os.arch"));
            put(m, "ISPROP_GEN_MACH_CUPQUANTITY", Integer.valueOf(rt.availableProcessors()));
            put(m, "ISPROP_GEN_MACH_MEMORYSIZE", Double.valueOf(rt.maxMemory()));
            put(m, "ISPROP_GEN_DISKSPACE_TOTAL", Double.valueOf(data.getTotalSpace()));
            put(m, "ISPROP_GEN_DISKSPACE_USED", Double.valueOf(data.getTotalSpace() - data.getUsableSpace()));
            put(m, "ISPROP_GEN_STARTTIME", Double.valueOf(DateConversion.convertToVariantDate(cms.started, null)));
            put(m, "ISPROP_GEN_CURTIME", Double.valueOf(DateConversion.convertToVariantDate(new Date(), null)));
            break;
        }
        case "APSAdmin":
            m.setProperty(PropertyIDs.SI_MONITOR_USER_COUNT_CONNECTED_CONCURRENT, Integer.valueOf(cms.sessions.count()));
            m.setProperty(PropertyIDs.SI_MONITOR_USER_COUNT_CONNECTED_NAMED_USERS, Integer.valueOf(0));
            m.setProperty(PropertyIDs.SI_MONITOR_USER_COUNT_EXISTING_CONCURRENT, Integer.valueOf(count(cms, "CI_SYSTEMOBJECTS WHERE SI_KIND = 'User' AND SI_PARENTID = 19")));
            m.setProperty(PropertyIDs.SI_MONITOR_USER_COUNT_EXISTING_NAMED_USERS, Integer.valueOf(0));
            m.setProperty(PropertyIDs.SI_MONITOR_USER_COUNT_TOKEN_CONNECTIONS, Integer.valueOf(cms.sessions.tokenCount()));
            // no licence keys: none to count
            m.setProperty(PropertyIDs.SI_MONITOR_LICENSES_CONCURRENT, Integer.valueOf(0));
            m.setProperty(PropertyIDs.SI_MONITOR_LICENSES_NAMED_USERS, Integer.valueOf(0));
            m.setProperty(PropertyIDs.SI_MONITOR_LICENSES_PROCESSORS, Integer.valueOf(0));
            m.setProperty(PropertyIDs.SI_MONITOR_JOB_COUNT_RUNNING_JOBS, Integer.valueOf(jobs(cms, "= 0")));
            m.setProperty(PropertyIDs.SI_MONITOR_JOB_COUNT_SUCCESS_JOBS, Integer.valueOf(jobs(cms, "= 1")));
            m.setProperty(PropertyIDs.SI_MONITOR_JOB_COUNT_FAILED_JOBS, Integer.valueOf(jobs(cms, "= 3")));
            m.setProperty(PropertyIDs.SI_MONITOR_JOB_COUNT_WAITING_JOBS, Integer.valueOf(jobs(cms, "= 8")));
            m.setProperty(PropertyIDs.SI_MONITOR_JOB_COUNT_PENDING_JOBS, Integer.valueOf(jobs(cms, "= 9")));
            m.setProperty(PropertyIDs.SI_MONITOR_CLUSTER_MEMBERS, address);
            m.setProperty(PropertyIDs.SI_MONITOR_STATIC_APSPRODUCT_VERSION, CmsServer.VERSION);
            m.setProperty(PropertyIDs.SI_MONITOR_STATIC_APSDATABASE_NAME, cms.store.file().getName());
            m.setProperty(PropertyIDs.SI_MONITOR_STATIC_APSDATA_SOURCE_NAME, cms.store.file().getAbsolutePath());
            m.setProperty(PropertyIDs.SI_MONITOR_STATIC_APSDATABASE_SERVER_NAME, "127.0.0.1");
            m.setProperty(PropertyIDs.SI_MONITOR_STATIC_APSDATABASE_USER_NAME, "");
            m.setProperty(PropertyIDs.SI_MONITOR_STATIC_APSBUILD_DATE, built().toString());
            // a released build: no private build number
            m.setProperty(PropertyIDs.SI_MONITOR_STATIC_APSPRIVATE_BUILD_NUMBER, "");
            m.setProperty(PropertyIDs.SI_MONITOR_STATIC_APSRESOURCE_VERSION, CmsServer.VERSION);
            break;
        case "JobServerAdmin":
            put(m, "ISPROP_IPROC_CURJOBS", Integer.valueOf(jobs(cms, "= 0")));
            put(m, "ISPROP_IPROC_TOTALJOBS", Integer.valueOf(jobs(cms, "IS NOT NULL")));
            put(m, "ISPROP_IPROC_FAILEDCREATED", Integer.valueOf(jobs(cms, "= 3")));
            put(m, "ISPROP_IPROC_OBJTYPENAME", LogonServant.text(server, PropertyIDs.SI_SERVER_KIND));
            put(m, "ISPROP_IPROC_DLLNAME", "");
            // a program object runs out of process (0): ProgramWrapper in a process of its own
            put(m, "ProcType", Integer.valueOf(0));
            // its destinations, those of the destination service it hosts: a list (m_list) of records (JSDR) by name
            List<String> destinations = new ArrayList<>();
            for (String name : CmsServer.destinations(server)) {
                destinations.add("JSDR?m_name=" + encode(name));
            }
            put(m, "ISPROP_DEST_LIST", "JSDL?m_list=" + encode(list(destinations)));
            break;
        case "PageServerAdmin":
            settings(m, server, PAGE_SERVICE, "Directory=TempDir", "MaxThreads", "MaxIdleTime=MaxIdleTimeSeconds",
                "LimitedDBRecNum", "RefreshAlwaysHitsDb", "Refresh=RefreshIntervalSeconds", "ProcThreadIdleTime", "noAutomaticDBDisconnect");
            requests(m);
            break;
        case "CacheServerAdmin":
            // its admin is a page server's too, on this service admin's metrics
            m = metrics(cms, server, "PageServerAdmin");
            settings(m, server, CACHE_SERVICE, "CacheSize=CacheSizeKB", "Refresh=RefreshIntervalSeconds", "RefreshAlwaysHitsDb");
            put(m, "DriveSpaceUsed", Integer.valueOf(0));
            put(m, "HitRt", Double.valueOf(0));
            put(m, "PgSvrDesc", connections(cms, "pageserver"));
            break;
        case "DocProcessingCacheAdmin":
            settings(m, server, null, "Directory", "MaxThreads", "MaxIdleTime=MaxIdleTimeMinutes", "CacheSize=CacheSizeKB",
                "RefreshAlwaysHitsDb", "Refresh=RefreshIntervalSeconds", "ShareData");
            requests(m);
            put(m, "DriveSpaceUsed", Integer.valueOf(0));
            put(m, "HitRt", Double.valueOf(0));
            put(m, "PgSvrDesc", connections(cms, "dpsprocFullClient"));
            put(m, "ObjectType", LogonServant.text(server, PropertyIDs.SI_SERVER_KIND));
            put(m, "ObjectDllName", "");
            break;
        case "DocProcessingProcAdmin":
            settings(m, server, null, "Directory=TempDir", "MaxThreads", "MaxIdleTimeMinutes", "RefreshAlwaysHitsDb",
                "Refresh=RefreshIntervalSeconds", "ProcThreadIdleTime", "MaxNumPrestartedChildren", "MaxLifetimeJobsPerChild", "ShareData",
                "MaxChildProcesses");
            requests(m);
            put(m, "TotalReqsFailed", Integer.valueOf(0));
            put(m, "ObjectType", LogonServant.text(server, PropertyIDs.SI_SERVER_KIND));
            put(m, "ObjectDllName", "");
            break;
        case "EventServerAdmin":
            put(m, "ESHostname", InetAddress.getLoopbackAddress().getHostName());
            put(m, "ESNumOfEvents", Integer.valueOf(count(cms, "CI_SYSTEMOBJECTS WHERE SI_KIND = 'Event' AND SI_PLUGIN_OBJECT IS NULL")));
            // it watches the files of the repository's file events
            List<String> watched = new ArrayList<>();
            for (PropertyBag event : cms.store.query(new Query("SELECT SI_FILENAME FROM CI_SYSTEMOBJECTS WHERE SI_KIND = 'Event' AND SI_TYPE = 1"))) {
                watched.add("FileEvent?Type=1&Filename=" + encode(LogonServant.text(event, PropertyIDs.SI_FILENAME)) + "&NumClients=0");
            }
            put(m, "ESListFileMonitored", "ESLIST?FileEventList=" + encode(list(watched)));
            break;
        case "FileServerAdmin": {
            File disk = cms.store.file().getAbsoluteFile().getParentFile();
            File root = FileStoreServant.root(cms, server);
            put(m, "FRSHostname", InetAddress.getLoopbackAddress().getHostName());
            put(m, "FRSNumBytesWritten", Double.valueOf(size(root)));
            put(m, "FRSNumBytesSent", Double.valueOf(0));
            put(m, "FRSNumClientConnections", Integer.valueOf(0));
            put(m, "FRSAvailableDiskSpace", Double.valueOf(disk.getUsableSpace()));
            put(m, "FRSDiskSpaceLeft", Double.valueOf(disk.getUsableSpace()));
            put(m, "FRSTotalDiskSpace", Double.valueOf(disk.getTotalSpace()));
            put(m, "FRSAvailableDiskPercent", Double.valueOf(100.0 * disk.getUsableSpace() / disk.getTotalSpace()));
            put(m, "FRSListActiveFiles", "Files?FileList=" + encode(activeFiles(root)));
            break;
        }
        case "ReportAppServerAdmin":
            put(m, "metric_currentdoccount", Integer.valueOf(0));
            put(m, "metric_totaldoccount", Integer.valueOf(count(cms, "CI_INFOOBJECTS WHERE SI_KIND = 'CrystalReport' AND SI_INSTANCE = false")));
            put(m, "metric_currentagentthreadcount", Integer.valueOf(0));
            put(m, "metric_totalagentthreadcount", Integer.valueOf(0));
            break;
        case "WebiServerAdmin": {
            // its settings are in effect as its parameters keep them; it counts no connections or requests
            PropertyBag kept = server.getPropertyBag(IDHelper.nameToID(service));
            m = kept == null ? m : kept.copy();
            put(m, "numConnections", Integer.valueOf(0));
            put(m, "totalRequests", Integer.valueOf(0));
            break;
        }
        default:
            break;
        }
        return m;
    }

    /** The settings of the service (of that CUID; null: the first) the server hosts, as metrics: "metric=setting" or one name for both. */
    private static void settings(PropertyBag m, PropertyBag server, String cuid, String... names)
    {
        for (String name : names) {
            String[] metricSetting = name.split("=");
            Object value = setting(server, cuid, metricSetting[metricSetting.length - 1]);
            if (value != null) {
                put(m, metricSetting[0], value);
            }
        }
    }

    /** One setting of a hosted service's configuration (SI_CONFIG entries of SI_NAME and SI_VALUE); null when it has none. */
    static Object setting(PropertyBag server, String cuid, String name)
    {
        PropertyBag hosted = server.getPropertyBag(PropertyIDs.SI_HOSTED_SERVICES);
        PropertyArrayHelper<PropertyBag> services = new PropertyArrayHelper<>(hosted == null ? new PropertyBag() : hosted, PropertyIDs.SI_TOTAL);
        for (int i = 0; i < services.size(); i++) {
            PropertyBag service = services.get(i);
            if ((cuid == null || cuid.equals(service.getString(PropertyIDs.SI_CUID))) && service.getPropertyBag(PropertyIDs.SI_CONFIG) != null) {
                PropertyArrayHelper<PropertyBag> config = new PropertyArrayHelper<>(service.getPropertyBag(PropertyIDs.SI_CONFIG), PropertyIDs.SI_TOTAL);
                for (int j = 0; j < config.size(); j++) {
                    if (name.equals(config.get(j).getString(PropertyIDs.SI_NAME))) {
                        return config.get(j).getItem(PropertyIDs.SI_VALUE).getValue();
                    }
                }
                return null;
            }
        }
        return null;
    }

    /** The request counts of a page or document processing service: it serves requests as they come, counting none. */
    private static void requests(PropertyBag m)
    {
        put(m, "NumConnections", Integer.valueOf(0));
        put(m, "NumQueuedReqs", Integer.valueOf(0));
        put(m, "NumThreads", Integer.valueOf(Thread.activeCount()));
        put(m, "TotalReqs", Integer.valueOf(0));
        put(m, "BytesTransfered", Integer.valueOf(0));
    }

    /** The servers of a kind that a cache server passes requests to, as the object URL its admin reads (list LstPS). */
    private static String connections(CmsServer cms, String kind)
    {
        StringBuilder list = new StringBuilder("List");
        List<PropertyBag> servers = cms.store.query(new Query("SELECT SI_NAME FROM CI_SYSTEMOBJECTS WHERE SI_PARENTID = 16 AND SI_SERVER_KIND = '" + kind + "'"));
        for (int i = 0; i < servers.size(); i++) {
            String one = "Server?SvrName=" + encode(LogonServant.text(servers.get(i), PropertyIDs.SI_NAME)) + "&NumConn=0";
            list.append(i == 0 ? '?' : '&').append(i).append('=').append(encode(one));
        }
        return "Servers?LstPS=" + encode(list.toString());
    }

    /**
     * The files under a folder that writers have open, as the list (FileList) a file server's admin reads: a writer
     * writes to a file of its own beside its file, named after it ("~", digits and ".part" added), until it is freed.
     */
    private static String activeFiles(File folder)
    {
        Map<String, Integer> writers = new TreeMap<>();
        try (Stream<Path> files = Files.walk(folder.toPath())) {
            files.map(Path::toString).filter(f -> f.matches(".*~\\d+\\.part")).forEach(f -> writers.merge(f.replaceFirst("~\\d+\\.part$", ""), 1, Integer::sum));
        } catch (IOException | UncheckedIOException e) {
            // no folder yet: no files
        }
        List<String> open = new ArrayList<>();
        writers.forEach((name, count) -> open.add("File?Name=" + encode(name) + "&NumReader=0&NumWriter=" + count));
        return list(open);
    }

    /** Object URLs as a numbered list: List?0=...&1=... */
    private static String list(List<String> entries)
    {
        StringBuilder list = new StringBuilder("List?");
        for (int i = 0; i < entries.size(); i++) {
            list.append(i == 0 ? "" : "&").append(i).append('=').append(encode(entries.get(i)));
        }
        return list.toString();
    }

    /** When the stand-in was built: the time of its class file. */
    private static Date built()
    {
        try {
            return new Date(CmsServer.class.getResource("CmsServer.class").openConnection().getLastModified());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static String encode(String s)
    {
        return URLEncoder.encode(s, StandardCharsets.UTF_8);
    }

    /** The bytes of the files under a folder. */
    private static long size(File folder)
    {
        File[] files = folder.listFiles();
        long size = 0;
        for (int i = 0; files != null && i < files.length; i++) {
            size += files[i].isDirectory() ? size(files[i]) : files[i].length();
        }
        return size;
    }

    private static void put(PropertyBag m, String name, Object value)
    {
        m.setProperty(IDHelper.nameToID(name), value);
    }

    private static int count(CmsServer cms, String fromWhere)
    {
        return cms.store.query(new Query("SELECT SI_ID FROM " + fromWhere)).size();
    }

    /** The instances whose schedule status meets the condition (running 0, success 1, failed 3, paused 8, pending 9). */
    private static int jobs(CmsServer cms, String condition)
    {
        return count(cms, "CI_INFOOBJECTS WHERE SI_INSTANCE = true AND SI_SCHEDULE_STATUS " + condition);
    }

    /** One service admin of a server (IDL OCAServiceAdmin): its metrics and its parameters. */
    static class ServiceAdminServant extends Skeleton
    {
        private final int serverId;
        private final String name;

        ServiceAdminServant(CmsServer server, int serverId, String name)
        {
            super(server, OCAServiceAdminHelper.id());
            this.serverId = serverId;
            this.name = name;
        }

        protected OutputStream invoke(String op, InputStream in, ResponseHandler rh)
        {
            PropertyBag bag = server.store.get(serverId);
            OutputStream out;
            switch (op) {
            case "getName":
                out = rh.createReply();
                out.write_wstring(name);
                return out;
            case "getAvailableMetrics":
                out = rh.createReply();
                SeqNamesHelper.write(out, namesOf(metrics(server, bag, name)));
                return out;
            case "getMetric": {
                String metric = in.read_wstring();
                property[] found = select(metrics(server, bag, name), new String[] {metric});
                if (found.length == 0) {
                    throw new Refusal(NO_SERVICE, "The service " + name + " has no metric " + metric + ".");
                }
                out = rh.createReply();
                out.write_any(found[0].value);
                return out;
            }
            case "getNVMetrics": {
                String[] wanted = SeqNamesHelper.read(in);
                out = rh.createReply();
                SeqPropertyHelper.write(out, select(metrics(server, bag, name), wanted));
                return out;
            }
            case "getAvailableParameters":
                out = rh.createReply();
                SeqNamesHelper.write(out, namesOf(parameters(bag)));
                return out;
            case "getNVParams": {
                String[] wanted = SeqNamesHelper.read(in);
                out = rh.createReply();
                SeqPropertyHelper.write(out, select(parameters(bag), wanted));
                return out;
            }
            case "setNVParams": {
                WirePropertyUnpacker unpacker = new WirePropertyUnpacker();
                unpacker.initialize(SeqPropertyHelper.read(in));
                PropertyBag sent = new PropertyBag();
                sent.unpack(unpacker);
                PropertyBag params = parameters(bag);
                for (Iterator<?> it = sent.allIterator(); it.hasNext();) {
                    Property p = (Property) it.next();
                    params.setProperty(p.getID(), p.getValue());
                }
                bag.setProperty(IDHelper.nameToID(name), params);
                try {
                    server.store.save();
                } catch (IOException e) {
                    throw new Refusal(7682, "The repository could not be saved: " + e.getMessage());
                }
                server.log("server " + serverId + ", " + name + ": parameters " + namesList(sent));
                return rh.createReply();
            }
            case "getAvailableParamObjs":
                out = rh.createReply();
                SeqNamesHelper.write(out, new String[0]);
                return out;
            default:
                return null;
            }
        }

        /** This service admin's parameters as the server object keeps them (a copy; empty when it has none). */
        private PropertyBag parameters(PropertyBag server)
        {
            PropertyBag params = server.getPropertyBag(IDHelper.nameToID(name));
            return params == null ? new PropertyBag() : params.copy();
        }

        private static String namesList(PropertyBag bag)
        {
            return Arrays.toString(namesOf(bag));
        }

        private static String[] namesOf(PropertyBag bag)
        {
            List<String> names = new ArrayList<>();
            for (Iterator<?> it = bag.allIterator(); it.hasNext();) {
                names.add(IDHelper.idToName(((Property) it.next()).getID()));
            }
            return names.toArray(new String[0]);
        }

        /** The named values of the bag, in the order asked for (names in any case, as their ids); names it lacks are left out. */
        private static property[] select(PropertyBag bag, String[] wanted)
        {
            List<property> all = Arrays.asList((property[]) new WirePacker().pack(bag, 0, 0, false));
            List<property> found = new ArrayList<>();
            for (String w : wanted) {
                all.stream().filter(p -> p.name.equalsIgnoreCase(w)).findFirst().ifPresent(found::add);
            }
            return found.toArray(new property[0]);
        }
    }
}
