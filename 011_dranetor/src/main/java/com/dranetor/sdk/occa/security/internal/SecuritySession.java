/*
 * Represents a user session on an APS, built on a managed service that the service manager creates
 * from the APS name, user URI, token and cluster. Rights, cache controllers, user info and the
 * security info manager are made lazily from that service and kept for the life of the session. A
 * session turns into a session ID string: a packed property bag holding the APS name, session ID,
 * failover token, cluster and a logged-off flag. Java serialization writes only that string, and
 * readExternal or fromSessionToken parse it back, logging live sessions on again and giving
 * logged-off ones a service that reports itself dead. The APS version string is cached per APS and
 * cluster across all sessions.
 */
package com.dranetor.sdk.occa.security.internal;

import com.dranetor.celib.properties.Property;
import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.enterprise.ocaframework.AbstractStubHelper;
import com.dranetor.enterprise.ocaframework.IManagedService;
import com.dranetor.enterprise.ocaframework.IServiceMgr;
import com.dranetor.enterprise.ocaframework.OCAFrameworkException;
import com.dranetor.enterprise.ocaframework.ServerSpec;
import com.dranetor.enterprise.ocaframework.ServiceMgrFactory;
import com.dranetor.enterprise.ocaframework.WireOb3Unpacker;
import com.dranetor.enterprise.ocaframework.idl.ImplServ.OSCAFactoryOperations;
import com.dranetor.enterprise.ocaframework.idl.ImplServ.OSCAFactoryPackage.connection_failure;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.SessionBatchEx3Helper;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.SessionBatchOperations;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.SessionExOperations;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.SessionOperations;
import com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuse;
import com.dranetor.enterprise.ocaframework.WireOb3Packer;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.exception.SDKRuntimeException;
import com.dranetor.sdk.occa.infostore.IInfoObject;
import com.dranetor.sdk.occa.infostore.IInfoObjects;
import com.dranetor.sdk.occa.infostore.IInfoStore;
import com.dranetor.sdk.occa.infostore.internal.InfoStoreFactory;
import com.dranetor.sdk.occa.security.ILogonTokenMgr;
import com.dranetor.sdk.occa.security.ISecCacheController;
import com.dranetor.sdk.occa.security.ISecCacheControllerAdmin;
import com.dranetor.sdk.occa.security.ISecRights;
import com.dranetor.sdk.occa.security.ISecRightsAdmin;
import com.dranetor.sdk.occa.security.ISecurityInfoMgr;
import com.dranetor.sdk.occa.security.IUserInfo;
import com.dranetor.sdk.properties.IProperties;
import com.dranetor.sdk.properties.IProperty;
import com.dranetor.sdk.properties.internal.PropertyIDs;
import com.dranetor.sdk.properties.internal.SDKPropertyBag;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

class SecuritySession implements ISecuritySession, Externalizable, com.dranetor.celib.cache.IAttributeHolder {
   private static final com.dranetor.celib.trace.ILogger log;
   private ICacheController cacheController;
   private IUserInfo userInfo;
   private IManagedService managedService;
   private SessionExOperations sessionOps;
   /**
    * -1 means not yet worked out, and getAPSVersion(true) sets it back to -1.
    */
   private int apsVersion;
   private boolean loggedOff;
   private int sessionFolderId;
   static final String ONE_OFF_SUFFIX = "ONEOFF";
   private IProperties properties;
   /**
    * Static, so shared by every session. It sits behind apsVersionCache, keyed by a ServerSpec of
    * APS name and cluster, and holds the version strings the loader fetched.
    */
   private static final Map apsVersionMap;
   private static final com.dranetor.celib.cache.ICache apsVersionCache;
   private static com.dranetor.celib.cache.ICache.Loader apsVersionLoader;
   /**
    * Each constructor starts it as AttributeMaps.DEFAULT, and only setAttributes replaces it.
    */
   private Map attributes;
   private ISecCacheController secCacheController;
   private ISecurityInfoMgr securityInfoMgr;
   private byte[] sessionKey;

