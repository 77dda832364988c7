/*
 * Typed getters and setters over the generic property store inherited from AbstractInfoObject, one
 * pair per LDAP plug-in setting, each keyed by a PropertyIDs constant. Setters box primitives into
 * Integer or Boolean before calling setProperty. Getters fetch the property, take its value and
 * cast it back to the same type. initialize must run first: it marks the object as a system object
 * and fixes its parent ID. Three password setters do not store their argument as given. The
 * server-admin and referral passwords go through LoginMessageCodec.wrapWithTimestamp. The key
 * database password goes through LDAPHostInfoHelper.decryptHostString.
 */
package com.dranetor.sdk.plugin.authentication.ldap.internal;

import com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.ObjectID_Ex;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.infostore.IInfoObjects;
import com.dranetor.sdk.occa.infostore.internal.AbstractInfoObject;
import com.dranetor.sdk.occa.security.internal.ISecuritySession;
import com.dranetor.sdk.plugin.authentication.ldap.IsecLDAP;
import com.dranetor.sdk.properties.internal.PropertyIDs;

/**
 * LDAP security plug-in configuration instance layer SDK object.
 * 
 */

class LDAPSecurityInfoObject extends AbstractInfoObject implements IsecLDAP {

    /**
     * Boxed once and shared by every instance; initialize writes it as the parent ID of each
     * object it sets up.
     */
    private static final Integer PARENT_ID = new Integer(26);

    /**
     * The base initialization runs first. The two setProperty calls come after it, so
     * SI_SYSTEM_OBJECT and SI_PARENTID end up as TRUE and PARENT_ID whatever the base step left
     * there.
     */
    public void initialize(ISecuritySession ss, IInfoObjects root, ObjectID_Ex id, short viewType) {
        super.initialize(ss, root, id, viewType);
        setProperty(PropertyIDs.SI_SYSTEM_OBJECT, Boolean.TRUE);
        setProperty(PropertyIDs.SI_PARENTID, PARENT_ID);
    }

    /**
     * The raw password is never stored. The property holds the output of
     * LoginMessageCodec.wrapWithTimestamp, so anything reading SI_APS_ADMIN_PWD sees that wrapped
     * form, not the caller's string.
     */
    public void setServerAdminPassword(String serverAdminPassword) {
        setProperty(PropertyIDs.SI_APS_ADMIN_PWD, LoginMessageCodec.wrapWithTimestamp(serverAdminPassword));
    }

    /**
     * Stored the same way as the server admin password: the wrapped form, not the argument.
     */
    public void setReferralAdminPassword(String referralAdminPassword) {
        setProperty(PropertyIDs.SI_REFERRAL_PWD, LoginMessageCodec.wrapWithTimestamp(referralAdminPassword));
    }

    /**
     * Maps the primitive onto the shared Boolean constants, so isImportUsers can cast the stored
     * value straight back to Boolean.
     */
    public void setImportUsers(boolean importUsers) {
        setProperty(PropertyIDs.SI_IMPORT_USERS, importUsers ? Boolean.TRUE : Boolean.FALSE);
    }

    /**
     * Unboxes with a cast. If SI_SSL_SERVER_AUTH_STRENGTH holds anything but an Integer, the cast
     * throws ClassCastException.
     */
    public int getServerAuthStrength() throws SDKException {
        return ((Integer) this.getProperty(PropertyIDs.SI_SSL_SERVER_AUTH_STRENGTH).getValue()).intValue();
    }

    public void setServerAuthStrength(int serverAuthStrength) throws SDKException {
        setProperty(PropertyIDs.SI_SSL_SERVER_AUTH_STRENGTH, new Integer(serverAuthStrength));
    }

    public String getCertificateDBPath() throws SDKException {
        return (String) this.getProperty(PropertyIDs.SI_CERTIFICATE_DB_PATH).getValue();
    }

    public void setCertificateDBPath(String pathname) {
        setProperty(PropertyIDs.SI_CERTIFICATE_DB_PATH, pathname);
    }

    public String getKeyDBPath() throws SDKException {
        return (String) this.getProperty(PropertyIDs.SI_KEY_DB_PATH).getValue();
    }

    public void setKeyDBPath(String pathname) {
        setProperty(PropertyIDs.SI_KEY_DB_PATH, pathname);
    }

    /**
     * Returns the stored form written by setKeyDBPassword, which can differ from the string
     * originally passed in.
     */
    public String getKeyDBPassword() throws SDKException {
        return (String) this.getProperty(PropertyIDs.SI_KEY_DB_PWD).getValue();
    }

