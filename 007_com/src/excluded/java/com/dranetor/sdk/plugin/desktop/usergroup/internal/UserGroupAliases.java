/*
 * Keeps the aliases of a user group as a set of entries read from a property bag, adds new or
 * existing aliases to it, and records a trace scope around each public add call. Each public
 * method first checks the logging aspect's control-flow counter. If no counted call encloses it,
 * the method goes through an advice helper that pushes a scope named after the declaring class and
 * method, and then runs the real body. Each body raises the shared counter while it works and
 * lowers it in a finally block. As a result, any public method called from inside a body, such as
 * add calling addNew, runs without a second trace scope.
 */
package com.dranetor.sdk.plugin.desktop.usergroup.internal;

import com.torvevia.sdk.aspect.LoggingContextAspect;
import com.torvevia.sdk.utils.internal.TraceHelper;
import com.dranetor.celib.holder.BooleanHolder;
import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.sdk.occa.security.internal.ISecuritySession;
import com.dranetor.sdk.plugin.desktop.usergroup.IUserGroupAlias;
import com.dranetor.sdk.plugin.desktop.usergroup.IUserGroupAliases;
import com.dranetor.sdk.properties.IProperties;
import com.dranetor.sdk.properties.internal.AbstractSDKSet;
import com.dranetor.sdk.properties.internal.PropertyIDs;
import com.sap.tracelog.Scope;

import org.aspectj.lang.JoinPoint.StaticPart;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.reflect.Factory;

/**
 * Each alias it holds or creates shares the same security session, which is passed in at
 * construction and handed to every UserGroupAlias it builds.
 */
class UserGroupAliases extends AbstractSDKSet<IUserGroupAlias> implements IUserGroupAliases {
   /**
    * Given to every alias this set creates, whether the alias comes from the bag or from an add
    * call.
    */
   protected ISecuritySession m_session;
   /**
    * These join-point descriptors are each filled once by initJoinPoints. Each advice helper reads
    * its descriptor to get the class and method name for the trace scope.
    */
   private static StaticPart tjpAddNew;
   private static StaticPart tjpAddNewWithEmail;
   private static StaticPart tjpAddExisting;
   private static StaticPart tjpAddExistingWithEmail;
   private static StaticPart tjpAdd;
   private static StaticPart tjpAddWithEmail;

   static {
      // Must run before any public method is called, because each advice helper reads its
      // descriptor's signature and would fail on a null descriptor.
      initJoinPoints();
   }

   UserGroupAliases(PropertyBag bag, ISecuritySession session) {
      // Passes the bag together with PropertyIDs.SI_TOTAL and UserGroupAlias.KEY_ID to the base
      // set, which uses them to build and index its entries.
      super(bag, PropertyIDs.SI_TOTAL, UserGroupAlias.KEY_ID, false);
      this.m_session = session;
   }

   // Each public method is traced only when it is the outermost call in the logging context.
   @Override
   public IUserGroupAlias addNew(String aliasName, boolean disabled) {
      // A counter that is not valid means no counted add body is running, so this call is the
      // outermost one and goes through the tracing advice.
      if (!LoggingContextAspect.ajc$cflowCounter$0.isValid()) {
         return (IUserGroupAlias)addNew_aroundBody1$advice(this, aliasName, disabled, LoggingContextAspect.aspectOf(), null, tjpAddNew);
      }
      // Reached when another counted body is already running, for example when add delegates here,
      // so no extra trace scope is pushed.
      return addNew_aroundBody0(this, aliasName, disabled);
   }

   @Override
   public IUserGroupAlias addNew(String aliasName, boolean disabled, String emailAddress) {
      // Same choice as the two-argument form, but the alias is also initialized with an email
      // address.
      if (!LoggingContextAspect.ajc$cflowCounter$0.isValid()) {
         return (IUserGroupAlias)addNew_aroundBody3$advice(this, aliasName, disabled, emailAddress, LoggingContextAspect.aspectOf(), null, tjpAddNewWithEmail);
      }
      return addNew_aroundBody2(this, aliasName, disabled, emailAddress);
   }

