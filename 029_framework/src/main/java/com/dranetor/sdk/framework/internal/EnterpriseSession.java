/*
 * Wraps a logged-on security session as an enterprise session. Nearly every public method hands
 * its work to the held ISecuritySession, while the service, plugin and cluster lookups go through
 * the framework's service manager and its OCCA or POJO factories. Each method with a join point
 * opens a trace scope only when it is the outermost counted call on the thread, and every wrapped
 * method raises and lowers the aspect's control-flow counter in a try/finally so that nested calls
 * see it as set. Server names come from an info store query and are kept in a cache shared by all
 * instances. Only the security session is serialized, and the managers are looked up again on
 * read, so an instance made by the no-argument constructor must go through readExternal before
 * use.
 */
package com.dranetor.sdk.framework.internal;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.torvevia.sdk.aspect.LoggingContextAspect;
import com.torvevia.sdk.cluster.IClusterInformation;
import com.torvevia.sdk.cluster.internal.ClusterInformation;
import com.torvevia.sdk.utils.internal.TraceHelper;
import com.dranetor.celib.collections.ISimpleCache;
import com.dranetor.celib.collections.SimpleCache;
import com.dranetor.celib.holder.BooleanHolder;
import com.dranetor.enterprise.ocaframework.IServiceMgr;
import com.dranetor.enterprise.ocaframework.OCAFrameworkException;
import com.dranetor.enterprise.ocaframework.ServerSpec;
import com.dranetor.enterprise.ocaframework.ServiceMgrFactory;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.framework.IEnterpriseSession;
import com.dranetor.sdk.occa.infostore.IInfoObject;
import com.dranetor.sdk.occa.infostore.IInfoObjects;
import com.dranetor.sdk.occa.infostore.internal.IInternalInfoStore;
import com.dranetor.sdk.occa.infostore.internal.InternalInfoStoreFactory;
import com.dranetor.sdk.occa.pluginmgr.IPluginMgr;
import com.dranetor.sdk.occa.security.ILogonTokenMgr;
import com.dranetor.sdk.occa.security.ISecurityInfoMgr;
import com.dranetor.sdk.occa.security.IUserInfo;
import com.dranetor.sdk.occa.security.internal.ILogonTokenMgr2;
import com.dranetor.sdk.occa.security.internal.ISecuritySession;
import com.dranetor.sdk.occa.security.internal.ISecuritySession2;
import com.dranetor.sdk.occamgr.internal.IDisposable;
import com.dranetor.sdk.occamgr.internal.IOCCAFactory;
import com.dranetor.sdk.occamgr.internal.OCCAMgrFactory;
import com.dranetor.sdk.pojomgr.internal.IPOJOMgr;
import com.dranetor.sdk.pojomgr.internal.IPOJOServiceFactory;
import com.dranetor.sdk.pojomgr.internal.POJOMgrFactory;
import com.dranetor.sdk.properties.IProperties;
import com.dranetor.sdk.properties.internal.PropertyIDs;
import com.sap.tracelog.Scope;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * Implements several session interfaces at once. The features that need ISecuritySession2 (the
 * second token manager, session or component logoff, and the new-session check) are reached by an
 * instanceof test and a cast on the held session at call time.
 */
class EnterpriseSession implements IEnterpriseSession, IEnterpriseSession2, IEnterpriseSessionSecurity, IDisposable, Externalizable
{
   /**
    * Assigned in the static initializer after the join points and before the environment check,
    * whose failure path logs through it.
    */
   private static final ILogger LOG;
   /**
    * The session that every delegating method calls, and the only state that writeExternal writes.
    * It stays null on an instance built by the no-argument constructor until readExternal runs.
    */
   private ISecuritySession m_logon;
   /**
    * Taken from ServiceMgrFactory in the session constructor and again in readExternal.
    * getServiceNames uses this field, while the cluster member methods fetch a manager afresh on
    * each call.
    */
   private IServiceMgr m_serviceMgr;
   /**
    * Made once per instance by the PluginDistribution OCCA factory for the held session, with an
    * empty server name; getPluginManager returns it unchanged.
    */
   private IPluginMgr m_pluginMgr;
   /**
    * Built lazily by getClusterInformation and then reused. It is not serialized, so a
    * deserialized instance builds it again on first use.
    */
   private IClusterInformation m_clusterInformation;
   /**
    * Server name arrays shared by every instance, keyed by a ServerSpec built from the session's
    * APS and cluster names.
    */
   private static final ISimpleCache m_serverNamesCache;
   /**
    * Fills the server name cache with an info store query, made through the session passed as the
    * first cache argument.
    */
   private static final ISimpleCache.IRefreshHelper m_serverNamesRefresher;

