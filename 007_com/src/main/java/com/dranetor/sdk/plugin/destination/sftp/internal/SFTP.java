/*
 * Implements an SFTP destination info object whose initialize call always ends by throwing a
 * plugin-initialization SDKException. Its unpack fills the object through the inherited unpack and
 * then installs a shared string handler on the property bag. Its schedule options come from a
 * property bag, which is added first if missing, gets the same handler, and is wrapped in a new
 * SFTPOptions. Each entry point raises a shared logging-context counter for the length of its
 * work. initialize and unpack check that counter first: with no context active, they run their
 * bodies inside a trace scope named from a join point built at class load; otherwise they call the
 * bodies directly.
 */
package com.dranetor.sdk.plugin.destination.sftp.internal;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.torvevia.sdk.aspect.LoggingContextAspect;
import com.torvevia.sdk.utils.internal.TraceHelper;
import com.dranetor.celib.holder.BooleanHolder;
import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.celib.stringhandler.StringHandler;
import com.dranetor.celib.stringhandler.StringHandlerFactory;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.ObjectID_Ex;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.info_wire_ob3;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.infostore.IInfoObjects;
import com.dranetor.sdk.occa.infostore.internal.AbstractInfoObject;
import com.dranetor.sdk.occa.security.internal.ISecuritySession;
import com.dranetor.sdk.plugin.destination.sftp.ISFTP;
import com.dranetor.sdk.properties.IProperty;
import com.dranetor.sdk.properties.internal.PropertyIDs;
import com.sap.tracelog.Scope;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.reflect.Factory;

/**
 * SFTP provides the implementation of the ISFTP interface
 */
class SFTP extends AbstractInfoObject implements ISFTP {

   private static final ILogger LOG = 
   LoggerManager.getLogger("com.dranetor.sdk.plugin.destination.sftp.internal.SFTP");
   private static final Integer DEFAULT_PORT = new Integer(21);
   private static final String DEFAULT_USER = "Anonymous";
   private static final String DEFAULT_PASS = "BusinessObjects.com";
   /**
    * One handler, fetched once from the factory and shared by every instance. It is installed both
    * on the unpacked properties and on the schedule options bag.
    */
   private static final StringHandler s_encrypter = StringHandlerFactory.getDefaultStringHandler();

   /**
    * Both join points are set by prepareJoinPoints in the static block before any instance method
    * can run.
    */
   private static JoinPoint.StaticPart initializeJoinPoint;
   private static JoinPoint.StaticPart unpackJoinPoint;

   static {
      prepareJoinPoints();
   }

   public void initialize(ISecuritySession session, IInfoObjects collection, ObjectID_Ex id, short type)
   throws SDKException
   {
     // trace the call only when no logging context is active yet
     if (!LoggingContextAspect.ajc$cflowCounter$0.isValid()) {
        // The null closure is never read, since tracedInitialize ignores aroundClosure and
        // aspectInstance.
        tracedInitialize(this, session, collection, id, type, LoggingContextAspect.aspectOf(), null,
              initializeJoinPoint);
        return;
     }
     initializeBody(this, session, collection, id, type);
   }

   /**
    * This override installs the encrypting string handler after unpacking the object.
    */
   public void unpack(ISecuritySession session, IInfoObjects collection, info_wire_ob3 obj) {
      // trace the call only when no logging context is active yet
      if (!LoggingContextAspect.ajc$cflowCounter$0.isValid()) {
         // Outside a context, the unpack work and the handler install happen inside a trace scope
         // named after this class and unpack.
         tracedUnpack(this, session, collection, obj, LoggingContextAspect.aspectOf(), null, unpackJoinPoint);
         return;
      }
      unpackBody(this, session, collection, obj);
   }

   public Object getScheduleOptions()
   {
      // The counter is raised so nested calls see an active context, and the finally block lowers
      // it on every exit path.
      LoggingContextAspect.ajc$cflowCounter$0.inc();
      try {
         // get the blob containing the options or add a new one:
         IProperty pSchedule = getProperty(PropertyIDs.SI_DEST_SCHEDULEOPTIONS);

         if (pSchedule == null) {
            // A missing options property is added with a null value and BAG type, so later calls
            // find it instead of adding a duplicate.
            pSchedule = properties().add(PropertyIDs.SI_DEST_SCHEDULEOPTIONS,null,IProperty.BAG);
         }
         // The cast assumes the property holds a PropertyBag. The value may be null, as the next
         // comment notes.
         PropertyBag pMain = (PropertyBag) pSchedule.getValue();
         //pMain might be null if properties have not been loaded yet.
         if (pMain != null)
         {
            // Installing the handler before SFTPOptions receives the bag means options read
            // through it use the same handler as the unpacked properties.
            pMain.setStringHandler(s_encrypter);
         }

         LOG.assertNotNull(pSchedule,"pSchedule is null.");

         // SFTPOptions is created empty and then given the bag, which may be null when properties
         // are not loaded yet.
         SFTPOptions pb = new SFTPOptions();
         pb.initialize(pMain);
         return pb;
      } finally {
         LoggingContextAspect.ajc$cflowCounter$0.dec();
      }
   }

