package com.dranetor.sdk.occa.security.internal;

import com.dranetor.celib.trace.Logger2;
import com.dranetor.celib.trace.LoggerFactory;
import com.dranetor.enterprise.ocaframework.IManagedService;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.SessionExOperations;
import com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuse;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.security.ILogonTokenMgr;
import com.dranetor.thirdparty.org.omg.CORBA.StringHolder;

// Creates and releases logon tokens through the session service.
class LogonTokenManager implements ILogonTokenMgr {
    private static final Logger2 logger =
        LoggerFactory.getLogger("com.dranetor.sdk.occa.security.internal.LogonTokenMgr");

    private SessionExOperations sessionOps;
    private IManagedService     managedService;

    /**
     * Private, so outside this class an instance can only be built over a managed service.
     */
    private LogonTokenManager() {
    }
    /**
     * Constructor called with
     * @param ms IManagedService obj
     * @throws SDKException in case of errors
     */
    LogonTokenManager(IManagedService ms) throws SDKException {
        this.managedService = ms;
        // Token calls go through a session proxy over the same managed service whose APS name
        // prefixes the tokens.
        sessionOps          = new SessionProxy2(ms);
    }

    /**
     * Creates a logon token for the authenticated user
     * @param machine name of the machine in which the token will be allowed to be used
     * @param validMins valid number of minutes requested
     * @param numOfTimes number of the valid tokens that can be issued for
     *  given this machine
     * @return the token, prefixed with the APS name and '@'
     * @throws SDKException
     */

    public String createLogonToken(String machine,
                                   int validMins,
                                   int numOfTimes) throws SDKException {
        if(logger.isDebugEnabled()){
         logger.debug("createLogonToken(): machineName=" + machine +
            ",valid minutes=" + validMins + ",validNumOfTokens=" + numOfTimes );
        }
        try {
            // may raise oca_abuse
            StringHolder tokenHolder = new StringHolder();
            // The raw token is returned in the holder; validMins and numOfTimes are passed through
            // unchecked.
            sessionOps.GetLogonTokenEx(machine, validMins, numOfTimes, tokenHolder);
            // Result has the form <APS>@<raw>; APS "apsA" and raw token "T1" give "apsA@T1".
            // releaseToken and SecurityManager.logonWithToken split on the first '@', so this
            // prefix must stay.
            return managedService.getAPS() + "@" + tokenHolder.value;
        } catch (oca_abuse oe ) {
            logger.error("createLogonToken(): failed to create token, machineName=" + machine +
            ",valid minutes=" + validMins + ",validNumOfTokens=" + numOfTimes , oe);
            // Only oca_abuse is logged with the request arguments and mapped to an SDKException;
            // unchecked exceptions propagate unlogged.
            throw SDKException.map(oe);
        }
     }

    /**
     * Creates a session token for the authenticated user
     * @param machine name of the machine in which the token will be allowed to be used
     * @param validMins valid number of minutes requested
     * @param numOfTimes number of the valid tokens that can be issued for
     *  given this machine
     * @return the token, prefixed with the APS name and '@' and suffixed with "ONEOFF"
     * @throws SDKException
     */
    public String createWCAToken(String machine,
                                  int validMins,
                                  int numOfTimes) throws SDKException {


        if(logger.isDebugEnabled()){
            logger.debug("createSessionToken(): machineName=" + machine +
                ",valid minutes=" + validMins + ",validNumOfTokens=" + numOfTimes );
           }
           try {
               // may raise oca_abuse
               StringHolder tokenHolder = new StringHolder();
               sessionOps.GetLogonTokenEx(machine, validMins, numOfTimes, tokenHolder);
               // Same request as createLogonToken with "ONEOFF" appended after the raw token, e.g.
               // "apsA@T1ONEOFF"; this literal must match SecuritySession.ONEOFF_SUFFIX.
               return managedService.getAPS() + "@" + tokenHolder.value +"ONEOFF";
           } catch (oca_abuse oe ) {
               logger.error("createSessionToken(): failed to create token, machineName=" + machine +
               ",valid minutes=" + validMins + ",validNumOfTokens=" + numOfTimes , oe);
               throw SDKException.map(oe);
           }

    }
     /**
     * returns the default logon token
     */
    public String getDefaultToken() {
        return managedService.getToken();
    }
    /**
     * Releases the given logon token.
     */
    public void releaseToken(String logonToken)
            throws SDKException {
        try {
            // Everything up to and including the first '@' is dropped, so "apsA@T1" releases "T1".
            // With no '@', indexOf gives -1 and the whole string is sent; a null token throws
            // NullPointerException before any service call.
            int revokedTokenIndex = logonToken.indexOf('@');
            String retVal = logonToken.substring(revokedTokenIndex + 1);
            sessionOps.ReleaseTokenEx(retVal);
            } catch (oca_abuse e) {
                logger.error("releaseToken(): Failed to relase token", e);
                throw SDKException.map(e);
            }
    }

}