   /**
    * Passes sessionName as the APS name, authType as the user URI and secret as the token to
    * initSession. The given properties are kept afterwards, and getSessionCUID, loadUserInfo and
    * buildPropertyBag read them. Framework failures come out as SDKException.
    */
   SecuritySession(final String sessionName, final String authType, final String secret, final String clusterName, final IProperties properties) throws SDKException {
      this.apsVersion = -1;
      this.attributes = com.dranetor.celib.cache.AttributeMaps.DEFAULT;
      this.loggedOff = false;
      try {
         this.initSession(sessionName, authType, secret, clusterName, 0);
         this.properties = properties;
         this.loggedOff = false;
      } catch (OCAFrameworkException ex) {
         throw SDKException.map(ex);
      }
   }

   /**
    * The same logon, but properties stay null, so getSessionCUID throws PropertyNotFound and
    * buildPropertyBag starts from an empty bag.
    */
   SecuritySession(final String sessionName, final String authType, final String secret, final String clusterName) throws SDKException {
      this.apsVersion = -1;
      this.attributes = com.dranetor.celib.cache.AttributeMaps.DEFAULT;
      this.loggedOff = false;
      try {
         this.initSession(sessionName, authType, secret, clusterName, 0);
         this.loggedOff = false;
      } catch (OCAFrameworkException ex) {
         throw SDKException.map(ex);
      }
   }

   /**
    * Externalizable needs a public no-argument constructor, which runs before readExternal fills
    * the object. Until then managedService is null, so methods that use it throw
    * NullPointerException.
    */
   public SecuritySession() {
      this.apsVersion = -1;
      this.attributes = com.dranetor.celib.cache.AttributeMaps.DEFAULT;
      this.loggedOff = false;
   }

   public void writeExternal(final ObjectOutput out) throws IOException {
      // Only the session ID string is written. A reader logs on again from it and gets none of
      // this object's cached controllers or user info.
      out.writeObject(this.getSessionID());
   }

   public void readExternal(final ObjectInput in) throws IOException, ClassNotFoundException {
      final String sessionToken = (String)in.readObject();
      LogonInfo logonInfo = null;

      try {
         logonInfo = parseSessionToken(sessionToken);
      } catch (SDKException ex) {
         // Any parse failure (empty token, bag that won't unpack, missing property) is rethrown
         // wrapped in SDKException.Serialization.
         throw new SDKException.Serialization(ex);
      }

      // enabled is the SI_SESSION_USER flag, which buildPropertyBag writes only for a logged-off
      // session, so a session serialized after logoff comes back logged off.
      this.loggedOff = logonInfo.enabled;
      if (this.loggedOff) {
         // The service manager is told of the logoff for this URI and server. The session then
         // gets a service that is always dead, and its operations are built on that service.
         ServiceMgrFactory.getServiceMgr().logoffSession(logonInfo.authMethod, new ServerSpec(logonInfo.sessionName, "aps", logonInfo.sessionName, logonInfo.description));
         this.managedService = new DeadManagedService(new ServerSpec(logonInfo.sessionName, "aps", logonInfo.sessionName, logonInfo.description), logonInfo.secret, logonInfo.authMethod);
         this.sessionOps = new ManagedSessionBatchOperations(this.managedService);
      } else {
         try {
            // A live session logs on again with the APS name, the rebuilt user URI, the
            // APS-prefixed failover token and the cluster from the token.
            this.initSession(logonInfo.sessionName, logonInfo.authMethod, logonInfo.secret, logonInfo.description, 0);
         } catch (OCAFrameworkException ex) {
            throw new SDKException.Serialization(ex);
         } catch (SDKException ex) {
            throw new SDKException.Serialization(ex);
         }
      }

      // The whole unpacked bag, routing entries included, becomes the session properties in both
      // branches.
      this.properties = (IProperties)logonInfo.bag;
   }

   public String getAPSName() {
      return this.managedService.getAPS();
   }

