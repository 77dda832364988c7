/*
 * Models a security role assigned to a principal on an object. It extends RoleID with a dirty
 * flag, a source list, an inherited flag and a load listener. The title, description and CUID
 * getters first call AbstractSecEventListener.ensureDelayedLoad with the role's listener. On a
 * type 0 event, that listener's update handler copies those three fields from a known role with
 * the same ID. The dirty flag decides whether saveRights and packSecurity act, and it is the only
 * field this class adds to the externalized form.
 */
package com.dranetor.sdk.occa.infostore.internal;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.torvevia.sdk.aspect.LoggingContextAspect;
import com.torvevia.sdk.utils.internal.TraceHelper;
import com.dranetor.celib.holder.BooleanHolder;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.infostore.IRoleID;
import com.dranetor.sdk.occa.security.ISecRightsAdmin;
import com.sap.tracelog.Scope;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.reflect.Factory;

class SecurityRole extends RoleID {
   private static final ILogger LOG;
   /**
    * Set in this class only by readExternal; saveRights and packSecurity both test it before
    * acting.
    */
   protected boolean m_dirty;
   /**
    * Given by the seven-argument constructor and returned as is by getSources; null when the
    * five-argument constructor is used, and not written by writeExternal.
    */
   protected List m_sources;
   private boolean m_isInherited;
   /**
    * Created by makeListener; stays null after default construction until initFromSerialization
    * runs, and the getters pass it to ensureDelayedLoad as it stands.
    */
   protected AbstractSecEventListener m_loadListener;
   /**
    * Static join points for getTitle, getDescription and getCUID; initJoinPoints fills them, and
    * the advice methods read the declaring type and method name from their signatures.
    */
   private static JoinPoint.StaticPart ajc$tjp_0;
   private static JoinPoint.StaticPart ajc$tjp_1;
   private static JoinPoint.StaticPart ajc$tjp_2;

   /**
    * Used when reading an externalized role; m_loadListener stays null here until
    * initFromSerialization creates it.
    */
   public SecurityRole() {
   }

   public SecurityRole(int id, String title, String cuid, String desc, ISecEventListener eventListener) {
      // Delegates with a null source list and isInherited false.
      this(id, title, cuid, desc, (List)null, false, eventListener);
   }

   public SecurityRole(int id, String title, String cuid, String desc, List sources, boolean isInherited, ISecEventListener eventListener) {
      // RoleID takes the description before the CUID, the reverse of this constructor's parameter
      // order.
      super(id, title, desc, cuid);
      this.m_sources = sources;
      this.m_isInherited = isInherited;
      // The listener must exist before the CUID check below calls setLoaded on it.
      this.makeListener(eventListener);
      // A non-null, non-empty CUID marks type 0 as loaded at once; a null or empty CUID leaves
      // type 0 unmarked.
      if (cuid != null && !cuid.equals("")) {
         this.m_loadListener.setLoaded(0);
      }

   }

   protected void makeListener(ISecEventListener eventListener) {
      // Anonymous listener bound to this role: it reacts only to non-null events of type 0 and
      // ignores all other types.
      this.m_loadListener = new AbstractSecEventListener() {
         @Override
         public void update(ISecUpdateEvent event) throws SDKException {
            if (event != null) {
               int eventType = event.getType();
               if (eventType == 0) {
                  IRoleID[] knownRoles = event.getKnownRoles();
                  // A null or empty role list changes nothing.
                  if (knownRoles == null || knownRoles.length <= 0) {
                     return;
                  }

                  for (int i = 0; i < knownRoles.length; ++i) {
                     IRoleID knownRole = knownRoles[i];
                     // Only the first role with a matching ID is copied, and if none matches the
                     // fields stay as they were. Example: with known IDs 3, 7, 7 and this role's
                     // ID 7, the values come from the middle entry.
                     if (knownRole.getID() == SecurityRole.this.getID()) {
                        SecurityRole.this.m_title = knownRole.getTitle();
                        SecurityRole.this.m_description = knownRole.getDescription();
                        SecurityRole.this.m_cuid = knownRole.getCUID();
                        return;
                     }
                  }
               }
            }

         }
      };
      // Links the new listener to the caller's listener as its parent.
      this.m_loadListener.setParent(eventListener);
   }

