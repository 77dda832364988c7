/*
 * A client-side proxy for a blocking document connection that does no work itself and hands each
 * call to an IProxyHandler. Each method packs its arguments into an Object array and passes that
 * array, a pre-resolved reflective Method naming the operation, and the instance's context map to
 * the handler's invoke. It then casts the handler's result back to the declared return type. The
 * Method objects are resolved once in the static initializer and shared by every instance. The
 * context map belongs to each instance and can be replaced at any time through setContext.
 */
package com.dranetor.sdk.occa.ras21;

import com.dranetor.enterprise.ocaframework.IProxyHandler;
import com.dranetor.enterprise.ocaframework.ProxyHelper;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAras21.BlockingDocumentConnectionOperations;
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
 * Implements both the connection operations and the CORBA Object operations, so holders of either
 * view reach the same handler.
 */
class _BlockingDocumentConnectionProxy implements BlockingDocumentConnectionOperations,
        com.dranetor.thirdparty.org.omg.CORBA.Object, IDLEntity {
    /**
     * The Method handles for the thirteen CORBA Object operations are looked up on the CORBA
     * Object interface, and those for free and post on the connection operations interface. The
     * handler can therefore tell overloads and interfaces apart by the Method alone.
     */
    private static final Method createRequestFullMethod;
    private static final Method createRequestMethod;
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
    private static final Method freeMethod;
    private static final Method postMethod;
    /**
     * Receives every forwarded call and produces the result that each proxy method casts and
     * returns.
     */
    private IProxyHandler m_handler;
    /**
     * The field is read at each call, not captured at construction, so a map set through
     * setContext applies to every later call.
     */
    private Map m_context;

    /**
     * Without an explicit context the proxy starts from the handler's shared NO_CONTEXT map.
     */
    _BlockingDocumentConnectionProxy(IProxyHandler handler) {
        this.m_handler = handler;
        this.m_context = IProxyHandler.NO_CONTEXT;
    }

    _BlockingDocumentConnectionProxy(IProxyHandler handler, Map context) {
        this.m_handler = handler;
        this.m_context = context;
    }

    public Map getContext() {
        return this.m_context;
    }

    public void setContext(Map context) {
        this.m_context = context;
    }

    /**
     * The argument order must match the six-entry Class array used to resolve
     * createRequestFullMethod, because the handler receives the values positionally.
     */
    public Request _create_request(Context context, String operation, NVList argList, NamedValue result, ExceptionList exceptions, ContextList contexts) {
        Object[] args = new Object[]{context, operation, argList, result, exceptions, contexts};

        try {
            return (Request)this.m_handler.invoke(createRequestFullMethod, args, this.m_context);
        } catch (Exception e) {
            throw (RuntimeException)e;
        }
    }

    public Request _create_request(Context context, String operation, NVList argList, NamedValue result) {
        Object[] args = new Object[]{context, operation, argList, result};

        try {
            return (Request)this.m_handler.invoke(createRequestMethod, args, this.m_context);
        } catch (Exception e) {
            throw (RuntimeException)e;
        }
    }

    /**
     * Operations without parameters pass null instead of an empty array as the argument list.
     */
    public com.dranetor.thirdparty.org.omg.CORBA.Object _duplicate() {
        try {
            return (com.dranetor.thirdparty.org.omg.CORBA.Object)this.m_handler.invoke(duplicateMethod, null, this.m_context);
        } catch (Exception e) {
            throw (RuntimeException)e;
        }
    }

    public DomainManager[] _get_domain_managers() {
        try {
            return (DomainManager[])this.m_handler.invoke(getDomainManagersMethod, null, this.m_context);
        } catch (Exception e) {
            throw (RuntimeException)e;
        }
    }

    public com.dranetor.thirdparty.org.omg.CORBA.Object _get_interface_def() {
        try {
            return (com.dranetor.thirdparty.org.omg.CORBA.Object)this.m_handler.invoke(getInterfaceDefMethod, null, this.m_context);
        } catch (Exception e) {
            throw (RuntimeException)e;
        }
    }

    /**
     * The int is boxed because the argument array holds objects, while the resolved Method
     * declares a primitive int parameter through Integer.TYPE.
     */
    public Policy _get_policy(int policyType) {
        Object[] args = new Object[]{new Integer(policyType)};

        try {
            return (Policy)this.m_handler.invoke(getPolicyMethod, args, this.m_context);
        } catch (Exception e) {
            throw (RuntimeException)e;
        }
    }

    /**
     * The handler returns an Integer that is unboxed here, so a null result from the handler would
     * surface as a NullPointerException.
     */
    public int _hash(int maximum) {
        Object[] args = new Object[]{new Integer(maximum)};

        try {
            return ((Integer)this.m_handler.invoke(hashMethod, args, this.m_context)).intValue();
        } catch (Exception e) {
            throw (RuntimeException)e;
        }
    }

    /**
     * The repository id is forwarded unchanged and the handler's Boolean is unboxed into the
     * answer.
     */
    public boolean _is_a(String repositoryId) {
        Object[] args = new Object[]{repositoryId};

        try {
            return ((Boolean)this.m_handler.invoke(isAMethod, args, this.m_context)).booleanValue();
        } catch (Exception e) {
            throw (RuntimeException)e;
        }
    }

    public boolean _is_equivalent(com.dranetor.thirdparty.org.omg.CORBA.Object other) {
        Object[] args = new Object[]{other};

        try {
            return ((Boolean)this.m_handler.invoke(isEquivalentMethod, args, this.m_context)).booleanValue();
        } catch (Exception e) {
            throw (RuntimeException)e;
        }
    }

    /**
     * The handler's Boolean result is unboxed as the return value.
     */
    public boolean _non_existent() {
        try {
            return ((Boolean)this.m_handler.invoke(nonExistentMethod, null, this.m_context)).booleanValue();
        } catch (Exception e) {
            throw (RuntimeException)e;
        }
    }

    /**
     * Any value the handler returns is discarded, since release has no result.
     */
    public void _release() {
        try {
            this.m_handler.invoke(releaseMethod, null, this.m_context);
        } catch (Exception e) {
            throw (RuntimeException)e;
        }
    }

    /**
     * Forwards only the operation name and returns the Request the handler builds.
     */
    public Request _request(String operation) {
        Object[] args = new Object[]{operation};

        try {
            return (Request)this.m_handler.invoke(requestMethod, args, this.m_context);
        } catch (Exception e) {
            throw (RuntimeException)e;
        }
    }

    /**
     * The policies array and override type are passed in the order of setPolicyOverrideMethod's
     * parameter list.
     */
    public com.dranetor.thirdparty.org.omg.CORBA.Object _set_policy_override(Policy[] policies, SetOverrideType setAdd) {
        Object[] args = new Object[]{policies, setAdd};

        try {
            return (com.dranetor.thirdparty.org.omg.CORBA.Object)this.m_handler.invoke(setPolicyOverrideMethod, args, this.m_context);
        } catch (Exception e) {
            throw (RuntimeException)e;
        }
    }

    /**
     * Dispatched through the connection interface's free Method rather than a CORBA Object one,
     * which lets the handler distinguish it from _release.
     */
    public void free() {
        try {
            this.m_handler.invoke(freeMethod, null, this.m_context);
        } catch (Exception e) {
            throw (RuntimeException)e;
        }
    }

    /**
     * The three holders are placed in the argument array as the same objects the caller passed.
     * Anything the handler stores in their value fields is therefore visible to the caller after
     * the call returns.
     */
    public void post(String first, String second, byte[] data, StringHolder firstHolder, StringHolder secondHolder, SeqOctetHolder dataHolder) throws oca_abuse {
        Object[] args = new Object[]{first, second, data, firstHolder, secondHolder, dataHolder};

        try {
            this.m_handler.invoke(postMethod, args, this.m_context);
        } catch (oca_abuse abuse) {
            throw abuse;
        } catch (Exception e) {
            throw (RuntimeException)e;
        }
    }

    // Resolves the reflective methods that every call is forwarded through the proxy handler with.
    static {
        // The two _create_request overloads share a name and differ only in their parameter-type
        // arrays, six types here versus four on the next line.
        createRequestFullMethod = ProxyHelper.method(com.dranetor.thirdparty.org.omg.CORBA.Object.class, "_create_request", new Class[]{Context.class, String.class, NVList.class, NamedValue.class, ExceptionList.class, ContextList.class});
        createRequestMethod = ProxyHelper.method(com.dranetor.thirdparty.org.omg.CORBA.Object.class, "_create_request", new Class[]{Context.class, String.class, NVList.class, NamedValue.class});
        duplicateMethod = ProxyHelper.method(com.dranetor.thirdparty.org.omg.CORBA.Object.class, "_duplicate", null);
        getDomainManagersMethod = ProxyHelper.method(com.dranetor.thirdparty.org.omg.CORBA.Object.class, "_get_domain_managers", null);
        getInterfaceDefMethod = ProxyHelper.method(com.dranetor.thirdparty.org.omg.CORBA.Object.class, "_get_interface_def", null);
        // Integer.TYPE selects the primitive int parameter, which matches the interface signature
        // of _get_policy and _hash.
        getPolicyMethod = ProxyHelper.method(com.dranetor.thirdparty.org.omg.CORBA.Object.class, "_get_policy", new Class[]{Integer.TYPE});
        hashMethod = ProxyHelper.method(com.dranetor.thirdparty.org.omg.CORBA.Object.class, "_hash", new Class[]{Integer.TYPE});
        isAMethod = ProxyHelper.method(com.dranetor.thirdparty.org.omg.CORBA.Object.class, "_is_a", new Class[]{String.class});
        isEquivalentMethod = ProxyHelper.method(com.dranetor.thirdparty.org.omg.CORBA.Object.class, "_is_equivalent", new Class[]{com.dranetor.thirdparty.org.omg.CORBA.Object.class});
        nonExistentMethod = ProxyHelper.method(com.dranetor.thirdparty.org.omg.CORBA.Object.class, "_non_existent", null);
        releaseMethod = ProxyHelper.method(com.dranetor.thirdparty.org.omg.CORBA.Object.class, "_release", null);
        requestMethod = ProxyHelper.method(com.dranetor.thirdparty.org.omg.CORBA.Object.class, "_request", new Class[]{String.class});
        setPolicyOverrideMethod = ProxyHelper.method(com.dranetor.thirdparty.org.omg.CORBA.Object.class, "_set_policy_override", new Class[]{Policy[].class, SetOverrideType.class});
        // The connection operations are looked up on their own interface. Passing null as the
        // parameter types selects the no-argument free.
        freeMethod = ProxyHelper.method(BlockingDocumentConnectionOperations.class, "free", null);
        // The parameter types must list the holder classes exactly as the interface declares post,
        // or the lookup cannot find the method.
        postMethod = ProxyHelper.method(BlockingDocumentConnectionOperations.class, "post", new Class[]{String.class, String.class, byte[].class, StringHolder.class, StringHolder.class, SeqOctetHolder.class});
    }
}