   // Encodes "major.minor.patch" as major * 100 + minor * 10 + patch.
   public int getAPSVersion() throws SDKException {
      // A stored value is returned under the lock. Only -1 leads on to fetching and parsing the
      // version string.
      synchronized(this) {
         if (this.apsVersion != -1) {
            return this.apsVersion;
         }
      }

      final String verString = this.getAPSVersionString();
      int firstDotIndx = -1;
      int secondDotIndx = -1;
      int thirdDot = -1;
      int firstDigit = -1;
      log.assertTrue(verString.length() > 0, "getAPSVersion(): getVersionString should return something");
      String remainingVer;
      // 46 is the character code of '.'. For example, "14.2.5" gives 14 * 100 + 2 * 10 + 5 = 1425.
      // "12" gives 1200, because missing parts count as 0, and anything after a third dot is
      // ignored. A part that is not a number makes Integer.parseInt throw NumberFormatException.
      if ((firstDotIndx = verString.indexOf(46)) == -1) {
         firstDigit = Integer.parseInt(verString);
         remainingVer = "";
      } else {
         firstDigit = Integer.parseInt(verString.substring(0, firstDotIndx));
         remainingVer = verString.substring(firstDotIndx + 1);
      }

      int secondDigit;
      if (remainingVer.length() > 0) {
         if ((secondDotIndx = remainingVer.indexOf(46)) == -1) {
            secondDigit = Integer.parseInt(remainingVer);
            remainingVer = "";
         } else {
            secondDigit = Integer.parseInt(remainingVer.substring(0, secondDotIndx));
            remainingVer = remainingVer.substring(secondDotIndx + 1);
         }
      } else {
         secondDigit = 0;
      }

      int thirdDigit;
      if (remainingVer.length() > 0) {
         if ((thirdDot = remainingVer.indexOf(46)) == -1) {
            thirdDigit = Integer.parseInt(remainingVer);
         } else {
            thirdDigit = Integer.parseInt(remainingVer.substring(0, thirdDot));
         }
      } else {
         thirdDigit = 0;
      }

      // Parsing ran outside the lock, so two threads may both get here. Whichever stores first
      // wins, and both return the stored value.
      synchronized(this) {
         if (this.apsVersion == -1) {
            this.apsVersion = firstDigit * 100 + secondDigit * 10 + thirdDigit;
         }

         return this.apsVersion;
      }
   }

   /**
    * With a refresh, the version string of this APS is dropped from the shared cache and this
    * session's number is reset, so both are fetched from the server and worked out again.
    */
   public int getAPSVersion(final boolean bolRefreshVersion) throws SDKException {
      if (bolRefreshVersion) {
         ServerSpec svr = new ServerSpec("", "aps", this.managedService.getAPS(), this.managedService.getSvr().getCluster());
         // MapCache loads and stores under its own lock, so the entry is dropped under it too.
         synchronized(apsVersionCache) {
            apsVersionMap.remove(svr);
         }
         synchronized(this) {
            this.apsVersion = -1;
         }
      }
      return this.getAPSVersion();
   }

   public String getAPSVersionString() throws SDKException {
      // The key leaves out the user and session, so every session on the same APS and cluster
      // shares one cached string. Only a lookup that finds no entry calls the loader.
      ServerSpec svr = new ServerSpec("", "aps", this.managedService.getAPS(), this.managedService.getSvr().getCluster());

      try {
         return (String)apsVersionCache.get(svr, (Object)null, apsVersionLoader);
      } catch (com.dranetor.celib.cache.ICache.LoaderException ex) {
         // The loader's load only declares SDKException, so the wrapped exception is rethrown as
         // that type.
         throw (SDKException)ex.getWrappedException();
      }
   }

   public String getClusterName() {
      return this.managedService.getSvr().getCluster();
   }

   public IRights getRights() throws SDKException {
      // getRights, getRightsAdmin, getSecCache and getSecCacheAdmin all hand out the same
      // controller, cast to different interfaces.
      this.loadSecCache();
      return (IRights)this.cacheController;
   }

   public IRightsAdmin getRightsAdmin() throws SDKException {
      this.loadSecCache();
      return (IRightsAdmin)this.cacheController;
   }

   public ILogonTokenMgr getLogonTokenMgr() throws SDKException {
      return SecurityFactory.getFactory().makeLogonTokenMgr(this.managedService);
   }

   public ICacheController getSecCache() throws SDKException {
      this.loadSecCache();
      return this.cacheController;
   }

   public ICacheControllerAdmin getSecCacheAdmin() throws SDKException {
      this.loadSecCache();
      return (ICacheControllerAdmin)this.cacheController;
   }

   public ISecRights getRightsEx() throws SDKException {
      this.loadSecCacheEx();
      // Like getRights, the four Ex views are one lazily created controller.
      return (ISecRights)this.secCacheController;
   }

   public ISecRightsAdmin getRightsAdminEx() throws SDKException {
      this.loadSecCacheEx();
      return (ISecRightsAdmin)this.secCacheController;
   }

