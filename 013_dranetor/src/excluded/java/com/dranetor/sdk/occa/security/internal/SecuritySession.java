package com.dranetor.sdk.occa.security.internal;

import com.dranetor.celib.attributes.AttributeDefaults;
import com.dranetor.celib.attributes.IAttributeHolder;
import com.dranetor.celib.trace.Logger2;
import com.dranetor.celib.trace.LoggerFactory;
import com.dranetor.enterprise.ocaframework.AbstractStubHelper;
import com.dranetor.enterprise.ocaframework.IManagedService;
import com.dranetor.enterprise.ocaframework.IServiceMgr;
import com.dranetor.enterprise.ocaframework.OCAFrameworkException;
import com.dranetor.enterprise.ocaframework.ServerSpec;
import com.dranetor.enterprise.ocaframework.ServiceMgrFactory;
import com.dranetor.enterprise.ocaframework.idl.ImplServ.OSCAFactoryOperations;
import com.dranetor.enterprise.ocaframework.idl.ImplServ.OSCAFactoryPackage.connection_failure;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.SessionBatchHelper;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.SessionBatchOperations;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.SessionExOperations;
import com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuse;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.security.ILogonTokenMgr;
import com.dranetor.sdk.occa.security.IUserInfo;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.Map;

/**
 * It represents a single user session.
 */

class SecuritySession implements ISecuritySession, Externalizable, IAttributeHolder {
    private static final Logger2 logger =
        LoggerFactory.getLogger("com.dranetor.sdk.occa.security.internal.SecuritySession");

    private IManagedService     managedService;
    private ICacheController    cache;
    private IUserInfo           userInfo;
    private String              cachedVersionString = null;
    /**
     * -1 and null mean not yet fetched; both caches are read and written only while synchronized
     * on this.
     */
    private int                 cachedVersion = -1;
    /**
     * setAttributes replaces this reference and does not copy the given map.
     */
    private Map                 attributes = AttributeDefaults.DEFAULT_ATTRIBUTES;
    private SessionExOperations sessionOps;
    private boolean             loggedOff;

    /**
     * This suffix is attached to the returned token for SESSION_TOKEN capability.
     */
    static final String ONEOFF_SUFFIX="ONEOFF";



    /**
     * constructor called with;
     * @param apsName
     * @param userURI
     * @param logonToken a authenticated user string example;
     *            aps@{B78583B2-B293-4FB9-8EAD-7CAB6BA3249B}
     * @param clusterName
     * * @throws SDKException
     */
    SecuritySession(String apsName,
                     String userURI,
                     String logonToken,
                     String clusterName) throws SDKException {
        try {
            initManagedService(apsName, userURI, logonToken, clusterName);
            // Set only after the managed service was obtained; on failure the constructor throws.
            loggedOff = false;

        } catch (OCAFrameworkException oe ) {
            throw SDKException.map(oe);
        }

    }
    /**
     * No Arg Constructor -- Needed When Externalized
     */
     public SecuritySession() {

     }
     /**
     * Writes out data external to the class
     *
     * @param oo
     *                        object output to write to
     * @exception java.io.IOException
     *                            when exception occurs
     */
    public void writeExternal(ObjectOutput oo) throws java.io.IOException {

        // Field order here must match readExternal exactly: loggedOff, APS name, user URI, logon
        // token, cluster name, service manager. writeUTF throws on a null string and on text
        // longer than 65535 encoded bytes.
        oo.writeBoolean(loggedOff);
        oo.writeUTF(getAPSName());
        oo.writeUTF(getUserURI());
        oo.writeUTF(getLogonToken());
        oo.writeUTF(getClusterName());
        oo.writeObject(com.dranetor.enterprise.ocaframework.ServiceMgrFactory.getServiceMgr());

    }
    /**
     * @param oi
     * @throws IOException
     * @throws ClassNotFoundException
     */
    public void readExternal(ObjectInput oi) throws IOException, ClassNotFoundException {
        // Read first so a session that was logged off before writing is not reconnected.
        loggedOff = oi.readBoolean();     // Takes care of the LogOff case

        String apsName = oi.readUTF();
        String userURI = oi.readUTF();
        String logonToken = oi.readUTF();
        String clusterName = oi.readUTF();
        // Read only to advance past the written object; the reader's own service manager is used
        // instead.
        oi.readObject(); // This is the original serviceMgr read from the stream.

        // A logged-off session is only expired on the local service manager; managedService and
        // sessionOps stay null on this path.
        if (loggedOff) {
            com.dranetor.enterprise.ocaframework.ServiceMgrFactory
                .getServiceMgr().expireSession(userURI, new ServerSpec(apsName,
                    "aps",
                    apsName, clusterName));
        } else {
            try {
                initManagedService(apsName, userURI, logonToken, clusterName);
            
            } catch (OCAFrameworkException e) {
                // Both failure types surface as the same serialization exception, so readExternal
                // reports no other SDKException.
                throw new SDKException.Serialization(e);
            } catch (SDKException e) {
                throw new SDKException.Serialization(e);
            }

        }

    }


