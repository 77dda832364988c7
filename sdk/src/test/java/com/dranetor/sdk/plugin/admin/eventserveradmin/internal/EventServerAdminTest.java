/*
 * Tests the event server admin, built by the factory its registry entry names and initialized with
 * a fake server. The server lists hosted services and publishes metrics under SI_METRICS. The
 * poll-time getter and setter act on the hosted service whose CUID is EVENT_SERVICE, and another
 * service with a different poll time is hosted to show it stays unchanged. Hostname and event
 * count come from the metrics, and commit runs against a server that reports no changes.
 */
package com.dranetor.sdk.plugin.admin.eventserveradmin.internal;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.dranetor.celib.properties.IDHelper;
import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.enadmin.internal.IInternalAdminService;
import com.dranetor.sdk.occa.infostore.IInfoObjects;
import com.dranetor.sdk.occa.infostore.internal.IInternalInfoStore;
import com.dranetor.sdk.occa.pluginmgr.IPluginFactory;
import com.dranetor.sdk.plugin.admin.eventserveradmin.IEventServerAdmin;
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

class EventServerAdminTest
{
    /**
     * The CUID of the hosted service whose poll time the admin reads and changes, used here as an
     * opaque string.
     */
    private static final String EVENT_SERVICE = "AeHmqb_AamJEosXkA.8.hOY";

    private static <T> T fake(Class<T> type, InvocationHandler handler)
    {
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class[] { type }, handler));
    }

    /**
     * Builds a hosted service of that CUID whose only setting is FilePollTime.
     */
    private static ConfiguredService hosted(String cuid, int pollTime) throws SDKException
    {
        ConfiguredService service = new ConfiguredService(new SDKPropertyBag(), new SDKPropertyBag());
        service.setCUID(cuid);
        service.getConfigProps().addProp("FilePollTime").setValue(Integer.valueOf(pollTime));
        return service;
    }

    /** The event server admin as the server object makes it from its registry entry. */
    private static IEventServerAdmin adminOf(PropertyBag eventMetrics, ConfiguredService... hosted) throws Exception
    {
        // Names the caller's metric bag and nests it under "SVC1" in SI_METRICS.
        eventMetrics.addItem(PropertyIDs.SI_NAME, "EventServerAdmin", 0);
        PropertyBag metrics = new PropertyBag();
        metrics.addPropertyBag(IDHelper.nameToID("SVC1"), eventMetrics);
        final SDKPropertyBag props = new SDKPropertyBag();
        props.addPropertyBag(PropertyIDs.SI_METRICS, metrics);
        // Each iterator call starts a fresh pass over the hosted services, in the order given.
        final IConfiguredServices services = fake(IConfiguredServices.class, (p, m, a) -> {
            if (m.getName().equals("iterator")) return Arrays.asList(hosted).iterator();
            throw new UnsupportedOperationException(m.getName());
        });
        final IServer server = fake(IServer.class, (p, m, a) -> {
            switch (m.getName())
            {
            case "getID": return Integer.valueOf(77);
            case "properties": return props;
            case "getHostedServices": return services;
            // isDirty answers false, and save is not handled, so commit passes only if it does not
            // save a server that reports no changes.
            case "isDirty": return Boolean.FALSE;
            default: throw new UnsupportedOperationException(m.getName());
            }
        });
        final IInfoObjects found = fake(IInfoObjects.class, (p, m, a) -> server);
        IInternalInfoStore infoStore = fake(IInternalInfoStore.class, (p, m, a) -> found);

        Properties registry = new Properties();
        try (InputStream in = EventServerAdminTest.class.getClassLoader()
                .getResourceAsStream("META-INF/CrystalEnterprise.Plugins/CrystalEnterprise.EventServerAdmin.properties"))
        {
            registry.load(in);
        }
        IPluginFactory factory = (IPluginFactory) Class.forName(registry.getProperty("factory")).getDeclaredConstructor().newInstance();
        Object admin = factory.makePlugin("admin");
        ((IInternalAdminService) admin).initialize("EventServerAdmin", null, "svc", server, infoStore);
        return (IEventServerAdmin) admin;
    }

    @Test
    void changesThePollTimeOfTheEventServiceAndReadsItsMetrics() throws Exception
    {
        PropertyBag metrics = new PropertyBag();
        metrics.addItem(IDHelper.nameToID("ESHostname"), "box2", 0);
        metrics.addItem(IDHelper.nameToID("ESNumOfEvents"), Integer.valueOf(17), 0);
        // The other service comes first, so a getter that took the first hosted service would
        // return 99 rather than 10.
        ConfiguredService other = hosted("AnotherServiceCUID", 99);
        ConfiguredService events = hosted(EVENT_SERVICE, 10);
        IEventServerAdmin admin = adminOf(metrics, other, events);

        assertEquals(10, admin.getFilePollTime());
        admin.setFilePollTime(30);
        assertEquals(30, events.getConfigProps().getProp("FilePollTime").getValue());
        // The write goes only to the matched service; the other service keeps its 99.
        assertEquals(99, other.getConfigProps().getProp("FilePollTime").getValue());
        // Hostname and event count are read from the ESHostname and ESNumOfEvents metrics, not
        // from the hosted services.
        assertEquals("box2", admin.getHostname());
        assertEquals(17, admin.getEvents());
        admin.commit();

        // The factory makes the "admin" kind, but "Admin" with a capital letter is rejected with
        // PluginNotFound.
        assertThrows(SDKException.PluginNotFound.class, () -> new EventServerAdminFactory().makePlugin("Admin"));
    }
}