   public ISecCacheController getSecCacheEx() throws SDKException {
      this.loadSecCacheEx();
      return this.secCacheController;
   }

   public ISecCacheControllerAdmin getSecCacheAdminEx() throws SDKException {
      this.loadSecCacheEx();
      return (ISecCacheControllerAdmin)this.secCacheController;
   }

   public synchronized ISecurityInfoMgr getSecurityInfoMgr() throws SDKException {
      if (this.securityInfoMgr == null) {
         // Made once, under the session lock, and given this session.
         this.securityInfoMgr = SecurityFactory.getFactory().makeSecurityInfoManager(this);
      }
      return this.securityInfoMgr;
   }

   // The locale of the session is the one its user info holds.
   public boolean isUserDefaultLocale() throws SDKException {
      return this.getUserInfo().isUserDefaultLocale();
   }

   public void setUserDefaultLocale() throws SDKException {
      this.getUserInfo().setUserDefaultLocale();
   }

   public Locale getLocale() throws SDKException {
      return this.getUserInfo().getLocale();
   }

   public void setLocale(final Locale locale) throws SDKException {
      this.getUserInfo().setLocale(locale);
   }

   public Locale getEffectivePreferredViewingLocale() throws SDKException {
      return this.getUserInfo().getPreferredViewingLocale();
   }

   /**
    * The key of the confidential channel that the logon set up; null without one.
    */
   public synchronized byte[] getSessionKey() {
      return this.sessionKey;
   }

   synchronized void setSessionKey(final byte[] key) {
      this.sessionKey = key;
   }

   /**
    * The CUID of this session, as the logon handed it back in the session properties.
    */
   public String getSessionCUID() throws SDKException {
      // Reads the properties kept at construction or by readExternal. Without them, or without
      // SI_CUID in them, this throws PropertyNotFound.
      IProperty p = (this.properties == null) ? null : this.properties.getProperty(PropertyIDs.SI_CUID);
      if (p == null) {
         throw new SDKException.PropertyNotFound("SI_CUID");
      }
      return p.getValue().toString();
   }

   /**
    * A session is expired once its service has died: expire() and a session expiry on the
    * server kill the services of the session, and a session restored after logoff is dead.
    */
   public boolean isSessionExpired() {
      return this.managedService.isDead();
   }

   /**
    * The system information (SI_SYSTEM_INFO) of the system object with ID 4, read through the
    * repository with this session. A copy is returned, not the bag of the queried object.
    */
   public IProperties getSystemInfoProperties() throws SDKException {
      // Both failure cases below throw unchecked exceptions: Unexpected when the query finds
      // nothing, and PropertyNotFound when the property is absent or not a container.
      IInfoStore infoStore = (IInfoStore)InfoStoreFactory.getFactory().makeOCCA("", this);
      IInfoObjects results = infoStore.query("SELECT SI_SYSTEM_INFO FROM CI_SYSTEMOBJS WHERE SI_ID = 4");
      if (results.size() == 0) {
         throw new SDKRuntimeException.Unexpected();
      }
      IInfoObject infoObject = (IInfoObject)results.get(0);
      IProperty property = infoObject.properties().getProperty(PropertyIDs.SI_SYSTEM_INFO);
      if (property == null || !property.isContainer()) {
         throw new SDKRuntimeException.PropertyNotFound("SI_SYSTEM_INFO");
      }
      return (IProperties)((PropertyBag)property.getValue()).copy();
   }

   public IUserInfo getUserInfo() throws SDKException {
      this.loadUserInfo();
      return this.userInfo;
   }

   public String getUserURI() {
      return this.managedService.getURI();
   }

   public String getLogonToken() {
      return this.managedService.getToken();
   }

   public String getSessionToken() {
      StringBuffer sb = new StringBuffer();
      sb.append(this.getLogonToken());
      // The literal has the same value as ONE_OFF_SUFFIX. For example, logon token "apsA@tok"
      // gives "apsA@tokONEOFF".
      sb.append("ONEOFF");
      return sb.toString();
   }

   public boolean isServerLogonSession() {
      // fromSessionToken makes a ServerLogonSession instead when the token carries
      // SI_SERVER_LOGON_SESSION.
      return false;
   }

