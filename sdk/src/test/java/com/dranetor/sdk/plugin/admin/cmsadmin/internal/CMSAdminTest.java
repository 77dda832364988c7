/*
 * Tests the CMS admin plug-in over a fake server whose SI_METRICS holds two service bags: a
 * general one first, then the CMS service's. The admin is made by the factory its registry entry
 * names and is initialized with that server. Its getters are then checked against the CMS metrics,
 * once directly and once through the IAPSAdmin view of the same object.
 */
package com.dranetor.sdk.plugin.admin.cmsadmin.internal;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.dranetor.celib.properties.IDHelper;
import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.enadmin.internal.IInternalAdminService;
import com.dranetor.sdk.occa.infostore.IInfoObjects;
import com.dranetor.sdk.occa.infostore.internal.IInternalInfoStore;
import com.dranetor.sdk.occa.pluginmgr.IPluginFactory;
import com.dranetor.sdk.plugin.admin.apsadmin.IAPSAdmin;
import com.dranetor.sdk.plugin.admin.cmsadmin.ICMSAdmin;
import com.dranetor.sdk.plugin.desktop.server.IServer;
import com.dranetor.sdk.properties.internal.PropertyIDs;
import com.dranetor.sdk.properties.internal.SDKPropertyBag;

import java.io.InputStream;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;
import java.util.Properties;

import org.junit.jupiter.api.Test;

class CMSAdminTest
{
    private static <T> T fake(Class<T> type, InvocationHandler handler)
    {
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class[] { type }, handler));
    }

    /**
     * Turns the PropertyIDs constant into its name and back through IDHelper, so the metric is
     * keyed by the name-derived ID, as the other metric items are.
     */
    private static void metric(PropertyBag bag, Integer id, Object value)
    {
        bag.addItem(IDHelper.nameToID(PropertyIDs.idToName(id)), value, 0);
    }

    /** The CMS admin as the server object makes it, over a server whose stored metrics hold the CMS service's. */
    private static ICMSAdmin adminOf(PropertyBag cmsMetrics) throws Exception
    {
        // Names the caller's bag "APSAdmin" and places it under "SVC2" after the "ISGeneralAdmin"
        // bag, so the asserted values can come only from this second bag.
        cmsMetrics.addItem(PropertyIDs.SI_NAME, "APSAdmin", 0);
        PropertyBag general = new PropertyBag();
        general.addItem(PropertyIDs.SI_NAME, "ISGeneralAdmin", 0);
        PropertyBag metrics = new PropertyBag();
        metrics.addPropertyBag(IDHelper.nameToID("SVC1"), general);
        metrics.addPropertyBag(IDHelper.nameToID("SVC2"), cmsMetrics);
        final SDKPropertyBag props = new SDKPropertyBag();
        props.addPropertyBag(PropertyIDs.SI_METRICS, metrics);
        final IServer server = fake(IServer.class, (p, m, a) -> {
            if (m.getName().equals("getID")) return Integer.valueOf(4);
            if (m.getName().equals("properties")) return props;
            throw new UnsupportedOperationException(m.getName());
        });
        // These two fakes answer every method alike: any call on the info store returns the
        // collection, and any call on the collection returns the server.
        final IInfoObjects found = fake(IInfoObjects.class, (p, m, a) -> server);
        IInternalInfoStore infoStore = fake(IInternalInfoStore.class, (p, m, a) -> found);

        Properties registry = new Properties();
        try (InputStream in = CMSAdminTest.class.getClassLoader()
                .getResourceAsStream("META-INF/CrystalEnterprise.Plugins/CrystalEnterprise.CMSAdmin.properties"))
        {
            registry.load(in);
        }
        IPluginFactory factory = (IPluginFactory) Class.forName(registry.getProperty("factory")).getDeclaredConstructor().newInstance();
        Object admin = factory.makePlugin("admin");
        ((IInternalAdminService) admin).initialize("CMSAdmin", null, "svc", server, infoStore);
        return (ICMSAdmin) admin;
    }

    @Test
    void readsTheCmsCountsAndDetailsFromItsServiceAndAnswersUnderBothNames() throws Exception
    {
        PropertyBag cms = new PropertyBag();
        // The doubled ";" and the trailing ";" leave empty entries between and after the two
        // members. Only "cms1:6400" and "cms2:6400" should survive.
        metric(cms, PropertyIDs.SI_MONITOR_CLUSTER_MEMBERS, "cms1:6400;;cms2:6400;");
        metric(cms, PropertyIDs.SI_MONITOR_JOB_COUNT_FAILED_JOBS, Integer.valueOf(2));
        metric(cms, PropertyIDs.SI_MONITOR_JOB_COUNT_RUNNING_JOBS, Integer.valueOf(5));
        metric(cms, PropertyIDs.SI_MONITOR_LICENSES_CONCURRENT, Integer.valueOf(50));
        metric(cms, PropertyIDs.SI_MONITOR_USER_COUNT_CONNECTED_NAMED_USERS, Integer.valueOf(7));
        metric(cms, PropertyIDs.SI_MONITOR_STATIC_APSDATABASE_NAME, "cmsdb");
        metric(cms, PropertyIDs.SI_MONITOR_STATIC_APSPRODUCT_VERSION, "11.5.0");
        ICMSAdmin admin = adminOf(cms);

        // the member list drops empty names
        assertArrayEquals(new String[] { "cms1:6400", "cms2:6400" }, admin.getClusterMembers());
        assertEquals(2, admin.getFailedJobs());
        assertEquals(5, admin.getRunningJobs());
        // No pending-jobs metric was added, so a missing item reads as 0.
        assertEquals(0, admin.getPendingJobs());
        assertEquals(50, admin.getLicensesConcurrent());
        assertEquals(7, admin.getUserConnectedNamedUsers());
        assertEquals("cmsdb", admin.getCMSDatabaseName());
        assertEquals("11.5.0", admin.getCMSProductVersion());
        // The same object implements IAPSAdmin, and its APS getters return the CMS database name
        // and version.
        IAPSAdmin aps = (IAPSAdmin) admin;
        assertEquals("cmsdb", aps.getAPSDatabaseName());
        assertEquals("11.5.0", aps.getAPSProductVersion());
    }

    @Test
    void onlyTheAdminPluginIsMade()
    {
        // The factory rejects the "desktop" kind with PluginNotFound.
        assertThrows(SDKException.PluginNotFound.class, () -> new CMSAdminFactory().makePlugin("desktop"));
    }
}
