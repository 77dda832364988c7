/*
 * Checks that EffectiveRights finds a right imported through importRight by its right id, and
 * returns null for an id it never imported. The imported right is a proxy that answers the
 * accessors a rights admin reads, with fixed values.
 */
package com.dranetor.sdk.occa.infostore.internal;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.dranetor.sdk.occa.infostore.ISecurityRightAdmin;
import com.dranetor.sdk.occa.infostore.RightDescriptor;
import com.dranetor.sdk.occa.infostore.RightIDDescriptor;

import java.lang.reflect.Proxy;

import org.junit.jupiter.api.Test;

class EffectiveRightsTest
{
    /** A right of the given id, granted on this object, as the rights admin reads it. */
    private static ISecurityRightAdmin granted(int id)
    {
        return (ISecurityRightAdmin) Proxy.newProxyInstance(ISecurityRightAdmin.class.getClassLoader(),
            new Class<?>[] { ISecurityRightAdmin.class }, (p, m, a) -> {
                switch (m.getName())
                {
                case "getID": return Integer.valueOf(id);
                case "getRightDescriptor": return new RightDescriptor(id, null, false);
                case "getScope": case "getObjectType": return "";
                case "isGranted": return Boolean.TRUE;
                // Unlisted methods with a primitive boolean return get false, because a null
                // answer there would throw NullPointerException when unboxed. Any other unlisted
                // method gets null.
                default: return m.getReturnType() == boolean.class ? (Object) Boolean.FALSE : null;
                }
            });
    }

    @Test
    void anEffectiveRightIsFoundByItsRightId()
    {
        EffectiveRights rights = new EffectiveRights(null, null, 77, 12, null);
        rights.importRight(granted(6));

        // Only id 6 was imported, so the lookup for 3 finds nothing.
        assertEquals(6, rights.get(new RightIDDescriptor(6, null, false)).getID());
        assertNull(rights.get(new RightIDDescriptor(3, null, false)));
    }
}