    /**
     * The argument is treated as a host string, not stored verbatim. decryptHostString, with
     * clientSideOnly true, splits it on unescaped '*' and each entry on unescaped '='. Any value
     * starting with '&' loses the marker, is unescaped with '^', is passed through
     * wrapWithTimestamp and is re-escaped. For example, "&abc" becomes the escaped result of
     * wrapWithTimestamp("abc"), while plain "abc" comes back unchanged. A null argument stores
     * null.
     */
    public void setKeyDBPassword(String pathname) throws SDKException {
        setProperty(PropertyIDs.SI_KEY_DB_PWD, LDAPHostInfoHelper.decryptHostString(pathname, true));
    }

    public boolean isImportUsers() throws SDKException {
        return ((Boolean) this.getProperty(PropertyIDs.SI_IMPORT_USERS).getValue()).booleanValue();
    }

    public void setCreateNamedUsers(boolean Create) {
        setProperty(PropertyIDs.SI_CREATE_NAMEDUSERS, Create ? Boolean.TRUE : Boolean.FALSE);
    }

    public boolean isCreateNamedUsers() throws SDKException {
        return ((Boolean) this.getProperty(PropertyIDs.SI_CREATE_NAMEDUSERS).getValue()).booleanValue();
    }

    /**
     * Same cast rule as the other int getters: a non-Integer value throws ClassCastException.
     */
    public int getAuthType() throws SDKException {
        return ((Integer) this.getProperty(PropertyIDs.SI_AUTH_TYPE).getValue()).intValue();
    }

    /**
     * If this number is later handed to LDAPSSLParameters.configureSSL2, 0 leaves the JNDI
     * environment untouched. Any other value sets the ssl protocol and the truststore properties,
     * and 2 also sets the keystore properties.
     */
    public void setAuthType(int SSLType) {
        setProperty(PropertyIDs.SI_AUTH_TYPE, new Integer(SSLType));
    }

    public String getClientCertificateNickName() throws SDKException {
        return (String) this.getProperty(PropertyIDs.SI_CLIENT_CERT_NICKNAME).getValue();
    }

    public void setClientCertificateNickName(String nickName) {
        setProperty(PropertyIDs.SI_CLIENT_CERT_NICKNAME, nickName);
    }

    public int getAvailability() throws SDKException {
        return ((Integer) this.getProperty(PropertyIDs.SI_AVAIL).getValue()).intValue();
    }

    public void setAvailability(int Availability) throws SDKException {
        setProperty(PropertyIDs.SI_AVAIL, new Integer(Availability));
    }

    /**
     * Returns the string exactly as setHostAndPort stored it, with no splitting or unescaping.
     */
    public String getHostAndPort() throws SDKException {
        return (String) this.getProperty(PropertyIDs.SI_HOST_AND_PORT).getValue();
    }

    /**
     * Stored unchanged. Unlike the key database password, this value is not passed through
     * LDAPHostInfoHelper, so any '^' escaping must already be in the argument.
     */
    public void setHostAndPort(String hostList) {
        setProperty(PropertyIDs.SI_HOST_AND_PORT, hostList);
    }

    public String getBaseDN() throws SDKException {
        return (String) this.getProperty(PropertyIDs.SI_BASE_DN).getValue();
    }

    public void setBaseDN(String BaseDN) {
        setProperty(PropertyIDs.SI_BASE_DN, BaseDN);
    }

    public String getMappedGroups() throws SDKException {
        return (String) this.getProperty(PropertyIDs.SI_MAPPED_GROUPS).getValue();
    }

    public void setMappedGroups(String MappedGroups) {
        setProperty(PropertyIDs.SI_MAPPED_GROUPS, MappedGroups);
    }

    public String getReferralDN() throws SDKException {
        return (String) this.getProperty(PropertyIDs.SI_REFERRAL_DN).getValue();
    }

    public void setReferralDN(String ReferralDN) {
        setProperty(PropertyIDs.SI_REFERRAL_DN, ReferralDN);
    }

    public String getServerAdminDN() throws SDKException {
        return (String) this.getProperty(PropertyIDs.SI_APS_ADMIN_DN).getValue();
    }

    public void setServerAdminDN(String AdminDN) {
        setProperty(PropertyIDs.SI_APS_ADMIN_DN, AdminDN);
    }

    /**
     * The hop limit is stored as a plain Integer; this layer applies no range check, so zero or
     * negative values pass through.
     */
    public int getMaxReferralHops() throws SDKException {
        return ((Integer) this.getProperty(PropertyIDs.SI_MAX_REFERRAL_HOPS).getValue()).intValue();
    }

    public void setMaxReferralHops(int MaxReferralHops) {
        setProperty(PropertyIDs.SI_MAX_REFERRAL_HOPS, new Integer(MaxReferralHops));
    }

    public String getUserObjectClass() throws SDKException {
        return (String) this.getProperty(PropertyIDs.SI_USER_ATTR).getValue();
    }

    public void setUserObjectClass(String UserObjectClass) {
        setProperty(PropertyIDs.SI_USER_ATTR, UserObjectClass);
    }

