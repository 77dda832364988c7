/*
 * Represents a session for a server or service, not for a logged-on user. It holds only a managed
 * Session service, reached with a fixed discovery URI and an empty logon token. Both construction
 * and deserialization end in connect, which asks the shared service manager for that service. The
 * APS and cluster names are read back from the managed service and are written out when
 * serializing. User-level features such as rights, user info, caches, the token manager and the
 * APS version throw SDKException.Unexpected. logoff, expire and setSessionFolderID do nothing.
 */
package com.dranetor.sdk.occa.security.internal;

import com.dranetor.celib.attributes.AttributeMaps;
import com.dranetor.celib.attributes.IAttributeHolder;
import com.dranetor.celib.trace.ITrace;
import com.dranetor.celib.trace.TraceManager;
import com.dranetor.enterprise.ocaframework.AbstractStubHelper;
import com.dranetor.enterprise.ocaframework.IManagedService;
import com.dranetor.enterprise.ocaframework.OCAFrameworkException;
import com.dranetor.enterprise.ocaframework.ServerSpec;
import com.dranetor.enterprise.ocaframework.ServiceMgrFactory;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAs._SessionBatchStub;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.security.ILogonTokenMgr;
import com.dranetor.sdk.occa.security.IUserInfo;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.Map;

/**
 * a security session object server users/services
 */
class UserSecuritySession implements ISecuritySession, Externalizable, IAttributeHolder {
    private final static ITrace trace = TraceManager
            .getTrace(SecuritySession.class.getName());
    private IManagedService managedService;
    /**
     * Starts as the shared default attribute map; setAttributes stores the caller's map reference
     * as given.
     */
    private Map attributes = AttributeMaps.DEFAULT_ATTRIBUTES;

    UserSecuritySession(String aps, String cluster) throws SDKException {
        try {
            connect(aps, cluster);
        } catch (OCAFrameworkException caught) {
            throw SDKException.map(caught);
        }
    }

    // This is required because of implements Externalizable
    public UserSecuritySession() {
    }

    // --------------------------------------------------------------------------
    // standard externalizable boilerplate
    // --------------------------------------------------------------------------
    public void writeExternal(ObjectOutput out) throws IOException {
        // Needs managedService to be set, so an instance made by the no-argument constructor must
        // go through readExternal before it is written again.
        out.writeUTF(getAPSName());
        out.writeUTF(getClusterName());
        // readExternal must read this object back to keep the stream aligned, even though the
        // value is discarded.
        out.writeObject(ServiceMgrFactory.getServiceMgr());
    }

    public void readExternal(ObjectInput in) throws IOException,
            ClassNotFoundException {
        // The read order must match writeExternal: APS, then cluster, then the service manager
        // object.
        String aps = in.readUTF();
        String cluster = in.readUTF();
        // Reread the service manager, just to advance the stream (no special
        // action required)
        in.readObject();

        try {
            // A deserialized session reconnects to the same APS and cluster instead of restoring
            // any connection state.
            connect(aps, cluster);
        } catch (OCAFrameworkException caught) {
            throw new SDKException.Serialization(caught);
        }
    }

    public String getAPSName() {
        return managedService.getAPS();
    }

    public int getAPSVersion() throws SDKException {
        throw new SDKException.Unexpected();
    }

    public String getAPSVersionString() throws SDKException {
        throw new SDKException.Unexpected();
    }

    public String getClusterName() {
        return managedService.getSvr().getCluster();
    }

    public IRights getRights() throws SDKException {
        throw new SDKException.Unexpected();
    }

    public IRightsAdmin getRightsAdmin() throws SDKException {
        throw new SDKException.Unexpected();
    }

    public ILogonTokenMgr getLogonTokenMgr() throws SDKException {
        throw new SDKException.Unexpected();
    }

    public ICacheController getSecCache() throws SDKException {
        throw new SDKException.Unexpected();
    }

    public ICacheControllerAdmin getSecCacheAdmin() throws SDKException {
        throw new SDKException.Unexpected();
    }

    public IUserInfo getUserInfo() throws SDKException {
        throw new SDKException.Unexpected();
    }

    public String getUserURI() {
        // This fixed URI is passed to connect as the user URI and also forms the second field of
        // getSessionID.
        return "osca:iiop://;S2SDSCVRY=true";
    }

    public String getLogonToken() {
        return "";
    }

    public String getSessionToken() {
        return "";
    }

    public void logoff() {
    }

    public String toString() {
        StringBuffer buf = new StringBuffer();
        buf.append("(ServerSession:userInfo=");
        buf.append(getAPSName());
        buf.append(")");
        return buf.toString();
    }

    private void connect(String aps, String cluster)
            throws com.dranetor.enterprise.ocaframework.OCAFrameworkException {

        // Requests the "Session" service under the id "NO_ID" with this class's URI and empty
        // token. The helper's getService ignores its arguments and builds a new _SessionBatchStub,
        // narrow passes objects through unchanged, and release does nothing.
        managedService = ServiceMgrFactory.getServiceMgr().getManagedService(
                "NO_ID", "Session", new ServerSpec(aps, "aps", aps, cluster),
                getUserURI(), getLogonToken(),
                new IManagedService.IHelperFactory() {
                    public IManagedService.IStubHelper makeHelper() {
                        return new AbstractStubHelper() {

                            public Object narrow(
                                    com.dranetor.thirdparty.org.omg.CORBA.Object obj) {
                                return obj;
                            }

                            public void release(Object obj) {
                                // nothing to release
                            }

                            public com.dranetor.thirdparty.org.omg.CORBA.Object getService(
                                    String className, ServerSpec loc,
                                    String user, String logon)
                                    throws com.dranetor.enterprise.ocaframework.OCAFrameworkException {
                                return new _SessionBatchStub();

                            }
                        };

                    }

                });

    }

    public Map getAttributes() {
        return attributes;
    }

    public void setAttributes(Map _attributes) {
        attributes = _attributes;
    }

    public int getSDKVersion() {
        return 1150;
    }

    /**
     * Returns the session id for this session: the APS name, user URI, logon
     * token and cluster name, separated by commas.
     */
    public String getSessionID() {
        StringBuffer sessionId = new StringBuffer();
        sessionId.append(getAPSName());
        sessionId.append(',');
        sessionId.append(getUserURI());
        sessionId.append(',');
        sessionId.append(getLogonToken());
        sessionId.append(',');
        sessionId.append(getClusterName());

        return sessionId.toString();
    }

    public int getSessionFolderID() {
        return 0;
    }

    public boolean isSessionLoggedOff() {
        return false;
    }

    public void setSessionFolderID(int folderID) {
    }

    /**
     * Returns false here, while ServerLogonSession returns true.
     */
    public boolean isServerLogonSession() {
        return false;
    }

    public void expire() {
    }
}
