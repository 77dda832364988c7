/*
 * Declares the contract for a logged-on session. It covers the server and cluster the session
 * belongs to, its rights, cache and logon-token managers, its tokens and identifiers, its logoff
 * and expiry state, its locale settings and its execution details. Several areas come as a pair of
 * a base accessor and an Ex accessor that return different interface types, so callers pick the
 * member whose type they need. Most methods declare SDKException, while the plain token, name and
 * state getters do not.
 */
package com.dranetor.sdk.occa.security.internal;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.security.ILogonTokenMgr;
import com.dranetor.sdk.occa.security.ISecCacheController;
import com.dranetor.sdk.occa.security.ISecCacheControllerAdmin;
import com.dranetor.sdk.occa.security.ISecRights;
import com.dranetor.sdk.occa.security.ISecRightsAdmin;
import com.dranetor.sdk.occa.security.ISecurityInfoMgr;
import com.dranetor.sdk.occa.security.IUserInfo;
import com.dranetor.sdk.properties.IProperties;

import java.util.Locale;
import java.util.Map;

public abstract interface ISecuritySession
{
  /**
   * Server versions are coded as major times 100 plus minor times 10, so 11.5 becomes 1150 and 14
   * becomes 1400, and comparing these ints orders the releases.
   */
  public static final int APSVersion9_0 = 900;
  public static final int APSVersion10 = 1000;
  public static final int APSVersion11 = 1100;
  public static final int APSVersion11_5 = 1150;
  public static final int APSVersion12 = 1200;
  public static final int APSVersion14 = 1400;
  /**
   * CURRENT_VERSION holds the same value as APSVersion14, so comparing against either gives the
   * same answer.
   */
  public static final int CURRENT_VERSION = 1400;
  public static final int CURRENT_RELEASE = 140205;
  
  public abstract String getAPSName();
  
  public abstract int getAPSVersion()
    throws SDKException;
  
  public abstract int getAPSVersion(boolean paramBoolean)
    throws SDKException;
  
  public abstract String getAPSVersionString()
    throws SDKException;
  
  public abstract int getSDKVersion();
  
  public abstract String getClusterName();
  
  /**
   * getRights and getRightsEx, and likewise the cache getters below, expose the same session's
   * rights through two separate interface types; the base forms return the IRights and
   * ICacheController types of this package.
   */
  public abstract IRights getRights()
    throws SDKException;
  
  public abstract IRightsAdmin getRightsAdmin()
    throws SDKException;
  
  public abstract ISecRights getRightsEx()
    throws SDKException;
  
  public abstract ISecRightsAdmin getRightsAdminEx()
    throws SDKException;
  
  public abstract ILogonTokenMgr getLogonTokenMgr()
    throws SDKException;
  
  public abstract ICacheController getSecCache()
    throws SDKException;
  
  public abstract ICacheControllerAdmin getSecCacheAdmin()
    throws SDKException;
  
  public abstract ISecCacheController getSecCacheEx()
    throws SDKException;
  
  public abstract ISecCacheControllerAdmin getSecCacheAdminEx()
    throws SDKException;
  
  public abstract IUserInfo getUserInfo()
    throws SDKException;
  
  public abstract String getUserURI();
  
  public abstract String getLogonToken();
  
  public abstract String getSessionToken();
  
  public abstract String getSessionID();
  
  public abstract String getSessionCUID()
    throws SDKException;
  
  public abstract long getTimeOffset()
    throws SDKException;
  
  public abstract String getClientTypeCUID()
    throws SDKException;
  
  /**
   * Logging off and expiring are declared as separate operations, each with its own query method.
   */
  public abstract void logoff();
  
  public abstract int getSessionFolderID()
    throws SDKException;
  
  public abstract void setSessionFolderID(int paramInt);
  
  public abstract boolean is3rdPartyPasswordExpired();
  
  public abstract boolean isServerLogonSession();
  
  public abstract boolean isSessionLoggedOff();
  
  public abstract boolean isSessionExpired();
  
  public abstract void expire();
  
  public abstract ISecurityInfoMgr getSecurityInfoMgr()
    throws SDKException;
  
  public abstract boolean isUserDefaultLocale()
    throws SDKException;
  
  /**
   * Unlike setLocale and setSystemLocale, which take the Locale to apply, setUserDefaultLocale
   * takes no argument.
   */
  public abstract void setUserDefaultLocale()
    throws SDKException;
  
  public abstract Locale getLocale()
    throws SDKException;
  
  public abstract Locale getSystemLocale()
    throws SDKException;
  
  public abstract void setLocale(Locale paramLocale)
    throws SDKException;
  
  public abstract void setSystemLocale(Locale paramLocale)
    throws SDKException;
  
  public abstract Locale getEffectivePreferredViewingLocale()
    throws SDKException;
  
  public abstract Map getExecutionInfo()
    throws SDKException;
  
  public abstract String getTrustedToken(String[] paramArrayOfString, String paramString)
    throws SDKException;
  
  public abstract IProperties getSystemInfoProperties()
    throws SDKException;
  
  /**
   * Returns raw bytes and, like the token getters, declares no checked exception.
   */
  public abstract byte[] getSessionKey();
}
