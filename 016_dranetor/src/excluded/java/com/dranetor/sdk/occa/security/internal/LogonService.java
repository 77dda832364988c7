/*
 * Logs a user on to an APS over the OCA logon service, either with a name, password and auth type
 * or with a failover token, and turns the returned property sequence into an ISecuritySession.
 * Both entry points first call initServiceStub, which builds the managed service and a LogonProxy
 * once and stores them under the instance lock. userLogon fetches the auth plug-in through
 * PlugInLoader, then runs performLogin in a retry loop, and performLogin drives the plug-in's
 * challenge-response exchange with the server. createSession2 unpacks the session id, user id and
 * failover token, and validateVersion rejects an APS older than the SDK.
 */
package com.dranetor.sdk.occa.security.internal;

import com.dranetor.celib.properties.IPropertyIterator;
import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.celib.trace.ILogger;
import com.dranetor.celib.trace.LoggerManager;
import com.dranetor.celib.uri.ServiceURI;
import com.dranetor.enterprise.ocaframework.AbstractStubHelper;
import com.dranetor.enterprise.ocaframework.CorbaPropertyIterator;
import com.dranetor.enterprise.ocaframework.IManagedService;
import com.dranetor.enterprise.ocaframework.OCAFrameworkException;
import com.dranetor.enterprise.ocaframework.ServerSpec;
import com.dranetor.enterprise.ocaframework.ServiceMgrFactory;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.LogonExHelper;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.LogonExOperations;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.LogonOperations;
import com.dranetor.enterprise.ocaframework.idl.OCA.SeqOctetHolder;
import com.dranetor.enterprise.ocaframework.idl.OCA.SeqPropertyHolder;
import com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuse;
import com.dranetor.enterprise.ocaframework.idl.OCA.property;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.properties.internal.PropertyIDs;

import java.io.ByteArrayOutputStream;

/**
 * Service handler for logon.
 * <P>
 */
class LogonService implements ILogonService
{
    private static final ILogger log = LoggerManager.getLogger("com.dranetor.sdk.occa.security.internal.LogonService");

    /**
     * The server string given at construction; initServiceStub treats a leading '@' as a
     * cluster-style spec, while sessions are built from the managed service's APS rather than from
     * this value.
     */
    private String aps;

    /**
     * A class that loads a plug-in.
     */
    private PlugInLoader plugInLoader;

    /**
     * Null until initServiceStub succeeds, then the LogonProxy that every logon call goes through;
     * it is set together with managedService inside the same synchronized block.
     */
    private LogonExOperations logonOps;

    /**
     * Supplies the APS name and server cluster used for the plug-in lookup, for the value handed
     * to the plug-in and for the session built at the end.
     */
    private IManagedService managedService;

    /**
     * Retry limits for failed logon attempts.
     */
    private static final int MAX_OCA_ABUSE_RETRIES = 2;
    /**
     * Both limits are compared before the counter is bumped, so MAX_OCA_ABUSE_RETRIES of 2 allows
     * three attempts ending in oca_abuse, and this value allows twenty-one ending in a
     * managed-service retry exception, before userLogon gives up.
     */
    private static final int MAX_MANAGED_RETRIES = 20;

    LogonService(String aps)
    {
        if (log.isDebugEnabled())
        {
            log.debug("LogonService(): aps=" + aps);
        }
        this.aps = aps;
        this.plugInLoader = new PlugInLoader();
    }

