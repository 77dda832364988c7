/*
 * Tests the file server admin, which chooses between an input and an output file service by the
 * server's friendly name. The fake server supplies that name, metrics under SI_METRICS, and the
 * hosted services. The admin reads the root directory and idle time from the chosen service's
 * config and writes changes back there. Hostname, bytes written, connections, free disk and active
 * files come from the metrics, and the active files arrive as nested URL-encoded object URLs that
 * the admin decodes into IFRSAdminFile entries.
 */
package com.dranetor.sdk.plugin.admin.fileserveradmin.internal;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.dranetor.celib.properties.IDHelper;
import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.enadmin.internal.IInternalAdminService;
import com.dranetor.sdk.occa.infostore.IInfoObjects;
import com.dranetor.sdk.occa.infostore.internal.IInternalInfoStore;
import com.dranetor.sdk.occa.pluginmgr.IPluginFactory;
import com.dranetor.sdk.plugin.admin.fileserveradmin.IFRSAdminFile;
import com.dranetor.sdk.plugin.admin.fileserveradmin.IFileServerAdmin;
import com.dranetor.sdk.plugin.desktop.server.IServer;
import com.dranetor.sdk.properties.internal.PropertyIDs;
import com.dranetor.sdk.properties.internal.SDKPropertyBag;
import com.torvevia.sdk.plugin.desktop.common.IConfiguredServices;
import com.torvevia.sdk.plugin.desktop.common.internal.ConfiguredService;

import java.io.InputStream;
import java.net.URLEncoder;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.Properties;

import org.junit.jupiter.api.Test;

class FileServerAdminTest
{
    /**
     * CUIDs of the input and output file services, used here as opaque strings.
     */
    private static final String INPUT_FILE_SERVICE = "AS_dBBbeTzhHsHnTq8C1Zr8";
    private static final String OUTPUT_FILE_SERVICE = "Ab398Kjs_91JgsTdTWDUWQc";

