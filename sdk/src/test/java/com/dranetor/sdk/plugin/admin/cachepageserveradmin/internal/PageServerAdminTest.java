/*
 * Tests the page server and cache server admin plug-ins by building them as the server object
 * does. A registry properties file on the class path names the factory, the factory makes the
 * "admin" plug-in, and the plug-in is initialized with a fake server and a fake info store. The
 * fakes are dynamic proxies that answer only the calls they name and throw
 * UnsupportedOperationException for any other, so an unexpected call fails the test. The server
 * publishes live values in SI_METRICS and lists hosted services whose config props hold the
 * editable "Update" settings, which the setters write back into.
 */
package com.dranetor.sdk.plugin.admin.cachepageserveradmin.internal;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dranetor.celib.properties.IDHelper;
import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.enadmin.internal.IInternalAdminService;
import com.dranetor.sdk.occa.infostore.IInfoObjects;
import com.dranetor.sdk.occa.infostore.internal.IInternalInfoStore;
import com.dranetor.sdk.occa.pluginmgr.IPluginFactory;
import com.dranetor.sdk.plugin.admin.cachepageserveradmin.IPageServerAdmin;
import com.dranetor.sdk.plugin.desktop.server.IServer;
import com.dranetor.sdk.properties.internal.PropertyIDs;
import com.dranetor.sdk.properties.internal.SDKPropertyBag;
import com.torvevia.sdk.plugin.desktop.common.IConfiguredServices;
import com.torvevia.sdk.plugin.desktop.common.internal.ConfiguredService;

import java.io.InputStream;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.Properties;

import org.junit.jupiter.api.Test;