    /**
     * Reconnects from a token of the form built by createSession2: everything after the first '@'
     * goes to LogonWithTokenEx, so "aps1@tok" sends "tok", and a token with no '@' is sent whole
     * because indexOf returns -1. The resulting session is keyed to the managed service's APS, not
     * to the token's prefix.
     */
    public ISecuritySession logonWithToken(String token) throws SDKException
    {
        if (log.isDebugEnabled())
        {
            log.debug("logonWithToken(): token=<hidden>,aps=" + aps);
        }

        initServiceStub();

        SeqPropertyHolder pptSeqHolder = null;
        int status = 0;
        String loginServer;

        // The token has the form "<aps>@<failover token>"
        loginServer = token.substring(token.indexOf('@') + 1);
        try
        {
            pptSeqHolder = new SeqPropertyHolder();
            status = logonOps.LogonWithTokenEx(loginServer, pptSeqHolder);

            if (log.isDebugEnabled())
            {
                log.debug("logonWithToken(): status=" + status);
            }
        }
        catch (oca_abuse e)
        {
            log.error("logonWithToken(): failed to logon" + ", token=<hidden>", e);
            // An oca_abuse here is logged and mapped at once; this path has no retry loop.
            throw SDKException.map(e);
        }

        return createSession2(managedService.getAPS(),
                              managedService.getSvr().getCluster(),
                              pptSeqHolder.value);
    }

    /**
     * Authenticates a given user name and password with the given
     * authentication type at the APS.
     */
    public ISecuritySession userLogon(
        String username,
        String pwd,
        String authType) throws SDKException
    {
        if (log.isDebugEnabled())
        {
            log.debug("userLogon(): user=" + username + ",auth=" + authType);
        }

        initServiceStub();

        if (log.isDebugEnabled())
        {
            log.debug("userLogon(): aps=" + managedService.getAPS());
        }

        /**
         * A plug-in to execute authentication.
         */
        ISecurityPlugIn plugIn = null;

        try
        {
            plugIn = plugInLoader.getPlugIn(
                managedService.getAPS(),
                managedService.getSvr().getCluster(),
                authType);
        }
        catch (SDKException.OCAFramework e)
        {
            // A CommunicationError while fetching the plug-in is reported as an unsupported
            // enterprise version; any other framework error is rethrown unchanged.
            if (e.getCause() instanceof OCAFrameworkException.CommunicationError)
            {
                throw new SDKException.UnsupportedEnterpriseVersion(
                		1000, 900);
            }
            else
            {
                throw e;
            }
        }
        log.assertNotNull(plugIn, "plugin");

        // Separate counters for the two retryable failures; an oca_abuse resets the managed
        // counter, so managed retries are counted only since the last oca_abuse.
        int oca_abuseCount = 0;
        int managedExceptionCount = 0;

        SeqPropertyHolder pptSeqHolder = null;

        // Loops until performLogin returns a holder. Success breaks out; an oca_abuse reaches the
        // condition through continue with the holder still null, and a managed-service retry
        // exception falls through to the same check, so both repeat the whole login, plug-in
        // parameter fetch included.
        do
        {
            try
            {
                pptSeqHolder = performLogin(authType, plugIn, username, pwd);
                break;  // successful!
            }
            catch (oca_abuse e)
            {
                log.error("userLogon(): failed to logon" +
                        ", user=" + username +
                        ",auth=" + authType +
                        ",aps=" + managedService.getAPS(), SDKException.map(e));
                // Post-increment: the first and second failures see 0 and 1 and pass, the third
                // sees 2 >= 2 and throws the mapped exception.
                if (oca_abuseCount++ >= MAX_OCA_ABUSE_RETRIES)
                    throw SDKException.map(e);
                managedExceptionCount = 0;  // reset, just in case it was set.
                continue;
            }
            catch (IManagedService.ManagedServiceRetryException e)
            {
                log.error("userLogon(): failed to logon" +
                        ", user=" + username +
                        ",auth=" + authType +
                        ",aps=" + managedService.getAPS(), e);
                
                // Once more than MAX_MANAGED_RETRIES of these failures occur in a row, the cause
                // is wrapped as a CORBA system error.
                if (managedExceptionCount++ >= MAX_MANAGED_RETRIES)
                	throw new SDKException.CORBASystem(e);
            }
            
        }
        while (pptSeqHolder == null); // process managed service retry exception

        ISecuritySession session = createSession2(managedService.getAPS(),
                                                  managedService.getSvr().getCluster(),
                                                  pptSeqHolder.value);
        
        // Only the password path runs this check; logonWithToken returns its session without it.
        validateVersion (session);

        log.debug("userLogon(): exit");

        return session;
    }

