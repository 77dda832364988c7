/*
 * Logs a client on to an APS through remote logon stubs, either by presenting an existing logon
 * token or by running a multi-round authentication exchange driven by a client security plug-in
 * with a password or GSS credentials. Each entry point first makes sure its stub exists, then
 * packs the client address details into a URL string and calls the server. The packed properties
 * that come back are turned into a security session by the security factory. The two stubs are
 * created lazily, each under its own check, and both assign the shared m_handler, which later
 * calls read for the APS and cluster names. User logon loops on one specific failover error and on
 * transient managed-service errors, with a separate cap for each.
 */
package com.dranetor.sdk.occa.security.internal;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.dranetor.celib.properties.IBagUnpacker;
import com.dranetor.celib.uri.OcaURI;
import com.dranetor.enterprise.ocaframework.AbstractStubHelper;
import com.dranetor.enterprise.ocaframework.IManagedService;
import com.dranetor.enterprise.ocaframework.OCAFrameworkException;
import com.dranetor.enterprise.ocaframework.ServerSpec;
import com.dranetor.enterprise.ocaframework.ServiceMgrFactory;
import com.dranetor.enterprise.ocaframework.WireOb3Unpacker;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.LogonEx4Helper;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.LogonEx4Operations;
import com.dranetor.enterprise.ocaframework.idl.OCA.SeqOctetHolder;
import com.dranetor.enterprise.ocaframework.idl.OCA.message_id;
import com.dranetor.enterprise.ocaframework.idl.OCA.message_type;
import com.dranetor.enterprise.ocaframework.idl.OCA.message_union;
import com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuse;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.security.IEnterpriseLogonInformation;
import com.dranetor.sdk.occa.security.IUserInfo;
import com.dranetor.sdk.properties.IProperties;
import com.dranetor.sdk.properties.IProperty;
import com.dranetor.sdk.properties.internal.PropertyIDs;
import com.dranetor.sdk.properties.internal.SDKPropertyBag;
import com.dranetor.thirdparty.org.omg.CORBA.StringHolder;

import java.io.ByteArrayOutputStream;
import java.net.InetAddress;
import java.net.UnknownHostException;

import org.ietf.jgss.GSSCredential;
import org.ietf.jgss.GSSManager;

/**
 * One instance is bound to the APS name given at construction; its stubs, handler and plug-in
 * loader are reused by every later logon call on it.
 */
class LogonService implements ILogonService
{

    private static final ILogger LOG = LoggerManager.getLogger("com.dranetor.sdk.occa.security.internal.LogonService");

    // Service stub for user logon.
    private LogonEx4Operations m_stub = null;

    // Service stub for logon with token.
    private LogonEx4Operations m_stubForToken = null;

    // the aps used by the service
    private String m_aps = null;

    // loads up plugins
    private PlugInLoader m_loader = null;

    // its used for getting the plugin name needed
    // and toString output.
    private IManagedService m_handler = null;

    /**
     * LOGON_INSANITY_LOOP caps failover retries in doUserLogon and FAILOVER_INSANITY_LOOP caps
     * transient retries there; the two counters are checked differently, so see doUserLogon before
     * changing either value.
     */
    private static final int LOGON_INSANITY_LOOP = 2;
    private static final int FAILOVER_INSANITY_LOOP = 20;
    /**
     * Passed as the service id to getManagedService when the token-logon stub is created.
     */
    private static final String LOGON_WITH_TOKEN_ID = "1";
    private static final String USER_LOGON_ID = "2";
    /**
     * Computed once when the class loads and shared by every instance; getCurrentLogonIPInfo
     * copies these into each default logon information object.
     */
    private static final String s_hostname;
    private static final String s_ip;

