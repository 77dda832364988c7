/*
 * Forwards each session and CORBA object operation to an IProxyHandler instead of running it
 * locally. A static initializer loads the needed classes by name and resolves one reflective
 * Method per operation when the class is first used. Each public operation then packs its
 * parameters, in declaration order, into an Object array. It passes that array, its Method and the
 * proxy's context map to handler.invoke, and unboxes or casts the result. The context is shared by
 * all calls on an instance and can be replaced with setContext. Declared oca_abuse exceptions are
 * rethrown unchanged, and any other exception is rethrown after a cast to RuntimeException.
 */
package com.dranetor.sdk.occa.security.internal;

import com.dranetor.enterprise.ocaframework.IProxyHandler;
import com.dranetor.enterprise.ocaframework.ProxyHelper;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.Session;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.SessionExOperations;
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
 * Dynamic proxy for IDL interface SessionOperations.
 */

class SessionProxy implements SessionExOperations, Session, IDLEntity {
    /**
     * Receives every forwarded call. The proxy does no work of its own beyond packing arguments
     * and unpacking results.
     */
    private IProxyHandler handler;

    /**
     * Passed unchanged as the third argument of every handler.invoke call. It is a raw Map, so the
     * proxy puts no constraint on its keys or values.
     */
    private Map context;

    /**
     * Method handles for the session operations, assigned once in the static initializer. Most are
     * looked up on SessionOperations; GetLogonTokenEx and ReleaseTokenEx are looked up on
     * SessionExOperations instead.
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

    private static final Method releaseTokenMethod;

    private static final Method releaseTokenExMethod;

    private static final Method setSecondaryCredentialMethod;

    private static final Method userLogoffMethod;

    /**
     * Handles from here down to setPolicyOverrideMethod are resolved against the CORBA Object
     * interface, so the handler can tell object-level calls apart from session calls.
     */
    private static final Method createRequestMethod;

    private static final Method createRequestExMethod;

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
     * Resolved against SessionOperations rather than the CORBA Object interface, unlike the
     * handles declared just above it.
     */
    private static final Method freeMethod;

    /**
     * Starts the proxy with IProxyHandler.NO_CONTEXT, so calls carry that default map until
     * setContext is called.
     */
    SessionProxy(IProxyHandler handler) {
        this.handler = handler;
        this.context = IProxyHandler.NO_CONTEXT;
    }

    /**
     * Stores the given map as-is; later changes the caller makes to that same map are seen by
     * every later call.
     */
    SessionProxy(IProxyHandler handler, Map context) {
        this.handler = handler;
        this.context = context;
    }

    public Map getContext() {
        return context;
    }

    /**
     * Takes effect on the next forwarded call, because each method reads the field at invocation
     * time rather than capturing it.
     */
    public void setContext(Map context) {
        this.context = context;
    }

    /**
     * The two StringHolder arguments are passed through by reference, so whatever the handler
     * writes into their value fields reaches the caller. The Object returned by the handler is
     * cast to Integer and unboxed to form the int result.
     */
    public int AdmGetUserId(String piUserID, String piIDType, StringHolder piAliasName, StringHolder piCheckFlag)
            throws com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuse {
        Object args[] = new Object[4];
        args[0] = piUserID;
        args[1] = piIDType;
        args[2] = piAliasName;
        args[3] = piCheckFlag;
        try {
            // The oca_abuse catch must come before the general Exception catch; otherwise the
            // declared exception would be caught by the broader clause and cast instead of
            // rethrown.
            return ((Integer) handler.invoke(admGetUserIdMethod, args, context)).intValue();
        } catch (oca_abuse e) {
            throw e;
        } catch (java.lang.Exception __ex) {
            // The cast lets the method rethrow without declaring further checked exceptions; it
            // succeeds only when the caught exception is unchecked.
            throw (RuntimeException) __ex;
        }
    }

    /**
     * Uses the same layout as AdmGetUserId: two input strings, then two holders that the handler
     * fills.
     */
    public int AdmGetUserName(String piUserID, String checkFlag, StringHolder piCorbaAliasName, StringHolder piCheckFlag)
            throws com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuse {
        Object args[] = new Object[4];
        args[0] = piUserID;
        args[1] = checkFlag;
        args[2] = piCorbaAliasName;
        args[3] = piCheckFlag;
        try {
            return ((Integer) handler.invoke(admGetUserNameMethod, args, context)).intValue();
        } catch (oca_abuse e) {
            throw e;
        } catch (java.lang.Exception __ex) {
            throw (RuntimeException) __ex;
        }
    }

