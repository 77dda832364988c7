package com.dranetor.sdk.framework;

import com.torvevia.sdk.cluster.IClusterInformation;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.pluginmgr.IPluginMgr;
import com.dranetor.sdk.occa.security.ILogonTokenMgr;
import com.dranetor.sdk.occa.security.ISecurityInfoMgr;
import com.dranetor.sdk.occa.security.IUserInfo;
import com.dranetor.sdk.properties.IProperties;

import java.util.Locale;

/**
 * This object represents an session against a Enterprise system A Session
 * encapsulates the state and service access for a given user. The user may have
 * any number of concurrent Sessions.
 */
public interface IEnterpriseSession
{
    /*============================================================ 
     * Enterprise System Information 
     *============================================================ */

    /**
     * Get the name of the Central Management Server (CMS)
     * 
     * @return the name of the Central Management Server
     */
    String getCMSName();

    /**
     * Get the name of the Authentication Server
     * 
     * @return the name of the Authentication Server
     */
    String getAPSName();

    /**
     * Get the version of this Enterprise system
     * 
     * @return a CeEnterpriseVersion constant representing the Enterprise version
     * @throws SDKException
     *             thrown if there is an Enterprise exception
     */
    int getEnterpriseVersion() throws SDKException;

    // APS version constant
    int CE_APS_VERSION_850 = 850;

    /**
     * Obtain the version number of the authentication server.
     * 
     * @return a constant representing APS version.
     * 
     * @throws SDKException
     *             thrown if there is an Enterprise exception.
     */
    public int getAPSVersion() throws SDKException;

    /**
     * Enterprise versions are encoded as the release number times 100, so 8.5 is 850 and 11.5 is
     * 1150. The values rise with the release, so the result of getEnterpriseVersion can be
     * compared numerically. For example, version >= VERSION11_0 accepts 11.0 and every later
     * release. getEnterpriseVersion returns a plain int rather than an enum, so a switch over
     * these constants needs a default branch for values not listed here.
     */
    interface CeEnterpriseVersion
    {
        int VERSION8_0 = 800;

        /**
         * This is the same number as CE_APS_VERSION_850, but that constant is for getAPSVersion
         * results. The two share the times-100 scale, not a meaning.
         */
        int VERSION8_5 = 850;

        int VERSION9_0 = 900;

        int VERSION10_0 = 1000;

        int VERSION11_0 = 1100;

        int VERSION11_5 = 1150;

        int VERSION12_0 = 1200;

        /**
         * The value after VERSION12_0 is 1400, not 1300. Test ranges with >= and < rather than
         * assuming adjacent constants differ by 100.
         */
        int VERSION14_0 = 1400;
    }

    /**
     * Get a list of CMS cluster member names
     * 
     * @return a list of CMS names in the CMS cluster
     * @throws SDKException
     */
    String[] getClusterMembers() throws SDKException;

    /**
     * Get a list of active CMS cluster member names
     * 
     * @return a list of active CMS names in the CMS cluster
     * @throws SDKException
     */
    String[] getActiveClusterMembers() throws SDKException;

    /**
     * Return the CMS cluster name
     * 
     * @return the CMS cluster name
     */
    String getClusterName();

    /**
     * Obtain a manager for logon tokens, allowing you to issue and revoke logon
     * tokens for the user who is currently logged on. Logon tokens can be paired
     * with an enterprise username to authenticate a user when creating an
     * IEnterpriseSession object.
     * 
     * @return an ILogonTokenMgr object
     * @throws SDKException
     */
    ILogonTokenMgr getLogonTokenMgr() throws SDKException;

    /**
     * Obtain a manager for the plugins
     * 
     * @return an IPluginMgr that holds information about the plugins that are in
     *         the Enterprise system
     * @throws SDKException
     */
    IPluginMgr getPluginManager() throws SDKException;

    /**
     * Obtains the interface that offers access with more detailed information about
     * a CMS cluster.
     * 
     * @return returns the ClusterInformation interface
     * @throws SDKException
     */
    IClusterInformation getClusterInformation() throws SDKException;

    /**
     * This method will retrieve a list of servers
     * 
     * @return a list of server names
     * @throws SDKException
     *             throws an exception when the request fails
     */
    String[] getServerNames() throws SDKException;

