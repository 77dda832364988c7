/*
 * Wraps one logon session on an APS server. It opens a managed Session service through the service
 * manager, builds a SessionProxy over it, and answers name, token and version questions from that
 * service. Rights, cache and user-info objects are made lazily by SecurityFactory under the
 * object's lock and kept for reuse. The version string and its parsed number are cached by check,
 * fetch, then recheck, so remote calls run outside the lock. Serialization writes connection
 * details rather than live objects; reading them back either reopens the service or, for a
 * logged-off session, expires it.
 */
package com.dranetor.sdk.occa.security.internal;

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
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.SessionOperations;
import com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuse;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.security.ILogonTokenMgr;
import com.dranetor.sdk.occa.security.IUserInfo;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.Map;

class InternalSecuritySession implements ISecuritySession, Externalizable, com.dranetor.celib.properties.PropertyHolder
{
    private static final com.dranetor.celib.trace.Logger LOG;
    private SessionExOperations sessionOps;
    private IManagedService managedService;
    private ICacheController cacheController;
    private IUserInfo userInfo;
    private String apsVersionString;
    private int cachedApsVersion;
    /**
     * getSessionToken appends this same literal to the logon token, and so does
     * LogonTokenManagerImpl.createWCAToken.
     */
    static final String ONE_OFF_SUFFIX = "ONEOFF";
    /**
     * Set once logoff succeeds. It turns later logoff calls into no-ops and makes readExternal
     * expire the session instead of reopening it.
     */
    private boolean loggedOff;
    private Map properties;
    
    /**
     * Arguments come in the order writeExternal writes them: APS name, user URI, logon token,
     * cluster name. The APS name is passed as both the first and third ServerSpec argument, and
     * framework failures become SDKException.
     */
    InternalSecuritySession(final String s, final String s2, final String s3, final String s4) throws SDKException {
        this.apsVersionString = null;
        this.cachedApsVersion = -1;
        this.properties = com.dranetor.celib.properties.PropertyMaps.DEFAULT;
        try {
            this.openManagedService(s, s2, s3, s4);
            this.loggedOff = false;
        }
        catch (OCAFrameworkException ex) {
            throw SDKException.map(ex);
        }
    }
    
    /**
     * Externalizable needs this constructor: it creates the object empty and then calls
     * readExternal. Until readExternal or openManagedService runs, managedService is null and the
     * getters that use it fail.
     */
    public InternalSecuritySession() {
        this.apsVersionString = null;
        this.cachedApsVersion = -1;
        this.properties = com.dranetor.celib.properties.PropertyMaps.DEFAULT;
    }
    
    public void writeExternal(final ObjectOutput objectOutput) throws IOException {
        objectOutput.writeBoolean(this.loggedOff);
        objectOutput.writeUTF(this.getAPSName());
        objectOutput.writeUTF(this.getUserURI());
        objectOutput.writeUTF(this.getLogonToken());
        objectOutput.writeUTF(this.getClusterName());
        // The service manager is written too, but readExternal reads it and throws it away, using
        // the current process's manager instead.
        objectOutput.writeObject(ServiceMgrFactory.getServiceMgr());
    }
    
    public void readExternal(final ObjectInput objectInput) throws IOException, ClassNotFoundException {
        this.loggedOff = objectInput.readBoolean();
        final String utf = objectInput.readUTF();
        final String utf2 = objectInput.readUTF();
        final String utf3 = objectInput.readUTF();
        final String utf4 = objectInput.readUTF();
        // Read only to move past the service manager that writeExternal wrote.
        objectInput.readObject();
        if (this.loggedOff) {
            // A logged-off session is only expired, so no new service is opened for it.
            ServiceMgrFactory.getServiceMgr().expireSession(utf2, new ServerSpec(utf, "aps", utf, utf4));
        }
        else {
            try {
                this.openManagedService(utf, utf2, utf3, utf4);
            }
            catch (OCAFrameworkException ex) {
                // Both kinds of failure are wrapped in SDKException.Serialization.
                throw new SDKException.Serialization(ex);
            }
            catch (SDKException ex2) {
                throw new SDKException.Serialization(ex2);
            }
        }
    }
    