   @Override
   public IUserGroupAlias addExisting(String aliasName, String aliasId, boolean disabled) {
      // Builds an alias that carries a caller-supplied aliasId. The addNew forms take no aliasId.
      if (!LoggingContextAspect.ajc$cflowCounter$0.isValid()) {
         return (IUserGroupAlias)addExisting_aroundBody5$advice(this, aliasName, aliasId, disabled, LoggingContextAspect.aspectOf(), null, tjpAddExisting);
      }
      return addExisting_aroundBody4(this, aliasName, aliasId, disabled);
   }

   @Override
   public IUserGroupAlias addExisting(String aliasName, String aliasId, boolean disabled, String emailAddress) {
      if (!LoggingContextAspect.ajc$cflowCounter$0.isValid()) {
         return (IUserGroupAlias)addExisting_aroundBody7$advice(this, aliasName, aliasId, disabled, emailAddress, LoggingContextAspect.aspectOf(), null, tjpAddExistingWithEmail);
      }
      return addExisting_aroundBody6(this, aliasName, aliasId, disabled, emailAddress);
   }

   @Override
   public IUserGroupAlias add(String aliasName, boolean disabled) {
      // add does not build the alias itself. Its body delegates to the matching addNew overload.
      if (!LoggingContextAspect.ajc$cflowCounter$0.isValid()) {
         return (IUserGroupAlias)add_aroundBody9$advice(this, aliasName, disabled, LoggingContextAspect.aspectOf(), null, tjpAdd);
      }
      return add_aroundBody8(this, aliasName, disabled);
   }

   @Override
   public IUserGroupAlias add(String aliasName, boolean disabled, String emailAddress) {
      if (!LoggingContextAspect.ajc$cflowCounter$0.isValid()) {
         return (IUserGroupAlias)add_aroundBody11$advice(this, aliasName, disabled, emailAddress, LoggingContextAspect.aspectOf(), null, tjpAddWithEmail);
      }
      return add_aroundBody10(this, aliasName, disabled, emailAddress);
   }

   /**
    * Called by the base set to turn the bag entry at a given index into an alias object. The entry
    * is wrapped with the shared session, so aliases read from the bag and aliases added by callers
    * use the same session.
    */
   @Override
   protected IUserGroupAlias createCollectionObject(int index) {
      return new UserGroupAlias((IProperties)this.m_bag.get(index), this.m_session);
   }

   /**
    * Runs the real work of addNew(aliasName, disabled). It returns the new alias, or null when the
    * base set does not accept it.
    */
   private static final IUserGroupAlias addNew_aroundBody0(UserGroupAliases self, String aliasName, boolean disabled) {
      // Raising the counter before any work makes public calls made from inside this body see a
      // valid counter, so they skip tracing.
      LoggingContextAspect.ajc$cflowCounter$0.inc();

      IUserGroupAlias result;
      try {
         UserGroupAlias alias = new UserGroupAlias(self.m_session);
         alias.initialize(aliasName, disabled);
         // The alias is returned only if addNewObjectToCollection reports success. Otherwise the
         // caller gets null, not the alias that was not added.
         result = (IUserGroupAlias)(self.addNewObjectToCollection(alias) ? alias : null);
      } finally {
         // Lowering the counter in finally keeps it balanced even if initialize or the add throws.
         // A counter left raised would make later outermost calls look nested and go untraced.
         LoggingContextAspect.ajc$cflowCounter$0.dec();
      }

      return result;
   }

