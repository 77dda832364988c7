/*
 * Checks AbstractServerAdmin as a plug-in admin uses it when it has no OCA admin. initialize
 * fetches the server object through an InfoStore query. initServiceAdmin then picks the service
 * bag under SI_METRICS whose SI_NAME matches, and the metrics are read from that bag. The server
 * and the InfoStore are dynamic proxies that answer only the calls listed and throw for any other,
 * so an unexpected call fails the test. Every query string is recorded so the exact query can be
 * checked.
 */
package com.dranetor.sdk.occa.enadmin.internal;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.dranetor.celib.properties.IDHelper;
import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.enadmin.IServerGeneralMetrics;
import com.dranetor.sdk.occa.infostore.IInfoObject;
import com.dranetor.sdk.occa.infostore.IInfoObjects;
import com.dranetor.sdk.occa.infostore.internal.IInternalInfoStore;
import com.dranetor.sdk.plugin.desktop.server.IServer;
import com.dranetor.sdk.properties.internal.PropertyIDs;
import com.dranetor.sdk.properties.internal.SDKPropertyBag;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.jupiter.api.Test;

class AdministratorTest
{
    /** A plug-in admin as the server admin plug-ins extend it. */
    static class FooAdmin extends AbstractServerAdmin
    {
        /**
         * Reads a metric of the chosen service by name. The next method does the same for a
         * string.
         */
        int clients() throws SDKException
        {
            return getIntMetric("FooClients");
        }

        String host() throws SDKException
        {
            return getStringMetric("FooHost");
        }
    }

    /**
     * Records each query string passed to the fake InfoStore, in call order.
     */
    private final List<String> queries = new ArrayList<String>();
    private IServerGeneralMetrics generalMetrics;

    /**
     * Makes a dynamic proxy of one interface whose calls all go to the given handler.
     */
    private static <T> T fake(Class<T> type, java.lang.reflect.InvocationHandler handler)
    {
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class[] { type }, handler));
    }

    /** The server object with SI_METRICS holding one bag per service, as the repository gives it. */
    private IServer server(final PropertyBag metrics)
    {
        // SI_METRICS holds the given bag, whose entries are the per-service bags.
        final SDKPropertyBag props = new SDKPropertyBag();
        props.addPropertyBag(PropertyIDs.SI_METRICS, metrics);
        return fake(IServer.class, (proxy, method, args) -> {
            switch (method.getName())
            {
            // The ID 77 must appear in the query that fetches the server object.
            case "getID": return Integer.valueOf(77);
            case "properties": return props;
            // Returns whatever the test has set in generalMetrics, which is null unless a test
            // sets it first.
            case "getServerGeneralAdmin": return generalMetrics;
            default: throw new UnsupportedOperationException(method.getName());
            }
        });
    }

    /**
     * Accepts only queries with a String as the first argument. Each returns a collection of size
     * one whose get yields the given object.
     */
    private IInternalInfoStore infoStore(final IInfoObject result)
    {
        final IInfoObjects objects = fake(IInfoObjects.class, (proxy, method, args) -> {
            if (method.getName().equals("get")) return result;
            if (method.getName().equals("size")) return Integer.valueOf(1);
            throw new UnsupportedOperationException(method.getName());
        });
        return fake(IInternalInfoStore.class, (proxy, method, args) -> {
            if (method.getName().equals("query") && args[0] instanceof String)
            {
                queries.add((String) args[0]);
                return objects;
            }
            throw new UnsupportedOperationException(method.getName());
        });
    }

    /**
     * Reads its arguments as name and value pairs, each name turned into a property ID. SI_NAME
     * holds the service's name. An odd count of extras throws on the missing value.
     */
    private static PropertyBag serviceMetrics(String name, Object... nameValues)
    {
        PropertyBag bag = new PropertyBag();
        bag.addItem(PropertyIDs.SI_NAME, name, 0);
        for (int i = 0; i < nameValues.length; i += 2)
        {
            bag.addItem(IDHelper.nameToID((String) nameValues[i]), nameValues[i + 1], 0);
        }
        return bag;
    }

    /**
     * The InfoStore returns the same server object, and FooAdmin is the SI_NAME that
     * initServiceAdmin looks for.
     */
    private FooAdmin adminOn(PropertyBag metrics) throws SDKException
    {
        IServer server = server(metrics);
        FooAdmin admin = new FooAdmin();
        admin.initialize("foo", null, "svc", server, infoStore(server));
        admin.initServiceAdmin("FooAdmin");
        return admin;
    }

    @Test
    void metricsOfTheServiceComeFromTheServersMetricsWithoutAnOcaAdmin() throws Exception
    {
        PropertyBag metrics = new PropertyBag();
        // OtherAdmin also has FooClients, with 1. A reading of 1 would show that the wrong service
        // bag was used.
        metrics.addPropertyBag(IDHelper.nameToID("SVC1"), serviceMetrics("OtherAdmin", "FooClients", Integer.valueOf(1)));
        metrics.addPropertyBag(IDHelper.nameToID("SVC2"), serviceMetrics("FooAdmin", "FooClients", Integer.valueOf(12), "FooHost", "boxA"));

        FooAdmin admin = adminOn(metrics);

        // The 12 comes from the SVC2 bag, whose SI_NAME is FooAdmin.
        assertEquals(12, admin.clients());
        assertEquals("boxA", admin.host());
        // Exactly one query was made, for the server's SI_METRICS, with ID 77 from getID.
        assertEquals(Collections.singletonList("select SI_METRICS from CI_SYSTEMOBJS where SI_KIND = 'Server' and SI_ID = 77"), queries);
    }

    @Test
    void serviceNamesAreThoseListedInTheServersMetrics() throws Exception
    {
        PropertyBag metrics = new PropertyBag();
        metrics.addPropertyBag(IDHelper.nameToID("SVC1"), serviceMetrics("OtherAdmin"));
        metrics.addPropertyBag(IDHelper.nameToID("SVC2"), serviceMetrics("FooAdmin"));
        // SI_TOTAL is a plain item, not a service bag, so it must not appear among the names.
        metrics.addItem(IDHelper.nameToID("SI_TOTAL"), Integer.valueOf(2), 0);

        FooAdmin admin = adminOn(metrics);

        String[] names = admin.getServiceAdminNames();
        // The names are sorted first because their order is not fixed.
        java.util.Arrays.sort(names);
        assertArrayEquals(new String[] { "FooAdmin", "OtherAdmin" }, names);
    }

    @Test
    void initializeWithoutAdminOrInfoStoreFails()
    {
        FooAdmin admin = new FooAdmin();
        // A null InfoStore and no OCA admin leave initialize no way to read metrics, so it throws.
        assertThrows(SDKException.class, () -> admin.initialize("foo", null, "svc", server(new PropertyBag()), null));
    }

    @Test
    void generalMetricsAreThoseOfTheServerObject() throws Exception
    {
        // Every call on this fake returns null. Only its identity matters here.
        generalMetrics = fake(IServerGeneralMetrics.class, (proxy, method, args) -> null);
        FooAdmin admin = adminOn(new PropertyBag());
        // getServerGeneralAdmin returns the server's own object, not a copy.
        assertSame(generalMetrics, admin.getServerGeneralAdmin());
    }
}
