/*
 * Wraps a security session as an enterprise session. Name, version, user and logon-token queries
 * go straight to the security session, while cluster members, server names and system info are
 * read by querying an info store built from that session. The service manager and plugin manager
 * are obtained at construction, or again after deserialization, because only the security session
 * is written out. Services are looked up by name through the OCCA manager's factories and built
 * against the same security session, so each result shares its logon. Logoff ends the security
 * session and does nothing else to the objects made from it.
 */
package com.dranetor.sdk.framework.internal;

import com.dranetor.celib.properties.PropertyArrayHelper;
import com.dranetor.celib.trace.Logger2;
import com.dranetor.celib.trace.LoggerFactory;
import com.dranetor.enterprise.ocaframework.IServiceMgr;
import com.dranetor.enterprise.ocaframework.OCAFrameworkException;
import com.dranetor.enterprise.ocaframework.ServerSpec;
import com.dranetor.enterprise.ocaframework.ServiceMgrFactory;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.exception.SDKRuntimeException;
import com.dranetor.sdk.framework.IEnterpriseSession;
import com.dranetor.sdk.occa.infostore.IInfoObject;
import com.dranetor.sdk.occa.infostore.IInfoStore;
import com.dranetor.sdk.occa.infostore.internal.InfoStoreFactory;
import com.dranetor.sdk.occa.pluginmgr.IPluginMgr;
import com.dranetor.sdk.occa.security.ILogonTokenMgr;
import com.dranetor.sdk.occa.security.IUserInfo;
import com.dranetor.sdk.occa.security.internal.ISecuritySession;
import com.dranetor.sdk.occamgr.internal.IOCCAFactory;
import com.dranetor.sdk.occamgr.internal.OCCAMgrFactory;
import com.dranetor.sdk.properties.IProperties;
import com.dranetor.sdk.properties.IProperty;
import com.dranetor.sdk.properties.internal.PropertyIDs;
import com.dranetor.sdk.properties.internal.SDKPropertyBag;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.Iterator;
import java.util.List;

/**
 * This class is an implementation of the IEnterpriseSession interface.
 *  
 */
