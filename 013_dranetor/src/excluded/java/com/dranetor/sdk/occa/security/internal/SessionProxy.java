/*
 * Implements the session, extended-session and batch operations, along with the CORBA object
 * operations, by forwarding each call to an IProxyHandler instead of doing the work itself. Each
 * operation method packs its arguments into an Object array, or passes null when it takes none,
 * and hands that array to handler.invoke together with a Method descriptor and the instance's
 * context map. It then casts the returned Object back to the declared return type. The Method
 * descriptors are static finals resolved once in the static initializer against the interface that
 * declares each operation, so all instances share them. The context map is per-instance state,
 * fixed by a constructor or replaced through setContext, and it travels with every forwarded call.
 */
package com.dranetor.sdk.occa.security.internal;

import com.dranetor.enterprise.ocaframework.IProxyHandler;
import com.dranetor.enterprise.ocaframework.ProxyHelper;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.BatchPackage.BatchInChunk;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.BatchPackage.BatchOutStreamHolder;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.SessionBatchOperations;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.SessionEx;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.SessionExOperations;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.SessionOperations;
import com.dranetor.enterprise.ocaframework.idl.OCA.SeqOctetHolder;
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
import com.dranetor.thirdparty.org.omg.CORBA.StringHolder;
import com.dranetor.thirdparty.org.omg.CORBA.portable.IDLEntity;

import java.lang.reflect.Method;
import java.util.Map;

/**
 * Package-private, so code outside this package cannot name the class or call its two constructors
 * directly. Every interface method it implements reduces to the same pattern: build the arguments,
 * invoke through the handler, then cast or unbox the result.
 */
