/*
 * Logs a client on to a CMS server through CORBA logon stubs and turns the server's packed logon
 * properties into an ISecuritySession. Password, trusted and GSS logons all go through
 * doUserLogon, which gets a cached stub from ensureServiceStub and then runs doLogon (a plugin
 * challenge-response) or doTrustedLogon. Token and shared-session logons go through
 * logonWithTokenHelper, which uses a separately cached stub from ensureTokenServiceStub; SSO
 * context acquisition and the OAuth URI lookup reuse the user-logon stub. When the confidential
 * channel is enabled and the stub is LogonEx5, request data is encrypted with a per-server key
 * from CCMap, and error 10522 triggers cleanConfidentialChannel and a retry. m_aps and both cached
 * proxies are shared mutable state: failover can rewrite m_aps, and a proxy must be nulled before
 * a new server is used.
 */
package com.dranetor.sdk.occa.security.internal;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.dranetor.celib.holder.LongHolder;
import com.dranetor.celib.holder.ObjectHolder;
import com.dranetor.celib.misc.StringUtil;
import com.dranetor.celib.properties.IBagUnpacker;
import com.dranetor.celib.secure.ArrayHelper;
import com.dranetor.celib.secure.SecretByteArrayOutputStream;
import com.dranetor.celib.secure.SecretString;
import com.dranetor.celib.uri.OcaURI;
import com.dranetor.enterprise.ocaframework.AbstractStubHelper;
import com.dranetor.enterprise.ocaframework.FailoverLogonService;
import com.dranetor.enterprise.ocaframework.IManagedService;
import com.dranetor.enterprise.ocaframework.IManagedServiceHelper;
import com.dranetor.enterprise.ocaframework.OCAFrameworkException;
import com.dranetor.enterprise.ocaframework.ServerSpec;
import com.dranetor.enterprise.ocaframework.ServiceMgrFactory;
import com.dranetor.enterprise.ocaframework.WireOb3Unpacker;
import com.dranetor.enterprise.ocaframework.idl.ImplServ.OSCAFactoryPackage.connection_failure;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.LogonEx3Helper;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.LogonEx3Operations;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.LogonEx4Helper;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.LogonEx4Operations;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.LogonEx5Helper;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.LogonEx5Operations;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.LogonEx6Helper;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.LogonEx6Operations;
import com.dranetor.enterprise.ocaframework.idl.OCA.SeqOctetHolder;
import com.dranetor.enterprise.ocaframework.idl.OCA.message_id;
import com.dranetor.enterprise.ocaframework.idl.OCA.message_type;
import com.dranetor.enterprise.ocaframework.idl.OCA.message_union;
import com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuse;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.exception.SDKLogonException;
import com.dranetor.sdk.framework.internal.TrustedPrincipal;
import com.dranetor.sdk.occa.security.IEnterpriseLogonInformation;
import com.dranetor.sdk.occa.security.IUserInfo;
import com.dranetor.sdk.properties.IProperties;
import com.dranetor.sdk.properties.IProperty;
import com.dranetor.sdk.properties.internal.PropertyIDs;
import com.dranetor.sdk.properties.internal.SDKPropertyBag;
import com.dranetor.thirdparty.org.omg.CORBA.StringHolder;
import com.sap.tracelog.util.Anonymizer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.Map;

import org.ietf.jgss.GSSCredential;
import org.ietf.jgss.GSSManager;

/**
 * Holds the target server name, two lazily built stub proxies and a plugin loader; the proxies are
 * read and written under the instance lock, while the network calls themselves run outside it.
 */
class LogonService implements ILogonService {

    private static final ILogger LOG = LoggerManager
            .getLogger("com.dranetor.sdk.occa.security.internal.LogonService");

    /**
     * Client version sent on the server calls, including every continue step and the NEW-style
     * initial user logon.
     */
    private static final int s_version = 1400;

    /**
     * Client release number sent only on the first UserLogonEx5/Ex4/Ex3 call of doLogon, in place
     * of s_version.
     */
    private static final int s_release = 140205;

    /**
     * Stub used by password, trusted and SSO logons and by getOAuthURIFromCMS; null until
     * ensureServiceStub builds it, and reset by cleanConfidentialChannel from the second channel
     * failure on.
     */
    private Proxy m_proxy;

    /**
     * Stub used only by token logons; it is cleared whenever m_aps is switched during failover so
     * that the next ensureTokenServiceStub call targets the new server.
     */
    private Proxy m_proxyForToken;

    /**
     * Server name used to build every ServerSpec; it is not final because token-logon failover
     * overwrites it with a failover or cluster-member server.
     */
    private String m_aps;

    /**
     * Resolves the client authentication plugin for a server, cluster and auth method, and passes
     * server parameters to it.
     */
    private PlugInLoader m_loader;

    /**
     * Fixed at construction; NEW sends the LogonEx6 session calls and makes stub setup fail unless
     * the server offers LogonEx6.
     */
    private SessionVersion m_sessionVersion;

    private static final int LOGON_INSANITY_LOOP = 2;

    /**
     * The retry limit for problems that shouldn't normally occur.
     */
    private static final int FAILOVER_INSANITY_LOOP = 20;

    /**
     * The type string used to create a managed logon service that is stateless
     * logon using a opaque cms token
     */
    private static final String LOGON_WITH_TOKEN_ID = "1";

    /**
     * Canonical host name of this machine, resolved once when the class is loaded and reported in
     * default logon information; empty if the lookup failed.
     */
    private static final String s_hostname;

    /**
     * Textual IP address of this machine, resolved together with s_hostname and empty on failure.
     */
    private static final String s_ip;

    /**
     * Container for references to logon service stub and its managed service
     * handler.
     */
    static class Proxy {
        /**
         * Handler for the managed connection, used to ask which server actually answered and its
         * cluster.
         */
        private IManagedService m_handler;
        /**
         * Declared as LogonEx3 but may hold a richer stub; callers test isLogonEx4/isLogonEx5
         * before casting with the getStubN methods.
         */
        private LogonEx3Operations m_stub;

        public Proxy(IManagedService handler, LogonEx3Operations stub) {
            m_handler = handler;
            m_stub = stub;
        }

        public IManagedService getHandler() {
            return m_handler;
        }

        public LogonEx3Operations getStub3() {
            return m_stub;
        }
        
        /**
         * Tested by token and user logon before choosing the Ex4 call over the Ex3 call when the
         * Ex5 route is not taken.
         */
        public boolean isLogonEx4() {
            return m_stub instanceof LogonEx4Operations;
        }
        
        /**
         * Unchecked cast; it throws ClassCastException unless isLogonEx4 returned true.
         */
        public LogonEx4Operations getStub4() {
            return (LogonEx4Operations) m_stub;
        }

        public boolean isLogonEx5() {
            return m_stub instanceof LogonEx5Operations;
        }
        
        public LogonEx5Operations getStub5() {
            return (LogonEx5Operations) m_stub;
        }
        
        /**
         * Has no matching test method; callers reach it only when m_sessionVersion is NEW, and in
         * that case the ensure methods have already refused any stub that is not LogonEx6.
         */
        public LogonEx6Operations getStub6() {
            return (LogonEx6Operations) m_stub;
        }
    }

    /**
     * One shared factory for every managed logon service this class requests, so all stubs are
     * narrowed by LogonStubHelper.
     */
    private static final LogonStubHelperFactory s_logonStubHelperFactory = new LogonStubHelperFactory();

    static {
        // Runs once per class load, so the reported host and IP do not follow later network
        // changes.
        String ip, hostName;
        try {

            InetAddress addr = InetAddress.getLocalHost();
            ip = addr.getHostAddress();
            hostName = addr.getCanonicalHostName();
        }

        catch (UnknownHostException e) {
            // Empty strings keep the finals assigned and let logon continue without a known local
            // address.
            ip = "";
            hostName = "";
        }
        s_hostname = hostName;
        s_ip = ip;
    }

    /**
     * Defaults to OLD, the LogonEx5 request style.
     */
    LogonService(String aps) {
        this(aps, false);
    }

    /**
     * The server name is only stored here; no connection is opened until a logon method needs a
     * stub.
     */
    LogonService(String aps, boolean newStyle) {
        if (LOG.isDebugEnabled()) {
            LOG.debug("LogonService(): aps=" + Anonymizer.hexHash(aps));
        }
        m_aps = aps;
        m_loader = new PlugInLoader();
        m_sessionVersion = newStyle ? SessionVersion.NEW : SessionVersion.OLD;
    }

    /**
     * A server name starting with '@' is passed in a different position of the ServerSpec
     * constructor than a plain name; m_aps must be non-empty because its first character is read.
     */
    private ServerSpec makeServerSpec(boolean replaceable) {
        if (m_aps.charAt(0) == '@') {
            return new ServerSpec("", "aps", "", m_aps, null, replaceable, false);
        } else {
            return new ServerSpec(m_aps, "aps", m_aps, replaceable, false);
        }
    }