    /**
     * Three arguments; the single StringHolder carries the alias name back to the caller.
     */
    public int AdmValidateGroup(String piGroup, String piUserID, StringHolder piCorbaAliasName) throws
            com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuse {
        Object args[] = new Object[3];
        args[0] = piGroup;
        args[1] = piUserID;
        args[2] = piCorbaAliasName;
        try {
            return ((Integer) handler.invoke(admValidateGroupMethod, args, context)).intValue();
        } catch (oca_abuse e) {
            throw e;
        } catch (java.lang.Exception __ex) {
            throw (RuntimeException) __ex;
        }
    }

    public int AdmValidateUser(String piUserID, String piCheckFlag, StringHolder piName) throws
            com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuse {
        Object args[] = new Object[3];
        args[0] = piUserID;
        args[1] = piCheckFlag;
        args[2] = piName;
        try {
            return ((Integer) handler.invoke(admValidateUserMethod, args, context)).intValue();
        } catch (oca_abuse e) {
            throw e;
        } catch (java.lang.Exception __ex) {
            throw (RuntimeException) __ex;
        }
    }

    /**
     * Both passwords are placed in the argument array and handed straight to the handler.
     */
    public int ChangePassword(String piOldPassword, String piNewPassword) throws
            com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuse {
        Object args[] = new Object[2];
        args[0] = piOldPassword;
        args[1] = piNewPassword;
        try {
            return ((Integer) handler.invoke(changePasswordMethod, args, context)).intValue();
        } catch (oca_abuse e) {
            throw e;
        } catch (java.lang.Exception __ex) {
            throw (RuntimeException) __ex;
        }
    }

    /**
     * The two int parameters are boxed because the argument array holds only objects. The Method
     * was resolved with Integer.TYPE, so it still describes the primitive-int signature. The token
     * comes back through the SeqOctetHolder.
     */
    public int GetLogonToken(String piLogonTokenName, int piLogonTokenValidity, int piMaxTokenUse,
            com.dranetor.enterprise.ocaframework.idl.OCA.SeqOctetHolder poToken)
            throws com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuse {
        Object args[] = new Object[4];
        args[0] = piLogonTokenName;
        args[1] = new Integer(piLogonTokenValidity);
        args[2] = new Integer(piMaxTokenUse);
        args[3] = poToken;
        try {
            return ((Integer) handler.invoke(getLogonTokenMethod, args, context)).intValue();
        } catch (oca_abuse e) {
            throw e;
        } catch (java.lang.Exception __ex) {
            throw (RuntimeException) __ex;
        }
    }

    /**
     * Resolved on SessionExOperations; it mirrors GetLogonToken but returns the token in a
     * StringHolder instead of an octet-sequence holder.
     */
    public int GetLogonTokenEx(String piLogonTokenName, int piLogonTokenValidity, int piMaxTokenUse, StringHolder poToken)
            throws com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuse {
        Object args[] = new Object[4];
        args[0] = piLogonTokenName;
        args[1] = new Integer(piLogonTokenValidity);
        args[2] = new Integer(piMaxTokenUse);
        args[3] = poToken;
        try {
            return ((Integer) handler.invoke(getLogonTokenExMethod, args, context)).intValue();
        } catch (oca_abuse e) {
            throw e;
        } catch (java.lang.Exception __ex) {
            throw (RuntimeException) __ex;
        }
    }

    /**
     * The IntHolder is the only argument; the handler is expected to write the remaining days into
     * it, while the int return carries a status code.
     */
    public int GetPasswordExpiry(IntHolder plDaysLeft) throws
            com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuse {
        Object args[] = new Object[1];
        args[0] = plDaysLeft;
        try {
            return ((Integer) handler.invoke(getPasswordExpiryMethod, args, context)).intValue();
        } catch (oca_abuse e) {
            throw e;
        } catch (java.lang.Exception __ex) {
            throw (RuntimeException) __ex;
        }
    }

    /**
     * The key goes in first and the holder second, matching the parameter order used when the
     * Method was resolved.
     */
    public int GetSecondaryCredential(String piKey, StringHolder poCredential) throws
            com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuse {
        Object args[] = new Object[2];
        args[0] = piKey;
        args[1] = poCredential;
        try {
            return ((Integer) handler.invoke(getSecondaryCredentialMethod, args, context)).intValue();
        } catch (oca_abuse e) {
            throw e;
        } catch (java.lang.Exception __ex) {
            throw (RuntimeException) __ex;
        }
    }