    //
    // ISecuritySession implementation
    //
    public String getAPSName() {
        return managedService.getAPS();
    }

    public int getAPSVersion() throws SDKException {
        int retVal = -1;
        String versionString;
        synchronized (this) {
            if(cachedVersion != -1) {
                return cachedVersion;
            }
            versionString = cachedVersionString;
        }
        // Fetched outside the lock so a remote call never runs while holding this object's
        // monitor.
        if (versionString == null) {
             versionString = getAPSVersionString();
        }
        int majorNumber = -1;
        int minorNumber = -1;
        int patchNumber = -1;
        int buildNumber = -1;

        logger.assertTrue(versionString.length() > 0,
            "getAPSVersion(): getVersionString should return something");
        // Parses up to three dot-separated numbers; parts after the third are ignored and missing
        // minor or patch become 0. A non-numeric part throws NumberFormatException.
        int firstDotPos = versionString.indexOf('.');
        if (firstDotPos == -1) {
            majorNumber = Integer.parseInt(versionString);
            versionString = "";
        } else {
            majorNumber = Integer.parseInt(versionString.substring(0, firstDotPos));
            versionString = versionString.substring(firstDotPos+1);
        }
        if (versionString.length() > 0) {
            firstDotPos = versionString.indexOf('.');
            if (firstDotPos == -1) {
                minorNumber = Integer.parseInt(versionString);
                versionString = "";
            } else {
                minorNumber = Integer.parseInt(versionString.substring(0, firstDotPos));
                versionString = versionString.substring(firstDotPos+1);
            }
        } else {
            minorNumber = 0;
        }
        if (versionString.length() > 0) {
            firstDotPos = versionString.indexOf('.');
            if (firstDotPos == -1) {
                patchNumber = Integer.parseInt(versionString);
            } else {
                patchNumber = Integer.parseInt(versionString.substring(0, firstDotPos));
            }
        } else {
            patchNumber = 0;
        }

        synchronized (this) {
            // Another thread may have stored a value meanwhile; the first stored value wins so
            // every caller sees the same number.
            if (cachedVersion == -1) {
                cachedVersion = (majorNumber*100)+(minorNumber*10)+(patchNumber);
            }
            retVal = cachedVersion;

        }
        return retVal;
    }

    public String getAPSVersionString() throws SDKException {
        synchronized (this) {
            if(cachedVersionString != null) {
                return cachedVersionString;
            }
        }
        String versionString = "";
        ServerSpec spec = new ServerSpec("", "aps", managedService.getAPS(), managedService.getSvr().getCluster());
        IServiceMgr serviceMgr = ServiceMgrFactory.getServiceMgr();

        OSCAFactoryOperations osca;
        try {
            osca = serviceMgr.getOSCAFactory("",spec);
        } catch (OCAFrameworkException e) {
            throw SDKException.map(e);
        }
        // versionInfo is tried first, then getVersion; if both raise connection_failure, "8.5.0"
        // is used and cached like a real answer, so later calls do not retry.
        try {
            // try versionInfo first
            versionString = osca.versionInfo();
        } catch (connection_failure cf) {
            // fall back to the older interface
            try {
                versionString = osca.getVersion();
                
            } catch (connection_failure cf2) {
                // neither call worked, assume a default version
                versionString = "8.5.0";
            }

        }
        // Re-checked under the lock because two threads can both miss the cache above; the first
        // stored string is returned to both.
        synchronized (this) {
            if(cachedVersionString != null) {
                return cachedVersionString;
            }
            cachedVersionString = versionString;
        }
        return cachedVersionString;

    }
    /**
     * Returns name of the cluster in which the user authenticated
     */
    public String getClusterName() {
        return managedService.getSvr().getCluster();
    }
    /**
     * Returns the IRights implementation for managing rights on an object
     */
    public IRights getRights() throws SDKException {
        loadCache();
        return (IRights)cache;
    }
    /**
     * Returns the IRightsAdmin implementation for managing objects inside the cache
     * using an administrative role.
     */
    public IRightsAdmin getRightsAdmin() throws SDKException {
        loadCache();
        return (IRightsAdmin)cache;
    }
    /**
     * Returns the ILogonTokenMgr implementation for creating logon tokens
     * @throws SDKException
     */
    public ILogonTokenMgr getLogonTokenMgr() throws SDKException {
        // A new token manager is built on each call, sharing this session's managed service.
        return SecurityFactory.getFactory().makeLogonTokenMgr(managedService);

    }
    /**
     * Returns the SecCache implementation attached to this session
     */
    public ICacheController getSecCache() throws SDKException {
        loadCache();
        return cache;
    }