    @Override
    public ISecuritySession logonWithToken(String token) throws SDKException {
        // Uses the local host and IP captured in the static block as the reported client address.
        return logonWithToken(token, getCurrentLogonIPInfo());
    }

    IEnterpriseLogonInformation getCurrentLogonIPInfo() {

        // The true argument is passed to the constructor; the reported host and IP come from the
        // static values, which are empty if resolution failed.
        IEnterpriseLogonInformation info = new EnterpriseLogonInformation(true);
        info.setReportedHostname(s_hostname);
        info.setReportedIP(s_ip);
        return info;

    }

    /**
     * Builds the logon information URL, shared by the different logon paths.
     */
    private String getLogonInfoURL(IEnterpriseLogonInformation info) {
        // A null info is replaced by default information; any other info must be an
        // EnterpriseLogonInformation, or the cast below throws ClassCastException.
        EnterpriseLogonInformation _info;
        if (info == null) {
            _info = new EnterpriseLogonInformation();
        } else {
            _info = (EnterpriseLogonInformation) info;
        }

        // Only non-SDK information is patched; the getters throw when a value is missing, which is
        // how each gap is found.
        if (!_info.isSDKSet()) {
            try {
                // If neither the reported IP nor the reported host name is present, an empty
                // reported IP is stored so the URL carries at least one; the resolved pair below
                // is treated the same way.
                _info.getReportedIP();
            } catch (SDKException e) {
                try {
                    _info.getReportedHostname();
                } catch (SDKException e1) {
                    _info.setReportedIP("");
                }
            }
            try {
                _info.getResolvedIP();
            } catch (SDKException e) {
                try {
                    _info.getResolvedHostname();
                } catch (SDKException e2) {
                    _info.setResolvedIP("");
                }
            }
        }

        // This URL, encrypted on the secure routes, is the logon-information argument of the
        // server calls.
        return _info.getURL();

    }

    /**
     * @deprecated
     */
    @Override
    @Deprecated
    public ISecuritySession userLogon(String user, String pwd, String auth)
            throws SDKException {
        // Copies the String into a SecretString so the char array passed on is wiped afterwards;
        // the caller's String itself is untouched.
        SecretString secret = new SecretString(pwd.toCharArray());
        try {
            return userLogon(user, secret.get(), auth);
        } finally {
            secret.clear();
        }
    }

    @Override
    public ISecuritySession userLogon(String user, char[] pwd, String auth)
            throws SDKException {
        // The credentials are cleared in the finally block whether the logon returns or throws, so
        // nothing may keep using them afterwards.
        LogonCred creds = new LogonCred(user, pwd);
        try {
            return doUserLogon(creds, auth, getCurrentLogonIPInfo(), false);
        } finally {
            creds.clear();
        }
    }

    @Override
    public GSSCredential acquireSecurityContext(ByteArrayOutputStream inBuffer,
            String ssoAuthMethod, SDKPropertyBag propBag) throws SDKException {
        // Counts confidential-channel failures (error 10522); retries stop after five.
        int cc_retries = 0;
        // A bare "SSO:" method is a first pass that only fetches logon properties into propBag and
        // returns null; any longer method runs the plugin exchange and returns a credential.
        boolean bFirstPass = ssoAuthMethod.equals("SSO:");
        // Only the first pass lets the server spec be replaced, but this flag only matters when
        // the cached proxy is first built.
        boolean replaceable = bFirstPass;
        while (true) { // @retry
            // The loop repeats only after a confidential-channel failure; every other exit returns
            // or throws.
            Proxy proxy = ensureServiceStub(replaceable);

            LongHolder ccId = new LongHolder();
            ObjectHolder key = new ObjectHolder();
            IManagedService handler = proxy.getHandler();
            String apsName = handler.getAPS();
            // This path has no plain-text fallback: without an enabled channel and a LogonEx5 stub
            // it throws SDKException.Unexpected.
            if (ConfidentialChannelService.isEnabled() && proxy.isLogonEx5()) {
                CCItem item = CCMap.locateCCItem(apsName);
                ccId.set(item.getId());
                key.set(item.getKey());
            } else {
                if (LOG.isWarnEnabled()) {
                    LOG.warn("Confidential channdel is not available");
                }
                throw new SDKException.Unexpected();
            }

            ISecurityPlugIn authPlugin = null;
            // if the auth method is just "SSO:", the plugin doesn't need to be
            // loaded
            if (bFirstPass == false) {
                try {
                    // The plugin name is the text after the first colon, e.g. "SSO:abc" gives
                    // "abc"; a method without a colon makes parts[1] throw
                    // ArrayIndexOutOfBoundsException.
                    String[] parts = ssoAuthMethod.split(":");
                    String authMethod = parts[1];
                    authPlugin = this.m_loader.getClientAuthentication(apsName,
                            handler.getSvr().getCluster(), authMethod);
                }

                catch (SDKException.OCAFramework se) {
                    // A communication error while loading the plugin is reported as an unsupported
                    // enterprise version rather than as a network failure.
                    if (se.getCause() instanceof OCAFrameworkException.CommunicationError) {
                        throw new SDKException.UnsupportedEnterpriseVersion(
                                1400, 900);
                    }
                    throw se;
                }
            }

            try {
                byte[] keyArr = (byte[]) key.get();
                // Starts with the caller's buffer; each later round replaces it with the plugin's
                // reply, so data alternates server to plugin to server.
                byte[] toCMSBufferArr = inBuffer.toByteArray();
                int pluginStatus;
                ObjectHolder userCred = new ObjectHolder();

                // prepare logonData
                String logonInfo = this.getLogonInfoURL(this
                        .getCurrentLogonIPInfo());
                // Encrypted once with the channel key and reused for every round of the exchange.
                byte[] logonInfoArr = DHHelper.encryptFromString(
                        logonInfo, keyArr);

                // Each round encrypts the current outgoing buffer and sends it by the continue
                // call that matches m_sessionVersion.
                do {
                    int status;
                    SeqOctetHolder logonPropBytesHolder = new SeqOctetHolder();
                    SeqOctetHolder outBufferBytesHolder = new SeqOctetHolder();
                    byte[] inBufferEncrypted = DHHelper.encryptFromBytes(
                            toCMSBufferArr, keyArr);

                    switch (m_sessionVersion) {
                    case OLD:
                    default:
                        status = proxy.getStub5().ContinueLogonEx5(
                                LogonService.s_version, logonInfoArr,
                                inBufferEncrypted, ssoAuthMethod, ccId.get(),
                                logonPropBytesHolder, outBufferBytesHolder);
                        break;
                    case NEW:
                        status = proxy.getStub6().ContinueSessionLogon(
                                LogonService.s_version, logonInfoArr,
                                inBufferEncrypted, ssoAuthMethod, ccId.get(),
                                logonPropBytesHolder, outBufferBytesHolder);
                        break;
                    }
                    if (LOG.isDebugEnabled()) {
                        LOG.debug("acquireSecurityContext(): status=" + status);
                    }

                    // On the first pass the server's encrypted properties are decrypted and
                    // unpacked into the caller's bag, and the method ends with null.
                    if (bFirstPass) {
                        String logonPropsValue = DHHelper.decryptToString(
                                logonPropBytesHolder.value, (byte[]) key.get());

                        IBagUnpacker unpacker = new WireOb3Unpacker();
                        unpacker.initialize(logonPropsValue);
                        propBag.unpack(unpacker);

                        return null;
                    }

                    // The server's reply is decrypted and handed to the plugin, which writes the
                    // next outgoing buffer and may set the credential in userCred.
                    byte[] fromCMSBufferArr = DHHelper.decryptToBytes(
                            outBufferBytesHolder.value, keyArr);
                    // Tell plugin to finish up
                    ByteArrayOutputStream toCMSBuffer = new ByteArrayOutputStream();
                    // A plugin status of 1 means another round is needed; any other value ends the
                    // loop and returns whatever userCred holds.
                    pluginStatus = authPlugin.acceptLogin(fromCMSBufferArr,
                            toCMSBuffer, userCred);
                    toCMSBufferArr = toCMSBuffer.toByteArray();

                } while (pluginStatus == 1);

                // Null if the plugin never set a credential.
                return (GSSCredential) userCred.get();

            }

            catch (oca_abuse e) {
                if (LOG.isWarnEnabled()) {
                    LOG.warn(
                            "acquireSecurityContext(): call to ContinueLogonEx5 failed",
                            e);
                }

                // Error 10522 with fewer than five earlier failures cleans up the channel and lets
                // the outer loop rebuild the stub and key; e.g. the first failure makes cc_retries
                // 1 and only drops the CCMap entry.
                if (e.errCode == 10522 && cc_retries++ < 5) {
                    this.cleanConfidentialChannel(cc_retries, apsName,
                            replaceable);
                    if (cc_retries > 5) {
                        if (LOG.isErrorEnabled()) {
                            LOG.error("acquireSecurityContext(): This should never happen!");
                        }

                        return null;
                    }

                } else {
                    // Any other server error, or a sixth 10522, is mapped to an SDKException.
                    throw SDKException.map(e);
                }
            }
        }
    }

