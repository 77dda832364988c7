/*
 * Implements the plugin distribution remote interfaces and the standard CORBA object operations by
 * turning each call into a reflective dispatch through an IProxyHandler. A static initializer
 * resolves one java.lang.reflect.Method per operation, loading each declaring interface and
 * parameter type by name and caching the classes in static fields. Each forwarding method packs
 * its arguments into an Object array in declared parameter order and passes the matching Method,
 * that array and the instance's context map to the handler's invoke, then casts or unboxes the
 * result. The context map is fixed at construction or replaced through setContext, and it goes out
 * with every later call. On plugin operations, oca_abuse from the handler reaches the caller
 * unchanged; other exceptions are rethrown through a cast to RuntimeException.
 */
package com.dranetor.sdk.occa.pluginmgr.internal;

import com.dranetor.enterprise.ocaframework.IProxyHandler;
import com.dranetor.enterprise.ocaframework.ProxyHelper;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAd.PluginDistributionEx;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAd.PluginDistributionExPackage.Platform;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAd.PluginDistributionPackage.plugin_category;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAd.PluginDistributionVerOperations;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAd.PluginListener;
import com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuse;
import com.dranetor.thirdparty.org.omg.CORBA.Context;
import com.dranetor.thirdparty.org.omg.CORBA.ContextList;
import com.dranetor.thirdparty.org.omg.CORBA.DomainManager;
import com.dranetor.thirdparty.org.omg.CORBA.ExceptionList;
import com.dranetor.thirdparty.org.omg.CORBA.NVList;
import com.dranetor.thirdparty.org.omg.CORBA.NamedValue;
import com.dranetor.thirdparty.org.omg.CORBA.Policy;
import com.dranetor.thirdparty.org.omg.CORBA.Request;
import com.dranetor.thirdparty.org.omg.CORBA.SetOverrideType;

import java.lang.reflect.Method;
import java.util.Map;

import com.dranetor.thirdparty.org.omg.CORBA.portable.IDLEntity;

