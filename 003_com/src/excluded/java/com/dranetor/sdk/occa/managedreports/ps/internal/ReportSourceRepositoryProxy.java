/*
 * Turns each call on a report-source repository object into a reflective call through an
 * IProxyHandler, so the handler decides how the work is actually done. Each public method packs
 * its parameters into an Object array, boxing primitives where needed, and passes it with a Method
 * looked up once when the class loads. It also passes the context map held by this instance. The
 * handler's result is cast back to the declared return type. The declared oca_abuse exception
 * passes through unchanged, and any other exception is rethrown as a RuntimeException. The only
 * mutable state is the context map, which setContext can replace between calls.
 */
package com.dranetor.sdk.occa.managedreports.ps.internal;

import com.dranetor.enterprise.ocaframework.IProxyHandler;
import com.dranetor.enterprise.ocaframework.ProxyHelper;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAcr.BlockingReportSourceHolder;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAcr.BlockingReportSourceRepositoryOperations;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAcr.ReportSource;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAcr.ReportSourceHolder;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAcr.ReportSourceRepository;
import com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuse;
import com.dranetor.thirdparty.org.omg.CORBA.Context;
import com.dranetor.thirdparty.org.omg.CORBA.ContextList;
import com.dranetor.thirdparty.org.omg.CORBA.DomainManager;
import com.dranetor.thirdparty.org.omg.CORBA.ExceptionList;
import com.dranetor.thirdparty.org.omg.CORBA.IntHolder;
import com.dranetor.thirdparty.org.omg.CORBA.NVList;
import com.dranetor.thirdparty.org.omg.CORBA.NamedValue;
import com.dranetor.thirdparty.org.omg.CORBA.Policy;
import com.dranetor.thirdparty.org.omg.CORBA.Request;
import com.dranetor.thirdparty.org.omg.CORBA.SetOverrideType;
import com.dranetor.thirdparty.org.omg.CORBA.portable.IDLEntity;

import java.lang.reflect.Method;
import java.util.Map;

// Forwards every call to the proxy handler, passing the reflected target method and the current context.
class ReportSourceRepositoryProxy implements BlockingReportSourceRepositoryOperations, ReportSourceRepository, IDLEntity
{
    /**
     * Returns the same map object that is passed as the third argument to every handler call.
     */
    public Map getContext()
    {
        return context;
    }

    /**
     * The new map is stored as given and used by every call made after this one; earlier calls
     * keep whatever map they already passed.
     */
    public void setContext(Map ctx)
    {
        context = ctx;
    }

    /**
     * Both the handler and the context are stored without checks, so a null handler only fails on
     * the first forwarded call.
     */
    ReportSourceRepositoryProxy(IProxyHandler proxy, Map ctx)
    {
        proxyHandler = proxy;
        context = ctx;
    }

    /**
     * Falls back to IProxyHandler.NO_CONTEXT, so handler calls never receive a context map from
     * this constructor's own choice of null.
     */
    ReportSourceRepositoryProxy(IProxyHandler proxy)
    {
        proxyHandler = proxy;
        context = IProxyHandler.NO_CONTEXT;
    }

    /**
     * The six arguments are placed in the same order as the parameter types of
     * createRequestWithLists, which is how the handler can match them to the reflected signature.
     */
    public Request _create_request(Context ctx, String operation, NVList arg_list, NamedValue result, ExceptionList exceptions, ContextList contexts)
    {
        Object _arguments[] = new Object[6];
        _arguments[0] = ctx;
        _arguments[1] = operation;
        _arguments[2] = arg_list;
        _arguments[3] = result;
        _arguments[4] = exceptions;
        _arguments[5] = contexts;
        try
        {
            // This overload must use createRequestWithLists rather than createRequestMethod, since
            // the two Method objects differ only in parameter count (six versus four).
            return (Request) proxyHandler.invoke(createRequestWithLists, _arguments, context);
        }
        catch(Exception e)
        {
            // The interface method declares no checked exception, so whatever the handler throws
            // is passed on as an unchecked exception through this cast.
            throw (RuntimeException)e;
        }
    }