   /**
    * Binds the wrapper to a logged-on session and looks up both managers immediately, so a failing
    * plugin manager lookup makes construction throw SDKException.
    */
   EnterpriseSession(ISecuritySession logon) throws SDKException {
      this.m_logon = logon;
      this.m_serviceMgr = ServiceMgrFactory.getServiceMgr();
      this.m_pluginMgr = (IPluginMgr)OCCAMgrFactory.getOCCAMgr().getOCCAFactory("PluginDistribution").makeOCCA("", this.m_logon);
   }

   /**
    * Externalizable needs this public constructor: the object stream creates the instance with it
    * and then calls readExternal to fill the fields.
    */
   public EnterpriseSession() {
   }

   /**
    * Writes only the security session. The managers are left out because readExternal obtains them
    * again from their factories.
    */
   public void writeExternal(ObjectOutput out) throws IOException {
      out.writeObject(this.m_logon);
   }

   /**
    * Reads the session first, because the plugin manager is made for it, then repeats the
    * constructor's lookups. An SDKException from those lookups is wrapped in
    * SDKException.Serialization.
    */
   public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
      try {
         this.m_logon = (ISecuritySession)in.readObject();
         this.m_serviceMgr = ServiceMgrFactory.getServiceMgr();
         this.m_pluginMgr = (IPluginMgr)OCCAMgrFactory.getOCCAMgr().getOCCAFactory("PluginDistribution").makeOCCA("", this.m_logon);
      } catch (SDKException e) {
         throw new SDKException.Serialization(e);
      }
   }

   public String getCMSName() {
      // Raising the counter marks this thread as inside the logging context, so traced methods
      // called beneath it skip opening their own scope. The finally lowers the counter even when
      // the delegate throws.
      LoggingContextAspect.ajc$cflowCounter$0.inc();

      try {
         return this.m_logon.getAPSName();
      } finally {
         LoggingContextAspect.ajc$cflowCounter$0.dec();
      }
   }

   /**
    * Alias of getCMSName. The nested call runs with the counter already raised, so both names
    * always return the same APS name.
    */
   public String getAPSName() {
      LoggingContextAspect.ajc$cflowCounter$0.inc();

      try {
         return this.getCMSName();
      } finally {
         LoggingContextAspect.ajc$cflowCounter$0.dec();
      }
   }

   public int getAPSVersion() throws SDKException {
      // A trace scope opens only when the counter is not valid for this thread, meaning no counted
      // call is already running on it. setBySDK is filled by the push and handed back to
      // TraceHelper.pop so the pop can undo it.
      boolean traced = !LoggingContextAspect.ajc$cflowCounter$0.isValid();
      BooleanHolder setBySDK = new BooleanHolder();
      Scope.Scoper scoper = traced ? pushTrace(getAPSVersionJoinPoint, setBySDK) : null;
      LoggingContextAspect.ajc$cflowCounter$0.inc();

      try {
         // Forwards to getEnterpriseVersion, which finds the counter already raised and therefore
         // opens no second scope.
         return this.getEnterpriseVersion();
      } finally {
         LoggingContextAspect.ajc$cflowCounter$0.dec();
         if (traced) {
            // Popping inside the finally closes the scope whether the version call returns or
            // throws.
            TraceHelper.pop(scoper, setBySDK);
         }
      }
   }

   public String[] getClusterMembers() throws SDKException {
      boolean traced = !LoggingContextAspect.ajc$cflowCounter$0.isValid();
      BooleanHolder setBySDK = new BooleanHolder();
      Scope.Scoper scoper = traced ? pushTrace(getClusterMembersJoinPoint, setBySDK) : null;
      LoggingContextAspect.ajc$cflowCounter$0.inc();

      try {
         // The spec carries only the session's APS and cluster names, with empty strings in its
         // first two positions, and asks the service manager for every member of that cluster.
         ServerSpec clusterSpec = new ServerSpec("", "", this.m_logon.getAPSName(), this.m_logon.getClusterName());
         IServiceMgr serviceMgr = ServiceMgrFactory.getServiceMgr();
         return serviceMgr.getClusterMembers(clusterSpec);
      } finally {
         LoggingContextAspect.ajc$cflowCounter$0.dec();
         if (traced) {
            TraceHelper.pop(scoper, setBySDK);
         }
      }
   }

   public String[] getActiveClusterMembers() throws SDKException {
      boolean traced = !LoggingContextAspect.ajc$cflowCounter$0.isValid();
      BooleanHolder setBySDK = new BooleanHolder();
      Scope.Scoper scoper = traced ? pushTrace(getActiveClusterMembersJoinPoint, setBySDK) : null;
      LoggingContextAspect.ajc$cflowCounter$0.inc();

      try {
         // Uses the same spec as getClusterMembers but asks only for the active members.
         ServerSpec clusterSpec = new ServerSpec("", "", this.m_logon.getAPSName(), this.m_logon.getClusterName());
         IServiceMgr serviceMgr = ServiceMgrFactory.getServiceMgr();
         return serviceMgr.getActiveClusterMembers(clusterSpec);
      } finally {
         LoggingContextAspect.ajc$cflowCounter$0.dec();
         if (traced) {
            TraceHelper.pop(scoper, setBySDK);
         }
      }
   }

   public String getClusterName() {
      LoggingContextAspect.ajc$cflowCounter$0.inc();

      try {
         // Untraced, but still counted so that any traced call beneath it opens no scope.
         return this.m_logon.getClusterName();
      } finally {
         LoggingContextAspect.ajc$cflowCounter$0.dec();
      }
   }

   public int getEnterpriseVersion() throws SDKException {
      boolean traced = !LoggingContextAspect.ajc$cflowCounter$0.isValid();
      BooleanHolder setBySDK = new BooleanHolder();
      Scope.Scoper scoper = traced ? pushTrace(getEnterpriseVersionJoinPoint, setBySDK) : null;
      LoggingContextAspect.ajc$cflowCounter$0.inc();

      try {
         return this.m_logon.getAPSVersion();
      } finally {
         LoggingContextAspect.ajc$cflowCounter$0.dec();
         if (traced) {
            TraceHelper.pop(scoper, setBySDK);
         }
      }
   }

   public ILogonTokenMgr getLogonTokenMgr() throws SDKException {
      LoggingContextAspect.ajc$cflowCounter$0.inc();

      try {
         return this.m_logon.getLogonTokenMgr();
      } finally {
         LoggingContextAspect.ajc$cflowCounter$0.dec();
      }
   }

   public ILogonTokenMgr2 getLogonTokenMgr2() throws SDKException {
      // Works only when the held session is an ISecuritySession2 and throws
      // UnsupportedOperationException otherwise. Unlike most methods here, it neither counts nor
      // traces.
      if (!(this.m_logon instanceof ISecuritySession2)) {
         throw new UnsupportedOperationException();
      } else {
         ISecuritySession2 m_logon2 = (ISecuritySession2)this.m_logon;
         return m_logon2.getLogonTokenMgr2();
      }
   }

   public IPluginMgr getPluginManager() throws SDKException {
      LoggingContextAspect.ajc$cflowCounter$0.inc();

      try {
         return this.m_pluginMgr;
      } finally {
         LoggingContextAspect.ajc$cflowCounter$0.dec();
      }
   }

   public IClusterInformation getClusterInformation() throws SDKException {
      LoggingContextAspect.ajc$cflowCounter$0.inc();

      try {
         // Created on the first call from the held session and kept, so later calls return the
         // same object.
         if (this.m_clusterInformation == null) {
            this.m_clusterInformation = new ClusterInformation(this.m_logon);
         }

         return this.m_clusterInformation;
      } finally {
         LoggingContextAspect.ajc$cflowCounter$0.dec();
      }
   }

   public ISecuritySession getSecuritySession() {
      // Returns the held session directly, without counting.
      return this.m_logon;
   }

   public String[] getServerNames() throws SDKException {
      boolean traced = !LoggingContextAspect.ajc$cflowCounter$0.isValid();
      BooleanHolder setBySDK = new BooleanHolder();
      Scope.Scoper scoper = traced ? pushTrace(getServerNamesJoinPoint, setBySDK) : null;
      LoggingContextAspect.ajc$cflowCounter$0.inc();

      try {
         // The cache key depends only on the APS and cluster names, so sessions with equal names
         // look up the same entry.
         ServerSpec clusterSpec = new ServerSpec("", "", this.m_logon.getAPSName(), this.m_logon.getClusterName());

         try {
            // The session goes in the argument array only so that the refresher can run its query
            // with it.
            return (String[])m_serverNamesCache.get(clusterSpec, new Object[]{this.m_logon}, m_serverNamesRefresher);
         } catch (ISimpleCache.RefreshException e) {
            // The refresher declares only SDKException, so the reason carried by a
            // RefreshException is cast back to that type and rethrown.
            throw (SDKException)e.getReason();
         }
      } finally {
         LoggingContextAspect.ajc$cflowCounter$0.dec();
         if (traced) {
            TraceHelper.pop(scoper, setBySDK);
         }
      }
   }

   /**
    * Lists the services on a server. An empty svr stands for the session's own APS. A type of 1 is
    * passed to the service manager as true, and any other value as false.
    */
   public String[] getServiceNames(String svr, int type) throws SDKException {
      boolean traced = !LoggingContextAspect.ajc$cflowCounter$0.isValid();
      BooleanHolder setBySDK = new BooleanHolder();
      Scope.Scoper scoper = traced ? pushTrace(getServiceNamesJoinPoint, setBySDK) : null;
      LoggingContextAspect.ajc$cflowCounter$0.inc();

      try {
         String serverName = null;
         String kind = null;
         // Comparing against the empty string matches only the empty string, so the case folding
         // changes nothing here.
         if ("".equalsIgnoreCase(svr)) {
            serverName = this.m_logon.getAPSName();
            kind = "aps";
         } else {
            serverName = svr;
            // 46 is the character '.'. A name with a dot, such as "a.b", gets the kind INVALID,
            // while "node1" gets the kind aps.
            int delim = serverName.lastIndexOf(46);
            if (delim != -1) {
               kind = "INVALID";
            } else {
               kind = "aps";
            }
         }

         // The spec passes the APS name a second time, with false as its last flag, and the
         // request carries the session's user URI.
         return this.m_serviceMgr.getServiceNames(new ServerSpec(serverName, kind, this.m_logon.getAPSName(), false), this.m_logon.getUserURI(), type == 1);
      } catch (OCAFrameworkException e) {
         // Framework failures become ServiceFailure, which carries the server name as given; that
         // name may be the empty string.
         throw new SDKException.ServiceFailure("", svr, e);
      } finally {
         LoggingContextAspect.ajc$cflowCounter$0.dec();
         if (traced) {
            TraceHelper.pop(scoper, setBySDK);
         }
      }
   }

   /**
    * Builds a service object by factory type. An IOCCAFactory makes the OCCA object for the server
    * and session, an IPOJOServiceFactory makes a remotely invoked POJO through the POJO manager,
    * and any other factory type ends in ServiceNotFound.
    */
   public Object getService(String svr, String svc) throws SDKException {
      boolean traced = !LoggingContextAspect.ajc$cflowCounter$0.isValid();
      BooleanHolder setBySDK = new BooleanHolder();
      Scope.Scoper scoper = traced ? pushTrace(getServiceJoinPoint, setBySDK) : null;
      LoggingContextAspect.ajc$cflowCounter$0.inc();

      try {
         if (LOG.isDebugEnabled()) {
            LOG.debug("getService(): enter");
         }

         if (LOG.isInfoEnabled()) {
            LOG.info("getService(): service=" + svc + ", server=" + svr);
         }

         // The factory is found by service name alone. The server name only matters once the
         // chosen factory builds the object.
         Object factory = OCCAMgrFactory.getOCCAMgr().getOCCAFactory2(svc);
         LOG.assertNotNull(factory, "factory is null.");
         Object service;
         if (factory instanceof IOCCAFactory) {
            IOCCAFactory occaFactory = (IOCCAFactory)factory;
            service = occaFactory.makeOCCA(svr, this.m_logon);
         } else {
            if (!(factory instanceof IPOJOServiceFactory)) {
               throw new SDKException.ServiceNotFound(svc, null);
            }

            IPOJOServiceFactory pojoFactory = (IPOJOServiceFactory)factory;
            // The POJO path passes, in this order, the service name, the remote invocation policy,
            // the server, the session and the factory.
            service = POJOMgrFactory.getPOJOMgr().makePOJO(svc, IPOJOMgr.InvocationPolicy.REMOTE_INVOCATION, svr, this.m_logon, pojoFactory);
         }

         LOG.assertNotNull(service, "service is null.");
         if (LOG.isDebugEnabled()) {
            LOG.debug("getService(): exit");
         }

         return service;
      } finally {
         LoggingContextAspect.ajc$cflowCounter$0.dec();
         if (traced) {
            TraceHelper.pop(scoper, setBySDK);
         }
      }
   }

   /**
    * Shorthand for getService with the empty server name.
    */
   public Object getService(String ServiceName) throws SDKException {
      boolean traced = !LoggingContextAspect.ajc$cflowCounter$0.isValid();
      BooleanHolder setBySDK = new BooleanHolder();
      Scope.Scoper scoper = traced ? pushTrace(getServiceByNameJoinPoint, setBySDK) : null;
      LoggingContextAspect.ajc$cflowCounter$0.inc();

      try {
         // Worked case: an outer call finds the counter not valid, pushes a scope for itself and
         // raises the counter. The inner getService(String, String) then sees the counter valid
         // and opens none, so one trace scope covers the whole lookup.
         return this.getService("", ServiceName);
      } finally {
         LoggingContextAspect.ajc$cflowCounter$0.dec();
         if (traced) {
            TraceHelper.pop(scoper, setBySDK);
         }
      }
   }

   public IProperties getSystemInfoProperties() throws SDKException {
      boolean traced = !LoggingContextAspect.ajc$cflowCounter$0.isValid();
      BooleanHolder setBySDK = new BooleanHolder();
      Scope.Scoper scoper = traced ? pushTrace(getSystemInfoPropertiesJoinPoint, setBySDK) : null;
      LoggingContextAspect.ajc$cflowCounter$0.inc();

      try {
         // Reads the system info properties from the session.
         return this.m_logon.getSystemInfoProperties();
      } finally {
         LoggingContextAspect.ajc$cflowCounter$0.dec();
         if (traced) {
            TraceHelper.pop(scoper, setBySDK);
         }
      }
   }

   public IUserInfo getUserInfo() throws SDKException {
      boolean traced = !LoggingContextAspect.ajc$cflowCounter$0.isValid();
      BooleanHolder setBySDK = new BooleanHolder();
      Scope.Scoper scoper = traced ? pushTrace(getUserInfoJoinPoint, setBySDK) : null;
      LoggingContextAspect.ajc$cflowCounter$0.inc();

      try {
         // Reads the user info from the session.
         return this.m_logon.getUserInfo();
      } finally {
         LoggingContextAspect.ajc$cflowCounter$0.dec();
         if (traced) {
            TraceHelper.pop(scoper, setBySDK);
         }
      }
   }

   /**
    * Ends the held session. When debug logging is on, the caller's stack and the session details
    * are logged first, while the session can still answer those reads.
    */
   public void logoff() {
      boolean traced = !LoggingContextAspect.ajc$cflowCounter$0.isValid();
      BooleanHolder setBySDK = new BooleanHolder();
      Scope.Scoper scoper = traced ? pushTrace(logoffJoinPoint, setBySDK) : null;
      LoggingContextAspect.ajc$cflowCounter$0.inc();

      try {
         if (LOG.isDebugEnabled()) {
            this.doLogoffLog("logoff()");
         }

         this.m_logon.logoff();
         if (LOG.isDebugEnabled()) {
            LOG.debug("logoff(): exit");
         }
      } finally {
         LoggingContextAspect.ajc$cflowCounter$0.dec();
         if (traced) {
            TraceHelper.pop(scoper, setBySDK);
         }
      }
   }

   /**
    * Ends the session part only, using LogoffType.SESSION. A session that is not an
    * ISecuritySession2 throws UnsupportedOperationException after the debug log. This path neither
    * counts nor traces.
    */
   public void logoffSession() {
      if (LOG.isDebugEnabled()) {
         this.doLogoffLog("logoffSession()");
      }

      if (!(this.m_logon instanceof ISecuritySession2)) {
         throw new UnsupportedOperationException();
      } else {
         ((ISecuritySession2)this.m_logon).logoff(ISecuritySession2.LogoffType.SESSION);
         if (LOG.isDebugEnabled()) {
            LOG.debug("logoffSession(): exit");
         }

      }
   }

   /**
    * Same as logoffSession, but with LogoffType.COMPONENT.
    */
   public void logoffComponent() {
      if (LOG.isDebugEnabled()) {
         this.doLogoffLog("logoffComponent()");
      }

      if (!(this.m_logon instanceof ISecuritySession2)) {
         throw new UnsupportedOperationException();
      } else {
         ((ISecuritySession2)this.m_logon).logoff(ISecuritySession2.LogoffType.COMPONENT);
         if (LOG.isDebugEnabled()) {
            LOG.debug("logoffComponent(): exit");
         }

      }
   }

   /**
    * Renders the session and both managers. On an instance made by the no-argument constructor,
    * all three print as null until readExternal has run.
    */
   @Override
   public String toString() {
      boolean traced = !LoggingContextAspect.ajc$cflowCounter$0.isValid();
      BooleanHolder setBySDK = new BooleanHolder();
      Scope.Scoper scoper = traced ? pushTrace(toStringJoinPoint, setBySDK) : null;
      LoggingContextAspect.ajc$cflowCounter$0.inc();

      try {
         return "(EnterpriseSession:logon=" + this.m_logon + ",service manager=" + this.m_serviceMgr + ",pluginMgr=" + this.m_pluginMgr + ")";
      } finally {
         LoggingContextAspect.ajc$cflowCounter$0.dec();
         if (traced) {
            TraceHelper.pop(scoper, setBySDK);
         }
      }
   }

   /**
    * Set once in the static initializer from the SESSION_LOGGING environment variable. When true,
    * getSerializedSession logs session details at error level.
    */
   private static boolean s_sessLogging;
   /**
    * Static descriptions of the traced methods, each passed to pushTrace. pushTrace reads only the
    * declaring type and the method name from each signature.
    */
   private static final JoinPoint.StaticPart getAPSVersionJoinPoint;
   private static final JoinPoint.StaticPart getClusterMembersJoinPoint;
   private static final JoinPoint.StaticPart getActiveClusterMembersJoinPoint;
   private static final JoinPoint.StaticPart getEnterpriseVersionJoinPoint;
   private static final JoinPoint.StaticPart getServerNamesJoinPoint;
   private static final JoinPoint.StaticPart getServiceNamesJoinPoint;
   private static final JoinPoint.StaticPart getServiceJoinPoint;
   private static final JoinPoint.StaticPart getServiceByNameJoinPoint;
   private static final JoinPoint.StaticPart getSystemInfoPropertiesJoinPoint;
   private static final JoinPoint.StaticPart getUserInfoJoinPoint;
   private static final JoinPoint.StaticPart logoffJoinPoint;
   private static final JoinPoint.StaticPart toStringJoinPoint;
   private static final JoinPoint.StaticPart getSerializedSessionJoinPoint;
   private static final JoinPoint.StaticPart getEffectivePreferredViewingLocaleJoinPoint;
   private static final JoinPoint.StaticPart isNewSessionJoinPoint;

   /**
    * Returns the session ID as the serialized form of this session.
    */
   public String getSerializedSession() throws SDKException {
      boolean traced = !LoggingContextAspect.ajc$cflowCounter$0.isValid();
      BooleanHolder setBySDK = new BooleanHolder();
      Scope.Scoper scoper = traced ? pushTrace(getSerializedSessionJoinPoint, setBySDK) : null;
      LoggingContextAspect.ajc$cflowCounter$0.inc();

      try {
         if (s_sessLogging) {
            // Logs at error level, so the line still appears when lower levels are off; it runs
            // only when SESSION_LOGGING was set to 1.
            LOG.error("EnterpriseSession: getSerializedSession(): aps=" + this.getCMSName() + ",cluster=" + this.getClusterName() + ",userInfo=" + this.getUserInfo() + ",uri=" + this.m_logon.getUserURI());
         }

         String serializedSession = this.m_logon.getSessionID();
         if (s_sessLogging) {
            LOG.error("EnterpriseSession: getSerializedSession(): serialized session returned");
         }

         return serializedSession;
      } finally {
         LoggingContextAspect.ajc$cflowCounter$0.dec();
         if (traced) {
            TraceHelper.pop(scoper, setBySDK);
         }
      }
   }

   /**
    * With distributable false, the session is logged off as in logoff(). Otherwise, the session
    * details and the stack of a fresh exception are logged at error level, and the session is only
    * expired.
    */
   public void dispose(boolean distributable) {
      if (!distributable) {
         this.logoff();
      } else {
         if (LOG.isErrorEnabled()) {
            try {
               LOG.error("EnterpriseSession: dispose(): aps=" + this.getCMSName() + ",cluster=" + this.getClusterName() + ",userInfo=" + this.getUserInfo() + ",uri=" + this.m_logon.getUserURI(), new Exception("EnterpriseSession:dispose()"));
            } catch (SDKException e) {
               LOG.error("EnterpriseSession: dispose(): aps=" + this.getCMSName() + ",cluster=" + this.getClusterName() + ",uri=" + this.m_logon.getUserURI(), e);
            }
         }

         this.m_logon.expire();
      }

   }

   /**
    * Reports the largest int as this disposable's order.
    */
   public int getOrder() {
      return Integer.MAX_VALUE;
   }

   public boolean isDisposed() {
      // A logged-off session counts as disposed without asking whether it has expired.
      if (this.m_logon.isSessionLoggedOff()) {
         return true;
      } else {
         return this.m_logon.isSessionExpired();
      }
   }

   public ISecurityInfoMgr getSecurityInfoMgr() throws SDKException {
      LoggingContextAspect.ajc$cflowCounter$0.inc();

      try {
         return this.m_logon.getSecurityInfoMgr();
      } finally {
         LoggingContextAspect.ajc$cflowCounter$0.dec();
      }
   }

   public boolean isUserDefaultLocale() throws SDKException {
      LoggingContextAspect.ajc$cflowCounter$0.inc();

      try {
         return this.m_logon.isUserDefaultLocale();
      } finally {
         LoggingContextAspect.ajc$cflowCounter$0.dec();
      }
   }

   public void setUserDefaultLocale() throws SDKException {
      LoggingContextAspect.ajc$cflowCounter$0.inc();

      try {
         this.m_logon.setUserDefaultLocale();
      } finally {
         LoggingContextAspect.ajc$cflowCounter$0.dec();
      }
   }

   public Locale getLocale() throws SDKException {
      LoggingContextAspect.ajc$cflowCounter$0.inc();

      try {
         return this.m_logon.getLocale();
      } finally {
         LoggingContextAspect.ajc$cflowCounter$0.dec();
      }
   }

   public void setLocale(Locale value) throws SDKException {
      LoggingContextAspect.ajc$cflowCounter$0.inc();

      try {
         this.m_logon.setLocale(value);
      } finally {
         LoggingContextAspect.ajc$cflowCounter$0.dec();
      }
   }

   public Locale getEffectivePreferredViewingLocale() throws SDKException {
      boolean traced = !LoggingContextAspect.ajc$cflowCounter$0.isValid();
      BooleanHolder setBySDK = new BooleanHolder();
      Scope.Scoper scoper = traced ? pushTrace(getEffectivePreferredViewingLocaleJoinPoint, setBySDK) : null;
      LoggingContextAspect.ajc$cflowCounter$0.inc();

      try {
         return this.m_logon.getEffectivePreferredViewingLocale();
      } finally {
         LoggingContextAspect.ajc$cflowCounter$0.dec();
         if (traced) {
            TraceHelper.pop(scoper, setBySDK);
         }
      }
   }

   public String getSessionCUID() throws SDKException {
      LoggingContextAspect.ajc$cflowCounter$0.inc();

      try {
         return this.m_logon.getSessionCUID();
      } finally {
         LoggingContextAspect.ajc$cflowCounter$0.dec();
      }
   }

   public boolean isNewSession() {
      boolean traced = !LoggingContextAspect.ajc$cflowCounter$0.isValid();
      BooleanHolder setBySDK = new BooleanHolder();
      Scope.Scoper scoper = traced ? pushTrace(isNewSessionJoinPoint, setBySDK) : null;
      LoggingContextAspect.ajc$cflowCounter$0.inc();

      try {
         // Sessions that are not ISecuritySession2 always report false. Otherwise the session
         // decides.
         return !(this.m_logon instanceof ISecuritySession2) ? false : ((ISecuritySession2)this.m_logon).isNewSession();
      } finally {
         LoggingContextAspect.ajc$cflowCounter$0.dec();
         if (traced) {
            TraceHelper.pop(scoper, setBySDK);
         }
      }
   }

   /**
    * Debug helper for the three logoff methods. It joins every frame of the current thread's
    * stack, each followed by a newline, and logs the result with the session's APS, cluster, user
    * info and URI.
    */
   private void doLogoffLog(String logoffMethod) {
      String stack = "";

      try {
         StackTraceElement[] elements = Thread.currentThread().getStackTrace();

         for(int i = 0; i < elements.length; ++i) {
            stack = stack + elements[i];
            stack = stack + "\n";
         }

         LOG.debug("EnterpriseSession: " + logoffMethod + ": aps=" + this.getCMSName() + ",cluster=" + this.getClusterName() + ",userInfo=" + this.getUserInfo() + ",uri=" + this.m_logon.getUserURI() + ",stack: " + stack);
      } catch (SDKException e) {
         // When the user info cannot be read, the message drops it and attaches the SDKException;
         // the stack text already built is still included.
         LOG.debug("EnterpriseSession: " + logoffMethod + ": aps=" + this.getCMSName() + ",cluster=" + this.getClusterName() + ",uri=" + this.m_logon.getUserURI() + ",stack: " + stack, e);
      }

   }

   /**
    * Opens a trace scope named after the simple class name and method name of the join point.
    * Used when a public call enters the logging context from outside of it.
    */
   private static Scope.Scoper pushTrace(JoinPoint.StaticPart joinPoint, BooleanHolder setBySDK) {
      String className = joinPoint.getSignature().getDeclaringTypeName();
      // 46 is '.', so "com.dranetor.sdk.framework.internal.EnterpriseSession" becomes
      // "EnterpriseSession"; a name without a dot is used whole.
      int lastIndex = className.lastIndexOf(46);
      if (lastIndex != -1) {
         lastIndex++;
         className = className.substring(lastIndex);
      }

      String methodName = joinPoint.getSignature().getName();
      return TraceHelper.push(className, methodName, setBySDK);
   }

   static {
      // Builds the join point static parts once per class load. If the class cannot be found,
      // class initialization fails with ExceptionInInitializerError.
      Factory factory;
      try {
         factory = new Factory("EnterpriseSession.java", Class.forName("com.dranetor.sdk.framework.internal.EnterpriseSession"));
      } catch (ClassNotFoundException e) {
         throw new ExceptionInInitializerError(e);
      }
      // Each static part is a method-execution join point described entirely by strings:
      // modifiers, name, declaring type, parameter types, parameter names, thrown types and return
      // type.
      getAPSVersionJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "getAPSVersion", "com.dranetor.sdk.framework.internal.EnterpriseSession", "", "", "com.dranetor.sdk.exception.SDKException", "int"), 214);
      getClusterMembersJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "getClusterMembers", "com.dranetor.sdk.framework.internal.EnterpriseSession", "", "", "com.dranetor.sdk.exception.SDKException", "[Ljava.lang.String;"), 221);
      logoffJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "logoff", "com.dranetor.sdk.framework.internal.EnterpriseSession", "", "", "", "void"), 380);
      toStringJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "toString", "com.dranetor.sdk.framework.internal.EnterpriseSession", "", "", "", "java.lang.String"), 409);
      getSerializedSessionJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "getSerializedSession", "com.dranetor.sdk.framework.internal.EnterpriseSession", "", "", "com.dranetor.sdk.exception.SDKException", "java.lang.String"), 413);
      getEffectivePreferredViewingLocaleJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "getEffectivePreferredViewingLocale", "com.dranetor.sdk.framework.internal.EnterpriseSession", "", "", "com.dranetor.sdk.exception.SDKException", "java.util.Locale"), 476);
      isNewSessionJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "isNewSession", "com.dranetor.sdk.framework.internal.EnterpriseSession", "", "", "", "boolean"), 484);
      getActiveClusterMembersJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "getActiveClusterMembers", "com.dranetor.sdk.framework.internal.EnterpriseSession", "", "", "com.dranetor.sdk.exception.SDKException", "[Ljava.lang.String;"), 229);
      getEnterpriseVersionJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "getEnterpriseVersion", "com.dranetor.sdk.framework.internal.EnterpriseSession", "", "", "com.dranetor.sdk.exception.SDKException", "int"), 244);
      getServerNamesJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "getServerNames", "com.dranetor.sdk.framework.internal.EnterpriseSession", "", "", "com.dranetor.sdk.exception.SDKException", "[Ljava.lang.String;"), 286);
      getServiceNamesJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "getServiceNames", "com.dranetor.sdk.framework.internal.EnterpriseSession", "java.lang.String:int:", "svr:type:", "com.dranetor.sdk.exception.SDKException", "[Ljava.lang.String;"), 301);
      getServiceJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "getService", "com.dranetor.sdk.framework.internal.EnterpriseSession", "java.lang.String:java.lang.String:", "svr:svc:", "com.dranetor.sdk.exception.SDKException", "java.lang.Object"), 326);
      getServiceByNameJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "getService", "com.dranetor.sdk.framework.internal.EnterpriseSession", "java.lang.String:", "ServiceName:", "com.dranetor.sdk.exception.SDKException", "java.lang.Object"), 359);
      getSystemInfoPropertiesJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "getSystemInfoProperties", "com.dranetor.sdk.framework.internal.EnterpriseSession", "", "", "com.dranetor.sdk.exception.SDKException", "com.dranetor.sdk.properties.IProperties"), 366);
      getUserInfoJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "getUserInfo", "com.dranetor.sdk.framework.internal.EnterpriseSession", "", "", "com.dranetor.sdk.exception.SDKException", "com.dranetor.sdk.occa.security.IUserInfo"), 373);
      LOG = LoggerManager.getLogger("com.dranetor.sdk.framework.internal.EnterpriseSession");
      // The cache wraps a new HashMap, so it starts empty each time the class is loaded.
      m_serverNamesCache = new SimpleCache(new HashMap(), 120000L);
      m_serverNamesRefresher = new ISimpleCache.IRefreshHelper() {
         // Never reports an entry as outdated, so this helper never forces a refresh through its
         // own check.
         public boolean isCacheOutdated(Object cached, Object[] args) {
            return false;
         }

         // Queries the info store with the session from args[0] and sizes the array to the number
         // of objects found. It then copies each object's SI_NAME in iteration order; an empty
         // result gives an empty array.
         public Object refresh(Object key, Object[] args) throws SDKException {
            ISecuritySession session = (ISecuritySession)args[0];
            IInternalInfoStore is = (IInternalInfoStore)InternalInfoStoreFactory.getFactory().makeOCCA("", session);
            IInfoObjects objs = is.query("SELECT SI_NAME FROM CI_SYSTEMOBJS WHERE SI_PARENTID = 16");
            Iterator iter = objs.iterator();
            String[] names = new String[objs.size()];

            int i;
            // The loop body is empty: the update clause stores the next name and advances i.
            for(i = 0; iter.hasNext(); names[i++] = (String)((IInfoObject)iter.next()).properties().getProperty(PropertyIDs.SI_NAME).getValue()) {
               ;
            }

            return names;
         }
      };
      // Off by default. Only a SESSION_LOGGING value of "1" after trimming turns it on, so " 1 "
      // counts but "true" does not.
      s_sessLogging = false;

      try {
         String sessLogging = System.getenv("SESSION_LOGGING");
         if (sessLogging != null && sessLogging.trim().equals("1")) {
            s_sessLogging = true;
         }
      } catch (Throwable e) {
         if (LOG.isDebugEnabled()) {
            LOG.debug("System.getenv(\"SESSION_LOGGING\") failed", e);
         }
      }

   }
}
