/*
 * Presents a remote report source repository and its CORBA object operations as a local object
 * whose calls all go through one IProxyHandler. At class load, each target operation is resolved
 * once into a reflective Method, using Class objects looked up by name and cached in static
 * fields. At call time each method packs its arguments into an Object array, passes the Method,
 * the array and the current request context map to handler.invoke, then casts or unboxes the
 * returned value. The context map is set by a constructor and can be replaced later through
 * setRequestContext, so it applies to every call made after the change.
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

// Forwards every repository and CORBA object call to the proxy handler with the current request context.
class ReportSourceRepositoryProxy
    implements BlockingReportSourceRepositoryOperations, ReportSourceRepository, IDLEntity
{

    /**
     * Receives every forwarded call; the proxy itself keeps no repository state beyond this
     * handler and the context map.
     */
    private IProxyHandler handler;
    /**
     * Passed unchanged as the third argument of every handler.invoke call; the one-argument
     * constructor starts it as IProxyHandler.NO_CONTEXT rather than null.
     */
    private Map requestContext;
    /**
     * Lazily filled Class caches shared by the Method initializers below; each initializer reads a
     * field and, if it is still null, loads the class by name and stores it, so a class such as
     * the CORBA Object type is looked up only once even though many initializers name it.
     */
    static Class cachedObjectClass;
    static Class cachedContextClass;
    static Class cachedStringClass;
    static Class cachedNVListClass;
    static Class cachedNamedValueClass;
    static Class cachedExceptionListClass;
    static Class cachedContextListClass;
    static Class cachedPolicyArrayClass;
    static Class cachedSetOverrideTypeClass;
    static Class cachedReportSourceRepositoryOperationsClass;
    static Class cachedBlockingReportSourceRepositoryOperationsClass;
    static Class cachedBlockingReportSourceHolderClass;
    static Class cachedIntHolderClass;
    static Class cachedReportSourceHolderClass;
    /**
     * The six-parameter _create_request overload; its parameter list must match the overload below
     * exactly, because ProxyHelper.method is given the declaring class, the name and the parameter
     * types, and these two entries share a name.
     */
    private static final Method createRequestFullMethod = ProxyHelper.method(cachedObjectClass != null ? cachedObjectClass : (cachedObjectClass = classForName("com.dranetor.thirdparty.org.omg.CORBA.Object")), "_create_request", new Class[] {
        cachedContextClass != null ? cachedContextClass : (cachedContextClass = classForName("com.dranetor.thirdparty.org.omg.CORBA.Context")), cachedStringClass != null ? cachedStringClass : (cachedStringClass = classForName("java.lang.String")), cachedNVListClass != null ? cachedNVListClass : (cachedNVListClass = classForName("com.dranetor.thirdparty.org.omg.CORBA.NVList")), cachedNamedValueClass != null ? cachedNamedValueClass : (cachedNamedValueClass = classForName("com.dranetor.thirdparty.org.omg.CORBA.NamedValue")), cachedExceptionListClass != null ? cachedExceptionListClass : (cachedExceptionListClass = classForName("com.dranetor.thirdparty.org.omg.CORBA.ExceptionList")), cachedContextListClass != null ? cachedContextListClass : (cachedContextListClass = classForName("com.dranetor.thirdparty.org.omg.CORBA.ContextList"))
    });
    /**
     * Four-parameter _create_request overload, told apart from the entry above only by its shorter
     * parameter type array.
     */
    private static final Method createRequestSimpleMethod = ProxyHelper.method(cachedObjectClass != null ? cachedObjectClass : (cachedObjectClass = classForName("com.dranetor.thirdparty.org.omg.CORBA.Object")), "_create_request", new Class[] {
        cachedContextClass != null ? cachedContextClass : (cachedContextClass = classForName("com.dranetor.thirdparty.org.omg.CORBA.Context")), cachedStringClass != null ? cachedStringClass : (cachedStringClass = classForName("java.lang.String")), cachedNVListClass != null ? cachedNVListClass : (cachedNVListClass = classForName("com.dranetor.thirdparty.org.omg.CORBA.NVList")), cachedNamedValueClass != null ? cachedNamedValueClass : (cachedNamedValueClass = classForName("com.dranetor.thirdparty.org.omg.CORBA.NamedValue"))
    });
    /**
     * A null parameter array is used for operations that take no arguments; the matching proxy
     * methods also pass null rather than an empty array to handler.invoke.
     */
    private static final Method duplicateMethod = ProxyHelper.method(cachedObjectClass != null ? cachedObjectClass : (cachedObjectClass = classForName("com.dranetor.thirdparty.org.omg.CORBA.Object")), "_duplicate", null);
    private static final Method getDomainManagersMethod = ProxyHelper.method(cachedObjectClass != null ? cachedObjectClass : (cachedObjectClass = classForName("com.dranetor.thirdparty.org.omg.CORBA.Object")), "_get_domain_managers", null);
    private static final Method getInterfaceDefMethod = ProxyHelper.method(cachedObjectClass != null ? cachedObjectClass : (cachedObjectClass = classForName("com.dranetor.thirdparty.org.omg.CORBA.Object")), "_get_interface_def", null);
    /**
     * The int parameter is described with Integer.TYPE, the primitive int class, so the proxy
     * method must box its int into an Integer before calling the handler.
     */
    private static final Method getPolicyMethod = ProxyHelper.method(cachedObjectClass != null ? cachedObjectClass : (cachedObjectClass = classForName("com.dranetor.thirdparty.org.omg.CORBA.Object")), "_get_policy", new Class[] {
        Integer.TYPE
    });
    private static final Method hashMethod = ProxyHelper.method(cachedObjectClass != null ? cachedObjectClass : (cachedObjectClass = classForName("com.dranetor.thirdparty.org.omg.CORBA.Object")), "_hash", new Class[] {
        Integer.TYPE
    });
    private static final Method isAMethod = ProxyHelper.method(cachedObjectClass != null ? cachedObjectClass : (cachedObjectClass = classForName("com.dranetor.thirdparty.org.omg.CORBA.Object")), "_is_a", new Class[] {
        cachedStringClass != null ? cachedStringClass : (cachedStringClass = classForName("java.lang.String"))
    });
    /**
     * The parameter type is the CORBA Object class itself, which the cache has already filled by
     * the time this expression runs, so the second lookup is a plain field read.
     */
    private static final Method isEquivalentMethod = ProxyHelper.method(cachedObjectClass != null ? cachedObjectClass : (cachedObjectClass = classForName("com.dranetor.thirdparty.org.omg.CORBA.Object")), "_is_equivalent", new Class[] {
        cachedObjectClass != null ? cachedObjectClass : (cachedObjectClass = classForName("com.dranetor.thirdparty.org.omg.CORBA.Object"))
    });
    private static final Method nonExistentMethod = ProxyHelper.method(cachedObjectClass != null ? cachedObjectClass : (cachedObjectClass = classForName("com.dranetor.thirdparty.org.omg.CORBA.Object")), "_non_existent", null);
    private static final Method releaseMethod = ProxyHelper.method(cachedObjectClass != null ? cachedObjectClass : (cachedObjectClass = classForName("com.dranetor.thirdparty.org.omg.CORBA.Object")), "_release", null);
    private static final Method requestMethod = ProxyHelper.method(cachedObjectClass != null ? cachedObjectClass : (cachedObjectClass = classForName("com.dranetor.thirdparty.org.omg.CORBA.Object")), "_request", new Class[] {
        cachedStringClass != null ? cachedStringClass : (cachedStringClass = classForName("java.lang.String"))
    });
    /**
     * The name in brackets is the JVM binary name of a Policy array, which Class.forName accepts,
     * giving the Policy[] parameter type of _set_policy_override.
     */
    private static final Method setPolicyOverrideMethod = ProxyHelper.method(cachedObjectClass != null ? cachedObjectClass : (cachedObjectClass = classForName("com.dranetor.thirdparty.org.omg.CORBA.Object")), "_set_policy_override", new Class[] {
        cachedPolicyArrayClass != null ? cachedPolicyArrayClass : (cachedPolicyArrayClass = classForName("[Lcom.dranetor.thirdparty.org.omg.CORBA.Policy;")), cachedSetOverrideTypeClass != null ? cachedSetOverrideTypeClass : (cachedSetOverrideTypeClass = classForName("com.dranetor.thirdparty.org.omg.CORBA.SetOverrideType"))
    });
    /**
     * free, getOpenReportSource and getReportSource are looked up on
     * ReportSourceRepositoryOperations, while getBlockingReportSource below is looked up on the
     * blocking interface, so each Method carries the interface that declares it.
     */
    private static final Method freeMethod = ProxyHelper.method(cachedReportSourceRepositoryOperationsClass != null ? cachedReportSourceRepositoryOperationsClass : (cachedReportSourceRepositoryOperationsClass = classForName("com.dranetor.enterprise.ocaframework.idl.OCA.OCAcr.ReportSourceRepositoryOperations")), "free", null);
    /**
     * Declared with a String and a BlockingReportSourceHolder; the holder is how the result
     * reaches the caller, since the proxy method returns void.
     */
    private static final Method getBlockingReportSourceMethod = ProxyHelper.method(cachedBlockingReportSourceRepositoryOperationsClass != null ? cachedBlockingReportSourceRepositoryOperationsClass : (cachedBlockingReportSourceRepositoryOperationsClass = classForName("com.dranetor.enterprise.ocaframework.idl.OCA.OCAcr.BlockingReportSourceRepositoryOperations")), "getBlockingReportSource", new Class[] {
        cachedStringClass != null ? cachedStringClass : (cachedStringClass = classForName("java.lang.String")), cachedBlockingReportSourceHolderClass != null ? cachedBlockingReportSourceHolderClass : (cachedBlockingReportSourceHolderClass = classForName("com.dranetor.enterprise.ocaframework.idl.OCA.OCAcr.BlockingReportSourceHolder"))
    });
    private static final Method getOpenReportSourceMethod = ProxyHelper.method(cachedReportSourceRepositoryOperationsClass != null ? cachedReportSourceRepositoryOperationsClass : (cachedReportSourceRepositoryOperationsClass = classForName("com.dranetor.enterprise.ocaframework.idl.OCA.OCAcr.ReportSourceRepositoryOperations")), "getOpenReportSource", new Class[] {
        Integer.TYPE
    });
    /**
     * Takes a String and two holders, IntHolder and ReportSourceHolder, so this operation has two
     * out values and no return value.
     */
    private static final Method getReportSourceMethod = ProxyHelper.method(cachedReportSourceRepositoryOperationsClass != null ? cachedReportSourceRepositoryOperationsClass : (cachedReportSourceRepositoryOperationsClass = classForName("com.dranetor.enterprise.ocaframework.idl.OCA.OCAcr.ReportSourceRepositoryOperations")), "getReportSource", new Class[] {
        cachedStringClass != null ? cachedStringClass : (cachedStringClass = classForName("java.lang.String")), cachedIntHolderClass != null ? cachedIntHolderClass : (cachedIntHolderClass = classForName("com.dranetor.thirdparty.org.omg.CORBA.IntHolder")), cachedReportSourceHolderClass != null ? cachedReportSourceHolderClass : (cachedReportSourceHolderClass = classForName("com.dranetor.enterprise.ocaframework.idl.OCA.OCAcr.ReportSourceHolder"))
    });

    /**
     * Creates a proxy whose calls carry the handler's NO_CONTEXT marker until setRequestContext
     * supplies a map.
     */
    ReportSourceRepositoryProxy(IProxyHandler ihandler)
    {
        handler = ihandler;
        requestContext = IProxyHandler.NO_CONTEXT;
    }

    /**
     * Uses the given map as the context for every call from the start; the map is stored as given
     * and is not copied.
     */
    ReportSourceRepositoryProxy(IProxyHandler ihandler, Map map)
    {
        handler = ihandler;
        requestContext = map;
    }

    public Map getRequestContext()
    {
        return requestContext;
    }

    /**
     * Replaces the context for later calls only; a call already inside handler.invoke keeps the
     * map it was given.
     */
    public void setRequestContext(Map map)
    {
        requestContext = map;
    }

    public Request _create_request(Context context, String s, NVList nvlist, NamedValue namedvalue, ExceptionList exceptionlist, ContextList contextlist)
    {
        // The array order must match the parameter types given to createRequestFullMethod, since
        // the handler gets the arguments only by position.
        Object aobj[] = {
            context, s, nvlist, namedvalue, exceptionlist, contextlist
        };
        try
        {
            // The handler's Object result is cast to Request; a value of any other type would fail
            // here with a ClassCastException.
            return (Request)handler.invoke(createRequestFullMethod, aobj, requestContext);
        }
        catch(Exception exception)
        {
            // The handler's invoke may throw Exception, but this operation declares no checked
            // exceptions, so the caught exception is cast to RuntimeException and rethrown as the
            // same object.
            throw (RuntimeException)exception;
        }
    }

    public Request _create_request(Context context, String s, NVList nvlist, NamedValue namedvalue)
    {
        Object aobj[] = {
            context, s, nvlist, namedvalue
        };
        try
        {
            return (Request)handler.invoke(createRequestSimpleMethod, aobj, requestContext);
        }
        catch(Exception exception)
        {
            throw (RuntimeException)exception;
        }
    }

    public com.dranetor.thirdparty.org.omg.CORBA.Object _duplicate()
    {
        try
        {
            // No arguments, so null is passed as the argument array.
            return (com.dranetor.thirdparty.org.omg.CORBA.Object)handler.invoke(duplicateMethod, null, requestContext);
        }
        catch(Exception exception)
        {
            throw (RuntimeException)exception;
        }
    }

    public DomainManager[] _get_domain_managers()
    {
        try
        {
            return (DomainManager[])handler.invoke(getDomainManagersMethod, null, requestContext);
        }
        catch(Exception exception)
        {
            throw (RuntimeException)exception;
        }
    }

    public com.dranetor.thirdparty.org.omg.CORBA.Object _get_interface_def()
    {
        try
        {
            return (com.dranetor.thirdparty.org.omg.CORBA.Object)handler.invoke(getInterfaceDefMethod, null, requestContext);
        }
        catch(Exception exception)
        {
            throw (RuntimeException)exception;
        }
    }

    public Policy _get_policy(int i)
    {
        // Boxes the policy type into an Integer to match the Integer.TYPE parameter of
        // getPolicyMethod.
        Object aobj[] = {
            new Integer(i)
        };
        try
        {
            return (Policy)handler.invoke(getPolicyMethod, aobj, requestContext);
        }
        catch(Exception exception)
        {
            throw (RuntimeException)exception;
        }
    }

    public int _hash(int i)
    {
        Object aobj[] = {
            new Integer(i)
        };
        try
        {
            // The handler returns a boxed Integer, which is unboxed here; a null result would
            // throw NullPointerException at intValue.
            return ((Integer)handler.invoke(hashMethod, aobj, requestContext)).intValue();
        }
        catch(Exception exception)
        {
            throw (RuntimeException)exception;
        }
    }

    public boolean _is_a(String s)
    {
        Object aobj[] = {
            s
        };
        try
        {
            // The handler returns a Boolean, unboxed into the primitive result; for example, a
            // Boolean.TRUE from the handler becomes true here.
            return ((Boolean)handler.invoke(isAMethod, aobj, requestContext)).booleanValue();
        }
        catch(Exception exception)
        {
            throw (RuntimeException)exception;
        }
    }

    public boolean _is_equivalent(com.dranetor.thirdparty.org.omg.CORBA.Object obj)
    {
        Object aobj[] = {
            obj
        };
        try
        {
            return ((Boolean)handler.invoke(isEquivalentMethod, aobj, requestContext)).booleanValue();
        }
        catch(Exception exception)
        {
            throw (RuntimeException)exception;
        }
    }

    public boolean _non_existent()
    {
        try
        {
            return ((Boolean)handler.invoke(nonExistentMethod, null, requestContext)).booleanValue();
        }
        catch(Exception exception)
        {
            throw (RuntimeException)exception;
        }
    }

    public void _release()
    {
        try
        {
            // The return value of invoke is ignored because _release is void; only an exception
            // from the handler is passed on.
            handler.invoke(releaseMethod, null, requestContext);
        }
        catch(Exception exception)
        {
            throw (RuntimeException)exception;
        }
    }

    public Request _request(String s)
    {
        Object aobj[] = {
            s
        };
        try
        {
            return (Request)handler.invoke(requestMethod, aobj, requestContext);
        }
        catch(Exception exception)
        {
            throw (RuntimeException)exception;
        }
    }

    public com.dranetor.thirdparty.org.omg.CORBA.Object _set_policy_override(Policy apolicy[], SetOverrideType setoverridetype)
    {
        Object aobj[] = {
            apolicy, setoverridetype
        };
        try
        {
            return (com.dranetor.thirdparty.org.omg.CORBA.Object)handler.invoke(setPolicyOverrideMethod, aobj, requestContext);
        }
        catch(Exception exception)
        {
            throw (RuntimeException)exception;
        }
    }

    public void free()
    {
        try
        {
            // Like _release, free returns nothing, so only the handler's failure, rethrown below,
            // shows that the call went wrong.
            handler.invoke(freeMethod, null, requestContext);
        }
        catch(Exception exception)
        {
            throw (RuntimeException)exception;
        }
    }

    public void getBlockingReportSource(String s, BlockingReportSourceHolder blockingreportsourceholder)
        throws oca_abuse
    {
        // The holder is placed in the array by reference, so any value the handler stores in it is
        // what the caller reads after this method returns.
        Object aobj[] = {
            s, blockingreportsourceholder
        };
        try
        {
            // Nothing is returned; output reaches the caller only through the holder passed in.
            handler.invoke(getBlockingReportSourceMethod, aobj, requestContext);
        }
        catch(oca_abuse oca_abuse)
        {
            // oca_abuse is the one checked exception this operation declares, so it is caught
            // first and rethrown unchanged; the catch of Exception below handles only the rest.
            throw oca_abuse;
        }
        catch(Exception exception)
        {
            throw (RuntimeException)exception;
        }
    }

    public ReportSource getOpenReportSource(int i)
        throws oca_abuse
    {
        // The int index is boxed to match the Integer.TYPE parameter of getOpenReportSourceMethod.
        Object aobj[] = {
            new Integer(i)
        };
        try
        {
            // The result comes back as an Object and is cast to ReportSource; oca_abuse from the
            // handler is passed on by the catch below.
            return (ReportSource)handler.invoke(getOpenReportSourceMethod, aobj, requestContext);
        }
        catch(oca_abuse oca_abuse)
        {
            throw oca_abuse;
        }
        catch(Exception exception)
        {
            throw (RuntimeException)exception;
        }
    }

    public void getReportSource(String s, IntHolder intholder, ReportSourceHolder reportsourceholder)
        throws oca_abuse
    {
        // Both holders go in the array by reference, in the order String, IntHolder,
        // ReportSourceHolder that getReportSourceMethod was declared with, so the handler can set
        // the int and the report source for the caller.
        Object aobj[] = {
            s, intholder, reportsourceholder
        };
        try
        {
            // The result of invoke is unused; the caller reads the int and the report source from
            // the two holders after the call.
            handler.invoke(getReportSourceMethod, aobj, requestContext);
        }
        catch(oca_abuse oca_abuse)
        {
            throw oca_abuse;
        }
        catch(Exception exception)
        {
            throw (RuntimeException)exception;
        }
    }

    /**
     * Used only by the static initializers to resolve class names; it runs during class
     * initialization, so any failure here stops the class from loading.
     */
    static Class classForName(String s)
    {
        try
        {
            return Class.forName(s);
        }
        catch(ClassNotFoundException classnotfoundexception)
        {
            // Converts the checked ClassNotFoundException into an Error, which a static
            // initializer may throw; only the message is kept, and the original exception is not
            // attached as a cause.
            throw new NoClassDefFoundError(classnotfoundexception.getMessage());
        }
    }
}