    /**
    * Returns the interface for managing objects in a given cache
    * @return A reference to ICacheControllerAdmin
    */
    public ICacheControllerAdmin getSecCacheAdmin() throws SDKException {
        loadCache();
        return (ICacheControllerAdmin)cache;
    }

    /**
     * Returns the IUserInfo implementation for managing user attributes in the repository
     */
    public IUserInfo getUserInfo() throws SDKException {
        loadUserInfo();
        return userInfo;
    }
    /**
     * Returns the user URI associated With this session
     */
    public String getUserURI() {
        return managedService.getURI();
    }
    /**
     * returns the authenticated user string; example
     * aps@{B78583B2-B293-4FB9-8EAD-7CAB6BA3249B}
     * @see ISecuritySession#getLogonToken()
     */

    public String getLogonToken() {
        return managedService.getToken();
    }
    public String getSessionToken(){
        // Appends ONEOFF_SUFFIX directly to the full logon token, matching what createWCAToken
        // returns.
        return getLogonToken()+ONEOFF_SUFFIX;
     }

    /**
     * Logs off the user represented by the session.
     */
    public void logoff() {
        try {
            // Idempotent: the flag is set only after UserLogoff and expireSession both return. If
            // UserLogoff raises oca_abuse, expireSession is skipped, the error is dropped and a
            // later call retries.
            if (!loggedOff) {
                sessionOps.UserLogoff();
                com.dranetor.enterprise.ocaframework
                .ServiceMgrFactory.getServiceMgr().expireSession(managedService.getURI(), managedService.getSvr());
                loggedOff = true;
            }
        } catch (oca_abuse oe ) {
            // if logoff fails the application still continues
        }

    }
    public String toString() {
        return "(SecuritySession:userInfo=" + userInfo +
            ",apsName=" + getAPSName() + ",userURI=" + getUserURI();
    }
    /**
     * @see com.dranetor.celib.attributes.IAttributeHolder#getAttributes()
     */
    public Map getAttributes() {
        return attributes;
    }
    /**
     * @see com.dranetor.celib.attributes.IAttributeHolder#setAttributes(java.util.Map)
     */
    public void setAttributes(Map map) {
        attributes = map;
    }


   private void initManagedService(String apsName, String userURI, String logonToken,
                                String clusterName)
                                 throws OCAFrameworkException, SDKException {
       // The helper narrows each remote object to the session batch interface and frees it on
       // release.
       managedService = com.dranetor.enterprise.ocaframework.ServiceMgrFactory.getServiceMgr().getManagedService(
            "NO_ID", "Session", new ServerSpec( apsName, "aps", apsName, clusterName ), userURI, logonToken,
            new IManagedService.IHelperFactory() {
                public IManagedService.IStubHelper makeHelper() {

                    return new AbstractStubHelper() {
                        public Object narrow(com.dranetor.thirdparty.org.omg.CORBA.Object obj) {
                            return SessionBatchHelper.narrow(obj);
                        }
                        public void release(Object obj) {
                            ((SessionBatchOperations)obj).free();
                        }
                    };
                }
            });

       // Rebuilt on every init, including after deserialization, so it always wraps the current
       // managed service.
       sessionOps = new SessionProxy2(managedService);
   }
    /**
     * Private method that retrieves the cache controller for this object
     */
    private synchronized void loadCache() throws SDKException {
        // Synchronized so concurrent getters create the controller only once per session.
        if (cache == null) {
            cache = SecurityFactory.getFactory().makeCacheController(managedService);
        }
    }
    /**
     * Private method that retrieves the IUserInfo implementation for this object
     */
    private synchronized void loadUserInfo() throws SDKException {
        if (userInfo == null) {
            userInfo = SecurityFactory.getFactory().makeUserInfo(managedService);
        }
    }

    /**
    * 
    * @return the version of the SDK  
    */
   public int getSDKVersion()
   {
    return 1000;
   }

}