    public String getAPSName() {
        return this.managedService.getAPS();
    }
    
    // Parses "major[.minor[.revision]]" into major * 100 + minor * 10 + revision.
    public int getAPSVersion() throws SDKException {
        String apsVersionString = null;
        synchronized (this) {
            if (this.cachedApsVersion != -1) {
                return this.cachedApsVersion;
            }
            apsVersionString = this.apsVersionString;
        }
        if (apsVersionString == null) {
            apsVersionString = this.getAPSVersionString();
        }
        final int defaultMajor = -1;
        final int defaultMinor = -1;
        final int defaultRevision = -1;
        final int defaultBuild = -1;
        InternalSecuritySession.LOG.assertTrue(apsVersionString.length() > 0, "getAPSVersion(): getVersionString should return something");
        // 46 is '.'. Each stage cuts off one part and leaves the rest in apsVersionString; an
        // empty rest makes the later parts 0.
        final int index = apsVersionString.indexOf(46);
        int major;
        if (index == -1) {
            major = Integer.parseInt(apsVersionString);
            apsVersionString = "";
        }
        else {
            major = Integer.parseInt(apsVersionString.substring(0, index));
            apsVersionString = apsVersionString.substring(index + 1);
        }
        int minor;
        if (apsVersionString.length() > 0) {
            final int index2 = apsVersionString.indexOf(46);
            if (index2 == -1) {
                minor = Integer.parseInt(apsVersionString);
                apsVersionString = "";
            }
            else {
                minor = Integer.parseInt(apsVersionString.substring(0, index2));
                apsVersionString = apsVersionString.substring(index2 + 1);
            }
        }
        else {
            minor = 0;
        }
        int revision;
        if (apsVersionString.length() > 0) {
            final int index3 = apsVersionString.indexOf(46);
            if (index3 == -1) {
                revision = Integer.parseInt(apsVersionString);
            }
            else {
                revision = Integer.parseInt(apsVersionString.substring(0, index3));
            }
        }
        else {
            revision = 0;
        }
        synchronized (this) {
            // Another thread may have parsed and stored a value first. The first stored value is
            // kept, so every caller gets the same number.
            if (this.cachedApsVersion == -1) {
                this.cachedApsVersion = major * 100 + minor * 10 + revision;
            }
        }
        return this.cachedApsVersion;
    }
    
    public String getAPSVersionString() throws SDKException {
        synchronized (this) {
            if (this.apsVersionString != null) {
                return this.apsVersionString;
            }
        }
        String versionInfo = "";
        // Builds the server spec from this session's APS name and cluster to look up the OSCA
        // factory.
        final ServerSpec serverSpec = new ServerSpec("", "aps", this.managedService.getAPS(), this.managedService.getSvr().getCluster());
        final IServiceMgr serviceMgr = ServiceMgrFactory.getServiceMgr();
        OSCAFactoryOperations oscaFactory;
        try {
            oscaFactory = serviceMgr.getOSCAFactory("", serverSpec);
        }
        catch (OCAFrameworkException ex) {
            throw SDKException.map(ex);
        }
        // versionInfo is tried first, then getVersion. If both fail with connection_failure, the
        // literal "8.5.0" is used, so a connection failure still yields a version string.
        try {
            versionInfo = oscaFactory.versionInfo();
        }
        catch (connection_failure connection_failure) {
            try {
                versionInfo = oscaFactory.getVersion();
            }
            catch (connection_failure connection_failure2) {
                versionInfo = "8.5.0";
            }
        }
        synchronized (this) {
            // The remote calls ran outside the lock. If another thread stored a string in the
            // meantime, that string is returned and this result is dropped.
            if (this.apsVersionString != null) {
                return this.apsVersionString;
            }
            this.apsVersionString = versionInfo;
        }
        return this.apsVersionString;
    }
    
    public String getClusterName() {
        return this.managedService.getSvr().getCluster();
    }
    
