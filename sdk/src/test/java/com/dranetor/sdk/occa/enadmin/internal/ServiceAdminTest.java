/*
 * Checks ServiceAdmin with no OCA service admin, using dynamic proxies that answer only the calls
 * each test needs. getServiceConfigProperties gives the configuration of the server's hosted
 * service when its CUID matches. Otherwise it queries the InfoStore for the service object and
 * gives that object's own configuration. It returns null when the service object is not found. The
 * setting getters and setters read and write through IConfigProperty objects. commit saves a
 * service object whose settings have changed. With no admin, metrics come from the PropertyBag
 * given to the constructor.
 */
package com.dranetor.sdk.occa.enadmin.internal;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dranetor.celib.properties.IDHelper;
import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.sdk.occa.infostore.IInfoObjects;
import com.dranetor.sdk.occa.infostore.internal.IInternalInfoStore;
import com.dranetor.sdk.plugin.desktop.server.IServer;
import com.torvevia.sdk.plugin.desktop.common.IConfigProperty;
import com.torvevia.sdk.plugin.desktop.common.IConfiguredService;
import com.torvevia.sdk.plugin.desktop.common.IConfiguredServices;
import com.torvevia.sdk.plugin.desktop.common.IServiceConfigProperties;
import com.torvevia.sdk.plugin.desktop.service.IService;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

class ServiceAdminTest
{
    /**
     * Records each InfoStore query string, in call order.
     */
    private final List<String> queries = new ArrayList<String>();