    /**
     * Resolves the local machine once; if the lookup throws UnknownHostException, both values fall
     * back to empty strings so that class loading still succeeds.
     */
    static
    {
        String ip;
        String hostName;

        try
        {
            InetAddress addr = InetAddress.getLocalHost();

            // user Ips should be formatted in the 'xxx.xxx.xxx.xxx' format, so we should use
            // getHostAddress
            ip = addr.getHostAddress();
            // The canonical name may need a reverse lookup, which is one more reason this runs
            // once in the static block rather than on every logon.
            hostName = addr.getCanonicalHostName();
        }
        catch (UnknownHostException e)
        {
            ip = "";
            hostName = "";
        }

        s_hostname = hostName;
        s_ip = ip;

    }

    /**
     * Only stores the APS name; no stub or network work happens until the first logon call.
     */
    LogonService(String aps)
    {
        if ( LOG.isDebugEnabled() )
        {
            LOG.debug("LogonService(): aps=" + aps);
        }

        m_aps = aps;
        m_loader = new PlugInLoader();
    }

    /**
     * Uses the locally resolved host name and IP, marked as SDK-set, so getLogonInfoURL packs them
     * without filling in defaults.
     */
    public ISecuritySession logonWithToken(String token) throws SDKException
    {
        // create IEnterpriseLogonInformation based on user's current logon information with SDK
        IEnterpriseLogonInformation info  = getCurrentLogonIPInfo();

        return logonWithToken (token, info);
    }

    /**
     * Finds information about the client logon information
     * and returns it.
     * @return The client connection information
     */
    IEnterpriseLogonInformation getCurrentLogonIPInfo()
    {

        // Passing true marks the object as SDK-set, which makes getLogonInfoURL return its URL as
        // is.
        IEnterpriseLogonInformation info = new EnterpriseLogonInformation(true);

        info.setReportedHostname ( s_hostname );
        info.setReportedIP ( s_ip );

        return info;

    }

    /**
     * Packs the logon information into the string sent with every logon call; the result depends
     * on whether the SDK set the information or a caller supplied it.
     */
    private String getLogonInfoURL(IEnterpriseLogonInformation info)
    {
        EnterpriseLogonInformation _info = null;

        // A null argument becomes an empty, non-SDK-set object, so it goes through the default
        // filling below and ends up carrying a reported IP of "" and a resolved IP of "".
        if (info == null)
        {
            _info = new EnterpriseLogonInformation();
        }
        else
        {
            // Only EnterpriseLogonInformation instances work here; any other
            // IEnterpriseLogonInformation implementation makes this cast throw ClassCastException.
            _info = (EnterpriseLogonInformation)info;
        }

        // Logon information set by the SDK is sent as is.
        if (_info.isSDKSet()) return _info.getURL();

        // testing of ip info needed. try to populate
        // all info in one shot. Failure tolerant.
        try
        {
            // The getters throw when a property is absent, so each nested try is a presence test:
            // a reported IP of "" is added only when neither a reported IP nor a reported hostname
            // is set. For example, a caller who set only the reported hostname keeps it unchanged.
            _info.getReportedIP();
        }
        catch (SDKException se)
        {
            try
            {
                _info.getReportedHostname();
            }
            catch (SDKException se2)
            {
                _info.setReportedIP("");
            }
        }

        // The same presence test for the resolved pair: for example, with nothing resolved set, a
        // resolved IP of "" is added, so the packed bag always holds at least one entry of each
        // pair.
        try
        {
            _info.getResolvedIP();
        }
        catch (SDKException se)
        {
            try
            {
                _info.getResolvedHostname();
            }
            catch (SDKException se2)
            {
                _info.setResolvedIP("");
            }
        }

        return _info.getURL();
    }

    /**
     * Wraps the name and password in a LogonCred so that the password and GSS paths share
     * doUserLogon.
     */
    public ISecuritySession userLogon(String user, String pwd, String auth)
            throws SDKException
    {
        // create IEnterpriseLogonInformation based on user's current logon information with SDK
        IEnterpriseLogonInformation info = getCurrentLogonIPInfo();

        return doUserLogon(new LogonCred(user, pwd), auth, info);
    }