    private static <T> T fake(Class<T> type, InvocationHandler handler)
    {
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class[] { type }, handler));
    }

    /**
     * Both services get the same idle time of 10, so only RootDirectory tells them apart in the
     * assertions.
     */
    private static ConfiguredService hosted(String cuid, String rootDir) throws SDKException
    {
        ConfiguredService service = new ConfiguredService(new SDKPropertyBag(), new SDKPropertyBag());
        service.setCUID(cuid);
        service.getConfigProps().addProp("RootDirectory").setValue(rootDir);
        service.getConfigProps().addProp("ServerMaxIdleTime").setValue(Integer.valueOf(10));
        return service;
    }

    /** The file server admin as the server object of that friendly name makes it from its registry entry. */
    private static IFileServerAdmin adminOf(String friendlyName, ConfiguredService... hosted) throws Exception
    {
        PropertyBag frsMetrics = new PropertyBag();
        frsMetrics.addItem(PropertyIDs.SI_NAME, "FileServerAdmin", 0);
        frsMetrics.addItem(IDHelper.nameToID("FRSHostname"), "box1", 0);
        // 5.0E9 is beyond the int range, and the test expects it back unchanged as a double.
        frsMetrics.addItem(IDHelper.nameToID("FRSNumBytesWritten"), Double.valueOf(5.0E9), 0);
        frsMetrics.addItem(IDHelper.nameToID("FRSNumClientConnections"), Integer.valueOf(4), 0);
        frsMetrics.addItem(IDHelper.nameToID("FRSAvailableDiskPercent"), Double.valueOf(37.5), 0);
        // Builds three levels of encoding. The file entry becomes
        // "File?Name=a+b.rpt&NumReader=2&NumWriter=1", which is encoded again as item 0 of a List.
        // That list is encoded once more as the FileList parameter of a Files URL, and decoding
        // every level gives back "a b.rpt" with 2 readers.
        String file = "File?Name=" + URLEncoder.encode("a b.rpt", "UTF-8") + "&NumReader=2&NumWriter=1";
        String list = "List?0=" + URLEncoder.encode(file, "UTF-8");
        frsMetrics.addItem(IDHelper.nameToID("FRSListActiveFiles"), "Files?FileList=" + URLEncoder.encode(list, "UTF-8"), 0);
        PropertyBag metrics = new PropertyBag();
        metrics.addPropertyBag(IDHelper.nameToID("SVC1"), frsMetrics);
        final SDKPropertyBag props = new SDKPropertyBag();
        props.addPropertyBag(PropertyIDs.SI_METRICS, metrics);
        final IConfiguredServices services = fake(IConfiguredServices.class, (p, m, a) -> {
            if (m.getName().equals("iterator")) return Arrays.asList(hosted).iterator();
            throw new UnsupportedOperationException(m.getName());
        });
        final IServer server = fake(IServer.class, (p, m, a) -> {
            switch (m.getName())
            {
            case "getID": return Integer.valueOf(77);
            // The friendly name is the only input that differs between the admins built here:
            // "Input.box1" selects the input service, and "Output.box1" the output one.
            case "getFriendlyName": return friendlyName;
            case "properties": return props;
            case "getHostedServices": return services;
            // isDirty answers false, and save is not handled, so commit must not save a server
            // that reports no changes.
            case "isDirty": return Boolean.FALSE;
            default: throw new UnsupportedOperationException(m.getName());
            }
        });
        final IInfoObjects found = fake(IInfoObjects.class, (p, m, a) -> server);
        IInternalInfoStore infoStore = fake(IInternalInfoStore.class, (p, m, a) -> found);

        Properties registry = new Properties();
        try (InputStream in = FileServerAdminTest.class.getClassLoader()
                .getResourceAsStream("META-INF/CrystalEnterprise.Plugins/CrystalEnterprise.FileServerAdmin.properties"))
        {
            registry.load(in);
        }
        IPluginFactory factory = (IPluginFactory) Class.forName(registry.getProperty("factory")).getDeclaredConstructor().newInstance();
        Object admin = factory.makePlugin("admin");
        ((IInternalAdminService) admin).initialize("FileServerAdmin", null, "svc", server, infoStore);
        return (IFileServerAdmin) admin;
    }

    @Test
    void anInputServerAdministersTheInputFileServiceAndReadsItsMetrics() throws Exception
    {
        ConfiguredService input = hosted(INPUT_FILE_SERVICE, "/frs/Input");
        ConfiguredService output = hosted(OUTPUT_FILE_SERVICE, "/frs/Output");
        // Output is listed before input, so the chosen service cannot come from list order.
        IFileServerAdmin admin = adminOf("Input.box1", output, input);

        assertEquals("/frs/Input", admin.getRootDirectory());
        assertEquals(10, admin.getMaxIdleTime());
        admin.setRootDirectory("/data/frs/Input");
        admin.setMaxIdleTimeUpdate(20);
        // Only the chosen input service's root directory changes; the output service keeps
        // "/frs/Output".
        assertEquals("/data/frs/Input", input.getConfigProps().getProp("RootDirectory").getValue());
        assertEquals("/frs/Output", output.getConfigProps().getProp("RootDirectory").getValue());

        assertEquals("box1", admin.getHostname());
        assertEquals(5.0E9, admin.getBytesWritten());
        assertEquals(4, admin.getClientConnections());
        assertEquals(37.5, admin.getAvailableDiskPercent());
        // the active files are a numbered list inside the metric's object URL
        IFRSAdminFile[] files = admin.getListActiveFiles();
        assertEquals(1, files.length);
        assertEquals("a b.rpt", files[0].getFilename());
        assertEquals(2, files[0].getReaders());
        admin.commit();
    }

    @Test
    void theFriendlyNameChoosesTheFileServiceAndOtherServersHaveNone() throws Exception
    {
        IFileServerAdmin admin = adminOf("Output.box1", hosted(INPUT_FILE_SERVICE, "/frs/Input"), hosted(OUTPUT_FILE_SERVICE, "/frs/Output"));
        assertEquals("/frs/Output", admin.getRootDirectory());

        // With the parts swapped, "box1.Input" selects no file service, and building the admin
        // fails with ServiceNotFound.
        assertThrows(SDKException.ServiceNotFound.class, () -> adminOf("box1.Input", hosted(INPUT_FILE_SERVICE, "/frs/Input")));
        assertThrows(SDKException.PluginNotFound.class, () -> new FileServerAdminFactory().makePlugin("desktop"));
    }
}