   /**
    * Wraps the addNew body in a trace scope. This helper is used only when the call is outermost.
    */
   private static final Object addNew_aroundBody1$advice(UserGroupAliases self, String aliasName, boolean disabled, LoggingContextAspect aspectInstance, AroundClosure aroundClosure, StaticPart joinPoint) {
      String className = joinPoint.getSignature().getDeclaringTypeName();
      // Keeps only the text after the last character 46 in the declaring type name. If that
      // character is absent, the whole name is used, so for a name such as a.b.UserGroupAliases
      // only UserGroupAliases remains.
      int lastIndex = className.lastIndexOf(46);
      if (lastIndex != -1) {
         className = className.substring(lastIndex + 1);
      }

      String methodName = joinPoint.getSignature().getName();
      // TraceHelper.push sets this holder, and the same holder is passed back to pop so pop can
      // tell how the scope was set up.
      BooleanHolder setBySDK = new BooleanHolder();
      // The scope is pushed before the body runs, so everything the body does is recorded under
      // this class and method name.
      Scope.Scoper scoper = TraceHelper.push(className, methodName, setBySDK);

      Object result;
      try {
         result = aroundClosure;
         // Calls the body directly rather than the public method, so the counter check is not
         // repeated and a second scope is not pushed.
         IUserGroupAlias alias = addNew_aroundBody0(self, aliasName, disabled);
         result = alias;
      } finally {
         // Popping in finally closes the scope even when the body throws, so every push has a
         // matching pop.
         TraceHelper.pop(scoper, setBySDK);
      }

      return result;
   }

   /**
    * Same steps as the two-argument body, but initialize also receives the email address.
    */
   private static final IUserGroupAlias addNew_aroundBody2(UserGroupAliases self, String aliasName, boolean disabled, String emailAddress) {
      LoggingContextAspect.ajc$cflowCounter$0.inc();

      IUserGroupAlias result;
      try {
         UserGroupAlias alias = new UserGroupAlias(self.m_session);
         // The three-argument initialize overload stores the email address along with the name and
         // disabled flag.
         alias.initialize(aliasName, disabled, emailAddress);
         result = (IUserGroupAlias)(self.addNewObjectToCollection(alias) ? alias : null);
      } finally {
         LoggingContextAspect.ajc$cflowCounter$0.dec();
      }

      return result;
   }

   /**
    * Tracing wrapper for addNew with an email address. It follows the same push, call and pop
    * order as the other advice helpers.
    */
   private static final Object addNew_aroundBody3$advice(UserGroupAliases self, String aliasName, boolean disabled, String emailAddress, LoggingContextAspect aspectInstance, AroundClosure aroundClosure, StaticPart joinPoint) {
      String className = joinPoint.getSignature().getDeclaringTypeName();
      int lastIndex = className.lastIndexOf(46);
      if (lastIndex != -1) {
         className = className.substring(lastIndex + 1);
      }

      String methodName = joinPoint.getSignature().getName();
      BooleanHolder setBySDK = new BooleanHolder();
      Scope.Scoper scoper = TraceHelper.push(className, methodName, setBySDK);

      Object result;
      try {
         result = aroundClosure;
         IUserGroupAlias alias = addNew_aroundBody2(self, aliasName, disabled, emailAddress);
         result = alias;
      } finally {
         TraceHelper.pop(scoper, setBySDK);
      }

      return result;
   }

   /**
    * Builds an alias from a name and an existing aliasId. It then adds the alias to the set under
    * the same null-on-failure rule as addNew.
    */
   private static final IUserGroupAlias addExisting_aroundBody4(UserGroupAliases self, String aliasName, String aliasId, boolean disabled) {
      LoggingContextAspect.ajc$cflowCounter$0.inc();

      IUserGroupAlias result;
      try {
         UserGroupAlias alias = new UserGroupAlias(self.m_session);
         // Here the aliasId comes from the caller rather than being left for initialize to choose.
         alias.initialize(aliasName, aliasId, disabled);
         result = (IUserGroupAlias)(self.addNewObjectToCollection(alias) ? alias : null);
      } finally {
         LoggingContextAspect.ajc$cflowCounter$0.dec();
      }

      return result;
   }

   /**
    * Tracing wrapper for addExisting(aliasName, aliasId, disabled). It is used only for outermost
    * calls.
    */
   private static final Object addExisting_aroundBody5$advice(UserGroupAliases self, String aliasName, String aliasId, boolean disabled, LoggingContextAspect aspectInstance, AroundClosure aroundClosure, StaticPart joinPoint) {
      String className = joinPoint.getSignature().getDeclaringTypeName();
      int lastIndex = className.lastIndexOf(46);
      if (lastIndex != -1) {
         className = className.substring(lastIndex + 1);
      }

      String methodName = joinPoint.getSignature().getName();
      BooleanHolder setBySDK = new BooleanHolder();
      Scope.Scoper scoper = TraceHelper.push(className, methodName, setBySDK);

      Object result;
      try {
         result = aroundClosure;
         IUserGroupAlias alias = addExisting_aroundBody4(self, aliasName, aliasId, disabled);
         result = alias;
      } finally {
         TraceHelper.pop(scoper, setBySDK);
      }

      return result;
   }

