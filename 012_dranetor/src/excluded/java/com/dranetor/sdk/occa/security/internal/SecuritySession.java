/*
 * Wraps a server logon session for the SDK. connect asks the shared service manager for a managed
 * "Session" service for one APS, cluster, user URI and logon token. The getters for APS name, URI,
 * token and cluster all read back from that service. Rights, cache and user-info objects are built
 * lazily from the same service by the security factory and then reused. A session can be rebuilt
 * from a comma-joined session ID or through Java externalization; a logged-off session is restored
 * with a placeholder service instead of reconnecting. Server version strings are fetched once per
 * server spec into a cache that all sessions share.
 */
package com.dranetor.sdk.occa.security.internal;

import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.enterprise.ocaframework.IManagedService;
import com.dranetor.enterprise.ocaframework.IServiceMgr;
import com.dranetor.enterprise.ocaframework.OCAFrameworkException;
import com.dranetor.enterprise.ocaframework.ServerSpec;
import com.dranetor.enterprise.ocaframework.ServiceMgrFactory;
import com.dranetor.enterprise.ocaframework.StringPropertyReader;
import com.dranetor.enterprise.ocaframework.StringPropertyWriter;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.SessionExOperations;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.SessionOperations;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.security.ILogonTokenMgr;
import com.dranetor.sdk.occa.security.IUserInfo;
import com.dranetor.sdk.properties.IProperties;
import com.dranetor.sdk.properties.internal.SDKPropertyBag;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

/* class SecuritySession implements the various ISession**
   supported by the SDK.  It is just a Managed wrapper around
   the underlying CORBA ISecuritySession and thus also maps
   the underlying CORBA exceptions in the main SDK exeptions.
*/

class SecuritySession implements ISecuritySession, java.io.Externalizable, com.dranetor.celib.cache.IAttributeHolder
{
    private static final com.dranetor.celib.trace.ILogger logger = com.dranetor.celib.trace.LoggerManager.getLogger("com.dranetor.sdk.occa.security.internal.SecuritySession");
    //managed service
    private IManagedService managedService;
    // the session ops
    private SessionExOperations sessionOps;
    // the users infocache
    private ICacheController cache;
    // the userinfo
    private IUserInfo userInfo;
    /**
     * -1 means not yet computed; getAPSVersion fills it once and returns the stored number after
     * that.
     */
    private int apsVersion = -1;
    /**
     * Starts as the shared empty attribute map; setAttributes replaces the reference with whatever
     * map the caller passes.
     */
    private Map attributes = com.dranetor.celib.cache.Attributes.EMPTY;
    /**
     * Read and written under this object's lock in logoff and isSessionLoggedOff; it turns true
     * only after a server logoff succeeds, and writeExternal writes it first.
     */
    private boolean loggedOff;
    private int sessionFolderId;
    /**
     * Appended to the logon token to form the session token.
     */
    static final String oneOffSuffix = "ONEOFF";
    private IProperties properties;
    /**
     * Static, so every session in the process shares one version entry per ServerSpec key; on a
     * miss, versionFetcher fills the entry.
     */
    private static final com.dranetor.celib.cache.ICache versionCache = new com.dranetor.celib.cache.MapCache(new HashMap(), -1L);
    /**
     * Tries versionInfo first, then getVersion if that reports a connection failure, and returns a
     * fixed string if both fail; failing to obtain the factory is mapped to an SDKException
     * instead.
     */
    private static com.dranetor.celib.cache.ICache.Filler versionFetcher = new com.dranetor.celib.cache.ICache.Filler()
    {
        // asks the OSCA factory of the given server for its version
        public Object fill(Object specObj, Object[] args) throws SDKException
        {
            String version = "";
            ServerSpec spec = new ServerSpec((ServerSpec) specObj);
            IServiceMgr sm = ServiceMgrFactory.getServiceMgr();
            com.dranetor.enterprise.ocaframework.idl.ImplServ.OSCAFactoryOperations factory;
            try
            {
                factory = sm.getOSCAFactory("", spec);
            }
            catch (OCAFrameworkException oe)
            {
                throw SDKException.map(oe);
            }
            try
            {
                version = factory.versionInfo();
            }
            catch (com.dranetor.enterprise.ocaframework.idl.ImplServ.OSCAFactoryPackage.connection_failure ccf)
            {
                try
                {
                    version = factory.getVersion();
                }
                catch (com.dranetor.enterprise.ocaframework.idl.ImplServ.OSCAFactoryPackage.connection_failure cf)
                {
                    // Fixed fallback when neither version call succeeds; getAPSVersion turns it
                    // into 8*100 + 5*10 + 0 = 850.
                    version = "8.5.0";
                }
            }
            return version;
        }
    };

