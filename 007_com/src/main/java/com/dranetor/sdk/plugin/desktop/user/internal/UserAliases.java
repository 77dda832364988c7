/*
 * Holds a user's aliases as a set of UserAlias objects over a shared PropertyBag, and offers
 * several ways to add an alias with or without an email address. Each public add method checks
 * LoggingContextAspect's per-thread cflow counter: when no counted call is running on the thread,
 * it goes through a "Traced" helper that opens a TraceHelper scope and then runs the matching
 * "Core" helper; otherwise it calls the Core helper directly. Each Core helper raises the counter
 * for the span of its work, so nested calls skip a second scope. Both add overloads forward to
 * addExisting, and every addExisting or addNew Core helper builds a UserAlias and adds it to the
 * set, or returns the entry looked up when the add is refused.
 */
package com.dranetor.sdk.plugin.desktop.user.internal;

import com.torvevia.sdk.aspect.LoggingContextAspect;
import com.torvevia.sdk.utils.internal.TraceHelper;
import com.dranetor.celib.holder.BooleanHolder;
import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.sdk.occa.security.internal.ISecuritySession;
import com.dranetor.sdk.plugin.desktop.user.IUserAlias;
import com.dranetor.sdk.plugin.desktop.user.IUserAliases;
import com.dranetor.sdk.properties.IProperties;
import com.dranetor.sdk.properties.internal.AbstractSDKSet;
import com.dranetor.sdk.properties.internal.PropertyIDs;
import com.sap.tracelog.Scope;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.reflect.Factory;

/** <p>Internal implementation of {@code IUserAliases}</p>
 */
class UserAliases extends AbstractSDKSet<IUserAlias> implements IUserAliases {
    /**
     * Session handed to every UserAlias this set creates, whether wrapped from an existing bag
     * entry or built by an add method.
     */
    protected ISecuritySession m_session;
    /**
     * Static join points naming each public add method, read by the Traced helpers for the trace
     * scope's class and method names; they are filled once by preClinit before any instance method
     * can run.
     */
    private static JoinPoint.StaticPart addJoinPoint;
    private static JoinPoint.StaticPart addWithEmailJoinPoint;
    private static JoinPoint.StaticPart addExistingJoinPoint;
    private static JoinPoint.StaticPart addNewJoinPoint;
    private static JoinPoint.StaticPart addExistingWithEmailJoinPoint;
    private static JoinPoint.StaticPart addNewWithEmailJoinPoint;

    static {
        // Must run during class initialization, since a Traced helper calls getSignature() on its
        // join point and would fail on a null field.
        preClinit();
    }

    /**
     * Hands the bag, PropertyIDs.SI_TOTAL and UserAlias.KEY_ID to the base set; the session is
     * kept only for the aliases built later.
     */
    UserAliases(PropertyBag bag, ISecuritySession session) {
        super(bag, PropertyIDs.SI_TOTAL, UserAlias.KEY_ID, false);
        this.m_session = session;
    }


    /**
     * @see IUserAliases#addExisting(java.lang.String, java.lang.String, boolean)
     */
    @Override
    public IUserAlias add(String aliasName, String aliasId, boolean disabled) {
        String name = aliasName;
        String id = aliasId;
        boolean isDisabled = disabled;
	        // isValid() is false when no counted call is running on this thread, so only the
	        // outermost call opens a trace scope. Example: an outside call to add finds the
	        // counter at 0 and goes through addTraced; addCore raises it to 1, so its inner
	        // addExisting call goes straight to addExistingCore.
	        if (!LoggingContextAspect.ajc$cflowCounter$0.isValid()) {
	            return (IUserAlias) addTraced(this, name, id, isDisabled, LoggingContextAspect.aspectOf(), null, addJoinPoint);
	        } else {
	            return addCore(this, name, id, isDisabled);
	        }
    }

    /**
     * Alias that allows setting email address for the alias
     */
    @Override
    public IUserAlias add(String aliasName, String aliasId, boolean disabled,
                          String emailAddress) {
        String name = aliasName;
        String id = aliasId;
        boolean isDisabled = disabled;
        String email = emailAddress;
	        // Same routing as the three-argument add, but the email is carried through to the
	        // four-argument addExisting.
	        if (!LoggingContextAspect.ajc$cflowCounter$0.isValid()) {
	            return (IUserAlias) addWithEmailTraced(this, name, id, isDisabled, email, LoggingContextAspect.aspectOf(), null, addWithEmailJoinPoint);
	        } else {
	            return addCoreWithEmail(this, name, id, isDisabled, email);
	        }
    }