   /**
    * Same as the three-argument addExisting body, but the email address is also passed on.
    */
   private static final IUserGroupAlias addExisting_aroundBody6(UserGroupAliases self, String aliasName, String aliasId, boolean disabled, String emailAddress) {
      LoggingContextAspect.ajc$cflowCounter$0.inc();

      IUserGroupAlias result;
      try {
         UserGroupAlias alias = new UserGroupAlias(self.m_session);
         // This four-argument initialize overload receives the name, the existing id, the flag and
         // the email address.
         alias.initialize(aliasName, aliasId, disabled, emailAddress);
         result = (IUserGroupAlias)(self.addNewObjectToCollection(alias) ? alias : null);
      } finally {
         LoggingContextAspect.ajc$cflowCounter$0.dec();
      }

      return result;
   }

   /**
    * Tracing wrapper for addExisting with an email address. It pushes the scope before the body
    * runs and pops it after.
    */
   private static final Object addExisting_aroundBody7$advice(UserGroupAliases self, String aliasName, String aliasId, boolean disabled, String emailAddress, LoggingContextAspect aspectInstance, AroundClosure aroundClosure, StaticPart joinPoint) {
      String className = joinPoint.getSignature().getDeclaringTypeName();
      int lastIndex = className.lastIndexOf(46);
      if (lastIndex != -1) {
         className = className.substring(lastIndex + 1);
      }

      String methodName = joinPoint.getSignature().getName();
      BooleanHolder setBySDK = new BooleanHolder();
      Scope.Scoper scoper = TraceHelper.push(className, methodName, setBySDK);

      Object result;
      try {
         result = aroundClosure;
         IUserGroupAlias alias = addExisting_aroundBody6(self, aliasName, aliasId, disabled, emailAddress);
         result = alias;
      } finally {
         TraceHelper.pop(scoper, setBySDK);
      }

      return result;
   }

   /**
    * Body of add(aliasName, disabled). It gives the same result as addNew(aliasName, disabled),
    * null on failure included.
    */
   private static final IUserGroupAlias add_aroundBody8(UserGroupAliases self, String aliasName, boolean disabled) {
      LoggingContextAspect.ajc$cflowCounter$0.inc();

      IUserGroupAlias result;
      try {
         // Calls the public addNew while the counter is raised. addNew therefore takes its
         // untraced branch, and the trace shows only the add scope.
         result = self.addNew(aliasName, disabled);
      } finally {
         LoggingContextAspect.ajc$cflowCounter$0.dec();
      }

      return result;
   }

   /**
    * Tracing wrapper for add(aliasName, disabled). The delegated addNew call inside it is recorded
    * under this add scope rather than its own.
    */
   private static final Object add_aroundBody9$advice(UserGroupAliases self, String aliasName, boolean disabled, LoggingContextAspect aspectInstance, AroundClosure aroundClosure, StaticPart joinPoint) {
      String className = joinPoint.getSignature().getDeclaringTypeName();
      int lastIndex = className.lastIndexOf(46);
      if (lastIndex != -1) {
         className = className.substring(lastIndex + 1);
      }

      String methodName = joinPoint.getSignature().getName();
      BooleanHolder setBySDK = new BooleanHolder();
      Scope.Scoper scoper = TraceHelper.push(className, methodName, setBySDK);

      Object result;
      try {
         result = aroundClosure;
         IUserGroupAlias alias = add_aroundBody8(self, aliasName, disabled);
         result = alias;
      } finally {
         TraceHelper.pop(scoper, setBySDK);
      }

      return result;
   }