    public IRights getRights() throws SDKException {
        this.ensureCacheLoaded();
        // One cached object serves as IRights, IRightsAdmin and ICacheController, so these casts
        // rely on SecurityFactory's controller implementing all of them.
        return (IRights)this.cacheController;
    }
    
    public IRightsAdmin getRightsAdmin() throws SDKException {
        this.ensureCacheLoaded();
        return (IRightsAdmin)this.cacheController;
    }
    
    public ILogonTokenMgr getLogonTokenMgr() throws SDKException {
        // Unlike the cache and the user info, nothing is kept here; each call asks SecurityFactory
        // again.
        return SecurityFactory.getFactory().makeLogonTokenMgr(this.managedService);
    }
    
    public ICacheController getSecCache() throws SDKException {
        this.ensureCacheLoaded();
        return this.cacheController;
    }
    
    public ICacheControllerAdmin getSecCacheAdmin() throws SDKException {
        return (ICacheControllerAdmin)this.cacheController;
    }
    
    public IUserInfo getUserInfo() throws SDKException {
        this.ensureUserInfoLoaded();
        return this.userInfo;
    }
    
    public String getUserURI() {
        return this.managedService.getURI();
    }
    
    public String getLogonToken() {
        return this.managedService.getToken();
    }
    
    public String getSessionToken() {
        // For example, logon token "T" becomes "TONEOFF", the same suffix as ONE_OFF_SUFFIX.
        return this.getLogonToken() + "ONEOFF";
    }
    
    public void logoff() {
        try {
            // loggedOff is set only after both the server logoff and the session expiry succeed.
            // oca_abuse is swallowed, so a failed logoff leaves the flag false and a later call
            // tries again.
            if (!this.loggedOff) {
                ((SessionOperations)this.sessionOps).UserLogoff();
                ServiceMgrFactory.getServiceMgr().expireSession(this.managedService.getURI(), this.managedService.getSvr());
                this.loggedOff = true;
            }
        }
        catch (oca_abuse oca_abuse) {}
    }
    
    public String toString() {
        return "(SecuritySession:userInfo=" + this.userInfo + ",apsName=" + this.getAPSName() + ",userURI=" + this.getUserURI();
    }
    
    private void openManagedService(final String s, final String s2, final String s3, final String s4) throws OCAFrameworkException, SDKException {
        // The helper factory narrows each CORBA object to the SessionBatch interface and frees it
        // on release. The sessionOps proxy is then built over the managed service, so this must
        // run before any session operation.
        this.managedService = ServiceMgrFactory.getServiceMgr().getManagedService("NO_ID", "Session", new ServerSpec(s, "aps", s, s4), s2, s3, new IManagedService.IHelperFactory() {
            public IManagedService.IStubHelper makeHelper() {
                return new AbstractStubHelper() {
                    public Object narrow(final com.dranetor.thirdparty.org.omg.CORBA.Object o) {
                        return SessionBatchHelper.narrow(o);
                    }
                    
                    public void release(final Object o) {
                        ((SessionBatchOperations)o).free();
                    }
                };
            }
        });
        this.sessionOps = new SessionProxy(this.managedService);
    }
    
    /**
     * Synchronized so that concurrent first calls create only one controller.
     */
    private synchronized void ensureCacheLoaded() throws SDKException {
        if (this.cacheController == null) {
            this.cacheController = SecurityFactory.getFactory().makeCacheController(this.managedService);
        }
    }
    
    private synchronized void ensureUserInfoLoaded() throws SDKException {
        if (this.userInfo == null) {
            this.userInfo = SecurityFactory.getFactory().makeUserInfo(this.managedService);
        }
    }
    
    /**
     * Starts as PropertyMaps.DEFAULT. setProperties replaces the map reference rather than merging
     * into it.
     */
    public Map getProperties() {
        return this.properties;
    }
    
    public void setProperties(final Map properties) {
        this.properties = properties;
    }
    
    public int getSDKVersion() {
        return 1000;
    }
    
    static {
        LOG = com.dranetor.celib.trace.LoggerFactory.getLogger("com.dranetor.sdk.occa.security.internal.SecuritySession");
    }
}