    /**
     * Checks that the APS version is not older than the SDK version.
     * @param sess The target session to check for APS version compatibility
     * @throws SDKException thrown when the APS version is older than the SDK version
     */
    private void checkVersionCompatibility(ISecuritySession sess)
            throws SDKException
    {
        // Example: a session that reports APS version 1100 against an SDK version of 1200 is
        // rejected, while an APS version of 1200 or higher passes.
        if (sess.getAPSVersion() < sess.getSDKVersion())
            throw new SDKException.UnsupportedEnterpriseVersion(sess
                    .getSDKVersion(), sess.getAPSVersion());
    }

    /**
     * Runs one complete logon attempt on m_stub, so ensureServiceStub must have run first. Server
     * failures surface as oca_abuse, which doUserLogon inspects to decide whether to retry.
     */
    private ISecuritySession doLogon(String auth,
            ISecurityPlugIn plugin,
            LogonCred logonCred,
            IEnterpriseLogonInformation info) throws oca_abuse, SDKException
    {
        StringHolder paramsHolder = new StringHolder();

        // get the parameters of the plugin
        m_stub.GetParamsEx3(ISecuritySession.CURRENT_VERSION, auth, paramsHolder);

        LOG.assertNotNull(paramsHolder.value, "params is null.");

        // params string -> bag property
        IBagUnpacker unpacker = new WireOb3Unpacker();
        // The plug-in parameters arrive as a packed string and are unpacked into a bag; the same
        // bag later decides whether database credentials are propagated.
        unpacker.initialize(paramsHolder.value);
        SDKPropertyBag paramsBag = new SDKPropertyBag();
        paramsBag.unpack(unpacker);

        // The loader gets the parameters only when it reports that it needs them for this
        // authentication type.
        if (m_loader.needParams(auth))
        {
            // set parameters
            m_loader.setParams(auth, paramsBag);
        }

        // generates a plugin token
        ByteArrayOutputStream tokenStream = new ByteArrayOutputStream();

        // get the unqualified cluster name or apsname @ hostname if
        // no cluster
        String serverName = m_handler.getSvr().getCluster();
        // A cluster name is cut after its first '@': "x@y" becomes "y". A name without '@' gives
        // an indexOf of -1, so substring(0) keeps the whole string, and a null or empty cluster
        // falls back to the APS name.
        if (serverName != null && !serverName.equals(""))
        {
            // we have a cluster - strip off the part up to '@'
            int index = serverName.indexOf('@');
            // Example: a cluster of "node@prod" gives a serverName of "prod" for the plug-in.
            serverName = serverName.substring(index + 1);
        }
        else
        {
            // no cluster - use the APS name
            serverName = m_handler.getAPS();
        }

        int pluginStatus;

        // Password or GSS credentials
        if (logonCred.UsePassword())
        {
            // The plug-in writes its first token into tokenStream, which is sent as the initial
            // bytes of UserLogonEx4; pluginStatus is only compared with the server status during
            // later rounds.
            pluginStatus = plugin.startLogin(logonCred.GetUsername(), logonCred
                    .GetPassword(), serverName, tokenStream);
        }else{
            pluginStatus = plugin.startLogin(    logonCred.GetGSSCredential(),
                                                logonCred.GetGSSManager(), serverName, tokenStream);
        }

        StringHolder logonPropHolder = new StringHolder();
        SeqOctetHolder logonBytesHolder = new SeqOctetHolder();

        // Computed once and sent unchanged on the first call and on every continuation round.
        String linfo = getLogonInfoURL(info);
        // A returned status of 1 means the server needs another round; the server's next input for
        // the plug-in arrives in logonBytesHolder, and logonPropHolder ends up holding the packed
        // session properties.
        int serverStatus = m_stub.UserLogonEx4(ISecuritySession.CURRENT_VERSION,
                linfo,
                tokenStream.toByteArray(),
                auth,
                logonPropHolder,
                logonBytesHolder);

        // continue the exchange while the server needs more
        while (serverStatus == 1)
        {
            // Each round uses a fresh stream so that only the plug-in's latest token is sent, not
            // everything gathered so far.
            ByteArrayOutputStream outtoken = new ByteArrayOutputStream();
            pluginStatus = plugin
                    .continueLogin(logonBytesHolder.value, outtoken);
            // This call overwrites logonBytesHolder, so the next round's continueLogin reads the
            // server's newest reply.
            serverStatus = m_stub
                    .ContinueLogonEx4(ISecuritySession.CURRENT_VERSION, linfo, outtoken
                            .toByteArray(), auth, logonPropHolder,
                            logonBytesHolder);

            // plugin is giving an incorrect status!
            LOG.assertTrue(serverStatus == pluginStatus, "Assertion failed");
        }

        // Generates the security session.
        ISecuritySession session = createSession( m_handler.getAPS(),
                m_handler.getSvr().getCluster(), logonPropHolder.value);

        // The session has to exist before this check because both version numbers are read from
        // it; when the check fails the session is not returned to the caller.
        checkVersionCompatibility(session);

        // Updating the DB Credentials in logonInfo for Plugin which share
        // credentials between Repository and db
        if(checkNeedsPropagateCredentials(paramsBag) && logonCred.UsePassword())
        {
                // Runs only when the params bag sets SI_UPDATE_DB_CREDENTIAL to true and the logon
                // used a password, because a GSS logon has no username or password to copy.
                IUserInfo userInfo = session.getUserInfo();

                userInfo.setProfileString( "DBUSER", logonCred.GetUsername(  ));
                userInfo.setSecondaryCredentialEx( "DBPASS", logonCred.GetPassword() );
        }
        return session;
    }

