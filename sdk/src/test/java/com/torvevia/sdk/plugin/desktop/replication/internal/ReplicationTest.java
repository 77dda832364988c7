/*
 * Checks how Replication copies connection details and cleanup settings from a remote cluster, and
 * how it decides whether a cleanup is due. refreshProcessingInfo reads the cluster's property bag
 * and cleanup options into the processing info, which getters such as getMaxCUIDsReturned and
 * isCleanupEnabled then read. getMaxCUIDsReturned fails with PropertyNotFound before the first
 * refresh. Proxies supply the session, user, cluster and cleanup options, and each throws on any
 * method its handler does not list, so an unexpected call fails the test.
 */
package com.torvevia.sdk.plugin.desktop.replication.internal;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.ObjectID_Ex;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.security.IUserInfo;
import com.dranetor.sdk.occa.security.internal.ISecuritySession;
import com.dranetor.sdk.properties.internal.PropertyIDs;
import com.dranetor.sdk.properties.internal.SDKPropertyBag;
import com.torvevia.sdk.plugin.desktop.remotecluster.ICleanupOptions;
import com.torvevia.sdk.plugin.desktop.remotecluster.IRemoteCluster;
import com.torvevia.sdk.plugin.desktop.replication.IReplicationBase;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;
import java.util.Collection;
import java.util.Date;

import org.junit.jupiter.api.Test;

class ReplicationTest
{
    /**
     * One hour in milliseconds, used to set the last cleanup time back from now.
     */
    private static final long HOUR = 60L * 60 * 1000;

