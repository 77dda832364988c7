/*
 * Forwards each CORBA object operation and the blocking report-source operations of the
 * implemented interfaces to an IProxyHandler, so callers use this class while the handler decides
 * how each call is carried out. During class initialization each target operation is resolved once
 * into a static Method through ProxyHelper.method. The declaring and parameter classes are loaded
 * by name and cached in the static Class fields at the bottom. Each public method packs its
 * arguments into an Object array, calls handler.invoke with the matching Method and the current
 * invocation context, then casts or unboxes the result.
 */
package com.dranetor.sdk.occa.managedreports.ps.internal;

import com.dranetor.enterprise.ocaframework.IProxyHandler;
import com.dranetor.enterprise.ocaframework.ProxyHelper;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAcr.BlockingReportSourceOperations;
import com.dranetor.enterprise.ocaframework.idl.OCA.SeqOctetHolder;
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
import com.dranetor.thirdparty.org.omg.CORBA.StringHolder;
import com.dranetor.thirdparty.org.omg.CORBA.portable.IDLEntity;

import java.lang.reflect.Method;
import java.util.Map;

/**
 * The handler and the invocation context are the only instance fields, so two proxies sharing one
 * handler differ only in the context map they pass along.
 */
class ReportSourceProxy implements BlockingReportSourceOperations, com.dranetor.thirdparty.org.omg.CORBA.Object, IDLEntity {

