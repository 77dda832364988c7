/*
 * Holds the settings of an LDAP authentication plugin as an info object whose state lives entirely
 * in its property bag, keyed by PropertyIDs constants. Most getters read through
 * getPropertyWrapper, which turns a missing property into SDKException.PropertyNotFound, then cast
 * the raw value. Setters write with setProperty, encrypting admin, referral and SSO secrets
 * through AuthUtil first. The certificate DB path, key DB path and key DB password each have a
 * plain view and a per-host view over one shared property, converted by LDAPHostInfoHelper. Some
 * flags are stored as Boolean and others as Integer 0 or 1, so each getter must cast to the type
 * its setter writes.
 */
package com.dranetor.sdk.plugin.authentication.ldap.internal;

import com.torvevia.sdk.aspect.ArgsLoggingContext;
import com.torvevia.sdk.utils.internal.TraceHelper;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.ObjectID_Ex;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.infostore.IInfoObjects;
import com.dranetor.sdk.occa.infostore.internal.AbstractInfoObject;
import com.dranetor.sdk.occa.security.internal.ISecuritySession;
import com.dranetor.sdk.plugin.authentication.common.AuthUtil;
import com.dranetor.sdk.plugin.authentication.common.IsecCommitAction;
import com.dranetor.sdk.plugin.authentication.ldap.IsecLDAP;
import com.dranetor.sdk.properties.IProperty;
import com.dranetor.sdk.properties.internal.PropertyIDs;

import java.util.HashMap;
import java.util.Locale;

class LDAPDesktop extends AbstractInfoObject implements IsecLDAP
{
   /**
    * Parent id that initialize stamps on every instance; it is assigned 26 in the static block at
    * the end of the class.
    */
   private static final Integer AUTHPLUGINS;

   /**
    * Single lookup path for most getters: a property that was never set raises PropertyNotFound
    * carrying the id, instead of a NullPointerException on getValue. A property that exists but
    * holds null is returned as is, and the int and boolean getters that unbox it would then throw
    * NullPointerException.
    */
   private IProperty getPropertyWrapper(Integer id) throws SDKException
   {
      IProperty prop = this.getProperty(id);
      if(prop == null)
      {
         throw new SDKException.PropertyNotFound(id);
      }
      return prop;
   }

   @TraceHelper.PushPop
   @ArgsLoggingContext
   public void initialize(ISecuritySession session, IInfoObjects collection, ObjectID_Ex id, short type) throws SDKException
   {
      // Base initialization runs first, and the two properties below are set afterwards, so each
      // initialized object is flagged as a system object and parented under AUTHPLUGINS.
      super.initialize(session, collection, id, type);
      this.setProperty(PropertyIDs.SI_SYSTEM_OBJECT, Boolean.TRUE);
      this.setProperty(PropertyIDs.SI_PARENTID, AUTHPLUGINS);
   }

   public void setServerAdminPassword(String val)
   {
      // The encrypted result of AuthUtil.encryptPassword is what gets stored; no getter for this
      // property exists here, so callers cannot read the password back through this class.
      val = AuthUtil.encryptPassword(val);
      this.setProperty(PropertyIDs.SI_APS_ADMIN_PWD, val);
   }

   public void setReferralAdminPassword(String val)
   {
      // Same treatment as the server admin password: encrypt, then store under the referral
      // password id.
      val = AuthUtil.encryptPassword(val);
      this.setProperty(PropertyIDs.SI_REFERRAL_PWD, val);
   }

   public void setImportUsers(boolean bImportUsers)
   {
      // Stored as a Boolean, which is the type isImportUsers casts back to.
      this.setProperty(PropertyIDs.SI_IMPORT_USERS, bImportUsers ? Boolean.TRUE : Boolean.FALSE);
   }

