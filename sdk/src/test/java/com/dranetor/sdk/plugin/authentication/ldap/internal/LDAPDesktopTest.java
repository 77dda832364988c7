/*
 * Checks LDAPDesktop's directory settings, kept as properties of a system object. newPlugin
 * initializes the plugin with a session whose user info is a proxy. Passwords are stored encrypted
 * by AuthUtil, and per-host key database paths and passwords are held as host lists that setters
 * merge into. Flags are stored as numbers, and some numeric settings are range-checked. Unset
 * settings either throw or read as null.
 */
package com.dranetor.sdk.plugin.authentication.ldap.internal;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.ObjectID_Ex;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.security.IUserInfo;
import com.dranetor.sdk.occa.security.internal.ISecuritySession;
import com.dranetor.sdk.plugin.authentication.common.AuthUtil;
import com.dranetor.sdk.plugin.authentication.common.IsecCommitAction.CommitActionType;
import com.dranetor.sdk.properties.IProperties;
import com.dranetor.sdk.properties.internal.PropertyIDs;

import java.lang.reflect.Proxy;
import java.util.HashMap;

import org.junit.jupiter.api.Test;

class LDAPDesktopTest
{
    /**
     * The session answers only getUserInfo, whose user answers only getUserID (12) and
     * getUserName; any other call throws UnsupportedOperationException.
     */
    private static ISecuritySession session()
    {
        final IUserInfo user = (IUserInfo) Proxy.newProxyInstance(IUserInfo.class.getClassLoader(),
            new Class[] { IUserInfo.class }, (proxy, method, args) -> {
                if (method.getName().equals("getUserID")) return Integer.valueOf(12);
                if (method.getName().equals("getUserName")) return "Administrator";
                throw new UnsupportedOperationException(method.getName());
            });
        return (ISecuritySession) Proxy.newProxyInstance(ISecuritySession.class.getClassLoader(),
            new Class[] { ISecuritySession.class }, (proxy, method, args) -> {
                if (method.getName().equals("getUserInfo")) return user;
                throw new UnsupportedOperationException(method.getName());
            });
    }

    private static LDAPDesktop newPlugin() throws Exception
    {
        LDAPDesktop plugin = new LDAPDesktop();
        ObjectID_Ex id = new ObjectID_Ex();
        // The object ID is 3002, and null and (short) 0 are passed for the other two initialize
        // arguments.
        id.id = 3002;
        plugin.initialize(session(), null, id, (short) 0);
        return plugin;
    }

    @Test
    void theDirectorySettingsAreKeptOnASystemObjectWithSecretsEncrypted() throws Exception
    {
        LDAPDesktop plugin = newPlugin();
        plugin.setServerAdminPassword("adminpw");
        plugin.setDefaultRealm("example.com");

        IProperties props = plugin.properties();
        assertEquals(26, props.getInt(PropertyIDs.SI_PARENTID));
        assertTrue(props.getBoolean(PropertyIDs.SI_SYSTEM_OBJECT));
        // The admin password is stored under SI_APS_ADMIN_PWD in a form that differs from the
        // input and that AuthUtil.decryptPassword turns back into it.
        String stored = props.getString(PropertyIDs.SI_APS_ADMIN_PWD);
        assertNotEquals("adminpw", stored);
        assertEquals("adminpw", AuthUtil.decryptPassword(stored));
        // The default realm is read back in upper case.
        assertEquals("EXAMPLE.COM", plugin.getDefaultRealm());
    }

    @Test
    void perHostPathsAndPasswordsMergeWithWhatIsStored() throws Exception
    {
        LDAPDesktop plugin = newPlugin();
        // With no key database path stored yet, merging a host map throws PropertyNotFound.
        assertThrows(SDKException.PropertyNotFound.class, () -> plugin.setHostsKeyDBPath(new HashMap<>()));

        // The stored form separates entries with '*' and writes host=value, and an entry without a
        // host is the default for all hosts.
        plugin.setKeyDBPath("/keys*h1=/h1/keys");
        HashMap<String, String> change = new HashMap<>();
        change.put("", null);            // keeps the stored path
        change.put("h2", "/h2/k=eys");   // a new host, with a value that needs escaping
        // After the merge the map has two entries: the default path, kept by its null value, and
        // the new h2 path, unescaped again on read.
        plugin.setHostsKeyDBPath(change);
        HashMap<String, String> paths = plugin.getHostsKeyDBPath();
        assertEquals(2, paths.size());
        assertEquals("/keys", paths.get(""));
        assertEquals("/h2/k=eys", paths.get("h2"));

        plugin.setKeyDBPassword("h1=pw1*pw0");
        // Passwords read per host are still encrypted, so each must go through
        // AuthUtil.decryptPassword.
        HashMap<String, String> pwds = plugin.getHostsKeyDBPassword();
        assertEquals("pw1", AuthUtil.decryptPassword(pwds.get("h1")));
        assertEquals("pw0", AuthUtil.decryptPassword(pwds.get("")));
    }

    @Test
    void flagsStoredAsNumbersAndTheRangeChecks() throws Exception
    {
        LDAPDesktop plugin = newPlugin();
        plugin.setSSOEnabled(true);
        plugin.setKerberosEnabled(false);
        // A boolean flag set to true is stored as the int 1, and the boolean getters read that
        // form.
        assertEquals(1, plugin.properties().getInt(PropertyIDs.SI_SSO_ENABLED));
        assertTrue(plugin.isSSOEnabled());
        assertFalse(plugin.isKerberosEnabled());

        plugin.setSSOVendor(1);
        // A refused value throws InvalidArg and leaves the previous value (1) in place; likewise
        // -1 is refused for the access mode, which keeps 2.
        assertThrows(SDKException.InvalidArg.class, () -> plugin.setSSOVendor(2));
        assertEquals(1, plugin.getSSOVendor());
        plugin.setSSOAccessMode(2);
        assertThrows(SDKException.InvalidArg.class, () -> plugin.setSSOAccessMode(-1));
        assertEquals(2, plugin.getSSOAccessMode());
    }

    @Test
    void absentSettingsAndTheCommitActionConfig() throws Exception
    {
        LDAPDesktop plugin = newPlugin();
        assertThrows(SDKException.PropertyNotFound.class, plugin::getBaseDN);
        assertThrows(SDKException.PropertyNotFound.class, plugin::getServicePrincipalName);
        // These settings differ when unset: the base DN and the service principal name throw,
        // while the license restriction CUID reads as null.
        assertNull(plugin.getDefaultUserLicenseRestrictionCUID());

        plugin.setPluginCommitActionConfig(CommitActionType.SAVE_AND_UPDATE);
        assertEquals(CommitActionType.SAVE_AND_UPDATE, plugin.getPluginCommitActionConfig());
    }
}
