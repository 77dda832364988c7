package com.dranetor.sdk.framework;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.pluginmgr.IPluginMgr;
import com.dranetor.sdk.occa.security.ILogonTokenMgr;
import com.dranetor.sdk.occa.security.IUserInfo;
import com.dranetor.sdk.properties.IProperties;

/**
 * Represents a conversation with the Crystal Reports Server Platform.
 * 
 */
public interface IEnterpriseSession {

    /** APS version 8.5. */
    public static final int CE_APS_VERSION_850 = 850;
    
    /**
     * Indicates a request to obtain all services.
     */
    public final int CE_SERVICE_ALL_SERVICES = 0;

    /**
     * Indicates a request to obtain administrative services.
     */
    public final int CE_SERVICE_ADMIN_SERVICES = 1;

    /**
     * Gets the CMS.
     */
    public abstract String getCMSName();

    /**
     * Gets the APS.
     */
    public abstract String getAPSName();

    /**
     * Gets the APS version.
     * 
     * @exception SDKException
     */
    public abstract int getAPSVersion() throws SDKException;

    /**
     * Gets the cluster members.
     */
    public abstract String[] getClusterMembers() throws SDKException;

    /**
     * Gets the cluster name.
     */
    public abstract String getClusterName();

    /**
     * Gets the enterprise version.
     * 
     * @exception SDKException
     */
    public abstract int getEnterpriseVersion() throws SDKException;

    /**
     * Gets the logon-token manager.
     * 
     * @see ILogonTokenMgr
     */
    public abstract ILogonTokenMgr getLogonTokenMgr() throws SDKException;

    /**
     * Gets the plug-in manager.
     */

    public abstract IPluginMgr getPluginManager() throws SDKException;

    /**
     * Gets the names of all servers.
     */
    public abstract String[] getServerNames() throws SDKException;

    /**
     * Gets service names.
     * 
     * @param _serverName
     *            - name of server
     * @param _type
     *            - service type
     * @return service names
     * @exception SDKException
     */
    public abstract String[] getServiceNames(String _serverName, int _type)
            throws SDKException;

    /**
     * Gets a service by name on the default server. EnterpriseSession implements this as the
     * two-argument form with an empty server name.
     */
    public Object getService(String _serviceName) throws SDKException;

    /**
     * Gets an object (I.e., a service) having a specific name.
     * 
     * @param _serviceName -
     *            the name of an object.
     * @param _serverName -
     *            the name of the server on which the object is located.
     *  
     */
    public abstract Object getService(String _serverName, String _serviceName) throws SDKException;

    /**
     * Gets the system info properties.
     * 
     * @return the system info properties
     * @exception SDKException
     */
    public abstract IProperties getSystemInfoProperties() throws SDKException;

    /**
     * Gets user information.
     * 
     * @return user's information
     * @exception SDKException
     * @see IUserInfo
     */
    public abstract IUserInfo getUserInfo() throws SDKException;

    /**
     * Ends the session conversation.
     */
    public abstract void logoff();

    /**
     * Enterprise version numbers.
     */
    public interface CeEnterpriseVersion {
        /**
         * Versions are encoded as major times 100 plus minor times 10, so 8.5 is 850 and 10.0 is
         * 1000. Plain integer comparison orders them. VERSION8_5 equals CE_APS_VERSION_850.
         */
        public final static int VERSION8_0 = 800;
        public final static int VERSION8_5 = 850;
        public final static int VERSION9_0 = 900;
        public final static int VERSION10_0 = 1000;
    }
}