    /**
     * Creates a session from the packed logon properties.
     * @param server the APS name
     * @param cluster the cluster name
     * @param props the packed logon properties
     * @return the session
     * @throws SDKException
     */
    private ISecuritySession createSession( String server, String cluster, String props)
             throws SDKException
    {
        // Expects props to hold SESSIONID, USERID and SI_FAILOVER_TOKEN; both logon paths pass the
        // properties string filled by the server.
        LOG.debug("createSession(): enter");

        ISecuritySession session = null;

        IBagUnpacker unpacker = new WireOb3Unpacker();
        unpacker.initialize(props);
        SDKPropertyBag pbh = new SDKPropertyBag();
     pbh.unpack(unpacker);
        String userHandle = pbh.getString(PropertyIDs.SESSIONID);
        String userID = pbh.getString(PropertyIDs.USERID);
        // Example: a server of "aps1" and a failover token of "abc" give "aps1@abc", the form that
        // logonWithToken strips back to "abc".
        String token = server + '@' + pbh.getString(PropertyIDs.SI_FAILOVER_TOKEN);

        // The user URI is built from the server name and the session handle, then passed to the
        // factory as a string.
        OcaURI userURI = new OcaURI(server, PropertyIDs.SESSIONID, userHandle);
        String userURIString = userURI.toString();

        if (LOG.isDebugEnabled())
        {
            LOG.debug("createSession(): userID=" + userID + ",userHandler="
                + userHandle + ",uri=" + userURIString);
        }

       // The SI_SERVER_LOGON_SESSION flag picks between a server logon session and an ordinary
       // security session; both receive the same arguments and the full property bag.
       if(pbh.getBoolean(PropertyIDs.SI_SERVER_LOGON_SESSION))
       {
           // Server logon session
           session = SecurityFactory.getFactory().makeServerLogonSession(
               server, userURIString, token, cluster, pbh);
       }
       else
       {
           // Generates the security session.
           session = SecurityFactory.getFactory().makeSecuritySession(
               server, userURIString, token, cluster, pbh);
       }


        LOG.assertNotNull(session, "session is null.");

        LOG.debug("createSession(): exit");

        return session;
    }

