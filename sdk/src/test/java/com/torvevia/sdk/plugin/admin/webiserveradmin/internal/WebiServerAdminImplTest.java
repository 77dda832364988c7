/*
 * Tests the WebiServerAdmin plug-in through its registered factory. A fake OCAServiceAdmin answers
 * parameter and metric calls from two maps, wrapping the values in CORBA Any objects, and records
 * whatever setNVParams sends into the sent map. adminOf loads the plug-in's registry file, builds
 * the factory it names, makes the admin plug-in and initializes it with a fake administrator that
 * returns that service. The tests check that settings stay staged until commit, that metrics are
 * read back, and that the factory makes nothing but the admin plug-in.
 */
package com.torvevia.sdk.plugin.admin.webiserveradmin.internal;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.enterprise.ocaframework.AnyObject;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAa.OCAAdministrator;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAa.OCAServiceAdmin;
import com.dranetor.enterprise.ocaframework.idl.OCA.property;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.enadmin.internal.IInternalAdminService;
import com.dranetor.sdk.occa.infostore.IInfoObjects;
import com.dranetor.sdk.occa.infostore.internal.IInternalInfoStore;
import com.dranetor.sdk.occa.pluginmgr.IPluginFactory;
import com.dranetor.sdk.plugin.desktop.server.IServer;
import com.dranetor.sdk.properties.internal.PropertyIDs;
import com.dranetor.sdk.properties.internal.SDKPropertyBag;
import com.dranetor.thirdparty.org.omg.CORBA.Any;
import com.dranetor.thirdparty.org.omg.CORBA.ORB;
import com.torvevia.sdk.plugin.admin.webiserveradmin.IWebiServerAdmin;

import java.io.InputStream;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import org.junit.jupiter.api.Test;

class WebiServerAdminImplTest
{
    /**
     * The ORB is used here only to create Any values.
     */
    private static final ORB ORB_ = ORB.init();

    /** What the server was sent by setNVParams. */
    private final Map<String, Object> sent = new HashMap<String, Object>();

