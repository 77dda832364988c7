/*
 * Logs users on by handing each request to a logon service that SecurityFactory makes for a named
 * APS. Token logons take the APS name from the token itself, while password logons receive it as
 * an argument. Neither logon method reads or changes the fields set in the constructor, so calls
 * carry no state from one to the next.
 */
package com.dranetor.sdk.occa.security.internal;

import com.dranetor.celib.trace.Logger2;
import com.dranetor.celib.trace.LoggerFactory;
import com.dranetor.enterprise.ocaframework.IServiceMgr;
import com.dranetor.enterprise.ocaframework.ServiceMgrFactory;
import com.dranetor.sdk.exception.SDKException;

class SecurityManager implements ISecurityMgr {
    private static final Logger2 logger =
        LoggerFactory.getLogger("com.dranetor.sdk.occa.security.internal.SecurityMgr");

    private ServiceSession          logonServices;
    private IServiceMgr             serviceMgr;
    private boolean                 initialized = false;

    SecurityManager() {
         logonServices = new ServiceSession();
         serviceMgr = ServiceMgrFactory.getServiceMgr();
    }


    //
    // ISecurityMgr implementation
    //

    /**
     * Logs on a user with the given logon token.
     */
    public ISecuritySession logonWithToken(String logonToken,
                                           String cache) throws SDKException {
        if(logger.isDebugEnabled()){
            logger.debug("logonWithToken()");
        }
        // The APS name is the text before the first '@', so "aps@{B785...}" gives "aps". A token
        // without '@' makes indexOf return -1, and substring(0, -1) throws
        // StringIndexOutOfBoundsException before any logon is tried.
        String apsName = logonToken.substring(0, logonToken.indexOf('@'));
        if(logger.isDebugEnabled()){
            logger.debug("logonWithToken(): aps=" + apsName);
        }
        return SecurityFactory.getFactory().makeLogonService(apsName).logonWithToken(logonToken);
    }


    /**
     * Logs on a user using username / password authentication.
     */
     public ISecuritySession userLogon(String username,
                                       String password,
                                       String apsName,
                                       String socketsLocation,
                                       String clusterName,
                                       String auth) throws SDKException {
        // The isDebugEnabled guard avoids building the long message when debug is off. The
        // password is never put in the message.
        if(logger.isDebugEnabled()){
            logger.debug("userLogon(): user=" + username + ",aps=" + apsName
            + ",auth=" + auth + ",cluster=" + clusterName + ",socketsURI=" + socketsLocation);
        }
        // Only apsName, username, password and auth reach the logon service. The cluster name and
        // sockets location appear in the debug message alone.
        return SecurityFactory.getFactory().makeLogonService(apsName).userLogon(username,password,auth);
     }
}