    /**
     * Lazily creates the stub used by the token logon only.
     * @throws SDKException
     */
    private void ensureTokenServiceStub() throws SDKException
    {
        // Checks under the lock, builds the stub outside it so the remote lookup does not block
        // other threads, then checks again before publishing.
        synchronized (this)
        {
            if (m_stubForToken != null)
            {
                return;
            }
        }

        IManagedService handler;
        LogonEx4Operations stub;

        try
        {
            ServerSpec svrSpec = null;
            // A name starting with '@' goes in the fourth ServerSpec slot with empty first and
            // third slots; any other name fills both of those slots. This variant passes one more
            // boolean than ensureServiceStub does, and a non-empty m_aps is required by charAt(0).
            if (m_aps.charAt(0) == '@')
            {
                svrSpec = new ServerSpec("",
                        "aps",
                        "",
                        m_aps,
                        true);
            }
            else
            {
                svrSpec = new ServerSpec(
                        m_aps,
                        "aps",
                        m_aps,
                        true,
                        true);
            }

            // The helper factory tells the managed service how to narrow a remote object to
            // LogonEx4 and how to free it when the service releases it.
            handler = ServiceMgrFactory.getServiceMgr()
                    .getManagedService(
                            LOGON_WITH_TOKEN_ID,
                            "Logon", svrSpec, "", "", new IManagedService.IHelperFactory()
                            {
                                public IManagedService.IStubHelper makeHelper()
                                {
                                    return new AbstractStubHelper()
                                    {
                                        public Object narrow(
                                                com.dranetor.thirdparty.org.omg.CORBA.Object object)
                                        {
                                            return LogonEx4Helper.narrow(object);
                                        }

                                        public void release(Object object)
                                        {
                                            LogonEx4Operations op = (LogonEx4Operations) object;
                                            op.free();
                                        }
                                    };
                                }
                            });

            if ( LOG.isDebugEnabled() )
            {
                LOG.debug("getServiceStub(): got APS=" + handler.getAPS());
            }

            // Calls on the stub go through this proxy, which wraps the handler.
            stub = new _LogonEx4Proxy(handler);
        }
        catch (OCAFrameworkException mse)
        {
            // Framework failures are logged and rethrown as SDKException, so callers see a single
            // exception type.
            LOG.warn("getServiceStub(): failed to obtain logon service for " + m_aps, mse);
            throw SDKException.map(mse);
        }

        // If another thread published a stub in the meantime, that one is kept and the stub built
        // here is dropped, so m_stubForToken and m_handler change together only once.
        synchronized (this)
        {
            if (m_stubForToken != null)
            {
                return;
            }

            m_stubForToken = stub;
            m_handler = handler;
        }
    }

    /**
     * Lazily creates the stub used by the user logon only.
     * @throws SDKException
     */
    private void ensureServiceStub() throws SDKException
    {
        // Same lazy, double-checked creation as ensureTokenServiceStub, but for m_stub, which user
        // logons use; it also assigns the shared m_handler.
        synchronized (this)
        {
            if (m_stub != null)
            {
                return;
            }
        }

        IManagedService handler;
        LogonEx4Operations stub;

        try
        {
            ServerSpec svrSpec = null;
            if (m_aps.charAt(0) == '@')
            {
                svrSpec = new ServerSpec("",
                        "aps",
                        "",
                        m_aps,
                        true);
            }
            else
            {
                // Unlike the token variant, this constructor call omits the extra boolean.
                svrSpec = new ServerSpec(
                        m_aps,
                        "aps",
                        m_aps,
                        true);
            }

            // Requested with the id "NO_ID", not LOGON_WITH_TOKEN_ID, so this and the token stub
            // are obtained as separate managed services.
            handler = ServiceMgrFactory.getServiceMgr()
                    .getManagedService(
                            "NO_ID",
                            "Logon", svrSpec, "", "", new IManagedService.IHelperFactory()
                            {
                                public IManagedService.IStubHelper makeHelper()
                                {
                                    return new AbstractStubHelper()
                                    {
                                        public Object narrow(
com.dranetor.thirdparty.org.omg.CORBA.Object object)
                                        {
                                            return LogonEx4Helper.narrow(object);
                                        }

                                        public void release(Object object)
                                        {
                                            LogonEx4Operations op = (LogonEx4Operations) object;
                                            op.free();
                                        }
                                    };
                                }
                            });

            if ( LOG.isDebugEnabled() )
            {
                LOG.debug("getServiceStub(): got APS=" + handler.getAPS());
            }

            stub = new _LogonEx4Proxy(handler);
        }
        catch (OCAFrameworkException mse)
        {
            LOG.warn("getServiceStub(): failed to obtain logon service for " + m_aps, mse);
            throw SDKException.map(mse);
        }

        // The second check keeps the first published stub when two threads race here.
        synchronized (this)
        {
            if (m_stub != null)
            {
                return;
            }

            m_stub = stub;
            m_handler = handler;
        }
    }