    /**
     * Makes a dynamic proxy of one interface whose calls all go to the given handler.
     */
    private static <T> T fake(Class<T> type, InvocationHandler handler)
    {
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class[] { type }, handler));
    }

    /** A service configuration holding named settings, as a server's hosted service carries it. */
    private static IServiceConfigProperties config(final Map<String, Object> values)
    {
        // getProp returns a setting only for a name that is already in the map, otherwise null.
        // addProp adds the name with a null value and returns its setting.
        return fake(IServiceConfigProperties.class, (proxy, method, args) -> {
            switch (method.getName())
            {
            case "getProp":
                return values.containsKey(args[0]) ? setting((String) args[0], values) : null;
            case "addProp":
                values.put((String) args[0], null);
                return setting((String) args[0], values);
            default:
                throw new UnsupportedOperationException(method.getName());
            }
        });
    }

    /**
     * Each setting reads and writes the shared map live, so a write shows at once in the test's
     * map.
     */
    private static IConfigProperty setting(final String name, final Map<String, Object> values)
    {
        return fake(IConfigProperty.class, (proxy, method, args) -> {
            switch (method.getName())
            {
            case "getValue": return values.get(name);
            case "setValue": values.put(name, args[0]); return null;
            default: throw new UnsupportedOperationException(method.getName());
            }
        });
    }

    /**
     * The server hosts exactly one service, with the given CUID and configuration, and reports
     * itself as not dirty.
     */
    private static IServer server(final String hostedCuid, final IServiceConfigProperties hostedConfig)
    {
        final IConfiguredService hosted = fake(IConfiguredService.class, (proxy, method, args) -> {
            switch (method.getName())
            {
            case "getCUID": return hostedCuid;
            case "getConfigProps": return hostedConfig;
            default: throw new UnsupportedOperationException(method.getName());
            }
        });
        final IConfiguredServices services = fake(IConfiguredServices.class, (proxy, method, args) -> {
            // Each call returns a new iterator, so the hosted services can be walked more than
            // once.
            if (method.getName().equals("iterator")) return Collections.singletonList(hosted).iterator();
            throw new UnsupportedOperationException(method.getName());
        });
        return fake(IServer.class, (proxy, method, args) -> {
            if (method.getName().equals("getHostedServices")) return services;
            if (method.getName().equals("isDirty")) return Boolean.FALSE;
            // Any other call on the server throws, so the test fails if ServiceAdmin asks for
            // more.
            throw new UnsupportedOperationException(method.getName());
        });
    }

    /**
     * Every query gets the same result. It is empty when found is null, and otherwise its get
     * returns found.
     */
    private IInternalInfoStore infoStore(final Object found)
    {
        final IInfoObjects objects = fake(IInfoObjects.class, (proxy, method, args) -> {
            switch (method.getName())
            {
            case "isEmpty": return Boolean.valueOf(found == null);
            case "get": return found;
            default: throw new UnsupportedOperationException(method.getName());
            }
        });
        return fake(IInternalInfoStore.class, (proxy, method, args) -> {
            if (method.getName().equals("query"))
            {
                queries.add((String) args[0]);
                return objects;
            }
            throw new UnsupportedOperationException(method.getName());
        });
    }

    @Test
    void aServerAdminReadsAndChangesASettingOfTheHostedService() throws Exception
    {
        Map<String, Object> values = new HashMap<String, Object>();
        values.put("TempDir", "/tmp/cache");
        values.put("RefreshAlwaysHitsDb", "true");
        IServiceConfigProperties hostedConfig = config(values);
        // The null admin makes ServiceAdmin work from the server object and the InfoStore.
        ServiceAdmin admin = new ServiceAdmin(null, new PropertyBag());

        // The CUID matches the hosted service, so no InfoStore is needed.
        IServiceConfigProperties props = admin.getServiceConfigProperties(server("AeQVheJwf41Bvnk6Ww1vbYs", hostedConfig), "AeQVheJwf41Bvnk6Ww1vbYs");

        // The hosted configuration itself is returned, so changes reach the server object.
        assertSame(hostedConfig, props);
        assertEquals("/tmp/cache", admin.getServerProperty("TempDir", props));
        // The string "true" reads as true.
        assertTrue(admin.getBoolProp("RefreshAlwaysHitsDb", props));
        admin.setServerProperty("TempDir", "/var/cache", props);
        // The write went through the setting into the hosted configuration's map.
        assertEquals("/var/cache", values.get("TempDir"));
    }

    @Test
    void aServiceTheServerDoesNotHostGivesTheServiceObjectsOwnSettings() throws Exception
    {
        final IServiceConfigProperties own = config(new HashMap<String, Object>());
        IService service = fake(IService.class, (proxy, method, args) -> {
            if (method.getName().equals("getConfigProps")) return own;
            throw new UnsupportedOperationException(method.getName());
        });
        ServiceAdmin admin = new ServiceAdmin(null, new PropertyBag());
        // The InfoStore finds this service object for any query.
        admin.setInfoStore(infoStore(service));

        // The hosted CUID differs, so ServiceAdmin falls back to one InfoStore query for the CUID
        // asked.
        IServiceConfigProperties props = admin.getServiceConfigProperties(server("OtherCuid", config(new HashMap<String, Object>())), "Svc'Cuid");

        assertSame(own, props);
        assertEquals(1, queries.size());
        // The query reads the service object from CI_SYSTEMOBJECTS by SI_CUID.
        assertTrue(queries.get(0).startsWith("SELECT * FROM CI_SYSTEMOBJECTS WHERE "), queries.get(0));
        // the CUID is quoted by the query builder, so its quote cannot end the literal
        assertTrue(queries.get(0).contains("SI_CUID = 'Svc''Cuid'"), queries.get(0));
    }

    @Test
    void aChangedSettingOfAServiceTheServerDoesNotHostIsSavedWithTheServiceOnCommit() throws Exception
    {
        final Map<String, Object> values = new HashMap<String, Object>();
        final List<String> saved = new ArrayList<String>();
        // Each getConfigProps call makes a new configuration over the same map. The service counts
        // as dirty once the map has any entry, and save records the TempDir value it holds.
        IService service = fake(IService.class, (proxy, method, args) -> {
            switch (method.getName())
            {
            case "getConfigProps": return config(values);
            case "isDirty": return Boolean.valueOf(!values.isEmpty());
            case "save": saved.add(String.valueOf(values.get("TempDir"))); return null;
            default: throw new UnsupportedOperationException(method.getName());
            }
        });
        ServiceAdmin admin = new ServiceAdmin(null, new PropertyBag());
        admin.setInfoStore(infoStore(service));

        // The hosted configuration is null, but the CUID does not match, so the hosted service's
        // configuration is never read.
        IServiceConfigProperties props = admin.getServiceConfigProperties(server("OtherCuid", null), "SvcCuid");
        // TempDir is absent, so it is added and then set, which leaves the service dirty.
        admin.setServerProperty("TempDir", "/var/cache", props);
        admin.commit();

        // commit saved the service exactly once, and with the new value.
        assertEquals(List.of("/var/cache"), saved);
    }

    @Test
    void noServiceObjectGivesNull() throws Exception
    {
        ServiceAdmin admin = new ServiceAdmin(null, new PropertyBag());
        // The InfoStore finds nothing for any query.
        admin.setInfoStore(infoStore(null));

        assertNull(admin.getServiceObject("Missing"));
        // No service object means no configuration, so the result is null.
        assertNull(admin.getServiceConfigProperties(server("OtherCuid", null), "Missing"));
    }

    @Test
    void settingsMissingOrOfOtherTypesReadAsUnsetOrFalse() throws Exception
    {
        Map<String, Object> values = new HashMap<String, Object>();
        values.put("Flag", Boolean.TRUE);
        values.put("Word", "yes");
        values.put("Count", Integer.valueOf(7));
        IServiceConfigProperties props = config(values);
        ServiceAdmin admin = new ServiceAdmin(null, new PropertyBag());

        // Boolean.TRUE reads as true, while "yes" and a missing setting both read as false.
        assertTrue(admin.getBoolProp("Flag", props));
        assertFalse(admin.getBoolProp("Word", props));
        assertFalse(admin.getBoolProp("Absent", props));
        assertNull(admin.getServerProperty("Absent", props));
        // An Integer reads as its value, and a missing setting reads as 0.
        assertEquals(7, admin.getIntProp("Count", props));
        assertEquals(0, admin.getIntProp("Absent", props));

        // A setting that does not exist is first added through addProp, then given its value.
        admin.setServerProperty("NewSetting", "on", props);
        assertEquals("on", values.get("NewSetting"));
    }

    @Test
    void withoutAServiceAdminMetricsComeFromTheMetricsBag() throws Exception
    {
        PropertyBag metrics = new PropertyBag();
        metrics.setProperty(IDHelper.nameToID("SAT_CLIENTS"), Integer.valueOf(3));
        // With no admin and a metrics bag, metric names are turned into property IDs and looked up
        // in that bag.
        ServiceAdmin admin = new ServiceAdmin(null, metrics);

        assertEquals(3, admin.getIntMetric("SAT_CLIENTS"));
        assertNull(admin.getMetric("SAT_ABSENT"));
        // A missing metric is null through getMetric and 0 through getIntMetric.
        assertEquals(0, admin.getIntMetric("SAT_ABSENT"));
        // getMetrics answers in the order asked and leaves null for a missing metric.
        assertArrayEquals(new Object[] { Integer.valueOf(3), null }, admin.getMetrics(new String[] { "SAT_CLIENTS", "SAT_ABSENT" }));
    }
}