    public Request _create_request(Context ctx, String operation, NVList arg_list, NamedValue result)
    {
        Object _arguments[] = new Object[4];
        _arguments[0] = ctx;
        _arguments[1] = operation;
        _arguments[2] = arg_list;
        _arguments[3] = result;
        try
        {
            // The four-argument overload resolves to the shorter _create_request signature looked
            // up in createRequestMethod.
            return (Request) proxyHandler.invoke(createRequestMethod, _arguments, context);
        }
        catch(Exception e)
        {
            throw (RuntimeException)e;
        }
    }

    public com.dranetor.thirdparty.org.omg.CORBA.Object _duplicate()
    {
        try
        {
            // Methods without parameters pass null instead of an empty array as the argument list.
            return (com.dranetor.thirdparty.org.omg.CORBA.Object) proxyHandler.invoke(duplicateMethod, null, context);
        }
        catch(Exception e)
        {
            throw (RuntimeException)e;
        }
    }

    public DomainManager[] _get_domain_managers()
    {
        try
        {
            return (DomainManager[]) proxyHandler.invoke(getDomainManagersMethod, null, context);
        }
        catch(Exception e)
        {
            throw (RuntimeException)e;
        }
    }

    public com.dranetor.thirdparty.org.omg.CORBA.Object _get_interface_def()
    {
        try
        {
            return (com.dranetor.thirdparty.org.omg.CORBA.Object) proxyHandler.invoke(getInterfaceDefMethod, null, context);
        }
        catch(Exception e)
        {
            throw (RuntimeException)e;
        }
    }

    public Policy _get_policy(int a_PolicyType)
    {
        Object _arguments[] = new Object[1];
        // The int is boxed because the handler takes an Object array; getPolicyMethod is looked up
        // with Integer.TYPE, so the handler sees the primitive signature.
        _arguments[0] = new Integer(a_PolicyType);
        try
        {
            return (Policy) proxyHandler.invoke(getPolicyMethod, _arguments, context);
        }
        catch(Exception e)
        {
            throw (RuntimeException)e;
        }
    }

    public int _hash(int a_maximum)
    {
        Object _arguments[] = new Object[1];
        _arguments[0] = new Integer(a_maximum);
        try
        {
            // The handler is expected to return a boxed Integer. For example, _hash(100) sends new
            // Integer(100) and unwraps the returned Integer with intValue().
            return ((Integer) proxyHandler.invoke(hashMethod, _arguments, context)).intValue();
        }
        catch(Exception e)
        {
            throw (RuntimeException)e;
        }
    }

    public boolean _is_a(String logical_type_id)
    {
        Object _arguments[] = new Object[1];
        _arguments[0] = logical_type_id;
        try
        {
            // The result must be a Boolean object, which is unwrapped to the primitive boolean the
            // interface requires.
            return ((Boolean) proxyHandler.invoke(isAMethod, _arguments, context)).booleanValue();
        }
        catch(Exception e)
        {
            throw (RuntimeException)e;
        }
    }

    public boolean _is_equivalent(com.dranetor.thirdparty.org.omg.CORBA.Object that)
    {
        Object _arguments[] = new Object[1];
        _arguments[0] = that;
        try
        {
            return ((Boolean) proxyHandler.invoke(isEquivalentMethod, _arguments, context)).booleanValue();
        }
        catch(Exception e)
        {
            throw (RuntimeException)e;
        }
    }

    public boolean _non_existent()
    {
        try
        {
            return ((Boolean) proxyHandler.invoke(nonExistentMethod, null, context)).booleanValue();
        }
        catch(Exception e)
        {
            throw (RuntimeException)e;
        }
    }

    public void _release()
    {
        try
        {
            // Any value the handler returns is ignored, because _release is void.
            proxyHandler.invoke(releaseMethod, null, context);
        }
        catch(Exception e)
        {
            throw (RuntimeException)e;
        }
    }

    public Request _request(String operation)
    {
        Object _arguments[] = new Object[1];
        _arguments[0] = operation;
        try
        {
            return (Request) proxyHandler.invoke(requestMethod, _arguments, context);
        }
        catch(Exception e)
        {
            throw (RuntimeException)e;
        }
    }

    public com.dranetor.thirdparty.org.omg.CORBA.Object _set_policy_override(Policy policies[], SetOverrideType set_add)
    {
        Object _arguments[] = new Object[2];
        // The Policy array travels as a single element of the argument array rather than being
        // spread out, matching the Policy[] parameter type in setPolicyOverrideMethod.
        _arguments[0] = policies;
        _arguments[1] = set_add;
        try
        {
            return (com.dranetor.thirdparty.org.omg.CORBA.Object) proxyHandler.invoke(setPolicyOverrideMethod, _arguments, context);
        }
        catch(Exception e)
        {
            throw (RuntimeException)e;
        }
    }