   public boolean isDirty() {
      return this.m_dirty;
   }

   // Only the outermost SDK call is traced; nested calls run the body directly.
   @Override
   public String getTitle() {
      // isValid turns true once an Impl method has raised the counter on this thread, so false
      // here means no traced call is active.
      if (!LoggingContextAspect.ajc$cflowCounter$0.isValid()) {
         return (String)getTitleAdvice(this, LoggingContextAspect.aspectOf(), null, ajc$tjp_0);
      }
      return this.getTitleImpl();
   }

   @Override
   public String getDescription() {
      if (!LoggingContextAspect.ajc$cflowCounter$0.isValid()) {
         return (String)getDescriptionAdvice(this, LoggingContextAspect.aspectOf(), null, ajc$tjp_1);
      }
      return this.getDescriptionImpl();
   }

   @Override
   public String getCUID() {
      if (!LoggingContextAspect.ajc$cflowCounter$0.isValid()) {
         return (String)getCuidAdvice(this, LoggingContextAspect.aspectOf(), null, ajc$tjp_2);
      }
      return this.getCuidImpl();
   }

   public List getSources() {
      return this.m_sources;
   }

   public boolean isInherited() {
      return this.m_isInherited;
   }

   /**
    * Does nothing unless dirty; setRole takes the role ID, then the principal, then the object,
    * which is not the order of this method's own parameters.
    */
   void saveRights(ISecRightsAdmin rightsAdmin, int objectID, int principalID) throws SDKException {
      if (this.m_dirty) {
         rightsAdmin.setRole(this.getID(), principalID, objectID);
      }

   }

   void packSecurity(SecurityPacker serializer, int principalID, boolean dirtyOnly) {
      // Matches the flag exactly rather than filtering one way. With dirtyOnly true, only dirty
      // roles are packed; with dirtyOnly false, only clean ones are. Example: a clean role is
      // packed when dirtyOnly is false and skipped when it is true.
      if (this.m_dirty == dirtyOnly) {
         serializer.setRole(principalID, this.m_id);
      }

   }

   @Override
   public void writeExternal(ObjectOutput out) throws IOException {
      // Parent fields come first and the dirty flag last; readExternal must read them in the same
      // order.
      super.writeExternal(out);
      // Sources, the inherited flag and the listener are not written, so a role read back has null
      // sources, isInherited false and no listener.
      out.writeBoolean(this.m_dirty);
   }