    /**
     * Each ternary loads a class the first time a field initializer needs it and takes the cached
     * branch afterwards. For example, objectClass is loaded here, and every later lookup on the
     * CORBA Object type reuses it. The type list must follow the exact declared parameter order,
     * because the two _create_request lookups share a name and only this list tells them apart.
     */
    private static final Method createRequestWithLists = ProxyHelper.method(ReportSourceProxy.objectClass == null ? (ReportSourceProxy.objectClass = ReportSourceProxy.loadClass("com.dranetor.thirdparty.org.omg.CORBA.Object")) : ReportSourceProxy.objectClass, "_create_request",
            new Class[] {
                    ReportSourceProxy.contextClass == null ? (ReportSourceProxy.contextClass = ReportSourceProxy.loadClass("com.dranetor.thirdparty.org.omg.CORBA.Context"))
                            : ReportSourceProxy.contextClass,
                    ReportSourceProxy.stringClass == null ? (ReportSourceProxy.stringClass = ReportSourceProxy.loadClass("java.lang.String")) : ReportSourceProxy.stringClass,
                    ReportSourceProxy.nvListClass == null ? (ReportSourceProxy.nvListClass = ReportSourceProxy.loadClass("com.dranetor.thirdparty.org.omg.CORBA.NVList"))
                            : ReportSourceProxy.nvListClass,
                    ReportSourceProxy.namedValueClass == null ? (ReportSourceProxy.namedValueClass = ReportSourceProxy.loadClass("com.dranetor.thirdparty.org.omg.CORBA.NamedValue"))
                            : ReportSourceProxy.namedValueClass,
                    ReportSourceProxy.exceptionListClass == null ? (ReportSourceProxy.exceptionListClass = ReportSourceProxy.loadClass("com.dranetor.thirdparty.org.omg.CORBA.ExceptionList"))
                            : ReportSourceProxy.exceptionListClass,
                    ReportSourceProxy.contextListClass == null ? (ReportSourceProxy.contextListClass = ReportSourceProxy.loadClass("com.dranetor.thirdparty.org.omg.CORBA.ContextList"))
                            : ReportSourceProxy.contextListClass } );
    /**
     * Four-argument _create_request overload; it differs from createRequestWithLists only by
     * lacking the trailing ExceptionList and ContextList types.
     */
    private static final Method createRequestBasic = ProxyHelper.method(ReportSourceProxy.objectClass == null ? (ReportSourceProxy.objectClass = ReportSourceProxy.loadClass("com.dranetor.thirdparty.org.omg.CORBA.Object")) : ReportSourceProxy.objectClass, "_create_request",
            new Class[] {
                    ReportSourceProxy.contextClass == null ? (ReportSourceProxy.contextClass = ReportSourceProxy.loadClass("com.dranetor.thirdparty.org.omg.CORBA.Context"))
                            : ReportSourceProxy.contextClass,
                    ReportSourceProxy.stringClass == null ? (ReportSourceProxy.stringClass = ReportSourceProxy.loadClass("java.lang.String")) : ReportSourceProxy.stringClass,
                    ReportSourceProxy.nvListClass == null ? (ReportSourceProxy.nvListClass = ReportSourceProxy.loadClass("com.dranetor.thirdparty.org.omg.CORBA.NVList"))
                            : ReportSourceProxy.nvListClass,
                    ReportSourceProxy.namedValueClass == null ? (ReportSourceProxy.namedValueClass = ReportSourceProxy.loadClass("com.dranetor.thirdparty.org.omg.CORBA.NamedValue"))
                            : ReportSourceProxy.namedValueClass } );
    /**
     * Operations without parameters pass null instead of a type array, and the matching proxy
     * methods pass null as their argument array too.
     */
    private static final Method duplicateMethod = ProxyHelper.method(ReportSourceProxy.objectClass == null ? (ReportSourceProxy.objectClass = ReportSourceProxy.loadClass("com.dranetor.thirdparty.org.omg.CORBA.Object")) : ReportSourceProxy.objectClass, "_duplicate",
            null);
    private static final Method getDomainManagersMethod = ProxyHelper.method(ReportSourceProxy.objectClass == null ? (ReportSourceProxy.objectClass = ReportSourceProxy.loadClass("com.dranetor.thirdparty.org.omg.CORBA.Object")) : ReportSourceProxy.objectClass,
            "_get_domain_managers", null);
    private static final Method getInterfaceDefMethod = ProxyHelper.method(ReportSourceProxy.objectClass == null ? (ReportSourceProxy.objectClass = ReportSourceProxy.loadClass("com.dranetor.thirdparty.org.omg.CORBA.Object")) : ReportSourceProxy.objectClass,
            "_get_interface_def", null);
    /**
     * The type is int.class because _get_policy takes a primitive int, even though the proxy
     * method boxes the argument into an Integer for the Object array.
     */
    private static final Method getPolicyMethod = ProxyHelper.method(ReportSourceProxy.objectClass == null ? (ReportSourceProxy.objectClass = ReportSourceProxy.loadClass("com.dranetor.thirdparty.org.omg.CORBA.Object")) : ReportSourceProxy.objectClass,
            "_get_policy", new Class[] { int.class } );
    /**
     * Looked up with an int parameter, matching the int that _hash boxes into its argument array.
     */
    private static final Method hashMethod = ProxyHelper.method(ReportSourceProxy.objectClass == null ? (ReportSourceProxy.objectClass = ReportSourceProxy.loadClass("com.dranetor.thirdparty.org.omg.CORBA.Object")) : ReportSourceProxy.objectClass,
            "_hash", new Class[] { int.class } );
    private static final Method isAMethod = ProxyHelper.method(ReportSourceProxy.objectClass == null ? (ReportSourceProxy.objectClass = ReportSourceProxy.loadClass("com.dranetor.thirdparty.org.omg.CORBA.Object")) : ReportSourceProxy.objectClass,
            "_is_a", new Class[] { ReportSourceProxy.stringClass == null ? (ReportSourceProxy.stringClass = ReportSourceProxy.loadClass("java.lang.String")) : ReportSourceProxy.stringClass } );
    private static final Method isEquivalentMethod = ProxyHelper.method(ReportSourceProxy.objectClass == null ? (ReportSourceProxy.objectClass = ReportSourceProxy.loadClass("com.dranetor.thirdparty.org.omg.CORBA.Object")) : ReportSourceProxy.objectClass,
            "_is_equivalent", new Class[] {
                ReportSourceProxy.objectClass == null ? (ReportSourceProxy.objectClass = ReportSourceProxy.loadClass("com.dranetor.thirdparty.org.omg.CORBA.Object")) : ReportSourceProxy.objectClass } );
    private static final Method nonExistentMethod = ProxyHelper.method(ReportSourceProxy.objectClass == null ? (ReportSourceProxy.objectClass = ReportSourceProxy.loadClass("com.dranetor.thirdparty.org.omg.CORBA.Object")) : ReportSourceProxy.objectClass,
            "_non_existent", null);
    private static final Method releaseMethod = ProxyHelper.method(ReportSourceProxy.objectClass == null ? (ReportSourceProxy.objectClass = ReportSourceProxy.loadClass("com.dranetor.thirdparty.org.omg.CORBA.Object")) : ReportSourceProxy.objectClass,
            "_release", null);
    private static final Method requestMethod = ProxyHelper.method(ReportSourceProxy.objectClass == null ? (ReportSourceProxy.objectClass = ReportSourceProxy.loadClass("com.dranetor.thirdparty.org.omg.CORBA.Object")) : ReportSourceProxy.objectClass,
            "_request", new Class[] { ReportSourceProxy.stringClass == null ? (ReportSourceProxy.stringClass = ReportSourceProxy.loadClass("java.lang.String")) : ReportSourceProxy.stringClass } );
    /**
     * Class.forName accepts the descriptor form for array classes, which is why the Policy array
     * type is named with a leading bracket and a trailing semicolon.
     */
    private static final Method setPolicyOverrideMethod = ProxyHelper.method(ReportSourceProxy.objectClass == null ? (ReportSourceProxy.objectClass = ReportSourceProxy.loadClass("com.dranetor.thirdparty.org.omg.CORBA.Object")) : ReportSourceProxy.objectClass,
            "_set_policy_override",
            new Class[] {
                    ReportSourceProxy.policyArrayClass == null ? (ReportSourceProxy.policyArrayClass = ReportSourceProxy.loadClass("[Lcom.dranetor.thirdparty.org.omg.CORBA.Policy;"))
                            : ReportSourceProxy.policyArrayClass,
                    ReportSourceProxy.setOverrideTypeClass == null ? (ReportSourceProxy.setOverrideTypeClass = ReportSourceProxy.loadClass("com.dranetor.thirdparty.org.omg.CORBA.SetOverrideType"))
                            : ReportSourceProxy.setOverrideTypeClass } );
    /**
     * free and post are declared on BlockingReportSourceOperations, so their Method objects are
     * looked up on that interface rather than on the CORBA Object type.
     */
    private static final Method freeMethod = ProxyHelper.method(
        ReportSourceProxy.blockingOperationsClass == null ? (ReportSourceProxy.blockingOperationsClass = ReportSourceProxy.loadClass("com.dranetor.enterprise.ocaframework.idl.OCA.OCAcr.BlockingReportSourceOperations"))
                : ReportSourceProxy.blockingOperationsClass, "free", null);
    /**
     * Each proxy method reads this field at call time, so the new map applies to every later call,
     * while a call already running keeps the map it was handed.
     */
    public void setInvocationContext(Map context) {
        this.invocationContext = context;
    }

