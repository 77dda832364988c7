package com.dranetor.sdk.occa.security.internal;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.security.ILogonTokenMgr;
import com.dranetor.sdk.occa.security.IUserInfo;

/**
 * The object returned after a successful login. It gives access to the rights, the security cache,
 * the logon tokens and the user information of the session.
 */

public interface ISecuritySession
{
    /**
     * Version numbers are the release times 100: 900 for 9.0, 1000 for 10. Newer versions
     * therefore compare greater, so checks like version >= APSVersion10 hold.
     */
    public static final int APSVersion9_0 = 900; 
    public static final int APSVersion10 = 1000;
    /**
     * Follows APSVersion10. Raising it means adding the new constant first, keeping the times-100
     * scale.
     */
    public static final int CURRENT_VERSION = APSVersion10;
    
    /**
     * name of the APS to which this session belongs.
     */
    String getAPSName();

    /**
     * the version of the APS from which this is obtained.
     * @return integer denoting the APS version
     * @throws SDKException if there is a problem
     */
    public int getAPSVersion() throws SDKException;

    /**
     * get APS version as a string
     * @return string denoting the APS version
     * @throws SDKException if there is a problem
     */
    public String getAPSVersionString() throws SDKException;

    /**
     * get the SDK version
     * @return Version
     */
    public int getSDKVersion();

    /**
     * returns the Cluster naming used to log on
     * @return clustername used for logging on
     */
    public String getClusterName();

    /**
     * session token for the current session.
     * @return the session token identifying this session
     */
    String getSessionToken();

    /**
     * returns a logon token which can be used to log on again to obtain another session.
     * @return logon token representing this session
     */
    String getLogonToken();

    /**
     * get the Rights interface used to check for access
     * @return Rights interface
     * @throws SDKException if there is a problem
     */
    IRights getRights() throws SDKException;

    /**
     * @return RightsAdmin interface
     * @throws SDKException if there is a problem
     */
    IRightsAdmin getRightsAdmin() throws SDKException;

    /**
     * @return the logon token manager
     * @throws SDKException if there is a problem
     */
    ILogonTokenMgr getLogonTokenMgr() throws SDKException;

    /**
     * @return Cache controller
     * @throws SDKException if there is a problem
     */
    ICacheController getSecCache() throws SDKException;

    /**
     * @return Cache controller
     * @throws SDKException if there is a problem
     */
    ICacheControllerAdmin getSecCacheAdmin() throws SDKException;

    
    /**
     * @return the user URI for the session
     */
    String getUserURI();
    
    /**
     * @return UserInfo interface object
     * @throws SDKException if there is a problem
     */
    IUserInfo getUserInfo() throws SDKException;
    
    /**
     * log off never throws an exception.
     */
    void logoff();
}