    /**
     * @see IUserAliases#addExisting(java.lang.String, java.lang.String, boolean)
     */
    @Override
    public IUserAlias addExisting(String aliasName, String aliasId, boolean disabled) {
        String name = aliasName;
        String id = aliasId;
        boolean isDisabled = disabled;
	        // When reached from add, the counter is already raised, so this goes straight to
	        // addExistingCore with no second scope.
	        if (!LoggingContextAspect.ajc$cflowCounter$0.isValid()) {
	            return (IUserAlias) addExistingTraced(this, name, id, isDisabled, LoggingContextAspect.aspectOf(), null, addExistingJoinPoint);
	        } else {
	            return addExistingCore(this, name, id, isDisabled);
	        }
    }



    /**
     * @see IUserAliases#addNew(java.lang.String, boolean)
     */
    @Override
    public IUserAlias addNew(String aliasName, boolean disabled) {
        String name = aliasName;
        boolean isDisabled = disabled;
	        // addNew takes no id; the alias is built from the name and disabled flag alone.
	        if (!LoggingContextAspect.ajc$cflowCounter$0.isValid()) {
	            return (IUserAlias) addNewTraced(this, name, isDisabled, LoggingContextAspect.aspectOf(), null, addNewJoinPoint);
	        } else {
	            return addNewCore(this, name, isDisabled);
	        }
    }


    /**
     * @see AbstractSDKSet#createCollectionObject(int)
     */
    @Override
    protected IUserAlias createCollectionObject(int index) {
        // Wraps the bag entry at this index as a UserAlias that shares this set's session; the
        // entry is cast to IProperties, so the bag must hold that type at every index.
        return new UserAlias((IProperties)m_bag.get(index), m_session);
    }

    /**
     * Alias that allows setting email address with existing aliases
     */
    @Override
    public IUserAlias addExisting(String aliasName, String aliasId, boolean disabled,
                                  String emailAddress) {
        String name = aliasName;
        String id = aliasId;
        boolean isDisabled = disabled;
        String email = emailAddress;
	        // Routes to addExistingWithEmailCore either directly or through its Traced wrapper, as
	        // the other add methods do.
	        if (!LoggingContextAspect.ajc$cflowCounter$0.isValid()) {
	            return (IUserAlias) addExistingWithEmailTraced(this, name, id, isDisabled, email, LoggingContextAspect.aspectOf(), null, addExistingWithEmailJoinPoint);
	        } else {
	            return addExistingWithEmailCore(this, name, id, isDisabled, email);
	        }
    }

    /**
     * Alias that allows setting email address with new aliases
     */
    @Override
    public IUserAlias addNew(String aliasName, boolean disabled, String emailAddress) {
        String name = aliasName;
        boolean isDisabled = disabled;
        String email = emailAddress;
	        // Routes to addNewWithEmailCore either directly or through its Traced wrapper.
	        if (!LoggingContextAspect.ajc$cflowCounter$0.isValid()) {
	            return (IUserAlias) addNewWithEmailTraced(this, name, isDisabled, email, LoggingContextAspect.aspectOf(), null, addNewWithEmailJoinPoint);
	        } else {
	            return addNewWithEmailCore(this, name, isDisabled, email);
	        }
    }






    /**
     * Body of the three-argument add: it adds nothing itself and returns whatever addExisting
     * returns. The counter is raised first so that the nested addExisting call sees isValid()
     * true.
     */
    private static final IUserAlias addCore(UserAliases ribo, String id, String oNameKey, boolean resetPwd) {
        LoggingContextAspect.ajc$cflowCounter$0.inc();
        try {
            return ribo.addExisting(id, oNameKey, resetPwd);
        } finally {
            // Lowering in finally keeps the counter balanced when addExisting throws; a leaked
            // increment would make every later call on this thread skip its trace scope.
            LoggingContextAspect.ajc$cflowCounter$0.dec();
        }
    }