   public synchronized boolean isSessionLoggedOff() {
      return this.loggedOff;
   }

   public void expire() {
      // Only asks the service manager to expire this URI on its server. loggedOff is left
      // unchanged.
      ServiceMgrFactory.getServiceMgr().expireSession(this.managedService.getURI(), this.managedService.getSvr());
   }

   public synchronized void logoff() {
      try {
         // The server logoff runs first, and loggedOff is set only after it and the service
         // manager's logoff return. An oca_abuse failure is swallowed and leaves the flag false,
         // so a later call tries again. Once the flag is set, further calls do nothing.
         if (!this.loggedOff) {
            ((SessionOperations)this.sessionOps).UserLogoff();
            ServiceMgrFactory.getServiceMgr().logoffSession(this.managedService.getURI(), this.managedService.getSvr());
            this.loggedOff = true;
         }
      } catch (oca_abuse ex) {
      }

   }

   public synchronized int getSessionFolderID() {
      return this.sessionFolderId;
   }

   public synchronized void setSessionFolderID(final int id) {
      this.sessionFolderId = id;
   }

   public String toString() {
      StringBuffer sb = new StringBuffer();
      // userInfo prints as null until getUserInfo has loaded it, because toString does not load
      // it.
      sb.append("(SecuritySession:userInfo=").append(this.userInfo);
      sb.append(",apsName=").append(this.getAPSName());
      sb.append(",userURI=").append(this.getUserURI());
      return sb.toString();
   }

   private void initSession(final String apsName, final String userURI, final String token, final String clusterName, final int sessionFolderId) throws OCAFrameworkException, SDKException {
      // The helper narrows remote objects to SessionBatchEx3, the form whose operations the session's
      // callers invoke (the security cache's serialized batches, the user info and its password
      // change), and frees the proxy when it is released.
      this.managedService = ServiceMgrFactory.getServiceMgr().getManagedService("NO_ID", "Session", new ServerSpec(apsName, "aps", apsName, clusterName), userURI, token, new IManagedService.IHelperFactory() {
         public IManagedService.IStubHelper makeHelper() {
            return new AbstractStubHelper() {
               public Object narrow(final com.dranetor.thirdparty.org.omg.CORBA.Object aOb) {
                  return SessionBatchEx3Helper.narrow(aOb);
               }

               public void release(final Object proxy) {
                  ((SessionBatchOperations)proxy).free();
               }
            };
         }
      });
      // Session calls go through a SessionProxy over the managed service, and logoff casts this
      // object to SessionOperations.
      this.sessionOps = new SessionProxy(this.managedService);
      // All three shown callers pass 0.
      this.sessionFolderId = sessionFolderId;
   }

   /**
    * Synchronized, so concurrent callers get one controller. The factory call runs while the
    * session lock is held.
    */
   private synchronized void loadSecCache() throws SDKException {
      if (this.cacheController == null) {
         this.cacheController = SecurityFactory.getFactory().makeCacheController(this.managedService);
      }

   }

   private synchronized void loadSecCacheEx() throws SDKException {
      if (this.secCacheController == null) {
         // The Ex controller is a second object, made with this session and false. It is separate
         // from the one loadSecCache makes.
         this.secCacheController = SecurityFactory.getFactory().makeCacheController(this.managedService, this, false);
      }

   }

   private synchronized void loadUserInfo() throws SDKException {
      if (this.userInfo == null) {
         // UserInfo gets the session properties as they are at first use, which is null for a
         // session made by the four-argument constructor.
         this.userInfo = new UserInfo(this.managedService, this.properties, this, false);
      }

   }

   public Map getAttributes() {
      return this.attributes;
   }

   public void setAttributes(final Map newBag) {
      this.attributes = newBag;
   }

   public int getSDKVersion() {
      return 1150;
   }