    /**
     * Joins the four session ID fields in getSessionID and splits them in the String constructor,
     * so both sides must use the same character.
     */
    static private final String separator = ",";
    static private final char separatorChar = ',';

    /**
     * Only this constructor keeps the given properties; loadUserInfo later hands them to the
     * factory when user info is first built.
     */
    SecuritySession(String aps, String userURI, String logonToken, String cluster, IProperties props)
            throws SDKException
    {
        // connect to the server
        try
        {
            // A fresh connection always starts with session folder ID 0; only readExternal passes
            // a stored value.
            this.connect(aps, userURI, logonToken, cluster, 0);
            // Set the properties
            properties = props;
            loggedOff = false;
        }
        catch (OCAFrameworkException ce)
        {
            throw SDKException.map(ce);
        }
    }

    /**
     * Leaves properties null, so user info is later built without a property set.
     */
    SecuritySession(String aps, String userURI, String logonToken, String cluster) throws SDKException
    {
        // connect to the server
        try
        {
            this.connect(aps, userURI, logonToken, cluster, 0);
            loggedOff = false;
        }
        catch (OCAFrameworkException ce)
        {
            throw SDKException.map(ce);
        }
    }

    /**
     * Parses an ID made by getSessionID; for example "apsA,uriB,tokC,clusD" yields APS, URI, token
     * and cluster in that order. StringTokenizer skips empty fields, so an ID with an empty part,
     * or with a comma inside a field, gives the wrong token count and is rejected as InvalidArg.
     */
    SecuritySession(String sessionID) throws SDKException
    {
        java.util.StringTokenizer st = new java.util.StringTokenizer(sessionID, separator);

        if (st.countTokens() != 4)
        {
            throw new SDKException.InvalidArg(sessionID);
        }
        String aps = st.nextToken();
        String userURI = st.nextToken();
        String logonToken = st.nextToken();
        String cluster = st.nextToken();

        // connect to the server
        try
        {
            this.connect(aps, userURI, logonToken, cluster, 0);
            loggedOff = false;

        }
        catch (OCAFrameworkException ce)
        {
            throw SDKException.map(ce);
        }
    }

    // Used when deserializing.
    public SecuritySession()
    {
    }

    /**
     * Writes, in order: the logged-off flag, APS name, user URI, logon token, cluster, session
     * folder ID, the current service manager and the properties string; readExternal must read
     * exactly this sequence.
     */
    public void writeExternal(java.io.ObjectOutput out) throws java.io.IOException
    {
        // write out basic information
        out.writeBoolean(loggedOff);
        out.writeUTF(this.getAPSName());
        out.writeUTF(this.getUserURI());
        out.writeUTF(this.getLogonToken());
        out.writeUTF(this.getClusterName());
        out.writeInt(this.getSessionFolderID());
        // this is a managed object, so the service manager is
        // written out along with the session
        out.writeObject(ServiceMgrFactory.getServiceMgr());
        // now write out the properties (if any)
        if (properties != null)
        {
            // The cast requires the properties object to be a PropertyBag; it is flattened to a
            // string so readExternal can rebuild it as an SDKPropertyBag.
            out.writeObject((String) ((com.dranetor.celib.properties.PropertyWriter) new StringPropertyWriter()).write((com.dranetor.celib.properties.PropertyBag) properties, 0, 0, true));
        }
        else
        {
            // An empty string marks absent properties; readExternal then leaves properties null.
            out.writeObject("");
        }
    }

