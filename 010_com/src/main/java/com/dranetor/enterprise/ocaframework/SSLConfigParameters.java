package com.dranetor.enterprise.ocaframework;

/**
 * This holds only string constants. Callers compare these exact values, so changing one changes
 * which switch or property is read.
 */
public class SSLConfigParameters
{

    // following cmd line switches specifies if the client communicates over Mixed (SSL & NON-SSL) channel
    // or just over SSL channel
    public static final String CMDLINESWITCH_COMMUNICATIONPROTOCOL = "protocol";
    /**
     * These are the accepted values of the "protocol" switch: SSL only, or mixed SSL and non-SSL.
     */
    public static final String CMDLINEVALUE_COMMUNICATIONPROTOCOL_SSL= "ssl";
    public static final String CMDLINEVALUE_COMMUNICATIONPROTOCOL_MIXED = "mixed";

    // following cmd line switches specifies the directory and certificate file names
    public static final String CMDLINESWITCH_CERTDIR = "ssl_certdir";
    public static final String CMDLINESWITCH_MYCERTIFICATE = "ssl_mycertificate";
    public static final String CMDLINESWITCH_TRUSTEDCERTIFICATE = "ssl_trustedcertificate";
    public static final String CMDLINESWITCH_MYKEY = "ssl_mykey";
    /**
     * The passphrase is for the key named by ssl_mykey.
     */
    public static final String CMDLINESWITCH_PASSPHRASE = "ssl_mykey_passphrase";
    public static final String CMDLINESWITCH_PSECERT = "ssl_psecert";

    // Following switch determines whether the client follows FIPS enabled mode or not.
    public static final String CMDLINESWITCH_FIPS = "fips";

    // OOC properties to transfer over to comm layer
    public static final String OOC_IIOP_INIT_OCI = "ooc.orb.init_iiop";
    /**
     * OCI init keys come in IIOP/FSSL pairs, with the same pairing for numeric, port, bind and
     * host.
     */
    public static final String OOC_FSSL_INIT_OCI = "ooc.fssl.init_oci";

    public static final String OOC_IIOP_NUMERIC  = "ooc.iiop.numeric";
    public static final String OOC_FSSL_NUMERIC = "ooc.fssl.numeric";

    // default port properties
    public static final String OOC_IIOP_PORT = "ooc.iiop.port";
    public static final String OOC_FSSL_PORT = "ooc.fssl.port";

    // local bind properties
    public static final String OOC_IIOP_BIND = "ooc.iiop.bind";
    public static final String OOC_FSSL_BIND = "ooc.fssl.bind";
    public static final String OOC_IIOP_BINDIPV6 = "ooc.iiop.bindipv6";
    public static final String OOC_FSSL_BINDIPV6 = "ooc.fssl.bindipv6";

    // explicit host parameters
    public static final String OOC_IIOP_HOST = "ooc.iiop.host";
    public static final String OOC_FSSL_HOST = "ooc.fssl.host";

    // OCI constants and values
    public static final String OCI_SERVER = "server";
    /**
     * "both" means server and client.
     */
    public static final String OCI_SERVERCLIENT = "both";
    public static final String OCI_CLIENT = "client";
    public static final String OCI_NONE = "none";

    // ORB Protocol
    public static final String ORB_OCI_PROTOCL = "businessobjects.orb.oci.protocol";
    /**
     * These ORB protocol values repeat the "ssl" and "mixed" switch values and add plain "iiop".
     */
    public static final String ORB_OCI_PROTOCL_SSL = "ssl";
    public static final String ORB_OCI_PROTOCL_IIOP = "iiop";
    public static final String ORB_OCI_PROTOCL_MIXED = "mixed";

    // Local Certificate Store for SSL configs
    public static final String SSL_CERT_DIR = "certDir";
    public static final String SSL_TRUSTED_CERT = "trustedCert";
    public static final String SSL_CERT = "sslCert";
    public static final String SSL_KEY = "sslKey";
    public static final String SSL_MYKEY_PASSPHRASE = "passphrase";
    public static final String SSL_PSE_CERT = "psecert";

    // Cert delimiter
    public static final String CERT_DELIMITER = ";";

    // Constants representing fips value in SSL configuration
    public static final String SSL_FIPS = "fips";

}
