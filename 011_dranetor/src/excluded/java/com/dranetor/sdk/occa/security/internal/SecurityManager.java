/*
 * Routes logon and session requests through the shared SecurityFactory. Token and user/password
 * logons first obtain a logon service for an APS name and then delegate to it. Lookups by session
 * id and server sessions are created directly by the factory. The constructor sets up a
 * PlugInLoader and takes the service manager from ServiceMgrFactory.
 */
package com.dranetor.sdk.occa.security.internal;

import com.dranetor.celib.trace.ITrace;
import com.dranetor.celib.trace.TraceManager;
import com.dranetor.enterprise.ocaframework.IServiceMgr;
import com.dranetor.enterprise.ocaframework.ServiceMgrFactory;
import com.dranetor.sdk.exception.SDKException;

class SecurityManager implements ISecurityMgr {

    private PlugInLoader plugInLoader;

    private IServiceMgr serviceMgr;

    private final static ITrace trace = TraceManager
            .getTrace("com.dranetor.sdk.occa.security.internal.SecurityMgr");

    private boolean ready = false;

    SecurityManager() {
        plugInLoader = new PlugInLoader();
        serviceMgr = ServiceMgrFactory.getServiceMgr();
    }

    public ISecuritySession logonWithToken(String token, String params)
            throws SDKException {
        if (trace.isDebugEnabled()) {
            trace.debug("logonWithToken()");
        }

        // The APS name is the text before the first '@', so "apsA@xyz" gives "apsA"; a token with
        // no '@' makes indexOf return -1 and substring throw StringIndexOutOfBoundsException.
        String aps = token.substring(0, token.indexOf('@'));
        if (trace.isDebugEnabled()) {
            trace.debug("logonWithToken(): aps=" + aps);
        }
        return SecurityFactory.getFactory().makeLogonService(aps)
                .logonWithToken(token);
    }

    public ISecuritySession userLogon(String user, String secret, String aps,
            String socketsURI, String cluster, String auth)
            throws SDKException {
        if (trace.isDebugEnabled()) {
            trace.debug("userLogon(): user=" + user + ",aps=" + aps + ",auth="
                    + auth + ",cluster=" + cluster + ",socketsURI="
                    + socketsURI);
        }
        // Only user, secret and auth reach the logon service; socketsURI and cluster appear here
        // only in the debug trace.
        return SecurityFactory.getFactory().makeLogonService(aps).userLogon(
                user, secret, auth);
    }

    public ISecuritySession getSession(String sid) throws SDKException {
        return SecurityFactory.getFactory().makeSecuritySession(sid);
    }

    public ISecuritySession getServerSession(String aps, String cluster)
            throws SDKException {
        return SecurityFactory.getFactory().makeServerSession(aps, cluster);
    }
}
