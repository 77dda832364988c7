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

/**
 * Logon session of a user, giving access to rights, caches, tokens, user information and locales.
 */
public abstract interface ISecuritySession {

    /**
     * Current SDK version.
     */
    int CURRENT_VERSION = 1400;
    /**
     * CURRENT_RELEASE is on a different scale from CURRENT_VERSION and the APSVersion constants.
     * It does not fit the major-times-100 pattern, so comparing it with a getAPSVersion() or
     * getSDKVersion() result will not give a meaningful order.
     */
    int CURRENT_RELEASE = 140205;

    // APS version numbers, as returned by getAPSVersion()

    int APSVersion9_0 = 900;
    /**
     * Each constant is larger than the one before it, in release order. Version checks therefore
     * rely on plain integer comparison. Inserting a constant out of numeric order, or reusing a
     * value, would break checks of the form "at least version N".
     */
    int APSVersion10 = 1000;
    int APSVersion11 = 1100;
    /**
     * The names and values follow one scale: major times 100 plus minor times 10. The underscore
     * in a name stands for the point. For example, 11.5 gives 11 * 100 + 5 * 10 = 1150, and 9.0
     * gives 900. A new constant should keep this scale so that ordering comparisons against older
     * constants stay correct.
     */
    int APSVersion11_5 = 1150;
    int APSVersion12 = 1200;

    /**
     * No constant lies between APSVersion12 and APSVersion14, so a returned value such as 1300
     * equals none of these names. Test ranges with comparisons like >= APSVersion12 rather than
     * matching exact values, or such a version falls through every case. This constant has the
     * same value as CURRENT_VERSION, so a getAPSVersion() result can be compared directly with it.
     */
    int APSVersion14 = 1400;

    /**
     * Get the APS name for the session.
     *
     * @return The APS name
     */
    String getAPSName();

    /**
     * Get the APS version for this session.
     *
     * @return The APS version. See above constants.
     *
     * @throws com.dranetor.sdk.exception.SDKException
     */
    int getAPSVersion() throws SDKException;

    /**
     * Get the APS version for this session, refreshing it if the parameter is true.
     *
     * @return The APS version. See above constants.
     * @throws com.dranetor.sdk.exception.SDKException
     */
    int getAPSVersion(boolean bolRefreshVersion) throws SDKException;

    /**
     * Get the APS version for this session as a string.
     *
     * @return APS Version as a string.
     * @throws com.dranetor.sdk.exception.SDKException
     */
    String getAPSVersionString() throws SDKException;


    /**
     * Return the SDK version.
     *
     * @return the SDK version number. See above constants.
     */
    int getSDKVersion();

    /**
     * Returns the name of the cluster.
     *
     * @return The name of the cluster.
     */
    String getClusterName();

    /**
     * Get the rights of the user.
     *
     * @return A rights object.
     *
     * @throws com.dranetor.sdk.exception.SDKException
     */
    IRights getRights() throws SDKException;

    /**
     * Get the rights admin interface.
     *
     * @return A rights admin object.
     *
     * @throws com.dranetor.sdk.exception.SDKException
     */
    IRightsAdmin getRightsAdmin() throws SDKException;

    /**
     * Return the rights interface of the user.
     *
     * @return A rights object.
     * @throws com.dranetor.sdk.exception.SDKException
     */
    ISecRights getRightsEx() throws SDKException;

    /**
     * Return the rights admin interface.
     *
     * @return A rights admin object.
     * @throws com.dranetor.sdk.exception.SDKException
     */
    ISecRightsAdmin getRightsAdminEx() throws SDKException;

    /**
     * Get the LogonTokenMgr interface.
     *
     * @return An interface for managing logon tokens.
     * @throws com.dranetor.sdk.exception.SDKException
     */
    ILogonTokenMgr getLogonTokenMgr() throws SDKException;

    /**
     * Returns the security cache controller.
     *
     * @return The cache controller.
     * @throws com.dranetor.sdk.exception.SDKException
     */
    ICacheController getSecCache() throws SDKException;

    /**
     * Returns the security cache controller admin interface.
     *
     * @return The cache controller admin interface.
     * @throws com.dranetor.sdk.exception.SDKException
     */
    ICacheControllerAdmin getSecCacheAdmin() throws SDKException;

    /**
     * Return the security cache controller interface.
     *
     * @return The cache controller.
     * @throws com.dranetor.sdk.exception.SDKException
     */
    ISecCacheController getSecCacheEx() throws SDKException;

    /**
     * Return the security cache controller admin interface.
     *
     * @return The cache controller admin interface.
     * @throws com.dranetor.sdk.exception.SDKException
     */
    ISecCacheControllerAdmin getSecCacheAdminEx() throws SDKException;

