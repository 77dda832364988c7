/*
 * Tests a CustomRole made from its registry entry and initialized with a session built from
 * proxies. The session hands out a user, a security cache controller that records its calls in
 * cacheCalls, and a rights admin listing the rights the CMS knows. The tests cover granting and
 * denying rights, how they are written to the SI_ROLE_RIGHTS array, duplicate checks both when
 * adding and in the prepare-commit listener, and removal.
 */
package com.torvevia.sdk.plugin.desktop.customrole.internal;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.ObjectID_Ex;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.infostore.IRightID;
import com.dranetor.sdk.occa.infostore.RightDescriptor;
import com.dranetor.sdk.occa.infostore.internal.IInfoObjectEvent;
import com.dranetor.sdk.occa.infostore.internal.IInfoObjectEventListener;
import com.dranetor.sdk.occa.infostore.internal.RightID;
import com.dranetor.sdk.occa.pluginmgr.IPluginFactory;
import com.dranetor.sdk.occa.security.ISecCacheControllerAdmin;
import com.dranetor.sdk.occa.security.ISecRightsAdmin;
import com.dranetor.sdk.occa.security.ISecurityResult;
import com.dranetor.sdk.occa.security.IUserInfo;
import com.dranetor.sdk.occa.security.internal.ISecuritySession;
import com.dranetor.sdk.properties.internal.PropertyIDs;
import com.torvevia.sdk.plugin.desktop.customrole.IRoleRight;
import com.torvevia.sdk.plugin.desktop.customrole.IRoleRights;

import java.io.InputStream;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import org.junit.jupiter.api.Test;

class CustomRoleTest
{
    /**
     * Records each call to the cache controller as the method name followed by its first argument,
     * so a test can check which calls were made and in what order.
     */
    private final List<String> cacheCalls = new ArrayList<String>();

