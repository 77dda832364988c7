/*
 * Holds a role's id, title, description and CUID as plain values, with its string getters wrapped
 * in tracing. Each of those getters checks LoggingContextAspect's control-flow counter. Outside a
 * traced flow, the getter goes through an advice method that opens a TraceHelper scope named after
 * the class and the method; inside one, it calls the body directly. Every body raises and lowers
 * the counter around its field read. The static initializer builds the join point parts that the
 * advice reads, and serialization carries only the id.
 */
package com.dranetor.sdk.occa.infostore.internal;

import com.torvevia.sdk.aspect.LoggingContextAspect;
import com.torvevia.sdk.utils.internal.TraceHelper;
import com.dranetor.celib.holder.BooleanHolder;
import com.dranetor.sdk.occa.infostore.IRoleID;
import com.sap.tracelog.Scope;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.reflect.Factory;

public class RoleID implements IRoleID, Externalizable
{
   /**
    * Only m_id is written and read by the Externalizable methods; the other three fields stay null
    * on a deserialized instance.
    */
   protected int m_id;
   protected String m_title;
   protected String m_description;
   protected String m_cuid;
   /**
    * Static join point parts for getTitle, getDescription and getCUID, in that order; the advice
    * reads the declaring type and the method name from them.
    */
   private static JoinPoint.StaticPart ajc$tjp_0;
   private static JoinPoint.StaticPart ajc$tjp_1;
   private static JoinPoint.StaticPart ajc$tjp_2;

   /**
    * Must run before any getter, because the advice methods dereference the ajc$tjp fields and
    * would throw NullPointerException if those were still null.
    */
   static
   {
      ajc$preClinit();
   }

   /**
    * Externalizable requires this public no-argument constructor; readExternal then sets only the
    * id.
    */
   public RoleID()
   {
   }

   public RoleID(int id, String title, String description, String cuid)
   {
      this.m_id = id;
      this.m_title = title;
      this.m_description = description;
      this.m_cuid = cuid;
   }

   /**
    * Unlike the string getters, this one never goes through the trace advice; it only raises and
    * lowers the counter around the read.
    */
   public int getID()
   {
      LoggingContextAspect.ajc$cflowCounter$0.inc();
      try {
         return this.m_id;
      } finally {
         LoggingContextAspect.ajc$cflowCounter$0.dec();
      }
   }

   // outside an already traced flow, the call goes through the trace advice
   public String getTitle()
   {
      if (!LoggingContextAspect.ajc$cflowCounter$0.isValid()) {
         return (String)getTitle_aroundBody1$advice(this, LoggingContextAspect.aspectOf(), null, ajc$tjp_0);
      }
      return getTitle_aroundBody0(this);
   }

   /**
    * Follows the same dispatch as getTitle, using the description body and its advice.
    */
   public String getDescription()
   {
      if (!LoggingContextAspect.ajc$cflowCounter$0.isValid()) {
         return (String)getDescription_aroundBody3$advice(this, LoggingContextAspect.aspectOf(), null, ajc$tjp_1);
      }
      return getDescription_aroundBody2(this);
   }

   public String getCUID()
   {
      if (!LoggingContextAspect.ajc$cflowCounter$0.isValid()) {
         return (String)getCUID_aroundBody5$advice(this, LoggingContextAspect.aspectOf(), null, ajc$tjp_2);
      }
      return getCUID_aroundBody4(this);
   }

   /**
    * Always false in this class; it is protected and not final, so subclasses may override it.
    */
   protected boolean isRemoved()
   {
      return false;
   }

   /**
    * Writes only the id, so title, description and CUID do not survive a round trip; readExternal
    * must stay in step and read exactly one int.
    */
   public void writeExternal(ObjectOutput objectOutput) throws IOException
   {
      objectOutput.writeInt(this.m_id);
   }

   public void readExternal(ObjectInput objectInput) throws IOException, ClassNotFoundException
   {
      this.m_id = objectInput.readInt();
   }

   /**
    * Body of getTitle; while the counter is raised here, calls that check isValid see a traced
    * flow and take the direct path.
    */
   private static final String getTitle_aroundBody0(RoleID ajc$this)
   {
      LoggingContextAspect.ajc$cflowCounter$0.inc();
      try {
         return ajc$this.m_title;
      } finally {
         LoggingContextAspect.ajc$cflowCounter$0.dec();
      }
   }

   /**
    * Opens a trace scope named by the simple class name and the method name. For example,
    * "com.dranetor.sdk.occa.infostore.internal.RoleID" becomes "RoleID". The scope is
    * popped in finally, so the trace stack stays balanced even when the body throws.
    */
   private static final Object getTitle_aroundBody1$advice(RoleID ajc$this, LoggingContextAspect ajc$aspectInstance, AroundClosure ajc$aroundClosure, JoinPoint.StaticPart thisJoinPointStaticPart)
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
         return getTitle_aroundBody0(ajc$this);
      } finally {
         TraceHelper.pop(scoper, setBySDK);
      }
   }

   private static final String getDescription_aroundBody2(RoleID ajc$this)
   {
      LoggingContextAspect.ajc$cflowCounter$0.inc();
      try {
         return ajc$this.m_description;
      } finally {
         LoggingContextAspect.ajc$cflowCounter$0.dec();
      }
   }

   /**
    * Built the same way as the title advice: it takes the simple class name from the signature,
    * pushes a scope around the description body and pops it in finally.
    */
   private static final Object getDescription_aroundBody3$advice(RoleID ajc$this, LoggingContextAspect ajc$aspectInstance, AroundClosure ajc$aroundClosure, JoinPoint.StaticPart thisJoinPointStaticPart)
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
         return getDescription_aroundBody2(ajc$this);
      } finally {
         TraceHelper.pop(scoper, setBySDK);
      }
   }

   /**
    * Body of getCUID, with the same counter handling as the title and description bodies.
    */
   private static final String getCUID_aroundBody4(RoleID ajc$this)
   {
      LoggingContextAspect.ajc$cflowCounter$0.inc();
      try {
         return ajc$this.m_cuid;
      } finally {
         LoggingContextAspect.ajc$cflowCounter$0.dec();
      }
   }

   /**
    * Traced path for getCUID; the String from the body comes back as Object, and getCUID casts it
    * back.
    */
   private static final Object getCUID_aroundBody5$advice(RoleID ajc$this, LoggingContextAspect ajc$aspectInstance, AroundClosure ajc$aroundClosure, JoinPoint.StaticPart thisJoinPointStaticPart)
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
         return getCUID_aroundBody4(ajc$this);
      } finally {
         TraceHelper.pop(scoper, setBySDK);
      }
   }

   /**
    * Builds one method-execution static part per traced getter from fixed signature strings; tjp_0
    * must feed the title advice, tjp_1 the description advice and tjp_2 the CUID advice.
    */
   private static void ajc$preClinit()
   {
      Factory factory = new Factory("RoleID.java", RoleID.class);
      ajc$tjp_0 = factory.makeSJP("method-execution",
            factory.makeMethodSig("1-getTitle-com.dranetor.sdk.occa.infostore.internal.RoleID----java.lang.String-"),
            58);
      ajc$tjp_1 = factory.makeSJP("method-execution",
            factory.makeMethodSig("1-getDescription-com.dranetor.sdk.occa.infostore.internal.RoleID----java.lang.String-"),
            62);
      ajc$tjp_2 = factory.makeSJP("method-execution",
            factory.makeMethodSig("1-getCUID-com.dranetor.sdk.occa.infostore.internal.RoleID----java.lang.String-"),
            66);
   }
}