    /**
     * A live session reconnects with the stored fields and folder ID. A logged-off one is expired
     * in the service manager and given a placeholder service, so later calls fail instead of
     * reconnecting.
     */
    public void readExternal(java.io.ObjectInput oin) throws java.io.IOException, ClassNotFoundException
    {
        // Set all the session user data
        loggedOff = oin.readBoolean();
        String mAps = oin.readUTF();
        String mUserURI = oin.readUTF();
        String mLogonToken = oin.readUTF();
        String mCluster = oin.readUTF();

        int sfid = oin.readInt();
        // Reads and discards the service manager object that writeExternal wrote, only to keep the
        // stream aligned for the properties string that follows.
        oin.readObject();
        
        // if this is a logged off session, don't try connecting.
        if (loggedOff)
        {
            IServiceMgr sMgr = ServiceMgrFactory.getServiceMgr();
            sMgr.expireSession(mUserURI, new ServerSpec(mAps, "aps", mAps, mCluster));
            
            // keep an APS-level ServerSpec; any call on this service reports a logon failover
            managedService = new ExpiredSessionService(new ServerSpec(mAps, "aps", mAps, mCluster), mLogonToken, mUserURI);
            sessionOps = new LoggedOffSession(managedService);
            // connect is skipped on this path, so the folder ID has to be set here directly.
            sessionFolderId = sfid;
        }
        else
        {
            try
            {
                this.connect(mAps, mUserURI, mLogonToken, mCluster, sfid);
            }
            catch (OCAFrameworkException ce)
            {
                // Framework and SDK failures during reconnection are both wrapped as
                // SDKException.Serialization.
                throw new SDKException.Serialization(ce);
            }
            catch (SDKException cde)
            {
                throw new SDKException.Serialization(cde);
            }
        }
        // now read the properties string if any
        String props = (String) oin.readObject();
        // The properties string is read after reconnecting; connect does not use properties, so
        // the order does not matter to it.
        if (props.length() != 0)
        {
            com.dranetor.celib.properties.IPropertyReader reader = new StringPropertyReader();
            reader.load(props);
            SDKPropertyBag pb = new SDKPropertyBag();
            ((PropertyBag)pb).unpack(reader);
            properties = pb;
        }
    }

    public String getAPSName()
    {
        return managedService.getAPS();
    }

    /*
     * @see com.dranetor.sdk.occa.security.ISession#getAPSVersion()
     */
    public int getAPSVersion() throws SDKException
    {
        // return the value if it is already known
        synchronized (this)
        {
            // Fast path under the lock; the remote lookup below runs outside it, so other
            // synchronized methods are not held up by the network call.
            if (this.apsVersion != -1)
            {
                return this.apsVersion;
            }
        }
        // Parses up to three dot-separated numbers as major, minor and build; missing parts count
        // as 0 and anything after the third is ignored. For example "11.5.3" gives 1100 + 50 + 3 =
        // 1153, and "7.5" gives 750.
        String version = getAPSVersionString();
        // its something like 7.5
        int maj = -1;
        int min = -1;
        int build = -1;
        int pack = -1;
        logger.assertTrue(version.length() > 0, "getAPSVersion(): getVersionString should return something");
        int p = version.indexOf('.');
        // only major number
        if (p == -1)
        {
            // No dot means the whole string is the major number and the remainder is treated as
            // empty.
            maj = Integer.parseInt(version);
            version = "";
        }
        else
        {
            maj = Integer.parseInt(version.substring(0, p));
            version = version.substring(p + 1);
        }
        if (version.length() <= 0)
        {
            min = 0;
        }
        else
        {
            p = version.indexOf('.');
            if (p == -1)
            {
                min = Integer.parseInt(version);
                version = "";
            }
            else
            {
                min = Integer.parseInt(version.substring(0, p));
                version = version.substring(p + 1);
            }
        }

        if (version.length() <= 0)
        {
            build = 0;
        }
        else
        {
            p = version.indexOf('.');
            if (p == -1)
            {
                build = Integer.parseInt(version);
            }
            else
            {
                build = Integer.parseInt(version.substring(0, p));
            }
        }
        // set the value in the variable
        synchronized (this)
        {
            // Another thread may have stored a value in the meantime; the first stored value wins
            // and later results are dropped.
            if (this.apsVersion == -1)
            {
                this.apsVersion = (maj * 100) + (min * 10) + build;
            }
        }
        return this.apsVersion;
    }