    /**
     * Makes a dynamic proxy of one interface that sends every call to the handler; the cast checks
     * the type.
     */
    private static <T> T fake(Class<T> type, InvocationHandler handler)
    {
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class[] { type }, handler));
    }

    /**
     * A new desktop Replication under object id 6000, initialised with a session that answers only
     * getUserInfo.
     */
    private static Replication replication() throws SDKException
    {
        final IUserInfo user = fake(IUserInfo.class, (proxy, method, args) -> {
            if (method.getName().equals("getUserID")) return Integer.valueOf(12);
            if (method.getName().equals("getUserName")) return "Administrator";
            throw new UnsupportedOperationException(method.getName());
        });
        ISecuritySession session = fake(ISecuritySession.class, (proxy, method, args) -> {
            if (method.getName().equals("getUserInfo")) return user;
            throw new UnsupportedOperationException(method.getName());
        });
        Replication replication = (Replication) new ReplicationFactory().makePlugin("desktop");
        ObjectID_Ex id = new ObjectID_Ex();
        id.id = 6000;
        replication.initialize(session, null, id, (short) 0);
        return replication;
    }

    /** A remote cluster last cleaned up the given hours ago (never, if negative), every 24 hours. */
    private static IRemoteCluster cluster(final long hoursAgo, boolean withUri)
    {
        final PropertyBag props = new SDKPropertyBag();
        if (withUri)
        {
            // The URI is optional here so that one test can show a cluster without it is refused.
            props.setProperty(PropertyIDs.SI_CLUSTER_URI, "osca:iiop://remote:6400");
        }
        props.setProperty(PropertyIDs.SI_USERNAME, "replicator");
        props.setProperty(PropertyIDs.SI_CRED_KEY, "key");
        props.setProperty(PropertyIDs.SI_CLUSTER_NAME, "@remote");
        props.setProperty(PropertyIDs.SI_AUTH_TYPE, "secEnterprise");
        // The cleanup options sub-bag holds a max of 250 CUIDs, which getMaxCUIDsReturned returns
        // after a refresh.
        props.addPropertyBag(PropertyIDs.SI_CLEANUP_OPTIONS, null).getPropertyBag().setProperty(PropertyIDs.SI_MAX_CUIDS_RETURNED, 250);
        final ICleanupOptions options = fake(ICleanupOptions.class, (proxy, method, args) -> {
            // A negative hoursAgo gives a null last cleanup time; otherwise the time is now minus
            // that many hours, so 30 gives a time 30 hours back.
            if (method.getName().equals("getLastCleanupTime")) return hoursAgo < 0 ? null : new Date(System.currentTimeMillis() - hoursAgo * HOUR);
            if (method.getName().equals("getCleanupInterval")) return Integer.valueOf(24);
            throw new UnsupportedOperationException(method.getName());
        });
        // The cluster proxy answers only properties and getCleanupOptions.
        return fake(IRemoteCluster.class, (proxy, method, args) -> {
            if (method.getName().equals("properties")) return props;
            if (method.getName().equals("getCleanupOptions")) return options;
            throw new UnsupportedOperationException(method.getName());
        });
    }

    @Test
    void aReplicationTakesTheRemoteClusterConnectionAndCleansUpOnceTheIntervalHasPassed() throws Exception
    {
        Replication replication = replication();
        // Both replicate flags are true on a new object.
        assertTrue(replication.getReplicateRemoteSchedules());
        assertTrue(replication.getReplicateLocalInstances());

        // The last cleanup was 30 hours ago with an interval of 24, so the interval has passed and
        // cleanup is enabled.
        replication.refreshProcessingInfo(cluster(30, true));

        PropertyBag processing = (PropertyBag) replication.getProcessingInfo().properties();
        assertEquals("osca:iiop://remote:6400", processing.getString(PropertyIDs.SI_CLUSTER_URI));
        assertEquals("@remote", processing.getString(PropertyIDs.SI_CLUSTER_NAME));
        assertEquals(250, replication.getMaxCUIDsReturned());
        assertTrue(replication.isCleanupEnabled());
    }

    @Test
    void cleanupWaitsForTheIntervalAndAClusterWithoutAddressIsRefused() throws Exception
    {
        Replication replication = replication();
        assertThrows(SDKException.PropertyNotFound.class, replication::getMaxCUIDsReturned);

        // Only 2 of the 24 hours have passed, so cleanup stays off.
        replication.refreshProcessingInfo(cluster(2, true));
        assertFalse(replication.isCleanupEnabled());
        // A cluster with no last cleanup time also leaves cleanup off, so a null time is not taken
        // as due.
        replication.refreshProcessingInfo(cluster(-1, true));
        assertFalse(replication.isCleanupEnabled());

        // Without SI_CLUSTER_URI the refresh fails with PropertyNotFound.
        assertThrows(SDKException.PropertyNotFound.class, () -> replication().refreshProcessingInfo(cluster(30, false)));
    }

    @Test
    void modesOutsideTheirRangeAreRefusedAndTheRefreshListTakesEachNameOnce() throws Exception
    {
        Replication replication = replication();
        // The mode set from the constant reads back unchanged.
        replication.setConflictResolutionMode(IReplicationBase.CeConflictResolutionMode.SLAVE_WINS);
        assertEquals(IReplicationBase.CeConflictResolutionMode.SLAVE_WINS, replication.getConflictResolutionMode());
        // The int setters check their range, each failing with InvalidArg: 3 is out for the
        // conflict resolution and application refresh modes, and -1 is out for the push filter.
        assertThrows(SDKException.InvalidArg.class, () -> replication.setConflictResolutionMode(3));
        assertThrows(SDKException.InvalidArg.class, () -> replication.setPushFilter(-1));
        assertThrows(SDKException.InvalidArg.class, () -> replication.setApplicationRefreshMode(3));
        // The transmission method defaults to MTOM.
        assertEquals(IReplicationBase.CeTransmissionMethod.MTOM, replication.getTransmissionMethod());

        // The returned collection acts as a set of CUID strings: adding a duplicate returns false,
        // and adding a non-String throws.
        Collection objects = replication.getRefreshApplicationObjects();
        assertTrue(objects.add("AppCuid1"));
        assertFalse(objects.add("AppCuid1"));
        assertThrows(UnsupportedOperationException.class, () -> objects.add(Integer.valueOf(1)));
        // A second call sees the name added through the first collection, so adds reach the
        // replication itself.
        assertEquals(1, replication.getRefreshApplicationObjects().size());
    }
}
