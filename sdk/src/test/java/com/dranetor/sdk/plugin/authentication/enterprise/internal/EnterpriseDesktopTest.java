/*
 * Checks that EnterpriseDesktop keeps its password and trusted-authentication rules as properties
 * of a system object. newPlugin initializes the plugin with a session whose user info is a proxy,
 * and the tests then read and write rules through the plugin and its properties(). Most rule
 * getters throw when the rule is unset or stored with the wrong type, while the
 * trusted-authentication getters return defaults. A shared secret is stored packed, and a blank
 * one is refused.
 */
package com.dranetor.sdk.plugin.authentication.enterprise.internal;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dranetor.celib.stringhandler.StringHandlerFactory;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.ObjectID_Ex;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.exception.SDKRuntimeException;
import com.dranetor.sdk.occa.security.IUserInfo;
import com.dranetor.sdk.occa.security.internal.ISecuritySession;
import com.dranetor.sdk.properties.IProperties;
import com.dranetor.sdk.properties.internal.PropertyIDs;

import java.lang.reflect.Proxy;

import org.junit.jupiter.api.Test;

class EnterpriseDesktopTest
{
    /**
     * The session answers only getUserInfo, whose user answers only getUserID (12) and
     * getUserName; initialize must not need any other session call, or it throws
     * UnsupportedOperationException.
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

    /**
     * The object ID is 3001, and null and (short) 0 are passed for the other two initialize
     * arguments.
     */
    static EnterpriseDesktop newPlugin() throws Exception
    {
        EnterpriseDesktop plugin = new EnterpriseDesktop();
        ObjectID_Ex id = new ObjectID_Ex();
        id.id = 3001;
        plugin.initialize(session(), null, id, (short) 0);
        return plugin;
    }

    @Test
    void thePasswordRulesAreKeptAsPropertiesOfASystemObjectUnderTheAuthPlugins() throws Exception
    {
        EnterpriseDesktop plugin = newPlugin();
        plugin.setMinPasswordLength(8);

        IProperties props = plugin.properties();
        // After one setter, the properties show parent ID 26, the system-object flag and the value
        // just set.
        assertEquals(26, props.getInt(PropertyIDs.SI_PARENTID));
        assertTrue(props.getBoolean(PropertyIDs.SI_SYSTEM_OBJECT));
        assertEquals(8, props.getInt(PropertyIDs.SI_MIN_PASSWORD_LENGTH));
    }

    @Test
    void aRuleNeverSetOrOfTheWrongTypeIsAnError() throws Exception
    {
        EnterpriseDesktop plugin = newPlugin();
        // Getters for rules never set throw PropertyNotFound rather than returning a default
        // value.
        assertThrows(SDKRuntimeException.PropertyNotFound.class, plugin::getMaxPasswordAge);
        assertThrows(SDKRuntimeException.PropertyNotFound.class, plugin::isNumericEnforced);
        assertThrows(SDKRuntimeException.PropertyNotFound.class, plugin::getLastSharedSecretChangeTime);

        // A String under an int rule, or an Integer under a boolean rule, makes the getter throw
        // Unexpected instead of converting the value.
        plugin.properties().setProperty(PropertyIDs.SI_MAX_PASSWORD_AGE, "30");
        assertThrows(SDKRuntimeException.Unexpected.class, plugin::getMaxPasswordAge);
        plugin.properties().setProperty(PropertyIDs.SI_FORCE_NUMBER, Integer.valueOf(1));
        assertThrows(SDKRuntimeException.Unexpected.class, plugin::isNumericEnforced);
    }

    @Test
    void trustedAuthenticationReadsAsOffAndZeroUntilSet() throws Exception
    {
        EnterpriseDesktop plugin = newPlugin();
        // Unlike the other rules, the trusted-authentication getters return false and 0 when
        // unset; 60000 is then stored and read back unchanged.
        assertFalse(plugin.isTrustedAuthenticationEnabled());
        assertEquals(0, plugin.getTrustedPrincipalValidTime());

        plugin.setTrustedAuthenticationEnabled(true);
        plugin.setTrustedPrincipalValidTime(60000);
        assertTrue(plugin.isTrustedAuthenticationEnabled());
        assertEquals(60000, plugin.getTrustedPrincipalValidTime());
    }

    @Test
    void theSharedSecretIsStoredPackedAndABlankOneIsRefused() throws Exception
    {
        EnterpriseDesktop plugin = newPlugin();
        assertFalse(plugin.isSharedSecretNotEmpty());
        // A whitespace-only secret and a null secret both throw InvalidArg and store nothing, so
        // isSharedSecretNotEmpty stays false.
        assertThrows(SDKException.InvalidArg.class, () -> plugin.setSharedSecret("   "));
        assertThrows(SDKException.InvalidArg.class, () -> plugin.setSharedSecret(null));
        assertFalse(plugin.isSharedSecretNotEmpty());

        plugin.setSharedSecret("s3cret");
        // The stored value differs from the input and unpacks back to it with the default string
        // handler.
        String stored = (String) plugin.properties().getProperty(PropertyIDs.SI_SHARED_SECRET).getValue();
        assertNotEquals("s3cret", stored);
        assertEquals("s3cret", StringHandlerFactory.getDefaultStringHandler().unpack(stored));
        assertTrue(plugin.isSharedSecretNotEmpty());
    }
}
