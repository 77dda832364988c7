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

/**
 * Encapsulates the session established with a <code>InfoStore</code>
 * server and a BoBI server. Mainly used internally.
 * Use the <code>ISession</code> API to access this
 * object.
 * @see ISession
 */
public interface ISecuritySession
{
    // Version constants supported by the session

    /** APSVersion9 */
    public final static int APSVersion9_0 = 900;
    /** APSVersion10 */
    public final static int APSVersion10 = 1000;
    /** APSVersion11 */
    public final static int APSVersion11 = 1100;
    /** The current version */
    public final static int CURRENT_VERSION = 1200;

    /** Returns the name of the APS server that the session was opened from
     * @return the name of the APS server
     */
    public String getAPSName();

    /** Returns the version of the APS server that the session was opened from
     * @return the version of the APS server
     * @throws SDKException
     */
    public int getAPSVersion() throws SDKException;

    /**
     * Get the APS version for this session, refreshing it if the parameter is true.
     *
     * @return The APS version.
     * @throws SDKException
     */
    public int getAPSVersion(boolean bolRefreshVersion) throws SDKException;

    /** Returns the version string of the APS server that the session was opened from
     * @return the version string
     * @throws SDKException
     */
    public String getAPSVersionString() throws SDKException;

    /**
     * The APS version this SDK was targeted at. If the APS version is less
     * than the SDK's version then various versions may be targeted at
     * different server by this code.
     * It this is not the case then APS versions greater or equal to the SDK's version
     * should be aware that any unimplemented operation (behaviour) won't
     * do what is expected.
     * Calling specific methods on the session that are not supported by the
     * APS will result in undefined behaviour.
     * @return The target or desired APS version
     */
    public int getSDKVersion();

    /** Returns the logical cluster name in use by this session
     * @return the name
     */
    public String getClusterName();

    /** Returns a IRights object to aid in manipulating and querying rights
     * The IRights object may not be supported by all RAS versions. An
     * exception is thrown if the API can't be created/supported by this
     * session
     * @return the object
     * @throws SDKException
     */
    public IRights getRights() throws SDKException;

    /** Returns a IRightsAdmin object to aid in manipulating and querying rights
     * The IRightsAdmin object may not be supported by all RAS versions. An
     * exception is thrown if the API can't be created/supported by this
     * session
     * @return the object
     * @throws SDKException
     */
    public IRightsAdmin getRightsAdmin() throws SDKException;

    /** Returns an ISecRights object to aid in manipulating and querying rights
     * The ISecRights object may not be supported by all APS versions. An
     * exception is thrown if the API can't be created/supported by this
     * session
     * @return the object
     * @throws SDKException
     */
    public ISecRights getRightsEx() throws SDKException;

    /** Returns an ISecRightsAdmin object to aid in manipulating and querying rights
     * The ISecRightsAdmin object may not be supported by all APS versions. An
     * exception is thrown if the API can't be created/supported by this
     * session
     * @return the object
     * @throws SDKException
     */
    public ISecRightsAdmin getRightsAdminEx() throws SDKException;

    /** Returns an object to aid in generating and processing logon tokens
     * The ILogonTokenMgr object may not be supported by all APS versions. An
     * exception is thrown if the API can't be created/supported by this
     * session
     * @return the object
     * @throws SDKException
     */
    public ILogonTokenMgr getLogonTokenMgr() throws SDKException;

    /** Returns a ICacheController object to aid in manipulating the cache
     * The ICacheController object may not be supported by all APS versions. An
     * exception is thrown if the API can't be created/supported by this
     * session
     * @return the object
     * @throws SDKException
     */
    public ICacheController getSecCache() throws SDKException;

    /** Returns a ICacheControllerAdmin object to aid in manipulating the cache
     * The ICacheController object may not be supported by all APS versions. An
     * exception is thrown if the API can't be created/supported by this
     * session
     * @return the object
     * @throws SDKException
     */
    public ICacheControllerAdmin getSecCacheAdmin() throws SDKException;