   public int getServerAuthStrength() throws SDKException
   {
      // The raw value is cast to Integer and auto-unboxed; a value of another type raises
      // ClassCastException.
      return (Integer)this.getPropertyWrapper(PropertyIDs.SI_SSL_SERVER_AUTH_STRENGTH).getValue();
   }

   public void setServerAuthStrength(int strength) throws SDKException
   {
      this.setProperty(PropertyIDs.SI_SSL_SERVER_AUTH_STRENGTH, new Integer(strength));
   }

   public String getCertificateDBPath() throws SDKException
   {
      return (String)this.getPropertyWrapper(PropertyIDs.SI_CERTIFICATE_DB_PATH).getValue();
   }

   /**
    * Reads the same property as getCertificateDBPath but hands the string to LDAPHostInfoHelper,
    * so both views always reflect one stored value.
    */
   public HashMap<String, String> getHostsCertificateDBPath() throws SDKException
   {
      String hostInfo = (String)this.getPropertyWrapper(PropertyIDs.SI_CERTIFICATE_DB_PATH).getValue();
      return LDAPHostInfoHelper.splitHostInfoString(hostInfo);
   }

   public void setCertificateDBPath(String path)
   {
      // Overwrites the whole stored string, including any per-host entries a previous
      // setHostsCertificateDBPath wrote.
      this.setProperty(PropertyIDs.SI_CERTIFICATE_DB_PATH, path);
   }

   /**
    * Read-modify-write: a host given with a null value keeps its stored entry, and hosts left out
    * of the map are dropped. The read throws PropertyNotFound if the property was never set, so a
    * first value must come through setCertificateDBPath.
    */
   public void setHostsCertificateDBPath(HashMap<String, String> certificateDBPaths) throws SDKException
   {
      // The read comes first; if the property is missing it throws and nothing is written.
      HashMap<String, String> previousHostInfo = this.getHostsCertificateDBPath();
      // The new map is merged with the previous entries, and the result is joined back into the
      // single string the property stores.
      String hostInfoString = LDAPHostInfoHelper.joinHostInfoString(LDAPHostInfoHelper.mergeHostInfo(certificateDBPaths, previousHostInfo));
      this.setProperty(PropertyIDs.SI_CERTIFICATE_DB_PATH, hostInfoString);
   }

   public String getKeyDBPath() throws SDKException
   {
      return (String)this.getPropertyWrapper(PropertyIDs.SI_KEY_DB_PATH).getValue();
   }

   /**
    * Per-host view of the key DB path, split from the same property that getKeyDBPath returns
    * whole.
    */
   public HashMap<String, String> getHostsKeyDBPath() throws SDKException
   {
      String hostInfo = (String)this.getPropertyWrapper(PropertyIDs.SI_KEY_DB_PATH).getValue();
      return LDAPHostInfoHelper.splitHostInfoString(hostInfo);
   }

   public void setKeyDBPath(String path)
   {
      this.setProperty(PropertyIDs.SI_KEY_DB_PATH, path);
   }

   /**
    * Same read, merge and write sequence as setHostsCertificateDBPath, applied to the key DB path
    * property; it too needs a value set beforehand.
    */
   public void setHostsKeyDBPath(HashMap<String, String> keyDBPaths) throws SDKException
   {
      HashMap<String, String> previousHostinfo = this.getHostsKeyDBPath();
      String hostInfoString = LDAPHostInfoHelper.joinHostInfoString(LDAPHostInfoHelper.mergeHostInfo(keyDBPaths, previousHostinfo));
      this.setProperty(PropertyIDs.SI_KEY_DB_PATH, hostInfoString);
   }

   public String getKeyDBPassword() throws SDKException
   {
      return (String)this.getPropertyWrapper(PropertyIDs.SI_KEY_DB_PWD).getValue();
   }

   /**
    * Per-host view of the key DB password, split from the same stored string getKeyDBPassword
    * returns.
    */
   public HashMap<String, String> getHostsKeyDBPassword() throws SDKException
   {
      String hostInfo = (String)this.getPropertyWrapper(PropertyIDs.SI_KEY_DB_PWD).getValue();
      return LDAPHostInfoHelper.splitHostInfoString(hostInfo);
   }