    /**
     * Returns the stored map reference itself, so changes the caller makes to it are seen by later
     * invocations.
     */
    public Map getInvocationContext() {
        return this.invocationContext;
    }

    /**
     * Receives every call made through this proxy; no method here carries out an operation on its
     * own.
     */
    private IProxyHandler handler;

    /**
     * Passed unchanged as the third argument of each handler.invoke call.
     */
    private Map invocationContext;

    /**
     * Uses IProxyHandler.NO_CONTEXT as the context until setInvocationContext replaces it.
     */
    ReportSourceProxy(IProxyHandler handler) {
        this.handler = handler;
        this.invocationContext = IProxyHandler.NO_CONTEXT;
    }

    /**
     * Stores the given map as is, with no null check.
     */
    ReportSourceProxy(IProxyHandler handler, Map invocationContext) {
        this.handler = handler;
        this.invocationContext = invocationContext;
    }

    public Request _create_request(Context ctx, String operation, NVList arg_list, NamedValue result, ExceptionList exclist, ContextList ctxlist) {
        Object __result = null;
        // Slot order must match the parameter types of createRequestWithLists, so that the handler
        // can line the values up with the reflective Method.
        Object[] __params = new Object[] {ctx, operation, arg_list, result, exclist, ctxlist };
        try {
            __result = (Request) handler.invoke(ReportSourceProxy.createRequestWithLists, __params, this.invocationContext);
        } catch (Exception e) {
            // The handler's exception is rethrown unwrapped, cast to RuntimeException, because
            // this signature declares no checked exceptions.
            throw (RuntimeException) e;
        }
        return (Request) __result;
    }

    /**
     * Same pattern as the six-argument overload, but it resolves createRequestBasic, so the
     * handler receives only four arguments.
     */
    public Request _create_request(Context ctx, String operation, NVList arg_list, NamedValue result) {
        Object __result = null;
        Object[] __params = new Object[] {ctx, operation, arg_list, result };
        try {
            __result = (Request) handler.invoke(ReportSourceProxy.createRequestBasic, __params, this.invocationContext);
        } catch (Exception e) {
            throw (RuntimeException) e;
        }
        return (Request) __result;
    }