    /*
     * @see com.dranetor.sdk.occa.security.ISession#getAPSVersionString()
     */
    public String getAPSVersionString() throws SDKException
    {
        // The client spec
        ServerSpec spec = new ServerSpec("", "aps", this.managedService.getAPS(), this.managedService.getSvr().getCluster());
        try
        {
            // The key has an empty first field plus this session's APS name and cluster, so
            // sessions on the same APS and cluster share one cached version string.
            return (String) versionCache.get(spec, null, versionFetcher);
        }
        catch (com.dranetor.celib.cache.ICache.FillException ex)
        {
            // fill declares only SDKException, so the wrapped fill error is rethrown as that type.
            throw (SDKException) ex.getFillError();
        }
    }

    public String getClusterName()
    {
        return managedService.getSvr().getCluster();
    }

    /**
     * These casts, and those in getRightsAdmin and getSecCacheAdmin, require the factory's
     * controller to implement each interface; all four getters return the same cached object.
     */
    public IRights getRights() throws SDKException
    {
        loadCache();
        return (IRights) cache;
    }

    public IRightsAdmin getRightsAdmin() throws SDKException
    {
        loadCache();
        return (IRightsAdmin) cache;
    }

    public ILogonTokenMgr getLogonTokenMgr() throws SDKException
    {
        // Unlike the cache, a logon token manager is requested from the factory on every call.
        return SecurityFactory.getFactory().makeLogonTokenMgr(managedService);
    }

    public ICacheController getSecCache() throws SDKException
    {
        loadCache();
        return cache;
    }

    public ICacheControllerAdmin getSecCacheAdmin() throws SDKException
    {
        loadCache();
        return (ICacheControllerAdmin) cache;
    }

    public IUserInfo getUserInfo() throws SDKException
    {
        loadUserInfo();
        return userInfo;
    }

    public String getUserURI()
    {
        return managedService.getURI();
    }

    public String getLogonToken()
    {
        return managedService.getToken();
    }

    /*
     * @see com.dranetor.sdk.occa.security.ISession#getSessionToken()
     */
    public String getSessionToken()
    {
        // For example, token "abc" yields "abcONEOFF".
        return this.getLogonToken() + oneOffSuffix;
    }

    /*
     * @see com.dranetor.sdk.occa.security.ISession#isServerLogonSession()
     */
    public boolean isServerLogonSession()
    {
        return false;
    }

    /*
     * @see com.dranetor.sdk.occa.security.ISession#isSessionLoggedOff()  
     */
    synchronized public boolean isSessionLoggedOff()
    {
        return loggedOff;
    }

    /*
     * @see com.dranetor.sdk.occa.security.ISession#expire()
     * Expire the session 
     *
     */
    public void expire()
    {
        IServiceMgr sMgr = ServiceMgrFactory.getServiceMgr();
        // Only expires the session in the service manager; it makes no server call and leaves
        // loggedOff false.
        sMgr.expireSession(managedService.getURI(), managedService.getSvr());
    }

    /*
     * @see com.dranetor.sdk.occa.security.ISession#logoff()
     * Logoff the session 
     */
    synchronized public void logoff()
    {
        try
        {
            // Logoff succeeds at most once. If UserLogoff throws oca_abuse, the flag stays false
            // and a later call tries again.
            if (!loggedOff)
            {
                ((SessionOperations) sessionOps).UserLogoff();
                // need to expire it so that we don't recreate the session on a client.
                IServiceMgr sMgr = ServiceMgrFactory.getServiceMgr();
                sMgr.expireSession(managedService.getURI(), managedService.getSvr());
                loggedOff = true;
            }
        }
        // errors during logoff are ignored
        catch (com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuse ignoreExp)
        {

        }
    }

    public synchronized int getSessionFolderID()
    {
        return sessionFolderId;
    }

    public synchronized void setSessionFolderID(int newSessionFolderID)
    {
        sessionFolderId = newSessionFolderID;
    }

    public String toString()
    {
        return "(SecuritySession:userInfo=" + userInfo + ",apsName=" + this.getAPSName() + ",userURI=" + this.getUserURI();
    }