   public void setKeyDBPassword(String password) throws SDKException
   {
      // Unlike the admin, referral and SSO secrets, this value is not passed to
      // AuthUtil.encryptPassword; whatever validateUserInput returns is what gets stored.
      password = LDAPHostInfoHelper.validateUserInput(password);
      this.setProperty(PropertyIDs.SI_KEY_DB_PWD, password);
   }

   public void setHostsKeyDBPassword(HashMap<String, String> keyDBPasswords) throws SDKException
   {
      // Reads the current per-host passwords first so the merge can combine them with the new map
      // before the joined string replaces the property.
      HashMap<String, String> previousHostInfo = this.getHostsKeyDBPassword();
      String hostInfoString = LDAPHostInfoHelper.joinHostInfoString(LDAPHostInfoHelper.mergeHostInfo(keyDBPasswords, previousHostInfo));
      this.setProperty(PropertyIDs.SI_KEY_DB_PWD, hostInfoString);
   }

   public boolean isImportUsers() throws SDKException
   {
      return (Boolean)this.getPropertyWrapper(PropertyIDs.SI_IMPORT_USERS).getValue();
   }

   public void setCreateNamedUsers(boolean bCreateNamedUsers)
   {
      // Boolean-typed flag, matching the cast in isCreateNamedUsers.
      this.setProperty(PropertyIDs.SI_CREATE_NAMEDUSERS, bCreateNamedUsers ? Boolean.TRUE : Boolean.FALSE);
   }

   public boolean isCreateNamedUsers() throws SDKException
   {
      return (Boolean)this.getPropertyWrapper(PropertyIDs.SI_CREATE_NAMEDUSERS).getValue();
   }

   public int getAuthType() throws SDKException
   {
      // The stored Integer is returned unchanged; setAuthType applies no range check, so any int
      // can come back.
      return (Integer)this.getPropertyWrapper(PropertyIDs.SI_AUTH_TYPE).getValue();
   }

   public void setAuthType(int type)
   {
      this.setProperty(PropertyIDs.SI_AUTH_TYPE, new Integer(type));
   }

   public String getClientCertificateNickName() throws SDKException
   {
      return (String)this.getPropertyWrapper(PropertyIDs.SI_CLIENT_CERT_NICKNAME).getValue();
   }

   public void setClientCertificateNickName(String path)
   {
      this.setProperty(PropertyIDs.SI_CLIENT_CERT_NICKNAME, path);
   }

   public int getAvailability() throws SDKException
   {
      return (Integer)this.getPropertyWrapper(PropertyIDs.SI_AVAIL).getValue();
   }

   public void setAvailability(int value) throws SDKException
   {
      // Stored with no range check, unlike the SSO vendor and access mode setters.
      this.setProperty(PropertyIDs.SI_AVAIL, new Integer(value));
   }

   public String getHostAndPort() throws SDKException
   {
      return (String)this.getPropertyWrapper(PropertyIDs.SI_HOST_AND_PORT).getValue();
   }

   public void setHostAndPort(String value)
   {
      this.setProperty(PropertyIDs.SI_HOST_AND_PORT, value);
   }

   public String getBaseDN() throws SDKException
   {
      return (String)this.getPropertyWrapper(PropertyIDs.SI_BASE_DN).getValue();
   }

   public void setBaseDN(String value)
   {
      this.setProperty(PropertyIDs.SI_BASE_DN, value);
   }

   public String getMappedGroups() throws SDKException
   {
      return (String)this.getPropertyWrapper(PropertyIDs.SI_MAPPED_GROUPS).getValue();
   }

   public void setMappedGroups(String value)
   {
      this.setProperty(PropertyIDs.SI_MAPPED_GROUPS, value);
   }