    @Override
    public ISecuritySession logonWithToken(String token,
            IEnterpriseLogonInformation info) throws SDKException {
        // Default token logon allows five failover retries, may try cluster members and may
        // replace the server.
        return this.logonWithTokenHelper(token, "", info, 5, true, false, true);
    }

    ISecuritySession sharedSessionLogon(String token, String uri)
            throws SDKException {
        // The URI supplies the session ID that is appended to the token and the tenant ID used to
        // look up the stub.
        return this.logonWithTokenHelper(token, uri, getCurrentLogonIPInfo(),
                5, true, true, true);
    }

    private ISecuritySession logonWithTokenHelper(String token, String uri,
            IEnterpriseLogonInformation info, int numRetries,
            boolean tryCluster, boolean isSharedSession,
            boolean canReplaceServer) throws SDKException {
        // Recursive failover calls pass a smaller numRetries; tryCluster=false stops a cluster
        // member from searching the cluster again, and canReplaceServer=false pins the request to
        // a CMS named by the server.
        if (LOG.isDebugEnabled()) {
            LOG.debug("logonWithTokenHelper(): token=" + Anonymizer.hexHash(token)
                    + ",aps=" + Anonymizer.hexHash(m_aps));
        }

        // Counts confidential-channel failures within this call only; a recursive call starts
        // again from zero.
        int cc_retries = 0;
        boolean isLogonEx5 = false;
        while (true) // @retry
        {
            // The server is checked before a stub is used so that a missing server fails fast with
            // a mapped exception.
            ServerSpec svrSpec = this.makeServerSpec(canReplaceServer);
            try {
                ServiceMgrFactory.getServiceMgr().checkServerExists(svrSpec,
                        uri);
            } catch (OCAFrameworkException e) {

                if (LOG.isInfoEnabled()) {
                    LOG.info("checkServerExists(): failed to obtain logon service for "
                            + Anonymizer.hexHash(m_aps), e);
                }
                throw SDKException.map(e);
            }

            // Returns the cached token proxy if one exists, so canReplaceServer and uri only take
            // effect when it is first built.
            Proxy proxy = ensureTokenServiceStub(uri, canReplaceServer);
            isLogonEx5 = proxy.isLogonEx5();
            LongHolder ccId = new LongHolder();
            ObjectHolder key = new ObjectHolder();
            IManagedService handler = proxy.getHandler();
            String apsName = handler.getAPS();
            String clusterName = handler.getSvr().getCluster();
            // An older-server flag from info is passed to CCMap to pick the channel item; without
            // the channel, key stays empty and createSession receives a null key.
            if (ConfidentialChannelService.isEnabled() && isLogonEx5) {
                CCItem item = CCMap.locateCCItem(apsName, info.isServerOlder());
                ccId.set(item.getId());
                key.set(item.getKey());
            }
            // The leading CMS part of the token is stripped; the server name is supplied by the
            // stub rather than by the token.
            String actualToken = TokenReader.extractTokenWithoutLeadingCMS(token);
            String linfo = this.getLogonInfoURL(info);
            byte[] linfoBytes = null;
            if (ConfidentialChannelService.isEnabled() && isLogonEx5) {
                linfoBytes = DHHelper.encryptFromString(linfo,
                        (byte[]) key.get());
            }
            try {
                int status;
                StringHolder logonPropsHolder = new StringHolder();
                SeqOctetHolder logonPropsBytesHolder = new SeqOctetHolder();
                if (ConfidentialChannelService.isEnabled() && isLogonEx5) {
                    if (isSharedSession) {
                        // Shared-session tokens on the secure route carry "SHARED" and the session
                        // ID from the URI, e.g. token "t" and session "42" become "tSHARED42".
                        actualToken = actualToken + "SHARED"
                                + OcaURI.getString(uri, PropertyIDs.SESSIONID);
                    }
                    byte[] encryptedActualToken = DHHelper.encryptFromString(
                            actualToken, (byte[]) key.get());

                    switch (m_sessionVersion) {
                    case OLD:
                    default:
                        status = proxy.getStub5().LogonWithTokenEx5(
                                LogonService.s_version, linfoBytes,
                                encryptedActualToken, ccId.get(),
                                logonPropsBytesHolder);
                        break;
                    case NEW: {
                        status = proxy.getStub6().SessionLogonWithToken(
                                LogonService.s_version, linfoBytes,
                                encryptedActualToken, ccId.get(),
                                logonPropsBytesHolder);
                        break;
                    }
                    }

                } else {
                    // append postfix to differentiate sharedToken from regular
                    // failover token.
                    if (isSharedSession) {
                        // On the plain route a shared token only gains the "FAILVR" suffix and no
                        // session ID.
                        actualToken = actualToken + "FAILVR";
                    }
                    // Ex4 also sends the logon-information URL; Ex3 sends only the version and the
                    // token.
                    if (proxy.isLogonEx4()) {
                        status = proxy.getStub4().LogonWithTokenEx4(
                                LogonService.s_version, linfo, actualToken,
                                logonPropsHolder);
                    } else {
                        status = proxy.getStub3().LogonWithTokenEx3(
                                LogonService.s_version, actualToken,
                                logonPropsHolder);
                    }
                }
                if (LOG.isDebugEnabled()) {
                    LOG.debug("logonWithTokenHelper(): status=" + status);
                }

                String logonPropsValue;
                // Properties come back encrypted on the secure route and as a plain string
                // otherwise; the same test as the request selects which holder to read.
                if (ConfidentialChannelService.isEnabled() && proxy.isLogonEx5()) {
                    logonPropsValue = DHHelper
                            .decryptToString(logonPropsBytesHolder.value,
                                    (byte[]) key.get());
                } else {
                    logonPropsValue = logonPropsHolder.value;
                }
                // The session is bound to the server that answered, which can differ from m_aps
                // when the spec was replaceable.
                return this.createSession(apsName, clusterName,
                        logonPropsValue, (byte[]) key.get());
            }

            catch (oca_abuse e) {
                // With no retries left, every server error is logged and thrown.
                if (numRetries > 0) {
                    if (LOG.isWarnEnabled()) {
                        LOG.warn("logonWithTokenHelper(): failed to logon, token="
                                + Anonymizer.hexHash(token), e);
                    }

                    // As in the other logon paths, at most five 10522 failures are cleaned up; the
                    // server spec is always treated as replaceable here.
                    if (e.errCode == 10522 && cc_retries++ < 5) {
                        this.cleanConfidentialChannel(cc_retries, apsName, true);
                        // The retry needs the secure route again; otherwise the method returns
                        // null.
                        if (ConfidentialChannelService.isEnabled() && isLogonEx5
                                && cc_retries <= 5) {
                            continue;
                        }
                        if (LOG.isErrorEnabled()) {
                            LOG.error("logonWithTokenHelper: This should never happen!");
                        }
                        // Reached when the channel is not in use on this stub, so a fresh channel
                        // would not help.
                        return null;
                    }

                    // The CMS requires the request to be forwarded to another
                    // CMS.
                    if (e.errCode == 10521) {
                        if (LOG.isWarnEnabled()) {
                            LOG.warn("logonWithTokenHelper(): ERR_RETRY_FAILOVER_LOGON", e);
                        }
                        // The failover server named by the error takes over m_aps and the cached
                        // token proxy is dropped, so the recursive call connects there with one
                        // fewer retry.
                        String failoverCMS = FailoverLogonService
                                .getFailedOverCMS(e);
                        if (failoverCMS != null && !failoverCMS.equals("")) {
                            // The change to m_aps outlives this call, so later logons on this
                            // instance also go to the failover server.
                            m_aps = failoverCMS;
                            if (LOG.isWarnEnabled()) {
                                StringBuilder sb = new StringBuilder(
                                        "logonWithTokenHelper(): CMS replied to use failover CMS "
                                                + failoverCMS);
                                sb.append(". Construct ServerSpec with replaceable 'false' to force use of required CMS.");
                                LOG.warn(sb.toString());
                            }
                            // make sure the new aps gets used
                            synchronized (this) {
                                // Without this, ensureTokenServiceStub would keep returning the
                                // stub for the old server.
                                m_proxyForToken = null;
                            }
                            // call logonWithTokenHelper with the new aps info
                            numRetries--;
                            // canReplaceServer=false makes the server spec non-replaceable, so the
                            // required CMS is used instead of a substitute.
                            return this.logonWithTokenHelper(token, uri, info,
                                    numRetries, true, isSharedSession, false);

                        } else if (tryCluster) {
                            // try the active members of the cluster, without
                            // letting them look further into the cluster
                            ServerSpec spec = new ServerSpec("", "",
                                    this.m_aps);

                            // Looks up the active cluster members of the current m_aps and tries
                            // each in turn with cluster search disabled.
                            String[] servers = ServiceMgrFactory.getServiceMgr()
                                    .getActiveClusterMembers(spec);
                            if (servers != null && servers.length > 0) {
                                for (String server : servers) {
                                    // m_aps is left pointing at the last member tried, whether or
                                    // not its logon worked.
                                    m_aps = server;
                                    synchronized (this) {
                                        m_proxyForToken = null;
                                    }
                                    // Each member attempt costs one retry; once a nested call has
                                    // no retries left it throws, which ends the loop.
                                    numRetries--;
                                    ISecuritySession result = this
                                            .logonWithTokenHelper(token, uri,
                                                    info, numRetries, false,
                                                    isSharedSession, true);
                                    // A nested call returns null when its own 10521 gets no
                                    // failover server, so the loop moves to the next member.
                                    if (result != null) {
                                        return result;
                                    }
                                }
                            }
                        } else {
                            // A cluster member that gets 10521 without a failover server gives up
                            // with null instead of searching further.
                            return null;
                        }
                    }
                } else {
                    if (LOG.isWarnEnabled()) {
                        LOG.warn("logonWithTokenHelper(): Failed to reconnect CMS, no more retries", e);
                    }
                }

                // Reached for other error codes, when there are no retries left, or when no
                // cluster member succeeded.
                throw SDKException.map(e);
            }
        }
    }