    // service type constants
    int CE_SERVICE_ALL_SERVICES = 0;

    /**
     * Pass this as serviceType to getServiceNames to narrow the result to administrative services.
     * CE_SERVICE_ALL_SERVICES (0) asks for every service on the server.
     */
    int CE_SERVICE_ADMIN_SERVICES = 1;

    /**
     * This method will retrieve a list of service names
     * 
     * @param servername
     *            server name on which the service runs.
     * @param serviceType
     *            the service type constant. Provide a 0 (zero) value for all
     *            service.
     * @return a list of service names
     * @throws SDKException
     *             throws an exception when the request fails
     */
    String[] getServiceNames(String servername, int serviceType) throws SDKException;

    /*============================================================ 
     * Service Access 
     *============================================================ */

    /**
     * Access a service
     * 
     * @param serviceName
     *            the name of the service
     * @return a service object
     * @throws SDKException
     *             throws an exception when service is invalid or access is not
     *             allowed
     */
    Object getService(String serviceName) throws SDKException;

    /**
     * Access a service running on a particular server.
     * 
     * @param serviceName
     *            the name of the service ex. "Publishing"
     * @param serverName
     *            name of the server this service runs on ex. "NameServer@cms.example"
     * @return a service object, this must be cast into the appropriate
     *         service interface
     * @throws SDKException
     *             throws an exception when service is invalid, the server is
     *             invalid or access is not allowed.
     */
    Object getService(String serviceName, String serverName) throws SDKException;

    /**
     * This method will retrieve System Information Properties for all Servers
     * running in an Enterprise. This is the same as Server Information properties,
     * but these can be retrieved from any Enterprise agent, rather then from the
     * particular agent
     * 
     * @return an IProperties that will contain the System Information Properties
     * @throws SDKException
     *             throws an exception when the request fails
     */
    IProperties getSystemInfoProperties() throws SDKException;

    /**
     * Get the UserInfo object associated with this Session object
     * 
     * @return the UserInfo object associated with this Session object
     * @throws SDKException
     *             thrown if there is an Enterprise exception
     */
    IUserInfo getUserInfo() throws SDKException;

    /**
     * Log out of the Enterprise system
     */
    void logoff();

    /**
     * Serializes this session to a string. ISessionMgr2.getSession accepts a serialized session
     * string and builds an IEnterpriseSession2 from it, so this value can be used to rebuild a
     * session. Handle it with the same care as a logon token.
     */
    public String getSerializedSession() throws SDKException;
    
    /**
     * Obtain a manager that controls security info objects, such as users, groups,
     * etc.
     * 
     * @return an ISecurityInfoMgr object
     * @throws SDKException
     */
    public ISecurityInfoMgr getSecurityInfoMgr() throws SDKException;

    /**
     * Answers whether or not the user's default locale is in effect.
     * 
     * @return true if the user's default locale is in effect.
     * 
     * @throws SDKException
     */
    public boolean isUserDefaultLocale() throws SDKException;

    /**
     * Sets the user's default locale as the current locale. These settings then
     * affect how formatters and other code convert strings into working data, and
     * how working data is converted back into strings.
     * 
     * @throws SDKException
     */
    public void setUserDefaultLocale() throws SDKException;

    /**
     * Obtain the value of the Java Locale that is currently in use by the session.
     * 
     * @throws SDKException
     */
    public Locale getLocale() throws SDKException;

    /**
     * Sets the Java Locale that is currently in use by the session.
     */
    public void setLocale(Locale locale) throws SDKException;

    /**
     * Obtains the "Effective Preferred Viewing Locale" for the session. By default 
     * this is the default global locale. It may also be set to the user's default locale or
     * to an application specific locale.
     */
    public Locale getEffectivePreferredViewingLocale() throws SDKException;

    /**
     * Gets the BI Platform CUID for this session. If you have a grouped session,
     * you will get the CUID for the session as a whole, not the objects that are
     * grouped with it.
     * 
     * @return Defines the session CUID.
     * @throws SDKException
     */
    public String getSessionCUID() throws SDKException;

    /**
     * @return Returns true if this session is considered a "new" session. Some
     *         sessions are retrieved from cache (getSession) and are considered
     *         "old" sessions and not new ones.
     */
    public boolean isNewSession();

}