    public String getStaticGroupObjectClass() throws SDKException {
        return (String) this.getProperty(PropertyIDs.SI_STATIC_GROUP_ATTR).getValue();
    }

    public void setStaticGroupObjectClass(String StaticGroupObjectClass) {
        setProperty(PropertyIDs.SI_STATIC_GROUP_ATTR, StaticGroupObjectClass);
    }

    public String getDynamicGroupObjectClass() throws SDKException {
        return (String) this.getProperty(PropertyIDs.SI_DYNAMIC_GROUP_ATTR).getValue();
    }

    public void setDynamicGroupObjectClass(String DynamicGroupObjectClass) {
        setProperty(PropertyIDs.SI_DYNAMIC_GROUP_ATTR, DynamicGroupObjectClass);
    }

    public String getGroupMemberAttribute() throws SDKException {
        return (String) this.getProperty(PropertyIDs.SI_STATIC_GROUP_MEMBER_ATTR).getValue();
    }

    public void setGroupMemberAttribute(String GroupMemberAttribute) {
        setProperty(PropertyIDs.SI_STATIC_GROUP_MEMBER_ATTR, GroupMemberAttribute);
    }

    public String getGroupMemberUrlAttribute() throws SDKException {
        return (String) this.getProperty(PropertyIDs.SI_DYNAMIC_GROUP_URL_ATTR).getValue();
    }

    public void setGroupMemberUrlAttribute(String GroupMemberUrlAttribute) {
        setProperty(PropertyIDs.SI_DYNAMIC_GROUP_URL_ATTR, GroupMemberUrlAttribute);
    }

    public String getDefaultUserSearchAttribute() throws SDKException {
        return (String) this.getProperty(PropertyIDs.SI_DEFAULT_USER_SEARCH_ATTR).getValue();
    }

    public void setDefaultUserSearchAttribute(String DefaultUserSearchAttribute) {
        setProperty(PropertyIDs.SI_DEFAULT_USER_SEARCH_ATTR, DefaultUserSearchAttribute);
    }

    public String getDefaultGroupSearchAttribute() throws SDKException {
        return (String) this.getProperty(PropertyIDs.SI_DEFAULT_GROUP_SEARCH_ATTR).getValue();
    }

    public void setDefaultGroupSearchAttribute(String DefaultGroupSearchAttribute) {
        setProperty(PropertyIDs.SI_DEFAULT_GROUP_SEARCH_ATTR, DefaultGroupSearchAttribute);
    }

    public String getUserDescriptionAttribute() throws SDKException {
        return (String) this.getProperty(PropertyIDs.SI_USER_DESC_ATTR).getValue();
    }

    public void setUserDescriptionAttribute(String UserDescriptionAttribute) {
        setProperty(PropertyIDs.SI_USER_DESC_ATTR, UserDescriptionAttribute);
    }

    public String getGroupDescriptionAttribute() throws SDKException {
        return (String) this.getProperty(PropertyIDs.SI_GROUP_DESC_ATTR).getValue();
    }

    public void setGroupDescriptionAttribute(String GroupDescriptionAttribute) {
        setProperty(PropertyIDs.SI_GROUP_DESC_ATTR, GroupDescriptionAttribute);
    }

    public String getObjectClassAttribute() throws SDKException {
        return (String) this.getProperty(PropertyIDs.SI_OBJECT_CLASS_ATTR).getValue();
    }

    public void setObjectClassAttribute(String ObjectClassAttribute) {
        setProperty(PropertyIDs.SI_OBJECT_CLASS_ATTR, ObjectClassAttribute);
    }

    /**
     * Like the other int settings, the value is boxed on write and cast back on read, with no
     * bounds applied here.
     */
    public int getMaxEntriesPerOrQuery() throws SDKException {
        return ((Integer) this.getProperty(PropertyIDs.SI_MAX_ENTRIES_PER_OR_QUERY).getValue()).intValue();
    }

    public void setMaxEntriesPerOrQuery(int MaxEntriesPerOrQuery) {
        setProperty(PropertyIDs.SI_MAX_ENTRIES_PER_OR_QUERY, new Integer(MaxEntriesPerOrQuery));
    }

    /**
     * Throws ClassCastException if SI_ALIAS_AUTOADD holds anything but a Boolean.
     */
    public boolean isAliasAutoAdd() throws SDKException {
        return ((Boolean) this.getProperty(PropertyIDs.SI_ALIAS_AUTOADD).getValue()).booleanValue();
    }

    /**
     * Uses the shared Boolean constants, matching the other boolean setters, so every stored flag
     * is Boolean.TRUE or Boolean.FALSE.
     */
    public void setAliasAutoAdd(boolean aliasautoadd) {
        setProperty(PropertyIDs.SI_ALIAS_AUTOADD, aliasautoadd ? Boolean.TRUE : Boolean.FALSE);
    }
}
