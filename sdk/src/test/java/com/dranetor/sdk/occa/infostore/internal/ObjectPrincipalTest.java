/*
 * Checks how ObjectPrincipal maps the role of principal 12 through the plug-ins' known roles, and
 * how the role drives its two inheritance flags. The principal's rights are loaded lazily by the
 * callback passed to its constructor, and loads counts those loads. A role found in knownRoles is
 * stored as the plug-in's role, with both inheritances off. A role it does not know leaves it at
 * ADVANCED, with inheritance on.
 */
package com.dranetor.sdk.occa.infostore.internal;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.sdk.exception.SDKRuntimeException;
import com.dranetor.sdk.occa.infostore.IRightID;
import com.dranetor.sdk.occa.infostore.IRole;
import com.dranetor.sdk.occa.security.internal.ISecuritySession;
import com.dranetor.sdk.properties.internal.PropertyIDs;

import java.lang.reflect.Proxy;
import java.util.HashMap;

import org.junit.jupiter.api.Test;

class ObjectPrincipalTest
{
    /**
     * The number of times the principal asked for its rights to be loaded.
     */
    private int loads;
    /**
     * The plug-in's own role for View; its id 2 is what gets written when it is chosen.
     */
    private final IRole view = Role.makeRole(2, "PluginView");

    /** Principal 12 on an object whose plug-ins know the View role, as their own custom role. */
    private ObjectPrincipal principal()
    {
        // The session answers only getAPSVersion, with 1200, and null for everything else.
        ISecuritySession session = (ISecuritySession) Proxy.newProxyInstance(getClass().getClassLoader(),
            new Class[] { ISecuritySession.class }, (p, m, a) -> m.getName().equals("getAPSVersion") ? (Object) 1200 : null);
        HashMap knownRoles = new HashMap();
        // Keyed by the standard role, with the plug-in role that replaces it as the value.
        knownRoles.put(IRole.VIEW, view);
        return new ObjectPrincipal(12, "Administrator", new IRightID[0], new IRightID[0], knownRoles, session,
            principal -> loads++, false);
    }

    @Test
    void aKnownRoleSwitchesOffBothInheritancesAndIsWrittenWithThem()
    {
        ObjectPrincipal principal = principal();
        assertSame(IRole.ADVANCED, principal.getRole());
        // The first getRole triggers the load once.
        assertEquals(1, loads);
        assertTrue(principal.isAdvancedInheritFolders());
        assertTrue(principal.isAdvancedInheritGroups());

        principal.setRole(IRole.VIEW);
        // getRole now returns the plug-in role, not IRole.VIEW, and no second load happens.
        assertSame(view, principal.getRole());
        assertFalse(principal.isAdvancedInheritFolders());
        assertFalse(principal.isAdvancedInheritGroups());
        assertEquals(1, loads);

        // The flags can still be changed one by one after the role is set.
        principal.setAdvancedInheritFolders(true);
        PropertyBag written = new PropertyBag();
        principal.serializeHelper(written);
        assertEquals(12, written.getInt(PropertyIDs.SI_ID));
        // The plug-in role's id 2 is written.
        assertEquals(2, written.getInt(PropertyIDs.SI_ROLE));
        assertTrue(written.getBoolean(PropertyIDs.SI_ISINHERITFOLDERS));
        assertFalse(written.getBoolean(PropertyIDs.SI_ISINHERITGROUPS));
    }

    @Test
    void anUnknownRoleFallsBackToAdvancedAndInheritanceCanOnlyBeCleared()
    {
        ObjectPrincipal principal = principal();
        principal.setRole(IRole.FULL_CONTROL);
        // FULL_CONTROL has no entry in knownRoles, so the role stays ADVANCED and inheritance
        // stays on.
        assertSame(IRole.ADVANCED, principal.getRole());
        assertTrue(principal.isAdvancedInheritFolders());

        principal.setAdvancedInheritGroups(false);
        assertFalse(principal.isAdvancedInheritGroups());
        // Under ADVANCED, the group flag can be switched back on.
        principal.setAdvancedInheritGroups(true);
        assertTrue(principal.isAdvancedInheritGroups());

        assertFalse(principal.isInherited());
        principal.setInherited(false);
        // Inheritance can be cleared but not set: setting it throws SetInherited, and no attribute
        // is marked as set.
        assertThrows(SDKRuntimeException.SetInherited.class, () -> principal.setInherited(true));
        assertEquals(0, principal.getAttributesSet());
    }
}
