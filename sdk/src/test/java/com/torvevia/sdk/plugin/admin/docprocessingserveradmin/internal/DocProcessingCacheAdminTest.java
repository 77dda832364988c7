/*
 * Tests the cache admin against a hand-built server. The server's hosted services are fakes keyed
 * by number, and its metrics bag holds one nested bag of cache metrics. A fake repository hands
 * that same server back from every query. adminOf wires these together and calls initialize; the
 * tests then read staged config values from the chosen hosted service and live values from the
 * metrics. The three tests cover picking the cache service out of the hosted ones, a metric above
 * the int range, and a server hosting only the passed-over service.
 */
package com.torvevia.sdk.plugin.admin.docprocessingserveradmin.internal;

import com.dranetor.celib.properties.IDHelper;
import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.infostore.IInfoObjects;
import com.dranetor.sdk.occa.infostore.internal.IInternalInfoStore;
import com.dranetor.sdk.plugin.desktop.server.IServer;
import com.dranetor.sdk.properties.internal.PropertyIDs;
import com.dranetor.sdk.properties.internal.SDKPropertyBag;
import com.torvevia.sdk.plugin.desktop.common.IConfiguredService;
import com.torvevia.sdk.plugin.desktop.common.IConfiguredServices;
import com.torvevia.sdk.plugin.desktop.common.internal.ConfigProperties;
import com.torvevia.sdk.plugin.desktop.common.internal.ConfiguredService;
import org.junit.jupiter.api.Test;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;
import java.util.LinkedHashMap;
import java.util.Map;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

class DocProcessingCacheAdminTest
{
    /** One of the two hosted services the cache admin passes over. */
    private static final String SKIPPED_CUID = "AeQVheJwf41Bvnk6Ww1vbYs";

