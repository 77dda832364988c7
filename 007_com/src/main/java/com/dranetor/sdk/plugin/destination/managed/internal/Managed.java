/*
 * Marks a managed destination info object whose initialize call always ends by throwing a
 * plugin-initialization SDKException. Its schedule options are read from a property bag, which is
 * added first if missing, and wrapped in ManagedOptions. Each public entry point raises a shared
 * logging-context counter around its work. initialize checks that counter first: with no context
 * active, it runs its body inside a trace scope named from a join point built when the class
 * loads; otherwise it calls the body directly.
 */
package com.dranetor.sdk.plugin.destination.managed.internal;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.torvevia.sdk.aspect.LoggingContextAspect;
import com.torvevia.sdk.utils.internal.TraceHelper;
import com.dranetor.celib.holder.BooleanHolder;
import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.ObjectID_Ex;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.infostore.IInfoObjects;
import com.dranetor.sdk.occa.infostore.internal.AbstractInfoObject;
import com.dranetor.sdk.occa.security.internal.ISecuritySession;
import com.dranetor.sdk.plugin.destination.managed.IManaged;
import com.dranetor.sdk.properties.IProperty;
import com.dranetor.sdk.properties.internal.PropertyIDs;
import com.sap.tracelog.Scope;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.reflect.Factory;

public class Managed extends AbstractInfoObject implements IManaged {
   
   private static final ILogger LOG = 
      LoggerManager.getLogger("com.dranetor.sdk.plugin.destination.managed.internal.Managed");

   /**
    * Describes initialize for trace naming. prepareJoinPoints in the static block sets it once, so
    * it is non-null before any instance call.
    */
   private static JoinPoint.StaticPart initializeJoinPoint;

   static {
      prepareJoinPoints();
   }

   /**
    * Package-private, so only code in this package can create instances.
    */
   Managed() { /* not for public use */ }

   public void initialize(
      ISecuritySession session,
      IInfoObjects collection,
      ObjectID_Ex id,
      short type)
   throws SDKException {

      // trace the call only when no logging context is active yet
      if (!LoggingContextAspect.ajc$cflowCounter$0.isValid()) {
         // The closure argument can be null because tracedInitialize uses neither aroundClosure
         // nor aspectInstance.
         tracedInitialize(this, session, collection, id, type, LoggingContextAspect.aspectOf(), null,
               initializeJoinPoint);
         return;
      }
      initializeBody(this, session, collection, id, type);
   }

   public Object getScheduleOptions() {
      // Raising the counter marks nested calls as already inside a logging context. The finally
      // block lowers it again even when lookup or creation throws.
      LoggingContextAspect.ajc$cflowCounter$0.inc();
      try {
         // get the blob containing the options or add a new one:
         IProperty pSchedule = getProperty(PropertyIDs.SI_DEST_SCHEDULEOPTIONS);
         if (pSchedule == null) {
            // The missing property is added with a null value and BAG type, so later calls find
            // and reuse it instead of adding another.
            pSchedule = properties().add(PropertyIDs.SI_DEST_SCHEDULEOPTIONS,null,IProperty.BAG);
         }
         LOG.assertNotNull(pSchedule,"failed to retrieve or create the schedule options bag");
         return new ManagedOptions((PropertyBag)pSchedule.getValue());
      } finally {
         LoggingContextAspect.ajc$cflowCounter$0.dec();
      }
   }

   private static void initializeBody(Managed self, ISecuritySession session,
         IInfoObjects collection, ObjectID_Ex id, short type) throws SDKException {
      LoggingContextAspect.ajc$cflowCounter$0.inc();
      try {
         // Every path through initialize reaches this throw, so initialize never returns normally.
         // The finally block still restores the counter.
         throw new SDKException.PluginInitialization("CrystalEnterprise.Managed");
      } finally {
         LoggingContextAspect.ajc$cflowCounter$0.dec();
      }
   }

   // Runs initializeBody inside a trace scope named after the class and method.
   private static Object tracedInitialize(Managed self, ISecuritySession session,
         IInfoObjects collection, ObjectID_Ex id, short type, LoggingContextAspect aspectInstance,
         AroundClosure aroundClosure, JoinPoint.StaticPart joinPoint) throws SDKException {
      String className = joinPoint.getSignature().getDeclaringTypeName();
      // Keeps only the simple name: for a.b.Managed, lastIndexOf('.') is 3, the increment makes it
      // 4, and substring gives Managed. A name with no dot stays whole.
      int lastIndex = className.lastIndexOf('.');
      if (lastIndex != -1) {
         lastIndex++;
         className = className.substring(lastIndex);
      }
      String methodName = joinPoint.getSignature().getName();
      BooleanHolder setBySDK = new BooleanHolder();
      // setBySDK is filled by push and handed back to pop in the finally block, so the scope is
      // closed even though initializeBody always throws.
      Scope.Scoper scoper = TraceHelper.push(className, methodName, setBySDK);
      try {
         initializeBody(self, session, collection, id, type);
         return null;
      } finally {
         TraceHelper.pop(scoper, setBySDK);
      }
   }

   private static void prepareJoinPoints() {
      // Builds the static part from an encoded signature naming initialize, its four parameter
      // types and names, and SDKException, with kind method-execution.
      Factory factory = new Factory("Managed.java", Managed.class);
      initializeJoinPoint = factory.makeSJP("method-execution",
            factory.makeMethodSig("1-initialize-com.dranetor.sdk.plugin.destination.managed.internal.Managed-com.dranetor.sdk.occa.security.internal.ISecuritySession:com.dranetor.sdk.occa.infostore.IInfoObjects:com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.ObjectID_Ex:short:-session:collection:id:type:-com.dranetor.sdk.exception.SDKException:-void-"),
            46);
   }
}
