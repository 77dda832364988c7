/*
 * Logs users in against a server and turns the server's packed logon token into a security
 * session. Each public entry point first calls ensureLogonStub, which lazily obtains a managed
 * logon service and a proxy stub once and shares them across later calls. userLogon loads an
 * authentication plug-in, then loops over performPlugInLogon, which fetches server parameters,
 * runs the plug-in's challenge-response exchange through the stub, and hands the final token to
 * createSession2. logonWithToken skips the plug-in and sends a token straight to the server before
 * reaching the same createSession2.
 */
package com.dranetor.sdk.occa.security.internal;

import com.dranetor.celib.properties.IUnpacker;
import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.celib.trace.ILogger;
import com.dranetor.celib.trace.LoggerManager;
import com.dranetor.celib.uri.ServerURI;
import com.dranetor.enterprise.ocaframework.AbstractStubHelper;
import com.dranetor.enterprise.ocaframework.IManagedService;
import com.dranetor.enterprise.ocaframework.OCAFrameworkException;
import com.dranetor.enterprise.ocaframework.ServerSpec;
import com.dranetor.enterprise.ocaframework.ServiceMgrFactory;
import com.dranetor.enterprise.ocaframework.WireOb3Unpacker;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.LogonEx3Helper;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.LogonEx3Operations;
import com.dranetor.enterprise.ocaframework.idl.OCA.SeqOctetHolder;
import com.dranetor.enterprise.ocaframework.idl.OCA.message_type;
import com.dranetor.enterprise.ocaframework.idl.OCA.message_union;
import com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuse;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.security.IUserInfo;
import com.dranetor.sdk.properties.IProperties;
import com.dranetor.sdk.properties.IProperty;
import com.dranetor.sdk.properties.internal.PropertyIDs;
import com.dranetor.sdk.properties.internal.SDKPropertyBag;
import com.dranetor.thirdparty.org.omg.CORBA.StringHolder;

import java.io.ByteArrayOutputStream;

class LogonServiceImpl implements ILogonService {
   private static final ILogger LOG;
   /**
    * Null until ensureLogonStub installs it; it is set in the same locked block as managedService,
    * so once it is non-null both fields are set.
    */
   private LogonEx3Operations logonStub;
   private String apsName;
   private PlugInLoader plugInLoader;
   private IManagedService managedService;
   private static final int MAX_ABUSE_RETRIES = 2;
   private static final int MAX_SERVICE_RETRIES = 20;

   /**
    * Only records the name and creates the plug-in loader; no server contact happens until the
    * first logon call.
    */
   LogonServiceImpl(String aps) {
      if (LOG.isDebugEnabled()) {
         LOG.debug("LogonService(): aps=" + aps);
      }

      this.apsName = aps;
      this.plugInLoader = new PlugInLoader();
   }

   public ISecuritySession logonWithToken(String strToken) throws SDKException {
      if (LOG.isDebugEnabled()) {
         LOG.debug("logonWithToken(): aps=" + this.apsName);
      }

      this.ensureLogonStub();
      StringHolder params = null;
      // Keeps the text after the first '@', e.g. "apsA@F1" sends "F1"; with no '@', indexOf gives
      // -1 and the whole token is sent. This strips the realAPS@ prefix form that createSession2
      // builds.
      String paramsX = strToken.substring(strToken.indexOf(64) + 1);

      try {
         params = new StringHolder();
         // The returned status is only logged; a failed logon arrives as oca_abuse, which is
         // mapped to an SDKException.
         int status = this.logonStub.LogonWithTokenEx3(1150, paramsX, params);
         if (LOG.isDebugEnabled()) {
            LOG.debug("logonWithToken(): status=" + status);
         }

         return this.createSession2(this.managedService.getAPS(), this.managedService.getSvr().getCluster(), params.value);
      } catch (oca_abuse abuse) {
         LOG.error("logonWithToken(): failed to logon", abuse);
         throw SDKException.map(abuse);
      }
   }