   protected PropertyBag buildPropertyBag() {
      PropertyBag bag = null;
      if (this.properties != null) {
         // Adds to a copy, so the session's own properties stay unchanged.
         bag = ((PropertyBag)this.properties).copy();
      } else {
         bag = new PropertyBag();
      }

      // Takes the text after SI_SESSIONID= in the user URI, for example "77" from
      // "...,SI_SESSIONID=77". A URI without that marker has no uri[1] and throws
      // ArrayIndexOutOfBoundsException.
      String[] uri = this.getUserURI().split("SI_SESSIONID=");
      bag.addItem(PropertyIDs.SESSIONID, uri[1], 0);
      bag.addItem(PropertyIDs.SI_APS_NAME, this.getAPSName(), 0);
      // The failover token is the piece after the first '@', up to any second one.
      // parseSessionToken puts the APS name and '@' back in front, so "apsA@tok" returns as
      // "apsA@tok" when apsA is the APS name.
      uri = this.getLogonToken().split("@");
      bag.addItem(PropertyIDs.SI_FAILOVER_TOKEN, uri[1], 0);
      bag.addItem(PropertyIDs.SI_CLUSTER_NAME, this.getClusterName(), 0);
      // Only a logged-off session carries SI_SESSION_USER=true, and readExternal reads it to
      // restore that state.
      if (this.loggedOff) {
         bag.addItem(PropertyIDs.SI_SESSION_USER, Boolean.TRUE, 0);
      }

      return bag;
   }

   public String getSessionID() {
      PropertyBag outputBag = this.buildPropertyBag();
      com.dranetor.celib.properties.IBagPacker packer = new WireOb3Packer();
      // The packed bag is the string that writeExternal writes and that parseSessionToken accepts.
      return (String)packer.pack(outputBag, 0, 0, true);
   }

   private static LogonInfo parseSessionToken(final String sessionID) throws SDKException {
      // Null or empty input, and a bag that fails to unpack, throw InvalidArg. SI_APS_NAME,
      // SI_FAILOVER_TOKEN, SESSIONID and SI_CLUSTER_NAME are each required, and a missing one
      // throws PropertyNotFound with its name.
      if (sessionID != null && sessionID.length() != 0) {
         PropertyBag inputBag = new SDKPropertyBag();
         com.dranetor.celib.properties.IBagUnpacker unpacker = new WireOb3Unpacker();
         unpacker.initialize(sessionID);

         try {
            inputBag.unpack(unpacker);
         } catch (Exception ex) {
            throw new SDKException.InvalidArg(sessionID);
         }

         // The fields map as follows: sessionName is the APS name, secret the token, authMethod
         // the user URI, description the cluster, enabled the logged-off flag and bag the whole
         // unpacked bag.
         LogonInfo logonInfo = new LogonInfo();
         logonInfo.bag = inputBag;
         Property p = inputBag.getItem(PropertyIDs.SI_APS_NAME);
         if (p == null) {
            throw new SDKException.PropertyNotFound("SI_APS_NAME");
         } else {
            logonInfo.sessionName = p.getString();
            p = inputBag.getItem(PropertyIDs.SI_FAILOVER_TOKEN);
            if (p == null) {
               throw new SDKException.PropertyNotFound("SI_FAILOVER_TOKEN");
            } else {
               StringBuffer sb = new StringBuffer();
               sb.append(logonInfo.sessionName).append("@").append(p.getString());
               logonInfo.secret = sb.toString();
               p = inputBag.getItem(PropertyIDs.SESSIONID);
               if (p == null) {
                  throw new SDKException.PropertyNotFound("SESSIONID");
               } else {
                  logonInfo.authMethod = p.getString();
                  // The bare session ID is turned back into a full user URI, which OcaURI builds
                  // from the APS name, the SESSIONID property and that value.
                  logonInfo.authMethod = (new com.dranetor.celib.uri.OcaURI(logonInfo.sessionName, PropertyIDs.SESSIONID, logonInfo.authMethod)).toString();
                  p = inputBag.getItem(PropertyIDs.SI_CLUSTER_NAME);
                  if (p == null) {
                     throw new SDKException.PropertyNotFound("SI_CLUSTER_NAME");
                  } else {
                     logonInfo.description = p.getString();
                     p = inputBag.getItem(PropertyIDs.SI_SESSION_USER);
                     // A missing SI_SESSION_USER and a false one both mean not logged off.
                     if (p != null && p.getBoolean()) {
                        logonInfo.enabled = true;
                     } else {
                        logonInfo.enabled = false;
                     }

                     return logonInfo;
                  }
               }
            }
         }
      } else {
         throw new SDKException.InvalidArg(sessionID);
      }
   }

   /**
    * Rebuilds a session from its persisted session token.
    */
   static ISecuritySession makeSession(final String token) throws SDKException {
      return fromSessionToken(token);
   }

