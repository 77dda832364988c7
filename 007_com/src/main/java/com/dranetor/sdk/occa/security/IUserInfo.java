package com.dranetor.sdk.occa.security;

import com.torvevia.sdk.credential.UserDatasourceReference;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.framework.ITrustedPrincipal;

import java.util.Locale;
import java.util.TimeZone;

/**
 * Every member declares SDKException, plain getters included, so a caller must handle a failure
 * from any read as well as from any write.
 */
public interface IUserInfo
{
   
   /**
    * Getter for the user authentication method.
    * 
    */
   String getAuthenMethod() throws SDKException;
   
   /**
    * Getter for the password expiration date and time.
    * 
    */
   long getPasswordExpiry() throws SDKException;
   
   
   /**
    * Set user's password.
    * 
    */
   void setPassword(String oldPw, String newPw) throws SDKException;

   
   /**
    * Getter for user profile. {@link IUserInfo#getProfileString(String, boolean)}
    * - first try the cache and failing that ask the CMS for profile info - this is the 
    * typical way to get to the profile.
    */
   String getProfileString(String profileName) throws SDKException;

   /**
    * Getter for user profile. This lets us force a call to the CMS bypassing the cache.
    */
   String getProfileString(String profileName, boolean forceRefresh) throws SDKException;
   
   /**
    * Setter for user profile.
    * 
    */
   void setProfileString(String profileName, String newValue) throws SDKException;
   
   /**
    * Getter for Secondary logon credentials.
    * {@link IUserInfo#setSecondaryCredential(String, String)}
    * {@link IUserInfo#getSecondaryCredentialEx(String)}
    * {@link IUserInfo#setSecondaryCredentialEx(String, String)}
    * 
    */
   String getSecondaryCredential(String credentialName) throws SDKException;

   
   /**
    * Setter for Secondary logon credentials.
    * 
    */
   void setSecondaryCredential(String credentialName, String newValue) throws SDKException;
   
   /**
    * Takes a provider name where getSecondaryCredential takes a credential name; the
    * getSecondaryCredential comment links here, but these are separate methods with separate keys.
    */
   String getSecondaryCredentialEx(String providerName) throws SDKException;
   
   /**
    * Setter paired with getSecondaryCredentialEx, keyed by the same provider name.
    */
   void setSecondaryCredentialEx(String providerName, String newValue) throws SDKException;
   
   /**
    * Getter for Comment of private account
    * 
    */
   String getUserDesc() throws SDKException;

   /**
    * Getter for user ID number of private account
    * 
    */
   int getUserID() throws SDKException;
   
   /**
    * Getter for CUID of the private account
    * 
    */
   String getUserCUID() throws SDKException;

   /**
    * Getter for simple name of private account
    * 
    */
   String getUserName() throws SDKException;

   /**
    * Getter for default locale state of private account
    * 
    */
   boolean isUserDefaultLocale() throws SDKException;

   /**
    * Set default locale state of private account to true
    * 
    */
   void setUserDefaultLocale() throws SDKException;

   /**
    * Getter for the uniquely specified locale state of private account
    * 
    */
   Locale getLocale() throws SDKException;

   /**
    * Setter for the uniquely specified locale state of private account
    * 
    */
   void setLocale(Locale aLocale) throws SDKException;

   /**
    * Getter for the preferred viewing locale of private account
    * 
    */
   Locale getPreferredViewingLocale() throws SDKException;

   /**
    * Setter for the preferred viewing locale of private account
    * 
    */
   void setPreferredViewingLocale(Locale aLocale) throws SDKException;

   /**
    * Revoke the preferred viewing locale of private account, making the
    * underlying locale to be the the preferred viewing locale
    *
    */
   void removePreferredViewingLocale() throws SDKException;

   /**
    * Getter for the timezone of private account
    * 
    */
   TimeZone getTimeZone() throws SDKException;

   /**
    * Setter for the timezone of private account
    * 
    */
   void setTimeZone(TimeZone aTimeZone) throws SDKException;
   
   /**
    * Get the object ID of the personal category associated with this user.
    * 
    */
   int getPersonalObjectID(String localizationKey) throws SDKException;


   /**
    * Tells UserInfo that this really represents a session owned by this 
    * trusted principal so clients will know too.
    */
   public void associateWithPrincipal(ITrustedPrincipal tp) throws SDKException;

   /**
    * Returns the tenant ID of the user.
    */
   int getTenantID() throws SDKException;
   
   /**
    * Getter for user specific datasource credential.
    */
   UserDatasourceReference getUserDatasourceReference(String datasourceName) throws SDKException;
}