    /**
     * @deprecated
     */
    @Override
    @Deprecated
    public ISecuritySession userLogon(String user, String pwd, String auth,
            IEnterpriseLogonInformation info) throws SDKException {
        // Same conversion as the three-argument overload; the caller's String is not wiped.
        SecretString secret = new SecretString(pwd.toCharArray());
        try {
            return userLogon(user, secret.get(), auth, info);
        } finally {
            secret.clear();
        }
    }

    @Override
    public ISecuritySession userLogon(String user, char[] pwd, String auth,
            IEnterpriseLogonInformation info) throws SDKException {
        // Cleared in the finally block, after the session has been created or the logon has
        // failed.
        LogonCred creds = new LogonCred(user, pwd);
        try {
            return doUserLogon(creds, auth, info, false);
        } finally {
            creds.clear();
        }
    }

    /**
     * @deprecated
     */
    @Override
    @Deprecated
    public ISecuritySession userLogonToSpecificCMS(String user, String pwd,
            String auth, IEnterpriseLogonInformation info) throws SDKException {
        // The String password is copied into a wipeable buffer before delegating.
        SecretString secret = new SecretString(pwd.toCharArray());
        try {
            return userLogonToSpecificCMS(user, secret.get(), auth, info);
        } finally {
            secret.clear();
        }
    }

    @Override
    public ISecuritySession userLogonToSpecificCMS(String user, char[] pwd,
            String auth, IEnterpriseLogonInformation info) throws SDKException {
        LogonCred creds = new LogonCred(user, pwd);
        try {
            // The final false makes the server spec non-replaceable, but only if this call is the
            // one that builds the cached stub.
            return doUserLogon(creds, auth, info, false, false);
        } finally {
            creds.clear();
        }
    }

    @Override
    @Deprecated
    public ISecuritySession trustedLogon(String user, String password,
            IEnterpriseLogonInformation info) throws SDKException {
        // Delegates to the char[] overload and wipes the copied characters afterwards.
        SecretString secret = new SecretString(password.toCharArray());
        try {
            return trustedLogon(user, secret.get(), info);
        } finally {
            secret.clear();
        }
    }

    @Override
    public ISecuritySession trustedLogon(String user, char[] password,
            IEnterpriseLogonInformation info) throws SDKException {
        IEnterpriseLogonInformation realInfo = info;
        // A null info is replaced by the local host information, because the trusted path reads
        // info directly.
        if (realInfo == null) {
            realInfo = getCurrentLogonIPInfo();
        }

        LogonCred creds = new LogonCred(user, password);
        try {
            // No auth method is passed because the trusted path loads no plugin.
            return this.doUserLogon(creds, null, realInfo, true);
        } finally {
            creds.clear();
        }
    }

    @Override
    public ISecuritySession userLogon(GSSCredential userCreds,
            GSSManager manager, String auth) throws SDKException {
        // The GSS credential and manager go to the plugin's GSS startLogin; doLogon sends DB
        // credentials only for password logons.
        return doUserLogon(new LogonCred(userCreds, manager), auth,
                getCurrentLogonIPInfo(), false);
    }

    @Override
    public ISecuritySession userLogon(GSSCredential userCreds,
            GSSManager manager, String auth, IEnterpriseLogonInformation LogonInfo)
            throws SDKException {
        // Unlike the no-info overload, the given logon information is used as is.
        return doUserLogon(new LogonCred(userCreds, manager), auth, LogonInfo,
                false);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("(LogonService:aps=").append(m_aps);
        Proxy proxy, proxyForToken;
        // Both references are copied under the lock so the text stays consistent while another
        // thread replaces the proxies.
        synchronized (this) {
            proxy = this.m_proxy;
            proxyForToken = this.m_proxyForToken;
        }
        if (proxy != null) {
            sb.append(", realAPS=").append(proxy.getHandler().getAPS());
        }
        if (proxyForToken != null) {
            sb.append(", realAPSForToken=").append(
                    proxyForToken.getHandler().getAPS());
        }
        sb.append(")");
        return sb.toString();
    }

    private Proxy ensureTokenServiceStub(String uri, boolean canReplaceServer)
            throws SDKException {
        Proxy proxyForToken;
        synchronized (this) {

            // The fast path returns the cached proxy; the expensive lookup below runs outside the
            // lock.
            if( this.m_proxyForToken != null ) {
                return this.m_proxyForToken;
            } 
        }

        // only need the proxyForToken if not found above
        IManagedService handler;
        Object o;

        // Two threads may both build a handler here; only the first to reach the final locked
        // block stores its proxy.
        try {
            ServerSpec svrSpec = this.makeServerSpec(canReplaceServer);
            if (LOG.isDebugEnabled()) {
                LOG.debug("ensureTokenServiceStub(): using ServerSpec="
                        + Anonymizer.hexHash(svrSpec.toString()));
            }

            // Only the tenant ID is kept from the URI; it is rebuilt against m_aps, and with no
            // tenant an empty URI is passed.
            String tenantId = (StringUtil.isNullOrBlank(uri)) ? "" : OcaURI
                    .getString(uri, PropertyIDs.SI_TENANT_ID);

            if (StringUtil.isNullOrBlank(tenantId)) {
                uri = "";

            } else {
                uri = new OcaURI(m_aps, PropertyIDs.SI_TENANT_ID, tenantId)
                        .toString();
            }

            // LOGON_WITH_TOKEN_ID is passed as the service id here, while user logon asks for
            // "NO_ID".
            handler = ServiceMgrFactory.getServiceMgr().getManagedService(
                    LOGON_WITH_TOKEN_ID, "Logon", svrSpec, uri, "",
                    s_logonStubHelperFactory);

            if (LOG.isDebugEnabled()) {
                LOG.debug("ensureTokenServiceStub(): got APS="
                        + Anonymizer.hexHash(handler.getAPS()));
            }
            // The richest interface the narrowed stub implements decides which wrapper is built,
            // from LogonEx6 down to the plain LogonEx3 wrapper.
            if (((IManagedServiceHelper) handler).getStub() instanceof LogonEx6Operations) {
                o = new _LogonEx6Proxy(handler);
            } else if (((IManagedServiceHelper) handler).getStub() instanceof LogonEx5Operations) {
                o = new _LogonEx5Proxy(handler);
            } else if (((IManagedServiceHelper) handler).getStub() instanceof LogonEx4Operations) {
                o = new _LogonEx4Proxy(handler);
            } else {
                o = new LogonProxy(handler);
            }

            // Throwing here, before the locked block, keeps a stub that cannot serve NEW sessions
            // out of the cache.
            if (m_sessionVersion == SessionVersion.NEW
                    && !(((IManagedServiceHelper) handler).getStub() instanceof LogonEx6Operations)) {
                throw new SDKException.OperationNotAvailableInThisEnterpriseVersion();
            }
        } catch (OCAFrameworkException e) {
            if (LOG.isInfoEnabled()) {
                LOG.info("ensureTokenServiceStub(): failed to obtain logon service for "
                        + Anonymizer.hexHash(this.m_aps), e);
            }
            throw SDKException.map(e);
        }

        // If another thread stored a proxy first, that one is returned and the handler built here
        // is not cached.
        synchronized (this) {
            if (m_proxyForToken == null) {
                m_proxyForToken = new Proxy(handler, (LogonEx3Operations) o);
            }

            proxyForToken = m_proxyForToken;
        }
        return proxyForToken;
    }