    /**
     * All four arguments are output holders, so the call has no input values and relies entirely
     * on the handler filling them.
     */
    public int GetUserInfo(StringHolder outAliasName, StringHolder outCheckFlag, StringHolder outPasswordExpiryDays,
            StringHolder outPasswordExpiryReturnCode) throws
            com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuse {
        Object args[] = new Object[4];
        args[0] = outAliasName;
        args[1] = outCheckFlag;
        args[2] = outPasswordExpiryDays;
        args[3] = outPasswordExpiryReturnCode;
        try {
            return ((Integer) handler.invoke(getUserInfoMethod, args, context)).intValue();
        } catch (oca_abuse e) {
            throw e;
        } catch (java.lang.Exception __ex) {
            throw (RuntimeException) __ex;
        }
    }

    /**
     * Takes only a token name and an octet-sequence holder, with none of the validity or use-count
     * arguments of GetLogonToken.
     */
    public int GetV7LogonToken(String piLogonTokenName, com.dranetor.enterprise.ocaframework.idl.OCA.SeqOctetHolder poToken)
            throws com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuse {
        Object args[] = new Object[2];
        args[0] = piLogonTokenName;
        args[1] = poToken;
        try {
            return ((Integer) handler.invoke(getV7LogonTokenMethod, args, context)).intValue();
        } catch (oca_abuse e) {
            throw e;
        } catch (java.lang.Exception __ex) {
            throw (RuntimeException) __ex;
        }
    }

    /**
     * The byte array itself is placed in the argument array, so the handler sees the caller's
     * array, not a copy.
     */
    public int ReleaseToken(byte[] piToken) throws com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuse {
        Object args[] = new Object[1];
        args[0] = piToken;
        try {
            return ((Integer) handler.invoke(releaseTokenMethod, args, context)).intValue();
        } catch (oca_abuse e) {
            throw e;
        } catch (java.lang.Exception __ex) {
            throw (RuntimeException) __ex;
        }
    }

    /**
     * Resolved on SessionExOperations and takes the token as a String, the counterpart of
     * GetLogonTokenEx.
     */
    public int ReleaseTokenEx(String piToken) throws com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuse {
        Object args[] = new Object[1];
        args[0] = piToken;
        try {
            return ((Integer) handler.invoke(releaseTokenExMethod, args, context)).intValue();
        } catch (oca_abuse e) {
            throw e;
        } catch (java.lang.Exception __ex) {
            throw (RuntimeException) __ex;
        }
    }

    public int SetSecondaryCredential(String piKey, String piCredential) throws
            com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuse {
        Object args[] = new Object[2];
        args[0] = piKey;
        args[1] = piCredential;
        try {
            return ((Integer) handler.invoke(setSecondaryCredentialMethod, args, context)).intValue();
        } catch (oca_abuse e) {
            throw e;
        } catch (java.lang.Exception __ex) {
            throw (RuntimeException) __ex;
        }
    }

    public int UserLogoff() throws com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuse {
        // Passes null rather than an empty array for a method with no parameters, so the handler
        // must accept a null argument list; the same holds for the other no-argument methods
        // below.
        Object args[] = null;
        try {
            return ((Integer) handler.invoke(userLogoffMethod, args, context)).intValue();
        } catch (oca_abuse e) {
            throw e;
        } catch (java.lang.Exception __ex) {
            throw (RuntimeException) __ex;
        }
    }

    /**
     * CORBA Object operations declare no oca_abuse, so only the RuntimeException rethrow is
     * needed. This four-argument overload maps to createRequestMethod and the six-argument one to
     * createRequestExMethod.
     */
    public Request _create_request(Context ctx, String operation, NVList arg_list, NamedValue result) {
        Object args[] = new Object[4];
        args[0] = ctx;
        args[1] = operation;
        args[2] = arg_list;
        args[3] = result;
        try {
            return (Request) (handler.invoke(createRequestMethod, args, context));
        } catch (java.lang.Exception __ex) {
            throw (RuntimeException) __ex;
        }
    }