    public com.dranetor.thirdparty.org.omg.CORBA.Object _duplicate() {
        Object __result = null;
        // A null argument array matches the null type list used for duplicateMethod.
        Object[] __params = null;
        try {
            __result = handler.invoke(ReportSourceProxy.duplicateMethod, __params, this.invocationContext);
        } catch (Exception e) {
            throw (RuntimeException) e;
        }
        return (com.dranetor.thirdparty.org.omg.CORBA.Object) __result;
    }

    /**
     * The handler's result is cast to a DomainManager array, so it must return that array type or
     * null.
     */
    public DomainManager[] _get_domain_managers() {
        Object __result = null;
        Object[] __params = null;
        try {
            __result = handler.invoke(ReportSourceProxy.getDomainManagersMethod, __params, this.invocationContext);
        } catch (Exception e) {
            throw (RuntimeException) e;
        }
        return (DomainManager[]) __result;
    }

    /**
     * The result is returned as a plain CORBA Object, with no narrowing to a more specific
     * interface.
     */
    public com.dranetor.thirdparty.org.omg.CORBA.Object _get_interface_def() {
        Object __result = null;
        Object[] __params = null;
        try {
            __result = handler.invoke(ReportSourceProxy.getInterfaceDefMethod, __params, this.invocationContext);
        } catch (Exception e) {
            throw (RuntimeException) e;
        }
        return (com.dranetor.thirdparty.org.omg.CORBA.Object) __result;
    }

    public Policy _get_policy(int policy_type) {
        Object __result = null;
        // The int is boxed because the argument array holds objects; for example, a policy_type of
        // 25 becomes Integer 25 in slot 0.
        Object[] __params = new Object[] { new Integer(policy_type) };
        try {
            __result = handler.invoke(ReportSourceProxy.getPolicyMethod, __params, this.invocationContext);
        } catch (Exception e) {
            throw (RuntimeException) e;
        }
        return (Policy) __result;
    }

    /**
     * maximum is boxed the same way and passed as the single argument of hashMethod.
     */
    public int _hash(int maximum) {
        Object __result = null;
        Object[] __params = new Object[] { new Integer(maximum) };
        try {
            __result = handler.invoke(ReportSourceProxy.hashMethod, __params, this.invocationContext);
        } catch (Exception e) {
            throw (RuntimeException) e;
        }
        // The handler must return an Integer here, because a null result fails with
        // NullPointerException on unboxing and another type fails with ClassCastException.
        return ((Integer) __result).intValue();
    }

    public boolean _is_a(String repository_id) {
        Object __result = null;
        // repository_id is passed through unchanged, including null.
        Object[] __params = new Object[] {repository_id };
        try {
            __result = handler.invoke(ReportSourceProxy.isAMethod, __params, this.invocationContext);
        } catch (Exception e) {
            throw (RuntimeException) e;
        }
        // Unboxing requires a non-null Boolean from the handler.
        return ((Boolean) __result).booleanValue();
    }

    /**
     * other_object is passed as the one argument of isEquivalentMethod, and the comparison itself
     * is left entirely to the handler.
     */
    public boolean _is_equivalent(com.dranetor.thirdparty.org.omg.CORBA.Object other_object) {
        Object __result = null;
        Object[] __params = new Object[] {other_object };
        try {
            __result = handler.invoke(ReportSourceProxy.isEquivalentMethod, __params, this.invocationContext);
        } catch (Exception e) {
            throw (RuntimeException) e;
        }
        return ((Boolean) __result).booleanValue();
    }

    /**
     * Like _is_a, this relies on the handler returning a non-null Boolean.
     */
    public boolean _non_existent() {
        Object __result = null;
        Object[] __params = null;
        try {
            __result = handler.invoke(ReportSourceProxy.nonExistentMethod, __params, this.invocationContext);
        } catch (Exception e) {
            throw (RuntimeException) e;
        }
        return ((Boolean) __result).booleanValue();
    }

    /**
     * Any value the handler returns is discarded, since _release is void.
     */
    public void _release() {
        Object[] __params = null;
        try {
            handler.invoke(ReportSourceProxy.releaseMethod, __params, this.invocationContext);
        } catch (Exception e) {
            throw (RuntimeException) e;
        }
    }

    /**
     * The operation name is the only argument, and the returned Request comes straight from the
     * handler.
     */
    public Request _request(String operation) {
        Object __result = null;
        Object[] __params = new Object[] {operation };
        try {
            __result = handler.invoke(ReportSourceProxy.requestMethod, __params, this.invocationContext);
        } catch (Exception e) {
            throw (RuntimeException) e;
        }
        return (Request) __result;
    }