    /**
     * Throws when the APS reports a lower version than the SDK; equal versions pass. The exception
     * carries the SDK version first and the APS version second.
     */
    private void validateVersion(ISecuritySession session) throws SDKException
    {
        if (session.getAPSVersion() < session.getSDKVersion())
        {
            throw new SDKException.UnsupportedEnterpriseVersion(session.getSDKVersion(),
                session.getAPSVersion());
        }
    }

    /**
     * Runs one full login exchange and returns the holder filled with session properties. The
     * plug-in writes the first request into a byte buffer that UserLogon sends; while the server
     * answers status 1, its challenge in reqHolder goes to continueLogin, whose output is sent
     * with ContinueLogon. Both holders are reused across rounds, so the last reply's properties
     * are returned.
     */
    private SeqPropertyHolder performLogin(
        String authType,
        ISecurityPlugIn plugIn,
        String username,
        String pwd)
        throws oca_abuse, SDKException
    {
        // needsParams reads only the loader's cache, so it relies on userLogon having already
        // called getPlugIn for this auth type; the fetched parameters are set on the plug-in
        // before startLogin.
        if (plugInLoader.needsParams(authType))
        {
            if (log.isDebugEnabled())
            {
                log.debug("userLogon(): needs parameters");
            }

            SeqPropertyHolder paramSeq = new SeqPropertyHolder();
            ((LogonOperations) logonOps).GetParams(authType, paramSeq);
            log.assertNotNull(paramSeq.value, "params");
            plugInLoader.setClientParams(authType, paramSeq.value);
        }

        ByteArrayOutputStream req = new ByteArrayOutputStream();

        // Use the part of the cluster name after '@', or the APS if there is no cluster
        String fullServer = managedService.getSvr().getCluster();

        String fdValue;
        // A null or empty cluster falls back to the APS name; otherwise the text after the first
        // '@' is used, so "@clusterA" gives "clusterA", and a name without '@' is kept whole.
        if ((fullServer == null ) || (fullServer.equals(""))){
            fdValue = managedService.getAPS();
        } else {
            fdValue = fullServer.substring(fullServer.indexOf('@') + 1);
        }

        plugIn.startLogin(username, pwd, fdValue, req);
        SeqPropertyHolder pptSeqHolder = new SeqPropertyHolder();
        SeqOctetHolder reqHolder = new SeqOctetHolder();

        int status = ((LogonOperations) logonOps).UserLogon(
            req.toByteArray(),
            authType,
            pptSeqHolder,
            reqHolder);

        while (status == 1)
        {
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            int replyStatus = plugIn.continueLogin(reqHolder.value, buf);
            status =
                ((LogonOperations) logonOps).ContinueLogon(
                    buf.toByteArray(),
                    authType,
                    pptSeqHolder,
                    reqHolder);

            // The plug-in's own status for the round must match the server's, or the logger
            // assertion fires.
            log.assertTrue((status == replyStatus), "Assertion failed");
        }

        return pptSeqHolder;
    }