class SessionProxy
    implements SessionBatchOperations, SessionEx, IDLEntity
{

    /**
     * Starts the proxy with IProxyHandler.NO_CONTEXT, so calls made before any setContext still
     * pass a context value to the handler.
     */
    SessionProxy(IProxyHandler imodifier)
    {
        handler = imodifier;
        context = IProxyHandler.NO_CONTEXT;
    }

    /**
     * The map reference is stored as given, not copied, so later changes the caller makes to that
     * map are seen by every subsequent forwarded call.
     */
    SessionProxy(IProxyHandler imodifier, Map map)
    {
        handler = imodifier;
        context = map;
    }

    /**
     * Returns the same map instance that is passed to the handler, not a snapshot of it.
     */
    public Map getContext()
    {
        return context;
    }

    /**
     * Replaces the context for all later calls on this proxy; calls already in progress keep the
     * map they read.
     */
    public void setContext(Map map)
    {
        context = map;
    }

    public int AdmGetUserId(String s, String s1, StringHolder stringholder, StringHolder stringholder1)
        throws oca_abuse
    {
        // Argument order and count must match the parameter classes given for admGetUserIdMethod
        // in the static initializer. The two holders go in as-is, so any value the handler stores
        // in them is seen by the caller.
        Object args[] = {
            s, s1, stringholder, stringholder1
        };
        try
        {
            // The handler's result must be an Integer: a null result fails on intValue with a
            // NullPointerException, and any other type fails the cast.
            return ((Integer)handler.invoke(admGetUserIdMethod, args, context)).intValue();
        }
        catch(oca_abuse oca_abuse)
        {
            throw oca_abuse;
        }
        catch(Exception exception)
        {
            // Any other exception is rethrown by casting it to RuntimeException, so the handler
            // may throw only oca_abuse or unchecked exceptions here. A checked exception of
            // another type would surface as a ClassCastException instead.
            throw (RuntimeException)exception;
        }
    }

    public int AdmGetUserName(String s, String s1, StringHolder stringholder, StringHolder stringholder1)
        throws oca_abuse
    {
        Object args[] = {
            s, s1, stringholder, stringholder1
        };
        try
        {
            return ((Integer)handler.invoke(admGetUserNameMethod, args, context)).intValue();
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
     * Same forwarding pattern as the two user-lookup methods, but with a single holder, matching
     * the three-class signature of admValidateGroupMethod.
     */
    public int AdmValidateGroup(String s, String s1, StringHolder stringholder)
        throws oca_abuse
    {
        Object args[] = {
            s, s1, stringholder
        };
        try
        {
            return ((Integer)handler.invoke(admValidateGroupMethod, args, context)).intValue();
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

    public int AdmValidateUser(String s, String s1, StringHolder stringholder)
        throws oca_abuse
    {
        Object args[] = {
            s, s1, stringholder
        };
        try
        {
            return ((Integer)handler.invoke(admValidateUserMethod, args, context)).intValue();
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

    public int ChangePassword(String s, String s1)
        throws oca_abuse
    {
        Object args[] = {
            s, s1
        };
        try
        {
            // The int result comes straight from the handler's Integer; this proxy adds no
            // interpretation of its value.
            return ((Integer)handler.invoke(changePasswordMethod, args, context)).intValue();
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

    public int GetLogonToken(String s, int i, int j, SeqOctetHolder seqoctetholder)
        throws oca_abuse
    {
        // The two int parameters are boxed because the argument array holds Objects, while
        // getLogonTokenMethod declares them as Integer.TYPE. For example, i = 5 and j = 0 travel
        // as Integer 5 and Integer 0. The token comes back through the SeqOctetHolder.
        Object args[] = {
            s, new Integer(i), new Integer(j), seqoctetholder
        };
        try
        {
            return ((Integer)handler.invoke(getLogonTokenMethod, args, context)).intValue();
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

    public int GetLogonTokenEx(String s, int i, int j, StringHolder stringholder)
        throws oca_abuse
    {
        // Unlike GetLogonToken, this call is resolved against SessionExOperations, and its output
        // arrives in a StringHolder rather than an octet holder.
        Object args[] = {
            s, new Integer(i), new Integer(j), stringholder
        };
        try
        {
            return ((Integer)handler.invoke(getLogonTokenExMethod, args, context)).intValue();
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

    public int GetPasswordExpiry(IntHolder intholder)
        throws oca_abuse
    {
        // A one-element array that carries only the IntHolder, which is where any expiry value the
        // handler writes becomes visible to the caller.
        Object args[] = {
            intholder
        };
        try
        {
            return ((Integer)handler.invoke(getPasswordExpiryMethod, args, context)).intValue();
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

    public int GetSecondaryCredential(String s, StringHolder stringholder)
        throws oca_abuse
    {
        Object args[] = {
            s, stringholder
        };
        try
        {
            // The credential name in s goes in, and the handler's output, if any, lands in the
            // supplied StringHolder.
            return ((Integer)handler.invoke(getSecondaryCredentialMethod, args, context)).intValue();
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

    public int GetUserInfo(StringHolder stringholder, StringHolder stringholder1, StringHolder stringholder2, StringHolder stringholder3)
        throws oca_abuse
    {
        // All four arguments are output holders; the call sends no input values, only the holder
        // instances to be filled.
        Object args[] = {
            stringholder, stringholder1, stringholder2, stringholder3
        };
        try
        {
            return ((Integer)handler.invoke(getUserInfoMethod, args, context)).intValue();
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

    public int GetV7LogonToken(String s, SeqOctetHolder seqoctetholder)
        throws oca_abuse
    {
        Object args[] = {
            s, seqoctetholder
        };
        try
        {
            // Resolved against SessionOperations with a String and an octet holder, distinct from
            // the three-argument GetLogonToken descriptor.
            return ((Integer)handler.invoke(getV7LogonTokenMethod, args, context)).intValue();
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

    public void Process(BatchInChunk chunks[], BatchOutStreamHolder batchoutstreamholder)
        throws oca_abuse
    {
        // The chunk array is placed in the argument array as one element, not spread out, matching
        // the single BatchInChunk[].class parameter of processMethod.
        Object args[] = {
            chunks, batchoutstreamholder
        };
        try
        {
            // The return value is discarded because Process is void; results reach the caller only
            // through batchoutstreamholder.
            handler.invoke(processMethod, args, context);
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

    public int ReleaseToken(byte token[])
        throws oca_abuse
    {
        // The byte array is passed as one element, matching byte[].class. An empty array is
        // forwarded unchanged.
        Object args[] = {
            token
        };
        try
        {
            return ((Integer)handler.invoke(releaseTokenMethod, args, context)).intValue();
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

    public int ReleaseTokenEx(String s)
        throws oca_abuse
    {
        // String-token counterpart of ReleaseToken, resolved against SessionExOperations instead
        // of SessionOperations.
        Object args[] = {
            s
        };
        try
        {
            return ((Integer)handler.invoke(releaseTokenExMethod, args, context)).intValue();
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

    public int SetSecondaryCredential(String s, String s1)
        throws oca_abuse
    {
        Object args[] = {
            s, s1
        };
        try
        {
            // Two strings are forwarded with no output holder, so the Integer status is the only
            // result.
            return ((Integer)handler.invoke(setSecondaryCredentialMethod, args, context)).intValue();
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

    public int UserLogoff()
        throws oca_abuse
    {
        try
        {
            // Passes null rather than an empty array because UserLogoff takes no arguments, in
            // line with the null parameter list used for userLogoffMethod.
            return ((Integer)handler.invoke(userLogoffMethod, null, context)).intValue();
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
     * The Context parameter shadows the context field, so the field must be read as this.context
     * below. Without the qualifier, the CORBA Context argument would be sent in place of the map.
     */
    public Request _create_request(Context context, String s, NVList nvlist, NamedValue namedvalue)
    {
        Object args[] = {
            context, s, nvlist, namedvalue
        };
        try
        {
            // CORBA object operations do not declare oca_abuse, so only the general Exception
            // catch is present.
            return (Request)handler.invoke(createRequestMethod, args, this.context);
        }
        catch(Exception exception)
        {
            throw (RuntimeException)exception;
        }
    }

    /**
     * The six-argument overload has its own descriptor, distinguished from the four-argument one
     * only by its parameter class list.
     */
    public Request _create_request(Context context, String s, NVList nvlist, NamedValue namedvalue, ExceptionList exceptionlist, ContextList contextlist)
    {
        Object args[] = {
            context, s, nvlist, namedvalue, exceptionlist, contextlist
        };
        try
        {
            return (Request)handler.invoke(createRequestWithContextMethod, args, this.context);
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
            // Whatever object the handler returns is cast to the CORBA Object type; this proxy
            // does not itself create a new reference.
            return (com.dranetor.thirdparty.org.omg.CORBA.Object)handler.invoke(duplicateMethod, null, context);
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
            // The cast requires the handler to return a DomainManager array or null; null passes
            // through to the caller unchanged.
            return (DomainManager[])handler.invoke(getDomainManagersMethod, null, context);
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
            return (com.dranetor.thirdparty.org.omg.CORBA.Object)handler.invoke(getInterfaceDefMethod, null, context);
        }
        catch(Exception exception)
        {
            throw (RuntimeException)exception;
        }
    }

    public Policy _get_policy(int i)
    {
        // The policy type is boxed to match the Integer.TYPE parameter of getPolicyMethod.
        Object args[] = {
            new Integer(i)
        };
        try
        {
            return (Policy)handler.invoke(getPolicyMethod, args, context);
        }
        catch(Exception exception)
        {
            throw (RuntimeException)exception;
        }
    }

    public int _hash(int i)
    {
        Object args[] = {
            new Integer(i)
        };
        try
        {
            // The maximum is boxed on the way in and the Integer result is unboxed on the way out,
            // so a null result throws NullPointerException.
            return ((Integer)handler.invoke(hashMethod, args, context)).intValue();
        }
        catch(Exception exception)
        {
            throw (RuntimeException)exception;
        }
    }

    public boolean _is_a(String s)
    {
        Object args[] = {
            s
        };
        try
        {
            // The handler must return a Boolean; a null result fails during unboxing.
            return ((Boolean)handler.invoke(isAMethod, args, context)).booleanValue();
        }
        catch(Exception exception)
        {
            throw (RuntimeException)exception;
        }
    }

    public boolean _is_equivalent(com.dranetor.thirdparty.org.omg.CORBA.Object object)
    {
        Object args[] = {
            object
        };
        try
        {
            return ((Boolean)handler.invoke(isEquivalentMethod, args, context)).booleanValue();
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
            // No arguments, so null is passed, and the Boolean answer is unboxed exactly as in
            // _is_a.
            return ((Boolean)handler.invoke(nonExistentMethod, null, context)).booleanValue();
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
            // Any result is ignored; only exceptions from the handler reach the caller.
            handler.invoke(releaseMethod, null, context);
        }
        catch(Exception exception)
        {
            throw (RuntimeException)exception;
        }
    }

    public Request _request(String s)
    {
        Object args[] = {
            s
        };
        try
        {
            return (Request)handler.invoke(requestMethod, args, context);
        }
        catch(Exception exception)
        {
            throw (RuntimeException)exception;
        }
    }

    public com.dranetor.thirdparty.org.omg.CORBA.Object _set_policy_override(Policy policies[], SetOverrideType setoverridetype)
    {
        Object args[] = {
            policies, setoverridetype
        };
        try
        {
            // The policy array and override type are forwarded as two elements, and the returned
            // object is cast back to the CORBA Object type.
            return (com.dranetor.thirdparty.org.omg.CORBA.Object)handler.invoke(setPolicyOverrideMethod, args, context);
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
            // free is resolved against SessionOperations, not the CORBA Object interface, even
            // though it follows the same no-argument pattern as _release.
            handler.invoke(freeMethod, null, context);
        }
        catch(Exception exception)
        {
            throw (RuntimeException)exception;
        }
    }

    /**
     * Target of every forwarded call; assigned only in the constructors.
     */
    private IProxyHandler handler;
    /**
     * Sent as the third argument of every handler.invoke; it can be swapped at any time through
     * setContext.
     */
    private Map context;
    /**
     * Descriptors are static, so each one is resolved once per class load and shared by all
     * proxies; each field pairs with exactly one forwarding method above.
     */
    private static final Method admGetUserIdMethod;
    private static final Method admGetUserNameMethod;
    private static final Method admValidateGroupMethod;
    private static final Method admValidateUserMethod;
    private static final Method changePasswordMethod;
    private static final Method getLogonTokenMethod;
    private static final Method getLogonTokenExMethod;
    private static final Method getPasswordExpiryMethod;
    private static final Method getSecondaryCredentialMethod;
    private static final Method getUserInfoMethod;
    private static final Method getV7LogonTokenMethod;
    private static final Method processMethod;
    private static final Method releaseTokenMethod;
    private static final Method releaseTokenExMethod;
    private static final Method setSecondaryCredentialMethod;
    private static final Method userLogoffMethod;
    private static final Method createRequestMethod;
    private static final Method createRequestWithContextMethod;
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

    // Methods without parameters are looked up with a null parameter list.
    static 
    {
        // Each parameter class array must match, in order and count, the Object array built by the
        // corresponding proxy method. Primitive int parameters are described as Integer.TYPE even
        // though the proxy sends boxed Integer values.
        admGetUserIdMethod = ProxyHelper.method(SessionOperations.class, "AdmGetUserId", new Class[] {
            String.class, String.class, StringHolder.class, StringHolder.class
        });
        admGetUserNameMethod = ProxyHelper.method(SessionOperations.class, "AdmGetUserName", new Class[] {
            String.class, String.class, StringHolder.class, StringHolder.class
        });
        admValidateGroupMethod = ProxyHelper.method(SessionOperations.class, "AdmValidateGroup", new Class[] {
            String.class, String.class, StringHolder.class
        });
        admValidateUserMethod = ProxyHelper.method(SessionOperations.class, "AdmValidateUser", new Class[] {
            String.class, String.class, StringHolder.class
        });
        changePasswordMethod = ProxyHelper.method(SessionOperations.class, "ChangePassword", new Class[] {
            String.class, String.class
        });
        getLogonTokenMethod = ProxyHelper.method(SessionOperations.class, "GetLogonToken", new Class[] {
            String.class, Integer.TYPE, Integer.TYPE, SeqOctetHolder.class
        });
        // Looked up on SessionExOperations, as is ReleaseTokenEx; all other session calls use
        // SessionOperations.
        getLogonTokenExMethod = ProxyHelper.method(SessionExOperations.class, "GetLogonTokenEx", new Class[] {
            String.class, Integer.TYPE, Integer.TYPE, StringHolder.class
        });
        getPasswordExpiryMethod = ProxyHelper.method(SessionOperations.class, "GetPasswordExpiry", new Class[] {
            IntHolder.class
        });
        getSecondaryCredentialMethod = ProxyHelper.method(SessionOperations.class, "GetSecondaryCredential", new Class[] {
            String.class, StringHolder.class
        });
        getUserInfoMethod = ProxyHelper.method(SessionOperations.class, "GetUserInfo", new Class[] {
            StringHolder.class, StringHolder.class, StringHolder.class, StringHolder.class
        });
        getV7LogonTokenMethod = ProxyHelper.method(SessionOperations.class, "GetV7LogonToken", new Class[] {
            String.class, SeqOctetHolder.class
        });
        // Process is the only descriptor taken from SessionBatchOperations.
        processMethod = ProxyHelper.method(SessionBatchOperations.class, "Process", new Class[] {
            BatchInChunk[].class, BatchOutStreamHolder.class
        });
        releaseTokenMethod = ProxyHelper.method(SessionOperations.class, "ReleaseToken", new Class[] {
            byte[].class
        });
        releaseTokenExMethod = ProxyHelper.method(SessionExOperations.class, "ReleaseTokenEx", new Class[] {
            String.class
        });
        setSecondaryCredentialMethod = ProxyHelper.method(SessionOperations.class, "SetSecondaryCredential", new Class[] {
            String.class, String.class
        });
        userLogoffMethod = ProxyHelper.method(SessionOperations.class, "UserLogoff", null);
        // The two _create_request descriptors share a name and are told apart only by their
        // parameter arrays.
        createRequestMethod = ProxyHelper.method(com.dranetor.thirdparty.org.omg.CORBA.Object.class, "_create_request", new Class[] {
            Context.class, String.class, NVList.class, NamedValue.class
        });
        createRequestWithContextMethod = ProxyHelper.method(com.dranetor.thirdparty.org.omg.CORBA.Object.class, "_create_request", new Class[] {
            Context.class, String.class, NVList.class, NamedValue.class, ExceptionList.class, ContextList.class
        });
        duplicateMethod = ProxyHelper.method(com.dranetor.thirdparty.org.omg.CORBA.Object.class, "_duplicate", null);
        getDomainManagersMethod = ProxyHelper.method(com.dranetor.thirdparty.org.omg.CORBA.Object.class, "_get_domain_managers", null);
        getInterfaceDefMethod = ProxyHelper.method(com.dranetor.thirdparty.org.omg.CORBA.Object.class, "_get_interface_def", null);
        getPolicyMethod = ProxyHelper.method(com.dranetor.thirdparty.org.omg.CORBA.Object.class, "_get_policy", new Class[] {
            Integer.TYPE
        });
        hashMethod = ProxyHelper.method(com.dranetor.thirdparty.org.omg.CORBA.Object.class, "_hash", new Class[] {
            Integer.TYPE
        });
        isAMethod = ProxyHelper.method(com.dranetor.thirdparty.org.omg.CORBA.Object.class, "_is_a", new Class[] {
            String.class
        });
        isEquivalentMethod = ProxyHelper.method(com.dranetor.thirdparty.org.omg.CORBA.Object.class, "_is_equivalent", new Class[] {
            com.dranetor.thirdparty.org.omg.CORBA.Object.class
        });
        nonExistentMethod = ProxyHelper.method(com.dranetor.thirdparty.org.omg.CORBA.Object.class, "_non_existent", null);
        releaseMethod = ProxyHelper.method(com.dranetor.thirdparty.org.omg.CORBA.Object.class, "_release", null);
        requestMethod = ProxyHelper.method(com.dranetor.thirdparty.org.omg.CORBA.Object.class, "_request", new Class[] {
            String.class
        });
        setPolicyOverrideMethod = ProxyHelper.method(com.dranetor.thirdparty.org.omg.CORBA.Object.class, "_set_policy_override", new Class[] {
            Policy[].class, SetOverrideType.class
        });
        // free is resolved on SessionOperations, unlike the CORBA lifecycle methods above, which
        // are resolved on the CORBA Object interface.
        freeMethod = ProxyHelper.method(SessionOperations.class, "free", null);
    }
}