    public void free()
    {
        try
        {
            // Forwarded to the free method declared on ReportSourceRepositoryOperations, which is
            // how freeMethod was looked up.
            proxyHandler.invoke(freeMethod, null, context);
        }
        catch(Exception e)
        {
            throw (RuntimeException)e;
        }
    }

    public void getBlockingReportSource(String rptname, BlockingReportSourceHolder report_source)
        throws oca_abuse
    {
        Object _arguments[] = new Object[2];
        _arguments[0] = rptname;
        _arguments[1] = report_source;
        try
        {
            // The handler's return value is discarded, so the report source can reach the caller
            // only through the holder object passed in as an argument.
            proxyHandler.invoke(getBlockingReportSourceMethod, _arguments, context);
        }
        catch(oca_abuse _ex)
        {
            // oca_abuse is caught before the general Exception handler so that the declared
            // checked exception is rethrown as itself and never goes through the RuntimeException
            // cast.
            throw _ex;
        }
        catch(Exception e)
        {
            throw (RuntimeException)e;
        }
    }

    public ReportSource getOpenReportSource(int rptid)
        throws oca_abuse
    {
        Object _arguments[] = new Object[1];
        // The report id is boxed to match the Integer.TYPE parameter recorded in
        // getOpenReportSourceMethod.
        _arguments[0] = new Integer(rptid);
        try
        {
            // A returned value that is not a ReportSource would raise ClassCastException here; a
            // null return passes through as null.
            return (ReportSource) proxyHandler.invoke(getOpenReportSourceMethod, _arguments, context);
        }
        catch(oca_abuse _ex)
        {
            throw _ex;
        }
        catch(Exception e)
        {
            throw (RuntimeException)e;
        }
    }

    public void getReportSource(String rptname, IntHolder rptid, ReportSourceHolder report_source)
        throws oca_abuse
    {
        Object _arguments[] = new Object[3];
        _arguments[0] = rptname;
        // The IntHolder and ReportSourceHolder are passed as they are, so any values set on them
        // during the call are visible to the caller afterwards.
        _arguments[1] = rptid;
        _arguments[2] = report_source;
        try
        {
            proxyHandler.invoke(getReportSourceMethod, _arguments, context);
        }
        catch(oca_abuse _ex)
        {
            throw _ex;
        }
        catch(Exception e)
        {
            throw (RuntimeException)e;
        }
    }

