package com.dranetor.sdk.plugin.authentication.ldap.internal;

import com.dranetor.celib.trace.Logger2;
import com.dranetor.celib.trace.LoggerFactory;
import com.dranetor.sdk.properties.internal.PropertyIDs;

import java.util.Hashtable;
import javax.naming.Context;

/**
 * Encapsulate the parameters needed for the LDAP server SSL connection.
 * 
 */
public class LDAPSSLParameters {

    private static final Logger2 LOG = LoggerFactory.getLogger(
            "com.dranetor.sdk.plugin.authentication.ldap.internal.LDAPSSLParameters");

    // Property IDs of the SSL settings.
    public static final int CERTIFICATE_DB_PATH_ID = PropertyIDs.SI_CERTIFICATE_DB_PATH;

    public static final int KEY_DB_PATH_ID = PropertyIDs.SI_KEY_DB_PATH;

    public static final int CLIENT_CERT_NICKNAME_ID = PropertyIDs.SI_CLIENT_CERT_NICKNAME;

    public static final int KEY_DB_PWD_ID = PropertyIDs.SI_KEY_DB_PWD;

    public static final int SSL_SERVER_AUTH_STRENGTH_ID = PropertyIDs.SI_SSL_SERVER_AUTH_STRENGTH;

    public static final String SSL_PROTOCOL = "ssl";

    public static final String DEFAULT_TRUSTSTORE_NAME = "cacerts";

    public static final String KEYSTORE_EXTENSION = ".keystore";

    // SSL auth type.
    public int authType = 3;

    public String trustStorePath;

    public String keyStorePath;

    public String trustStorePassword;

    public String keyStorePassword;

    public String certificateNickname;

    /**
     * Configure an SSL connection based on the LDAP SSL authentication type.
     * Type 0 leaves the connection unchanged; type 2 also sets the keystore.
     * 
     * @param authType the LDAP SSL authentication type.
     * @param environment A list of environment properties for the JNDI
     *        connection.
     * 
     */
    public void configureSSL2(int authType, Hashtable environment) {
        // The authType parameter, not the authType field, decides the branch. Any non-zero type
        // switches the JNDI environment to SSL.
        if (authType != 0) {
            if (LOG.isDebugEnabled()) 	{
            	LOG.debug("configureSSL(): auth type = " + authType);
            }
            environment.put(Context.SECURITY_PROTOCOL, SSL_PROTOCOL);

            // set truststore info
            if (!"".equals(trustStorePath)) {
                if (LOG.isDebugEnabled()) 	{
                	LOG.debug("configureSSL(): truststore = " + trustStorePath);
                }
                // These are JVM-wide system properties. They stay set after return and apply to
                // every SSL connection in the process. An empty path skips the property.
                // trustStorePath must be non-null here, because System.setProperty rejects a null
                // value.
                System.setProperty("javax.net.ssl.trustStore", trustStorePath);
            }
            // A null password leaves any earlier trustStorePassword property in place.
            if (trustStorePassword != null) {
                System.setProperty("javax.net.ssl.trustStorePassword",
                        trustStorePassword);
            }

            // Only type 2 touches the keystore. The same empty-path and null rules apply as for
            // the truststore.
            if (authType == 2) {
                // set keystore info
                if (!"".equals(keyStorePath)) {
                	if (LOG.isDebugEnabled()) 	{
                		LOG.debug("configureSSL(): keystore = " + keyStorePath);
                	}
                    System.setProperty("javax.net.ssl.keyStore", keyStorePath);
                }
                if (keyStorePassword != null) {
                    System.setProperty("javax.net.ssl.keyStorePassword",
                            keyStorePassword);
                }
            }
        }
    }

}