    public com.dranetor.thirdparty.org.omg.CORBA.Object _set_policy_override(Policy[] policies, SetOverrideType set_add) {
        Object __result = null;
        // The policies array fills a single slot rather than being spread, so the handler gets
        // exactly two arguments, matching the two types of setPolicyOverrideMethod.
        Object[] __params = new Object[] {policies, set_add };
        try {
            __result = handler.invoke(ReportSourceProxy.setPolicyOverrideMethod, __params, this.invocationContext);
        } catch (Exception e) {
            throw (RuntimeException) e;
        }
        return (com.dranetor.thirdparty.org.omg.CORBA.Object) __result;
    }

    /**
     * Dispatches through freeMethod, which was resolved on the blocking operations interface, with
     * a null argument array.
     */
    public void free() {
        Object[] __params = null;
        try {
            handler.invoke(ReportSourceProxy.freeMethod, __params, this.invocationContext);
        } catch (Exception e) {
            throw (RuntimeException) e;
        }
    }

    /**
     * Although declared after the methods, this is still a static field initializer and runs
     * during class initialization in textual order. By then stringClass and
     * blockingOperationsClass are already cached by the earlier lookups.
     */
    private static final Method postMethod = ProxyHelper.method(
        ReportSourceProxy.blockingOperationsClass == null ? (ReportSourceProxy.blockingOperationsClass = ReportSourceProxy.loadClass("com.dranetor.enterprise.ocaframework.idl.OCA.OCAcr.BlockingReportSourceOperations"))
                : ReportSourceProxy.blockingOperationsClass, "post",
        new Class[] {
                int.class,
                ReportSourceProxy.stringClass == null ? (ReportSourceProxy.stringClass = ReportSourceProxy.loadClass("java.lang.String")) : ReportSourceProxy.stringClass,
                ReportSourceProxy.stringHolderClass == null ? (ReportSourceProxy.stringHolderClass = ReportSourceProxy.loadClass("com.dranetor.thirdparty.org.omg.CORBA.StringHolder"))
                        : ReportSourceProxy.stringHolderClass,
                ReportSourceProxy.seqOctetHolderClass == null ? (ReportSourceProxy.seqOctetHolderClass = ReportSourceProxy.loadClass("com.dranetor.enterprise.ocaframework.idl.OCA.SeqOctetHolder"))
                        : ReportSourceProxy.seqOctetHolderClass } );

    /**
     * client_id and rpt_id are holder objects placed directly in the argument array, so whatever
     * the handler stores in them is what the caller reads after post returns.
     */
    public void post(int style, String host, StringHolder client_id, SeqOctetHolder rpt_id) throws oca_abuse {
        // style is boxed to Integer to fill the int slot of postMethod's parameter types.
        Object[] __params = new Object[] { new Integer(style), host, client_id, rpt_id };
        // oca_abuse is caught first and rethrown unchanged because post declares it, while any
        // other exception goes through the RuntimeException cast.
        try {
            handler.invoke(ReportSourceProxy.postMethod, __params, this.invocationContext);
        } catch (oca_abuse __ex) {
            throw __ex;
        } catch (Exception e) {
            throw (RuntimeException) e;
        }
        return;
    }

    // classes loaded lazily by name for the reflective method lookups above
    static Class objectClass;

    /**
     * Like the other Class fields here, this field has no initializer. The value written into it
     * by earlier static field initializers is therefore not reset when static initialization
     * reaches this declaration.
     */
    static Class contextClass;

    static Class stringClass;

    static Class nvListClass;

    static Class namedValueClass;

    static Class exceptionListClass;

    static Class contextListClass;

    /**
     * Filled only through the array descriptor name used for setPolicyOverrideMethod.
     */
    static Class policyArrayClass;

    static Class setOverrideTypeClass;

    /**
     * Shared by the free and post lookups, so the operations interface is loaded once.
     */
    static Class blockingOperationsClass;

    static Class stringHolderClass;

    static Class seqOctetHolderClass;

    /**
     * In this file it is called only from static field initializers, where a missing class stops
     * this class from initializing. The ClassNotFoundException is kept as the cause of a
     * NoClassDefFoundError.
     */
    static Class loadClass(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException ex) {
            // initCause returns Throwable, so the cast restores the NoClassDefFoundError type for
            // the throw.
            throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(ex);
        }
    }

}