   public String getReferralDN() throws SDKException
   {
      return (String)this.getPropertyWrapper(PropertyIDs.SI_REFERRAL_DN).getValue();
   }

   public void setReferralDN(String value)
   {
      this.setProperty(PropertyIDs.SI_REFERRAL_DN, value);
   }

   public String getServerAdminDN() throws SDKException
   {
      return (String)this.getPropertyWrapper(PropertyIDs.SI_APS_ADMIN_DN).getValue();
   }

   public void setServerAdminDN(String value)
   {
      this.setProperty(PropertyIDs.SI_APS_ADMIN_DN, value);
   }

   public int getMaxReferralHops() throws SDKException
   {
      return (Integer)this.getPropertyWrapper(PropertyIDs.SI_MAX_REFERRAL_HOPS).getValue();
   }

   public void setMaxReferralHops(int value)
   {
      // Stored as given; no check keeps the hop count non-negative.
      this.setProperty(PropertyIDs.SI_MAX_REFERRAL_HOPS, new Integer(value));
   }

   public String getUserObjectClass() throws SDKException
   {
      return (String)this.getPropertyWrapper(PropertyIDs.SI_USER_ATTR).getValue();
   }

   public void setUserObjectClass(String value)
   {
      this.setProperty(PropertyIDs.SI_USER_ATTR, value);
   }

   public String getStaticGroupObjectClass() throws SDKException
   {
      return (String)this.getPropertyWrapper(PropertyIDs.SI_STATIC_GROUP_ATTR).getValue();
   }

   public void setStaticGroupObjectClass(String value)
   {
      this.setProperty(PropertyIDs.SI_STATIC_GROUP_ATTR, value);
   }

   public String getDynamicGroupObjectClass() throws SDKException
   {
      return (String)this.getPropertyWrapper(PropertyIDs.SI_DYNAMIC_GROUP_ATTR).getValue();
   }

   public void setDynamicGroupObjectClass(String value)
   {
      this.setProperty(PropertyIDs.SI_DYNAMIC_GROUP_ATTR, value);
   }

   public String getGroupMemberAttribute() throws SDKException
   {
      return (String)this.getPropertyWrapper(PropertyIDs.SI_STATIC_GROUP_MEMBER_ATTR).getValue();
   }

   public void setGroupMemberAttribute(String value)
   {
      this.setProperty(PropertyIDs.SI_STATIC_GROUP_MEMBER_ATTR, value);
   }

   public String getGroupMemberUrlAttribute() throws SDKException
   {
      return (String)this.getPropertyWrapper(PropertyIDs.SI_DYNAMIC_GROUP_URL_ATTR).getValue();
   }

   public void setGroupMemberUrlAttribute(String value)
   {
      this.setProperty(PropertyIDs.SI_DYNAMIC_GROUP_URL_ATTR, value);
   }

   public String getDefaultUserSearchAttribute() throws SDKException
   {
      return (String)this.getPropertyWrapper(PropertyIDs.SI_DEFAULT_USER_SEARCH_ATTR).getValue();
   }

   public void setDefaultUserSearchAttribute(String value)
   {
      this.setProperty(PropertyIDs.SI_DEFAULT_USER_SEARCH_ATTR, value);
   }

   public String getDefaultGroupSearchAttribute() throws SDKException
   {
      return (String)this.getPropertyWrapper(PropertyIDs.SI_DEFAULT_GROUP_SEARCH_ATTR).getValue();
   }

   public void setDefaultGroupSearchAttribute(String value)
   {
      this.setProperty(PropertyIDs.SI_DEFAULT_GROUP_SEARCH_ATTR, value);
   }

   public String getUserDescriptionAttribute() throws SDKException
   {
      return (String)this.getPropertyWrapper(PropertyIDs.SI_USER_DESC_ATTR).getValue();
   }

   public void setUserDescriptionAttribute(String value)
   {
      this.setProperty(PropertyIDs.SI_USER_DESC_ATTR, value);
   }

