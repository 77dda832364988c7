/*
 * Holds the settings needed to authenticate against an LDAP server. It has property ID constants
 * mapped to PropertyIDs and public mutable fields for host, base DN, admin credentials, SSL and
 * referral settings. It also names the authentication types as strings. isValid checks that enough
 * is set, while the two has-methods test the admin DN and password for content.
 */
package com.dranetor.sdk.plugin.authentication.ldap.internal;

import com.dranetor.sdk.properties.internal.PropertyIDs;

public class LdapConfiguration
{
    public static final int AVAILABILITY_ID = PropertyIDs.SI_AVAIL;
    public static final int HOST_AND_PORT_ID = PropertyIDs.SI_HOST_AND_PORT;
    public static final int BASE_DN_ID = PropertyIDs.SI_BASE_DN;

    public static final int REFERRAL_DN_ID = PropertyIDs.SI_REFERRAL_DN;
    public static final int REFERRAL_PWD_ID = PropertyIDs.SI_REFERRAL_PWD;
    public static final int APS_ADMIN_DN_ID = PropertyIDs.SI_APS_ADMIN_DN;
    public static final int APS_ADMIN_PWD_ID = PropertyIDs.SI_APS_ADMIN_PWD;
    public static final int MAX_REFERRAL_HOPS_ID = PropertyIDs.SI_MAX_REFERRAL_HOPS;
    public static final int AUTH_TYPE_ID = PropertyIDs.SI_AUTH_TYPE;
    public static final int SEC_MOD_PATH_ID = PropertyIDs.SI_SEC_MOD_PATH;

    public SslSettings sslSettings = new SslSettings();

    //referral ssl settings
    public LDAPSSLParameters referralSettings = new LDAPSSLParameters();
    public int authMode = 0;

    public String hostAndPort;
    public String baseDN;
    public String adminDN;
    public String keyDBPath;

    public String serverAdminPassword;
    public String referralAdminPassword;
    public int availability = 0;
    public int referralHops = 0;

    public String clientCertificateNickName;

    public static final String AUTH_BASIC = "BASIC";
    public static final String AUTH_SASL = "SASL";
    public static final String AUTH_SSL = "SSL";
    public static final String AUTH_CCA_SSL = "CCA_SSL";
    public static final String AUTH_KERBEROS = "KERBEROS";

    /**
     * Determines if there is enough data to perform an authentication
     */
    public boolean isValid()
    {
        // Requires valid SSL settings, authMode between -1 and 1 inclusive, and a non-null
        // host/port and base DN. For example, authMode 2 or a null baseDN makes it false, while
        // empty strings still pass.
        return sslSettings.isValid() && -1 <= authMode && authMode <= 1 && hostAndPort != null && baseDN != null;
    }

    public boolean hasServerAdminPassword()
    {
        // Both null and the empty string count as having no password; hasAdminDN applies the same
        // rule to the DN.
        return serverAdminPassword != null && !serverAdminPassword.equals("");
    }

    public boolean hasAdminDN()
    {
        return adminDN != null && !adminDN.equals("");
    }

}
