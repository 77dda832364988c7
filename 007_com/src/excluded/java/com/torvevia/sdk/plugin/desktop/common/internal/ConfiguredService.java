/*
 * Represents one configured service whose state lives in the property bag m_bag. Status, config
 * error, version, type, CUID and service class are read and written straight through PropertyIDs
 * keys, and the deployment config is a new ServiceDeploymentConfig built from the same bag.
 * Configuration properties follow the ConfiguredHolder pattern: resetToServiceConfigProps and
 * applyServiceConfigProps both end in applyConfigProps, and ensureConfigPropsQuery supplies the
 * SI_CONFIG query. For a proxy without local config props, setConfigPropsAsDefaultsNoCommit loads
 * the server service and its hosts by query and returns that object instead of this.
 * useServiceConfigProps pushes a trace scope only when no traced call is already in progress.
 */
package com.torvevia.sdk.plugin.desktop.common.internal;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.torvevia.sdk.aspect.LoggingContextAspect;
import com.torvevia.sdk.plugin.desktop.common.IConfiguredService;
import com.torvevia.sdk.plugin.desktop.common.ServiceState;
import com.torvevia.sdk.plugin.desktop.service.IService;
import com.torvevia.sdk.utils.internal.TraceHelper;
import com.dranetor.celib.holder.BooleanHolder;
import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.infostore.IInfoObject;
import com.dranetor.sdk.occa.infostore.IInfoObjects;
import com.dranetor.sdk.occa.infostore.internal.IInternalInfoStore;
import com.dranetor.sdk.plugin.desktop.server.IServiceDeploymentConfig;
import com.dranetor.sdk.plugin.desktop.server.internal.ServiceDeploymentConfig;
import com.dranetor.sdk.properties.internal.PropertyIDs;
import com.sap.tracelog.Scope;

import java.util.Iterator;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.reflect.Factory;

public class ConfiguredService extends ConfiguredHolder implements IConfiguredService {
   private static final ILogger LOG;
   /**
    * Static description of the useServiceConfigProps execution; the tracing wrapper reads its
    * class and method names from it.
    */
   private static JoinPoint.StaticPart ajc$tjp_0;

   static {
      // Runs before LOG is assigned, so the join-point record is ready before any wrapper call.
      ajc$preClinit();
      LOG = LoggerManager.getLogger(ConfiguredService.class);
   }

   /**
    * Package-private proxy constructor that sets only the bag and info store. When m_configProps
    * stays null, setConfigPropsAsDefaultsNoCommit queries the server.
    */
   ConfiguredService(PropertyBag bag, IInternalInfoStore infoStore) {
      super();
      m_bag = bag;
      m_infoStore = infoStore;
   }

   /**
    * Local form: wraps configProps in a ConfigProperties, which makes
    * setConfigPropsAsDefaultsNoCommit throw InvalidOperation.
    */
   public ConfiguredService(PropertyBag bag, PropertyBag configProps) {
      super();
      m_bag = bag;
      m_configProps = new ConfigProperties(configProps);
   }

   /**
    * {@inheritDoc}
    */
   @Override
   public IServiceDeploymentConfig getDeploymentConfig() {
      // Each call builds a new ServiceDeploymentConfig from the same m_bag rather than caching
      // one.
      return new ServiceDeploymentConfig(m_bag);
   }

   /**
    * {@inheritDoc}
    */
   @Override
   public Integer getServiceStatus() {
      Integer val;

      // A missing SI_STATUS key yields ServiceState.UNKNOWN.val instead of a read from the bag; a
      // present key is boxed from its int value.
      if (m_bag.containsKey(PropertyIDs.SI_STATUS))
         val = new Integer(m_bag.getInt(PropertyIDs.SI_STATUS));
      else
         // Return the unknown constant if the key is undefined.
         val = ServiceState.UNKNOWN.val;

      return val;
   }

   /**
    * {@inheritDoc}
    */
   @Override
   public ServiceState getServiceStatusEnum() {
      // Maps the value from getServiceStatus, so an absent status reaches FromInt as the UNKNOWN
      // value.
      return ServiceState.FromInt(getServiceStatus());
   }