   private static void initializeBody(SFTP self, ISecuritySession session, IInfoObjects collection,
         ObjectID_Ex id, short type) throws SDKException {
      LoggingContextAspect.ajc$cflowCounter$0.inc();
      try {
         // Every call to initialize ends at this throw. The finally block still lowers the
         // counter.
         throw new SDKException.PluginInitialization("CrystalEnterprise.Sftp");
      } finally {
         LoggingContextAspect.ajc$cflowCounter$0.dec();
      }
   }

   // Runs initializeBody inside a trace scope named after the class and method.
   private static Object tracedInitialize(SFTP self, ISecuritySession session,
         IInfoObjects collection, ObjectID_Ex id, short type, LoggingContextAspect aspectInstance,
         AroundClosure aroundClosure, JoinPoint.StaticPart joinPoint) throws SDKException {
      String className = joinPoint.getSignature().getDeclaringTypeName();
      // Strips the package: for x.y.SFTP, lastIndexOf('.') is 3, the increment makes it 4, and
      // substring yields SFTP. A dotless name is kept as is.
      int lastIndex = className.lastIndexOf('.');
      if (lastIndex != -1) {
         lastIndex++;
         className = className.substring(lastIndex);
      }
      String methodName = joinPoint.getSignature().getName();
      BooleanHolder setBySDK = new BooleanHolder();
      // push fills setBySDK, and the same holder goes back to pop in the finally block, so the
      // scope closes even when initializeBody throws.
      Scope.Scoper scoper = TraceHelper.push(className, methodName, setBySDK);
      try {
         initializeBody(self, session, collection, id, type);
         return null;
      } finally {
         TraceHelper.pop(scoper, setBySDK);
      }
   }

   private static void unpackBody(SFTP self, ISecuritySession session, IInfoObjects collection,
         info_wire_ob3 obj) {
      LoggingContextAspect.ajc$cflowCounter$0.inc();
      try {
         // The inherited unpack must run first so the handler is set on the bag it has just
         // filled. Swapping the two steps would apply the handler before unpacking.
         self.superUnpack(session, collection, obj);
         // The cast assumes properties() returns a PropertyBag; any other type would raise
         // ClassCastException here.
         PropertyBag pb = (PropertyBag)self.properties();
         pb.setStringHandler(s_encrypter);
      } finally {
         LoggingContextAspect.ajc$cflowCounter$0.dec();
      }
   }

   // Runs unpackBody inside a trace scope named after the class and method.
   private static Object tracedUnpack(SFTP self, ISecuritySession session,
         IInfoObjects collection, info_wire_ob3 obj, LoggingContextAspect aspectInstance,
         AroundClosure aroundClosure, JoinPoint.StaticPart joinPoint) {
      String className = joinPoint.getSignature().getDeclaringTypeName();
      // Same simple-name reduction as in tracedInitialize, so both traced calls report the class
      // as SFTP.
      int lastIndex = className.lastIndexOf('.');
      if (lastIndex != -1) {
         lastIndex++;
         className = className.substring(lastIndex);
      }
      String methodName = joinPoint.getSignature().getName();
      BooleanHolder setBySDK = new BooleanHolder();
      // The scope is opened before unpackBody and closed in the finally block, so an exception
      // from the inherited unpack still pops it.
      Scope.Scoper scoper = TraceHelper.push(className, methodName, setBySDK);
      try {
         unpackBody(self, session, collection, obj);
         return null;
      } finally {
         TraceHelper.pop(scoper, setBySDK);
      }
   }

   private static void prepareJoinPoints() {
      // One factory builds both static parts from encoded signatures: initialize with its four
      // parameters and SDKException, and unpack with its three parameters and no exceptions.
      Factory factory = new Factory("SFTP.java", SFTP.class);
      initializeJoinPoint = factory.makeSJP("method-execution",
            factory.makeMethodSig("1-initialize-com.dranetor.sdk.plugin.destination.sftp.internal.SFTP-com.dranetor.sdk.occa.security.internal.ISecuritySession:com.dranetor.sdk.occa.infostore.IInfoObjects:com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.ObjectID_Ex:short:-session:collection:id:type:-com.dranetor.sdk.exception.SDKException:-void-"),
            62);
      unpackJoinPoint = factory.makeSJP("method-execution",
            factory.makeMethodSig("1-unpack-com.dranetor.sdk.plugin.destination.sftp.internal.SFTP-com.dranetor.sdk.occa.security.internal.ISecuritySession:com.dranetor.sdk.occa.infostore.IInfoObjects:com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.info_wire_ob3:-session:collection:obj:--void-"),
            66);
   }

   // Gives the static unpack body access to the inherited implementation.
   private void superUnpack(ISecuritySession session, IInfoObjects collection, info_wire_ob3 obj) {
      super.unpack(session, collection, obj);
   }

   static final String DUMMY_PASSWORD = "********";
}