    private Proxy ensureServiceStub(boolean replaceable) throws SDKException {
        Proxy proxy;
        synchronized (this) {
            // Same locking as ensureTokenServiceStub: lock-free lookup on a miss and
            // first-writer-wins on store.
            if (m_proxy != null) {
                return m_proxy;
            }
        }

        ServerSpec svrSpec = this.makeServerSpec(replaceable);
        IManagedService handler;
        Object o;

        try {
            // The "NO_ID" id matches the one cleanConfidentialChannel passes when removing this
            // service.
            handler = ServiceMgrFactory.getServiceMgr().getManagedService(
                    "NO_ID", "Logon", svrSpec, "", "",
                    s_logonStubHelperFactory);

            if (LOG.isDebugEnabled()) {
                LOG.debug("ensureServiceStub(): got APS="
                        + Anonymizer.hexHash(handler.getAPS()));
            }

            // The wrapper type follows the same Ex6, Ex5, Ex4, Ex3 order as the token stub.
            if (((IManagedServiceHelper) handler).getStub() instanceof LogonEx6Operations) {
                o = new _LogonEx6Proxy(handler);
            } else if (((IManagedServiceHelper) handler).getStub() instanceof LogonEx5Operations) {
                o = new _LogonEx5Proxy(handler);
            } else if (((IManagedServiceHelper) handler).getStub() instanceof LogonEx4Operations) {
                o = new _LogonEx4Proxy(handler);
            } else {
                o = new LogonProxy(handler);
            }

            // The catch below takes every Exception, so this OperationNotAvailable reaches callers
            // wrapped in SDKLogonException.
            if (m_sessionVersion == SessionVersion.NEW
                    && !(((IManagedServiceHelper) handler).getStub() instanceof LogonEx6Operations)) {
                throw new SDKException.OperationNotAvailableInThisEnterpriseVersion();
            }
        } catch (Exception ex) {
            if (LOG.isInfoEnabled()) {
                LOG.info("ensureServiceStub(): failed to obtain logon service for "
                        + Anonymizer.hexHash(this.m_aps), ex);
            }
            // Framework errors are mapped first, and a connection failure whose reason ends in
            // "(FWB 00024)" becomes CMSDatabaseUnavailable instead.
            if (ex instanceof OCAFrameworkException) {
            	
                OCAFrameworkException ocaException = (OCAFrameworkException) ex;
                if (ex.getCause() instanceof connection_failure) {
                    connection_failure cause = (connection_failure) ocaException
                            .getCause();
                    // if failover DB is not available, this is
                    // specific to the CMS repository that is down.
                    // i.e. trigger failover CMS
                    if (cause.reason.endsWith("(FWB 00024)")) {
                        // The existing comment above describes this case as one that should lead
                        // to a failover CMS.
                        throw new SDKException.CMSDatabaseUnavailable(
                                ocaException);
                    }
                }
               Exception mappedException = SDKException.map(ocaException);           
               // Other framework errors are mapped and wrapped with the server name so the caller
               // can tell which server failed.
               throw new SDKLogonException(
                        this.m_aps, mappedException);           	
            }
            // Non-framework failures are wrapped unmapped.
            throw new SDKLogonException(
                    this.m_aps, ex);
        }

        // Stores the proxy only if no other thread did so meanwhile, then returns the stored one.
        synchronized (this) {
            if (m_proxy == null) {
                m_proxy = new Proxy(handler, (LogonEx3Operations) o);
            }

            proxy = m_proxy;
        }

        return proxy;
    }

    private void checkVersionCompatibility(ISecuritySession session,
            IEnterpriseLogonInformation info) throws SDKException {

        // Stays null when info is null or has no client type, which selects the stricter check
        // below.
        String clientType = null;
        try {
            // EnterpriseLogonInformation has a non-throwing getter; other implementations may
            // throw PropertyNotFound, which is caught below.
            if (info != null) {
                if (info instanceof EnterpriseLogonInformation) {
                    clientType = ((EnterpriseLogonInformation) info)
                            .getClientTypeNoEx();
                } else {
                    clientType = info.getClientType();
                }
            }
        }
        catch (SDKException.PropertyNotFound e) {
            // leave clientType null
        }

        // Three fixed client type strings get the looser rule, which only requires an APS version
        // of at least 1150.
        if (clientType != null
                && (clientType.equals("Ad_A43qjGgtJjwVO8H2lXKk")
                        || clientType.equals("AXe2sSavO5ZDnwhaEqLTmTA") || clientType
                        .equals("AR2lLhFBtFJNvRY8gIoPmGM"))) {

            // E.g. one of these clients against an APS version of 1100 throws, and 1150 or higher
            // passes.
            if (session.getAPSVersion() < 1150) {
                throw new SDKException.UnsupportedEnterpriseVersion(
                        session.getSDKVersion(), session.getAPSVersion());
            }

        } else {
            // All other clients need the APS version from getAPSVersion(true) to be at least the
            // SDK version.
            if (session.getAPSVersion(true) < session.getSDKVersion()) {
                throw new SDKException.UnsupportedEnterpriseVersion(
                        session.getSDKVersion(), session.getAPSVersion());
            }
        }
        return;
    }

    private ISecuritySession createSession(String server, String cluster,
            String props, byte[] sessionKey) throws SDKException {
        if (LOG.isDebugEnabled()) {
            LOG.debug("createSession(): enter");
        }

        ISecuritySession session;
        // Unpacks the server's property string into a bag; the session ID, user ID, tenant ID,
        // failover token and session kind all come from it.
        IBagUnpacker unpacker = new WireOb3Unpacker();
        unpacker.initialize(props);

        SDKPropertyBag pbh = new SDKPropertyBag();
        pbh.unpack(unpacker);

        // The session ID and tenant ID become the session URI, and the failover token prefixed
        // with the server becomes the session token.
        String userHandle = pbh.getString(PropertyIDs.SESSIONID);
        String userID = pbh.getString(PropertyIDs.USERID);
        String tenantID = pbh.getString(PropertyIDs.SI_TENANT_ID);

        // E.g. server "cms1" with failover token "abc" gives the token "cms1@abc".
        String token = server + '@'
                + pbh.getString(PropertyIDs.SI_FAILOVER_TOKEN);

        // Holds exactly two entries, keyed by the session and tenant property IDs.
        Map<Integer, String> uriProps = new HashMap<Integer, String>(2);
        uriProps.put(PropertyIDs.SESSIONID, userHandle);
        uriProps.put(PropertyIDs.SI_TENANT_ID, tenantID);
        OcaURI userURI = new OcaURI(server, uriProps);

        String userURIString = userURI.toString();

        if (LOG.isDebugEnabled()) {
            LOG.debug("createSession(): userID="
                    + Anonymizer.hexHash(userID) + ",userHandler="
                    + Anonymizer.hexHash(userHandle) + ",token="
                    + Anonymizer.hexHash(token) + ",tenantID="
                    + Anonymizer.hexHash(tenantID) + ",uri="
                    + Anonymizer.hexHash(userURIString));
        }

        // Server logon sessions do not receive the channel key; only ordinary security sessions
        // store it through setSessionKey.
        if (pbh.getBoolean(PropertyIDs.SI_SERVER_LOGON_SESSION)) {
            session = SecurityFactory.getFactory().makeServerLogonSession(
                    server, userURIString, // id
                    token, cluster, pbh);
        } else {
            session = SecurityFactory.getFactory().makeSecuritySession(server,
                    userURIString,
                    // id
                    token, cluster, pbh);
            ((SecuritySession) session).setSessionKey(sessionKey);
        }
        LOG.assertNotNull(session, "session is null.");
        // NEW sessions are registered by their URI string so that later checks can recognise them.
        if (m_sessionVersion == SessionVersion.NEW) {
            SessionCheck.setNewSessionStyle(userURIString);
        }

        if (LOG.isDebugEnabled()) {
            LOG.debug("createSession(): exit");
        }

        return session;
    }

    /*
     * Return false if the propBag doesn't have the SI_UPDATE_DB_CREDENTIAL
     * property or it does and it's not set to true.
     */
    private boolean checkNeedsPropagateCredentials(IProperties props) {
        IProperty prop;

        boolean needPropagate;

        try {
            // Reads SI_UPDATE_DB_CREDENTIAL from the parameters the server sent in GetParamsEx3.
            prop = props.getProperty(PropertyIDs.SI_UPDATE_DB_CREDENTIAL);

            // A missing property means no propagation.
            if (prop == null) {
                needPropagate = false;
            } else {
                // A value of another type throws ClassCastException, which is caught below and
                // also means no propagation.
                needPropagate = ((Boolean) prop.getValue()).booleanValue();
            }

            return needPropagate;
        }

        catch (ClassCastException e) {
            if (LOG.isWarnEnabled()) {
                LOG.warn(
                        "Could not cast the value of SI_UPDATE_DB_CREDENTIAL to a Boolean.",
                        e);
            }
            // The warning is logged and the logon goes on without copying credentials.
            return false;
        }

    }