   /**
    * {@inheritDoc}
    */
   @Override
   public void setServiceStatus(int status) {
      m_bag.setProperty(PropertyIDs.SI_STATUS, status);
   }

   /**
    * {@inheritDoc}
    */
   @Override
   public void setServiceStatusEnum(ServiceState status) {
      // Stores the enum's val, the same int that getServiceStatus reads back. A null status throws
      // NullPointerException here.
      m_bag.setProperty(PropertyIDs.SI_STATUS, status.val);
   }
   
   /**
    * {@inheritDoc}
    */
   @Override
   public Integer getConfigError() {
      // Unlike getServiceStatus there is no containsKey check, so an absent key returns whatever
      // getInt yields for it.
      return new Integer(m_bag.getInt(PropertyIDs.SI_CONFIG_ERROR));
   }
   
   /**
    * {@inheritDoc}
    */
   @Override
   public void setConfigError(int errorState) {
      m_bag.setProperty(PropertyIDs.SI_CONFIG_ERROR, errorState);
   }
   
   /**
    * {@inheritDoc}
    */
   @Override
   public int getServiceVersion() {
      return m_bag.getInt(PropertyIDs.SI_SERVICE_VERSION);
   }

   /**
    * {@inheritDoc}
    */
   @Override
   public void setServiceVersion(int version) {
      m_bag.setProperty(PropertyIDs.SI_SERVICE_VERSION, version);
   }

   /**
    * {@inheritDoc}
    */
   @Override
   public String getType() {
      return m_bag.getString(PropertyIDs.SI_SERVICE_TYPE);
   }

   /**
    * {@inheritDoc}
    */
   @Override
   public void setType(String type) {
      m_bag.setProperty(PropertyIDs.SI_SERVICE_TYPE, type);
   }
   
   /**
    * {@inheritDoc}
    */
   @Override
   public String getCUID() {
      return m_bag.getString(PropertyIDs.SI_CUID);
   }

   /**
    * {@inheritDoc}
    */
   @Override
   public void setCUID(String cuid) {
      m_bag.setProperty(PropertyIDs.SI_CUID, cuid);
   }

   /**
    * {@inheritDoc}
    */
   @Override
   public boolean isUsingServiceConfigProps()
   {
      // Delegates to the holder's isUsingDefaultValues, which is the test that
      // setConfigPropsAsDefaultsNoCommit applies to each host.
      return isUsingDefaultValues();
   }

   /**
    * {@inheritDoc}
    */
   @Override
   public void useServiceConfigProps() throws SDKException
   {
      // Outside of an already traced call, run inside a trace scope
      if (!LoggingContextAspect.ajc$cflowCounter$0.isValid()) {
         // Goes through the wrapper, which pushes a trace scope and then runs the same body. The
         // return prevents a second run below.
         useServiceConfigProps_aroundBody1$advice(this, LoggingContextAspect.aspectOf(), null, ajc$tjp_0);
         return;
      }
      // Already inside a traced flow, so the body runs directly without a new scope.
      useServiceConfigProps_aroundBody0(this);
   }

   /**
    * {@inheritDoc}
    */
   @Override
   public void resetToServiceConfigProps() throws SDKException {
      // Has the same effect as applyServiceConfigProps, since both call applyConfigProps directly.
      applyConfigProps();
   }
   