   @Override
   public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
      super.readExternal(in);
      this.m_dirty = in.readBoolean();
   }

   void initFromSerialization(ISecEventListener parentListener) {
      // Creates the listener only if none exists, so repeated calls keep the first listener and
      // its parent.
      if (this.m_loadListener == null) {
         this.makeListener(parentListener);
      }

   }

   private final String getTitleImpl() {
      // Raising the counter makes nested traced calls run without a new scope; the finally lowers
      // it again even when the load or the read throws.
      LoggingContextAspect.ajc$cflowCounter$0.inc();
      try {
         // Passes type 0, the same event type the listener's update handles, before the field is
         // read from RoleID.
         AbstractSecEventListener.ensureDelayedLoad(0, this.m_loadListener);
         return super.getTitle();
      } finally {
         LoggingContextAspect.ajc$cflowCounter$0.dec();
      }
   }

   private static final Object getTitleAdvice(SecurityRole role, LoggingContextAspect aspectInstance, AroundClosure aroundClosure, JoinPoint.StaticPart joinPointStaticPart) {
      String className = joinPointStaticPart.getSignature().getDeclaringTypeName();
      // Cuts the package off at the last '.', so the declaring type
      // "com.dranetor.sdk.occa.infostore.internal.SecurityRole" appears as "SecurityRole"; a name
      // with no dot is kept whole.
      int lastIndex = className.lastIndexOf(46);
      if (lastIndex != -1) {
         className = className.substring(lastIndex + 1);
      }

      String methodName = joinPointStaticPart.getSignature().getName();
      BooleanHolder setBySDK = new BooleanHolder();
      // Opens a trace scope named by class and method; setBySDK carries state from this push to
      // the matching pop.
      Scope.Scoper scoper = TraceHelper.push(className, methodName, setBySDK);

      Object result;
      try {
         AroundClosure closure = aroundClosure;
         result = role.getTitleImpl();
      } finally {
         // Popped in finally, so the scope is closed even when the getter throws.
         TraceHelper.pop(scoper, setBySDK);
      }

      return result;
   }

   private final String getDescriptionImpl() {
      LoggingContextAspect.ajc$cflowCounter$0.inc();
      try {
         AbstractSecEventListener.ensureDelayedLoad(0, this.m_loadListener);
         return super.getDescription();
      } finally {
         LoggingContextAspect.ajc$cflowCounter$0.dec();
      }
   }

   /**
    * Same trace wrapping as getTitleAdvice, around getDescriptionImpl.
    */
   private static final Object getDescriptionAdvice(SecurityRole role, LoggingContextAspect aspectInstance, AroundClosure aroundClosure, JoinPoint.StaticPart joinPointStaticPart) {
      String className = joinPointStaticPart.getSignature().getDeclaringTypeName();
      int lastIndex = className.lastIndexOf(46);
      if (lastIndex != -1) {
         className = className.substring(lastIndex + 1);
      }

      String methodName = joinPointStaticPart.getSignature().getName();
      BooleanHolder setBySDK = new BooleanHolder();
      Scope.Scoper scoper = TraceHelper.push(className, methodName, setBySDK);

      Object result;
      try {
         AroundClosure closure = aroundClosure;
         result = role.getDescriptionImpl();
      } finally {
         TraceHelper.pop(scoper, setBySDK);
      }

      return result;
   }

   private final String getCuidImpl() {
      LoggingContextAspect.ajc$cflowCounter$0.inc();
      try {
         AbstractSecEventListener.ensureDelayedLoad(0, this.m_loadListener);
         return super.getCUID();
      } finally {
         LoggingContextAspect.ajc$cflowCounter$0.dec();
      }
   }

   /**
    * Same trace wrapping as getTitleAdvice, around getCuidImpl.
    */
   private static final Object getCuidAdvice(SecurityRole role, LoggingContextAspect aspectInstance, AroundClosure aroundClosure, JoinPoint.StaticPart joinPointStaticPart) {
      String className = joinPointStaticPart.getSignature().getDeclaringTypeName();
      int lastIndex = className.lastIndexOf(46);
      if (lastIndex != -1) {
         className = className.substring(lastIndex + 1);
      }

      String methodName = joinPointStaticPart.getSignature().getName();
      BooleanHolder setBySDK = new BooleanHolder();
      Scope.Scoper scoper = TraceHelper.push(className, methodName, setBySDK);

      Object result;
      try {
         AroundClosure closure = aroundClosure;
         result = role.getCuidImpl();
      } finally {
         TraceHelper.pop(scoper, setBySDK);
      }

      return result;
   }

   static {
      // The join points are built before the logger and before any getter can run, because the
      // advice methods read them.
      initJoinPoints();
      LOG = LoggerManager.getLogger("com.dranetor.sdk.occa.infostore.internal.SecurityRole");
   }

   private static void initJoinPoints() {
      Factory factory = new Factory("SecurityRole.java", SecurityRole.class);
      // Each signature names the public getter it stands for, and that name is what the trace
      // scope shows.
      ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "getTitle", "com.dranetor.sdk.occa.infostore.internal.SecurityRole", "", "", "", "java.lang.String"), 113);
      ajc$tjp_1 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "getDescription", "com.dranetor.sdk.occa.infostore.internal.SecurityRole", "", "", "", "java.lang.String"), 118);
      ajc$tjp_2 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "getCUID", "com.dranetor.sdk.occa.infostore.internal.SecurityRole", "", "", "", "java.lang.String"), 123);
   }
}