    /**
     * Builds a dynamic proxy of an interface that sends every call to the handler. The handlers
     * below throw UnsupportedOperationException for names they do not expect, so any call the
     * admin was not expected to make fails the test instead of quietly returning null.
     */
    private static <T> T fake(Class<T> type, InvocationHandler handler)
    {
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class[] { type }, handler));
    }

    /**
     * Makes a real ConfiguredService with the given CUID and two config properties. MaxThreads is
     * stored as an Integer and RefreshAlwaysHitsDb as a string. The first test expects "true" to
     * read back as isRefreshAlwaysHitsDBUpdate true.
     */
    private static ConfiguredService hosted(String cuid, int maxThreads, String refreshHitsDb) throws SDKException
    {
        ConfiguredService service = new ConfiguredService(new SDKPropertyBag(), new SDKPropertyBag());
        service.setCUID(cuid);
        ConfigProperties config = (ConfigProperties) service.getConfigProps();
        config.addProp("MaxThreads").setValue(Integer.valueOf(maxThreads));
        config.addProp("RefreshAlwaysHitsDb").setValue(refreshHitsDb);
        return service;
    }

    /** A server hosting the given services, whose metrics hold the cache service's. */
    private static IServer server(final Map<Integer, IConfiguredService> services)
    {
        // Metric values are stored as strings, and the tests expect them parsed: "8" comes back
        // from getMaxThreads as 8, and "5000000000" from getDriveSpaceUsed as a long.
        PropertyBag cacheMetrics = new PropertyBag();
        cacheMetrics.addItem(PropertyIDs.SI_NAME, "DocProcessingCacheAdmin", 0);
        cacheMetrics.addItem(IDHelper.nameToID("MaxThreads"), "8", 0);
        cacheMetrics.addItem(IDHelper.nameToID("NumConnections"), "3", 0);
        cacheMetrics.addItem(IDHelper.nameToID("DriveSpaceUsed"), "5000000000", 0);
        PropertyBag metrics = new PropertyBag();
        // The cache metrics sit one level down, under the SVC1 name inside the bag stored as
        // SI_METRICS.
        metrics.addPropertyBag(IDHelper.nameToID("SVC1"), cacheMetrics);
        final SDKPropertyBag props = new SDKPropertyBag();
        props.addPropertyBag(PropertyIDs.SI_METRICS, metrics);

        // Only the two lookups needed to walk the hosted services are answered. Because services
        // is a LinkedHashMap, its key order is insertion order, so in the first test the skipped
        // service is seen first.
        final IConfiguredServices hostedServices = fake(IConfiguredServices.class, (proxy, method, args) -> {
            switch (method.getName())
            {
            case "getConfiguredServiceIDs": return services.keySet();
            case "get": return services.get(args[0]);
            default: throw new UnsupportedOperationException(method.getName());
            }
        });
        return fake(IServer.class, (proxy, method, args) -> {
            switch (method.getName())
            {
            // The server reports ID 77, and every properties call returns the same props bag.
            case "getID": return Integer.valueOf(77);
            case "properties": return props;
            case "getHostedServices": return hostedServices;
            default: throw new UnsupportedOperationException(method.getName());
            }
        });
    }

    /**
     * Every query returns a one-element result whose get yields the given server, whatever query
     * text or index is passed.
     */
    private static IInternalInfoStore repositoryHolding(final IServer server)
    {
        final IInfoObjects objects = fake(IInfoObjects.class, (proxy, method, args) -> {
            if (method.getName().equals("get")) return server;
            if (method.getName().equals("size")) return Integer.valueOf(1);
            throw new UnsupportedOperationException(method.getName());
        });
        return fake(IInternalInfoStore.class, (proxy, method, args) -> {
            if (method.getName().equals("query")) return objects;
            throw new UnsupportedOperationException(method.getName());
        });
    }

    private static DocProcessingCacheAdmin adminOf(Map<Integer, IConfiguredService> services) throws SDKException
    {
        IServer server = server(services);
        DocProcessingCacheAdmin admin = new DocProcessingCacheAdmin();
        // initialize is given a null administrator, so only the server and repository fakes are
        // available to the admin.
        admin.initialize("cache", null, "svc", server, repositoryHolding(server));
        return admin;
    }

    @Test
    void administersTheCacheServiceTheServerHosts() throws Exception
    {
        Map<Integer, IConfiguredService> services = new LinkedHashMap<>();
        // Service 1 carries values (99, "false") that differ from the cache service's (4, "true"),
        // so picking the wrong service would show in the assertions below.
        services.put(1, hosted(SKIPPED_CUID, 99, "false"));
        services.put(2, hosted("AcacheServiceCUID", 4, "true"));

        DocProcessingCacheAdmin admin = adminOf(services);

        assertEquals(4, admin.getMaxThreadsUpdate());
        assertTrue(admin.isRefreshAlwaysHitsDBUpdate());
        // The setter writes through to service 2's own MaxThreads config property, as the next two
        // assertions check.
        admin.setMaxThreadsUpdate(6);
        assertEquals(6, admin.getMaxThreadsUpdate());
        assertEquals(6, services.get(2).getConfigProps().getProp("MaxThreads").getValue());

        // These live values come from the metrics bag (8 and 3), not from the hosted service's
        // MaxThreads of 4.
        assertEquals(8, admin.getMaxThreads());
        assertEquals(3, admin.getConnections());
    }

    @Test
    void theDriveSpaceUsedIsReadBeyondTheIntRange() throws Exception
    {
        Map<Integer, IConfiguredService> services = new LinkedHashMap<>();
        services.put(2, hosted("AcacheServiceCUID", 4, "true"));

        // 5000000000 exceeds Integer.MAX_VALUE (2147483647), so reading it through an int would
        // overflow; the assertion expects the full long.
        assertEquals(5000000000L, adminOf(services).getDriveSpaceUsed());
    }

    @Test
    void aServerHostingOnlyTheServicesItPassesOverHasNoCacheToAdminister() throws Exception
    {
        Map<Integer, IConfiguredService> services = new LinkedHashMap<>();
        services.put(1, hosted(SKIPPED_CUID, 99, "false"));

        // With no cache service among the hosted ones, building the admin is expected to throw
        // SDKException.Unexpected rather than return an admin.
        assertThrows(SDKException.Unexpected.class, () -> adminOf(services));
    }
}
