/*
 * Creates and releases logon tokens for one managed session by calling the server through a
 * SessionProxy. Created tokens are prefixed with the APS name and "@", and releaseToken strips
 * that prefix before sending. Server failures are logged together with the call's arguments and
 * rethrown as a mapped SDKException.
 */
package com.dranetor.sdk.occa.security.internal;

import com.dranetor.enterprise.ocaframework.IManagedService;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.SessionExOperations;
import com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuse;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.security.ILogonTokenMgr;
import com.dranetor.thirdparty.org.omg.CORBA.StringHolder;

class LogonTokenManagerImpl implements ILogonTokenMgr
{
    private static final com.dranetor.celib.trace.Logger LOG;
    private SessionExOperations sessionOps;
    private IManagedService managedService;
    
    /**
     * Leaves both fields null; usable instances come from the package constructor.
     */
    private LogonTokenManagerImpl()
    {
    }
    
    LogonTokenManagerImpl(IManagedService managedSvc) throws SDKException
    {
        this.managedService = managedSvc;
        // Each instance gets its own proxy over the given managed service.
        this.sessionOps = new SessionProxy(managedSvc);
    }
    
    /**
     * The token is the APS name, "@", then the server token. validMinutes and validNumOfTokens,
     * the number of uses, go to the server unchanged.
     */
    public String createLogonToken(String machineName, int validMinutes, int validNumOfTokens) throws SDKException {
        if (LogonTokenManagerImpl.LOG.isDebugEnabled()) {
            LogonTokenManagerImpl.LOG.debug("createLogonToken(): machineName=" + machineName + ",valid minutes=" + validMinutes + ",validNumOfTokens=" + validNumOfTokens);
        }
        try {
            final StringHolder stringHolder = new StringHolder();
            this.sessionOps.GetLogonTokenEx(machineName, validMinutes, validNumOfTokens, stringHolder);
            // For example, APS "apsA" and server token "xyz" give "apsA@xyz".
            return this.managedService.getAPS() + "@" + stringHolder.value;
        }
        catch (oca_abuse abuse) {
            LogonTokenManagerImpl.LOG.error("createLogonToken(): failed to create token, machineName=" + machineName + ",valid minutes=" + validMinutes + ",validNumOfTokens=" + validNumOfTokens, abuse);
            throw SDKException.map(abuse);
        }
    }
    
    public String createWCAToken(final String machineName, final int validMinutes, final int validNumOfTokens) throws SDKException {
        if (LogonTokenManagerImpl.LOG.isDebugEnabled()) {
            LogonTokenManagerImpl.LOG.debug("createSessionToken(): machineName=" + machineName + ",valid minutes=" + validMinutes + ",validNumOfTokens=" + validNumOfTokens);
        }
        try {
            final StringHolder stringHolder = new StringHolder();
            this.sessionOps.GetLogonTokenEx(machineName, validMinutes, validNumOfTokens, stringHolder);
            // Makes the same server call as createLogonToken, then appends "ONEOFF" as
            // getSessionToken in InternalSecuritySession does, giving "apsA@xyzONEOFF". Its log
            // lines call it createSessionToken.
            return this.managedService.getAPS() + "@" + stringHolder.value + "ONEOFF";
        }
        catch (oca_abuse oca_abuse) {
            LogonTokenManagerImpl.LOG.error("createSessionToken(): failed to create token, machineName=" + machineName + ",valid minutes=" + validMinutes + ",validNumOfTokens=" + validNumOfTokens, oca_abuse);
            throw SDKException.map(oca_abuse);
        }
    }
    
    public String getDefaultToken() {
        // Returns the managed service's token unchanged, without the APS prefix that the create
        // methods add.
        return this.managedService.getToken();
    }
    
    /**
     * 64 is '@', and only the text after the first '@' is sent, so "apsA@xyz" sends "xyz". A token
     * with no '@' is sent whole, because indexOf returns -1 and substring(0) keeps everything.
     */
    public void releaseToken(final String token) throws SDKException {
        try {
            // the token is sent without its "<aps>@" prefix
            this.sessionOps.ReleaseTokenEx(token.substring(token.indexOf(64) + 1));
        }
        catch (oca_abuse oca_abuse) {
            LogonTokenManagerImpl.LOG.error("releaseToken(): Failed to relase token, token=" + token, oca_abuse);
            throw SDKException.map(oca_abuse);
        }
    }
    
    static {
        LOG = com.dranetor.celib.trace.LoggerFactory.getLogger("com.dranetor.sdk.occa.security.internal.LogonTokenMgr");
    }
}
