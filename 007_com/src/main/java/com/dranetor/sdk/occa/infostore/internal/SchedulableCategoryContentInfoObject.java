/*
 * Overrides initialize, getCorporateCategories and getPersonalCategories of SchedulableInfoObject
 * so that each forwards to the inherited version and adds tracing. A call first checks
 * LoggingContextAspect's control-flow counter. Outside a traced flow, it passes through an advice
 * method that pushes a TraceHelper scope named after the simple class name and the method name;
 * inside one, it goes straight to a body method. Each body raises the counter, calls a private
 * super$ bridge that runs the superclass method, and lowers the counter in finally. The static
 * initializer must fill the join point parts before any of these methods is called.
 */
package com.dranetor.sdk.occa.infostore.internal;

import com.torvevia.sdk.aspect.LoggingContextAspect;
import com.torvevia.sdk.utils.internal.TraceHelper;
import com.dranetor.celib.holder.BooleanHolder;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.ObjectID_Ex;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.infostore.ICategoryContent;
import com.dranetor.sdk.occa.infostore.IInfoObject;
import com.dranetor.sdk.occa.infostore.IInfoObjects;
import com.dranetor.sdk.occa.security.internal.ISecuritySession;
import com.sap.tracelog.Scope;

import java.util.Set;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.reflect.Factory;

public class SchedulableCategoryContentInfoObject extends SchedulableInfoObject implements IInfoObject, ICategoryContent
{
   /**
    * Static parts for initialize, getCorporateCategories and getPersonalCategories, in that order;
    * each is handed to the matching advice method.
    */
   private static JoinPoint.StaticPart ajc$tjp_0;
   private static JoinPoint.StaticPart ajc$tjp_1;
   private static JoinPoint.StaticPart ajc$tjp_2;

   /**
    * Runs ajc$preClinit when the class loads, before any instance method can reach the advice that
    * dereferences these fields.
    */
   static
   {
      ajc$preClinit();
   }

   // outside an already traced flow, the call goes through the trace advice
   public void initialize(ISecuritySession session, IInfoObjects infoObjects, ObjectID_Ex objectEx, short planeID) throws SDKException
   {
      if (!LoggingContextAspect.ajc$cflowCounter$0.isValid()) {
         initialize_aroundBody1$advice(this, session, infoObjects, objectEx, planeID, LoggingContextAspect.aspectOf(), null, ajc$tjp_0);
         return;
      }
      initialize_aroundBody0(this, session, infoObjects, objectEx, planeID);
   }

   /**
    * Follows the same dispatch as initialize but returns the inherited corporate category set
    * unchanged; an SDKException from the superclass propagates on either path.
    */
   public Set getCorporateCategories() throws SDKException
   {
      if (!LoggingContextAspect.ajc$cflowCounter$0.isValid()) {
         return (Set)getCorporateCategories_aroundBody3$advice(this, LoggingContextAspect.aspectOf(), null, ajc$tjp_1);
      }
      return getCorporateCategories_aroundBody2(this);
   }

   /**
    * Mirrors getCorporateCategories for the personal category set.
    */
   public Set getPersonalCategories() throws SDKException
   {
      if (!LoggingContextAspect.ajc$cflowCounter$0.isValid()) {
         return (Set)getPersonalCategories_aroundBody5$advice(this, LoggingContextAspect.aspectOf(), null, ajc$tjp_2);
      }
      return getPersonalCategories_aroundBody4(this);
   }

   /**
    * Body of initialize; the counter stays raised while the superclass initializes, so nested
    * calls that check isValid take their direct path instead of opening another scope.
    */
   private static final void initialize_aroundBody0(SchedulableCategoryContentInfoObject ajc$this, ISecuritySession session, IInfoObjects infoObjects, ObjectID_Ex objectEx, short planeID) throws SDKException
   {
      LoggingContextAspect.ajc$cflowCounter$0.inc();
      try {
         // Goes through the bridge because a static method has no this and cannot use super;
         // calling ajc$this.initialize instead would dispatch back to this override and recurse.
         ajc$this.super$initialize(session, infoObjects, objectEx, planeID);
      } finally {
         LoggingContextAspect.ajc$cflowCounter$0.dec();
      }
   }

   /**
    * Advice wrapper for initialize; the session, the collection, the id and planeID are passed to
    * the body unchanged.
    */
   private static final Object initialize_aroundBody1$advice(SchedulableCategoryContentInfoObject ajc$this, ISecuritySession session, IInfoObjects infoObjects, ObjectID_Ex objectEx, short planeID, LoggingContextAspect ajc$aspectInstance, AroundClosure ajc$aroundClosure, JoinPoint.StaticPart thisJoinPointStaticPart) throws SDKException
   {
      String className = thisJoinPointStaticPart.getSignature().getDeclaringTypeName();
      // 46 is '.', keep the simple class name
      int lastIndex = className.lastIndexOf(46);
      if (lastIndex != -1) {
         lastIndex++;
         className = className.substring(lastIndex);
      }
      String methodName = thisJoinPointStaticPart.getSignature().getName();
      // A fresh holder is created for each call and shared between the push and its matching pop.
      BooleanHolder setBySDK = new BooleanHolder();
      Scope.Scoper scoper = TraceHelper.push(className, methodName, setBySDK);
      try {
         AroundClosure closure = ajc$aroundClosure;
         initialize_aroundBody0(ajc$this, session, infoObjects, objectEx, planeID);
         // initialize returns void, so the advice yields null, and initialize discards that value.
         return null;
      } finally {
         // The pop runs in finally, so an SDKException from the superclass still closes the scope
         // before it propagates.
         TraceHelper.pop(scoper, setBySDK);
      }
   }