class EnterpriseSession
        implements
        IEnterpriseSession,
            SecuritySessionProvider,
            Externalizable {

    private static final Logger2 logger = LoggerFactory.getLogger("com.dranetor.sdk.framework.internal.EnterpriseSession");
    
    /**
     * The only state written on externalization; the other two fields are rebuilt from it.
     */
    private ISecuritySession securitySession;
    private IServiceMgr serviceMgr;
    private IPluginMgr pluginMgr;

    /**
     * Constructor
     * 
     * @param _session
     * @exception SDKException
     */
    EnterpriseSession(ISecuritySession _session) throws SDKException {
        securitySession = _session;
        serviceMgr = ServiceMgrFactory.getServiceMgr();
        // The plugin manager comes from the "PluginDistribution" factory with an empty server
        // name, the same empty name that getService(String) passes for the default server.
        pluginMgr = (IPluginMgr) OCCAMgrFactory.getOCCAMgr().getOCCAFactory(
                "PluginDistribution").makeOCCA("", securitySession);
    }


    /**
     * The following constructor is needed for externalization.
     * 
     */
    public EnterpriseSession() {
    }
    
    /* (non-Javadoc)
     * @see java.io.Externalizable#writeExternal(java.io.ObjectOutput)
     */
    public void writeExternal(ObjectOutput output) throws IOException {
        // Only the security session is serialized, so readExternal must recreate the service and
        // plugin managers the same way the constructor does.
        output.writeObject(securitySession);
    }
    
    /* (non-Javadoc)
     * @see java.io.Externalizable#readExternal(java.io.ObjectInput)
     */
    public void readExternal(ObjectInput input) throws IOException,
            ClassNotFoundException {
        try {
            // Read order must match writeExternal, which writes just this one object.
            securitySession = (ISecuritySession) input.readObject();
            serviceMgr = ServiceMgrFactory.getServiceMgr();
            pluginMgr = (IPluginMgr) OCCAMgrFactory.getOCCAMgr().getOCCAFactory(
                    "PluginDistribution").makeOCCA("", securitySession);
        } catch (SDKException e) {
            // SDK failures while rebuilding the managers are wrapped so they leave through
            // readExternal's declared exceptions.
            throw new SDKException.Serialization(e);
        }
    }

    /**
     * Gets the active session's server.
     * 
     * @see com.dranetor.sdk.framework.IEnterpriseSession#getCMSName()
     */
    public String getCMSName() {
        // Returns the security session's APS name, so getCMSName and getAPSName always give the
        // same value.
        return securitySession.getAPSName();
    }

    public String getAPSName() {
        return getCMSName();
    }


    /**
     * The APS version and the enterprise version are the same number, both taken from the security
     * session.
     */
    public int getAPSVersion() throws SDKException {        
        return getEnterpriseVersion();
    }

    public String[] getClusterMembers() throws SDKException {
        String clusterName = securitySession.getClusterName();
        // The cluster name must be non-empty, since charAt(0) is read first; a leading '@' is
        // stripped, e.g. "@Main" becomes "Main".
        if (clusterName.charAt(0) == '@') {
            clusterName = clusterName.substring(1);
        }
        // Selects the cluster-members property of the system object with id 4 whose cluster name
        // matches.
        String query = "SELECT SI_CLUSTER_MEMBERS FROM CI_SYSTEMOBJECTS WHERE SI_ID = 4 AND SI_CLUSTER_NAME='"
                + clusterName + "'";

        // A fresh info store is made against this session on each call, with an empty server name.
        IInfoStore infoStore = (IInfoStore) InfoStoreFactory.getFactory()
                .makeOCCA("", securitySession);
        List infoObjects = infoStore.query(query);
        // No matching object is reported as an unexpected runtime failure rather than an empty
        // array.
        if (infoObjects.size() < 1) {
            throw new SDKRuntimeException.Unexpected();
        }

        IInfoObject infoObject = (IInfoObject) infoObjects.get(0);
        IProperty property = infoObject.properties().getProperty(
                PropertyIDs.SI_CLUSTER_MEMBERS);

        // The members must come back as a container property; anything else is reported as
        // SI_CLUSTER_MEMBERS not found.
        if (property == null || !property.isContainer()) {
            throw new SDKRuntimeException.PropertyNotFound("SI_CLUSTER_MEMBERS");
        }
        SDKPropertyBag bag = (SDKPropertyBag) property.getValue();
        // The helper is built over the bag together with the SI_TOTAL id, and its size and indexed
        // entries become the result array, in order.
        PropertyArrayHelper htf = new PropertyArrayHelper(bag,
                PropertyIDs.SI_TOTAL);

        String[] memberArray = new String[htf.size()];
        for (int i = 0; i < htf.size(); i++) {
            // Each entry is cast to String, so a non-string entry throws ClassCastException.
            memberArray[i] = (String) htf.get(i);
        }

        return memberArray;
    }


    public String getClusterName() {
        return securitySession.getClusterName();
    }


    public int getEnterpriseVersion() throws SDKException {
        return securitySession.getAPSVersion();
    }


    public ILogonTokenMgr getLogonTokenMgr() throws SDKException {
        return securitySession.getLogonTokenMgr();
    }


    /**
     * Gets the plugin manager for this session.
     */
    public IPluginMgr getPluginManager() throws SDKException {
        // Returns the manager made at construction or deserialization, not a new one per call.
        return pluginMgr;
    }


    /**
     * Gets the security session.
     */
    public ISecuritySession getSecuritySession() {
        // Implements SecuritySessionProvider, letting other code reach the session this object
        // wraps.
        return securitySession;
    }


    public String[] getServerNames() throws SDKException {
        IInfoStore infoStore = (IInfoStore) InfoStoreFactory.getFactory()
                .makeOCCA("", securitySession);
        // Queries objects whose parent id is 16; SI_SERVER_IOR is fetched too, but only SI_NAME is
        // read below.
        List nodes = infoStore
                .query("SELECT SI_NAME,SI_SERVER_IOR FROM CI_SYSTEMOBJS WHERE SI_PARENTID = 16");
        Iterator iter = nodes.iterator();
        
        // Sized from the result count and filled in iteration order, so each slot is set exactly
        // once.
        String[] names = new String[nodes.size()];
        int index = 0;
        while (iter.hasNext()) {
            IInfoObject infoObject = (IInfoObject) iter.next();
            IProperty nameProp = infoObject.properties().getProperty(PropertyIDs.SI_NAME);
            // Each object is expected to carry SI_NAME; a missing property makes nameProp null and
            // this line throws.
            names[index++]  = (String) nameProp.getValue();
        }
        return names;
    }


    /**
     * Gets service names.
     * 
     * @param _serverName
     *            - name of server; empty for the session's APS
     * @param _type
     *            - service type
     * @return service names
     * @exception SDKException
     */

    public String[] getServiceNames(String _serverName, int _type)
            throws SDKException {
        ServerSpec serverSpec;
        String aps;
        String kind;

        try {
            // If the input server name is empty, use the session's APS name.
            if (!"".equalsIgnoreCase(_serverName)) {
                aps = _serverName;
                // The server kind is the text after the last dot, e.g. "host.cms" gives kind
                // "cms"; a name without a dot is treated as kind "aps".
                int dotPos = aps.lastIndexOf('.');
                if (dotPos != -1) {
                    kind = aps.substring(dotPos + 1);
                } else {
                    // Default to aps
                    kind = "aps";
                }

            } else {
                aps = securitySession.getAPSName();
                // Default to APS.
                kind = "aps";
            }

            // The session's APS name is passed as the third argument even when another server is
            // targeted.
            serverSpec = new ServerSpec(aps, kind, securitySession
                    .getAPSName(), false);
            // Only CE_SERVICE_ADMIN_SERVICES (1) asks for admin services; 0 or any other value is
            // passed as false.
            return serviceMgr.getServiceNames(serverSpec, securitySession
                    .getUserURI(), (_type == CE_SERVICE_ADMIN_SERVICES));
        } catch (OCAFrameworkException e) {
            // Framework failures are rethrown as a service failure carrying the caller's server
            // name, not the resolved APS name.
            throw new SDKException.ServiceFailure("", _serverName, e);
        }
    }

    /**
     * Gets an object (I.e., a service) having a specific name on the default
     * server.
     * 
     * @param _serviceName -
     *            the name of an object.
     *  
     */
    public Object getService(String _serviceName) throws SDKException {
        // Delegates with an empty server name, which reaches the OCCA factory's makeOCCA
        // unchanged.
        return getService("", _serviceName);
    }

    /**
     * We call this method to force the client to explicitly do a logout of the
     * session.
     */
    public void logoff() {
    	// The debug line is built only when debug is on, and a failure fetching user info is
    	// swallowed so logoff still ends the session.
    	if (logger.isDebugEnabled()) {
	        try {
		        logger.debug("logoff(): aps=" + this.getCMSName() + ",cluster=" + this.getClusterName() + ",userInfo=" + this.getUserInfo());
	        } catch (SDKException exc) {
	        }
    	}
        securitySession.logoff();
        logger.trace("logoff(): exit");
    }

    /**
     * Gets an object (i.e., a service) having a specific name.
     * 
     * @param _serviceName -
     *            the name of an object.
     * @param _serverName -
     *            the name of the server on which the object is located.
     *  
     */
    public Object getService(String _serverName, String _serviceName) throws SDKException {
    	
        logger.trace("getService(): enter");
    	if (logger.isDebugEnabled()) {
	    	logger.debug("getService(): service=" + _serviceName + ", server=" + _serverName);
    	}

        // The service name alone selects the OCCA factory; the server name is used only when the
        // factory builds the object.
        IOCCAFactory occaFactory = OCCAMgrFactory.getOCCAMgr().getOCCAFactory(
                _serviceName);
        // Both the factory and the built service go through the logger's null check before being
        // used or returned.
        logger.checkNotNull(occaFactory, "factory");
        Object result = occaFactory.makeOCCA(_serverName, securitySession);
        logger.checkNotNull(result, "service");
        logger.trace("getService(): exit");
        return result;
    }

    /**
     * Gets the system info properties.
     * 
     * @return the system info properties
     * @exception SDKException
     */
    public IProperties getSystemInfoProperties() throws SDKException {
        IInfoStore infoStore = (IInfoStore) InfoStoreFactory.getFactory()
                .makeOCCA("", securitySession);
        // Follows the same pattern as getClusterMembers: a fresh info store, the system object
        // with id 4, and only its first result.
        List infoObjects = infoStore
                .query("SELECT SI_SYSTEM_INFO FROM CI_SYSTEMOBJS WHERE SI_ID = 4");

        IProperties systemInfoProperties;

        // An empty result is an unexpected runtime failure; a result whose SI_SYSTEM_INFO is
        // missing or not a container is reported as that property not found.
        if (infoObjects.size() != 0) {
            IInfoObject infoObject = (IInfoObject) infoObjects.get(0);
            IProperty property = infoObject.properties().getProperty(
                    PropertyIDs.SI_SYSTEM_INFO);

            if (property != null && property.isContainer()) {
                // The container value itself is returned as the properties.
                systemInfoProperties = (IProperties) property.getValue();
            } else {
                throw new SDKRuntimeException.PropertyNotFound("SI_SYSTEM_INFO");
            }
        } else {
            throw new SDKRuntimeException.Unexpected();
        }

        return systemInfoProperties;
    }


    /**
     * Gets user information.
     * 
     * @return user's information
     * @exception SDKException
     * @see IUserInfo
     */
    public IUserInfo getUserInfo() throws SDKException {
        return securitySession.getUserInfo();
    }

    /**
     * return a concise description of the object...
     */
    public String toString() {
        // Relies on each part's own string form; the security session is labelled as the logon.
        return new StringBuffer().append("(EnterpriseSession:logon=").append(
                securitySession).append(",service manager=")
                .append(serviceMgr).append(",pluginMgr=").append(pluginMgr)
                .append(")").toString();
    }

}