    private void cleanConfidentialChannel(int retry, String apsName,
            boolean isServerReplaceable) {
        // Cleanup grows with the failure count: the first failure only drops the CCMap entry, the
        // second also drops the stub and its managed service, and the third and later also remove
        // the channel service.
        boolean isDebugEnabled = LOG.isDebugEnabled();

        // From the second failure, the cached user-logon stub is dropped so ensureServiceStub
        // builds a new one.
        if (retry > 1) {
            synchronized (this) {
                // Only m_proxy is cleared; m_proxyForToken is left as it is.
                m_proxy = null;
            }

            LOG.error("cleanConfidentialChannel(): "
                    + "multiple failures on confidential channel " + retry
                    + "/" + 5
                    + ", cleaning up the connection.");

            try {
                if (isDebugEnabled) {
                    LOG.debug("cleanConfidentialChannel(): removing stateless logon service");
                }
                // Rebuilds the same ServerSpec the stub was requested with so the matching managed
                // service is removed.
                ServerSpec svrSpec = this
                        .makeServerSpec(isServerReplaceable);
                ServiceMgrFactory.getServiceMgr().removeManagedService(
                        "NO_ID", "Logon", svrSpec, "");
            } catch (OCAFrameworkException ex) {
                LOG.warn(
                        "cleanConfidentialChannel(): cannot remove logon service",
                        ex);
            }

            // E.g. with retry 3, 4 or 5 the channel service for this server is removed too.
            if (retry > 2) {
                try {
                    if (isDebugEnabled) {
                        LOG.debug("cleanConfidentialChannel(): removing stateless confidential channel service");
                    }
                    ConfidentialChannelService.removeService(apsName);
                } catch (OCAFrameworkException ex) {
                    LOG.warn(
                            "cleanConfidentialChannel(): cannot remove confidential channel service",
                            ex);
                }
            }
        }

        if (isDebugEnabled) {
            LOG.debug("cleanConfidentialChannel(): removing confidential channel for "
                    + Anonymizer.hexHash(apsName));
        }

        // Removing the entry makes the next locateCCItem for this server create a new channel id
        // and key.
        synchronized (CCMap.getInstance()) {
            CCMap.remove(apsName);
        }
    }

    private ISecuritySession doUserLogon(LogonCred logonCred, String auth,
            IEnterpriseLogonInformation info, boolean trustedLogon)
            throws SDKException {
        // The server spec is replaceable by default; only userLogonToSpecificCMS passes false.
        return this.doUserLogon(logonCred, auth, info, trustedLogon, true);
    }

    private ISecuritySession doUserLogon(LogonCred logonCred, String auth,
            IEnterpriseLogonInformation info, boolean trustedLogon,
            boolean isServerReplaceable) throws SDKException {
        // Read once so the retry loops below do not query the logger each time.
        boolean isDebugEnabled = LOG.isDebugEnabled();
        if (isDebugEnabled) {
            LOG.debug("doUserLogon(): logonCred=" + Anonymizer.hexHash(logonCred)
                    + ",auth=" + auth);
        }
        int failoverRetries;
        int transientRetries;
        // Shared by all outer passes, so at most five confidential-channel cleanups happen per
        // call.
        int cc_retries = 0;
        boolean isLogonEx5 = false;
        // The outer loop rebuilds the stub, channel item and plugin after a channel cleanup; the
        // inner loop retries on the same stub.
        while (true) { // @retry
            Proxy proxy;

            try {
                // Framework failures while getting the stub are logged with a hint about the CMS
                // and its SDK version, then rethrown unchanged.
                proxy = this.ensureServiceStub(isServerReplaceable);
                isLogonEx5 = proxy.isLogonEx5();
            } catch (SDKException.OCAFramework e) {

                if (LOG.isErrorEnabled()) {
                    LOG.error(e.getDetailMessage());
                    LOG.error("Is the CMS alive? Ensure the CMS supports SDK version 1400");
                }

                throw (e);
            }

            IManagedService handler = proxy.getHandler();
            String apsName = handler.getAPS();
            if (isDebugEnabled) {
                LOG.debug("doUserLogon(): aps=" + Anonymizer.hexHash(apsName));
            }
            LongHolder ccId = new LongHolder();
            ObjectHolder key = new ObjectHolder();
            // The info argument is dereferenced here, so this route needs a non-null info.
            if (ConfidentialChannelService.isEnabled() && isLogonEx5) {
                CCItem item = CCMap.locateCCItem(apsName, info.isServerOlder());
                ccId.set(item.getId());
                key.set(item.getKey());
            }

            ISecurityPlugIn plugin = null;
            // Trusted logon needs no plugin, so plugin stays null on that route.
            if (trustedLogon == false) {
                try {
                    plugin = m_loader.getClientAuthentication(apsName,
                            handler.getSvr().getCluster(), auth);
                }

                catch (SDKException.OCAFramework se) {
                    // As in acquireSecurityContext, a communication error while loading the plugin
                    // is reported as an unsupported enterprise version.
                    if (se.getCause() instanceof OCAFrameworkException.CommunicationError) {
                        throw new SDKException.UnsupportedEnterpriseVersion(
                                1400, 900);
                    }
                    throw se;
                }
                LOG.assertNotNull(plugin, "plugin is null.");
            }

            ISecuritySession session = null;
            // Both counters restart on every outer pass.
            failoverRetries = 0;
            transientRetries = 0;

            // Exits by returning a session, throwing, or breaking out after a channel cleanup; a
            // transient or failover retry loops with session still null.
            while (true) // @retry6
            {
                try {
                    // Both calls get the channel id and key, which are 0 and null when the channel
                    // is not used.
                    if (trustedLogon) {
                        session = this.doTrustedLogon(proxy, logonCred, info,
                                ccId.get(), (byte[]) key.get());
                    } else {
                        session = this.doLogon(proxy, auth, plugin, logonCred,
                                info, ccId.get(), (byte[]) key.get());
                    }

                    if (isDebugEnabled) {
                        LOG.debug("doUserLogon(): exit");
                    }
                    return session;
                }

                catch (oca_abuse e) {
                    if (LOG.isWarnEnabled()) {
                        LOG.warn("doUserLogon(): failed to logon, logonCred="
                                + Anonymizer.hexHash(logonCred) + ",auth=" + auth
                                + ",aps="
                                + Anonymizer.hexHash(apsName), SDKException
                                .map(e));
                    }
                    // After two failover retries any server error is thrown.
                    if (failoverRetries >= 2) {
                        throw SDKException.map(e);
                    }

                    // check message to see if it's failover exception;
                    // if yes, retry with the new one.
                    if (e.errCode == 10499) {
                        // A failover is recognised only when the first message is an id message
                        // with id 42006; any other shape is thrown.
                        message_union[] msgs = e.messages;
                        if (msgs.length > 0) {
                            message_union msg = msgs[0];
                            if (msg.discriminator().equals(message_type.mt_id)) {
                                message_id msg_id = msg.msgId();
                                if (msg_id.msgId == 42006) {
                                    // The failover counter grows, the transient counter restarts,
                                    // and the inner loop tries again on the same proxy.
                                    failoverRetries++;
                                    transientRetries = 0;
                                } else {
                                    throw SDKException.map(e);
                                }
                            } else {
                                throw SDKException.map(e);
                            }
                        } else {
                            throw SDKException.map(e);
                        }
                    } else if (e.errCode == 10523) {
                        throw SDKException.map(e);
                    } else if (e.errCode == 10522
                            && cc_retries++ < 5) {
                        // cc_retries is already incremented, so cleanup gets 1 to 5 and the outer
                        // loop decides whether to rebuild.
                        this.cleanConfidentialChannel(cc_retries, apsName,
                                isServerReplaceable);
                        // Leaves the inner loop so the test below can decide whether the outer
                        // loop rebuilds the stub and channel.
                        break; // decide below whether to retry @retry
                    } else {
                        throw SDKException.map(e);
                    }
                }

                catch (IManagedService.ManagedServiceRetryException e) {
                    if (LOG.isWarnEnabled()) {
                        LOG.warn("doUserLogon(): failed to logon, logonCred="
                                + Anonymizer.hexHash(logonCred) + ",auth=" + auth
                                + ",aps="
                                + Anonymizer.hexHash(apsName), e);
                    }
                    // Transient retries are allowed twenty times in a row; the twenty-first throws
                    // CORBASystem, e.g. when transientRetries reaches 20 before increment.
                    if (transientRetries++ >= LogonService.FAILOVER_INSANITY_LOOP) {
                        throw new SDKException.CORBASystem(e);
                    }
                }

                catch (SDKException e) {
                    if (LOG.isWarnEnabled()) {
                        LOG.warn("doUserLogon(): failed to logon, logonCred="
                                + Anonymizer.hexHash(logonCred) + ",auth=" + auth
                                + ",aps="
                                + Anonymizer.hexHash(apsName), e);
                    }
                    throw e;
                }

                // Only a path that set a session reaches this break; the others fall through and
                // repeat the inner loop.
                if (session != null) {
                    break; // @:break @retry6
                }
            } // retry6

            // A retry with a rebuilt stub only helps when the channel is in use on an Ex5 stub.
            if (ConfidentialChannelService.isEnabled() && isLogonEx5
                    && cc_retries <= 5) {
                continue; // try again @retry
            }
            if (LOG.isErrorEnabled()) {
                LOG.error("doUserLogon(): this should never happen");
            }
            // Returns null only when a channel failure occurred on a stub that does not use the
            // channel.
            return null;
        } // @retry
    }

