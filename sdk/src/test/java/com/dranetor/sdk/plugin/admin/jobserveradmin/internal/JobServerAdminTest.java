/*
 * Tests the job server admin against a fake server that carries metrics, a configured container
 * and a set of destinations. Job counts and the DLL name come from the metrics, and the job limit
 * is stored in the container's config props. Destinations are built from the server's destination
 * ProgIDs, depending on the form of the ISPROP_DEST_LIST metric. The fields hold state that the
 * fakes share with the assertions: the container's bag, the FTP destination's requested status,
 * and a count of server saves that also drives isDirty.
 */
package com.dranetor.sdk.plugin.admin.jobserveradmin.internal;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dranetor.celib.properties.IDHelper;
import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.enadmin.internal.IInternalAdminService;
import com.dranetor.sdk.occa.infostore.IInfoObjects;
import com.dranetor.sdk.occa.infostore.internal.IInternalInfoStore;
import com.dranetor.sdk.occa.pluginmgr.IPluginFactory;
import com.dranetor.sdk.plugin.admin.jobserveradmin.IJobServerAdmin;
import com.dranetor.sdk.plugin.admin.jobserveradmin.IJobServerDestination;
import com.dranetor.sdk.plugin.desktop.server.IServer;
import com.dranetor.sdk.plugin.desktop.server.IServerDestination;
import com.dranetor.sdk.plugin.desktop.server.IServerDestinations;
import com.dranetor.sdk.properties.internal.PropertyIDs;
import com.dranetor.sdk.properties.internal.SDKPropertyBag;
import com.torvevia.sdk.plugin.desktop.common.IConfiguredServices;
import com.torvevia.sdk.plugin.desktop.common.internal.ConfiguredContainer;

import java.io.InputStream;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Properties;

import org.junit.jupiter.api.Test;

class JobServerAdminTest
{
    /**
     * The container's backing bag; a second ConfiguredContainer over this same bag reads back what
     * the admin wrote.
     */
    private final PropertyBag containerBag = new SDKPropertyBag();
    /**
     * One-element arrays let the proxy lambdas change values that the tests then read. JUnit
     * creates a new instance for each test method, so every test starts with FTP enabled and zero
     * saves.
     */
    private final boolean[] ftpEnabled = { true };
    /**
     * Counts save calls; isDirty answers true only until the first save.
     */
    private final int[] saves = { 0 };

