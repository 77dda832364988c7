/*
 * Tests RoleRights directly over a stored SI_ROLE_RIGHTS array and a list of rights the CMS knows.
 * The view lists the role's specified rights first, then the known rights it leaves unspecified.
 * Owner rights take their texts from their plain right. Rights written to the array read back
 * through a new RoleRights, with scope and kind normalized.
 */
package com.torvevia.sdk.plugin.desktop.customrole.internal;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.sdk.occa.infostore.IRightID;
import com.dranetor.sdk.occa.infostore.RightDescriptor;
import com.dranetor.sdk.occa.infostore.internal.RightID;
import com.dranetor.sdk.occa.pluginmgr.IPluginMgr;
import com.dranetor.sdk.properties.internal.PropertyIDs;
import com.dranetor.sdk.properties.internal.SDKPropertyBag;

import java.lang.reflect.Proxy;
import java.util.List;

import org.junit.jupiter.api.Test;

class RoleRightsTest
{
    /**
     * The bit ORed into a right's id for its owner variant, so the owner right 7 has authentic id
     * 7 | OWNER.
     */
    private static final int OWNER = 0x20000000;

    /** A general right the CMS knows, as its rights admin lists it. */
    private static RightID known(int id)
    {
        RightID right = new RightID(id, "desc" + id, "cat" + id, id % 5);
        // The plugin manager throws on any call, so a test fails if a known right consults it.
        right.setPluginMgr((IPluginMgr) Proxy.newProxyInstance(IPluginMgr.class.getClassLoader(),
            new Class[] { IPluginMgr.class }, (p, m, a) -> { throw new UnsupportedOperationException(m.getName()); }));
        return right;
    }

    /** The rights of a role over its stored SI_ROLE_RIGHTS array. */
    private static RoleRights rolesRights(PropertyBag array, IRightID... known)
    {
        // The array is the live storage: rights added here are written into it, and a later
        // RoleRights over the same array reads them back.
        return new RoleRights(null, array, known);
    }

    private static PropertyBag emptyArray()
    {
        // Creates a new bag, adds an empty SI_ROLE_RIGHTS array to it and returns that array.
        return new SDKPropertyBag().addArray(PropertyIDs.SI_ROLE_RIGHTS).getPropertyBag();
    }

    @Test
    void theViewListsTheRolesRightsThenTheKnownRightsItLeavesUnspecified() throws Exception
    {
        RoleRights rights = rolesRights(emptyArray(), known(3), known(7), known(9));
        rights.addRoleRight(new RightDescriptor(3, "", false, "this", "Any"), true);
        rights.addRoleRight(new RightDescriptor(9, "", false, "descendants", "Any"), false);

        // Rights 3 and 9 come first in the order added, then right 7, which is known but not
        // specified, giving 3 entries.
        List view = rights.getView(null, null);
        assertEquals(3, view.size());
        RoleRight first = (RoleRight) view.get(0);
        assertEquals(3, first.getID());
        assertTrue(first.isSpecified());
        assertTrue(first.isGranted());
        assertFalse(((RoleRight) view.get(1)).isGranted());
        RoleRight unspecified = (RoleRight) view.get(2);
        assertEquals(7, unspecified.getID());
        assertFalse(unspecified.isSpecified());
        // An unspecified right is not granted, and its texts come from the known right, for
        // example "desc7".
        assertFalse(unspecified.isGranted());
        assertEquals("desc7", unspecified.getDescriptionID());
    }

    @Test
    void anOwnerRightTheCmsDoesNotListBorrowsTheTextsOfItsPlainRight() throws Exception
    {
        RoleRights rights = rolesRights(emptyArray(), known(7), known(8));
        // The CMS lists only plain rights 7 and 8, so the owner right 7 is added without a known
        // entry of its own.
        RoleRight owner = (RoleRight) rights.addRoleRight(new RightDescriptor(7, "", true, "", ""), true);

        assertEquals(7 | OWNER, owner.getAuthenticID());
        assertEquals("desc7", owner.getDescriptionID());
        assertEquals("cat7", owner.getCategoryID());
        // The borrowed collection id is that of plain right 7, which is 7 % 5 = 2.
        assertEquals(2, owner.getCollectionID());
        // the owner right is not the plain one: the plain right stays unspecified in the view
        assertEquals(3, rights.getView(null, null).size());
    }

    @Test
    void rightsReadBackFromTheStoredArrayMatchTheirDescriptors() throws Exception
    {
        PropertyBag array = emptyArray();
        // Scope "This" and a null kind are written into the array.
        rolesRights(array, known(3)).addRoleRight(new RightDescriptor(3, "", false, "This", null), true);

        RoleRights reread = rolesRights(array, known(3));
        assertEquals(1, reread.size());
        RoleRight right = (RoleRight) reread.getRoleRight(new RightDescriptor(3, "", false, "THIS", "any"));
        // Read back, the scope is "this" and the null kind is "Any", and a lookup with
        // "THIS"/"any" still matches.
        assertEquals("this", right.getScope());
        assertEquals("Any", right.getApplicableKind());
        assertEquals("desc3", right.getDescriptionID());
        assertTrue(reread.removeRoleRight(new RightDescriptor(3, "", false, "this", "Any")));
        // Removing the only entry brings the array's SI_TOTAL back to 0.
        assertEquals(0, array.getInt(PropertyIDs.SI_TOTAL));
    }
}
