/*
 * Checks that ObjectPrincipals drops a principal removed by ID, and that a principal removed
 * through the iterator leaves the set and loses its rights.
 */
package com.dranetor.sdk.occa.infostore.internal;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.dranetor.sdk.occa.infostore.IObjectPrincipal;
import com.dranetor.sdk.occa.infostore.IRightID;
import com.dranetor.sdk.occa.security.internal.ISecuritySession;

import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Iterator;

import org.junit.jupiter.api.Test;

class ObjectPrincipalsTest
{
    @Test
    void aRemovedPrincipalLeavesTheSetAndItsRightsAreCleared()
    {
        // The session proxy answers getAPSVersion with 1200 and any other call with null.
        ISecuritySession session = (ISecuritySession) Proxy.newProxyInstance(getClass().getClassLoader(),
            new Class[] { ISecuritySession.class }, (p, m, a) -> m.getName().equals("getAPSVersion") ? (Object) 1200 : null);
        // Right 3 is the only entry of the first rights array, and it is the right added to
        // principal 13 below.
        ObjectPrincipals principals = new ObjectPrincipals(new IRightID[] { new RightID(3) }, new IRightID[0],
            new HashMap(), session, 1, principal -> { });
        principals.add(12);
        IObjectPrincipal other = principals.add(13);

        principals.remove(12);
        assertNull(principals.get(12));
        assertEquals(1, principals.size());

        assertNotNull(other.getRights().add(3));
        Iterator iterator = principals.iterator();
        // Only principal 13 remains, so next returns the object held in other, and remove must
        // clear its right 3.
        iterator.next();
        iterator.remove();
        assertEquals(0, principals.size());
        assertNull(other.getRights().get(3));
    }
}