    public Request _create_request(Context ctx, String operation, NVList arg_list,
            NamedValue result, ExceptionList exlist, ContextList ctxlist) {
        // Six slots, in the same order as the parameter types used to resolve
        // createRequestExMethod.
        Object args[] = new Object[6];
        args[0] = ctx;
        args[1] = operation;
        args[2] = arg_list;
        args[3] = result;
        args[4] = exlist;
        args[5] = ctxlist;
        try {
            return (Request) (handler.invoke(createRequestExMethod, args, context));
        } catch (java.lang.Exception __ex) {
            throw (RuntimeException) __ex;
        }
    }

    public com.dranetor.thirdparty.org.omg.CORBA.Object _duplicate() {
        Object args[] = null;
        try {
            return (com.dranetor.thirdparty.org.omg.CORBA.Object) (handler.invoke(duplicateMethod, args, context));
        } catch (java.lang.Exception __ex) {
            throw (RuntimeException) __ex;
        }
    }

    public DomainManager [] _get_domain_managers() {
        Object args[] = null;
        try {
            return (DomainManager [])
            (handler.invoke(getDomainManagersMethod, args, context));
        } catch (java.lang.Exception __ex) {
            throw (RuntimeException) __ex;
        }
    }

    public com.dranetor.thirdparty.org.omg.CORBA.Object _get_interface_def() {
        Object args[] = null;
        try {
            return (com.dranetor.thirdparty.org.omg.CORBA.Object) (handler.invoke(getInterfaceDefMethod, args, context));
        } catch (java.lang.Exception __ex) {
            throw (RuntimeException) __ex;
        }
    }

    /**
     * The policy type is boxed to Integer to fit the Object array.
     */
    public Policy _get_policy(int policy_type) {
        Object args[] = new Object[1];
        args[0] = new Integer(policy_type);
        try {
            return (Policy) (handler.invoke(getPolicyMethod, args, context));
        } catch (java.lang.Exception __ex) {
            throw (RuntimeException) __ex;
        }
    }

    /**
     * The handler's result must be an Integer; it is unboxed to give the hash value.
     */
    public int _hash(int maximum) {
        Object args[] = new Object[1];
        args[0] = new Integer(maximum);
        try {
            return ((Integer) handler.invoke(hashMethod, args, context)).intValue();
        } catch (java.lang.Exception __ex) {
            throw (RuntimeException) __ex;
        }
    }

    public boolean _is_a(String repositoryIdentifier) {
        Object args[] = new Object[1];
        args[0] = repositoryIdentifier;
        try {
            // The handler's result is cast to Boolean and unboxed; the same conversion is used by
            // _is_equivalent and _non_existent.
            return ((Boolean) handler.invoke(isAMethod, args, context)).booleanValue();
        } catch (java.lang.Exception __ex) {
            throw (RuntimeException) __ex;
        }
    }

    public boolean _is_equivalent(com.dranetor.thirdparty.org.omg.CORBA.Object other_object) {
        Object args[] = new Object[1];
        args[0] = other_object;
        try {
            return ((Boolean) handler.invoke(isEquivalentMethod, args, context)).booleanValue();
        } catch (java.lang.Exception __ex) {
            throw (RuntimeException) __ex;
        }
    }

    public boolean _non_existent() {
        Object args[] = null;
        try {
            return ((Boolean) handler.invoke(nonExistentMethod, args, context)).booleanValue();
        } catch (java.lang.Exception __ex) {
            throw (RuntimeException) __ex;
        }
    }

    public void _release() {
        Object args[] = null;
        try {
            // The handler's return value is discarded because the operation is void.
            handler.invoke(releaseMethod, args, context);
        } catch (java.lang.Exception __ex) {
            throw (RuntimeException) __ex;
        }
    }

    public Request _request(String operation) {
        Object args[] = new Object[1];
        args[0] = operation;
        try {
            return (Request) (handler.invoke(requestMethod, args, context));
        } catch (java.lang.Exception __ex) {
            throw (RuntimeException) __ex;
        }
    }

    /**
     * The policy array and override type are passed through unchanged, and the handler's result is
     * returned as a CORBA Object.
     */
    public com.dranetor.thirdparty.org.omg.CORBA.Object _set_policy_override(Policy [] policies,
            SetOverrideType set_add) {
        Object args[] = new Object[2];
        args[0] = policies;
        args[1] = set_add;
        try {
            return (com.dranetor.thirdparty.org.omg.CORBA.Object) (handler.invoke(setPolicyOverrideMethod, args, context));
        } catch (java.lang.Exception __ex) {
            throw (RuntimeException) __ex;
        }
    }

