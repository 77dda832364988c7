/*
 * Logs a caller on to a remote logon service and turns the server's reply into an
 * ISecuritySession, or, for single sign-on, into a GSSCredential or a filled property bag. There
 * are four paths: a plug-in driven exchange for a password or GSS credential, a logon with an
 * existing token (with failover to other servers), a trusted logon that sends the user name and
 * password directly, and an SSO handshake in acquireSecurityContext. Each path first gets a cached
 * Proxy over the newest logon stub the server offers. When the confidential channel is enabled and
 * the stub is LogonEx5 or newer, payloads are encrypted with a per-server key from CCMap. The two
 * cached proxies are shared between threads under the instance lock. Error code 10522 clears the
 * channel and rebuilds the proxy, and failover error codes move the logon to another server before
 * the error is finally mapped to an SDKException.
 */
package com.dranetor.sdk.occa.security.internal;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.dranetor.celib.holder.LongHolder;
import com.dranetor.celib.holder.ObjectHolder;
import com.dranetor.celib.misc.StringUtil;
import com.dranetor.celib.properties.IBagUnpacker;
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
import com.dranetor.sdk.occa.security.IEnterpriseLogonInformation;
import com.dranetor.sdk.occa.security.IUserInfo;
import com.dranetor.sdk.properties.IProperties;
import com.dranetor.sdk.properties.IProperty;
import com.dranetor.sdk.properties.internal.PropertyIDs;
import com.dranetor.sdk.properties.internal.SDKPropertyBag;
import com.dranetor.thirdparty.org.omg.CORBA.StringHolder;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.Map;

import org.ietf.jgss.GSSCredential;
import org.ietf.jgss.GSSManager;

/**
 * Holds one target server or cluster name plus two lazily created proxies: one for credential and
 * SSO logons, and one for token logons. The target name can change when a token logon fails over.
 */
class LogonService implements ILogonService {
   private static final ILogger LOG = LoggerManager.getLogger("com.dranetor.sdk.occa.security.internal.LogonService");
   private static final int s_version = 1400;
   /**
    * Same number as the release passed to the first UserLogonEx3/4/5 call in doLogon. Continuation
    * calls pass 1400 instead.
    */
   private static final int s_release = 140205;
   /**
    * Proxy used by doUserLogon and acquireSecurityContext. It is read and written only under this
    * object's lock, and cleanConfidentialChannel resets it to null so that the next
    * ensureServiceStub call builds a fresh one.
    */
   private LogonService.Proxy m_proxy;
   /**
    * Kept apart from m_proxy because ensureTokenServiceStub registers its managed service under
    * the ID "1" and may add a tenant URI. It is reset to null before every failover retry in
    * logonWithTokenHelper.
    */
   private LogonService.Proxy m_proxyForToken;
   /**
    * Server name, or a cluster name when it starts with '@'. logonWithTokenHelper overwrites it
    * with a failover server or a cluster member, so later calls on this instance go to that
    * server.
    */
   private String m_aps;
   private PlugInLoader m_loader;
   /**
    * NEW routes every call to the LogonEx6 session operations, and ensure*Stub refuses servers
    * without LogonEx6. OLD uses the Ex3/Ex4/Ex5 calls.
    */
   private SessionVersion m_sessionVersion;
   /**
    * Same limit as the failoverRetryCount check in doUserLogon.
    */
   private static final int LOGON_INSANITY_LOOP = 2;
   /**
    * Same limit as the fullRetryCount check in doUserLogon.
    */
   private static final int FAILOVER_INSANITY_LOOP = 20;
   /**
    * Same ID that ensureTokenServiceStub passes to getManagedService.
    */
   private static final String LOGON_WITH_TOKEN_ID = "1";
   /**
    * Set once by the static block. It is empty when the local host cannot be resolved.
    */
   private static final String s_hostname;
   private static final String s_ip;
   /**
    * One factory shared by all instances. It returns the same LogonStubHelper on every call.
    */
   private static final LogonStubHelperFactory s_logonStubHelperFactory = new LogonStubHelperFactory();

   /**
    * Uses the OLD session version.
    */
   LogonService(String aps) {
      this(aps, false);
   }

   /**
    * Does not contact the server. Stubs are created on first use by ensureServiceStub or
    * ensureTokenServiceStub.
    */
   LogonService(String aps, boolean newStyle) {
      super();
      if (LOG.isDebugEnabled()) {
         LOG.debug("LogonService(): aps=" + aps);
      }

      this.m_aps = aps;
      this.m_loader = new PlugInLoader();
      this.m_sessionVersion = newStyle ? SessionVersion.NEW : SessionVersion.OLD;
   }

   private ServerSpec makeServerSpec(boolean replaceable) {
      // A leading '@' denotes a cluster name rather than a single server
      if (this.m_aps.charAt(0) == '@') {
         return new ServerSpec("", "aps", "", this.m_aps, (String)null, replaceable, false);
      }
      return new ServerSpec(this.m_aps, "aps", this.m_aps, replaceable, false);
   }

   @Override
   public ISecuritySession logonWithToken(String token) throws SDKException {
      // Reports the local host name and IP that the static block resolved.
      return this.logonWithToken(token, this.getCurrentLogonIPInfo());
   }

   /**
    * Builds fresh logon information on each call, constructed with true and carrying the host name
    * and IP cached when the class was loaded.
    */
   IEnterpriseLogonInformation getCurrentLogonIPInfo() {
      IEnterpriseLogonInformation info = new EnterpriseLogonInformation(true);
      info.setReportedHostname(s_hostname);
      info.setReportedIP(s_ip);
      return info;
   }