    private static <T> T fake(Class<T> type, InvocationHandler handler)
    {
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class[] { type }, handler));
    }

    /**
     * A Boolean becomes a CORBA boolean and anything else is cast to Integer and stored as a CORBA
     * long. So params and metrics may hold only Boolean or Integer values: another type fails the
     * cast, and null (a name missing from the map) throws NullPointerException at intValue.
     */
    private static Any any(Object value)
    {
        Any a = ORB_.create_any();
        if (value instanceof Boolean)
            a.insert_boolean(((Boolean) value).booleanValue());
        else
            a.insert_long(((Integer) value).intValue());
        return a;
    }

    /** The server admin as the server object reaches it, holding these parameters and metrics. */
    private IWebiServerAdmin adminOf(Map<String, Object> params, Map<String, Object> metrics) throws Exception
    {
        OCAServiceAdmin service = fake(OCAServiceAdmin.class, (p, m, a) -> {
            switch (m.getName())
            {
            // The available parameters are the keys of params, in HashMap order.
            case "getAvailableParameters": return params.keySet().toArray(new String[0]);
            case "getNVParams":
                // Each requested name is answered, in the order asked, with a property built from
                // params; a name missing from params reaches any with null and throws.
                String[] names = (String[]) a[0];
                property[] result = new property[names.length];
                for (int i = 0; i < names.length; i++)
                    result[i] = new property(names[i], any(params.get(names[i])), 0);
                return result;
            case "setNVParams":
                // Each sent Any is unwrapped into a Java object through AnyObject, so the
                // assertions can compare Integer and Boolean values.
                for (property prop : (property[]) a[0])
                    sent.put(prop.name, new AnyObject(prop.value).getValue());
                return null;
            case "getMetric": return any(metrics.get(a[0]));
            default: throw new UnsupportedOperationException(m.getName());
            }
        });
        // The server's SI_METRICS bag is left empty, so the metric values asserted below can only
        // come from getMetric on the service fake.
        SDKPropertyBag props = new SDKPropertyBag();
        props.addPropertyBag(PropertyIDs.SI_METRICS, new PropertyBag());
        IServer server = fake(IServer.class, (p, m, a) -> {
            if (m.getName().equals("getID")) return Integer.valueOf(33);
            if (m.getName().equals("properties")) return props;
            throw new UnsupportedOperationException(m.getName());
        });
        // The repository and its result answer any call with the next object down, so any query
        // resolves to this server.
        IInfoObjects found = fake(IInfoObjects.class, (p, m, a) -> server);
        IInternalInfoStore infoStore = fake(IInternalInfoStore.class, (p, m, a) -> found);
        // Only getServiceAdmin("WebiServerAdmin") is answered; that name matches the first
        // argument passed to initialize below.
        OCAAdministrator administrator = fake(OCAAdministrator.class, (p, m, a) -> {
            if (m.getName().equals("getServiceAdmin") && "WebiServerAdmin".equals(a[0])) return service;
            throw new UnsupportedOperationException(m.getName());
        });

        // Reads the plug-in's registry entry and builds whatever class its factory key names, so
        // the registration is exercised too. If the resource were missing, the stream would be
        // null and load would throw.
        Properties registry = new Properties();
        try (InputStream in = WebiServerAdminImplTest.class.getClassLoader()
                .getResourceAsStream("META-INF/CrystalEnterprise.Plugins/CrystalEnterprise.WebiServerAdmin.properties"))
        {
            registry.load(in);
        }
        IPluginFactory factory = (IPluginFactory) Class.forName(registry.getProperty("factory")).getDeclaredConstructor().newInstance();
        // "admin" is the only kind this factory makes, as the last test checks.
        Object admin = factory.makePlugin("admin");
        ((IInternalAdminService) admin).initialize("WebiServerAdmin", administrator, "svc", server, infoStore);
        return (IWebiServerAdmin) admin;
    }

    @Test
    void stagesTheServersSettingsUntilCommitAndReadsWhatItReports() throws Exception
    {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("MaxConnections", Integer.valueOf(50));
        params.put("DocExpressEnable", Boolean.TRUE);
        params.put("ListOfValuesBatchSize", Integer.valueOf(1000));
        params.put("WIDMaxCacheSize", Integer.valueOf(200));
        Map<String, Object> metrics = new HashMap<String, Object>();
        metrics.put("MaxConnections", Integer.valueOf(50));
        metrics.put("DocExpressEnable", Boolean.TRUE);
        metrics.put("numConnections", Integer.valueOf(8));
        metrics.put("totalRequests", Integer.valueOf(1234));
        IWebiServerAdmin admin = adminOf(params, metrics);

        // Before any set, the staged getters mirror params and the live getters mirror metrics;
        // getMaxDocCacheSizeUpdate reads WIDMaxCacheSize (200).
        assertEquals(50, admin.getMaxConnectionsUpdate());
        assertTrue(admin.isDocExpressEnabledUpdate());
        assertEquals(1000, admin.getListOfValuesBatchSizeUpdate());
        assertEquals(200, admin.getMaxDocCacheSizeUpdate());
        assertEquals(50, admin.getMaxConnections());
        assertTrue(admin.isDocExpressEnabled());
        assertEquals(8, admin.getConnectionCount());
        assertEquals(1234, admin.getTotalRequests());

        // ListOfValuesBatchSize is left alone, so only three settings are staged here.
        admin.setMaxConnectionsUpdate(75);
        admin.setDocExpressEnabledUpdate(false);
        admin.setMaxDocCacheSizeUpdate(300);
        // staged values read back at once, but the server sees them only on commit
        assertEquals(75, admin.getMaxConnectionsUpdate());
        assertFalse(admin.isDocExpressEnabledUpdate());
        assertEquals(50, admin.getMaxConnections());
        assertNull(sent.get("MaxConnections"));
        // commit pushes the staged values through setNVParams: MaxConnections arrives as 75,
        // DocExpressEnable as Boolean.FALSE and WIDMaxCacheSize as 300.
        admin.commit();
        assertEquals(Integer.valueOf(75), sent.get("MaxConnections"));
        assertEquals(Boolean.FALSE, sent.get("DocExpressEnable"));
        assertEquals(Integer.valueOf(300), sent.get("WIDMaxCacheSize"));
    }

    @Test
    void onlyTheAdminPluginIsMade()
    {
        // The factory is built directly here rather than through the registry, and asking it for
        // the desktop kind throws PluginNotFound.
        assertThrows(SDKException.PluginNotFound.class, () -> new WebiServerAdminFactory().makePlugin("desktop"));
    }
}