    /**
     * Opens a trace scope named by the declaring class and the join point's method name, runs
     * addCore inside it and returns the result as Object for the caller to cast.
     */
    private static final Object addTraced(UserAliases ribo, String id, String oNameKey, boolean resetPwd, LoggingContextAspect ajc$aspectInstance, AroundClosure ajc$aroundClosure, JoinPoint.StaticPart ajc$tjp) {
        String className = ajc$tjp.getSignature().getDeclaringTypeName();
        // 46 is the character code of '.'. This strips the package, so
        // "com.dranetor.sdk.plugin.desktop.user.internal.UserAliases" becomes
        // "UserAliases". A name without a dot is kept whole.
        int lastPackageIndex = className.lastIndexOf(46);
        if (lastPackageIndex != -1) {
            className = className.substring(lastPackageIndex + 1);
        }

        String methodName = (ajc$tjp.getSignature()).getName();
        // The same holder goes to both push and pop, linking the two calls for this one scope.
        BooleanHolder setBySDK = new BooleanHolder();
        Scope.Scoper scoper = TraceHelper.push(className, methodName, setBySDK);

        Object result;
        try {
            AroundClosure closure = ajc$aroundClosure;
            result = addCore(ribo, id, oNameKey, resetPwd);
        } finally {
            // Closing the scope in finally pops it even when addCore throws, so scopes stay nested
            // in step with the calls.
            TraceHelper.pop(scoper, setBySDK);
        }

        return result;
    }

    /**
     * Email variant of addCore: raises the counter, forwards all four values to the four-argument
     * addExisting and lowers the counter in finally.
     */
    private static final IUserAlias addCoreWithEmail(UserAliases ribo, String id, String oNameKey, boolean resetPwd, String commProfileKey) {
        LoggingContextAspect.ajc$cflowCounter$0.inc();
        try {
            return ribo.addExisting(id, oNameKey, resetPwd, commProfileKey);
        } finally {
            LoggingContextAspect.ajc$cflowCounter$0.dec();
        }
    }

    /**
     * Trace wrapper for the four-argument add: same class-name trimming and push/pop pairing as
     * addTraced, around addCoreWithEmail.
     */
    private static final Object addWithEmailTraced(UserAliases ribo, String id, String oNameKey, boolean resetPwd, String commProfileKey, LoggingContextAspect ajc$aspectInstance, AroundClosure ajc$aroundClosure, JoinPoint.StaticPart ajc$tjp) {
        String className = ajc$tjp.getSignature().getDeclaringTypeName();
        int lastPackageIndex = className.lastIndexOf(46);
        if (lastPackageIndex != -1) {
            className = className.substring(lastPackageIndex + 1);
        }

        String methodName = (ajc$tjp.getSignature()).getName();
        BooleanHolder setBySDK = new BooleanHolder();
        Scope.Scoper scoper = TraceHelper.push(className, methodName, setBySDK);

        Object result;
        try {
            AroundClosure closure = ajc$aroundClosure;
            result = addCoreWithEmail(ribo, id, oNameKey, resetPwd, commProfileKey);
        } finally {
            TraceHelper.pop(scoper, setBySDK);
        }

        return result;
    }

    /**
     * Builds a UserAlias from the three values and tries to add it. If the set accepts it, the new
     * object is returned; if not, the entry found by get with the first argument is returned
     * instead. That argument receives aliasName from the public method, so the lookup uses the
     * alias name.
     */
    private static final IUserAlias addExistingCore(UserAliases ribo, String id, String oNameKey, boolean resetPwd) {
        LoggingContextAspect.ajc$cflowCounter$0.inc();
        IUserAlias alias;
        try {
            // The new alias is built with this set's session, the same one createCollectionObject
            // gives to wrapped entries.
            UserAlias newAlias = new UserAlias(ribo.m_session);
            newAlias.initialize(id, oNameKey, resetPwd);
            // A true result means the object joined the set and is returned at once; the finally
            // block still lowers the counter before the return completes.
            if (ribo.addNewObjectToCollection(newAlias)) {
                alias = newAlias;
                return alias;
            }

            // The cast assumes get returns a UserAlias for this key, as createCollectionObject
            // builds.
            UserAlias existingAlias = (UserAlias)ribo.get(id);
            alias = existingAlias;
        } finally {
            LoggingContextAspect.ajc$cflowCounter$0.dec();
        }

        return alias;
    }