   public ISecuritySession userLogon(String userName, String password, String authType) throws SDKException {
      if (LOG.isDebugEnabled()) {
         LOG.debug("userLogon(): user=" + userName + ",auth=" + authType);
      }

      this.ensureLogonStub();
      if (LOG.isDebugEnabled()) {
         LOG.debug("userLogon(): aps=" + this.managedService.getAPS());
      }

      ISecurityPlugIn plugIn = null;

      try {
         plugIn = this.plugInLoader.getPlugIn(this.managedService.getAPS(), this.managedService.getSvr().getCluster(), authType);
      } catch (SDKException.OCAFramework frameworkError) {
         // A communication failure while loading the plug-in is reported as an unsupported server
         // version rather than as the framework error itself.
         if (frameworkError.getCause() instanceof OCAFrameworkException.CommunicationError) {
            throw new SDKException.UnsupportedEnterpriseVersion(1150, 900);
         }

         throw frameworkError;
      }

      LOG.assertNotNull(plugIn, "plugin");
      ISecuritySession session = null;
      int abuseRetries = 0;
      int serviceRetries = 0;

      // Repeats until a session is built. An abuse with errCode 10499 whose first message is id
      // 42006 is retried up to twice, so the third such failure throws, and each retry resets the
      // service count; any other abuse throws at once. ManagedServiceRetryException is retried
      // until the 21st consecutive one, seen when serviceRetries is already 20.
      do {
         try {
            session = this.performPlugInLogon(authType, plugIn, userName, password);
         } catch (oca_abuse abuse) {
            LOG.error("userLogon(): failed to logon, user=" + userName + ",auth=" + authType + ",aps=" + this.managedService.getAPS(), SDKException.map(abuse));
            if (abuseRetries >= 2) {
               throw SDKException.map(abuse);
            }

            if (abuse.errCode != 10499) {
               throw SDKException.map(abuse);
            }

            message_union[] messages = abuse.messages;
            if (messages.length <= 0) {
               throw SDKException.map(abuse);
            }

            // only server message 42006 is worth another logon attempt
            message_union firstMsg = messages[0];
            if (!firstMsg.discriminator().equals(message_type.mt_id) || firstMsg.msgId().msgId != 42006) {
               throw SDKException.map(abuse);
            }

            ++abuseRetries;
            serviceRetries = 0;
         } catch (IManagedService.ManagedServiceRetryException retryError) {
            LOG.error("userLogon(): failed to logon, user=" + userName + ",auth=" + authType + ",aps=" + this.managedService.getAPS(), retryError);
            if (serviceRetries++ >= 20) {
               throw new SDKException.CORBASystem(retryError);
            }
         }
      } while (session == null);

      LOG.debug("userLogon(): exit");
      return session;
   }

   /**
    * Accepts a server whose APS version is equal to or above the SDK version; a lower APS version
    * throws.
    */
   private void checkVersion(ISecuritySession aSession) throws SDKException {
      if (aSession.getAPSVersion() < aSession.getSDKVersion()) {
         throw new SDKException.UnsupportedEnterpriseVersion(aSession.getSDKVersion(), aSession.getAPSVersion());
      }
   }

   private ISecuritySession performPlugInLogon(String authID, ISecurityPlugIn plugIn, String userName, String password) throws oca_abuse, SDKException {
      StringHolder paramStrH = new StringHolder();
      int rt = this.logonStub.GetParamsEx3(1150, authID, paramStrH);
      LOG.assertNotNull((Object) paramStrH.value, "params");
      // The parameter string is unpacked into a property bag, which feeds the plug-in loader and
      // later decides whether database credentials are stored.
      IUnpacker unP = new WireOb3Unpacker();
      unP.setInput(paramStrH.value);
      SDKPropertyBag ppB = new SDKPropertyBag();
      ((PropertyBag)ppB).unpack(unP);
      if (this.plugInLoader.needsParams(authID)) {
         this.plugInLoader.setParams(authID, ppB);
      }

      ByteArrayOutputStream credOut = new ByteArrayOutputStream();
      String fullCluster = this.managedService.getSvr().getCluster();
      String aps;
      // The plug-in gets the cluster text after its first '@' when a cluster is set, e.g.
      // "host@clus" gives "clus"; a null or empty cluster falls back to the managed service's APS
      // name.
      if (fullCluster != null && !fullCluster.equals("")) {
         aps = fullCluster.substring(fullCluster.indexOf(64) + 1);
      } else {
         aps = this.managedService.getAPS();
      }

      plugIn.startLogin(userName, password, aps, credOut);
      StringHolder token = new StringHolder();
      SeqOctetHolder response = new SeqOctetHolder();
      // A return of 1 means the server wants another round of the exchange.
      rt = this.logonStub.UserLogonEx3(1150, credOut.toByteArray(), authID, token, response);

      ByteArrayOutputStream byteStream;
      int newRT;
      // Each round passes the server's response to the plug-in, which writes the next bytes to
      // send; the loop update asserts that the plug-in's return code agrees with the server's. Any
      // return other than 1 ends the exchange, and token.value is then used.
      for(; rt == 1; LOG.assertTrue(rt == newRT, "Assertion failed")) {
         byteStream = new ByteArrayOutputStream();
         newRT = plugIn.continueLogin(response.value, byteStream);
         rt = this.logonStub.ContinueLogonEx3(1150, byteStream.toByteArray(), authID, token, response);
      }

      ISecuritySession session = this.createSession2(this.managedService.getAPS(), this.managedService.getSvr().getCluster(), token.value);
      this.checkVersion(session);
      // Only when the server parameters set SI_UPDATE_DB_CREDENTIAL to true are the logon name and
      // password stored on the new session's user info.
      if (this.shouldUpdateDbCredential(ppB)) {
         IUserInfo ui = session.getUserInfo();
         ui.setProfileString("DBUSER", userName);
         ui.setSecondaryCredentialEx("DBPASS", password);
      }

      return session;
   }