// Forwards every plugin distribution call to the proxy handler, together with the current context map.
@SuppressWarnings("unused")
class PluginDistributionProxy
        implements PluginDistributionVerOperations, PluginDistributionEx, IDLEntity {

    /**
     * The handler every operation is delegated to. Only the constructors set it, so all calls on
     * one proxy instance go to the same handler.
     */
    private IProxyHandler proxyHandler;
    /**
     * Passed as the third argument of every invoke call. It starts as IProxyHandler.NO_CONTEXT
     * with the one-argument constructor or as the caller's map with the two-argument one, and
     * setContext can replace it, after which later calls carry the new map.
     */
    private Map contextMap;
    /**
     * Class caches filled on first use by the static initializer through the pattern "field ==
     * null ? (field = loadClass(...)) : field". Static fields start as null, so the first lookup
     * that needs a name loads it and every later lookup reuses the stored Class.
     */
    static Class objectClass;
    static Class contextClass;
    static Class stringClass;
    static Class nvListClass;
    static Class namedValueClass;
    static Class exceptionListClass;
    static Class contextListClass;
    static Class policyArrayClass;
    static Class setOverrideTypeClass;
    /**
     * Handles for the standard CORBA object operations, each looked up on the CORBA Object
     * interface. The handler receives one of these to learn which operation the proxy is
     * forwarding.
     */
    private static final Method createRequestMethod;
    private static final Method createRequestFullMethod;
    private static final Method duplicateMethod;
    private static final Method getDomainManagersMethod;
    private static final Method getInterfaceDefMethod;
    private static final Method getPolicyMethod;
    private static final Method hashMethod;
    private static final Method isAMethod;
    private static final Method isEquivalentMethod;
    private static final Method nonExistentMethod;
    private static final Method releaseMethod;
    private static final Method requestMethod;
    private static final Method setPolicyOverrideMethod;
    /**
     * Class caches for the plugin distribution interfaces and their parameter types, filled the
     * same lazy way as the caches above. Three operations interfaces are loaded by name: the base
     * one, the Ex one and the Ver one.
     */
    static Class pluginDistributionOperationsClass;
    static Class pluginListenerClass;
    static Class pluginDistributionExOperationsClass;
    static Class platformClass;
    static Class pluginDistributionVerOperationsClass;
    static Class pluginCategoryClass;
    /**
     * Handles for the plugin distribution operations, one per overload. Each is looked up on the
     * interface that declares it, and its parameter list must match, slot for slot, the argument
     * array that the corresponding forwarding method below builds.
     */
    private static final Method downloadPluginMethod;
    private static final Method downloadPluginByTypeMethod;
    private static final Method downloadPluginByTypeExMethod;
    private static final Method downloadPluginByTypeVerMethod;
    private static final Method downloadPluginExMethod;
    private static final Method downloadPluginVerMethod;
    private static final Method freeMethod;
    private static final Method getPluginInfoMethod;
    private static final Method getPluginInfoByTypeMethod;
    private static final Method getPluginInfoByTypeExMethod;
    private static final Method getPluginInfoByTypeVerMethod;
    private static final Method getPluginInfoExMethod;
    private static final Method getPluginInfoVerMethod;
    private static final Method getPluginInfosMethod;
    private static final Method getPluginInfosExMethod;
    private static final Method getPluginInfosVerMethod;

    // Resolves the interface methods the proxy handler dispatches on.
    static  {
        // The Class array order Context, String, NVList, NamedValue is the same order in which the
        // four-argument _create_request fills its Object array; reordering one without the other
        // would hand the handler arguments under the wrong positions.
        createRequestMethod = ProxyHelper.method(
                objectClass == null ? (objectClass = loadClass("com.dranetor.thirdparty.org.omg.CORBA.Object")) : objectClass,
                "_create_request", new Class[]{
                        contextClass == null ? (contextClass = loadClass("com.dranetor.thirdparty.org.omg.CORBA.Context")) : contextClass,
                        stringClass == null ? (stringClass = loadClass("java.lang.String")) : stringClass,
                        nvListClass == null ? (nvListClass = loadClass("com.dranetor.thirdparty.org.omg.CORBA.NVList")) : nvListClass,
                        namedValueClass == null ? (namedValueClass = loadClass("com.dranetor.thirdparty.org.omg.CORBA.NamedValue")) : namedValueClass});
        // Same operation name as the previous handle but with ExceptionList and ContextList
        // appended, so the lookup selects the six-argument overload. The two handles differ only
        // in their parameter lists, and that is how the handler can tell the two calls apart.
        createRequestFullMethod = ProxyHelper.method(
                objectClass == null ? (objectClass = loadClass("com.dranetor.thirdparty.org.omg.CORBA.Object")) : objectClass,
                "_create_request", new Class[]{
                        contextClass == null ? (contextClass = loadClass("com.dranetor.thirdparty.org.omg.CORBA.Context")) : contextClass,
                        stringClass == null ? (stringClass = loadClass("java.lang.String")) : stringClass,
                        nvListClass == null ? (nvListClass = loadClass("com.dranetor.thirdparty.org.omg.CORBA.NVList")) : nvListClass,
                        namedValueClass == null ? (namedValueClass = loadClass("com.dranetor.thirdparty.org.omg.CORBA.NamedValue")) : namedValueClass,
                        exceptionListClass == null ? (exceptionListClass = loadClass("com.dranetor.thirdparty.org.omg.CORBA.ExceptionList")) : exceptionListClass,
                        contextListClass == null ? (contextListClass = loadClass("com.dranetor.thirdparty.org.omg.CORBA.ContextList")) : contextListClass});
        // A null parameter list is given for operations without arguments, and the forwarding
        // methods for them likewise pass a null argument array to invoke.
        duplicateMethod = ProxyHelper.method(
                objectClass == null ? (objectClass = loadClass("com.dranetor.thirdparty.org.omg.CORBA.Object")) : objectClass,
                "_duplicate", null);
        getDomainManagersMethod = ProxyHelper.method(
                objectClass == null ? (objectClass = loadClass("com.dranetor.thirdparty.org.omg.CORBA.Object")) : objectClass,
                "_get_domain_managers", null);
        getInterfaceDefMethod = ProxyHelper.method(
                objectClass == null ? (objectClass = loadClass("com.dranetor.thirdparty.org.omg.CORBA.Object")) : objectClass,
                "_get_interface_def", null);
        // Integer.TYPE is the Class for primitive int, so this finds _get_policy(int) and not a
        // method taking Integer. The forwarding method still boxes its int, because the argument
        // array can only hold objects.
        getPolicyMethod = ProxyHelper.method(
                objectClass == null ? (objectClass = loadClass("com.dranetor.thirdparty.org.omg.CORBA.Object")) : objectClass,
                "_get_policy", new Class[]{Integer.TYPE});
        hashMethod = ProxyHelper.method(
                objectClass == null ? (objectClass = loadClass("com.dranetor.thirdparty.org.omg.CORBA.Object")) : objectClass,
                "_hash", new Class[]{Integer.TYPE});
        isAMethod = ProxyHelper.method(
                objectClass == null ? (objectClass = loadClass("com.dranetor.thirdparty.org.omg.CORBA.Object")) : objectClass,
                "_is_a", new Class[]{
                        stringClass == null ? (stringClass = loadClass("java.lang.String")) : stringClass});
        // The parameter type is the CORBA Object class itself, and it reuses the cache that the
        // declaring-class expression just before it filled.
        isEquivalentMethod = ProxyHelper.method(
                objectClass == null ? (objectClass = loadClass("com.dranetor.thirdparty.org.omg.CORBA.Object")) : objectClass,
                "_is_equivalent", new Class[]{
                        objectClass == null ? (objectClass = loadClass("com.dranetor.thirdparty.org.omg.CORBA.Object")) : objectClass});
        nonExistentMethod = ProxyHelper.method(
                objectClass == null ? (objectClass = loadClass("com.dranetor.thirdparty.org.omg.CORBA.Object")) : objectClass,
                "_non_existent", null);
        releaseMethod = ProxyHelper.method(
                objectClass == null ? (objectClass = loadClass("com.dranetor.thirdparty.org.omg.CORBA.Object")) : objectClass,
                "_release", null);
        requestMethod = ProxyHelper.method(
                objectClass == null ? (objectClass = loadClass("com.dranetor.thirdparty.org.omg.CORBA.Object")) : objectClass,
                "_request", new Class[]{
                        stringClass == null ? (stringClass = loadClass("java.lang.String")) : stringClass});
        // The array class is loaded by its JVM descriptor name "[L...Policy;", which Class.forName
        // accepts for array types, giving the Class of Policy[] for the first parameter.
        setPolicyOverrideMethod = ProxyHelper.method(
                objectClass == null ? (objectClass = loadClass("com.dranetor.thirdparty.org.omg.CORBA.Object")) : objectClass,
                "_set_policy_override", new Class[]{
                        policyArrayClass == null ? (policyArrayClass = loadClass("[Lcom.dranetor.thirdparty.org.omg.CORBA.Policy;")) : policyArrayClass,
                        setOverrideTypeClass == null ? (setOverrideTypeClass = loadClass("com.dranetor.thirdparty.org.omg.CORBA.SetOverrideType")) : setOverrideTypeClass});
        // From here on the declaring class depends on the overload: plain operations come from
        // PluginDistributionOperations, the Ex ones from PluginDistributionExOperations and the
        // Ver ones from PluginDistributionVerOperations.
        downloadPluginMethod = ProxyHelper.method(
                pluginDistributionOperationsClass == null ? (pluginDistributionOperationsClass = loadClass("com.dranetor.enterprise.ocaframework.idl.OCA.OCAd.PluginDistributionOperations")) : pluginDistributionOperationsClass,
                "downloadPlugin", new Class[]{
                        stringClass == null ? (stringClass = loadClass("java.lang.String")) : stringClass,
                        pluginListenerClass == null ? (pluginListenerClass = loadClass("com.dranetor.enterprise.ocaframework.idl.OCA.OCAd.PluginListener")) : pluginListenerClass});
        // Short.TYPE selects the primitive short parameter; the plugin type argument is boxed as a
        // Short when forwarded.
        downloadPluginByTypeMethod = ProxyHelper.method(
                pluginDistributionOperationsClass == null ? (pluginDistributionOperationsClass = loadClass("com.dranetor.enterprise.ocaframework.idl.OCA.OCAd.PluginDistributionOperations")) : pluginDistributionOperationsClass,
                "downloadPluginByType", new Class[]{
                        Short.TYPE, pluginListenerClass == null ? (pluginListenerClass = loadClass("com.dranetor.enterprise.ocaframework.idl.OCA.OCAd.PluginListener")) : pluginListenerClass});
        downloadPluginByTypeExMethod = ProxyHelper.method(
                pluginDistributionExOperationsClass == null ? (pluginDistributionExOperationsClass = loadClass("com.dranetor.enterprise.ocaframework.idl.OCA.OCAd.PluginDistributionExOperations")) : pluginDistributionExOperationsClass,
                "downloadPluginByTypeEx", new Class[]{
                        platformClass == null ? (platformClass = loadClass("com.dranetor.enterprise.ocaframework.idl.OCA.OCAd.PluginDistributionExPackage.Platform")) : platformClass,
                        Short.TYPE, pluginListenerClass == null ? (pluginListenerClass = loadClass("com.dranetor.enterprise.ocaframework.idl.OCA.OCAd.PluginListener")) : pluginListenerClass});
        // Ver overloads take a primitive int first, then the Platform, then the remaining
        // parameters of the matching Ex overload; for example downloadPluginByTypeVer takes (int,
        // Platform, short, PluginListener).
        downloadPluginByTypeVerMethod = ProxyHelper.method(
                pluginDistributionVerOperationsClass == null ? (pluginDistributionVerOperationsClass = loadClass("com.dranetor.enterprise.ocaframework.idl.OCA.OCAd.PluginDistributionVerOperations")) : pluginDistributionVerOperationsClass,
                "downloadPluginByTypeVer", new Class[]{
                        Integer.TYPE,
                        platformClass == null ? (platformClass = loadClass("com.dranetor.enterprise.ocaframework.idl.OCA.OCAd.PluginDistributionExPackage.Platform")) : platformClass,
                        Short.TYPE, pluginListenerClass == null ? (pluginListenerClass = loadClass("com.dranetor.enterprise.ocaframework.idl.OCA.OCAd.PluginListener")) : pluginListenerClass});
        downloadPluginExMethod = ProxyHelper.method(
                pluginDistributionExOperationsClass == null
                        ? (pluginDistributionExOperationsClass = loadClass("com.dranetor.enterprise.ocaframework.idl.OCA.OCAd.PluginDistributionExOperations"))
                        : pluginDistributionExOperationsClass,
                "downloadPluginEx", new Class[]{platformClass == null ? (platformClass = loadClass("com.dranetor.enterprise.ocaframework.idl.OCA.OCAd.PluginDistributionExPackage.Platform")) : platformClass,
                        stringClass == null ? (stringClass = loadClass("java.lang.String")) : stringClass,
                        pluginListenerClass == null
                                ? (pluginListenerClass = loadClass("com.dranetor.enterprise.ocaframework.idl.OCA.OCAd.PluginListener"))
                                : pluginListenerClass});
        downloadPluginVerMethod = ProxyHelper.method(
                pluginDistributionVerOperationsClass == null
                        ? (pluginDistributionVerOperationsClass = loadClass("com.dranetor.enterprise.ocaframework.idl.OCA.OCAd.PluginDistributionVerOperations"))
                        : pluginDistributionVerOperationsClass,
                "downloadPluginVer",
                new Class[]{Integer.TYPE,
                        platformClass == null
                                ? (platformClass = loadClass("com.dranetor.enterprise.ocaframework.idl.OCA.OCAd.PluginDistributionExPackage.Platform"))
                                : platformClass,
                        stringClass == null ? (stringClass = loadClass("java.lang.String")) : stringClass,
                        pluginListenerClass == null
                                ? (pluginListenerClass = loadClass("com.dranetor.enterprise.ocaframework.idl.OCA.OCAd.PluginListener"))
                                : pluginListenerClass});
        // free takes no arguments, so it is looked up with a null parameter list like the
        // argument-less CORBA operations.
        freeMethod = ProxyHelper.method(
                pluginDistributionOperationsClass == null
                        ? (pluginDistributionOperationsClass = loadClass("com.dranetor.enterprise.ocaframework.idl.OCA.OCAd.PluginDistributionOperations"))
                        : pluginDistributionOperationsClass, "free", null);
        getPluginInfoMethod = ProxyHelper.method(
                pluginDistributionOperationsClass == null
                        ? (pluginDistributionOperationsClass = loadClass("com.dranetor.enterprise.ocaframework.idl.OCA.OCAd.PluginDistributionOperations"))
                        : pluginDistributionOperationsClass, "getPluginInfo", new Class[]{
                        stringClass == null ? (stringClass = loadClass("java.lang.String")) : stringClass});
        getPluginInfoByTypeMethod = ProxyHelper.method(
                pluginDistributionOperationsClass == null
                        ? (pluginDistributionOperationsClass = loadClass("com.dranetor.enterprise.ocaframework.idl.OCA.OCAd.PluginDistributionOperations"))
                        : pluginDistributionOperationsClass, "getPluginInfoByType", new Class[]{Short.TYPE});
        getPluginInfoByTypeExMethod = ProxyHelper.method(
                pluginDistributionExOperationsClass == null
                        ? (pluginDistributionExOperationsClass = loadClass("com.dranetor.enterprise.ocaframework.idl.OCA.OCAd.PluginDistributionExOperations"))
                        : pluginDistributionExOperationsClass, "getPluginInfoByTypeEx", new Class[]{
                        platformClass == null ? (platformClass = loadClass("com.dranetor.enterprise.ocaframework.idl.OCA.OCAd.PluginDistributionExPackage.Platform")) : platformClass,
                        Short.TYPE});
        getPluginInfoByTypeVerMethod = ProxyHelper.method(
                pluginDistributionVerOperationsClass == null
                        ? (pluginDistributionVerOperationsClass = loadClass("com.dranetor.enterprise.ocaframework.idl.OCA.OCAd.PluginDistributionVerOperations"))
                        : pluginDistributionVerOperationsClass, "getPluginInfoByTypeVer", new Class[]{
                        Integer.TYPE,
                        platformClass == null ? (platformClass = loadClass("com.dranetor.enterprise.ocaframework.idl.OCA.OCAd.PluginDistributionExPackage.Platform")) : platformClass,
                        Short.TYPE});
        getPluginInfoExMethod = ProxyHelper.method(
                pluginDistributionExOperationsClass == null
                        ? (pluginDistributionExOperationsClass = loadClass("com.dranetor.enterprise.ocaframework.idl.OCA.OCAd.PluginDistributionExOperations"))
                        : pluginDistributionExOperationsClass, "getPluginInfoEx", new Class[]{
                        platformClass == null ? (platformClass = loadClass("com.dranetor.enterprise.ocaframework.idl.OCA.OCAd.PluginDistributionExPackage.Platform")) : platformClass,
                        stringClass == null ? (stringClass = loadClass("java.lang.String")) : stringClass});
        getPluginInfoVerMethod = ProxyHelper.method(
                pluginDistributionVerOperationsClass == null
                        ? (pluginDistributionVerOperationsClass = loadClass("com.dranetor.enterprise.ocaframework.idl.OCA.OCAd.PluginDistributionVerOperations"))
                        : pluginDistributionVerOperationsClass, "getPluginInfoVer",
                new Class[]{Integer.TYPE,
                        platformClass == null
                                ? (platformClass = loadClass("com.dranetor.enterprise.ocaframework.idl.OCA.OCAd.PluginDistributionExPackage.Platform"))
                                : platformClass,
                        stringClass == null ? (stringClass = loadClass("java.lang.String")) : stringClass});
        // plugin_category is loaded from PluginDistributionPackage while Platform comes from
        // PluginDistributionExPackage. Every name in this block must resolve, or class
        // initialization stops at the first one that does not.
        getPluginInfosMethod = ProxyHelper.method(
                pluginDistributionOperationsClass == null
                        ? (pluginDistributionOperationsClass = loadClass("com.dranetor.enterprise.ocaframework.idl.OCA.OCAd.PluginDistributionOperations"))
                        : pluginDistributionOperationsClass, "getPluginInfos",
                new Class[]{
                        pluginCategoryClass == null
                                ? (pluginCategoryClass = loadClass("com.dranetor.enterprise.ocaframework.idl.OCA.OCAd.PluginDistributionPackage.plugin_category"))
                                : pluginCategoryClass});
        getPluginInfosExMethod = ProxyHelper.method(
                pluginDistributionExOperationsClass == null
                        ? (pluginDistributionExOperationsClass = loadClass("com.dranetor.enterprise.ocaframework.idl.OCA.OCAd.PluginDistributionExOperations"))
                        : pluginDistributionExOperationsClass, "getPluginInfosEx", new Class[]{
                        platformClass == null ? (platformClass = loadClass("com.dranetor.enterprise.ocaframework.idl.OCA.OCAd.PluginDistributionExPackage.Platform")) : platformClass,
                        pluginCategoryClass == null
                                ? (pluginCategoryClass = loadClass("com.dranetor.enterprise.ocaframework.idl.OCA.OCAd.PluginDistributionPackage.plugin_category"))
                                : pluginCategoryClass});
        getPluginInfosVerMethod = ProxyHelper.method(
                pluginDistributionVerOperationsClass == null
                        ? (pluginDistributionVerOperationsClass = loadClass("com.dranetor.enterprise.ocaframework.idl.OCA.OCAd.PluginDistributionVerOperations"))
                        : pluginDistributionVerOperationsClass, "getPluginInfosVer", new Class[]{
                        Integer.TYPE,
                        platformClass == null ? (platformClass = loadClass("com.dranetor.enterprise.ocaframework.idl.OCA.OCAd.PluginDistributionExPackage.Platform")) : platformClass,
                        pluginCategoryClass == null
                                ? (pluginCategoryClass = loadClass("com.dranetor.enterprise.ocaframework.idl.OCA.OCAd.PluginDistributionPackage.plugin_category"))
                                : pluginCategoryClass});
    }

    /**
     * Starts the proxy with the handler interface's NO_CONTEXT constant as the context sent with
     * each call.
     */
    PluginDistributionProxy(IProxyHandler proxyHandler) {
        this.proxyHandler = proxyHandler;
        contextMap = IProxyHandler.NO_CONTEXT;
    }

    /**
     * Stores the given map reference as is, without copying it. Changes the caller later makes to
     * that same map object are therefore seen by subsequent forwarded calls.
     */
    PluginDistributionProxy(IProxyHandler proxyHandler, Map contextMap) {
        this.proxyHandler = proxyHandler;
        this.contextMap = contextMap;
    }

    /**
     * Returns the same map object the proxy sends with its calls, so changes made through the
     * returned reference affect later forwarding.
     */
    public Map getContext() {
        return contextMap;
    }

    /**
     * Affects only calls that start after it. A call already inside invoke received the map value
     * read when it began.
     */
    public void setContext(Map map) {
        contextMap = map;
    }

    public Request _create_request(Context context, String operation, NVList nvlist, NamedValue namedvalue) {
        // Each forwarding method follows the same steps. It packs its arguments into an array
        // whose length and order match the handle's parameter list. It calls invoke with the
        // handle and the current context map, then casts the result to the declared return type.
        Object aobj[] = new Object[4];
        aobj[0] = context;
        aobj[1] = operation;
        aobj[2] = nvlist;
        aobj[3] = namedvalue;
        try {
            return (Request) proxyHandler.invoke(createRequestMethod, aobj, contextMap);
        } catch (Exception exception) {
            // Unchecked exceptions pass through this cast unchanged. A checked exception reaching
            // this point would fail the cast and surface as ClassCastException instead. Errors are
            // not caught here at all.
            throw (RuntimeException) exception;
        }
    }

    public Request _create_request(Context context, String operation, NVList nvlist, NamedValue namedvalue, ExceptionList exceptionlist, ContextList contextlist) {
        // Slots 4 and 5 carry the exception list and context list. Only the Method handle passed
        // alongside distinguishes this call from the four-argument overload.
        Object aobj[] = new Object[6];
        aobj[0] = context;
        aobj[1] = operation;
        aobj[2] = nvlist;
        aobj[3] = namedvalue;
        aobj[4] = exceptionlist;
        aobj[5] = contextlist;
        try {
            return (Request) proxyHandler.invoke(createRequestFullMethod, aobj, contextMap);
        } catch (Exception exception) {
            throw (RuntimeException) exception;
        }
    }

    public com.dranetor.thirdparty.org.omg.CORBA.Object _duplicate() {
        try {
            // No arguments, so null rather than an empty array goes to invoke, mirroring the null
            // parameter list used to look up duplicateMethod.
            return (com.dranetor.thirdparty.org.omg.CORBA.Object) proxyHandler.invoke(duplicateMethod, null, contextMap);
        } catch (Exception exception) {
            throw (RuntimeException) exception;
        }
    }

    public DomainManager[] _get_domain_managers() {
        try {
            // A result of another type than DomainManager[] throws ClassCastException inside the
            // try. The catch then rethrows it unchanged, because it is already a RuntimeException.
            return (DomainManager[]) proxyHandler.invoke(getDomainManagersMethod, null, contextMap);
        } catch (Exception exception) {
            throw (RuntimeException) exception;
        }
    }

    public com.dranetor.thirdparty.org.omg.CORBA.Object _get_interface_def() {
        try {
            return (com.dranetor.thirdparty.org.omg.CORBA.Object) proxyHandler.invoke(getInterfaceDefMethod, null, contextMap);
        } catch (Exception exception) {
            throw (RuntimeException) exception;
        }
    }

    public Policy _get_policy(int i) {
        Object aobj[] = new Object[1];
        // The primitive is boxed because the argument array holds objects. The handle's
        // Integer.TYPE parameter tells the receiving side that the value stands for an int.
        aobj[0] = new Integer(i);
        try {
            return (Policy) proxyHandler.invoke(getPolicyMethod, aobj, contextMap);
        } catch (Exception exception) {
            throw (RuntimeException) exception;
        }
    }

    public int _hash(int i) {
        Object aobj[] = new Object[1];
        aobj[0] = new Integer(i);
        try {
            // The handler must return an Integer, which is unboxed with intValue. A null result
            // would throw NullPointerException, which the catch rethrows as is.
            return ((Integer) proxyHandler.invoke(hashMethod, aobj, contextMap)).intValue();
        } catch (Exception exception) {
            throw (RuntimeException) exception;
        }
    }

    public boolean _is_a(String repositoryId) {
        Object aobj[] = new Object[1];
        aobj[0] = repositoryId;
        try {
            // Same unboxing rule as _hash but for Boolean: the handler must return a non-null
            // Boolean for the call to succeed.
            return ((Boolean) proxyHandler.invoke(isAMethod, aobj, contextMap)).booleanValue();
        } catch (Exception exception) {
            throw (RuntimeException) exception;
        }
    }

    public boolean _is_equivalent(com.dranetor.thirdparty.org.omg.CORBA.Object object) {
        Object aobj[] = new Object[1];
        aobj[0] = object;
        try {
            // The object to compare is sent as the single argument, and the comparison itself
            // happens entirely on the handler's side.
            return ((Boolean) proxyHandler.invoke(isEquivalentMethod, aobj, contextMap)).booleanValue();
        } catch (Exception exception) {
            throw (RuntimeException) exception;
        }
    }

    public boolean _non_existent() {
        try {
            return ((Boolean) proxyHandler.invoke(nonExistentMethod, null, contextMap)).booleanValue();
        } catch (Exception exception) {
            throw (RuntimeException) exception;
        }
    }

    public void _release() {
        try {
            // The method returns nothing, so the handler's result is discarded and only exceptions
            // from invoke reach the caller.
            proxyHandler.invoke(releaseMethod, null, contextMap);
        } catch (Exception exception) {
            throw (RuntimeException) exception;
        }
    }

    public Request _request(String operation) {
        Object aobj[] = new Object[1];
        aobj[0] = operation;
        try {
            // The operation name goes through unchanged, and the Request the handler returns is
            // handed back after a cast.
            return (Request) proxyHandler.invoke(requestMethod, aobj, contextMap);
        } catch (Exception exception) {
            throw (RuntimeException) exception;
        }
    }

    public com.dranetor.thirdparty.org.omg.CORBA.Object _set_policy_override(Policy apolicy[], SetOverrideType setoverridetype) {
        Object aobj[] = new Object[2];
        // The whole Policy array occupies one slot as a single object and is not spread over the
        // argument array, matching the single Policy[] parameter of setPolicyOverrideMethod.
        aobj[0] = apolicy;
        aobj[1] = setoverridetype;
        try {
            return (com.dranetor.thirdparty.org.omg.CORBA.Object) proxyHandler.invoke(setPolicyOverrideMethod, aobj, contextMap);
        } catch (Exception exception) {
            throw (RuntimeException) exception;
        }
    }

    public boolean downloadPlugin(String pluginName, PluginListener pluginlistener) throws oca_abuse {
        Object aobj[] = new Object[2];
        aobj[0] = pluginName;
        aobj[1] = pluginlistener;
        try {
            // The handler's result must be a non-null Boolean and is unboxed. The listener object
            // is passed through as is, for the handler to use.
            return ((Boolean) proxyHandler.invoke(downloadPluginMethod, aobj, contextMap)).booleanValue();
        } catch (oca_abuse oca_abuse) {
            throw oca_abuse;
        } catch (Exception exception) {
            throw (RuntimeException) exception;
        }
    }

    public boolean downloadPluginByType(short pluginType, PluginListener pluginlistener) throws oca_abuse {
        Object aobj[] = new Object[2];
        // The short plugin type is boxed as a Short to match the Short.TYPE slot of
        // downloadPluginByTypeMethod; for example type 3 becomes {Short(3), listener}.
        aobj[0] = new Short(pluginType);
        aobj[1] = pluginlistener;
        try {
            return ((Boolean) proxyHandler.invoke(downloadPluginByTypeMethod, aobj, contextMap)).booleanValue();
        } catch (oca_abuse oca_abuse) {
            throw oca_abuse;
        } catch (Exception exception) {
            throw (RuntimeException) exception;
        }
    }

    public boolean downloadPluginByTypeEx(Platform platform, short pluginType, PluginListener pluginlistener) throws oca_abuse {
        // Ex overloads put the Platform argument first; for example downloadPluginByTypeEx(p, 3,
        // l) sends {p, Short(3), l} together with downloadPluginByTypeExMethod.
        Object aobj[] = new Object[3];
        aobj[0] = platform;
        aobj[1] = new Short(pluginType);
        aobj[2] = pluginlistener;
        try {
            return ((Boolean) proxyHandler.invoke(downloadPluginByTypeExMethod, aobj, contextMap)).booleanValue();
        } catch (oca_abuse oca_abuse) {
            throw oca_abuse;
        } catch (Exception exception) {
            throw (RuntimeException) exception;
        }
    }

    public boolean downloadPluginByTypeVer(int version, Platform platform, short pluginType, PluginListener pluginlistener) throws oca_abuse {
        // Ver overloads put the int version before the Platform; for example version 2, platform
        // p, type 3 and listener l become {Integer(2), p, Short(3), l}.
        Object aobj[] = new Object[4];
        aobj[0] = new Integer(version);
        aobj[1] = platform;
        aobj[2] = new Short(pluginType);
        aobj[3] = pluginlistener;
        try {
            return ((Boolean) proxyHandler.invoke(downloadPluginByTypeVerMethod, aobj, contextMap)).booleanValue();
        } catch (oca_abuse oca_abuse) {
            throw oca_abuse;
        } catch (Exception exception) {
            throw (RuntimeException) exception;
        }
    }

    public boolean downloadPluginEx(Platform platform, String pluginName, PluginListener pluginlistener) throws oca_abuse {
        // Three slots in the order of downloadPluginExMethod's parameters: the Platform, the
        // plugin name, then the listener.
        Object aobj[] = new Object[3];
        aobj[0] = platform;
        aobj[1] = pluginName;
        aobj[2] = pluginlistener;
        try {
            return ((Boolean) proxyHandler.invoke(downloadPluginExMethod, aobj, contextMap)).booleanValue();
        } catch (oca_abuse oca_abuse) {
            throw oca_abuse;
        } catch (Exception exception) {
            throw (RuntimeException) exception;
        }
    }

    public boolean downloadPluginVer(int version, Platform platform, String pluginName, PluginListener pluginlistener) throws oca_abuse {
        // Four slots: the boxed version, the Platform, the plugin name and the listener, in the
        // order of downloadPluginVerMethod's Class array.
        Object aobj[] = new Object[4];
        aobj[0] = new Integer(version);
        aobj[1] = platform;
        aobj[2] = pluginName;
        aobj[3] = pluginlistener;
        try {
            return ((Boolean) proxyHandler.invoke(downloadPluginVerMethod, aobj, contextMap)).booleanValue();
        } catch (oca_abuse oca_abuse) {
            throw oca_abuse;
        } catch (Exception exception) {
            throw (RuntimeException) exception;
        }
    }

    public void free() {
        try {
            // As in _release, the result of invoke is discarded. free does not declare oca_abuse,
            // so every Exception from the handler goes through the RuntimeException cast.
            proxyHandler.invoke(freeMethod, null, contextMap);
        } catch (Exception exception) {
            throw (RuntimeException) exception;
        }
    }

    public String getPluginInfo(String pluginName) throws oca_abuse {
        Object aobj[] = new Object[1];
        aobj[0] = pluginName;
        try {
            // The info is the handler's result cast to String. No unboxing happens, so a null
            // result is simply returned to the caller as null.
            return (String) proxyHandler.invoke(getPluginInfoMethod, aobj, contextMap);
        } catch (oca_abuse abuse) {
            throw abuse;
        } catch (Exception exception) {
            throw (RuntimeException) exception;
        }
    }

    public String getPluginInfoByType(short pluginType) throws oca_abuse {
        Object[] aobj = new Object[1];
        // The plugin type is boxed as a Short in the only slot, matching
        // getPluginInfoByTypeMethod's single Short.TYPE parameter.
        aobj[0] = new Short(pluginType);
        try {
            return (String) proxyHandler.invoke(getPluginInfoByTypeMethod, aobj, contextMap);
        } catch (oca_abuse abuse) {
            throw abuse;
        } catch (Exception exception) {
            throw (RuntimeException) exception;
        }
    }

    public String getPluginInfoByTypeEx(Platform platform, short pluginType) throws oca_abuse {
        Object[] aobj = new Object[2];
        // The Platform comes first and the boxed type second, the same order as
        // getPluginInfoByTypeExMethod's parameter list.
        aobj[0] = platform;
        aobj[1] = new Short(pluginType);
        try {
            return (String) proxyHandler.invoke(getPluginInfoByTypeExMethod, aobj, contextMap);
        } catch (oca_abuse abuse) {
            throw abuse;
        } catch (Exception exception) {
            throw (RuntimeException) exception;
        }
    }

    public String getPluginInfoByTypeVer(int version, Platform platform, short pluginType) throws oca_abuse {
        Object[] aobj = new Object[3];
        // Three slots: the boxed version, the Platform and the boxed plugin type; for example (1,
        // p, 5) becomes {Integer(1), p, Short(5)}.
        aobj[0] = new Integer(version);
        aobj[1] = platform;
        aobj[2] = new Short(pluginType);
        try {
            return (String) proxyHandler.invoke(getPluginInfoByTypeVerMethod, aobj, contextMap);
        } catch (oca_abuse abuse) {
            throw abuse;
        } catch (Exception exception) {
            throw (RuntimeException) exception;
        }
    }

    public String getPluginInfoEx(Platform platform, String s) throws oca_abuse {
        Object[] aobj = new Object[2];
        aobj[0] = platform;
        // The second parameter fills the String slot of getPluginInfoExMethod, after the Platform.
        aobj[1] = s;
        try {
            return (String) proxyHandler.invoke(getPluginInfoExMethod, aobj, contextMap);
        } catch (oca_abuse abuse) {
            throw abuse;
        } catch (Exception exception) {
            throw (RuntimeException) exception;
        }
    }

    public String getPluginInfoVer(int i, Platform platform, String s) throws oca_abuse {
        Object[] aobj = new Object[3];
        // The leading int is boxed into slot 0, in the same position the version takes in the
        // other Ver overloads.
        aobj[0] = new Integer(i);
        aobj[1] = platform;
        aobj[2] = s;
        try {
            return (String) proxyHandler.invoke(getPluginInfoVerMethod, aobj, contextMap);
        } catch (oca_abuse abuse) {
            throw abuse;
        } catch (Exception exception) {
            throw (RuntimeException) exception;
        }
    }

    public String[] getPluginInfos(plugin_category plugin_category) throws oca_abuse {
        Object[] aobj = new Object[1];
        // The category object goes in unchanged. The handler's answer is cast to String[], so it
        // must be a String array or null.
        aobj[0] = plugin_category;
        try {
            return (String[]) proxyHandler.invoke(getPluginInfosMethod, aobj, contextMap);
        } catch (oca_abuse abuse) {
            throw abuse;
        } catch (Exception exception) {
            throw (RuntimeException) exception;
        }
    }

    public String[] getPluginInfosEx(Platform platform, plugin_category plugin_category) throws oca_abuse {
        Object[] aobj = new Object[2];
        // Platform first, then the category, matching the two-element parameter list of
        // getPluginInfosExMethod.
        aobj[0] = platform;
        aobj[1] = plugin_category;
        try {
            return (String[]) proxyHandler.invoke(getPluginInfosExMethod, aobj, contextMap);
        } catch (oca_abuse abuse) {
            throw abuse;
        } catch (Exception exception) {
            throw (RuntimeException) exception;
        }
    }

    public String[] getPluginInfosVer(int i, Platform platform, plugin_category plugin_category) throws oca_abuse {
        Object[] aobj = new Object[3];
        // The int first parameter is boxed into slot 0, followed by the Platform and the category,
        // in the same order as getPluginInfosVerMethod's Class array.
        aobj[0] = new Integer(i);
        aobj[1] = platform;
        aobj[2] = plugin_category;
        try {
            return (String[]) proxyHandler.invoke(getPluginInfosVerMethod, aobj, contextMap);
        } catch (oca_abuse abuse) {
            throw abuse;
        } catch (Exception exception) {
            throw (RuntimeException) exception;
        }
    }

    /**
     * Turns a missing class into NoClassDefFoundError, an Error, so the method needs no throws
     * clause and can be used inside the static initializer's expressions. Thrown there, the error
     * propagates out of class initialization as is because it is already an Error. The class is
     * then marked unusable for the rest of the run.
     */
    static Class loadClass(String s) {
        try {
            return Class.forName(s);
        } catch (ClassNotFoundException classnotfoundexception) {
            // Only the message of the ClassNotFoundException is kept; the original exception is
            // not attached as a cause.
            throw new NoClassDefFoundError(classnotfoundexception.getMessage());
        }
    }
}