    /**
     * Trace wrapper for the three-argument addExisting, opening a scope around addExistingCore
     * with the same pairing as addTraced.
     */
    private static final Object addExistingTraced(UserAliases ribo, String id, String oNameKey, boolean resetPwd, LoggingContextAspect ajc$aspectInstance, AroundClosure ajc$aroundClosure, JoinPoint.StaticPart ajc$tjp) {
        String className = ajc$tjp.getSignature().getDeclaringTypeName();
        int lastPackageIndex = className.lastIndexOf(46);
        if (lastPackageIndex != -1) {
            className = className.substring(lastPackageIndex + 1);
        }

        String methodName = (ajc$tjp.getSignature()).getName();
        BooleanHolder setBySDK = new BooleanHolder();
        Scope.Scoper scoper = TraceHelper.push(className, methodName, setBySDK);

        Object result;
        try {
            AroundClosure closure = ajc$aroundClosure;
            result = addExistingCore(ribo, id, oNameKey, resetPwd);
        } finally {
            TraceHelper.pop(scoper, setBySDK);
        }

        return result;
    }

    /**
     * Same add-or-look-up flow as addExistingCore, but the alias is initialized with only the name
     * and flag.
     */
    private static final IUserAlias addNewCore(UserAliases ribo, String id, boolean resetPwd) {
        LoggingContextAspect.ajc$cflowCounter$0.inc();
        IUserAlias alias;
        try {
            UserAlias newAlias = new UserAlias(ribo.m_session);
            // Two-argument initialize: no aliasId is passed, unlike addExistingCore.
            newAlias.initialize(id, resetPwd);
            if (ribo.addNewObjectToCollection(newAlias)) {
                alias = newAlias;
                return alias;
            }

            // On a refused add, the lookup key is the alias name passed as the first argument.
            UserAlias existingAlias = (UserAlias)ribo.get(id);
            alias = existingAlias;
        } finally {
            LoggingContextAspect.ajc$cflowCounter$0.dec();
        }

        return alias;
    }

    /**
     * Trace wrapper for addNew, opening a scope around addNewCore.
     */
    private static final Object addNewTraced(UserAliases ribo, String id, boolean resetPwd, LoggingContextAspect ajc$aspectInstance, AroundClosure ajc$aroundClosure, JoinPoint.StaticPart ajc$tjp) {
        String className = ajc$tjp.getSignature().getDeclaringTypeName();
        int lastPackageIndex = className.lastIndexOf(46);
        if (lastPackageIndex != -1) {
            className = className.substring(lastPackageIndex + 1);
        }

        String methodName = (ajc$tjp.getSignature()).getName();
        BooleanHolder setBySDK = new BooleanHolder();
        Scope.Scoper scoper = TraceHelper.push(className, methodName, setBySDK);

        Object result;
        try {
            AroundClosure closure = ajc$aroundClosure;
            result = addNewCore(ribo, id, resetPwd);
        } finally {
            TraceHelper.pop(scoper, setBySDK);
        }

        return result;
    }

    /**
     * Add-or-look-up as in addExistingCore, with the email also passed to initialize.
     */
    private static final IUserAlias addExistingWithEmailCore(UserAliases ribo, String id, String oNameKey, boolean resetPwd, String commProfileKey) {
        LoggingContextAspect.ajc$cflowCounter$0.inc();
        IUserAlias alias;
        try {
            UserAlias newAlias = new UserAlias(ribo.m_session);
            // Four-argument initialize carries the email into the new alias before it is offered
            // to the set.
            newAlias.initialize(id, oNameKey, resetPwd, commProfileKey);
            if (ribo.addNewObjectToCollection(newAlias)) {
                alias = newAlias;
                return alias;
            }

            UserAlias existingAlias = (UserAlias)ribo.get(id);
            alias = existingAlias;
        } finally {
            LoggingContextAspect.ajc$cflowCounter$0.dec();
        }

        return alias;
    }

    /**
     * Trace wrapper for the four-argument addExisting, opening a scope around
     * addExistingWithEmailCore.
     */
    private static final Object addExistingWithEmailTraced(UserAliases ribo, String id, String oNameKey, boolean resetPwd, String commProfileKey, LoggingContextAspect ajc$aspectInstance, AroundClosure ajc$aroundClosure, JoinPoint.StaticPart ajc$tjp) {
        String className = ajc$tjp.getSignature().getDeclaringTypeName();
        int lastPackageIndex = className.lastIndexOf(46);
        if (lastPackageIndex != -1) {
            className = className.substring(lastPackageIndex + 1);
        }

        String methodName = (ajc$tjp.getSignature()).getName();
        BooleanHolder setBySDK = new BooleanHolder();
        Scope.Scoper scoper = TraceHelper.push(className, methodName, setBySDK);

        Object result;
        try {
            AroundClosure closure = ajc$aroundClosure;
            result = addExistingWithEmailCore(ribo, id, oNameKey, resetPwd, commProfileKey);
        } finally {
            TraceHelper.pop(scoper, setBySDK);
        }

        return result;
    }