class PageServerAdminTest
{
    /**
     * Builds a proxy for that one interface and sends every call to the handler, so each fake
     * decides its answer from the method name alone.
     */
    static <T> T fake(Class<T> type, InvocationHandler handler)
    {
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class[] { type }, handler));
    }

    /** A hosted service of that CUID whose settings are the name/value pairs given. */
    static ConfiguredService hosted(String cuid, Object... settings) throws SDKException
    {
        ConfiguredService service = new ConfiguredService(new SDKPropertyBag(), new SDKPropertyBag());
        service.setCUID(cuid);
        // Settings come as alternating name and value arguments, so ("TempDir", "/data/pages")
        // adds one prop. An odd count reads past the end of the array and throws
        // ArrayIndexOutOfBoundsException.
        for (int i = 0; i < settings.length; i += 2)
            service.getConfigProps().addProp((String) settings[i]).setValue(settings[i + 1]);
        return service;
    }

    /** The metrics a server publishes for the service of that name, as its SI_METRICS holds them. */
    static PropertyBag metrics(String service, Object... nameValues)
    {
        // The inner bag holds the service name under SI_NAME and one item per metric, keyed by the
        // ID that IDHelper derives from the metric's name.
        PropertyBag bag = new PropertyBag();
        bag.addItem(PropertyIDs.SI_NAME, service, 0);
        for (int i = 0; i < nameValues.length; i += 2)
            bag.addItem(IDHelper.nameToID((String) nameValues[i]), nameValues[i + 1], 0);
        // The service's bag is nested under the ID for "SVC1", so SI_METRICS groups the metrics
        // per service.
        PropertyBag all = new PropertyBag();
        all.addPropertyBag(IDHelper.nameToID("SVC1"), bag);
        return all;
    }

    /**
     * The admin plug-in of that ProgID as the server object makes it: the registry entry names the
     * factory, and the plug-in is initialized with the server and the repository it was read from.
     */
    static Object adminOf(String progID, PropertyBag metrics, ConfiguredService... hosted) throws Exception
    {
        SDKPropertyBag props = new SDKPropertyBag();
        props.addPropertyBag(PropertyIDs.SI_METRICS, metrics);
        // Each iterator call returns a fresh iterator over the same array, so the admin can walk
        // the hosted services more than once.
        IConfiguredServices services = fake(IConfiguredServices.class, (p, m, a) -> {
            if (m.getName().equals("iterator")) return Arrays.asList(hosted).iterator();
            throw new UnsupportedOperationException(m.getName());
        });
        IServer server = fake(IServer.class, (p, m, a) -> {
            switch (m.getName())
            {
            case "getID": return Integer.valueOf(77);
            case "properties": return props;
            case "getHostedServices": return services;
            default: throw new UnsupportedOperationException(m.getName());
            }
        });
        // These fakes ignore their arguments: any query returns this collection, and any get
        // returns the one server, so the fixed ID 77 need not match anything.
        IInfoObjects found = fake(IInfoObjects.class, (p, m, a) -> {
            if (m.getName().equals("get")) return server;
            throw new UnsupportedOperationException(m.getName());
        });
        IInternalInfoStore infoStore = fake(IInternalInfoStore.class, (p, m, a) -> {
            if (m.getName().equals("query")) return found;
            throw new UnsupportedOperationException(m.getName());
        });

        Properties registry = new Properties();
        try (InputStream in = PageServerAdminTest.class.getClassLoader()
                .getResourceAsStream("META-INF/CrystalEnterprise.Plugins/" + progID + ".properties"))
        {
            // If the registry resource is missing, getResourceAsStream returns null and
            // Properties.load throws NullPointerException.
            registry.load(in);
        }
        // The "factory" key names the factory class, which must have a no-argument constructor.
        IPluginFactory factory = (IPluginFactory) Class.forName(registry.getProperty("factory")).getDeclaredConstructor().newInstance();
        Object admin = factory.makePlugin("admin");
        ((IInternalAdminService) admin).initialize(progID.substring("CrystalEnterprise.".length()), null, "svc", server, infoStore);
        return admin;
    }

    @Test
    void readsTheRunningPageServerAndChangesItsSettings() throws Exception
    {
        ConfiguredService pageService = hosted("Ab3MmM3LsHlBpUBEcOKp7hI", "TempDir", "/data/pages",
            "MaxThreads", Integer.valueOf(4), "MaxIdleTimeSeconds", Integer.valueOf(1200));
        IPageServerAdmin admin = (IPageServerAdmin) adminOf("CrystalEnterprise.PageServerAdmin",
            metrics("PageServerAdmin", "Directory", "/data/pages", "MaxIdleTime", Integer.valueOf(20),
                "NumConnections", Integer.valueOf(3), "BytesTransfered", Integer.valueOf(5000)),
            pageService);

        // The "Update" getters read the hosted service's config, and the plain getters read the
        // metrics. Config MaxIdleTimeSeconds 1200 and metric MaxIdleTime 20 keep the two sources
        // apart.
        assertEquals("/data/pages", admin.getDirectoryUpdate());
        assertEquals(1200, admin.getMaxIdleTimeUpdate());
        assertEquals("/data/pages", admin.getDirectory());
        assertEquals(20, admin.getMaxIdleTime());
        assertEquals(3, admin.getConnections());
        assertEquals(5000, admin.getBytesTransferred());

        // The setter writes straight into the hosted service's config prop, so the
        // ConfiguredService built above sees 8 at once, without a commit.
        admin.setMaxThreadsUpdate(8);
        assertEquals(Integer.valueOf(8), pageService.getConfigProps().getProp("MaxThreads").getValue());
    }

    @Test
    void automaticDisconnectIsKeptAsItsOpposite() throws Exception
    {
        // The disconnect setting is stored negated: a config value of "true" reads as automatic
        // disconnect false, and setting it to true stores the string "false".
        ConfiguredService pageService = hosted("Ab3MmM3LsHlBpUBEcOKp7hI", "noAutomaticDBDisconnect", "true",
            "RefreshAlwaysHitsDb", "true");
        IPageServerAdmin admin = (IPageServerAdmin) adminOf("CrystalEnterprise.PageServerAdmin",
            metrics("PageServerAdmin", "noAutomaticDBDisconnect", Boolean.FALSE, "RefreshAlwaysHitsDb", "false"),
            pageService);

        assertFalse(admin.isAutomaticDBDisconnectUpdate());
        assertTrue(admin.isAutomaticDBDisconnect());
        admin.setAutomaticDBDisconnectUpdate(true);
        assertEquals("false", pageService.getConfigProps().getProp("noAutomaticDBDisconnect").getValue());
        assertTrue(admin.isAutomaticDBDisconnectUpdate());

        // RefreshAlwaysHitsDb is not negated: a config value of "true" reads as true, and the
        // metric "false" reads as false.
        assertTrue(admin.isRefreshAlwaysHitsDBUpdate());
        assertFalse(admin.isRefreshAlwaysHitsDB());
        admin.setRefreshAlwaysHitsDBUpdate(false);
        assertFalse(admin.isRefreshAlwaysHitsDBUpdate());
    }

    @Test
    void theFactoriesMakeOnlyAdminPlugins()
    {
        // Both factories reject the "desktop" kind with PluginNotFound.
        assertThrows(SDKException.PluginNotFound.class, () -> new PageServerAdminFactory().makePlugin("desktop"));
        assertThrows(SDKException.PluginNotFound.class, () -> new CacheServerAdminFactory().makePlugin("desktop"));
    }
}