    /**
     * Get the user information for the logged on user.
     *
     * @return The user information.
     * @throws com.dranetor.sdk.exception.SDKException
     */
    IUserInfo getUserInfo() throws SDKException;

    /**
     * Get the user URI for this session.
     *
     * @return The user URI string.
     */
    String getUserURI();

    /**
     * Get the logon token string for this session.
     *
     * @return The logon token string value for this session.
     */
    String getLogonToken();

    /**
     * Get the session token for this session.
     *
     * @return The session token string.
     */
    String getSessionToken();

    /**
     * Get the session id.
     *
     * @return The session id string value.
     */
    String getSessionID();

    /**
     * Returns the session CUID.
     *
     * @return The session CUID string value.
     *
     * @throws com.dranetor.sdk.exception.SDKException
     */
    String getSessionCUID() throws SDKException;

    /**
     * Returns the time offset.
     *
     * @return The time offset.
     * @throws com.dranetor.sdk.exception.SDKException
     */
    long getTimeOffset() throws SDKException;

    /**
     * Get the CUID of the client type.
     *
     * @return The CUID string value of the client type.
     * @throws com.dranetor.sdk.exception.SDKException
     */
    String getClientTypeCUID() throws SDKException;

    /**
     * Logs off the session.
     */
    void logoff();

    /**
     * Returns the ID of the folder for the session.
     *
     * @return The folder id of the session.
     * @throws com.dranetor.sdk.exception.SDKException
     */
    int getSessionFolderID() throws SDKException;

    /**
     * Sets the ID of the folder for the session.
     *
     * @param sessionFolderID The id of the session folder to set.
     */
    void setSessionFolderID(int sessionFolderID);

    /**
     * Determine whether this session is the server logon session.
     *
     * @return <code>true</code> if the session is the server logon session, <code>false</code> otherwise.
     */
    boolean isServerLogonSession();

    /**
     * Check whether the session has been logged off.
     *
     * @return <code>true</code> if the session is logged off, <code>false</code> otherwise.
     */
    boolean isSessionLoggedOff();

    /**
     * Get whether the session is expired.
     *
     * @return <code>true</code> if the session is expired, <code>false</code> otherwise.
     */
    boolean isSessionExpired();

    /**
     * Expire the session.
     */
    void expire();

    /**
     * Get the <code>ISecurityInfoMgr</code> for this session.
     *
     * @return An interface for retrieving security information.
     * @throws com.dranetor.sdk.exception.SDKException
     */
    ISecurityInfoMgr getSecurityInfoMgr() throws SDKException;

    /**
     * Check whether the user default locale is used.
     *
     * @return <code>true</code> if the default locale is used, <code>false</code> otherwise.
     * @throws com.dranetor.sdk.exception.SDKException
     */
    boolean isUserDefaultLocale() throws SDKException;

    /**
     * Reset the locale back to the user default locale.
     *
     * @throws com.dranetor.sdk.exception.SDKException
     */
    void setUserDefaultLocale() throws SDKException;

    /**
     * Get the locale of this session.
     *
     * @return The locale.
     * @throws com.dranetor.sdk.exception.SDKException
     */
    Locale getLocale() throws SDKException;

    /**
     * Get the system locale.
     *
     * @return The current system locale for this session.
     * @throws com.dranetor.sdk.exception.SDKException
     */
    Locale getSystemLocale() throws SDKException;

    /**
     * Set the locale of this session.
     *
     * @param locale The locale to set.
     * @throws com.dranetor.sdk.exception.SDKException
     */
    void setLocale(Locale locale) throws SDKException;

    /**
     * Set the system locale.
     *
     * @param systemLocale The system locale to set.
     * @throws com.dranetor.sdk.exception.SDKException
     */
    void setSystemLocale(Locale systemLocale) throws SDKException;

    /**
     * Return the effective preferred viewing locale for this session.
     *
     * @return The preferred viewing locale.
     * @throws com.dranetor.sdk.exception.SDKException
     */
    Locale getEffectivePreferredViewingLocale() throws SDKException;

    /**
     * Returns the execution information for this session.
     *
     * @return A <code>Map</code> with the execution information.
     * @throws com.dranetor.sdk.exception.SDKException
     */
    Map getExecutionInfo() throws SDKException;

    /**
     * Request a trusted token.
     *
     * @param attrs The attribute names to request in the trusted token.
     * @return         The token, as a string.
     * @throws         com.dranetor.sdk.exception.SDKException
     */
    String getTrustedToken(String attrs[], String desc) throws SDKException;

    /**
     * Return the system information properties.
     *
     * @return The system information properties.
     * @throws com.dranetor.sdk.exception.SDKException
     */
    IProperties getSystemInfoProperties() throws SDKException;

    /**
     * Gets the session key.
     *
     * @return The session key.
     */
    byte[] getSessionKey();

}