    /**
     * Add-or-look-up as in addNewCore, with the email passed as a third value to initialize.
     */
    private static final IUserAlias addNewWithEmailCore(UserAliases ribo, String id, boolean resetPwd, String commProfileKey) {
        LoggingContextAspect.ajc$cflowCounter$0.inc();
        IUserAlias alias;
        try {
            UserAlias newAlias = new UserAlias(ribo.m_session);
            newAlias.initialize(id, resetPwd, commProfileKey);
            if (ribo.addNewObjectToCollection(newAlias)) {
                alias = newAlias;
                return alias;
            }

            UserAlias existingAlias = (UserAlias)ribo.get(id);
            alias = existingAlias;
        } finally {
            LoggingContextAspect.ajc$cflowCounter$0.dec();
        }

        return alias;
    }

    /**
     * Trace wrapper for the three-argument addNew, opening a scope around addNewWithEmailCore.
     */
    private static final Object addNewWithEmailTraced(UserAliases ribo, String id, boolean resetPwd, String commProfileKey, LoggingContextAspect ajc$aspectInstance, AroundClosure ajc$aroundClosure, JoinPoint.StaticPart ajc$tjp) {
        String className = ajc$tjp.getSignature().getDeclaringTypeName();
        int lastPackageIndex = className.lastIndexOf(46);
        if (lastPackageIndex != -1) {
            className = className.substring(lastPackageIndex + 1);
        }

        String methodName = (ajc$tjp.getSignature()).getName();
        BooleanHolder setBySDK = new BooleanHolder();
        Scope.Scoper scoper = TraceHelper.push(className, methodName, setBySDK);

        Object result;
        try {
            AroundClosure closure = ajc$aroundClosure;
            result = addNewWithEmailCore(ribo, id, resetPwd, commProfileKey);
        } finally {
            TraceHelper.pop(scoper, setBySDK);
        }

        return result;
    }



    // Builds the static join points used for trace scoping
    private static void preClinit() {
        // The Factory is tied to this class so that each signature's declaring type resolves to
        // UserAliases, which the Traced helpers trim to a simple name.
        Factory factory = new Factory("UserAliases.java", UserAliases.class);
        // Each signature string gives the method name, parameter types and names, and return type;
        // the Traced helpers read only the declaring type name and the method name, so a renamed
        // method must have its string changed to keep trace names right.
        addJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1-add-com.dranetor.sdk.plugin.desktop.user.internal.UserAliases-java.lang.String:java.lang.String:boolean:-aliasName:aliasId:disabled:--com.dranetor.sdk.plugin.desktop.user.IUserAlias-"), 96);
        addWithEmailJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1-add-com.dranetor.sdk.plugin.desktop.user.internal.UserAliases-java.lang.String:java.lang.String:boolean:java.lang.String:-aliasName:aliasId:disabled:emailAddress:--com.dranetor.sdk.plugin.desktop.user.IUserAlias-"), 100);
        addExistingJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1-addExisting-com.dranetor.sdk.plugin.desktop.user.internal.UserAliases-java.lang.String:java.lang.String:boolean:-aliasName:aliasId:disabled:--com.dranetor.sdk.plugin.desktop.user.IUserAlias-"), 113);
        addNewJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1-addNew-com.dranetor.sdk.plugin.desktop.user.internal.UserAliases-java.lang.String:boolean:-aliasName:disabled:--com.dranetor.sdk.plugin.desktop.user.IUserAlias-"), 139);
        addExistingWithEmailJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1-addExisting-com.dranetor.sdk.plugin.desktop.user.internal.UserAliases-java.lang.String:java.lang.String:boolean:java.lang.String:-aliasName:aliasId:disabled:emailAddress:--com.dranetor.sdk.plugin.desktop.user.IUserAlias-"), 160);
        addNewWithEmailJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1-addNew-com.dranetor.sdk.plugin.desktop.user.internal.UserAliases-java.lang.String:boolean:java.lang.String:-aliasName:disabled:emailAddress:--com.dranetor.sdk.plugin.desktop.user.IUserAlias-"), 177);
    }
}
