/*
 * Represents a configured container whose configuration properties come either from its own holder
 * state or, for a proxy built with an info store, from the server object fetched by query. The
 * config-prop methods delegate to ConfiguredHolder: reset and apply both end in applyConfigProps,
 * and ensureConfigPropsQuery supplies the query for loading SI_CONFIG. useContainerConfigProps is
 * wrapped in tracing. A static join-point record built at class load names the method, and a
 * shared flow counter decides whether a new trace scope is pushed or the call runs inside an outer
 * one.
 */
package com.torvevia.sdk.plugin.desktop.common.internal;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.torvevia.sdk.aspect.LoggingContextAspect;
import com.torvevia.sdk.plugin.desktop.common.IConfiguredContainer;
import com.torvevia.sdk.plugin.desktop.servicecontainer.IServiceContainer;
import com.torvevia.sdk.utils.internal.TraceHelper;
import com.dranetor.celib.holder.BooleanHolder;
import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.infostore.IInfoObject;
import com.dranetor.sdk.occa.infostore.IInfoObjects;
import com.dranetor.sdk.occa.infostore.internal.IInternalInfoStore;
import com.sap.tracelog.Scope;

import java.util.Iterator;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.reflect.Factory;

public class ConfiguredContainer extends ConfiguredHolder implements IConfiguredContainer {
   private static final ILogger LOG;
   /**
    * Static description of the useContainerConfigProps execution, set by ajc$preClinit; the
    * tracing wrapper reads the class and method names from it.
    */
   private static JoinPoint.StaticPart ajc$tjp_0;

   static {
      // Runs before LOG is assigned, so the join-point record exists before any instance method
      // can reach the tracing wrapper.
      ajc$preClinit();
      LOG = LoggerManager.getLogger(ConfiguredContainer.class);
   }

   /**
    * Proxy form: only the bag and info store are set here, and m_configProps is left as
    * ConfiguredHolder gives it. When that is null, setConfigPropsAsDefaultsNoCommit takes its
    * server-query branch.
    */
   public ConfiguredContainer(PropertyBag bag, IInternalInfoStore infoStore) {
      super();
      m_bag = bag;
      m_infoStore = infoStore;
   }

   /**
    * Local form: m_configProps is non-null, so setConfigPropsAsDefaultsNoCommit refuses with
    * InvalidOperation.
    */
   public ConfiguredContainer(PropertyBag bag, PropertyBag configProps) {
      m_bag = bag;
      m_configProps = new ConfigProperties(configProps);
   }

   @Override
   public boolean isUsingContainerConfigProps()
   {
      return isUsingDefaultValues();
   }

   @Override
   public void useContainerConfigProps() throws SDKException
   {
      // Outside of an already traced call, run inside a trace scope
      if (!LoggingContextAspect.ajc$cflowCounter$0.isValid()) {
         // Goes through the wrapper, which pushes a trace scope and then runs the same body. The
         // return skips the direct call below, so the body runs only once.
         useContainerConfigProps_aroundBody1$advice(this, LoggingContextAspect.aspectOf(), null, ajc$tjp_0);
         return;
      }
      // Already inside a traced flow, so the body runs directly without a new scope.
      useContainerConfigProps_aroundBody0(this);
   }

   /**
    * {@inheritDoc}
    */
   @Override
   public void resetToContainerConfigProps() throws SDKException {
      applyContainerConfigProps();
   }

   @Override
   public IInfoObject setConfigPropsAsDefaultsNoCommit() throws SDKException {
      // If this is a proxy then we need to obtain the configured container from
      // the Server
      if (m_configProps == null) {
         // Looks up this object's ID, fetching SI_CONFIG and SI_CONTAINER_INSTANCES. A result of
         // zero rows or more than one row is rejected as an invalid ID.
         IInfoObjects objs = m_infoStore.query("select SI_CONFIG, SI_CONTAINER_INSTANCES from CI_SYSTEMOBJS where SI_PARENTID = 55 and SI_ID = " +
                                               getID());
         if (objs.size() != 1) {
            throw new SDKException.InvalidObjectID(getID());
         }

         IServiceContainer sc = (IServiceContainer)objs.get(0);
         // Copy the config props in the ConfiguredContainer
         copyConfigPropsToHolder((ConfigProperties)sc.getConfigProps());
         // Deal with the contained ConfiguredContainer objects
         ConfiguredContainers ccs = (ConfiguredContainers)sc.getContainerInstances();
         Iterator edgeIter = ccs.iterator();

         while (edgeIter.hasNext()) {
            ConfiguredContainer cc = (ConfiguredContainer) edgeIter.next();
            // Only instances that still follow the container's props are passed to the helper,
            // together with the server object's config props; the others are skipped.
            if (cc.isUsingContainerConfigProps()) {
               setConfigPropsAsDefaultsNoCommitHelper(cc.getConfigProps(), sc.getConfigProps());   
            }
         }
         // Return the server obj in lieu of this
         return sc;
      }
      else {
         // An object that already holds local config props cannot take this path and is refused
         // outright.
         LOG.error("setConfigPropsAsDefaults(): must obtain the configured container from the Server");
         throw new SDKException.InvalidOperation();
      }
   }

   public void applyContainerConfigProps() throws SDKException {
      applyConfigProps();
   }

   @Override
   protected String ensureConfigPropsQuery(int id) {
      // Example: id 1234 gives "select SI_CONFIG from CI_SYSTEMOBJS where SI_PARENTID = 55 and
      // SI_ID = 1234".
      return
         "select SI_CONFIG from CI_SYSTEMOBJS where SI_PARENTID = 55" +
         " and SI_ID = " + id;
   }

   /**
    * Raises the flow counter for the duration of useDefaultConfigProps, so nested calls see a
    * valid flow and push no second scope. The decrement in finally keeps the counter balanced even
    * when the call throws.
    */
   private static final void useContainerConfigProps_aroundBody0(ConfiguredContainer ajc$this) {
      LoggingContextAspect.ajc$cflowCounter$0.inc();
      try {
         ajc$this.useDefaultConfigProps();
      } finally {
         LoggingContextAspect.ajc$cflowCounter$0.dec();
      }
   }

   // Pushes a trace scope named after the declaring class and method around the call
   private static final Object useContainerConfigProps_aroundBody1$advice(ConfiguredContainer ajc$this,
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
         useContainerConfigProps_aroundBody0(ajc$this);
         // Returns null because the wrapped method is void; pop runs in finally, so the scope
         // closes on exceptions too.
         return null;
      } finally {
         TraceHelper.pop(scoper, setBySDK);
      }
   }

   private static void ajc$preClinit() {
      // The method name inside this signature string is what the wrapper reports as the trace
      // scope's method name.
      Factory factory = new Factory("ConfiguredContainer.java", ConfiguredContainer.class);
      ajc$tjp_0 = factory.makeSJP("method-execution",
            factory.makeMethodSig("1-useContainerConfigProps-com.torvevia.sdk.plugin.desktop.common.internal.ConfiguredContainer---com.dranetor.sdk.exception.SDKException:-void-"),
            36);
   }
}