   public String getGroupDescriptionAttribute() throws SDKException
   {
      return (String)this.getPropertyWrapper(PropertyIDs.SI_GROUP_DESC_ATTR).getValue();
   }

   public void setGroupDescriptionAttribute(String value)
   {
      this.setProperty(PropertyIDs.SI_GROUP_DESC_ATTR, value);
   }

   public String getObjectClassAttribute() throws SDKException
   {
      return (String)this.getPropertyWrapper(PropertyIDs.SI_OBJECT_CLASS_ATTR).getValue();
   }

   public void setObjectClassAttribute(String value)
   {
      this.setProperty(PropertyIDs.SI_OBJECT_CLASS_ATTR, value);
   }

   public int getMaxEntriesPerOrQuery() throws SDKException
   {
      return (Integer)this.getPropertyWrapper(PropertyIDs.SI_MAX_ENTRIES_PER_OR_QUERY).getValue();
   }

   public void setMaxEntriesPerOrQuery(int value)
   {
      // Stored as given, with no bound on the number of entries.
      this.setProperty(PropertyIDs.SI_MAX_ENTRIES_PER_OR_QUERY, new Integer(value));
   }

   public boolean isAliasAutoAdd() throws SDKException
   {
      return (Boolean)this.getPropertyWrapper(PropertyIDs.SI_ALIAS_AUTOADD).getValue();
   }

   public void setAliasAutoAdd(boolean value)
   {
      // Boolean-typed flag read back by isAliasAutoAdd.
      this.setProperty(PropertyIDs.SI_ALIAS_AUTOADD, value ? Boolean.TRUE : Boolean.FALSE);
   }

   public boolean isSSOEnabled() throws SDKException
   {
      // This flag is stored as an Integer rather than a Boolean, so it is cast to Integer and
      // compared with zero.
      Integer ssoEnabled = (Integer)this.getPropertyWrapper(PropertyIDs.SI_SSO_ENABLED).getValue();
      // Any non-zero value counts as enabled: a stored 2 returns true just as 1 does. Unboxing a
      // null value here throws NullPointerException.
      if(ssoEnabled == 0)
      {
         return false;
      } else
      {
         return true;
      }
   }

   public void setSSOEnabled(boolean value)
   {
      // Writes exactly 1 or 0, the two values isSSOEnabled distinguishes.
      this.setProperty(PropertyIDs.SI_SSO_ENABLED, (value ? new Integer(1) : new Integer(0)));
   }

   public int getSSOVendor() throws SDKException
   {
      return (Integer)this.getPropertyWrapper(PropertyIDs.SI_SSO_VENDOR).getValue();
   }

   public void setSSOVendor(int value) throws SDKException
   {
      // Only 0 and 1 pass; for example 2 or -1 raises InvalidArg carrying the rejected value, and
      // the property is left unchanged.
      if(value < 0 || value > 1)
      {
         throw new SDKException.InvalidArg(value);
      }
      this.setProperty(PropertyIDs.SI_SSO_VENDOR, new Integer(value));
   }

   public String getSSOServersAndPorts() throws SDKException
   {
      return (String)this.getPropertyWrapper(PropertyIDs.SI_SSO_SERVERS_AND_PORTS).getValue();
   }

   public void setSSOServersAndPorts(String value)
   {
      this.setProperty(PropertyIDs.SI_SSO_SERVERS_AND_PORTS, value);
   }

   public void setSSOSharedSecret(String value)
   {
      // Encrypted before storing, and there is no getter, so the secret is write-only through this
      // class.
      value = AuthUtil.encryptPassword(value);
      this.setProperty(PropertyIDs.SI_SSO_SHARED_SECRET, value);
   }

   public String getSSOAgent() throws SDKException
   {
      return (String)this.getPropertyWrapper(PropertyIDs.SI_SSO_AGENT).getValue();
   }