    /**
     * Every constructor, and readExternal for a live session, goes through here; it sets or
     * replaces the managed service and the session operations wrapper and resets the folder ID.
     * All the getters depend on managedService being set.
     */
    private void connect(String aps, String userURI, String logonToken, String cluster, int newSessionFolderID)
            throws OCAFrameworkException, SDKException
    {
        final String readCommand = "NO_ID";
        // get a managedService
        IServiceMgr sMgr = ServiceMgrFactory.getServiceMgr();
        // The helper factory tells the framework how to narrow a raw CORBA object to a
        // SessionBatch stub and how to free that stub on release.
        managedService = sMgr.getManagedService(readCommand, "Session", new com.dranetor.enterprise.ocaframework.ServerSpec(aps, "aps", aps, cluster), userURI, logonToken, new IManagedService.IHelperFactory()
        {
            public IManagedService.IStubHelper makeHelper()
            {
                return new com.dranetor.enterprise.ocaframework.AbstractStubHelper()
                {
                    public Object narrow(com.dranetor.thirdparty.org.omg.CORBA.Object orig)
                    {
                        return com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.SessionBatchHelper.narrow(orig);
                    }

                    public void release(Object stub)
                    {
                        ((com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.SessionBatchOperations) stub).free();
                    }
                };
            }
        });
        // now get each service we need
        sessionOps = new ManagedSession(managedService);
        this.sessionFolderId = newSessionFolderID;
    }

    /**
     * Synchronized so that concurrent first calls create only one controller.
     */
    private synchronized void loadCache() throws SDKException
    {
        if (cache == null)
        {
            cache = SecurityFactory.getFactory().makeCacheController(managedService);
        }
    }

    /**
     * Synchronized like loadCache; the properties passed may be null when the session was built
     * without them.
     */
    private synchronized void loadUserInfo() throws SDKException
    {
        if (userInfo == null)
        {
            userInfo = SecurityFactory.getFactory().makeUserInfo(managedService, properties);
        }
    }

    /*
     * @see com.dranetor.celib.cache.IAttributeHolder#getAttributes()
     */
    public Map getAttributes()
    {
        return attributes;
    }

    /*
     * @see com.dranetor.celib.cache.IAttributeHolder#setAttributes(Map)
     */
    public void setAttributes(Map _attributes)
    {
        attributes = _attributes;
    }

    /**
     * 
     * @return 1100
     */
    public int getSDKVersion()
    {
        return 1100;
    }


    /* (non-Javadoc)
     * @see com.dranetor.sdk.occa.security.ISession#getSessionID()
     */
    public String getSessionID()
    {
        // Fields are joined without escaping; the String constructor accepts the result only if no
        // field is empty or contains a comma.
        StringBuffer buf = new StringBuffer();
        buf.append(this.getAPSName()).append(separatorChar);
        buf.append(this.getUserURI()).append(separatorChar);
        buf.append(this.getLogonToken()).append(separatorChar);
        buf.append(this.getClusterName());
        return buf.toString();
    }

    /**
     * Service used for a session restored as logged off. It keeps the APS spec, token and URI so
     * the session getters still answer, reports itself dead, and fails every invocation with a
     * managed-expired exception that wraps a logon failover for its APS.
     */
    private static class ExpiredSessionService implements IManagedService
    {
        private ServerSpec spec;
        private String token;
        private String uri;

        public ExpiredSessionService(ServerSpec spec, String token, String uri)
        {
            this.spec = spec;
            this.token = token;
            this.uri = uri;
        }

        public String getAPS()
        {
            return spec.getAPS();
        }

        public IManagedService.IStubHelper getHelper()
        {
            // Nothing is ever connected through this service, so it has no stub helper.
            return null;
        }

        public String getID()
        {
            return "";
        }

        public String getSvc()
        {
            return "Session";
        }

        public ServerSpec getSvr()
        {
            return spec;
        }

        public String getToken()
        {
            return token;
        }

        public String getURI()
        {
            return uri;
        }

        public boolean isDead()
        {
            return true;
        }

        public void setID(String id)
        {
        }

        public Object invoke(Method m, Object[] args, Map attributes) throws Exception
        {
            throw new IManagedService.ManagedExpiredException(new OCAFrameworkException.LogonFailover(getAPS(), null));
        }

        public void terminate(Exception e)
        {
        }
    }
}