   public static ISecuritySession fromSessionToken(final String token) throws SDKException {
      LogonInfo logon = parseSessionToken(token);
      // Unlike readExternal, this path always logs on again through a constructor, whatever
      // SI_SESSION_USER holds.
      Property p = logon.bag.getItem(PropertyIDs.SI_SERVER_LOGON_SESSION);
      if (p != null && p.getBoolean()) {
         // Marking the URI with ",SI_SERVER_LOGON_SESSION=1" and choosing ServerLogonSession keeps
         // a server logon session of that kind after the round trip.
         logon.authMethod = logon.authMethod.concat(",SI_SERVER_LOGON_SESSION=1");
         return new ServerLogonSession(logon.sessionName, logon.authMethod, logon.secret, logon.description, (IProperties)logon.bag);
      } else {
         return new SecuritySession(logon.sessionName, logon.authMethod, logon.secret, logon.description, (IProperties)logon.bag);
      }
   }

   static {
      log = com.dranetor.celib.trace.LoggerFactory.getLogger("com.dranetor.sdk.occa.security.internal.SecuritySession");
      apsVersionMap = new HashMap();
      apsVersionCache = new com.dranetor.celib.cache.MapCache(apsVersionMap, -1L);
      apsVersionLoader = new com.dranetor.celib.cache.ICache.Loader() {
         public Object load(final Object key, final Object[] aUserData) throws SDKException {
            // The loader works on a copy of the cache key.
            ServerSpec svr = new ServerSpec((ServerSpec)key);
            String nullStr = "";
            Object versionStr = null;
            IServiceMgr mgr = ServiceMgrFactory.getServiceMgr();

            OSCAFactoryOperations fact;
            try {
               // A framework error becomes SDKException, which reaches getAPSVersionString wrapped
               // in a LoaderException.
               fact = mgr.getOSCAFactory("", svr);
            } catch (OCAFrameworkException ex) {
               throw SDKException.map(ex);
            }

            try {
               // versionInfo is tried first, and getVersion only if versionInfo fails with
               // connection_failure.
               versionStr = fact.versionInfo();
            } catch (connection_failure versionInfoFailure) {
               try {
                  versionStr = fact.getVersion();
               } catch (connection_failure getVersionFailure) {
                  // Servers answering neither call are taken to be 8.5.0.
                  versionStr = "8.5.0";
               }
            }

            return versionStr;
         }
      };
   }

   // Stands in for a session restored after logoff; every invocation fails over.
   private static class DeadManagedService implements IManagedService {
      private ServerSpec spec;
      private String token;
      private String uri;
      private byte[] key;

      /**
       * readExternal passes the rebuilt token as t and the user URI as u. The spec also holds the
       * cookie.
       */
      public DeadManagedService(final ServerSpec s, final String t, final String u) {
         this.spec = s;
         this.token = t;
         this.uri = u;
      }

      public String getAPS() {
         return this.spec.getAPS();
      }

      public IManagedService.IStubHelper getHelper() {
         // This service has no stub helper: getHelper returns null, getID returns an empty string,
         // and setID and terminate do nothing.
         return null;
      }

      public String getID() {
         return "";
      }

      /**
       * The cookie is kept in the server spec, as for a live service.
       */
      public String getCookie() {
         return this.spec.getCookie();
      }

      public void setCookie(final String newCookie) {
         this.spec.setCookie(newCookie);
      }

      /**
       * The key of the session's confidential channel, kept here as no managed session holds it.
       */
      public byte[] getKey() {
         return this.key;
      }

      public void setKey(final byte[] key) {
         this.key = key;
      }

      public String getSvc() {
         return "Session";
      }

      public ServerSpec getSvr() {
         return this.spec;
      }

      public String getToken() {
         return this.token;
      }

      public String getURI() {
         return this.uri;
      }

      public boolean isDead() {
         return true;
      }

      public void setID(final String id) {
      }

      public Object invoke(final Method method, final Object[] args, final Map env) throws Exception {
         // Each call fails with ManagedExpiredException wrapping a LogonFailover for this APS,
         // with no cause.
         throw new IManagedService.ManagedExpiredException(new OCAFrameworkException.LogonFailover(this.getAPS(), (Exception)null));
      }

      public void terminate(final Exception e) {
      }
   }
}