    /**
     * Receives every forwarded call; set only by the constructors.
     */
    private IProxyHandler proxyHandler;
    /**
     * Context map passed with every call; replaceable through setContext.
     */
    private Map context;
    /**
     * All Method fields are resolved once during static initialization; if any named class cannot
     * be loaded, class$ throws and the whole class fails to initialize.
     */
    private static final Method createRequestWithLists = ProxyHelper.method(class$("com.dranetor.thirdparty.org.omg.CORBA.Object"), "_create_request", new Class[] {
        class$("com.dranetor.thirdparty.org.omg.CORBA.Context"), class$("java.lang.String"), class$("com.dranetor.thirdparty.org.omg.CORBA.NVList"), class$("com.dranetor.thirdparty.org.omg.CORBA.NamedValue"), class$("com.dranetor.thirdparty.org.omg.CORBA.ExceptionList"), class$("com.dranetor.thirdparty.org.omg.CORBA.ContextList")
    });
    /**
     * Has the same name as createRequestWithLists and is distinguished only by its shorter
     * parameter list.
     */
    private static final Method createRequestMethod = ProxyHelper.method(class$("com.dranetor.thirdparty.org.omg.CORBA.Object"), "_create_request", new Class[] {
        class$("com.dranetor.thirdparty.org.omg.CORBA.Context"), class$("java.lang.String"), class$("com.dranetor.thirdparty.org.omg.CORBA.NVList"), class$("com.dranetor.thirdparty.org.omg.CORBA.NamedValue")
    });
    /**
     * A null parameter-type array is used for lookups of methods that take no arguments.
     */
    private static final Method duplicateMethod = ProxyHelper.method(class$("com.dranetor.thirdparty.org.omg.CORBA.Object"), "_duplicate", null);
    private static final Method getDomainManagersMethod = ProxyHelper.method(class$("com.dranetor.thirdparty.org.omg.CORBA.Object"), "_get_domain_managers", null);
    private static final Method getInterfaceDefMethod = ProxyHelper.method(class$("com.dranetor.thirdparty.org.omg.CORBA.Object"), "_get_interface_def", null);
    /**
     * Integer.TYPE is the primitive int class, so the lookup matches _get_policy(int) rather than
     * a method taking Integer.
     */
    private static final Method getPolicyMethod = ProxyHelper.method(class$("com.dranetor.thirdparty.org.omg.CORBA.Object"), "_get_policy", new Class[] {
        Integer.TYPE
    });
    private static final Method hashMethod = ProxyHelper.method(class$("com.dranetor.thirdparty.org.omg.CORBA.Object"), "_hash", new Class[] {
        Integer.TYPE
    });
    private static final Method isAMethod = ProxyHelper.method(class$("com.dranetor.thirdparty.org.omg.CORBA.Object"), "_is_a", new Class[] {
        class$("java.lang.String")
    });
    private static final Method isEquivalentMethod = ProxyHelper.method(class$("com.dranetor.thirdparty.org.omg.CORBA.Object"), "_is_equivalent", new Class[] {
        class$("com.dranetor.thirdparty.org.omg.CORBA.Object")
    });
    private static final Method nonExistentMethod = ProxyHelper.method(class$("com.dranetor.thirdparty.org.omg.CORBA.Object"), "_non_existent", null);
    private static final Method releaseMethod = ProxyHelper.method(class$("com.dranetor.thirdparty.org.omg.CORBA.Object"), "_release", null);
    private static final Method requestMethod = ProxyHelper.method(class$("com.dranetor.thirdparty.org.omg.CORBA.Object"), "_request", new Class[] {
        class$("java.lang.String")
    });
    /**
     * The name in bracket-L form is how Class.forName resolves an array type, here Policy[].
     */
    private static final Method setPolicyOverrideMethod = ProxyHelper.method(class$("com.dranetor.thirdparty.org.omg.CORBA.Object"), "_set_policy_override", new Class[] {
        class$("[Lcom.dranetor.thirdparty.org.omg.CORBA.Policy;"), class$("com.dranetor.thirdparty.org.omg.CORBA.SetOverrideType")
    });
    /**
     * Looked up on ReportSourceRepositoryOperations, while getBlockingReportSourceMethod below is
     * looked up on the blocking operations interface.
     */
    private static final Method freeMethod = ProxyHelper.method(class$("com.dranetor.enterprise.ocaframework.idl.OCA.OCAcr.ReportSourceRepositoryOperations"), "free", null);
    private static final Method getBlockingReportSourceMethod = ProxyHelper.method(class$("com.dranetor.enterprise.ocaframework.idl.OCA.OCAcr.BlockingReportSourceRepositoryOperations"), "getBlockingReportSource", new Class[] {
        class$("java.lang.String"), class$("com.dranetor.enterprise.ocaframework.idl.OCA.OCAcr.BlockingReportSourceHolder")
    });
    private static final Method getOpenReportSourceMethod = ProxyHelper.method(class$("com.dranetor.enterprise.ocaframework.idl.OCA.OCAcr.ReportSourceRepositoryOperations"), "getOpenReportSource", new Class[] {
        Integer.TYPE
    });
    private static final Method getReportSourceMethod = ProxyHelper.method(class$("com.dranetor.enterprise.ocaframework.idl.OCA.OCAcr.ReportSourceRepositoryOperations"), "getReportSource", new Class[] {
        class$("java.lang.String"), class$("com.dranetor.thirdparty.org.omg.CORBA.IntHolder"), class$("com.dranetor.enterprise.ocaframework.idl.OCA.OCAcr.ReportSourceHolder")
    });

    /**
     * Loads a class by its fully qualified name, using Class.forName with the caller's class
     * loader.
     */
    static Class class$(String s)
    {
        try
        {
            return Class.forName(s);
        }
        catch(ClassNotFoundException classnotfoundexception)
        {
            // The checked ClassNotFoundException is turned into a NoClassDefFoundError that keeps
            // the original as its cause, so it can be thrown from static field initializers.
            throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(classnotfoundexception);
        }
    }

}