    private ISecuritySession doLogon(Proxy proxy, String auth,
            ISecurityPlugIn plugin, LogonCred logonCred,
            IEnterpriseLogonInformation info, long ccId, byte[] key)
            throws oca_abuse, SDKException {

        // The base Ex3 stub is used for parameter fetching and for the Ex3 fallback calls.
        LogonEx3Operations stub = proxy.getStub3();
        String apsName = proxy.getHandler().getAPS();

        // initialize plugin
        StringHolder paramsHolder = new StringHolder();
        // Every stub version starts the logon by fetching server parameters for the chosen auth
        // method.
        stub.GetParamsEx3(LogonService.s_version, // I:clientVersion
                auth, // I:clientAuth
                paramsHolder); // O:server params

        LOG.assertNotNull(paramsHolder.value, "params is null.");

        // Unpack the param
        IBagUnpacker unpacker = new WireOb3Unpacker();
        // The parameter bag feeds the plugin and later decides whether DB credentials are copied
        // into the session.
        unpacker.initialize(paramsHolder.value);
        SDKPropertyBag paramsBag = new SDKPropertyBag();
        paramsBag.unpack(unpacker);

        // Give plugin parameters
        if (this.m_loader.needParams(auth)) {
            m_loader.setParams(auth, paramsBag);
        }

        // The full cluster name is kept for createSession; only the plugin sees the shortened
        // server name.
        String clusterName = proxy.getHandler().getSvr().getCluster();
        String serverName = clusterName;

        // extract the portion of the cluster name without the version prefix
        if (serverName != null && !serverName.equals("")) {
            // indexOf(64) finds the first '@'; e.g. "v1@prod" gives "prod", and a name without '@'
            // gives index -1 and is kept whole.
            int index = serverName.indexOf(64);
            serverName = serverName.substring(index + 1);
        } else {
            // With no cluster name the plugin gets the server name the handler reported.
            serverName = apsName;
        }

        // Decides for the whole exchange whether data is encrypted and the Ex5/Ex6 calls are used.
        boolean isLogonSecure = ConfidentialChannelService.isEnabled()
                && proxy.isLogonEx5();
        // Start logon protocol
        byte[] tokenArray = null;

        SecretByteArrayOutputStream tokenStream = new SecretByteArrayOutputStream();
        try {
            // Password credentials use the alias form when info marks an alias logon with an auth
            // type, otherwise the plain form; GSS credentials use the GSS form.
            if (logonCred.UsePassword()) {
                // The e-mail flag is passed to the plugin as the string "true" or "false".
                if (info.getIsAliasLogon() && info.getAuthType() != null) {
                    String isUseEmailAddress = Boolean.toString(info
                            .getIsUseEmailAddress());
                    plugin.startLogin(logonCred.GetUsername(), logonCred
                            .GetPassword(), serverName, isUseEmailAddress, info
                            .getAuthType(), tokenStream);
                } else {
                    plugin.startLogin(logonCred.GetUsername(), logonCred
                            .GetPassword(), serverName, tokenStream);
                }
            } else {
                // at this point we know we have a gssLogonCred
                plugin.startLogin(logonCred.GetGSSCredential(), logonCred
                        .GetGSSManager(), serverName, tokenStream);
            }
            // The token is copied out before reset wipes the stream's buffer.
            tokenArray = tokenStream.toByteArray();
        } finally {
            // Runs even if the plugin throws, so the plugin's output does not stay in the stream.
            tokenStream.reset();
        }

        int status;
        StringHolder logonPropHolder = new StringHolder();
        SeqOctetHolder logonPropBytesHolder = new SeqOctetHolder();
        SeqOctetHolder logonRetBytesHolder = new SeqOctetHolder();

        String linfo = this.getLogonInfoURL(info);
        byte[] encryptedlinfo = null;
        byte[] encryptedTokenByteArray = null;
        try {
            // Both the logon info and the token are encrypted only on the secure route.
            if (isLogonSecure) {

                encryptedlinfo = DHHelper
                        .encryptFromString(linfo, key);
                encryptedTokenByteArray = DHHelper.encryptFromBytes(tokenArray,
                        key);
            }
        } finally {
            // The plain token is wiped only after encryption succeeded; the Ex4 and Ex3 calls
            // below still need it in plain form.
            if (encryptedTokenByteArray != null) {
                ArrayHelper.clearMemory(tokenArray);
            }
        }

        // Status 1 from any of these calls means the server expects another step, handled by the
        // loop below.
        if (isLogonSecure) {
            switch (m_sessionVersion) {
            case OLD:
            default:
                // OLD sends s_release here, while the NEW call below sends s_version.
                status = proxy.getStub5().UserLogonEx5(
                        LogonService.s_release,
                        // I:clientVersion
                        encryptedlinfo, encryptedTokenByteArray,
                        auth, // clientAuth
                        ccId, logonPropBytesHolder,
                        logonRetBytesHolder);
                break;
            case NEW:
                status = proxy.getStub6().UserSessionLogon(
                        LogonService.s_version,
                        // I:clientVersion
                        encryptedlinfo, encryptedTokenByteArray,
                        auth, // clientAuth
                        ccId, logonPropBytesHolder,
                        logonRetBytesHolder);
                break;
            }

        } else if (proxy.isLogonEx4()) {
            // Ex4 sends the logon-info URL in plain text; Ex3 has no logon-info argument.
            status = proxy.getStub4().UserLogonEx4(LogonService.s_release,
                    // I:clientVersion
                    linfo, // I:logonInfo
                    tokenArray, // I:logonCred
                    auth, // clientAuth
                    logonPropHolder,
                    logonRetBytesHolder
            );
        } else {
            status = stub.UserLogonEx3(LogonService.s_release,
                    // I:clientVersion
                    tokenArray, // I:logonCred
                    auth, // clientAuth
                    logonPropHolder, // O:response logonProps
                    logonRetBytesHolder);
        }

        // Each round passes the server's reply to the plugin and sends the plugin's answer back
        // with the matching continue call, until the server stops returning 1.
        while (status == 1) {

            byte[] continueArray = null;
            SecretByteArrayOutputStream continueStream = new SecretByteArrayOutputStream();
            byte[] inBuffer = null;
            int pluginStatus;
            try {
                // Continue with plugin
                if (isLogonSecure) {
                    // On the plain route the server's array is used directly and is then wiped in
                    // the finally block.
                    inBuffer = DHHelper.decryptToBytes(
                            logonRetBytesHolder.value, key);
                } else {
                    inBuffer = logonRetBytesHolder.value;
                }
                // The plugin's status is compared with the server's next status at the end of the
                // round.
                pluginStatus = plugin.continueLogin(inBuffer, continueStream);

                continueArray = continueStream.toByteArray();
            } finally {
                // Wipes the decrypted server data and the plugin's stream even if the plugin
                // throws.
                ArrayHelper.clearMemory(inBuffer);
                continueStream.reset();
            }

            // Continue logon protocol
            byte[] encryptedContinueByteArray = null;
            try {
                // The plain reply is wiped only once its encrypted copy exists, as in the first
                // step.
                if (isLogonSecure) {
                    encryptedContinueByteArray = DHHelper.encryptFromBytes(
                            continueArray, key);
                }
            } finally {
                if (encryptedContinueByteArray != null) {
                    // continueArray is still used by logonEx3
                    ArrayHelper.clearMemory(continueArray);
                }
            }
            // The secure route reuses the logon info encrypted before the first step.
            if (isLogonSecure) {
                switch (m_sessionVersion) {
                case OLD:
                default:
                    status = proxy.getStub5().ContinueLogonEx5(
                            LogonService.s_version,
                            // I:clientVersion
                            encryptedlinfo, encryptedContinueByteArray,
                            auth, // clientAuth
                            ccId, logonPropBytesHolder,
                            logonRetBytesHolder);
                    break;
                case NEW:
                    status = proxy.getStub6().ContinueSessionLogon(
                            LogonService.s_version,
                            // I:clientVersion
                            encryptedlinfo, encryptedContinueByteArray,
                            auth, // clientAuth
                            ccId, logonPropBytesHolder,
                            logonRetBytesHolder);
                    break;
                }
            } else if (proxy.isLogonEx4()) {
                status = proxy.getStub4().ContinueLogonEx4(
                        LogonService.s_version, // I:clientVersion
                        linfo, // I:logonInfo
                        continueArray, // I:logonCred
                        auth, // clientAuth
                        logonPropHolder,
                        logonRetBytesHolder);
            } else {
                status = stub.ContinueLogonEx3(LogonService.s_version,
                        // I:clientVersion
                        continueArray, // I:logonCred
                        auth, // clientAuth
                        logonPropHolder, // O:response logonProps
                        logonRetBytesHolder);
            }
            // The plugin and the server must agree whether another round follows.
            LOG.assertTrue(status == pluginStatus, "Assertion failed");
        }

        String logonPropString;
        // Props are encrypted on the secure route, so they are read from the byte holder;
        // otherwise from the string holder.
        if (isLogonSecure) {
            logonPropString = DHHelper.decryptToString(
                    logonPropBytesHolder.value, key);
        } else {
            logonPropString = logonPropHolder.value;
        }
        // The channel key is handed on so the new session can store it.
        ISecuritySession session = this.createSession(apsName, clusterName,
                logonPropString, key);

        // Runs after the session exists so that it can compare the APS and SDK versions the
        // session reports.
        this.checkVersionCompatibility(session, info);

        // Only password logons can supply DB credentials; GSS logons never copy them.
        if (this.checkNeedsPropagateCredentials(paramsBag)
                && logonCred.UsePassword()) {
            IUserInfo userInfo = session.getUserInfo();
            // need to set the correct primary credentials
            userInfo.setProfileString("DBUSER", logonCred
                    .GetUsername());
            // The password is copied into a new String because the session API takes a String.
            userInfo.setSecondaryCredentialEx("DBPASS",
                    new String(logonCred.GetPassword()));
        }

        return session;
    }

