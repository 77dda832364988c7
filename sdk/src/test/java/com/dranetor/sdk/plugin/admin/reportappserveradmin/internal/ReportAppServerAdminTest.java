/*
 * Checks that the report application server admin plugin reads its settings and counts from the
 * server and writes changes back on commit. adminOf loads the plugin factory named in the plugin's
 * registry resource, makes the "admin" plugin and initializes it against proxies for the server,
 * info store and administrator. The administrator proxy hands out the service admin built by
 * serviceAdmin. That service admin answers parameter and metric calls from two maps and records
 * every setNVParams call into the shared sent map, which each test inspects after commit.
 */
package com.dranetor.sdk.plugin.admin.reportappserveradmin.internal;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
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
import com.dranetor.sdk.plugin.admin.reportappserveradmin.IReportAppServerAdmin;
import com.dranetor.sdk.plugin.desktop.server.IServer;
import com.dranetor.sdk.properties.internal.PropertyIDs;
import com.dranetor.sdk.properties.internal.SDKPropertyBag;
import com.dranetor.thirdparty.org.omg.CORBA.Any;
import com.dranetor.thirdparty.org.omg.CORBA.ORB;

import java.io.InputStream;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import org.junit.jupiter.api.Test;

class ReportAppServerAdminTest
{
    /**
     * One ORB for every test, used only to create the Any values the service admin returns.
     */
    private static final ORB ORB_ = ORB.init();

    /** What the server was sent by setNVParams. */
    private final Map<String, Object> sent = new HashMap<String, Object>();