   /**
    * Unpacks the packed token into a property bag and reads the session id, user id and failover
    * token from it. The session token becomes realAPS@failover, e.g. "apsA" and "F1" give
    * "apsA@F1", and the URI names realAPS with the session id. SI_SERVER_LOGON_SESSION selects
    * which factory method builds the session.
    */
   private ISecuritySession createSession2(String realAPS, String realCluster, String logonToken) throws SDKException {
      LOG.debug("createSession(): enter");
      ISecuritySession outSession = null;
      IUnpacker unpacker = new WireOb3Unpacker();
      unpacker.setInput(logonToken);
      SDKPropertyBag result = new SDKPropertyBag();
      ((PropertyBag)result).unpack(unpacker);
      String userHnd = ((PropertyBag)result).getString(PropertyIDs.SESSIONID);
      String userID = ((PropertyBag)result).getString(PropertyIDs.USERID);
      String token = realAPS + '@' + ((PropertyBag)result).getString(PropertyIDs.SI_FAILOVER_TOKEN);
      String uri = (new ServerURI(realAPS, PropertyIDs.SESSIONID, userHnd)).toString();
      if (LOG.isDebugEnabled()) {
         LOG.debug("createSession(): userID=" + userID + ",userHandler=" + userHnd + ",uri=" + uri);
      }

      boolean isServerLogonSession = ((PropertyBag)result).getBoolean(PropertyIDs.SI_SERVER_LOGON_SESSION);
      if (isServerLogonSession) {
         outSession = SecurityFactory.getFactory().makeServerLogonSession(realAPS, uri, token, realCluster, result);
      } else {
         outSession = SecurityFactory.getFactory().makeSecuritySession(realAPS, uri, token, realCluster, result);
      }

      LOG.assertNotNull(outSession, "session");
      LOG.debug("createSession(): exit");
      return outSession;
   }

   /**
    * Double-checked setup: the fast check and the final install run under the lock, but the
    * service lookup runs outside it, so a slow server does not block other callers. If two threads
    * race, the first to install wins and the other's proxy and service are dropped.
    */
   private void ensureLogonStub() throws SDKException {
      synchronized(this) {
         if (this.logonStub != null) {
            return;
         }
      }

      LogonProxy proxy = null;
      IManagedService newManagedService = null;

      try {
         ServerSpec spec;
         // A name starting with '@' builds the spec with empty first and third arguments; an empty
         // name throws StringIndexOutOfBoundsException here.
         if (this.apsName.charAt(0) == '@') {
            spec = new ServerSpec("", "aps", "", this.apsName, true);
         } else {
            spec = new ServerSpec(this.apsName, "aps", this.apsName, true);
         }

         newManagedService = ServiceMgrFactory.getServiceMgr().getManagedService("NO_ID", "Logon", spec, "", "", new LogonServiceImpl.LogonHelperFactory());
         if (LOG.isDebugEnabled()) {
            LOG.debug("getServiceStub(): got APS=" + newManagedService.getAPS());
         }

         proxy = new LogonProxy(newManagedService);
      } catch (OCAFrameworkException frameworkError) {
         LOG.error("getServiceStub(): failed to obtain logon service for " + this.apsName, frameworkError);
         throw SDKException.map(frameworkError);
      }

      synchronized(this) {
         if (this.logonStub != null) {
            return;
         }

         this.logonStub = proxy;
         this.managedService = newManagedService;
      }
   }

   public String toString() {
      // Prints null for realAPS until ensureLogonStub has set managedService.
      return "(LogonService:aps=" + this.apsName + ", realAPS=" + (this.managedService == null ? null : this.managedService.getAPS()) + ")";
   }

   /**
    * Returns false when the property is absent or its value is not a Boolean; the cast failure is
    * logged, not thrown.
    */
   private boolean shouldUpdateDbCredential(IProperties pb) {
      try {
         IProperty prop = pb.getProperty("SI_UPDATE_DB_CREDENTIAL");
         return prop == null ? false : (Boolean)prop.getValue();
      } catch (ClassCastException castError) {
         LOG.error("Could not cast the value of SI_UPDATE_DB_CREDENTIAL to a Boolean.", castError);
         return false;
      }
   }

   static {
      LOG = LoggerManager.getLogger("com.dranetor.sdk.occa.security.internal.LogonService");
   }

   /**
    * Lets the managed service turn remote objects into LogonEx3 stubs through narrow and free them
    * through release.
    */
   private static class LogonHelperFactory implements IManagedService.IHelperFactory {
      public IManagedService.IStubHelper makeHelper() {
         return new AbstractStubHelper() {
            public Object narrow(com.dranetor.thirdparty.org.omg.CORBA.Object obj) {
               return LogonEx3Helper.narrow(obj);
            }

            public void release(Object obj) {
               ((LogonEx3Operations)obj).free();
            }
         };
      }
   }
}