    /** Returns a ISecCacheController object to aid in manipulating the cache
     * The ISecCacheController object may not be supported by all APS versions. An
     * exception is thrown if the API can't be created/supported by this
     * session
     * @return the object
     * @throws SDKException
     */
    public ISecCacheController getSecCacheEx() throws SDKException;

    /** Returns a ISecCacheControllerAdmin object to aid in manipulating the cache
     * The ISecCacheControllerAdmin object may not be supported by all APS versions. An
     * exception is thrown if the API can't be created/supported by this
     * session
     * @return the object
     * @throws SDKException
     */
    public ISecCacheControllerAdmin getSecCacheAdminEx() throws SDKException;

    /**
     * Returns a IUserInfo object to access data about the user who
     * logged onto this session
     * @return the object
     * @throws SDKException
     */
    public IUserInfo getUserInfo() throws SDKException;

    /**
     * Returns the URI of the user associated with the session
     * @return the URI
     */
    public String getUserURI();

    /**
     * Returns the logon token associated with the session as a string. It is a separate accessor
     * from getSessionToken and getSessionID.
     */
    public String getLogonToken();

    /**
     * Returns the object representing the security token associated
     * with the session
     * @return the security token
     */
    public String getSessionToken();

    /**
     * Returns the session ID.
     * @return the session id
     */
    public String getSessionID();

    /**
     * logoff
     */
    public void logoff();

    /**
     * Returns the session folder ID.
     * @return the folder ID
     */
   public int getSessionFolderID();

    /**
     * Sets the session folder ID.
     */
    public void setSessionFolderID(int folderID);

    /**
     * General server logon is one without user authentication.
     * @return whether it was opened as a general logon (ie server logon).
     */
    public boolean isServerLogonSession();
    /**
     * Returns whether the session is in the logged-off state.
     */
    public boolean isSessionLoggedOff();

    /**
     * Expires the session.
     */
    public void expire();

    /** Returns a ISecurityInfoMgr object
     * The ISecurityInfoMgr object may not be supported by all RAS versions. An
     * exception is thrown if the API can't be created/supported by this
     * session
     * @return the object
     * @throws SDKException
     */
    public ISecurityInfoMgr getSecurityInfoMgr() throws SDKException;

    /********************************************************** Locale support */

    /**
     * Returns if the locale is set to the user's default locale or another locale.
     * See setUserDefaultLocale and setLocale for details on
     * how to set a specific locale or the default locale.
     * @return boolean indicating if the <b>active</b> locale is the user's default locale.
     * @throws SDKException if an error occurs.
     */
    public boolean isUserDefaultLocale() throws SDKException;

    /**
     * Activates the user's default locale to be the locale used in the current session.
     * @throws SDKException if an error occurs.
     */
    public void setUserDefaultLocale() throws SDKException;

    /**
     * Returns the locale that is active in the current session. The active locale may be the user
     * default locale, or a specific locale set through the SDK.
     * @return The active locale.
     * @see #isUserDefaultLocale
     * @see #setUserDefaultLocale
     * @see #setLocale
     */
    public Locale getLocale() throws SDKException;

    /**
     * Sets the user preferred viewing locale.
     *
     * @param userPreferredViewingLocale the user specified viewing locale
     * @throws SDKException
     */
    public void setLocale(Locale userPreferredViewingLocale) throws SDKException;

    /**
     * Gets the preferred viewing locale that would be used in the session.
     * @return the user preferred viewing locale
     * @throws SDKException
    */
    public Locale getEffectivePreferredViewingLocale() throws SDKException;

    /**
     * Returns the session CUID.
     *
     * @return The session CUID string value.
     * @throws SDKException
     */
    public String getSessionCUID() throws SDKException;

    /**
     * Get whether the session is expired.
     *
     * @return <code>true</code> if the session is expired, <code>false</code> otherwise.
     */
    public boolean isSessionExpired();

    /**
     * Return the system information properties.
     *
     * @return The system information properties.
     * @throws SDKException
     */
    public IProperties getSystemInfoProperties() throws SDKException;

    /**
     * Gets the session key.
     *
     * @return The session key.
     */
    public byte[] getSessionKey();
  
}
