/*
 * Entry point for logons: both methods resolve an APS, get a LogonService for it from
 * SecurityFactory and delegate the actual exchange to it. logonWithToken recovers the APS from the
 * token's prefix, while userLogon takes it as an argument.
 */
package com.dranetor.sdk.occa.security.internal;

import com.dranetor.celib.trace.ILogger;
import com.dranetor.celib.trace.LoggerManager;
import com.dranetor.enterprise.ocaframework.IServiceMgr;
import com.dranetor.enterprise.ocaframework.ServiceMgrFactory;
import com.dranetor.sdk.exception.SDKException;

/**
 * SecurityMgr is responsible for handling user authentication.
 */
class SecurityMgr implements ISecurityMgr
{
    private static final ILogger log = LoggerManager.getLogger("com.dranetor.sdk.occa.security.internal.SecurityMgr");

    /**
     * A class that loads a plug-in.
     */
    private PlugInLoader plugInLoader;

    /**
     * A class to access the OCA framework.
     */
    private IServiceMgr serviceMgr;

    /**
     * State keeping.
     */
    private boolean initialized = false;

    SecurityMgr()
    {
        plugInLoader = new PlugInLoader();
        serviceMgr = ServiceMgrFactory.getServiceMgr();
    }

    public ISecuritySession logonWithToken(String token, String preferredViaInfo) throws SDKException
    {
        if (log.isDebugEnabled())
            log.debug("logonWithToken(): token=<hidden>");

        // Takes the text before the first '@', so "aps1@ft" yields "aps1"; a token without '@'
        // makes substring(0, -1) throw StringIndexOutOfBoundsException.
        String aps = token.substring(0, token.indexOf('@'));

        if (log.isDebugEnabled())
            log.debug("logonWithToken(): aps=" + aps + ",token=<hidden>");

        return SecurityFactory.getFactory().makeLogonService(aps).logonWithToken(token);
    }

    /**
     * Authenticate a given user name and password by the APS at the given URI.
     */
    public ISecuritySession userLogon(
        String username,
        String pwd,
        String aps,
        String preferredViaName,
        String clusterName,
        String authType) throws SDKException
    {
        if (log.isDebugEnabled())
            log.debug("userLogon(): user=" + username + ",aps=" + aps + ",auth=" + authType + ",cluster=" + clusterName + ",socketsURI=" + preferredViaName);

        // The logon service holds its own APS and derives the cluster from its managed service, so
        // only the username, password and auth type are passed on.
        return SecurityFactory.getFactory().makeLogonService(aps).userLogon(
            username,
            pwd,
            authType);
    }
}
