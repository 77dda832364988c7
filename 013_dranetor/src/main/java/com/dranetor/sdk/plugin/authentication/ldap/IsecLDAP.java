/*
 * Declares the configuration contract for the LDAP authentication plug-in. It has paired accessors
 * for connection, credential, SSL, referral, group mapping and schema attribute settings, plus
 * nested constant sets for authentication type and server SSL strength. The server and referral
 * admin passwords have setters only. Most getters, along with some setters, may throw
 * SDKException.
 */
package com.dranetor.sdk.plugin.authentication.ldap;

import com.dranetor.sdk.exception.SDKException;

/**
 *Interface to configure the LDAP plug-in
 * 
 */
public interface IsecLDAP
{
    /**
     * Interface fields are implicitly public static final, so this key is a constant shared by
     * every implementation.
     */
    final String SSL_PROVIDER = "crystal.enterprise.SSLProvider";

    void setServerAdminPassword(String value);

    void setReferralAdminPassword(String value);

    void setImportUsers(boolean value);

    boolean isImportUsers() throws SDKException;

    void setCreateNamedUsers(boolean value);

    boolean isCreateNamedUsers() throws SDKException;

    int getAuthType() throws SDKException;

    void setAuthType(int value);

    String getClientCertificateNickName() throws SDKException;

    void setClientCertificateNickName(String value);

    int getServerAuthStrength() throws SDKException;

    /**
     * Unlike most setters here, this one and the availability and key DB password setters may
     * throw SDKException.
     */
    void setServerAuthStrength(int value) throws SDKException;

    String getCertificateDBPath() throws SDKException;

    void setCertificateDBPath(String value);

    String getKeyDBPath() throws SDKException;

    void setKeyDBPath(String value);

    String getKeyDBPassword() throws SDKException;

    void setKeyDBPassword(String value) throws SDKException;

    int getAvailability() throws SDKException;

    void setAvailability(int value) throws SDKException;

    String getHostAndPort() throws SDKException;

    void setHostAndPort(String value);

    String getBaseDN() throws SDKException;

    void setBaseDN(String value);

    String getMappedGroups() throws SDKException;

    void setMappedGroups(String value);

    String getReferralDN() throws SDKException;

    void setReferralDN(String value);

    String getServerAdminDN() throws SDKException;

    void setServerAdminDN(String value);

    int getMaxReferralHops() throws SDKException;

    void setMaxReferralHops(int value);

    String getUserObjectClass() throws SDKException;

    void setUserObjectClass(String value);

    String getStaticGroupObjectClass() throws SDKException;

    void setStaticGroupObjectClass(String value);

    String getDynamicGroupObjectClass() throws SDKException;

    void setDynamicGroupObjectClass(String value);

    String getGroupMemberAttribute() throws SDKException;

    void setGroupMemberAttribute(String value);

    String getGroupMemberUrlAttribute() throws SDKException;

    void setGroupMemberUrlAttribute(String value);

    String getDefaultUserSearchAttribute() throws SDKException;

    void setDefaultUserSearchAttribute(String value);

    String getDefaultGroupSearchAttribute() throws SDKException;

    void setDefaultGroupSearchAttribute(String value);

    String getUserDescriptionAttribute() throws SDKException;

    void setUserDescriptionAttribute(String value);

    String getGroupDescriptionAttribute() throws SDKException;

    void setGroupDescriptionAttribute(String value);

    String getObjectClassAttribute() throws SDKException;

    void setObjectClassAttribute(String value);

    /**
     * how many entries in a ( M ) | ( N ) filter.
     * @throws SDKException
     */
    int getMaxEntriesPerOrQuery() throws SDKException;

    /**
     * Pairs with getMaxEntriesPerOrQuery, which gives how many entries one OR filter holds; for
     * example, a value of 2 allows a filter like (M)|(N).
     */
    void setMaxEntriesPerOrQuery(int value);

    boolean isAliasAutoAdd() throws SDKException;

    void setAliasAutoAdd(boolean value);

    /**
     * These are int constants from 0 to 2, unlike the string auth names in LdapConfiguration, and
     * include no Kerberos or SASL value.
     */
    interface CeAuthType
    {
        int BASIC = 0;
        int SSL = 1;
        int CCA_SSL = 2;
    }

    /**
     * Four strength levels numbered 0 to 3, with NONE last at 3 rather than at 0.
     */
    interface CeServerSSLStrength
    {
        int WEAK = 0;
        int CERT = 1;
        int CNCHECK = 2;
        int NONE = 3;
    }
}