   /**
    * Serialises logon information into the URL string sent to the server. A null argument becomes
    * a default EnterpriseLogonInformation. Any other implementation of the interface fails the
    * cast with ClassCastException.
    */
   private String getLogonInfoURL(IEnterpriseLogonInformation info) {
      if (info == null) {
         info = new EnterpriseLogonInformation();
      }

      EnterpriseLogonInformation _info = (EnterpriseLogonInformation)info;
      if (!_info.isSDKSet()) {
         // Make sure reported and resolved addresses are present, defaulting to empty
         try {
            // A getter that throws SDKException counts as a missing value. The host name acts as
            // the fallback, so the IP is set to "" only when both the IP and the host name are
            // missing. The resolved pair below follows the same rule.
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

      // Callers send this string in clear text on LogonEx4, and encrypt it with the channel key on
      // LogonEx5 and newer.
      return _info.getURL();
   }

   @Override
   public ISecuritySession userLogon(String user, String pwd, String auth) throws SDKException {
      // Wraps the user name and password in LogonCred and uses the local host information, with a
      // replaceable server.
      return this.doUserLogon(new LogonCred(user, pwd), auth, this.getCurrentLogonIPInfo(), false);
   }

   /**
    * Runs an SSO exchange with the server over the confidential channel. When ssoAuthMethod is
    * exactly "SSO:", one call is made and the returned logon properties are unpacked into propBag.
    * Otherwise the text after the colon picks a client authentication plug-in, and buffers travel
    * between the server and plug-in.acceptLogin until the plug-in stops returning 1. The
    * credential the plug-in left in userCred is then returned.
    */
   @Override
   public GSSCredential acquireSecurityContext(ByteArrayOutputStream inBuffer, String ssoAuthMethod, SDKPropertyBag propBag) throws SDKException {
      // Counts confidential channel rebuilds after error 10522. It is allowed to reach 5.
      int cc_retries = 0;
      boolean bFirstPass = ssoAuthMethod.equals("SSO:");

      while(true) {
         // The server spec may be replaced only on the first pass. After that, the proxy cached by
         // the first pass is reused unless a channel cleanup has cleared it.
         Proxy proxy = this.ensureServiceStub(bFirstPass);
         LongHolder ccId = new LongHolder();
         ObjectHolder key = new ObjectHolder();
         IManagedService handler = proxy.getHandler();
         String apsName = handler.getAPS();
         // SSO has no clear-text path: without the channel or a LogonEx5 stub, Unexpected is
         // thrown and nothing is retried.
         if (!ConfidentialChannelService.isEnabled() || !proxy.isLogonEx5()) {
            if (LOG.isWarnEnabled()) {
               LOG.warn("Confidential channdel is not available");
            }

            throw new SDKException.Unexpected();
         }

         // Takes the channel ID and key registered for this server. The same key encrypts every
         // buffer in both loops below.
         CCItem ccitem = CCMap.locateCCItem(apsName);
         ccId.set(ccitem.getId());
         key.set(ccitem.getKey());
         ISecurityPlugIn authPlugin = null;
         if (!bFirstPass) {
            try {
               // For example, "SSO:abc" splits into {"SSO", "abc"} and selects plug-in "abc". A
               // method with nothing after its colon leaves tmp with one element, and tmp[1]
               // throws ArrayIndexOutOfBoundsException.
               String[] tmp = ssoAuthMethod.split(":");
               String authMethod = tmp[1];
               authPlugin = this.m_loader.getClientAuthentication(apsName, handler.getSvr().getCluster(), authMethod);
            } catch (SDKException.OCAFramework se) {
               if (se.getCause() instanceof OCAFrameworkException.CommunicationError) {
                  // A communication failure while loading the plug-in is reported as an enterprise
                  // version mismatch, with 1400 as the SDK version and 900 as the server version.
                  throw new SDKException.UnsupportedEnterpriseVersion(1400, 900);
               }

               throw se;
            }
         }

         try {
            byte[] keyArr = (byte[])key.get();
            byte[] toCMSBufferArr = inBuffer.toByteArray();
            int status;
            ObjectHolder userCred = new ObjectHolder();
            // The logon information is encrypted once per outer pass and sent unchanged in every
            // round of the inner loop.
            String logonInfo = this.getLogonInfoURL(this.getCurrentLogonIPInfo());
            byte[] logonInfoArr = DHHelper.encryptFromString(logonInfo, keyArr);

            while(true) {
               SeqOctetHolder logonPropBytesHolder = new SeqOctetHolder();
               SeqOctetHolder outBufferBytesHolder = new SeqOctetHolder();
               // The outgoing buffer is the caller's inBuffer in the first round, and the
               // plug-in's last output in later rounds. It is re-encrypted before each call.
               byte[] inBufferEncrypted = DHHelper.encryptFromBytes(toCMSBufferArr, keyArr);
               switch(this.m_sessionVersion) {
               case NEW:
                  status = proxy.getStub6().ContinueSessionLogon(1400, logonInfoArr, inBufferEncrypted, ssoAuthMethod, ccId.get(), logonPropBytesHolder, outBufferBytesHolder);
                  break;
               default:
                  status = proxy.getStub5().ContinueLogonEx5(1400, logonInfoArr, inBufferEncrypted, ssoAuthMethod, ccId.get(), logonPropBytesHolder, outBufferBytesHolder);
               }

               if (LOG.isDebugEnabled()) {
                  LOG.debug("acquireSecurityContext(): status=" + status);
               }

               // On the first pass the status is only logged. The method returns null after the
               // property bag is filled from one reply.
               if (bFirstPass) {
                  String logonPropsValue = DHHelper.decryptToString(logonPropBytesHolder.value, (byte[])((byte[])key.get()));
                  IBagUnpacker unpacker = new WireOb3Unpacker();
                  unpacker.initialize(logonPropsValue);
                  propBag.unpack(unpacker);
                  return null;
               }

               // The server's output buffer is decrypted with the same key and handed to the
               // plug-in, which writes the next outgoing buffer into toCMSBuffer.
               byte[] fromCMSBufferArr = DHHelper.decryptToBytes(outBufferBytesHolder.value, keyArr);
               ByteArrayOutputStream toCMSBuffer = new ByteArrayOutputStream();
               status = authPlugin.acceptLogin(fromCMSBufferArr, toCMSBuffer, userCred);
               toCMSBufferArr = toCMSBuffer.toByteArray();
               // Status 1 means the plug-in expects another round. Any other status ends the
               // exchange.
               if (status != 1) {
                  return (GSSCredential)userCred.get();
               }
            }
         } catch (oca_abuse e) {
            if (LOG.isWarnEnabled()) {
               LOG.warn("acquireSecurityContext(): call to ContinueLogonEx5 failed", e);
            }

            // The check uses the count before the increment, so rebuilds happen with cc_retries =
            // 1 through 5. The first rebuild removes only the CCMap entry, and later ones also
            // drop the cached proxy. A sixth 10522, or any other error code, is mapped and thrown.
            if (e.errCode == 10522 && cc_retries++ < 5) {
               this.cleanConfidentialChannel(cc_retries, apsName, bFirstPass);
               if (cc_retries > 5) {
                  if (LOG.isErrorEnabled()) {
                     LOG.error("acquireSecurityContext(): This should never happen!");
                  }

                  return null;
               }
               continue;
            }

            throw SDKException.map(e);
         }
      }
   }

   @Override
   public ISecuritySession logonWithToken(String token, IEnterpriseLogonInformation info) throws SDKException {
      // Allows five failover retries and cluster-wide fallback, sends no shared session URI, and
      // lets the server spec be replaced.
      return this.logonWithTokenHelper(token, "", info, 5, true, false, true);
   }

   ISecuritySession sharedSessionLogon(String token, String uri) throws SDKException {
      // The uri supplies the session ID that is appended to the token and the tenant used to pick
      // the logon service.
      return this.logonWithTokenHelper(token, uri, this.getCurrentLogonIPInfo(), 5, true, true, true);
   }

   /**
    * Logs on with a token and retries on failover. Each failover step uses one unit of numRetries,
    * and once numRetries reaches 0 the next oca_abuse is thrown. Error 10521 either names a
    * failover server, which is then tried with canReplaceServer false, or, when tryCluster is
    * true, leads to each active cluster member being tried with tryCluster false. A member attempt
    * returns null when it cannot fail over further, and the loop then moves to the next member.
    */
   private ISecuritySession logonWithTokenHelper(String token, String uri, IEnterpriseLogonInformation info, int numRetries, boolean tryCluster, boolean isSharedSession, boolean canReplaceServer) throws SDKException {
      if (LOG.isDebugEnabled()) {
         LOG.debug("logonWithTokenHelper(): aps=" + this.m_aps);
      }

      int cc_retries = 0;
      boolean isLogonEx5 = false;

      while(true) {
         Proxy proxy = this.ensureTokenServiceStub(uri, canReplaceServer);
         isLogonEx5 = proxy.isLogonEx5();
         LongHolder ccId = new LongHolder();
         ObjectHolder key = new ObjectHolder();
         IManagedService handler = proxy.getHandler();
         String apsName = handler.getAPS();
         String clusterName = handler.getSvr().getCluster();
         if (ConfidentialChannelService.isEnabled() && isLogonEx5) {
            // isServerOlder is passed so that CCMap can set up the channel to match the server's
            // age.
            CCItem ccitem = CCMap.locateCCItem(apsName, info.isServerOlder());
            ccId.set(ccitem.getId());
            key.set(ccitem.getKey());
         }

         // The token sent is the value TokenReader returns, not the raw argument. The shared
         // session suffixes below are appended to that value.
         String actualToken = TokenReader.extractTokenWithoutLeadingCMS(token);
         String linfo = this.getLogonInfoURL(info);
         byte[] linfoBytes = null;
         if (ConfidentialChannelService.isEnabled() && isLogonEx5) {
            linfoBytes = DHHelper.encryptFromString(linfo, (byte[])((byte[])key.get()));
         }

         try {
            int status;
            StringHolder logonPropsHolder = new StringHolder();
            SeqOctetHolder logonPropsBytesHolder = new SeqOctetHolder();
            if (ConfidentialChannelService.isEnabled() && isLogonEx5) {
               if (isSharedSession) {
                  // For example, token "T" with session ID "42" in the uri is sent as "TSHARED42",
                  // encrypted with the channel key.
                  actualToken = actualToken + "SHARED" + OcaURI.getString(uri, PropertyIDs.SESSIONID);
               }

               byte[] encryptedActualToken = DHHelper.encryptFromString(actualToken, (byte[])((byte[])key.get()));
               switch(this.m_sessionVersion) {
               case NEW:
                  status = proxy.getStub6().SessionLogonWithToken(1400, linfoBytes, encryptedActualToken, ccId.get(), logonPropsBytesHolder);
                  break;
               default:
                  status = proxy.getStub5().LogonWithTokenEx5(1400, linfoBytes, encryptedActualToken, ccId.get(), logonPropsBytesHolder);
               }
            } else {
               if (isSharedSession) {
                  // Without the channel, a shared session only appends "FAILVR" and carries no
                  // session ID.
                  actualToken = actualToken + "FAILVR";
               }

               // LogonEx4 also sends the plain logon information string. LogonEx3 sends only the
               // token.
               if (proxy.isLogonEx4()) {
                  status = proxy.getStub4().LogonWithTokenEx4(1400, linfo, actualToken, logonPropsHolder);
               } else {
                  status = proxy.getStub3().LogonWithTokenEx3(1400, actualToken, logonPropsHolder);
               }
            }

            if (LOG.isDebugEnabled()) {
               LOG.debug("logonWithTokenHelper(): status=" + status);
            }

            String logonPropsValue;
            // The reply format follows the request: encrypted bytes on the channel path, and a
            // plain string otherwise.
            if (ConfidentialChannelService.isEnabled() && proxy.isLogonEx5()) {
               logonPropsValue = DHHelper.decryptToString(logonPropsBytesHolder.value, (byte[])((byte[])key.get()));
            } else {
               logonPropsValue = logonPropsHolder.value;
            }

            // The key holder is unset when the channel is not used, and that value is passed to
            // the session as is.
            return this.createSession(apsName, clusterName, logonPropsValue, (byte[])((byte[])key.get()));
         } catch (oca_abuse e) {
            // The retry budget is checked before the error code, so with numRetries 0 even a 10522
            // or 10521 is mapped and thrown.
            if (numRetries <= 0) {
               if (LOG.isWarnEnabled()) {
                  LOG.warn("logonWithTokenHelper(): Failed to reconnect CMS, no more retries", e);
               }

               throw SDKException.map(e);
            }

            if (LOG.isWarnEnabled()) {
               LOG.warn("logonWithTokenHelper(): failed to logon with token", e);
            }

            // A channel rebuild restarts the outer loop, so a new proxy and key are obtained. When
            // the channel is disabled or the stub is older than LogonEx5, null is returned instead
            // of retrying.
            if (e.errCode == 10522 && cc_retries++ < 5) {
               this.cleanConfidentialChannel(cc_retries, apsName, true);
               if (!ConfidentialChannelService.isEnabled() || !isLogonEx5 || cc_retries > 5) {
                  if (LOG.isErrorEnabled()) {
                     LOG.error("logonWithTokenHelper: This should never happen!");
                  }

                  return null;
               }
               continue;
            }

            if (e.errCode == 10521) {
               if (LOG.isWarnEnabled()) {
                  LOG.warn("logonWithTokenHelper(): ERR_RETRY_FAILOVER_LOGON", e);
               }

               // The failover server, if any, is read from the oca_abuse itself.
               String failoverCMS = FailoverLogonService.getFailedOverCMS(e);
               if (failoverCMS != null && !failoverCMS.equals("")) {
                  this.m_aps = failoverCMS;
                  if (LOG.isWarnEnabled()) {
                     StringBuilder sb = new StringBuilder();
                     sb.append("logonWithTokenHelper(): CMS replied to use failover CMS ");
                     sb.append(failoverCMS);
                     sb.append(". Construct ServerSpec with replaceable 'false' to force use of required CMS.");
                     LOG.warn(sb.toString());
                  }

                  synchronized(this) {
                     this.m_proxyForToken = null;
                  }

                  --numRetries;
                  // canReplaceServer false keeps the service manager on the named server instead
                  // of choosing its own. tryCluster stays true, so that server may still fall back
                  // to its cluster.
                  return this.logonWithTokenHelper(token, uri, info, numRetries, true, isSharedSession, false);
               }

               // This branch is reached inside a cluster member attempt. The null result tells the
               // caller's loop to try the next member.
               if (!tryCluster) {
                  return null;
               }

               // No failover CMS named: try the other active members of the cluster
               ServerSpec spec = new ServerSpec("", "", this.m_aps);
               // Active members are looked up for the current m_aps, which a previous failover may
               // already have changed.
               String[] servers = ServiceMgrFactory.getServiceMgr().getActiveClusterMembers(spec);
               if (servers != null && servers.length > 0) {
                  for (String server : servers) {
                     this.m_aps = server;
                     synchronized(this) {
                        this.m_proxyForToken = null;
                     }

                     --numRetries;
                     // numRetries falls by one for each member tried, and each call gets the
                     // reduced count. With numRetries 5 and three members, the members start with
                     // 4, 3 and 2.
                     ISecuritySession result = this.logonWithTokenHelper(token, uri, info, numRetries, false, isSharedSession, true);
                     if (result != null) {
                        return result;
                     }
                  }
               }
            }

            // Reached for other error codes, for 10521 when no member succeeded, and for a sixth
            // 10522.
            throw SDKException.map(e);
         }
      }
   }

   @Override
   public ISecuritySession userLogon(String user, String pwd, String auth, IEnterpriseLogonInformation info) throws SDKException {
      return this.doUserLogon(new LogonCred(user, pwd), auth, info, false);
   }

   @Override
   public ISecuritySession userLogonToSpecificCMS(String user, String pwd, String auth, IEnterpriseLogonInformation info) throws SDKException {
      // A non-replaceable server spec keeps the logon on the named server.
      return this.doUserLogon(new LogonCred(user, pwd), auth, info, false, false);
   }

   @Override
   public ISecuritySession trustedLogon(String user, String password, IEnterpriseLogonInformation info) throws SDKException {
      // A null info is replaced with local host information. No authentication method is passed
      // because trusted logon skips the plug-in.
      IEnterpriseLogonInformation realInfo = info;
      if (info == null) {
         realInfo = this.getCurrentLogonIPInfo();
      }

      return this.doUserLogon(new LogonCred(user, password), (String)null, realInfo, true);
   }

   @Override
   public ISecuritySession userLogon(GSSCredential userCreds, GSSManager manager, String auth) throws SDKException {
      // GSS credentials go through the same plug-in exchange, but doLogon starts it with the
      // credential and manager instead of a password.
      return this.doUserLogon(new LogonCred(userCreds, manager), auth, this.getCurrentLogonIPInfo(), false);
   }

   @Override
   public ISecuritySession userLogon(GSSCredential userCreds, GSSManager manager, String auth, IEnterpriseLogonInformation LogonInfo) throws SDKException {
      return this.doUserLogon(new LogonCred(userCreds, manager), auth, LogonInfo, false);
   }

   @Override
   public String toString() {
      // The proxies are copied under the lock and read afterwards, so the string shows m_aps next
      // to the servers the cached proxies actually reached.
      StringBuilder sb = new StringBuilder();
      sb.append("(LogonService:aps=").append(this.m_aps);
      Proxy proxy = null;
      Proxy proxyForToken = null;
      synchronized(this) {
         proxy = this.m_proxy;
         proxyForToken = this.m_proxyForToken;
      }

      if (proxy != null) {
         sb.append(", realAPS=").append(proxy.getHandler().getAPS());
      }

      if (proxyForToken != null) {
         sb.append(", realAPSForToken=").append(proxyForToken.getHandler().getAPS());
      }

      sb.append(")");
      return sb.toString();
   }

   /**
    * Uses check, build, install: the cached proxy is returned under the lock, a handler is built
    * outside it, and the result is stored only if no other thread stored one first. Every caller
    * gets the stored instance, even when two threads built handlers at the same time.
    */
   private Proxy ensureTokenServiceStub(String uri, boolean canReplaceServer) throws SDKException {
      synchronized(this) {
         if (this.m_proxyForToken != null) {
            return this.m_proxyForToken;
         }
      }

      IManagedService handler;
      Object o;
      try {
         ServerSpec svrSpec = this.makeServerSpec(canReplaceServer);
         if (LOG.isDebugEnabled()) {
            LOG.debug("ensureTokenServiceStub(): using ServerSpec=" + svrSpec.toString());
         }

         // A tenant URI is built only when the uri carries a non-blank tenant ID. Otherwise the
         // managed service is requested with "".
         String tenantId = StringUtil.isNullOrBlank(uri) ? "" : OcaURI.getString(uri, PropertyIDs.SI_TENANT_ID);
         String tenantUri = StringUtil.isNullOrBlank(tenantId) ? "" : (new OcaURI(this.m_aps, PropertyIDs.SI_TENANT_ID, tenantId)).toString();
         handler = ServiceMgrFactory.getServiceMgr().getManagedService("1", "Logon", svrSpec, tenantUri, "", s_logonStubHelperFactory);
         if (LOG.isDebugEnabled()) {
            LOG.debug("ensureTokenServiceStub(): got APS=" + handler.getAPS());
         }

         // The stub is tested from newest to oldest, so the wrapper matches the highest logon
         // interface it implements. Proxy later stores it as LogonEx3Operations, so every stub
         // must implement that interface.
         if (((IManagedServiceHelper)handler).getStub() instanceof LogonEx6Operations) {
            o = new _LogonEx6Proxy(handler);
         } else if (((IManagedServiceHelper)handler).getStub() instanceof LogonEx5Operations) {
            o = new _LogonEx5Proxy(handler);
         } else if (((IManagedServiceHelper)handler).getStub() instanceof LogonEx4Operations) {
            o = new _LogonEx4Proxy(handler);
         } else {
            o = new _LogonEx3Proxy(handler);
         }

         // NEW mode needs LogonEx6 and fails here instead of at the first session call.
         if (this.m_sessionVersion == SessionVersion.NEW && !(((IManagedServiceHelper)handler).getStub() instanceof LogonEx6Operations)) {
            throw new SDKException.OperationNotAvailableInThisEnterpriseVersion();
         }
      } catch (OCAFrameworkException e) {
         // Only OCAFrameworkException is caught here and mapped, and nothing is cached on failure,
         // so the next call tries again.
         if (LOG.isInfoEnabled()) {
            LOG.info("ensureTokenServiceStub(): failed to obtain logon service for " + this.m_aps, e);
         }

         throw SDKException.map(e);
      }

      synchronized(this) {
         if (this.m_proxyForToken == null) {
            this.m_proxyForToken = new Proxy(handler, (LogonEx3Operations)o);
         }

         return this.m_proxyForToken;
      }
   }

   /**
    * Same caching pattern as ensureTokenServiceStub, but the managed service is registered as
    * "NO_ID" with no tenant. Any failure is wrapped in SDKLogonException carrying m_aps, except a
    * connection_failure whose reason ends with "(FWB 00024)", which becomes
    * CMSDatabaseUnavailable.
    */
   private Proxy ensureServiceStub(boolean replaceable) throws SDKException {
      synchronized(this) {
         if (this.m_proxy != null) {
            return this.m_proxy;
         }
      }

      ServerSpec svrSpec = this.makeServerSpec(replaceable);
      Object o = null;

      IManagedService handler;
      try {
         handler = ServiceMgrFactory.getServiceMgr().getManagedService("NO_ID", "Logon", svrSpec, "", "", s_logonStubHelperFactory);
         if (LOG.isDebugEnabled()) {
            LOG.debug("ensureServiceStub(): got APS=" + handler.getAPS());
         }

         if (((IManagedServiceHelper)handler).getStub() instanceof LogonEx6Operations) {
            o = new _LogonEx6Proxy(handler);
         } else if (((IManagedServiceHelper)handler).getStub() instanceof LogonEx5Operations) {
            o = new _LogonEx5Proxy(handler);
         } else if (((IManagedServiceHelper)handler).getStub() instanceof LogonEx4Operations) {
            o = new _LogonEx4Proxy(handler);
         } else {
            o = new _LogonEx3Proxy(handler);
         }

         // This exception is thrown inside the try, so the catch below wraps it in
         // SDKLogonException.
         if (this.m_sessionVersion == SessionVersion.NEW && !(((IManagedServiceHelper)handler).getStub() instanceof LogonEx6Operations)) {
            throw new SDKException.OperationNotAvailableInThisEnterpriseVersion();
         }
      } catch (Exception ex) {
         if (LOG.isInfoEnabled()) {
            LOG.info("ensureServiceStub(): failed to obtain logon service for " + this.m_aps, ex);
         }

         if (ex instanceof OCAFrameworkException) {
            OCAFrameworkException ocaException = (OCAFrameworkException)ex;
            if (ex.getCause() instanceof connection_failure) {
               connection_failure cause = (connection_failure)ocaException.getCause();
               if (cause.reason.endsWith("(FWB 00024)")) {
                  throw new SDKException.CMSDatabaseUnavailable(ocaException);
               }
            }

            // The framework error is mapped first, and the mapped exception is then wrapped with
            // the server name.
            Exception mappedException = SDKException.map(ocaException);
            throw new SDKLogonException(this.m_aps, mappedException);
         }

         throw new SDKLogonException(this.m_aps, ex);
      }

      synchronized(this) {
         if (this.m_proxy == null) {
            this.m_proxy = new Proxy(handler, (LogonEx3Operations)o);
         }

         return this.m_proxy;
      }
   }

   /**
    * Rejects a session whose server version is too old for the client. The three client types
    * listed need an APS version of at least 1150. Every other client, including one whose info is
    * null or has no client type, needs getAPSVersion(true) to be at least the SDK version.
    */
   private void checkVersionCompatibility(ISecuritySession session, IEnterpriseLogonInformation info) throws SDKException {
      String clientType = null;

      try {
         if (info != null) {
            if (info instanceof EnterpriseLogonInformation) {
               clientType = ((EnterpriseLogonInformation)info).getClientTypeNoEx();
            } else {
               clientType = info.getClientType();
            }
         }
      } catch (SDKException.PropertyNotFound found) {
      }

      if (clientType != null && (clientType.equals("Ad_A43qjGgtJjwVO8H2lXKk") || clientType.equals("AXe2sSavO5ZDnwhaEqLTmTA") || clientType.equals("AR2lLhFBtFJNvRY8gIoPmGM"))) {
         if (session.getAPSVersion() < 1150) {
            throw new SDKException.UnsupportedEnterpriseVersion(session.getSDKVersion(), session.getAPSVersion());
         }
      } else if (session.getAPSVersion(true) < session.getSDKVersion()) {
         throw new SDKException.UnsupportedEnterpriseVersion(session.getSDKVersion(), session.getAPSVersion());
      }

   }

   /**
    * Turns the wire-format property string into a session. The user URI carries the session ID and
    * tenant ID for the server. The failover token is prefixed with the server name: for example,
    * server "srvA" and failover token "xyz" give "srvA@xyz". A server logon session does not
    * receive the key. A normal session must be a SecuritySession, because the key is set on it
    * through that cast.
    */
   private ISecuritySession createSession(String server, String cluster, String props, byte[] sessionKey) throws SDKException {
      if (LOG.isDebugEnabled()) {
         LOG.debug("createSession(): enter");
      }

      IBagUnpacker unpacker = new WireOb3Unpacker();
      unpacker.initialize(props);
      SDKPropertyBag pbh = new SDKPropertyBag();
      pbh.unpack(unpacker);
      String userHandle = pbh.getString(PropertyIDs.SESSIONID);
      String userID = pbh.getString(PropertyIDs.USERID);
      String tenantID = pbh.getString(PropertyIDs.SI_TENANT_ID);
      String token = server + '@' + pbh.getString(PropertyIDs.SI_FAILOVER_TOKEN);
      Map<Integer, String> uriProps = new HashMap<>(2);
      uriProps.put(PropertyIDs.SESSIONID, userHandle);
      uriProps.put(PropertyIDs.SI_TENANT_ID, tenantID);
      OcaURI userURI = new OcaURI(server, uriProps);
      String userURIString = userURI.toString();
      if (LOG.isDebugEnabled()) {
         LOG.debug("createSession(): userID=" + userID + ",tenantID=" + tenantID);
      }

      ISecuritySession session;
      // The SI_SERVER_LOGON_SESSION flag from the reply chooses which kind of session the factory
      // builds.
      if (pbh.getBoolean(PropertyIDs.SI_SERVER_LOGON_SESSION)) {
         session = SecurityFactory.getFactory().makeServerLogonSession(server, userURIString, token, cluster, pbh);
      } else {
         session = SecurityFactory.getFactory().makeSecuritySession(server, userURIString, token, cluster, pbh);
         ((SecuritySession)session).setSessionKey(sessionKey);
      }

      LOG.assertNotNull(session, "session is null.");
      if (LOG.isDebugEnabled()) {
         LOG.debug("createSession(): exit");
      }

      return session;
   }

   /**
    * Returns the SI_UPDATE_DB_CREDENTIAL flag from the parameters bag. A missing property, or a
    * value that is not a Boolean, gives false.
    */
   private boolean checkNeedsPropagateCredentials(IProperties props) {
      try {
         IProperty prop = props.getProperty(PropertyIDs.SI_UPDATE_DB_CREDENTIAL);
         if (prop == null) {
            return false;
         } else {
            Boolean bool = (Boolean)prop.getValue();
            return bool;
         }
      } catch (ClassCastException e) {
         if (LOG.isWarnEnabled()) {
            LOG.warn("Could not cast the value of SI_UPDATE_DB_CREDENTIAL to a Boolean.", e);
         }

         return false;
      }
   }

   /**
    * On the first failure (retry 1) only the CCMap entry for the server is removed. On later
    * failures the cached proxy is dropped and the "NO_ID" logon service is removed as well, so the
    * next ensureServiceStub connects again and a new channel is set up. A failure to remove the
    * service is logged and ignored.
    */
   private void cleanConfidentialChannel(int retry, String apsName, boolean isServerReplaceable) {
      boolean isDebugEnabled = LOG.isDebugEnabled();
      if (retry > 1) {
         // Repeated failures: also drop the cached logon service so a fresh one is obtained
         synchronized(this) {
            this.m_proxy = null;
         }

         LOG.error("doUserLogon(): multiple failures on confidential channel " + retry + "/" + 5 + ", cleaning up the connection.");

         try {
            LOG.debug("doUserLogon(): removing static logon service");
            ServerSpec svrSpec = this.makeServerSpec(isServerReplaceable);
            ServiceMgrFactory.getServiceMgr().removeManagedService("NO_ID", "Logon", svrSpec, "");
         } catch (OCAFrameworkException ex) {
            LOG.warn("doUserLogon(): cannot remove logon service", ex);
         }
      }

      if (isDebugEnabled) {
         LOG.debug("doUserLogon(): removing confidential channel for " + apsName);
      }

      // CCMap updates are made while holding the CCMap instance lock.
      synchronized(CCMap.getInstance()) {
         CCMap.remove(apsName);
      }
   }

   private ISecuritySession doUserLogon(LogonCred logonCred, String auth, IEnterpriseLogonInformation info, boolean trustedLogon) throws SDKException {
      // Lets the service manager replace the server.
      return this.doUserLogon(logonCred, auth, info, trustedLogon, true);
   }

   /**
    * The outer loop runs once per proxy and channel. It runs again only after a 10522 cleanup, up
    * to five times. The inner loop retries on the same proxy after a failover notice (message
    * 42006), at most twice, and after ManagedServiceRetryException. Error 10523, an SDKException,
    * and any other code end the logon with an exception.
    */
   private ISecuritySession doUserLogon(LogonCred logonCred, String auth, IEnterpriseLogonInformation info, boolean trustedLogon, boolean isServerReplaceable) throws SDKException {
      boolean isDebugEnabled = LOG.isDebugEnabled();
      if (isDebugEnabled) {
         LOG.debug("doUserLogon(): logonCred=" + logonCred + ",auth=" + auth);
      }

      int cc_retries = 0;
      boolean isLogonEx5 = false;

      while(true) {
         Proxy proxy;
         try {
            proxy = this.ensureServiceStub(isServerReplaceable);
            isLogonEx5 = proxy.isLogonEx5();
         } catch (SDKException.OCAFramework e) {
            if (LOG.isErrorEnabled()) {
               LOG.error(e.getDetailMessage());
               LOG.error("Is the CMS alive? Ensure the CMS supports SDK version 1400");
            }

            throw e;
         }

         IManagedService handler = proxy.getHandler();
         String apsName = handler.getAPS();
         if (isDebugEnabled) {
            LOG.debug("doUserLogon(): aps=" + apsName);
         }

         LongHolder ccId = new LongHolder();
         ObjectHolder key = new ObjectHolder();
         if (ConfidentialChannelService.isEnabled() && isLogonEx5) {
            // info is dereferenced here, so it must not be null when the channel is enabled and
            // the stub is LogonEx5 or newer.
            CCItem ccitem = CCMap.locateCCItem(apsName, info.isServerOlder());
            ccId.set(ccitem.getId());
            key.set(ccitem.getKey());
         }

         ISecurityPlugIn plugin = null;
         // Trusted logon sends the credentials itself in doTrustedLogon, so no plug-in is loaded
         // and auth may be null.
         if (!trustedLogon) {
            try {
               plugin = this.m_loader.getClientAuthentication(apsName, handler.getSvr().getCluster(), auth);
            } catch (SDKException.OCAFramework se) {
               if (se.getCause() instanceof OCAFrameworkException.CommunicationError) {
                  throw new SDKException.UnsupportedEnterpriseVersion(1400, 900);
               }

               throw se;
            }

            LOG.assertNotNull(plugin, "plugin is null.");
         }

         ISecuritySession session = null;
         int failoverRetryCount = 0;
         int fullRetryCount = 0;

         while(true) {
            try {
               if (trustedLogon) {
                  session = this.doTrustedLogon(proxy, logonCred, info, ccId.get(), (byte[])((byte[])key.get()));
               } else {
                  session = this.doLogon(proxy, auth, plugin, logonCred, info, ccId.get(), (byte[])((byte[])key.get()));
               }

               if (isDebugEnabled) {
                  LOG.debug("doUserLogon(): exit");
               }

               return session;
            } catch (oca_abuse e) {
               if (LOG.isWarnEnabled()) {
                  LOG.warn("doUserLogon(): failed to logon, logonCred=" + logonCred + ",auth=" + auth + ",aps=" + apsName, SDKException.map(e));
               }

               // This limit is checked before the error code: after two failover notices, any
               // further oca_abuse is thrown, including 10522.
               if (failoverRetryCount >= 2) {
                  throw SDKException.map(e);
               }

               if (e.errCode == 10499) {
                  // Only a failover notice (message 42006) is retried on the same proxy
                  message_union[] msgs = e.messages;
                  if (msgs.length <= 0) {
                     throw SDKException.map(e);
                  }

                  message_union msg = msgs[0];
                  if (!msg.discriminator().equals(message_type.mt_id)) {
                     throw SDKException.map(e);
                  }

                  message_id msg_id = msg.msgId();
                  if (msg_id.msgId != 42006) {
                     throw SDKException.map(e);
                  }

                  // Each failover notice resets the count of managed-service retries, so each
                  // failover attempt gets its own budget of 20.
                  ++failoverRetryCount;
                  fullRetryCount = 0;
               } else if (e.errCode == 10523) {
                  throw SDKException.map(e);
               } else if (e.errCode == 10522 && cc_retries++ < 5) {
                  // Broken confidential channel: clean up and restart with a new proxy
                  this.cleanConfidentialChannel(cc_retries, apsName, isServerReplaceable);
                  // break leaves the inner loop, so the outer loop gets a fresh proxy, key and
                  // plug-in.
                  if (ConfidentialChannelService.isEnabled() && isLogonEx5 && cc_retries <= 5) {
                     break;
                  }

                  if (LOG.isErrorEnabled()) {
                     LOG.error("doUserLogon(): this should never happen");
                  }

                  return null;
               } else {
                  throw SDKException.map(e);
               }
            } catch (IManagedService.ManagedServiceRetryException e) {
               if (LOG.isWarnEnabled()) {
                  LOG.warn("doUserLogon(): failed to logon, logonCred=" + logonCred + ",auth=" + auth + ",aps=" + apsName, e);
               }

               // The count is compared before the increment: attempts with counts 0 to 19 are
               // retried, so the 21st ManagedServiceRetryException is thrown as CORBASystem.
               if (fullRetryCount++ >= 20) {
                  throw new SDKException.CORBASystem(e);
               }
            } catch (SDKException e) {
               if (LOG.isWarnEnabled()) {
                  LOG.warn("doUserLogon(): failed to logon, logonCred=" + logonCred + ",auth=" + auth + ",aps=" + apsName, e);
               }

               throw e;
            }
         }
      }
   }

   /**
    * Runs the plug-in exchange on a single proxy. It fetches the authentication parameters, lets
    * the plug-in build the first token, sends it through the newest call the stub supports, and
    * repeats continuation rounds while the server returns 1. It then builds and checks the
    * session. oca_abuse from any stub call propagates to doUserLogon, which decides whether to
    * retry.
    */
   private ISecuritySession doLogon(Proxy proxy, String auth, ISecurityPlugIn plugin, LogonCred logonCred, IEnterpriseLogonInformation info, long ccId, byte[] key) throws oca_abuse, SDKException {
      LogonEx3Operations stub = proxy.getStub3();
      String apsName = proxy.getHandler().getAPS();
      StringHolder paramsHolder = new StringHolder();
      // Parameters are always fetched through the LogonEx3 call, whatever the stub version.
      stub.GetParamsEx3(1400, auth, paramsHolder);
      LOG.assertNotNull(paramsHolder.value, "params is null.");
      IBagUnpacker unpacker = new WireOb3Unpacker();
      unpacker.initialize(paramsHolder.value);
      SDKPropertyBag paramsBag = new SDKPropertyBag();
      paramsBag.unpack(unpacker);
      // The loader is given the parameters only when it reports that this authentication method
      // needs them.
      if (this.m_loader.needParams(auth)) {
         this.m_loader.setParams(auth, paramsBag);
      }

      ByteArrayOutputStream tokenStream = new ByteArrayOutputStream();
      String clusterName = proxy.getHandler().getSvr().getCluster();
      String serverName = clusterName;
      if (serverName != null && !serverName.equals("")) {
         // Strip everything up to and including '@'
         int index = serverName.indexOf(64);
         // For example, cluster "@Prod" gives "Prod". A cluster name without '@' has index -1 and
         // is kept whole.
         serverName = serverName.substring(index + 1);
      } else {
         // A null or empty cluster name falls back to the server the handler reached.
         serverName = apsName;
      }

      int pluginStatus;
      if (logonCred.UsePassword()) {
         // Alias logon passes the e-mail flag as the string "true" or "false" plus the auth type.
         // Without an auth type, the plain four-argument call is used.
         if (info.getIsAliasLogon() && info.getAuthType() != null) {
            String isUseEmailAddress = info.getIsUseEmailAddress() ? "true" : "false";
            pluginStatus = plugin.startLogin(logonCred.GetUsername(), logonCred.GetPassword(), serverName, isUseEmailAddress, info.getAuthType(), tokenStream);
         } else {
            pluginStatus = plugin.startLogin(logonCred.GetUsername(), logonCred.GetPassword(), serverName, tokenStream);
         }
      } else {
         pluginStatus = plugin.startLogin(logonCred.GetGSSCredential(), logonCred.GetGSSManager(), serverName, tokenStream);
      }

      int status;
      StringHolder logonPropHolder = new StringHolder();
      SeqOctetHolder logonPropBytesHolder = new SeqOctetHolder();
      SeqOctetHolder logonRetBytesHolder = new SeqOctetHolder();
      String linfo = this.getLogonInfoURL(info);
      byte[] encryptedlinfo = null;
      // The logon information is encrypted once and reused for every continuation call in the loop
      // below.
      if (ConfidentialChannelService.isEnabled() && proxy.isLogonEx5()) {
         encryptedlinfo = DHHelper.encryptFromString(linfo, key);
      }

      if (ConfidentialChannelService.isEnabled() && proxy.isLogonEx5()) {
         byte[] encryptedTokenByteArray = DHHelper.encryptFromBytes(tokenStream.toByteArray(), key);
         switch(this.m_sessionVersion) {
         case NEW:
            status = proxy.getStub6().UserSessionLogon(1400, encryptedlinfo, encryptedTokenByteArray, auth, ccId, logonPropBytesHolder, logonRetBytesHolder);
            break;
         default:
            // The first call sends the release number 140205. The NEW call and all continuation
            // calls send 1400.
            status = proxy.getStub5().UserLogonEx5(140205, encryptedlinfo, encryptedTokenByteArray, auth, ccId, logonPropBytesHolder, logonRetBytesHolder);
         }
      } else if (proxy.isLogonEx4()) {
         status = proxy.getStub4().UserLogonEx4(140205, linfo, tokenStream.toByteArray(), auth, logonPropHolder, logonRetBytesHolder);
      } else {
         status = stub.UserLogonEx3(140205, tokenStream.toByteArray(), auth, logonPropHolder, logonRetBytesHolder);
      }

      // Status 1 means the server expects another round of the authentication exchange
      while(status == 1) {
         ByteArrayOutputStream continueStream = new ByteArrayOutputStream();
         byte[] inBuffer;
         // Each round's input must be decrypted with the same key and stub path that the previous
         // call used, because the holders are reused across rounds.
         if (ConfidentialChannelService.isEnabled() && proxy.isLogonEx5()) {
            inBuffer = DHHelper.decryptToBytes(logonRetBytesHolder.value, key);
         } else {
            inBuffer = logonRetBytesHolder.value;
         }

         pluginStatus = plugin.continueLogin(inBuffer, continueStream);
         if (ConfidentialChannelService.isEnabled() && proxy.isLogonEx5()) {
            byte[] encryptedContinueByteArray = DHHelper.encryptFromBytes(continueStream.toByteArray(), key);
            switch(this.m_sessionVersion) {
            case NEW:
               status = proxy.getStub6().ContinueSessionLogon(1400, encryptedlinfo, encryptedContinueByteArray, auth, ccId, logonPropBytesHolder, logonRetBytesHolder);
               break;
            default:
               status = proxy.getStub5().ContinueLogonEx5(1400, encryptedlinfo, encryptedContinueByteArray, auth, ccId, logonPropBytesHolder, logonRetBytesHolder);
            }
         } else if (proxy.isLogonEx4()) {
            status = proxy.getStub4().ContinueLogonEx4(1400, linfo, continueStream.toByteArray(), auth, logonPropHolder, logonRetBytesHolder);
         } else {
            status = stub.ContinueLogonEx3(1400, continueStream.toByteArray(), auth, logonPropHolder, logonRetBytesHolder);
         }

         // The plug-in's status for this round must equal the server's status for the next round.
         // The loop ends only on the server's status.
         LOG.assertTrue(status == pluginStatus, "Assertion failed");
      }

      String logonPropString;
      if (ConfidentialChannelService.isEnabled() && proxy.isLogonEx5()) {
         logonPropString = DHHelper.decryptToString(logonPropBytesHolder.value, key);
      } else {
         logonPropString = logonPropHolder.value;
      }

      // The version check runs after the session exists, so a rejected server still completed the
      // logon before the exception.
      ISecuritySession session = this.createSession(apsName, clusterName, logonPropString, key);
      this.checkVersionCompatibility(session, info);
      // When the parameters request it and a password was used, the login name and password are
      // copied to the user's "DBUSER" profile string and "DBPASS" secondary credential.
      if (this.checkNeedsPropagateCredentials(paramsBag) && logonCred.UsePassword()) {
         IUserInfo userInfo = session.getUserInfo();
         userInfo.setProfileString("DBUSER", logonCred.GetUsername());
         userInfo.setSecondaryCredentialEx("DBPASS", logonCred.GetPassword());
      }

      return session;
   }

   /**
    * Needs a LogonEx5 or newer stub and an enabled confidential channel, because the password is
    * sent inside the encrypted token instead of through a plug-in. An older stub gives
    * UnsupportedEnterpriseVersion and a disabled channel gives ConfidentialChannelMandatory.
    */
   private ISecuritySession doTrustedLogon(Proxy proxy, LogonCred logonCred, IEnterpriseLogonInformation info, long ccId, byte[] key) throws SDKException, oca_abuse {
      if (!proxy.isLogonEx5()) {
         throw new SDKException.UnsupportedEnterpriseVersion(1400, 900);
      } else {
         LogonEx5Operations operations = proxy.getStub5();
         if (!ConfidentialChannelService.isEnabled()) {
            throw new SDKException.ConfidentialChannelMandatory();
         } else {
            // Token layout: user, password and optional alias fields, newline separated and NUL terminated
            ByteArrayOutputStream tokenStream = new ByteArrayOutputStream();
            StringBuilder unenc = new StringBuilder();
            unenc.append(logonCred.GetUsername()).append("\n");
            unenc.append(logonCred.GetPassword());
            if (info.getIsAliasLogon()) {
               unenc.append("\n");
               unenc.append("useEmail:" + info.getIsUseEmailAddress());
               unenc.append("\n");
               unenc.append("authType:" + info.getAuthType());
            }

            try {
               // For example, user "u", password "p" and no alias give the UTF-8 bytes of "u\np"
               // followed by one 0 byte. With alias logon, "\nuseEmail:true\nauthType:X" is
               // appended before the 0 byte.
               byte[] encBytes = unenc.toString().getBytes("UTF-8");
               tokenStream.write(encBytes);
               tokenStream.write(0);
            } catch (IOException e) {
               throw new SDKException.Unexpected(e);
            }

            String linfo = this.getLogonInfoURL(info);
            byte[] encryptedTokenByteArray = DHHelper.encryptFromBytes(tokenStream.toByteArray(), key);
            byte[] encryptedLogonInfo = DHHelper.encryptFromString(linfo, key);
            SeqOctetHolder logonPropBytesHolder = new SeqOctetHolder();
            SeqOctetHolder logonRetBytesHolder = new SeqOctetHolder();
            // In NEW mode the LogonEx5 view is cast to LogonEx6. The returned status is not read;
            // only the decrypted properties are used.
            switch(this.m_sessionVersion) {
            case NEW:
               ((LogonEx6Operations)operations).TrustedSessionLogon(1400, encryptedLogonInfo, encryptedTokenByteArray, ccId, logonPropBytesHolder, logonRetBytesHolder);
               break;
            default:
               operations.TrustedLogon(1400, encryptedLogonInfo, encryptedTokenByteArray, ccId, logonPropBytesHolder, logonRetBytesHolder);
            }

            // The session is built for the server and cluster the handler actually reached, not
            // for m_aps.
            String logonPropString = DHHelper.decryptToString(logonPropBytesHolder.value, key);
            IManagedService handler = proxy.getHandler();
            return this.createSession(handler.getAPS(), handler.getSvr().getCluster(), logonPropString, key);
         }
      }
   }

   static {
      // Resolved once when the class loads. An UnknownHostException leaves both values as empty
      // strings, and getCurrentLogonIPInfo then reports those.
      String ip;
      String hostName;
      try {
         InetAddress addr = InetAddress.getLocalHost();
         ip = addr.getHostAddress();
         hostName = addr.getCanonicalHostName();
      } catch (UnknownHostException e) {
         ip = "";
         hostName = "";
      }

      s_hostname = hostName;
      s_ip = ip;
   }

   /**
    * Pairs a managed service handler with its stub, stored as the oldest logon interface. Version
    * checks use instanceof on that stub. getStub4 and getStub5 throw ClassCastException unless
    * isLogonEx4 or isLogonEx5 holds. getStub6 has no matching check, so callers use it only in NEW
    * mode, where the ensure*Stub methods have already required LogonEx6.
    */
   static class Proxy {
      private IManagedService m_handler;
      private LogonEx3Operations m_stub;

      public Proxy(IManagedService handler, LogonEx3Operations stub) {
         super();
         this.m_handler = handler;
         this.m_stub = stub;
      }

      public IManagedService getHandler() {
         return this.m_handler;
      }

      public LogonEx3Operations getStub3() {
         return this.m_stub;
      }

      public boolean isLogonEx4() {
         return this.m_stub instanceof LogonEx4Operations;
      }

      public LogonEx4Operations getStub4() {
         return (LogonEx4Operations)this.m_stub;
      }

      public boolean isLogonEx5() {
         return this.m_stub instanceof LogonEx5Operations;
      }

      public LogonEx5Operations getStub5() {
         return (LogonEx5Operations)this.m_stub;
      }

      public LogonEx6Operations getStub6() {
         return (LogonEx6Operations)this.m_stub;
      }
   }

   /**
    * Lets the service manager turn a remote object into a typed logon stub and free it later.
    */
   private static class LogonStubHelper extends AbstractStubHelper {
      private LogonStubHelper() {
         super();
      }

      // Narrow to the newest logon interface the server supports
      @Override
      public Object narrow(com.dranetor.thirdparty.org.omg.CORBA.Object object) {
         // Any exception while narrowing falls through to the next older helper. A failure in the
         // final LogonEx3 narrow propagates to the caller.
         try {
            return LogonEx6Helper.narrow(object);
         } catch (Exception ex6) {
            try {
               return LogonEx5Helper.narrow(object);
            } catch (Exception ex5) {
               try {
                  return LogonEx4Helper.narrow(object);
               } catch (Exception ex4) {
                  return LogonEx3Helper.narrow(object);
               }
            }
         }
      }

      /**
       * The object must be a stub returned by narrow, since every logon interface is handled
       * through its LogonEx3 view.
       */
      @Override
      public void release(Object object) {
         ((LogonEx3Operations)object).free();
      }
   }

   /**
    * Supplies the stub helper to the service manager. Because makeHelper returns the one helper
    * created in the constructor, all logon services share it.
    */
   private static class LogonStubHelperFactory implements IManagedService.IHelperFactory {
      private final LogonService.LogonStubHelper m_helper;

      private LogonStubHelperFactory() {
         super();
         this.m_helper = new LogonService.LogonStubHelper();
      }

      @Override
      public IManagedService.IStubHelper makeHelper() {
         return this.m_helper;
      }
   }
}
