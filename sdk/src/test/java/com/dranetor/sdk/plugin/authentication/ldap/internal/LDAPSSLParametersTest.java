/*
 * Checks LDAPSSLParameters.configureSSL2, which, depending on the mode number passed, sets the
 * JNDI security protocol in an environment table and the JSSE trust-store and key-store system
 * properties. Because these are JVM-wide system properties, save clears the four keys before each
 * test and restore puts back or clears them afterwards. This keeps tests from seeing each other's
 * values or those of the wider JVM.
 */
package com.dranetor.sdk.plugin.authentication.ldap.internal;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Hashtable;
import java.util.Properties;

import javax.naming.Context;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class LDAPSSLParametersTest
{
    /**
     * These are the four system properties configureSSL2 can set, and the only ones saved and
     * restored around each test.
     */
    private static final String[] KEYS = { "javax.net.ssl.trustStore", "javax.net.ssl.trustStorePassword",
        "javax.net.ssl.keyStore", "javax.net.ssl.keyStorePassword" };
    /**
     * Holds each property's value from before the test; keys that were unset are left out, so
     * restore clears them instead.
     */
    private final Properties saved = new Properties();

    @BeforeEach
    void save()
    {
        for (String k : KEYS)
        {
            if (System.getProperty(k) != null)
                saved.setProperty(k, System.getProperty(k));
            System.clearProperty(k);
        }
    }

    @AfterEach
    void restore()
    {
        for (String k : KEYS)
        {
            if (saved.getProperty(k) != null)
                System.setProperty(k, saved.getProperty(k));
            else
                System.clearProperty(k);
        }
    }

    private static LDAPSSLParameters params()
    {
        LDAPSSLParameters p = new LDAPSSLParameters();
        p.trustStorePath = "/certs/cacerts";
        p.trustStorePassword = "tpw";
        p.keyStorePath = "/certs/client.keystore";
        p.keyStorePassword = "kpw";
        return p;
    }

    @Test
    void clientCertificateSslSetsTheProtocolTheTruststoreAndTheKeystore()
    {
        Hashtable env = new Hashtable();
        // Mode 2 sets the protocol to "ssl" and all four trust-store and key-store properties from
        // the fields.
        params().configureSSL2(2, env);
        assertEquals("ssl", env.get(Context.SECURITY_PROTOCOL));
        assertEquals("/certs/cacerts", System.getProperty("javax.net.ssl.trustStore"));
        assertEquals("tpw", System.getProperty("javax.net.ssl.trustStorePassword"));
        assertEquals("/certs/client.keystore", System.getProperty("javax.net.ssl.keyStore"));
        assertEquals("kpw", System.getProperty("javax.net.ssl.keyStorePassword"));
    }

    @Test
    void plainSslLeavesTheKeystoreAndBasicChangesNothing()
    {
        Hashtable env = new Hashtable();
        LDAPSSLParameters p = params();
        p.trustStorePath = "";
        // In mode 1, the empty trust-store path leaves javax.net.ssl.trustStore unset, though its
        // password is still set, and the key-store properties stay unset.
        p.configureSSL2(1, env);
        assertEquals("ssl", env.get(Context.SECURITY_PROTOCOL));
        assertNull(System.getProperty("javax.net.ssl.trustStore"));
        assertEquals("tpw", System.getProperty("javax.net.ssl.trustStorePassword"));
        assertNull(System.getProperty("javax.net.ssl.keyStore"));

        Hashtable basic = new Hashtable();
        // Mode 0 adds nothing to the environment table.
        params().configureSSL2(0, basic);
        assertTrue(basic.isEmpty());
    }
}