    public void free() {
        Object args[] = null;
        try {
            handler.invoke(freeMethod, args, context);
        } catch (java.lang.Exception __ex) {
            throw (RuntimeException) __ex;
        }
    }

    /**
     * Class fields filled in by the static initializer and reused when building the parameter-type
     * arrays. They are package-private and not final, so code in the same package can also see
     * them.
     */
    static Class sessionOperationsClass;

    static Class stringClass;

    static Class stringHolderClass;

    static Class seqOctetHolderClass;

    static Class sessionExOperationsClass;

    static Class intHolderClass;

    static Class byteArrayClass;

    static Class corbaObjectClass;

    static Class contextClass;

    static Class nvListClass;

    static Class namedValueClass;

    static Class exceptionListClass;

    static Class contextListClass;

    static Class policyArrayClass;

    static Class setOverrideTypeClass;

    static {
        // Every class field is null when this block starts, so each check passes and each class is
        // loaded exactly once. Each class is loaded before the first ProxyHelper.method call that
        // uses it; for example, seqOctetHolderClass is loaded just before GetLogonToken is
        // resolved.
        if (sessionOperationsClass == null)
            sessionOperationsClass = loadClass("com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.SessionOperations");
        if (stringClass == null)
            stringClass = loadClass("java.lang.String");
        if (stringHolderClass == null)
            stringHolderClass = loadClass("com.dranetor.thirdparty.org.omg.CORBA.StringHolder");
        // The parameter-type array must match the interface declaration exactly, including order,
        // or the lookup will not find the intended overload.
        admGetUserIdMethod = ProxyHelper.method(sessionOperationsClass, "AdmGetUserId", new Class[] {
            stringClass,
            stringClass,
            stringHolderClass,
            stringHolderClass });
        admGetUserNameMethod = ProxyHelper.method(sessionOperationsClass, "AdmGetUserName", new Class[] {
            stringClass,
            stringClass,
            stringHolderClass,
            stringHolderClass });
        admValidateGroupMethod = ProxyHelper.method(sessionOperationsClass, "AdmValidateGroup", new Class[] {
            stringClass,
            stringClass,
            stringHolderClass });
        admValidateUserMethod = ProxyHelper.method(sessionOperationsClass, "AdmValidateUser", new Class[] {
            stringClass,
            stringClass,
            stringHolderClass });
        changePasswordMethod = ProxyHelper.method(sessionOperationsClass, "ChangePassword", new Class[] {
            stringClass,
            stringClass });
        if (seqOctetHolderClass == null)
            seqOctetHolderClass = loadClass("com.dranetor.enterprise.ocaframework.idl.OCA.SeqOctetHolder");
        // Integer.TYPE is the primitive int class, which matches the int parameters of
        // GetLogonToken rather than a boxed Integer.
        getLogonTokenMethod = ProxyHelper.method(sessionOperationsClass, "GetLogonToken", new Class[] {
            stringClass,
            Integer.TYPE,
            Integer.TYPE,
            seqOctetHolderClass });
        if (sessionExOperationsClass == null)
            sessionExOperationsClass = loadClass("com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.SessionExOperations");
        getLogonTokenExMethod = ProxyHelper.method(sessionExOperationsClass, "GetLogonTokenEx", new Class[] {
            stringClass,
            Integer.TYPE,
            Integer.TYPE,
            stringHolderClass });
        if (intHolderClass == null)
            intHolderClass = loadClass("com.dranetor.thirdparty.org.omg.CORBA.IntHolder");
        getPasswordExpiryMethod = ProxyHelper.method(sessionOperationsClass, "GetPasswordExpiry", new Class[] { intHolderClass });
        getSecondaryCredentialMethod = ProxyHelper.method(sessionOperationsClass, "GetSecondaryCredential", new Class[] {
            stringClass,
            stringHolderClass });
        getUserInfoMethod = ProxyHelper.method(sessionOperationsClass, "GetUserInfo", new Class[] {
            stringHolderClass,
            stringHolderClass,
            stringHolderClass,
            stringHolderClass });
        getV7LogonTokenMethod = ProxyHelper.method(sessionOperationsClass, "GetV7LogonToken", new Class[] {
            stringClass,
            seqOctetHolderClass });
        // "[B" is the JVM binary name for byte[], and Class.forName accepts array type names in
        // that form.
        if (byteArrayClass == null)
            byteArrayClass = loadClass("[B");
        releaseTokenMethod = ProxyHelper.method(sessionOperationsClass, "ReleaseToken", new Class[] { byteArrayClass });
        releaseTokenExMethod = ProxyHelper.method(sessionExOperationsClass, "ReleaseTokenEx", new Class[] { stringClass });
        setSecondaryCredentialMethod = ProxyHelper.method(sessionOperationsClass, "SetSecondaryCredential", new Class[] {
            stringClass,
            stringClass });
        // A null parameter-type array is used for no-argument methods, matching the null argument
        // arrays passed at invocation.
        userLogoffMethod = ProxyHelper.method(sessionOperationsClass, "UserLogoff", null);
        if (corbaObjectClass == null)
            corbaObjectClass = loadClass("com.dranetor.thirdparty.org.omg.CORBA.Object");
        if (contextClass == null)
            contextClass = loadClass("com.dranetor.thirdparty.org.omg.CORBA.Context");
        if (nvListClass == null)
            nvListClass = loadClass("com.dranetor.thirdparty.org.omg.CORBA.NVList");
        if (namedValueClass == null)
            namedValueClass = loadClass("com.dranetor.thirdparty.org.omg.CORBA.NamedValue");
        createRequestMethod = ProxyHelper.method(corbaObjectClass, "_create_request", new Class[] {
            contextClass,
            stringClass,
            nvListClass,
            namedValueClass });
        if (exceptionListClass == null)
            exceptionListClass = loadClass("com.dranetor.thirdparty.org.omg.CORBA.ExceptionList");
        if (contextListClass == null)
            contextListClass = loadClass("com.dranetor.thirdparty.org.omg.CORBA.ContextList");
        // Same name as createRequestMethod; the longer parameter-type array selects the
        // six-argument overload.
        createRequestExMethod = ProxyHelper.method(corbaObjectClass, "_create_request", new Class[] {
            contextClass,
            stringClass,
            nvListClass,
            namedValueClass,
            exceptionListClass,
            contextListClass });
        duplicateMethod = ProxyHelper.method(corbaObjectClass, "_duplicate", null);
        getDomainManagersMethod = ProxyHelper.method(corbaObjectClass, "_get_domain_managers", null);
        getInterfaceDefMethod = ProxyHelper.method(corbaObjectClass, "_get_interface_def", null);
        getPolicyMethod = ProxyHelper.method(corbaObjectClass, "_get_policy", new Class[] { Integer.TYPE });
        hashMethod = ProxyHelper.method(corbaObjectClass, "_hash", new Class[] { Integer.TYPE });
        isAMethod = ProxyHelper.method(corbaObjectClass, "_is_a", new Class[] { stringClass });
        isEquivalentMethod = ProxyHelper.method(corbaObjectClass, "_is_equivalent", new Class[] { corbaObjectClass });
        nonExistentMethod = ProxyHelper.method(corbaObjectClass, "_non_existent", null);
        releaseMethod = ProxyHelper.method(corbaObjectClass, "_release", null);
        requestMethod = ProxyHelper.method(corbaObjectClass, "_request", new Class[] { stringClass });
        // The "[L...;" form is the binary name for an array of Policy, needed because
        // _set_policy_override takes Policy[].
        if (policyArrayClass == null)
            policyArrayClass = loadClass("[Lcom.dranetor.thirdparty.org.omg.CORBA.Policy;");
        if (setOverrideTypeClass == null)
            setOverrideTypeClass = loadClass("com.dranetor.thirdparty.org.omg.CORBA.SetOverrideType");
        setPolicyOverrideMethod = ProxyHelper.method(corbaObjectClass, "_set_policy_override", new Class[] {
            policyArrayClass,
            setOverrideTypeClass });
        // Resolved last, on SessionOperations rather than the CORBA Object interface.
        freeMethod = ProxyHelper.method(sessionOperationsClass, "free", null);
    }

    /**
     * Turns the checked ClassNotFoundException into a NoClassDefFoundError that keeps the original
     * message, because a static initializer cannot throw checked exceptions. Since the error
     * escapes the initializer unwrapped, a missing class makes SessionProxy itself unusable.
     * Class.forName here uses the class loader that loaded SessionProxy.
     */
    static Class loadClass(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException ex) {
            throw new NoClassDefFoundError(ex.getMessage());
        }
    }
}