   /**
    * Body of add with an email address. It delegates to the three-argument addNew while the
    * counter is raised.
    */
   private static final IUserGroupAlias add_aroundBody10(UserGroupAliases self, String aliasName, boolean disabled, String emailAddress) {
      LoggingContextAspect.ajc$cflowCounter$0.inc();

      IUserGroupAlias result;
      try {
         // Because the counter is raised here, addNew takes its untraced branch, so only one
         // scope, named add, is recorded.
         result = self.addNew(aliasName, disabled, emailAddress);
      } finally {
         LoggingContextAspect.ajc$cflowCounter$0.dec();
      }

      return result;
   }

   /**
    * Tracing wrapper for add with an email address. It is the last of the six helpers and has the
    * same structure as the others.
    */
   private static final Object add_aroundBody11$advice(UserGroupAliases self, String aliasName, boolean disabled, String emailAddress, LoggingContextAspect aspectInstance, AroundClosure aroundClosure, StaticPart joinPoint) {
      String className = joinPoint.getSignature().getDeclaringTypeName();
      int lastIndex = className.lastIndexOf(46);
      if (lastIndex != -1) {
         className = className.substring(lastIndex + 1);
      }

      String methodName = joinPoint.getSignature().getName();
      BooleanHolder setBySDK = new BooleanHolder();
      Scope.Scoper scoper = TraceHelper.push(className, methodName, setBySDK);

      Object result;
      try {
         result = aroundClosure;
         IUserGroupAlias alias = add_aroundBody10(self, aliasName, disabled, emailAddress);
         result = alias;
      } finally {
         TraceHelper.pop(scoper, setBySDK);
      }

      return result;
   }

   /**
    * Builds one static join-point descriptor per public add method. Each signature string lists
    * the method name, declaring type, parameter types and names, and return type, which the advice
    * helpers later read.
    */
   private static void initJoinPoints() {
      // The factory ties every descriptor to this class, so getDeclaringTypeName in the advice
      // helpers returns this class's full name.
      Factory factory = new Factory("UserGroupAliases.java", UserGroupAliases.class);
      tjpAddNew = factory.makeSJP("method-execution", factory.makeMethodSig("1-addNew-com.dranetor.sdk.plugin.desktop.usergroup.internal.UserGroupAliases-java.lang.String:boolean:-aliasName:disabled:--com.dranetor.sdk.plugin.desktop.usergroup.IUserGroupAlias-"), 92);
      tjpAddNewWithEmail = factory.makeSJP("method-execution", factory.makeMethodSig("1-addNew-com.dranetor.sdk.plugin.desktop.usergroup.internal.UserGroupAliases-java.lang.String:boolean:java.lang.String:-aliasName:disabled:emailAddress:--com.dranetor.sdk.plugin.desktop.usergroup.IUserGroupAlias-"), 101);
      tjpAddExisting = factory.makeSJP("method-execution", factory.makeMethodSig("1-addExisting-com.dranetor.sdk.plugin.desktop.usergroup.internal.UserGroupAliases-java.lang.String:java.lang.String:boolean:-aliasName:aliasId:disabled:--com.dranetor.sdk.plugin.desktop.usergroup.IUserGroupAlias-"), 120);
      tjpAddExistingWithEmail = factory.makeSJP("method-execution", factory.makeMethodSig("1-addExisting-com.dranetor.sdk.plugin.desktop.usergroup.internal.UserGroupAliases-java.lang.String:java.lang.String:boolean:java.lang.String:-aliasName:aliasId:disabled:emailAddress:--com.dranetor.sdk.plugin.desktop.usergroup.IUserGroupAlias-"), 130);
      tjpAdd = factory.makeSJP("method-execution", factory.makeMethodSig("1-add-com.dranetor.sdk.plugin.desktop.usergroup.internal.UserGroupAliases-java.lang.String:boolean:-aliasName:disabled:--com.dranetor.sdk.plugin.desktop.usergroup.IUserGroupAlias-"), 148);
      tjpAddWithEmail = factory.makeSJP("method-execution", factory.makeMethodSig("1-add-com.dranetor.sdk.plugin.desktop.usergroup.internal.UserGroupAliases-java.lang.String:boolean:java.lang.String:-aliasName:disabled:emailAddress:--com.dranetor.sdk.plugin.desktop.usergroup.IUserGroupAlias-"), 152);
   }
}