    /**
     * Reads m_handler, which is only assigned once one of the ensure methods has installed a stub.
     */
    public String toString()
    {
        return "(LogonService:aps=" + m_aps + ", realAPS="
                + m_handler.getAPS() + ")";
    }

    // checks if plugin required to propagate credentials?
    private boolean checkNeedsPropagateCredentials(IProperties props)
    {
        // A missing property gives false, and a value that is not a Boolean is logged and also
        // treated as false.
        try
        {
            IProperty prop = props.getProperty(PropertyIDs.SI_UPDATE_DB_CREDENTIAL);
            if (prop == null) return false;

            return ((Boolean)prop.getValue()).booleanValue();
        }
        catch (ClassCastException cce)
        {
            LOG.warn("Could not cast the value of SI_UPDATE_DB_CREDENTIAL to a Boolean.", cce);
            return false;
        }
    }

    /**
     * Sends the token to the server in one call, with no plug-in and no retry loop; a server
     * failure is logged and mapped to SDKException.
     */
    public ISecuritySession logonWithToken(String token,
            IEnterpriseLogonInformation info) throws SDKException
    {
        if ( LOG.isDebugEnabled() )
        {
            LOG.debug("logonWithToken(): aps=" + m_aps);
        }

        // Must run first: it creates m_stubForToken and sets m_handler, which createSession's
        // arguments below depend on.
        ensureTokenServiceStub();

        ISecuritySession sess = null;

        // Gets rid of the part before '@' if it's provided
        int delim = token.indexOf('@');
        // Example: "aps1@abc" becomes "abc"; a token with no '@' gives an indexOf of -1, so
        // substring(0) keeps it whole.
        String actualToken = token.substring(delim + 1);

        String linfo = getLogonInfoURL(info);

        try
        {
            StringHolder logonPropsHolder = new StringHolder();
            // The status is only logged; the outcome rests on the returned properties or on an
            // oca_abuse being thrown.
            int status = m_stubForToken.LogonWithTokenEx4(
                ISecuritySession.CURRENT_VERSION, linfo, actualToken, logonPropsHolder);

            if (LOG.isDebugEnabled())
            {
                LOG.debug("logonWithToken(): status=" + status);
            }

            // APS and cluster names come from m_handler, so the session reflects the server the
            // stub actually reached.
            ISecuritySession result = createSession( m_handler.getAPS(),
                    m_handler.getSvr().getCluster(),
                    logonPropsHolder.value);

            return result;
        }
        catch (oca_abuse oa)
        {
            LOG.warn("logonWithToken(): failed to logon", oa);
            throw SDKException.map(oa);
        }

    }

    public ISecuritySession userLogon(String user,
            String pwd,
            String auth,
            IEnterpriseLogonInformation info) throws SDKException
    {
        // Uses the caller's logon information, which getLogonInfoURL may fill with defaults
        // because it is not SDK-set.
        return doUserLogon(new LogonCred(user, pwd), auth, info);
    }

    public ISecuritySession userLogon(GSSCredential userCreds, GSSManager gssMan, String auth)
            throws SDKException
    {
        // create IEnterpriseLogonInformation based on user's current logon information with SDK
        IEnterpriseLogonInformation info = getCurrentLogonIPInfo();
        // The GSS credential and manager travel in LogonCred; doLogon's UsePassword check later
        // routes them to the GSS form of startLogin.
        return doUserLogon( new LogonCred(userCreds, gssMan), auth, info);
    }