   /**
    * Body of getCorporateCategories, with the same counter handling and bridge call as the
    * initialize body.
    */
   private static final Set getCorporateCategories_aroundBody2(SchedulableCategoryContentInfoObject ajc$this) throws SDKException
   {
      LoggingContextAspect.ajc$cflowCounter$0.inc();
      try {
         return ajc$this.super$getCorporateCategories();
      } finally {
         LoggingContextAspect.ajc$cflowCounter$0.dec();
      }
   }

   /**
    * Traced path for getCorporateCategories; the Set from the body comes back as Object, and
    * getCorporateCategories casts it back.
    */
   private static final Object getCorporateCategories_aroundBody3$advice(SchedulableCategoryContentInfoObject ajc$this, LoggingContextAspect ajc$aspectInstance, AroundClosure ajc$aroundClosure, JoinPoint.StaticPart thisJoinPointStaticPart) throws SDKException
   {
      String className = thisJoinPointStaticPart.getSignature().getDeclaringTypeName();
      int lastIndex = className.lastIndexOf(46);
      if (lastIndex != -1) {
         lastIndex++;
         className = className.substring(lastIndex);
      }
      String methodName = thisJoinPointStaticPart.getSignature().getName();
      BooleanHolder setBySDK = new BooleanHolder();
      Scope.Scoper scoper = TraceHelper.push(className, methodName, setBySDK);
      try {
         AroundClosure closure = ajc$aroundClosure;
         return getCorporateCategories_aroundBody2(ajc$this);
      } finally {
         TraceHelper.pop(scoper, setBySDK);
      }
   }

   /**
    * Body of getPersonalCategories, built like the corporate body but through its own bridge.
    */
   private static final Set getPersonalCategories_aroundBody4(SchedulableCategoryContentInfoObject ajc$this) throws SDKException
   {
      LoggingContextAspect.ajc$cflowCounter$0.inc();
      try {
         return ajc$this.super$getPersonalCategories();
      } finally {
         LoggingContextAspect.ajc$cflowCounter$0.dec();
      }
   }

   /**
    * Traced path for getPersonalCategories, built the same way as the other two advice methods.
    */
   private static final Object getPersonalCategories_aroundBody5$advice(SchedulableCategoryContentInfoObject ajc$this, LoggingContextAspect ajc$aspectInstance, AroundClosure ajc$aroundClosure, JoinPoint.StaticPart thisJoinPointStaticPart) throws SDKException
   {
      String className = thisJoinPointStaticPart.getSignature().getDeclaringTypeName();
      int lastIndex = className.lastIndexOf(46);
      if (lastIndex != -1) {
         lastIndex++;
         className = className.substring(lastIndex);
      }
      String methodName = thisJoinPointStaticPart.getSignature().getName();
      BooleanHolder setBySDK = new BooleanHolder();
      Scope.Scoper scoper = TraceHelper.push(className, methodName, setBySDK);
      try {
         AroundClosure closure = ajc$aroundClosure;
         return getPersonalCategories_aroundBody4(ajc$this);
      } finally {
         TraceHelper.pop(scoper, setBySDK);
      }
   }

   /**
    * Creates the three method-execution static parts from fixed signature strings; each field must
    * line up with the advice method that receives it.
    */
   private static void ajc$preClinit()
   {
      Factory factory = new Factory("SchedulableCategoryContentInfoObject.java", SchedulableCategoryContentInfoObject.class);
      ajc$tjp_0 = factory.makeSJP("method-execution",
            factory.makeMethodSig("1-initialize-com.dranetor.sdk.occa.infostore.internal.SchedulableCategoryContentInfoObject-com.dranetor.sdk.occa.security.internal.ISecuritySession:com.dranetor.sdk.occa.infostore.IInfoObjects:com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.ObjectID_Ex:short:-session:collection:id:type:-com.dranetor.sdk.exception.SDKException:-void-"),
            75);
      ajc$tjp_1 = factory.makeSJP("method-execution",
            factory.makeMethodSig("1-getCorporateCategories-com.dranetor.sdk.occa.infostore.internal.SchedulableCategoryContentInfoObject---com.dranetor.sdk.exception.SDKException:-java.util.Set-"),
            80);
      ajc$tjp_2 = factory.makeSJP("method-execution",
            factory.makeMethodSig("1-getPersonalCategories-com.dranetor.sdk.occa.infostore.internal.SchedulableCategoryContentInfoObject---com.dranetor.sdk.exception.SDKException:-java.util.Set-"),
            92);
   }

   /**
    * These private bridges let the static body methods reach the superclass versions of the three
    * overridden methods, which a static method cannot do through super.
    */
   private void super$initialize(ISecuritySession session, IInfoObjects infoObjects, ObjectID_Ex objectEx, short planeID) throws SDKException
   {
      super.initialize(session, infoObjects, objectEx, planeID);
   }

   private Set super$getCorporateCategories() throws SDKException
   {
      return super.getCorporateCategories();
   }

   private Set super$getPersonalCategories() throws SDKException
   {
      return super.getPersonalCategories();
   }
}
