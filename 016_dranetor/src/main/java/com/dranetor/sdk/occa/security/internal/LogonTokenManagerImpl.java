package com.dranetor.sdk.occa.security.internal;

import com.dranetor.enterprise.ocaframework.IManagedService;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.SessionExOperations;
import com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuse;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.security.ILogonTokenMgr;
import com.dranetor.thirdparty.org.omg.CORBA.StringHolder;

/**
 * Issues and releases logon tokens through the session proxy. Returned tokens have the form
 * "<aps>@<server token>".
 */
class LogonTokenManagerImpl implements ILogonTokenMgr
{
    private static final com.dranetor.celib.trace.Logger LOG;
    private SessionExOperations sessionOps;
    private IManagedService managedService;
    
    private LogonTokenManagerImpl()
    {
    }
    
    LogonTokenManagerImpl(IManagedService managedSvc) throws SDKException
    {
        this.managedService = managedSvc;
        this.sessionOps = new SessionProxy(managedSvc);
    }
    
    /**
     * The token is the APS name, "@", then the server token. n is the valid minutes and n2 the
     * number of uses, and both go to the server unchanged.
     */
    public String createLogonToken(String an, int n, int n2) throws SDKException {
        if (LogonTokenManagerImpl.LOG.isDebugEnabled()) {
            LogonTokenManagerImpl.LOG.debug("createLogonToken(): machineName=" + an + ",valid minutes=" + n + ",validNumOfTokens=" + n2);
        }
        try {
            final StringHolder stringHolder = new StringHolder();
            this.sessionOps.GetLogonTokenEx(an, n, n2, stringHolder);
            return this.managedService.getAPS() + "@" + stringHolder.value;
        }
        catch (oca_abuse abuse) {
            LogonTokenManagerImpl.LOG.error("createLogonToken(): failed to create token, machineName=" + an + ",valid minutes=" + n + ",validNumOfTokens=" + n2, abuse);
            throw SDKException.map(abuse);
        }
    }
    
    /**
     * Makes the same server call as createLogonToken, then appends "ONEOFF". The log text names
     * this method createSessionToken.
     */
    public String createWCAToken(final String s, final int n, final int n2) throws SDKException {
        if (LogonTokenManagerImpl.LOG.isDebugEnabled()) {
            LogonTokenManagerImpl.LOG.debug("createSessionToken(): machineName=" + s + ",valid minutes=" + n + ",validNumOfTokens=" + n2);
        }
        try {
            final StringHolder stringHolder = new StringHolder();
            this.sessionOps.GetLogonTokenEx(s, n, n2, stringHolder);
            // The "ONEOFF" suffix matches InternalSecuritySession.ONE_OFF_SUFFIX.
            return this.managedService.getAPS() + "@" + stringHolder.value + "ONEOFF";
        }
        catch (oca_abuse oca_abuse) {
            LogonTokenManagerImpl.LOG.error("createSessionToken(): failed to create token, machineName=" + s + ",valid minutes=" + n + ",validNumOfTokens=" + n2, oca_abuse);
            throw SDKException.map(oca_abuse);
        }
    }
    
    public String getDefaultToken() {
        return this.managedService.getToken();
    }
    
    /**
     * Only the text after the first '@' is sent. A token without '@' is sent whole, because
     * indexOf returns -1 and substring(0) is the full string. A trailing "ONEOFF" is not removed.
     */
    public void releaseToken(final String s) throws SDKException {
        try {
            // the token is sent without its "<aps>@" prefix
            this.sessionOps.ReleaseTokenEx(s.substring(s.indexOf(64) + 1));
        }
        catch (oca_abuse oca_abuse) {
            LogonTokenManagerImpl.LOG.error("releaseToken(): Failed to relase token, token=" + s, oca_abuse);
            throw SDKException.map(oca_abuse);
        }
    }
    
    static {
        LOG = com.dranetor.celib.trace.LoggerFactory.getLogger("com.dranetor.sdk.occa.security.internal.LogonTokenMgr");
    }
}