    /**
     * Creates a session with the given ppts.
     */
    private ISecuritySession createSession2(
        String aps,
        String clusterName,
        property[] ppts)
        throws SDKException
    {
        log.debug("createSession(): enter");
        // Wraps the CORBA property array in an iterator so PropertyBag can unpack it, then reads
        // the session id, user id and failover token by property ID.
        IPropertyIterator ppti = new CorbaPropertyIterator();
        ppti.setProperties(ppts);

        PropertyBag propBag = new PropertyBag();
        propBag.unpack(ppti);

        String cookie = propBag.getString(PropertyIDs.SESSIONID);
        String userId = propBag.getString(PropertyIDs.USERID);
        String failoverToken = propBag.getString(PropertyIDs.SI_FAILOVER_TOKEN);

        // Prefixes the APS so the token can later be split at the first '@':
        // SecurityMgr.logonWithToken takes "aps1" from "aps1@ft" to pick the service, and
        // logonWithToken above sends "ft".
        failoverToken = aps + '@' + failoverToken;

        // The session handler string is a ServiceURI built from the APS, the SESSIONID key and the
        // cookie value.
        String strSessionHandler =
            new ServiceURI(aps, PropertyIDs.SESSIONID, cookie).toString();

        if (log.isDebugEnabled())
            log.debug(
                "createSession(): userID="
                    + userId
                    + ",userHandler=<hidden>"
                    + ",token=<hidden>"
                    + ",uri=<hidden>");

        ISecuritySession session = 
        SecurityFactory.getFactory().makeSecuritySession(aps, strSessionHandler, failoverToken, clusterName);
        
        log.assertNotNull(session, "session");
        log.debug("createSession(): exit");

        return session;
    }

    /**
     * Creates the logon stub once per instance. The first locked check returns if a call already
     * finished; the lookup then runs outside the lock, so concurrent first calls may each build a
     * stub, and the second locked check keeps whichever was stored first, assigning logonOps and
     * managedService together.
     */
    private void initServiceStub() throws SDKException
    {
        synchronized (this)
        {
            if (logonOps != null)
            {
                return;
            }
        }

        IManagedService tempMS;
        LogonProxy tempLP;

        try
        {
            ServerSpec spec = null;
            // A leading '@' selects the five-argument ServerSpec with empty strings beside the aps
            // value; otherwise aps fills both the first and third arguments.
            if (aps.charAt(0) == '@')
            {
                spec = new ServerSpec("", "aps", "", aps,true);
            }
            else
            {
                spec = new ServerSpec(aps, "aps", aps,true);
            }
            
            tempMS =
                ServiceMgrFactory.getServiceMgr().getManagedService(
                    "NO_ID",
                    "Logon",
                    spec,
                    "",
                    "",
                    new IManagedService.IHelperFactory()
                    {
                        // The helper tells the framework how to turn a CORBA reference into a
                        // LogonEx stub through LogonExHelper.narrow and how to free a stub when
                        // the framework releases it.
                        public IManagedService.IStubHelper makeHelper()
                        {
                            return new AbstractStubHelper()
                            {
                                public void release(Object o)
                                {
                                    ((LogonExOperations) o).free();
                                }

                                public Object narrow(com.dranetor.thirdparty.org.omg.CORBA.Object ref)
                                {
                                    return LogonExHelper.narrow(ref);
                                }
                            };
                        }
                    });

            if (log.isDebugEnabled())
            {
                log.debug("getServiceStub(): got APS=" + tempMS.getAPS());
            }

            // The proxy wraps the managed service and becomes logonOps, later cast to
            // LogonOperations for the password exchange.
            tempLP = new LogonProxy(tempMS);
        }
        catch (OCAFrameworkException e)
        {
            log.error("getServiceStub(): failed to obtain logon service for " + aps, e);
            // Nothing is stored on failure, so logonOps stays null and the next logon call tries
            // the lookup again.
            throw SDKException.map(e);
        }

        synchronized (this)
        {
            if (logonOps != null)
            {
                return;
            }
            else
            {
                logonOps = tempLP;
                managedService = tempMS;
            }
        }
    }

    public String toString()
    {
        // Until initServiceStub has succeeded, managedService is null and realAPS shows as null.
        IManagedService ms = managedService;
        return "(LogonService:aps=" + aps + ", realAPS=" + (ms == null ? null : ms.getAPS()) + ")";
    }
}
