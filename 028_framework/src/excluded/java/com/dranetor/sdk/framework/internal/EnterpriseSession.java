/*
 * Wraps a logged-on security session and presents it as an enterprise session. Most getters pass
 * straight through to the ISecuritySession. The service manager and plugin manager are looked up
 * once, when the object is built or deserialized. Service objects come from the OCCA factory named
 * by the service, and each is made with this same security session. Server names and system info
 * are read through two static caches shared by all instances, whose loaders query the info store
 * with the session passed in args[0]. Serialization writes only the security session, and
 * readExternal rebuilds both managers from it.
 */
package com.dranetor.sdk.framework.internal;

import com.dranetor.celib.e.d;
import com.dranetor.celib.e.j;
import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.celib.trace.f;
import com.dranetor.celib.trace.h;
import com.dranetor.enterprise.ocaframework.IServiceMgr;
import com.dranetor.enterprise.ocaframework.OCAFrameworkException;
import com.dranetor.enterprise.ocaframework.ServerSpec;
import com.dranetor.enterprise.ocaframework.ServiceMgrFactory;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.exception.SDKRuntimeException;
import com.dranetor.sdk.framework.IEnterpriseSession;
import com.dranetor.sdk.occa.infostore.IInfoObject;
import com.dranetor.sdk.occa.infostore.IInfoStore;
import com.dranetor.sdk.occa.infostore.internal.InfoStoreFactory;
import com.dranetor.sdk.occa.pluginmgr.IPluginMgr;
import com.dranetor.sdk.occa.security.ILogonTokenMgr;
import com.dranetor.sdk.occa.security.IUserInfo;
import com.dranetor.sdk.occa.security.internal.ISecuritySession;
import com.dranetor.sdk.occamgr.internal.IDisposable;
import com.dranetor.sdk.occamgr.internal.IOCCAFactory;
import com.dranetor.sdk.occamgr.internal.OCCAMgrFactory;
import com.dranetor.sdk.properties.IProperties;
import com.dranetor.sdk.properties.IProperty;
import com.dranetor.sdk.properties.internal.PropertyIDs;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

class EnterpriseSession implements IEnterpriseSession, IEnterpriseSessionSecurity, IDisposable, Externalizable {

   private static final f trace = h.a("com.dranetor.sdk.framework.internal.EnterpriseSession");
   /**
    * The only field that is serialized; serviceMgr and pluginMgr are rebuilt from it in
    * readExternal.
    */
   private ISecuritySession securitySession;
   private IServiceMgr serviceMgr;
   private IPluginMgr pluginMgr;
   /**
    * These caches and loaders are static, so every session object reads and fills the same
    * entries; all four are set in the static block at the end of the class.
    */
   private static final d systemInfoCache;
   private static final d serverNamesCache;
   private static final d.b serverNamesLoader;
   private static final d.b systemInfoLoader;


   /**
    * Package-private; CEFactory.makeSession is the caller shown. Building the plugin manager
    * through the PluginDistribution factory can throw SDKException, in which case no session
    * object is returned.
    */
   EnterpriseSession(ISecuritySession session) throws SDKException {
      this.securitySession = session;
      this.serviceMgr = ServiceMgrFactory.getServiceMgr();
      this.pluginMgr = (IPluginMgr)OCCAMgrFactory.getOCCAMgr().getOCCAFactory("PluginDistribution").makeOCCA("", this.securitySession);
   }

   /**
    * Public no-argument constructor that Externalizable needs; every field stays null until
    * readExternal fills them.
    */
   public EnterpriseSession() {}

   public void writeExternal(ObjectOutput output) throws IOException {
      output.writeObject(this.securitySession);
   }

   /**
    * The session has to be read before the plugin manager is made, because makeOCCA is handed that
    * session; factory failures are wrapped in SDKException.Serialization.
    */
   public void readExternal(ObjectInput input) throws IOException, ClassNotFoundException {
      try {
         this.securitySession = (ISecuritySession)input.readObject();
         this.serviceMgr = ServiceMgrFactory.getServiceMgr();
         this.pluginMgr = (IPluginMgr)OCCAMgrFactory.getOCCAMgr().getOCCAFactory("PluginDistribution").makeOCCA("", this.securitySession);
      } catch (SDKException e) {
         throw new SDKException.Serialization(e);
      }
   }