    private static <T> T fake(Class<T> type, InvocationHandler handler)
    {
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class[] { type }, handler));
    }

    /** A destination of the job server, enabled as requested. */
    private IServerDestination ftpDestination()
    {
        // getRequestedStatus and setRequestedStatus read and write ftpEnabled[0], so a change made
        // through the admin shows up in that field at once.
        return fake(IServerDestination.class, (p, m, a) -> {
            switch (m.getName())
            {
            case "getName": return "CrystalEnterprise.Ftp";
            case "getRequestedStatus": return Boolean.valueOf(ftpEnabled[0]);
            case "setRequestedStatus": ftpEnabled[0] = ((Boolean) a[0]).booleanValue(); return null;
            default: throw new UnsupportedOperationException(m.getName());
            }
        });
    }

    /** The job server admin as the server object makes it: from the registry entry, initialized with the server. */
    private IJobServerAdmin adminOf(String destList) throws Exception
    {
        PropertyBag jobMetrics = new PropertyBag();
        jobMetrics.addItem(PropertyIDs.SI_NAME, "JobServerAdmin", 0);
        jobMetrics.addItem(IDHelper.nameToID("ISPROP_IPROC_CURJOBS"), Integer.valueOf(3), 0);
        jobMetrics.addItem(IDHelper.nameToID("ISPROP_IPROC_TOTALJOBS"), Integer.valueOf(40), 0);
        jobMetrics.addItem(IDHelper.nameToID("ISPROP_IPROC_DLLNAME"), "procReport", 0);
        jobMetrics.addItem(IDHelper.nameToID("ISPROP_DEST_LIST"), destList, 0);
        PropertyBag metrics = new PropertyBag();
        metrics.addPropertyBag(IDHelper.nameToID("SVC1"), jobMetrics);
        final SDKPropertyBag props = new SDKPropertyBag();
        props.addPropertyBag(PropertyIDs.SI_METRICS, metrics);

        final IServerDestination ftp = ftpDestination();
        final IServerDestinations destinations = fake(IServerDestinations.class, (p, m, a) -> {
            // The server offers one destination ProgID, and getServerDestination returns the FTP
            // fake for that ProgID and null for any other.
            if (m.getName().equals("getDestinationProgIDs")) return new LinkedHashSet<Object>(Collections.singleton("CrystalEnterprise.Ftp"));
            if (m.getName().equals("getServerDestination")) return "CrystalEnterprise.Ftp".equals(a[0]) ? ftp : null;
            throw new UnsupportedOperationException(m.getName());
        });
        // The server hosts no services; only getConfiguredServiceIDs is answered, with an empty
        // set.
        final IConfiguredServices noServices = fake(IConfiguredServices.class, (p, m, a) -> {
            if (m.getName().equals("getConfiguredServiceIDs")) return Collections.emptySet();
            throw new UnsupportedOperationException(m.getName());
        });
        // The container has no info store; the admin's job limit is written into its config props
        // over containerBag.
        final ConfiguredContainer container = new ConfiguredContainer(containerBag, (IInternalInfoStore) null);
        final IServer server = fake(IServer.class, (p, m, a) -> {
            switch (m.getName())
            {
            case "getID": return Integer.valueOf(77);
            case "properties": return props;
            case "getContainer": return container;
            case "getHostedServices": return noServices;
            case "getServerDestinations": return destinations;
            case "isDirty": return Boolean.valueOf(saves[0] == 0);
            case "save": saves[0]++; return null;
            default: throw new UnsupportedOperationException(m.getName());
            }
        });
        final IInfoObjects found = fake(IInfoObjects.class, (p, m, a) -> server);
        IInternalInfoStore infoStore = fake(IInternalInfoStore.class, (p, m, a) -> found);

        Properties registry = new Properties();
        try (InputStream in = JobServerAdminTest.class.getClassLoader()
                .getResourceAsStream("META-INF/CrystalEnterprise.Plugins/CrystalEnterprise.JobServerAdmin.properties"))
        {
            registry.load(in);
        }
        IPluginFactory factory = (IPluginFactory) Class.forName(registry.getProperty("factory")).getDeclaredConstructor().newInstance();
        Object admin = factory.makePlugin("admin");
        ((IInternalAdminService) admin).initialize("JobServerAdmin", null, "svc", server, infoStore);
        return (IJobServerAdmin) admin;
    }

    @Test
    void readsTheJobServersMetricsAndChangesItsContainerSettingsAndDestinations() throws Exception
    {
        // The list asks for 2, yet one destination comes back, because the destinations come from
        // the server's single ProgID.
        IJobServerAdmin admin = adminOf("JSDL?m_list=2");

        assertEquals(3, admin.getCurrentJobs());
        assertEquals(40, admin.getTotalJobs());
        assertEquals("procReport", admin.getDLLName());
        // The container holds no maxJobs setting yet, so the getter returns 0.
        assertEquals(0, admin.getMaxJobs());

        admin.setMaxJobs(5);
        // kept in the server's container settings, which the admin's commit saves with the server
        assertEquals(5, new ConfiguredContainer(containerBag, (IInternalInfoStore) null).getConfigProps().getProp("maxJobs").getValue());

        IJobServerDestination[] destinations = admin.getDestinations(null);
        assertEquals(1, destinations.length);
        assertEquals("CrystalEnterprise.Ftp", destinations[0].getName());
        assertTrue(destinations[0].isEnabled());
        // setEnabled(false) goes straight to the fake's setRequestedStatus, before any commit.
        destinations[0].setEnabled(false);
        assertFalse(ftpEnabled[0]);
        // Commit saves the dirty server once, so saves becomes 1 and isDirty turns false.
        admin.commit();
        assertEquals(1, saves[0]);
    }

    @Test
    void aJobLimitBelowOneIsRefusedAndLeavesTheSettingAlone() throws Exception
    {
        IJobServerAdmin admin = adminOf("JSDL");
        admin.setMaxJobs(2);
        // Zero is below one, so InvalidArg is thrown and the earlier limit of 2 stays in place.
        assertThrows(SDKException.InvalidArg.class, () -> admin.setMaxJobs(0));
        assertEquals(2, admin.getMaxJobs());
    }

    @Test
    void onlyAJobServerDestinationListGivesDestinations() throws Exception
    {
        // A list named other than "JSDL" gives null rather than an error, but a URL with no name
        // before "?" fails with URIFormat.
        assertNull(adminOf("OTHER?m_list=1").getDestinations(null));
        assertThrows(SDKException.URIFormat.class, () -> adminOf("?m_list=1").getDestinations(null));
        // The factory rejects the "desktop" kind with PluginNotFound.
        assertThrows(SDKException.PluginNotFound.class, () -> new JobServerAdminFactory().makePlugin("desktop"));
    }
}