    private ISecuritySession doTrustedLogon(Proxy proxy, LogonCred logonCred,
            IEnterpriseLogonInformation info, long ccId, byte[] key)
            throws SDKException, oca_abuse {

        // Trusted logon needs an Ex5 stub and an enabled confidential channel; either missing
        // throws before any request is sent.
        if (proxy.isLogonEx5() == false) {
            throw new SDKException.UnsupportedEnterpriseVersion(1400, 900);
        }
        LogonEx5Operations operations = proxy.getStub5();

        if (!ConfidentialChannelService.isEnabled()) {
            throw new SDKException.ConfidentialChannelMandatory();
        }

        // The first request carries the given user name and password together with the trusted
        // principal URL and content type.
        InitialLogonInformation initialLogonInfo = new InitialLogonInformation(
                logonCred.GetUsername(), logonCred.GetPassword()).withTrustedUrl(
                TrustedPrincipal.getTrustedSystemUrl()).withTrustedContentType(
                TrustedPrincipal.getContentType());
        // Alias logons add the e-mail flag and auth type from info.
        if (info.getIsAliasLogon()) {
            initialLogonInfo = initialLogonInfo.withUseEmailAddress(
                    info.getIsUseEmailAddress()).withAuthType(
                    info.getAuthType());
        }

        String logonPropString = null;
        // Repeats until the server returns non-empty properties; a status of 1 swaps in the
        // trusted-principal password before the next pass, and any other status with empty
        // properties resends the same request.
        while (logonPropString == null || logonPropString.isEmpty()) {

            byte[] tokenArray = null;
            SecretByteArrayOutputStream tokenStream = new SecretByteArrayOutputStream();
            try {
                try {
                    // The request is serialised in clear into the stream and encrypted below.
                    initialLogonInfo.writeClear(tokenStream);
                } catch (IOException e) {
                    throw new SDKException.Unexpected(e);
                }
                tokenArray = tokenStream.toByteArray();
            } finally {
                try {
                    // A failed close is reported as SDKException.Unexpected.
                    tokenStream.close();
                } catch (IOException e) {
                    // cannot happen
                    throw new SDKException.Unexpected(e);
                }
            }

            byte[] encryptedTokenByteArray;
            byte[] encryptedLogonInfo;
            try {
                // The logon info is rebuilt and encrypted on each pass with the same channel key.
                String linfo = this.getLogonInfoURL(info);
                encryptedTokenByteArray = DHHelper
                        .encryptFromBytes(tokenArray, key);
                encryptedLogonInfo = DHHelper.encryptFromString(linfo, key);
            } finally {
                // The clear request is wiped whether or not encryption succeeded.
                ArrayHelper.clearMemory(tokenArray);
            }

            SeqOctetHolder logonPropBytesHolder = new SeqOctetHolder();
            SeqOctetHolder logonRetBytesHolder = new SeqOctetHolder();
            int serverStatus;
            // The cast in the NEW branch holds because ensureServiceStub rejects non-Ex6 stubs for
            // NEW sessions.
            switch (m_sessionVersion) {
            case OLD:
            default: {
                serverStatus = operations.TrustedLogon(
                        LogonService.s_version,
                        // I:clientVersion
                        encryptedLogonInfo, encryptedTokenByteArray, ccId,
                        logonPropBytesHolder, logonRetBytesHolder);
            }
                break;
            case NEW: {
                serverStatus = ((LogonEx6Operations) operations)
                        .TrustedSessionLogon(LogonService.s_version,
                                // I:clientVersion
                                encryptedLogonInfo, encryptedTokenByteArray, ccId,
                                logonPropBytesHolder, logonRetBytesHolder);
                break;
            }
            }

            // Props are decrypted on every pass; an empty result keeps the loop going.
            logonPropString = DHHelper.decryptToString(
                    logonPropBytesHolder.value, key);

            // login is two stage. First stage is initial login,
            // where the initial logon secret is the API password.
            // Second stage is trusted principals when the trusted
            // principal logon secret is passed.
            if (serverStatus == 1) {
                // A null shared secret means the trusted principal is not configured, which is
                // reported as TrustedPrincipalConfigError.
                String sharedSecret = TrustedPrincipal.waitForSharedSecret();
                if (sharedSecret == null) {
                    throw new SDKException.TrustedPrincipalConfigError();
                }
                // The second-stage password is derived from the shared secret and the user name
                // and replaces the first-stage password.
                String password = TrustedPrincipal.generatePassword(
                        sharedSecret, logonCred.GetUsername(), false);
                initialLogonInfo = initialLogonInfo
                        .withPassword(password.toCharArray());
                // Clearing the properties forces another pass with the new password.
                logonPropString = null;
            }

        }

        // The session is bound to the server and cluster the handler reports.
        IManagedService handler = proxy.getHandler();
        return this.createSession(handler.getAPS(),
                handler.getSvr().getCluster(), logonPropString, key);
    }

    /**
     * Returns the same helper instance on every call, so all managed logon services share one
     * stateless helper.
     */
    private static class LogonStubHelperFactory implements IManagedService.IHelperFactory {
        private final LogonStubHelper m_helper = new LogonStubHelper();

        @Override
        public IManagedService.IStubHelper makeHelper() {
            return m_helper;
        }
    }

    /**
     * Narrows remote objects to the richest logon interface they support and frees them when the
     * service is released.
     */
    private static class LogonStubHelper extends AbstractStubHelper {
        @Override
        public Object narrow(com.dranetor.thirdparty.org.omg.CORBA.Object object) {
            try {
                // Tries LogonEx6, then LogonEx5 and LogonEx4; a failure of one narrow falls
                // through to the next.
                return LogonEx6Helper.narrow(object);
            } catch (Exception ex6) {
                try {
                    return LogonEx5Helper.narrow(object);
                } catch (Exception ex5) {
                    try {
                        return LogonEx4Helper.narrow(object);
                    } catch (Exception ex4) {
                        // The LogonEx3 narrow is last and has no catch, so its failure reaches the
                        // caller.
                        return LogonEx3Helper.narrow(object);
                    }
                }
            }
        }

        /**
         * Every narrowed stub implements LogonEx3Operations, so it can be freed through that
         * interface.
         */
        @Override
        public void release(Object object) {
            ((LogonEx3Operations) object).free();
        }
    }
    
	/**
	 * Fetches an OAuth URI for the given context from the server; the user-logon stub is reused
	 * and a non-replaceable spec is requested.
	 */
	@Override
	public String getOAuthURIFromCMS(String boeContext) throws SDKException {
        // False pins the request to the named CMS, but only when this call is the one that builds
        // the cached stub.
        boolean isServerReplaceable = false;
        String retAuthURI = "";
	    StringHolder authUri = new StringHolder();
        Proxy proxy;
        try {
            // Stub failures are logged with the same CMS hint as in doUserLogon and rethrown.
            proxy = this.ensureServiceStub(isServerReplaceable);
        } catch (SDKException.OCAFramework e) {
            if (LOG.isErrorEnabled()) {
                LOG.error(e.getDetailMessage());
                LOG.error("Is the CMS alive? Ensure the CMS supports SDK version 1400");
            }

            throw (e);
        }
        
		try {
			// GetOAuthURI exists only on LogonEx5 and later stubs.
			if (!proxy.isLogonEx5()) {
				throw new SDKException.OperationNotAvailableInThisEnterpriseVersion();
			}
			// Only the Ex5 form is called, whatever m_sessionVersion is.
			int status = proxy.getStub5().GetOAuthURI(boeContext, authUri);
			// A non-zero status only fails the logger's assertion; the holder's value is read
			// either way.
			LOG.assertTrue(status == 0, "Assertion failed - Auth URI return Status is Not OK");
			retAuthURI = authUri.value;
		} catch (oca_abuse e) {
			// only this error is reported; otherwise an empty URI is returned
			if (e.errCode == 10496) {
				throw SDKException.map(e);
			}
		}
		// An empty string is returned if any other server error occurred.
		return retAuthURI;
	}
}