   public String getCMSName() {
      return this.securitySession.getAPSName();
   }

   /**
    * Another name for getCMSName, so both return the security session's APS name.
    */
   public String getAPSName() {
      return this.getCMSName();
   }

   /**
    * Another name for getEnterpriseVersion.
    */
   public int getAPSVersion() throws SDKException {
      return this.getEnterpriseVersion();
   }

   public String[] getClusterMembers() throws SDKException {
      ServerSpec spec = new ServerSpec("", "", this.securitySession.getAPSName(), this.securitySession.getClusterName());
      // A fresh service manager is fetched from the factory here rather than using the serviceMgr
      // field.
      return ServiceMgrFactory.getServiceMgr().getClusterMembers(spec);
   }

   public String getClusterName() {
      return this.securitySession.getClusterName();
   }

   public int getEnterpriseVersion() throws SDKException {
      return this.securitySession.getAPSVersion();
   }

   public ILogonTokenMgr getLogonTokenMgr() throws SDKException {
      return this.securitySession.getLogonTokenMgr();
   }

   public IPluginMgr getPluginManager() throws SDKException {
      return this.pluginMgr;
   }

   public ISecuritySession getSecuritySession() {
      return this.securitySession;
   }

   public String[] getServerNames() throws SDKException {
      ServerSpec spec = new ServerSpec("", "", this.securitySession.getAPSName(), this.securitySession.getClusterName());

      try {
         // The spec holds the APS and cluster names, so sessions that share both pass equal keys;
         // the session goes in as args[0] for serverNamesLoader.
         return (String[])serverNamesCache.a(spec, new Object[]{this.securitySession}, serverNamesLoader);
      } catch (d.a e) {
         throw (SDKException)e.if_();
      }
   }

   public String[] getServiceNames(String serverName, int option) throws SDKException {
      try {
         String serviceType;
         String apsName;
         // An empty server name targets the session's own APS, with service type aps.
         if("".equalsIgnoreCase(serverName)) {
            apsName = this.securitySession.getAPSName();
            serviceType = "aps";
         } else {
            apsName = serverName;
            // The service type is the text after the last dot, so "host.cms" gives "cms". A name
            // with no dot falls back to aps.
            int dotIndex = serverName.lastIndexOf(46);
            if(dotIndex != -1) {
               serviceType = serverName.substring(dotIndex + 1);
            } else {
               serviceType = "aps";
            }
         }

         String userURI = this.securitySession.getUserURI();
         ServerSpec spec = new ServerSpec(apsName, serviceType, this.securitySession.getAPSName(), false);
         // Only option 1 turns the boolean flag on; any other value passes false.
         return this.serviceMgr.getServiceNames(spec, userURI, option == 1);
      } catch (OCAFrameworkException e) {
         // Framework errors are rethrown as ServiceFailure, carrying the server name that was
         // asked for.
         throw new SDKException.ServiceFailure("", serverName, e);
      }
   }

   public Object getService(String serverName, String serviceName) throws SDKException {
      trace.a("getService(): enter");
      if(trace.for_()) {
         trace.int_("getService(): service=" + serviceName + ", server=" + serverName);
      }

      // The factory is chosen by service name alone, and the server name only reaches makeOCCA;
      // the one-argument overload passes an empty server name.
      IOCCAFactory factory = OCCAMgrFactory.getOCCAMgr().getOCCAFactory(serviceName);
      trace.a(factory, "factory");
      Object service = factory.makeOCCA(serverName, this.securitySession);
      trace.a(service, "service");
      trace.a("getService(): exit");
      return service;
   }

   public Object getService(String serviceName) throws SDKException {
      return this.getService("", serviceName);
   }

   public IProperties getSystemInfoProperties() throws SDKException {
      try {
         // The key spec carries only the cluster name, so every session on one cluster passes the
         // same key, whatever its APS.
         return (IProperties)systemInfoCache
               .a(new ServerSpec("", "", "", this.securitySession.getClusterName()), new Object[]{this.securitySession}, systemInfoLoader);
      } catch (d.a e) {
         throw (SDKException)e.if_();
      }
   }