   @Override
   public IInfoObject setConfigPropsAsDefaultsNoCommit() throws SDKException {
      // If this is a proxy then we need to obtain the configured service
      // from the Server
      if (m_configProps == null) {
         // Looks up this object's ID, fetching SI_CONFIG and SI_SERVICE_HOSTS. Example: ID 77
         // gives "... SI_PARENTID = 52 and SI_ID = 77".
         IInfoObjects objs = m_infoStore.query("select SI_CONFIG, SI_SERVICE_HOSTS from CI_SYSTEMOBJS where SI_PARENTID = 52" +
                                               " and SI_ID = " +
                                               getID());
         // A result of zero rows or more than one row is rejected as an invalid ID rather than
         // choosing one.
         if (objs.size() != 1) {
            throw new SDKException.InvalidObjectID(getID());
         }

         // The server object's config props are copied into this holder before the hosts are
         // visited.
         IService svc = (IService)objs.get(0);
         // Copy the config props in the ConfiguredService
         copyConfigPropsToHolder((ConfigProperties)svc.getConfigProps());
         // Deal with the contained ConfiguredService objects
         ConfiguredServices css = (ConfiguredServices)svc.getServiceHosts();
         Iterator edgeIter = css.iterator();

         while (edgeIter.hasNext()) {
            ConfiguredService cs = (ConfiguredService) edgeIter.next();
            // Only hosts that still follow the service's props are passed to the helper, together
            // with the server service's config props; hosts with their own values are skipped.
            if (cs.isUsingServiceConfigProps()) {
               setConfigPropsAsDefaultsNoCommitHelper(cs.getConfigProps(), svc.getConfigProps());   
            }
         }
         // Return the server obj in lieu of this
         return svc;
      }
      else {
         // An object that already holds local config props cannot take this path and is refused
         // outright.
         LOG.error("setConfigPropsAsDefaults(): must obtain the configured container from the Server");
         throw new SDKException.InvalidOperation();
      }
   }

   public void applyServiceConfigProps() throws SDKException
   {
      applyConfigProps();
   }

   @Override
   public int  getServiceClass() {
      return m_bag.getInt(PropertyIDs.SI_SERVICE_CLASS);
   }

   @Override
   protected String ensureConfigPropsQuery(int id) {
      // Example: id 1234 gives "select SI_CONFIG from CI_SYSTEMOBJS where SI_PARENTID = 52 and
      // SI_ID = 1234".
      return
         "select SI_CONFIG from CI_SYSTEMOBJS where SI_PARENTID = 52" +
         " and SI_ID = " + id;
   }

   /**
    * Raises the flow counter while useDefaultConfigProps runs, so nested calls push no second
    * scope. The decrement in finally keeps the counter balanced when the call throws.
    */
   private static final void useServiceConfigProps_aroundBody0(ConfiguredService ajc$this) {
      LoggingContextAspect.ajc$cflowCounter$0.inc();
      try {
         ajc$this.useDefaultConfigProps();
      } finally {
         LoggingContextAspect.ajc$cflowCounter$0.dec();
      }
   }

   // Pushes a trace scope named after the declaring class and method around the call
   private static final Object useServiceConfigProps_aroundBody1$advice(ConfiguredService ajc$this,
         LoggingContextAspect ajc$aspectInstance, AroundClosure ajc$aroundClosure,
         JoinPoint.StaticPart thisJoinPointStaticPart) {
      String className = thisJoinPointStaticPart.getSignature().getDeclaringTypeName();
      // Keeps only the text after the last occurrence of character 46; if that character is
      // absent, the full name is used.
      int lastIndex = className.lastIndexOf(46);
      if (lastIndex != -1) {
         lastIndex++;
         className = className.substring(lastIndex);
      }
      String methodName = thisJoinPointStaticPart.getSignature().getName();
      // The same holder is given to push and to pop, so pop can act on what push recorded for this
      // scope.
      BooleanHolder setBySDK = new BooleanHolder();
      Scope.Scoper scoper = TraceHelper.push(className, methodName, setBySDK);
      try {
         AroundClosure closure = ajc$aroundClosure;
         useServiceConfigProps_aroundBody0(ajc$this);
         // Returns null because the wrapped method is void; pop runs in finally, so the scope
         // closes even on exceptions.
         return null;
      } finally {
         TraceHelper.pop(scoper, setBySDK);
      }
   }

   private static void ajc$preClinit() {
      // The method name inside this signature string is what the wrapper reports as the trace
      // scope's method name.
      Factory factory = new Factory("ConfiguredService.java", ConfiguredService.class);
      ajc$tjp_0 = factory.makeSJP("method-execution",
            factory.makeMethodSig("1-useServiceConfigProps-com.torvevia.sdk.plugin.desktop.common.internal.ConfiguredService---com.dranetor.sdk.exception.SDKException:-void-"),
            103);
   }
}