    /**
     * Builds a Proxy implementing only the given interface, with every call going to the handler.
     */
    private static <T> T fake(Class<T> type, InvocationHandler handler)
    {
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class[] { type }, handler));
    }

    /** A right the CMS knows, as its rights admin lists it. */
    static IRightID known(int id)
    {
        // For example, known(7) has description "desc7", category "cat7" and collection id 7 % 5 =
        // 2.
        return new RightID(id, "desc" + id, "cat" + id, id % 5);
    }

    /** A session of a cluster whose CMS knows the given rights. */
    private ISecuritySession session(final String cluster, final IRightID... rights)
    {
        // The user answers getUserID with 12 and every other call with "Administrator".
        final IUserInfo user = fake(IUserInfo.class, (p, m, a) -> m.getName().equals("getUserID") ? (Object) Integer.valueOf(12) : "Administrator");
        final ISecCacheControllerAdmin cache = fake(ISecCacheControllerAdmin.class, (p, m, a) -> {
            cacheCalls.add(m.getName() + (a != null ? a[0] : ""));
            // A handler returning null for a method with a primitive int return throws
            // NullPointerException, so int methods get a boxed 0.
            return m.getReturnType() == int.class ? Integer.valueOf(0) : null;
        });
        // getResult returns the known rights; any other call returns 0. The rights admin returns
        // this result for every call.
        final ISecurityResult result = fake(ISecurityResult.class, (p, m, a) -> m.getName().equals("getResult") ? rights : Integer.valueOf(0));
        final ISecRightsAdmin rightsAdmin = fake(ISecRightsAdmin.class, (p, m, a) -> result);
        return fake(ISecuritySession.class, (p, m, a) -> {
            switch (m.getName())
            {
            case "getUserInfo": return user;
            case "getClusterName": return cluster;
            case "getAPSName": case "getUserURI": case "getLogonToken": return "";
            case "getSecCacheAdminEx": return cache;
            case "getRightsAdminEx": return rightsAdmin;
            // Any session method not listed throws Unexpected, which fails the test if the role
            // uses one.
            default: throw new SDKException.Unexpected();
            }
        });
    }

    /** A new custom role as the plug-in manager makes it from the registry entry of its ProgID. */
    private static CustomRole newRole(ISecuritySession session) throws Exception
    {
        Properties registry = new Properties();
        try (InputStream in = CustomRoleTest.class.getClassLoader().getResourceAsStream(
            "META-INF/CrystalEnterprise.Plugins/CrystalEnterprise.CustomRole.properties"))
        {
            registry.load(in);
        }
        IPluginFactory factory = (IPluginFactory) Class.forName(registry.getProperty("factory")).getDeclaredConstructor().newInstance();
        CustomRole role = (CustomRole) factory.makePlugin("desktop");
        // The role is initialized with object id 4711 and its CUID; no info store is given.
        role.initialize(session, null, new ObjectID_Ex(4711, "AcustomRoleCUID"), (short) 1);
        return role;
    }

    @Test
    void aNewRoleGrantsAndDeniesRightsKeptInItsRightsArray() throws Exception
    {
        CustomRole role = newRole(session("clusterA", known(3), known(7)));
        // A new role is a system object whose parent id is 57.
        assertTrue(role.properties().getBoolean(PropertyIDs.SI_SYSTEM_OBJECT));
        assertEquals(57, role.properties().getInt(PropertyIDs.SI_PARENTID));

        IRoleRights rights = role.getRoleRights();
        // The third RightDescriptor argument false means a plain right (true marks the owner
        // variant). The scope is "this" and the applicable kind "Any".
        IRoleRight view = rights.addRoleRight(new RightDescriptor(3, "", false, "this", "Any"), true);
        // Right 7 is denied with an empty scope and a null kind; the stored entry below shows the
        // null kind saved as "Any".
        rights.addRoleRight(new RightDescriptor(7, "", false, "", null), false);
        // getRoleRights returns the same object each time, so additions made through it stay
        // visible.
        assertSame(rights, role.getRoleRights());
        assertEquals(2, rights.size());
        assertTrue(view.getGranted());
        // The description is taken from the CMS's known right 3, giving "desc3".
        assertEquals("desc3", ((RoleRight) view).getDescriptionID());

        PropertyBag stored = ((PropertyBag) role.properties()).getPropertyBag(PropertyIDs.SI_ROLE_RIGHTS);
        assertEquals(2, stored.getInt(PropertyIDs.SI_TOTAL));
        // Stored entries are keyed from 1 in the order added, so key 2 holds right 7.
        PropertyBag second = stored.getPropertyBag(Integer.valueOf(2));
        assertEquals(7, second.getInt(PropertyIDs.SI_RIGHT_ID));
        assertFalse(second.getBoolean(PropertyIDs.SI_RIGHT_GRANTED));
        assertEquals("Any", second.getString(PropertyIDs.SI_RIGHT_APPLIES_TO_KIND));

        // the known rights were cached on the CMS (id 4) in one committed batch
        assertEquals("[batch, cacheKnownSecurityInfo4, commit]", cacheCalls.toString());
    }

    @Test
    void oneRightCannotBeBothGrantedAndDeniedOnARole() throws Exception
    {
        CustomRole role = newRole(session("clusterB", known(3)));
        IRoleRights rights = role.getRoleRights();
        // Scope and kind match without regard to case, so "THIS"/"any" and "this"/"Any" name one
        // right, and adding it again as denied throws DuplicateEntry.
        rights.addRoleRight(new RightDescriptor(3, "", false, "THIS", "any"), true);
        assertThrows(SDKException.DuplicateEntry.class,
            () -> rights.addRoleRight(new RightDescriptor(3, "", false, "this", "Any"), false));
        assertNotNull(rights.getRoleRight(new RightDescriptor(3, "", false, "This", "ANY")));
        // The owner flag is part of the identity, so the owner variant of right 3 is not found.
        assertNull(rights.getRoleRight(new RightDescriptor(3, "", true, "this", "Any")));

        // two entries of one right written straight into the stored array are refused on commit
        PropertyBag stored = ((PropertyBag) role.properties()).getPropertyBag(PropertyIDs.SI_ROLE_RIGHTS);
        // Entry 1 is copied with its granted flag turned off and appended, giving two entries for
        // right 3.
        PropertyBag copy = stored.getPropertyBag(Integer.valueOf(1)).copy();
        copy.setProperty(PropertyIDs.SI_RIGHT_GRANTED, Boolean.FALSE);
        new com.dranetor.celib.properties.PropertyArrayHelper(stored).add(copy, 0x08000000);
        // A second role, whose session knows no rights, is given that stored array directly.
        CustomRole reread = newRole(session("clusterB"));
        ((PropertyBag) reread.properties()).addPropertyBag(PropertyIDs.SI_ROLE_RIGHTS, stored);
        IInfoObjectEventListener onCommit = reread.getInfoObjectEventListener(IInfoObjectEvent.CeEventType.PREPARE_COMMIT);
        // The event proxy returns the second role for getInfoObject and null for every other call.
        IInfoObjectEvent event = fake(IInfoObjectEvent.class, (p, m, a) -> m.getName().equals("getInfoObject") ? reread : null);
        // The prepare-commit listener finds the two entries for right 3 and refuses with
        // DuplicateEntry.
        assertThrows(SDKException.DuplicateEntry.class, () -> onCommit.process(event));

        assertTrue(rights.removeRoleRight(new RightDescriptor(3, "", false, "this", "Any")));
        // Removing returns true while the right is present and false once it is gone.
        assertFalse(rights.removeRoleRight(new RightDescriptor(3, "", false, "this", "Any")));
        // The factory makes only the desktop kind; "web" gives PluginNotFound.
        assertThrows(SDKException.PluginNotFound.class, () -> new CustomRoleFactory().makePlugin("web"));
    }
}