   public void setSSOAgent(String value)
   {
      this.setProperty(PropertyIDs.SI_SSO_AGENT, value);
   }

   public int getSSOAccessMode() throws SDKException
   {
      return (Integer)this.getPropertyWrapper(PropertyIDs.SI_SSO_ACCESS_MODE).getValue();
   }

   public void setSSOAccessMode(int value) throws SDKException
   {
      // Accepts 0, 1 or 2; 3 or -1 raises InvalidArg and nothing is written.
      if(value < 0 || value > 2)
      {
         throw new SDKException.InvalidArg(value);
      }
      this.setProperty(PropertyIDs.SI_SSO_ACCESS_MODE, new Integer(value));
   }

   public String getUserNameAttribute() throws SDKException
   {
      return (String)this.getPropertyWrapper(PropertyIDs.SI_USER_NAME_ATTR).getValue();
   }

   public void setUserNameAttribute(String value) throws SDKException
   {
      this.setProperty(PropertyIDs.SI_USER_NAME_ATTR, value);
   }

   public String getUserFullNameAttribute() throws SDKException
   {
      return (String)this.getPropertyWrapper(PropertyIDs.SI_USER_FULL_NAME_ATTR).getValue();
   }

   public void setUserFullNameAttribute(String value)
   {
      this.setProperty(PropertyIDs.SI_USER_FULL_NAME_ATTR, value);
   }

   public String getUserEmailAttribute() throws SDKException
   {
      return (String)this.getPropertyWrapper(PropertyIDs.SI_USER_EMAIL_ATTR).getValue();
   }

   public void setUserEmailAttribute(String value)
   {
      this.setProperty(PropertyIDs.SI_USER_EMAIL_ATTR, value);
   }

   public boolean isAttributeBindingEnabled() throws SDKException
   {
      return (Boolean)this.getPropertyWrapper(PropertyIDs.SI_ENABLE_ATTR_BINDING).getValue();
   }

   public void setAttributeBindingEnabled(boolean isEnabled)
   {
      // Boolean-typed flag matching the cast in isAttributeBindingEnabled.
      this.setProperty(PropertyIDs.SI_ENABLE_ATTR_BINDING, isEnabled ? Boolean.TRUE : Boolean.FALSE);
   }

   public int getAttributeBindingPriority() throws SDKException
   {
      return (Integer)this.getPropertyWrapper(PropertyIDs.SI_ATTR_BINDING_PRIORITY).getValue();
   }

   public void setAttributeBindingPriority(int value)
   {
      this.setProperty(PropertyIDs.SI_ATTR_BINDING_PRIORITY, new Integer(value));
   }

   public String getDefaultUserLicenseRestrictionCUID()
   {
      // Reads directly instead of going through getPropertyWrapper, so an unset license
      // restriction yields null rather than an exception.
      IProperty p = this.getProperty(PropertyIDs.SI_DEFAULT_THIRDPARTY_USER_LICENSE);
      if(p == null)
      {
         return null;
      }
      return (String)p.getValue();
   }

   public void setDefaultUserLicenseRestrictionCUID(String restrictionCuid)
   {
      this.setProperty(PropertyIDs.SI_DEFAULT_THIRDPARTY_USER_LICENSE, restrictionCuid);
   }

   public String getDefaultRealm() throws SDKException
   {
      // Does the same missing-property check as getPropertyWrapper inline, throwing
      // PropertyNotFound for the realm id.
      IProperty prop = this.getProperty(PropertyIDs.SI_DEFAULT_REALM);
      if(prop == null)
      {
         throw new SDKException.PropertyNotFound(PropertyIDs.SI_DEFAULT_REALM);
      }
      return (String)prop.getValue();
   }

   public void setDefaultRealm(String value)
   {
      // Uppercased with Locale.ENGLISH so the result does not depend on the JVM default locale;
      // for example "my.realm" becomes "MY.REALM". A null value throws NullPointerException before
      // anything is stored.
      String upperVal = value.toUpperCase(Locale.ENGLISH);
      this.setProperty(PropertyIDs.SI_DEFAULT_REALM, upperVal);
   }