    // This method is used to do all sorts of userLogon. Passed in logonCred,
    // authType and logonInfo decide it is logon with username/password or
    // with kerberos token.
    private ISecuritySession doUserLogon(LogonCred logonCred,
            String auth,
            IEnterpriseLogonInformation info) throws SDKException
    {
        if (LOG.isDebugEnabled())
        {
            LOG.debug("doUserLogon(): logonCred=" + logonCred + ",auth=" + auth);
        }

        // Creates m_stub and sets m_handler, both needed by the plug-in lookup and doLogon.
        ensureServiceStub();

        if (LOG.isDebugEnabled())
        {
            LOG.debug("doUserLogon(): aps=" + m_handler.getAPS());
        }

      ISecurityPlugIn plugin = null;

      // A communication error while getting the plugin means the server
      // is too old to handle this request.
      try
      {
          // The plug-in is looked up once per call and reused for every retry below.
          plugin = m_loader.getClientAuthentication( m_handler.getAPS(),
          m_handler.getSvr().getCluster(),
          auth);
      }
      catch (SDKException.OCAFramework se)
      {
          if (se.getCause() instanceof OCAFrameworkException.CommunicationError )
              throw new SDKException.UnsupportedEnterpriseVersion(ISecuritySession.CURRENT_VERSION, ISecuritySession.APSVersion9_0);
          else throw se;
      }
      LOG.assertNotNull(plugin, "plugin is null.");

        // Two independent counters: failoverRetries only grows, while transientRetries is reset
        // after each failover retry.
        ISecuritySession session = null;
        int failoverRetries = 0;
        int transientRetries = 0;

        // Loops until doLogon returns a session; each failure either throws out of the method or
        // falls through to another attempt.
        do
        {
            try
            {
                session = doLogon(auth, plugin, logonCred, info);
            }
            catch (oca_abuse oa)
            {
                // Failover retry rules: with LOGON_INSANITY_LOOP at 2, the first and second
                // failover failures loop again and the third is rethrown. Any oca_abuse whose
                // error code is not 10499, or whose first message is not an id message with msgId
                // 42006, is rethrown mapped at once.
                LOG.warn("doUserLogon(): failed to logon, logonCred=" + logonCred
                        + ",auth=" + auth
                        + ",aps=" + m_handler.getAPS(), SDKException.map(oa));

                // first, leave if we have retried enough
                if (failoverRetries >= LOGON_INSANITY_LOOP)
                    throw SDKException.map(oa);

                // second, we want to go for failover only if it's possible
                if(oa.errCode != 10499)
                    throw SDKException.map(oa);

                // third, only retry on the failover message
                message_union[] msgs = oa.messages;
                // An empty message array cannot carry the failover message id, so the error is
                // rethrown.
                if( msgs.length <= 0)
                     throw SDKException.map(oa);
                message_union msg = msgs[0];
                if ( !msg.discriminator().equals(message_type.mt_id) )
                    throw SDKException.map(oa);
                message_id msg_id = msg.msgId();
                if( msg_id.msgId != 42006 )
                    throw SDKException.map(oa);

                // retry after failover
                failoverRetries++;
                // Resetting here gives each failover attempt a fresh transient budget.
                transientRetries = 0; // Start counting transient errors again
            }
            catch (IManagedService.ManagedServiceRetryException ms)
            {
                LOG.warn("doUserLogon(): failed to logon, logonCred="
                        + logonCred + ",auth=" + auth + ",aps="
                        + m_handler.getAPS(), ms);

                 // transient failure, retry
                 transientRetries++;

                 // With FAILOVER_INSANITY_LOOP at 20, the check uses '>', so 20 transient failures
                 // still retry and the 21st in a row since the last reset is thrown as a CORBA
                 // system error.
                 if(transientRetries > FAILOVER_INSANITY_LOOP)
                 {
                     throw new SDKException.CORBASystem(ms);
                 }
            }
        }
        while (session == null);

        LOG.debug("doUserLogon(): exit");

        return session;
    }

}
