/*
 * Checks how RemoteCluster, made by RemoteClusterFactory for the desktop kind, sets itself up: its
 * default cleanup options, its system-object flag, and how it stores and reports the logon
 * password. Each test builds a fresh cluster through cluster(), which initialises it with a proxy
 * session whose user has id 12.
 */
package com.torvevia.sdk.plugin.desktop.remotecluster.internal;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.ObjectID_Ex;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.security.IUserInfo;
import com.dranetor.sdk.occa.security.internal.ISecuritySession;
import com.dranetor.sdk.properties.internal.PropertyIDs;
import com.torvevia.sdk.plugin.desktop.remotecluster.ICleanupOptions;
import com.torvevia.sdk.plugin.desktop.remotecluster.IRemoteCluster;

import java.lang.reflect.Proxy;

import org.junit.jupiter.api.Test;

class RemoteClusterTest
{
    /**
     * Builds a new cluster under object id 830 and CUID AClusterCuid, with a session made from
     * dynamic proxies so no server is needed.
     */
    private static RemoteCluster cluster() throws SDKException
    {
        RemoteCluster cluster = (RemoteCluster) new RemoteClusterFactory().makePlugin("desktop");
        // The user proxy answers getUserID with 12 and every other call with the string
        // Administrator.
        final IUserInfo user = (IUserInfo) Proxy.newProxyInstance(IUserInfo.class.getClassLoader(),
            new Class[] { IUserInfo.class }, (p, m, a) -> m.getName().equals("getUserID") ? (Object) Integer.valueOf(12) : "Administrator");
        // The session proxy returns that user from whatever method is called.
        ISecuritySession session = (ISecuritySession) Proxy.newProxyInstance(ISecuritySession.class.getClassLoader(),
            new Class[] { ISecuritySession.class }, (p, m, a) -> user);
        ObjectID_Ex id = new ObjectID_Ex();
        id.id = 830;
        id.uid = "AClusterCuid";
        cluster.initialize(session, null, id, (short) 0);
        return cluster;
    }

    /** A new remote cluster is a system object set to clean up once a day, and keeps where and how to log on. */
    @Test
    void aNewClusterIsSetUpForReplication() throws Exception
    {
        IRemoteCluster cluster = cluster();
        cluster.setPassword("s3cret");

        ICleanupOptions cleanup = cluster.getCleanupOptions();
        // Defaults on a new cluster: an interval of 24, -1 for max CUIDs returned, an empty next
        // start CUID and no last cleanup time.
        assertEquals(24, cleanup.getCleanupInterval());
        assertEquals(-1, cleanup.getMaxCUIDsReturned());
        assertEquals("", cleanup.getNextStartCUID());
        assertNull(cleanup.getLastCleanupTime());
        // getCleanupOptions hands back the same object on each call.
        assertSame(cleanup, cluster.getCleanupOptions());
        assertEquals(Boolean.TRUE, cluster.properties().getProperty(PropertyIDs.SI_SYSTEM_OBJECT).getValue());

        assertTrue(cluster.isPasswordSet());
        assertTrue(cluster.isPasswordNotEmpty());
        // the password is kept encrypted
        assertNotEquals("s3cret", cluster.properties().getProperty(PropertyIDs.SI_CRED_KEY).getValue());
    }

    @Test
    void anEmptyOrMissingPasswordIsTold() throws Exception
    {
        IRemoteCluster cluster = cluster();
        // Before any setPassword both checks are false, and no cluster URI is set.
        assertFalse(cluster.isPasswordSet());
        assertFalse(cluster.isPasswordNotEmpty());
        assertNull(cluster.getClusterURI());

        cluster.setPassword("");
        // An empty password counts as set but not as non-empty, so the two checks tell a missing
        // password from a blank one.
        assertTrue(cluster.isPasswordSet());
        assertFalse(cluster.isPasswordNotEmpty());
    }

    @Test
    void onlyTheDesktopKindIsMade()
    {
        // Any kind other than desktop fails with PluginNotFound.
        assertThrows(SDKException.PluginNotFound.class, () -> new RemoteClusterFactory().makePlugin("admin"));
    }
}