   public IUserInfo getUserInfo() throws SDKException {
      return this.securitySession.getUserInfo();
   }

   /**
    * Tracing here is best effort: an SDKException while building the message is swallowed, so the
    * logoff below still runs.
    */
   public void logoff() {
      if(trace.for_()) {
         try {
            trace.int_("logoff(): aps=" + this.getCMSName() + ",cluster=" + this.getClusterName() + ",userInfo=" + this.getUserInfo());
         } catch (SDKException e) {
            ;
         }
      }

      this.securitySession.logoff();
      trace.a("logoff(): exit");
   }

   public String toString() {
      return "(EnterpriseSession:logon=" + this.securitySession + ",service manager=" + this.serviceMgr + ",pluginMgr=" + this.pluginMgr + ")";
   }

   /**
    * The serialized form is just the security session's ID string.
    */
   public String getSerializedSession() throws SDKException {
      return this.securitySession.getSessionID();
   }

   public void dispose(boolean expire) {
      // false performs a full logoff, with tracing; true only expires the security session.
      if(!expire) {
         this.logoff();
      } else {
         this.securitySession.expire();
      }

   }

   public int getOrder() {
      return Integer.MAX_VALUE;
   }

   /**
    * The disposed state is read from the security session, so a logoff done by any path counts.
    */
   public boolean isDisposed() {
      return this.securitySession.isSessionLoggedOff();
   }

   static {
      systemInfoCache = new j(new HashMap(), 600000L);
      serverNamesCache = new j(new HashMap(), 120000L);
      // Queries through an info store made for the session in args[0], and returns each result's
      // SI_NAME in the order the list iterates; an empty result gives an empty array.
      serverNamesLoader = new d.b() {
         public Object a(Object key, Object[] args) throws SDKException {
            ISecuritySession session = (ISecuritySession)args[0];
            IInfoStore infoStore = (IInfoStore)InfoStoreFactory.getFactory().makeOCCA("", session);
            List results = infoStore.query("SELECT SI_NAME FROM CI_SYSTEMOBJS WHERE SI_PARENTID = 16");
            Iterator iterator = results.iterator();
            // The array is sized from the list, and the loop advances index once per element, so
            // each slot is filled exactly once.
            String[] names = new String[results.size()];

            int index;
            for(index = 0; iterator.hasNext(); ++index) {
               IInfoObject infoObject = (IInfoObject)iterator.next();
               IProperties properties = infoObject.properties();
               IProperty property = properties.getProperty(PropertyIDs.SI_NAME);
               String name = (String)property.getValue();
               names[index] = name;
            }

            return names;
         }
      };
      // Reads SI_SYSTEM_INFO from the first result only, and returns bag.copy() rather than the
      // bag held by the info object.
      systemInfoLoader = new d.b() {
         public Object a(Object key, Object[] args) throws SDKException {
            ISecuritySession session = (ISecuritySession)args[0];
            IInfoStore infoStore = (IInfoStore)InfoStoreFactory.getFactory().makeOCCA("", session);
            List results = infoStore.query("SELECT SI_SYSTEM_INFO FROM CI_SYSTEMOBJS WHERE SI_ID = 4");
            // An empty query result is treated as an unexpected state, not as empty info.
            if(results.size() == 0) {
               throw new SDKRuntimeException.Unexpected();
            } else {
               IInfoObject infoObject = (IInfoObject)results.get(0);
               IProperties properties = infoObject.properties();
               IProperty property = properties.getProperty(PropertyIDs.SI_SYSTEM_INFO);
               // A missing property, or one that is not a container, raises PropertyNotFound
               // naming SI_SYSTEM_INFO.
               if(property != null && property.isContainer()) {
                  PropertyBag bag = (PropertyBag)property.getValue();
                  return bag.copy();
               } else {
                  throw new SDKRuntimeException.PropertyNotFound("SI_SYSTEM_INFO");
               }
            }
         }
      };
   }
}