    /**
     * Creates a java.lang.reflect.Proxy implementing only type and routes every call to handler; a
     * handler that throws UnsupportedOperationException for unknown methods makes any unplanned
     * call by the plugin fail the test.
     */
    private static <T> T fake(Class<T> type, InvocationHandler handler)
    {
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class[] { type }, handler));
    }

    /**
     * Booleans go in with insert_boolean and everything else is cast to Integer and inserted as a
     * long. A null value, such as a name missing from the maps, reaches intValue() and throws
     * NullPointerException.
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

    /** The report application server's service admin, holding these parameters and metrics. */
    private OCAServiceAdmin serviceAdmin(Map<String, Object> params, Map<String, Object> metrics)
    {
        // The handler arguments are the proxy, the Method and the argument array, so a[0] is the
        // first argument of the call.
        return fake(OCAServiceAdmin.class, (p, m, a) -> {
            switch (m.getName())
            {
            // Every key of params is offered as available, whichever test set it up.
            case "getAvailableParameters": return params.keySet().toArray(new String[0]);
            case "getNVParams":
                // The plugin passes the names it wants, and the reply keeps the same order, one
                // property per name, each with its value wrapped by any.
                String[] names = (String[]) a[0];
                property[] result = new property[names.length];
                for (int i = 0; i < names.length; i++)
                    result[i] = new property(names[i], any(params.get(names[i])), 0);
                return result;
            case "setNVParams":
                for (property prop : (property[]) a[0])
                    sent.put(prop.name, new AnyObject(prop.value).getValue());
                return null;
            case "getMetric":
                // The metric name passed by the plugin is looked up directly; asking for a metric
                // the test did not put makes any throw.
                return any(metrics.get(a[0]));
            default: throw new UnsupportedOperationException(m.getName());
            }
        });
    }

    private IReportAppServerAdmin adminOf(OCAServiceAdmin service) throws Exception
    {
        SDKPropertyBag props = new SDKPropertyBag();
        // The server's property bag carries an empty bag under SI_METRICS, and the server proxy
        // returns this bag from properties().
        props.addPropertyBag(PropertyIDs.SI_METRICS, new PropertyBag());
        // The server answers only getID (91) and properties; the info store's query returns a
        // result whose get returns this server.
        IServer server = fake(IServer.class, (p, m, a) -> {
            if (m.getName().equals("getID")) return Integer.valueOf(91);
            if (m.getName().equals("properties")) return props;
            throw new UnsupportedOperationException(m.getName());
        });
        IInfoObjects found = fake(IInfoObjects.class, (p, m, a) -> {
            if (m.getName().equals("get")) return server;
            throw new UnsupportedOperationException(m.getName());
        });
        IInternalInfoStore infoStore = fake(IInternalInfoStore.class, (p, m, a) -> {
            if (m.getName().equals("query")) return found;
            throw new UnsupportedOperationException(m.getName());
        });
        // The service admin is handed out only when asked for by the name "ReportAppServerAdmin",
        // the same name passed to initialize below.
        OCAAdministrator administrator = fake(OCAAdministrator.class, (p, m, a) -> {
            if (m.getName().equals("getServiceAdmin") && "ReportAppServerAdmin".equals(a[0])) return service;
            throw new UnsupportedOperationException(m.getName());
        });

        // The factory class comes from the "factory" key of the plugin's registry resource on the
        // test classpath. If the resource is absent, in is null and Properties.load throws
        // NullPointerException.
        Properties registry = new Properties();
        try (InputStream in = ReportAppServerAdminTest.class.getClassLoader()
                .getResourceAsStream("META-INF/CrystalEnterprise.Plugins/CrystalEnterprise.ReportAppServerAdmin.properties"))
        {
            registry.load(in);
        }
        // Reflection requires the factory to have an accessible no-argument constructor.
        IPluginFactory factory = (IPluginFactory) Class.forName(registry.getProperty("factory")).getDeclaredConstructor().newInstance();
        // "admin" is the plugin kind requested here; the last test shows that "desktop" is
        // refused.
        Object admin = factory.makePlugin("admin");
        ((IInternalAdminService) admin).initialize("ReportAppServerAdmin", administrator, "svc", server, infoStore);
        return (IReportAppServerAdmin) admin;
    }

    @Test
    void readsTheServersSettingsAndCountsAndCommitsChanges() throws Exception
    {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("dbse_maxrecords", Integer.valueOf(20000));
        params.put("srvr_userinactivitytimeout", Integer.valueOf(20));
        params.put("dbse_asyncsql", Boolean.TRUE);
        Map<String, Object> metrics = new HashMap<String, Object>();
        metrics.put("metric_currentdoccount", Integer.valueOf(3));
        metrics.put("metric_totalagentthreadcount", Integer.valueOf(11));
        // Values are 20000 records, a 20-minute timeout, async SQL on, 3 current documents and 11
        // agent threads, and the assertions below read back exactly these.
        IReportAppServerAdmin admin = adminOf(serviceAdmin(params, metrics));

        assertEquals(20000, admin.getMaxNumOfRecords());
        assertEquals(20, admin.getAgentTimeoutMins());
        assertTrue(admin.isEnableAsyncQuery());
        assertEquals(3, admin.getCurrentDocumentCount());
        assertEquals(11, admin.getTotalAgentCount());

        admin.setMaxNumOfRecords(500);
        admin.setEnableAsyncQuery(false);
        // The getter already returns 500 before commit, so setters change the plugin's own copy
        // and nothing reaches the server until commit.
        assertEquals(500, admin.getMaxNumOfRecords());
        // commit sends the changed values through setNVParams, where the proxy decodes them into
        // sent.
        admin.commit();
        assertEquals(Integer.valueOf(500), sent.get("dbse_maxrecords"));
        assertEquals(Boolean.FALSE, sent.get("dbse_asyncsql"));
    }

    @Test
    void automaticDisconnectIsKeptAsItsOpposite() throws Exception
    {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("dbse_noautodisconnect", Boolean.TRUE);
        IReportAppServerAdmin admin = adminOf(serviceAdmin(params, new HashMap<String, Object>()));

        // The server stores the negated flag, so dbse_noautodisconnect = TRUE reads as automatic
        // disconnect off, and setting it to true commits FALSE.
        assertFalse(admin.isAutoDBDisconnect());
        admin.setAutoDBDisconnect(true);
        assertTrue(admin.isAutoDBDisconnect());
        admin.commit();
        assertEquals(Boolean.FALSE, sent.get("dbse_noautodisconnect"));
    }

    @Test
    void onlyTheAdminPluginIsMade()
    {
        // Asking the factory for the "desktop" kind throws PluginNotFound instead of returning a
        // plugin.
        assertThrows(SDKException.PluginNotFound.class, () -> new ReportAppServerAdminFactory().makePlugin("desktop"));
    }
}
