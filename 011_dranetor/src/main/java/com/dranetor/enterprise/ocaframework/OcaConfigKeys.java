/*
 * Holds only string constants: configuration key names, values those keys can take, and a
 * semicolon separator. The class has no logic, and its public no-argument constructor creates
 * nothing useful since every member is static.
 */
package com.dranetor.enterprise.ocaframework;

public class OcaConfigKeys
{

    public OcaConfigKeys()
    {
    }

    public static final String PROTOCOL_KEY = "protocol";
    public static final String SSL_KEY = "ssl";
    /**
     * MIXED_VALUE, SERVER_VALUE, BOTH_VALUE, CLIENT_VALUE, NONE_VALUE, SSL_VALUE and IIOP_VALUE
     * are values, not key names. SSL_VALUE and SSL_KEY are the same string, ssl, so comparing
     * contents cannot tell those two roles apart.
     */
    public static final String MIXED_VALUE = "mixed";
    public static final String SSL_CERT_DIR_KEY = "ssl_certdir";
    public static final String SSL_MY_CERTIFICATE_KEY = "ssl_mycertificate";
    public static final String SSL_TRUSTED_CERTIFICATE_KEY = "ssl_trustedcertificate";
    public static final String SSL_MY_KEY_KEY = "ssl_mykey";
    public static final String SSL_MY_KEY_PASSPHRASE_KEY = "ssl_mykey_passphrase";
    public static final String ORB_INIT_IIOP_KEY = "ooc.orb.init_iiop";
    public static final String FSSL_INIT_OCI_KEY = "ooc.fssl.init_oci";
    public static final String SERVER_VALUE = "server";
    public static final String BOTH_VALUE = "both";
    public static final String CLIENT_VALUE = "client";
    public static final String NONE_VALUE = "none";
    public static final String OCI_PROTOCOL_KEY = "businessobjects.orb.oci.protocol";
    public static final String SSL_VALUE = "ssl";
    public static final String IIOP_VALUE = "iiop";
    /**
     * These camelCase names form a separate set from the underscore-style keys above, and nothing
     * here maps one set onto the other.
     */
    public static final String CERT_DIR_PROPERTY = "certDir";
    public static final String TRUSTED_CERT_PROPERTY = "trustedCert";
    public static final String SSL_CERT_PROPERTY = "sslCert";
    public static final String SSL_KEY_PROPERTY = "sslKey";
    public static final String PASSPHRASE_PROPERTY = "passphrase";
    public static final String SEPARATOR = ";";
}