   public boolean isKerberosEnabled() throws SDKException
   {
      // Integer-typed flag like SSO enabled: zero means false, any other value means true.
      Integer kerbEnabled = (Integer)this.getPropertyWrapper(PropertyIDs.SI_KERBEROS_ENABLED).getValue();

      if(kerbEnabled == 0)
      {
         return false;
      } else
      {
         return true;
      }
   }

   public void setKerberosEnabled(boolean value)
   {
      // Writes 1 or 0 so isKerberosEnabled can read it back.
      this.setProperty(PropertyIDs.SI_KERBEROS_ENABLED, (value ? new Integer(1) : new Integer(0)));
   }

   public boolean isCacheSecurityContext() throws SDKException
   {
      // Integer-typed flag with the same zero versus non-zero test as the Kerberos and SSO flags.
      Integer cacheEnabled = (Integer)this.getPropertyWrapper(PropertyIDs.SI_CACHE_SECCONTEXT).getValue();

      if(cacheEnabled == 0)
      {
         return false;
      } else
      {
         return true;
      }
   }

   public void setCacheSecurityContext(boolean value)
   {
      // Writes 1 or 0, the form isCacheSecurityContext expects.
      this.setProperty(PropertyIDs.SI_CACHE_SECCONTEXT, (value ? new Integer(1) : new Integer(0)));
   }

   public String getServicePrincipalName() throws SDKException
   {
      // Inline missing-property check, equivalent to getPropertyWrapper, for the service principal
      // name id.
      IProperty prop = this.getProperty(PropertyIDs.SI_SERVER_SSPI_SPN);
      if(prop == null)
      {
         throw new SDKException.PropertyNotFound(PropertyIDs.SI_SERVER_SSPI_SPN);
      }
      return (String)prop.getValue();
   }

   public void setServicePrincipalName(String name)
   {
      this.setProperty(PropertyIDs.SI_SERVER_SSPI_SPN, name);
   }

   public String getUserPrincipalNameAttribute() throws SDKException
   {
      return (String)this.getPropertyWrapper(PropertyIDs.SI_USER_PRINCIPAL_NAME_ATTR).getValue();
   }

   public void setUserPrincipalNameAttribute(String value)
   {
      this.setProperty(PropertyIDs.SI_USER_PRINCIPAL_NAME_ATTR, value);
   }

   public IsecCommitAction.CommitActionType getPluginCommitActionConfig()
   {
      // Uses the property bag's getInt accessor instead of getPropertyWrapper, then maps the int
      // to an enum constant through CommitActionType.valueOf.
      int commitActionType = this.properties().getInt(PropertyIDs.SI_SECPLUGIN_COMMIT_ACTION_CONFIG);
      // Reads the config id, the one setPluginCommitActionConfig writes; the id written by
      // setPluginCommitAction has no getter in this class.
      return IsecCommitAction.CommitActionType.valueOf(commitActionType);
   }

   public void setPluginCommitAction(IsecCommitAction.CommitActionType commitActionType)
   {
      // Stores the enum's numeric type under the commit action id, which is separate from the
      // config id below; a null argument throws NullPointerException.
      this.properties().setProperty(PropertyIDs.SI_SECPLUGIN_COMMIT_ACTION, commitActionType.type);
   }

   public void setPluginCommitActionConfig(IsecCommitAction.CommitActionType commitActionType)
   {
      // Stores the numeric type under the config id that getPluginCommitActionConfig reads back.
      this.properties().setProperty(PropertyIDs.SI_SECPLUGIN_COMMIT_ACTION_CONFIG, commitActionType.type);
   }

   /**
    * Runs once when the class loads, so AUTHPLUGINS is set before any instance is initialized.
    */
   static
   {
      AUTHPLUGINS = new Integer(26);
   }
}
