/*
 * Checks a desktop user group made through the factory named in its registry entry and initialized
 * with a proxy session. A new group sits under parent 20 as a system object, keeps users and
 * subgroups in separate sets, and writes aliases into its own SI_ALIASES array. Alias names must
 * carry an authentication prefix before a colon, and the alias ID is the part of the account after
 * the colon. A name already present is not added twice.
 */
package com.dranetor.sdk.plugin.desktop.usergroup.internal;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.ObjectID_Ex;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.pluginmgr.IPluginFactory;
import com.dranetor.sdk.occa.security.IUserInfo;
import com.dranetor.sdk.occa.security.internal.ISecuritySession;
import com.dranetor.sdk.plugin.desktop.usergroup.IUserGroupAlias;
import com.dranetor.sdk.plugin.desktop.usergroup.IUserGroupAliases;
import com.dranetor.sdk.properties.internal.PropertyIDs;
import com.dranetor.sdk.properties.internal.SDKPropertyBag;

import java.io.InputStream;
import java.lang.reflect.Proxy;
import java.util.Properties;

import org.junit.jupiter.api.Test;

class UserGroupTest
{
    private static UserGroup newGroup() throws Exception
    {
        // The user proxy answers only getUserID with 12 and getUserName, and the session proxy
        // answers only getUserInfo. Any other call throws UnsupportedOperationException naming the
        // method.
        IUserInfo user = (IUserInfo) Proxy.newProxyInstance(IUserInfo.class.getClassLoader(),
            new Class[] { IUserInfo.class }, (proxy, method, args) -> {
                if (method.getName().equals("getUserID")) return Integer.valueOf(12);
                if (method.getName().equals("getUserName")) return "Administrator";
                throw new UnsupportedOperationException(method.getName());
            });
        ISecuritySession session = (ISecuritySession) Proxy.newProxyInstance(ISecuritySession.class.getClassLoader(),
            new Class[] { ISecuritySession.class }, (proxy, method, args) -> {
                if (method.getName().equals("getUserInfo")) return user;
                throw new UnsupportedOperationException(method.getName());
            });
        // the plug-in manager finds the factory through the ProgID's registry entry
        Properties registry = new Properties();
        try (InputStream in = UserGroupTest.class.getClassLoader()
                .getResourceAsStream("META-INF/CrystalEnterprise.Plugins/CrystalEnterprise.UserGroup.properties"))
        {
            registry.load(in);
        }
        // The factory value from the registry is loaded by reflection and its no-argument
        // constructor is called, and the group is then initialized with object ID 5120.
        IPluginFactory factory = (IPluginFactory) Class.forName(registry.getProperty("factory")).getDeclaredConstructor().newInstance();
        UserGroup group = (UserGroup) factory.makePlugin("desktop");
        ObjectID_Ex id = new ObjectID_Ex();
        id.id = 5120;
        group.initialize(session, null, id, (short) 0);
        return group;
    }

    @Test
    void aNewGroupSitsUnderTheGroupsFolderAndKeepsItsMembersAndAliases() throws Exception
    {
        UserGroup group = newGroup();
        PropertyBag props = (PropertyBag) group.properties();
        assertEquals(20, props.getInt(PropertyIDs.SI_PARENTID));
        assertTrue(props.getBoolean(PropertyIDs.SI_SYSTEM_OBJECT));

        assertTrue(group.getUsers().add(Integer.valueOf(12)));
        assertTrue(group.getUsers().contains(Integer.valueOf(12)));
        // Users and subgroups are separate sets, so 12 added as a user is not a subgroup.
        assertFalse(group.getSubGroups().contains(Integer.valueOf(12)));

        IUserGroupAliases aliases = group.getAliases();
        // The prefix before the colon, secLDAP, becomes the authentication, and such an alias has
        // type 1.
        IUserGroupAlias alias = aliases.addNew("secLDAP:cn=Sales", false);
        assertEquals("secLDAP", alias.getAuthentication());
        assertEquals("secLDAP:cn=Sales", alias.getName());
        assertFalse(alias.isDisabled());
        assertEquals(1, alias.getType());
        // the alias is written into the group's own properties, for the commit
        PropertyBag saved = props.getPropertyBag(PropertyIDs.SI_ALIASES);
        assertEquals(1, saved.getInt(PropertyIDs.SI_TOTAL));
        // getAliases returns the same object on each call, so aliases added earlier stay
        // reachable.
        assertSame(aliases, group.getAliases());
    }

    @Test
    void aliasNamesAndAccountsAreChecked() throws Exception
    {
        // without a session the account is not checked against the server's authentication plug-ins
        IUserGroupAliases aliases = new UserGroupAliases(new SDKPropertyBag(), null);
        // A name without a colon has no authentication prefix and is refused.
        assertThrows(IllegalArgumentException.class, () -> aliases.addNew("Sales", false));
        // With this null session, a secEnterprise name paired with the account secEnterprise:#7 is
        // still refused.
        assertThrows(IllegalArgumentException.class, () -> aliases.addExisting("secEnterprise:Sales", "secEnterprise:#7", false));

        // For secWinAD:#S-1-5-7 the ID is the text after the colon, #S-1-5-7, and the true
        // disabled flag is kept.
        IUserGroupAlias existing = aliases.addExisting("secWinAD:Sales", "secWinAD:#S-1-5-7", true);
        assertEquals("#S-1-5-7", existing.getID());
        assertTrue(existing.isDisabled());
        // a second alias of the same name is not added
        assertNull(aliases.add("secWinAD:Sales", false));
        // After add returns null for the repeated name, the size stays at 1.
        assertEquals(1, aliases.size());
        // A secEnterprise alias has type 0, against type 1 for the secLDAP alias in the first
        // test.
        assertEquals(0, aliases.addNew("secEnterprise:Sales", false).getType());
    }

    @Test
    void onlyTheDesktopPluginIsMade()
    {
        // Any kind other than desktop, here admin, fails with PluginNotFound.
        assertThrows(SDKException.PluginNotFound.class, () -> new UserGroupFactory().makePlugin("admin"));
    }
}
