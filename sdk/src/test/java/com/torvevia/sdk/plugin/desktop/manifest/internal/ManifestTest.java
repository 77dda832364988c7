/*
 * Checks that initializing a Manifest with a security session marks it as a system object under a
 * fixed parent CUID. Its replicable-object collection is a cached, live collection. Its
 * dependencies array is created in its property bag only on first request and then shared. The
 * session is a proxy whose user has ID 12.
 */
package com.torvevia.sdk.plugin.desktop.manifest.internal;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.ObjectID_Ex;
import com.dranetor.sdk.occa.security.IUserInfo;
import com.dranetor.sdk.occa.security.internal.ISecuritySession;
import com.dranetor.sdk.properties.internal.PropertyIDs;

import java.lang.reflect.Proxy;
import java.util.Collection;

import org.junit.jupiter.api.Test;

class ManifestTest
{
    /** A session of the administrator (id 12), as a new object's owner is read from it. */
    static ISecuritySession session()
    {
        // The proxy answers getUserID with 12 and every other IUserInfo method with the string
        // "Administrator".
        final IUserInfo user = (IUserInfo) Proxy.newProxyInstance(IUserInfo.class.getClassLoader(), new Class[] { IUserInfo.class },
            (p, m, a) -> m.getName().equals("getUserID") ? (Object) Integer.valueOf(12) : "Administrator");
        return (ISecuritySession) Proxy.newProxyInstance(ISecuritySession.class.getClassLoader(), new Class[] { ISecuritySession.class },
            (p, m, a) -> {
                // Only getUserInfo is answered, so initialize fails the test if it asks the
                // session for anything else.
                if (m.getName().equals("getUserInfo")) return user;
                throw new UnsupportedOperationException(m.getName());
            });
    }

    @Test
    void aNewManifestIsASystemObjectListingItsReplicablesAndDependenciesInItsOwnBag() throws Exception
    {
        Manifest manifest = new Manifest();
        manifest.initialize(session(), null, new ObjectID_Ex(501, "AmanifestCUID"), (short) 0);
        PropertyBag props = (PropertyBag) manifest.properties();
        assertTrue(props.getBoolean(PropertyIDs.SI_SYSTEM_OBJECT));
        assertEquals("ASOr8wap3MJOgdWV5HLcZ1M", props.getString(PropertyIDs.SI_PARENT_CUID));

        Collection replicables = manifest.getReplicableObjects();
        replicables.add(Integer.valueOf(77));
        // The same collection comes back each time, so adding to it changes the manifest directly.
        assertSame(replicables, manifest.getReplicableObjects());
        assertTrue(manifest.getReplicableObjects().contains(Integer.valueOf(77)));

        // the dependencies array is added to the manifest on first use and viewed from then on
        assertNull(props.getPropertyBag(PropertyIDs.SI_DEPENDENCIES));
        IncludedDependencies dependencies = (IncludedDependencies) manifest.getIncludedDependencies();
        // The wrapper views the very bag stored under SI_DEPENDENCIES, so writes made through it
        // land in the manifest's properties.
        assertSame(props.getPropertyBag(PropertyIDs.SI_DEPENDENCIES), dependencies.properties());
        assertSame(dependencies, manifest.getIncludedDependencies());
    }
}
