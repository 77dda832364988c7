/*
 * Declares the settings contract for an LDAP authentication plug-in: directory host and base DN,
 * admin and referral credentials, SSL certificate and key database locations, the schema attribute
 * names used to find users and groups, SSO vendor and access settings, attribute binding, and
 * Kerberos options. Each setting is exposed as a getter and setter pair, except that some secrets
 * are write-only. The certificate path, key path and key password each come in a single-value form
 * and a per-host form carried as a map of strings to strings. Most getters declare SDKException,
 * while many setters do not, so reads may fail where writes are declared not to.
 */
package com.dranetor.sdk.plugin.authentication.ldap;

import com.dranetor.sdk.exception.SDKException;

import java.util.HashMap;

public interface IsecLDAPBase
{
    /**
     * The server and referral admin passwords have setters but no getters here, unlike the
     * matching DNs further down, so a caller cannot read them back through this interface.
     */
    void setServerAdminPassword(String password);

    void setReferralAdminPassword(String password);

    void setImportUsers(boolean importUsers);

    /**
     * Nearly every getter in this interface declares SDKException even when its setter declares
     * none, so code that only reads settings still has to handle that exception.
     */
    boolean isImportUsers() throws SDKException;

    void setCreateNamedUsers(boolean createNamedUsers);

    boolean isCreateNamedUsers() throws SDKException;

    int getAuthType() throws SDKException;

    void setAuthType(int authType);

    String getClientCertificateNickName() throws SDKException;

    void setClientCertificateNickName(String nickName);

    int getServerAuthStrength() throws SDKException;

    void setServerAuthStrength(int strength) throws SDKException;

    /**
     * The single-value setters for certificate and key paths declare no exception, whereas the
     * per-host map setters do, so validation or failure may differ between the two forms of the
     * same setting.
     */
    String getCertificateDBPath() throws SDKException;

    HashMap<String, String> getHostsCertificateDBPath() throws SDKException;

    void setCertificateDBPath(String path);

    void setHostsCertificateDBPath(HashMap<String, String> paths) throws SDKException;

    String getKeyDBPath() throws SDKException;

    HashMap<String, String> getHostsKeyDBPath() throws SDKException;

    void setKeyDBPath(String path);

    void setHostsKeyDBPath(HashMap<String, String> paths) throws SDKException;

    /**
     * Unlike the admin passwords and the SSO shared secret, the key database password can be read
     * back, in both its single-value and per-host forms; setting the single value declares
     * SDKException as well.
     */
    String getKeyDBPassword() throws SDKException;

    HashMap<String, String> getHostsKeyDBPassword() throws SDKException;

    void setKeyDBPassword(String password) throws SDKException;

    void setHostsKeyDBPassword(HashMap<String, String> passwords) throws SDKException;

    int getAvailability() throws SDKException;

    void setAvailability(int availability) throws SDKException;

    String getHostAndPort() throws SDKException;

    void setHostAndPort(String hostAndPort);

    String getBaseDN() throws SDKException;

    void setBaseDN(String baseDN);

    String getMappedGroups() throws SDKException;

    void setMappedGroups(String mappedGroups);

    String getReferralDN() throws SDKException;

    void setReferralDN(String referralDN);

    String getServerAdminDN() throws SDKException;

    void setServerAdminDN(String serverAdminDN);

    int getMaxReferralHops() throws SDKException;

    void setMaxReferralHops(int hops);

    String getUserObjectClass() throws SDKException;

    void setUserObjectClass(String objectClass);

    String getStaticGroupObjectClass() throws SDKException;

    void setStaticGroupObjectClass(String objectClass);

    String getDynamicGroupObjectClass() throws SDKException;

    void setDynamicGroupObjectClass(String objectClass);

    String getGroupMemberAttribute() throws SDKException;

    void setGroupMemberAttribute(String attribute);

    String getGroupMemberUrlAttribute() throws SDKException;

    void setGroupMemberUrlAttribute(String attribute);

    String getDefaultUserSearchAttribute() throws SDKException;

    void setDefaultUserSearchAttribute(String attribute);

    String getDefaultGroupSearchAttribute() throws SDKException;

    void setDefaultGroupSearchAttribute(String attribute);

    String getUserDescriptionAttribute() throws SDKException;

    void setUserDescriptionAttribute(String attribute);

    String getGroupDescriptionAttribute() throws SDKException;

    void setGroupDescriptionAttribute(String attribute);

    String getObjectClassAttribute() throws SDKException;

    void setObjectClassAttribute(String attribute);

    int getMaxEntriesPerOrQuery() throws SDKException;

    void setMaxEntriesPerOrQuery(int maxEntries);

    boolean isAliasAutoAdd() throws SDKException;

    void setAliasAutoAdd(boolean autoAdd);

    boolean isSSOEnabled() throws SDKException;

    void setSSOEnabled(boolean enabled);

    int getSSOVendor() throws SDKException;

    /**
     * Vendor and access mode are plain ints and their setters declare SDKException, so an
     * implementation may refuse values it does not accept.
     */
    void setSSOVendor(int vendor) throws SDKException;

    String getSSOServersAndPorts() throws SDKException;

    void setSSOServersAndPorts(String serversAndPorts);

    /**
     * The SSO shared secret is write-only here, like the admin passwords: there is no matching
     * getter.
     */
    void setSSOSharedSecret(String sharedSecret);

    String getSSOAgent() throws SDKException;

    void setSSOAgent(String agent);

    int getSSOAccessMode() throws SDKException;

    void setSSOAccessMode(int accessMode) throws SDKException;

    String getUserNameAttribute() throws SDKException;

    void setUserNameAttribute(String attribute) throws SDKException;

    String getUserFullNameAttribute() throws SDKException;

    void setUserFullNameAttribute(String attribute);

    String getUserEmailAttribute() throws SDKException;

    void setUserEmailAttribute(String attribute);

    boolean isAttributeBindingEnabled() throws SDKException;

    void setAttributeBindingEnabled(boolean enabled);

    int getAttributeBindingPriority() throws SDKException;

    void setAttributeBindingPriority(int priority);

    /**
     * The default license restriction CUID pair is the only getter in this interface that declares
     * no SDKException.
     */
    String getDefaultUserLicenseRestrictionCUID();

    void setDefaultUserLicenseRestrictionCUID(String cuid);

    boolean isKerberosEnabled() throws SDKException;

    void setKerberosEnabled(boolean enabled);

    boolean isCacheSecurityContext() throws SDKException;

    void setCacheSecurityContext(boolean cache);

    String getServicePrincipalName() throws SDKException;

    void setServicePrincipalName(String principalName);

    String getDefaultRealm() throws SDKException;

    void setDefaultRealm(String realm);

    String getUserPrincipalNameAttribute() throws SDKException;

    void setUserPrincipalNameAttribute(String attribute);

    /**
     * KIND and PROGID hold the same value; SSL_PROVIDER is a separate string constant, and all
     * three are implicitly public, static and final.
     */
    String KIND = "secLDAP";
    String PROGID = "secLDAP";
    String SSL_PROVIDER = "crystal.enterprise.SSLProvider";
}
