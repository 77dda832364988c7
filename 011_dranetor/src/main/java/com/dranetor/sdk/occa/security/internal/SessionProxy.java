/*
 * Implements the Session and SessionEx operations, plus the CORBA Object operations, by forwarding
 * each call to an IProxyHandler instead of doing the work itself. Each method that takes
 * parameters packs them into an Object array, boxing any int. It then calls handler.invoke with a
 * Method resolved in advance and this instance's context map, and casts the returned object back
 * to the declared return type. Holder parameters travel by reference, so out values the handler
 * writes into them reach the caller. The static initializer builds the Method table once, loading
 * parameter classes through loadClass and caching them in static Class fields. The context map is
 * the only per-instance state that changes, and setContext can replace it between calls.
 */
package com.dranetor.sdk.occa.security.internal;

import com.dranetor.enterprise.ocaframework.IProxyHandler;
import com.dranetor.enterprise.ocaframework.ProxyHelper;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.Session;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.SessionExOperations;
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
 * Session stub that forwards every call to an {@link IProxyHandler} together with the current context.
 */
class SessionProxy implements SessionExOperations, Session, IDLEntity
{
    /**
     * Receives every call made on this proxy together with the Method and arguments; apart from
     * the context map, this class keeps no per-call state of its own.
     */
    private IProxyHandler handler;
    /**
     * Passed as the third argument of every handler.invoke call, including the CORBA Object
     * operations; the field is read at call time, so a setContext call affects all later calls on
     * this instance.
     */
    private Map context;

    /**
     * Starts with IProxyHandler.NO_CONTEXT, so a proxy built without a map still hands the handler
     * a defined context value rather than leaving the field unset.
     */
    SessionProxy(IProxyHandler proxyhandler) {
        handler = proxyhandler;
        context = IProxyHandler.NO_CONTEXT;
    }

    /**
     * Stores the given reference as is, with no copy and no null check, so a null map reaches the
     * handler unchanged and proxies built with the same map see each other's changes to it.
     */
    SessionProxy(IProxyHandler proxyhandler, Map map) {
        handler = proxyhandler;
        context = map;
    }

    /**
     * Returns the stored reference itself, so entries changed through the returned map are seen by
     * the next forwarded call.
     */
    public Map getContext() {
        return context;
    }

    /**
     * Replaces the map used by later calls; a call already inside handler.invoke keeps the map it
     * was given, because the field was read before the call started.
     */
    public void setContext(Map map) {
        context = map;
    }

    /**
     * The four arguments go into obj in declaration order, and that order must match the Class
     * array resolved for admGetUserIdMethod. The two StringHolder arguments are passed by
     * reference, so whatever the handler stores in their value fields is what the caller reads
     * after return. The handler must return a non-null Integer, since the result is cast and then
     * unboxed.
     */
    public int AdmGetUserId(String userName, String clusterName, StringHolder userId, StringHolder authType)
        throws oca_abuse {
        Object obj[] = {
            userName, clusterName, userId, authType
        };
        try {
            return ((Integer)handler.invoke(SessionProxy.admGetUserIdMethod, obj, context)).intValue();
        }
        catch(oca_abuse oca_abuse1) {
            // oca_abuse is caught first and rethrown unchanged, so the declared exception reaches
            // the caller as itself instead of falling into the generic clause below.
            throw oca_abuse1;
        }
        catch(Exception exception) {
            // The cast lets unchecked exceptions propagate without wrapping; it relies on the
            // handler throwing no checked exception other than oca_abuse, since any other one
            // would fail the cast with a ClassCastException.
            throw (RuntimeException)exception;
        }
    }

    /**
     * Same pattern as AdmGetUserId: the id and auth type go in, and the handler fills userName and
     * clusterName through their holders. The order of obj must stay aligned with the types
     * recorded for admGetUserNameMethod.
     */
    public int AdmGetUserName(String userId, String authType, StringHolder userName, StringHolder clusterName)
        throws oca_abuse {
        Object obj[] = {
            userId, authType, userName, clusterName
        };
        try {
            return ((Integer)handler.invoke(SessionProxy.admGetUserNameMethod, obj, context)).intValue();
        }
        catch(oca_abuse oca_abuse1) {
            throw oca_abuse1;
        }
        catch(Exception exception) {
            throw (RuntimeException)exception;
        }
    }

    /**
     * Three arguments, the last being the holder that carries the group id back; the int result is
     * whatever Integer the handler returns, and this method applies no check of its own.
     */
    public int AdmValidateGroup(String groupName, String clusterName, StringHolder groupId)
        throws oca_abuse {
        Object obj[] = {
            groupName, clusterName, groupId
        };
        try {
            return ((Integer)handler.invoke(SessionProxy.admValidateGroupMethod, obj, context)).intValue();
        }
        catch(oca_abuse oca_abuse1) {
            throw oca_abuse1;
        }
        catch(Exception exception) {
            throw (RuntimeException)exception;
        }
    }

    /**
     * The userName holder is the out argument; the userId and clusterName strings are forwarded as
     * given, including null values.
     */
    public int AdmValidateUser(String userId, String clusterName, StringHolder userName)
        throws oca_abuse {
        Object obj[] = {
            userId, clusterName, userName
        };
        try {
            return ((Integer)handler.invoke(SessionProxy.admValidateUserMethod, obj, context)).intValue();
        }
        catch(oca_abuse oca_abuse1) {
            throw oca_abuse1;
        }
        catch(Exception exception) {
            throw (RuntimeException)exception;
        }
    }

    /**
     * Both password strings are placed in obj as given and sent with the context; no validation
     * happens here, so null or empty values reach the handler unchanged.
     */
    public int ChangePassword(String oldPassword, String newPassword)
        throws oca_abuse {
        Object obj[] = {
            oldPassword, newPassword
        };
        try {
            return ((Integer)handler.invoke(SessionProxy.changePasswordMethod, obj, context)).intValue();
        }
        catch(oca_abuse oca_abuse1) {
            throw oca_abuse1;
        }
        catch(Exception exception) {
            throw (RuntimeException)exception;
        }
    }

    public int GetLogonToken(String machineName, int validMinutes, int validLogons, SeqOctetHolder logonToken)
        throws oca_abuse {
        // The ints are boxed because an Object array cannot hold primitives, while
        // getLogonTokenMethod lists Integer.TYPE for them. The handler therefore sees a method
        // with int parameters but receives Integer objects; for example, validMinutes 30 travels
        // as Integer 30.
        Object obj[] = {
            machineName, new Integer(validMinutes), new Integer(validLogons), logonToken
        };
        try {
            return ((Integer)handler.invoke(SessionProxy.getLogonTokenMethod, obj, context)).intValue();
        }
        catch(oca_abuse oca_abuse1) {
            throw oca_abuse1;
        }
        catch(Exception exception) {
            throw (RuntimeException)exception;
        }
    }

    /**
     * Same shape as GetLogonToken, but the token comes back as text in a StringHolder, and its
     * Method is looked up on SessionExOperations rather than SessionOperations.
     */
    public int GetLogonTokenEx(String machineName, int validMinutes, int validLogons, StringHolder logonToken)
        throws oca_abuse {
        Object obj[] = {
            machineName, new Integer(validMinutes), new Integer(validLogons), logonToken
        };
        try {
            return ((Integer)handler.invoke(SessionProxy.getLogonTokenExMethod, obj, context)).intValue();
        }
        catch(oca_abuse oca_abuse1) {
            throw oca_abuse1;
        }
        catch(Exception exception) {
            throw (RuntimeException)exception;
        }
    }

    /**
     * The IntHolder is the only argument and receives the out value, while the method's own int
     * result comes separately from the Integer the handler returns.
     */
    public int GetPasswordExpiry(IntHolder intholder)
        throws oca_abuse {
        Object obj[] = {
            intholder
        };
        try {
            return ((Integer)handler.invoke(SessionProxy.getPasswordExpiryMethod, obj, context)).intValue();
        }
        catch(oca_abuse oca_abuse1) {
            throw oca_abuse1;
        }
        catch(Exception exception) {
            throw (RuntimeException)exception;
        }
    }

    /**
     * authType is the input and secondaryCredential the holder the handler fills; the pair's order
     * matches getSecondaryCredentialMethod.
     */
    public int GetSecondaryCredential(String authType, StringHolder secondaryCredential)
        throws oca_abuse {
        Object obj[] = {
            authType, secondaryCredential
        };
        try {
            return ((Integer)handler.invoke(SessionProxy.getSecondaryCredentialMethod, obj, context)).intValue();
        }
        catch(oca_abuse oca_abuse1) {
            throw oca_abuse1;
        }
        catch(Exception exception) {
            throw (RuntimeException)exception;
        }
    }

    /**
     * Every parameter is a holder and none is a plain input, so the user details come back only
     * through the four holders alongside the int result.
     */
    public int GetUserInfo(StringHolder userId, StringHolder userName, StringHolder authType, StringHolder clusterName)
        throws oca_abuse {
        Object obj[] = {
            userId, userName, authType, clusterName
        };
        try {
            return ((Integer)handler.invoke(SessionProxy.getUserInfoMethod, obj, context)).intValue();
        }
        catch(oca_abuse oca_abuse1) {
            throw oca_abuse1;
        }
        catch(Exception exception) {
            throw (RuntimeException)exception;
        }
    }

    /**
     * Sends the credential string and a SeqOctetHolder that receives the token bytes; the handler
     * decides what the returned int means.
     */
    public int GetV7LogonToken(String secondaryCredential, SeqOctetHolder logonToken)
        throws oca_abuse {
        Object obj[] = {
            secondaryCredential, logonToken
        };
        try {
            return ((Integer)handler.invoke(SessionProxy.getV7LogonTokenMethod, obj, context)).intValue();
        }
        catch(oca_abuse oca_abuse1) {
            throw oca_abuse1;
        }
        catch(Exception exception) {
            throw (RuntimeException)exception;
        }
    }

    public int ReleaseToken(byte logonToken[])
        throws oca_abuse {
        // The byte array becomes the single element of obj and is not spread out, so a token of
        // any length counts as one argument matching the one byte-array parameter type. This class
        // passes the array reference itself.
        Object obj[] = {
            logonToken
        };
        try {
            return ((Integer)handler.invoke(SessionProxy.releaseTokenMethod, obj, context)).intValue();
        }
        catch(oca_abuse oca_abuse1) {
            throw oca_abuse1;
        }
        catch(Exception exception) {
            throw (RuntimeException)exception;
        }
    }

    /**
     * Text counterpart of ReleaseToken; its Method is resolved on SessionExOperations, like
     * GetLogonTokenEx.
     */
    public int ReleaseTokenEx(String logonToken)
        throws oca_abuse {
        Object obj[] = {
            logonToken
        };
        try {
            return ((Integer)handler.invoke(SessionProxy.releaseTokenExMethod, obj, context)).intValue();
        }
        catch(oca_abuse oca_abuse1) {
            throw oca_abuse1;
        }
        catch(Exception exception) {
            throw (RuntimeException)exception;
        }
    }

    /**
     * Both strings are forwarded in the order authType, secondaryCredential, the same order as the
     * two String types in setSecondaryCredentialMethod.
     */
    public int SetSecondaryCredential(String authType, String secondaryCredential)
        throws oca_abuse {
        Object obj[] = {
            authType, secondaryCredential
        };
        try {
            return ((Integer)handler.invoke(SessionProxy.setSecondaryCredentialMethod, obj, context)).intValue();
        }
        catch(oca_abuse oca_abuse1) {
            throw oca_abuse1;
        }
        catch(Exception exception) {
            throw (RuntimeException)exception;
        }
    }

    public int UserLogoff()
        throws oca_abuse {
        try {
            // Passes null instead of an empty array as the argument list, matching the null
            // parameter-type list given for userLogoffMethod; the handler must accept null for a
            // call with no arguments.
            return ((Integer)handler.invoke(SessionProxy.userLogoffMethod, null, context)).intValue();
        }
        catch(oca_abuse oca_abuse1) {
            throw oca_abuse1;
        }
        catch(Exception exception) {
            throw (RuntimeException)exception;
        }
    }

    /**
     * This and the following CORBA Object operations declare no oca_abuse, so only the
     * RuntimeException clause is present. context1 is the CORBA Context argument and is separate
     * from the context map field, which still goes along as the third invoke argument.
     */
    public Request _create_request(Context context1, String operation, NVList nvlist, NamedValue namedvalue) {
        Object obj[] = {
            context1, operation, nvlist, namedvalue
        };
        try {
            return (Request)handler.invoke(SessionProxy.createRequestMethod, obj, context);
        }
        catch(Exception exception) {
            throw (RuntimeException)exception;
        }
    }

    /**
     * Six-argument overload forwarded through createRequestExMethod, which shares the name
     * _create_request with createRequestMethod and differs only by the extra ExceptionList and
     * ContextList parameter types.
     */
    public Request _create_request(Context context1, String operation, NVList nvlist, NamedValue namedvalue, ExceptionList exceptionlist, ContextList contextlist) {
        Object obj[] = {
            context1, operation, nvlist, namedvalue, exceptionlist, contextlist
        };
        try {
            return (Request)handler.invoke(SessionProxy.createRequestExMethod, obj, context);
        }
        catch(Exception exception) {
            throw (RuntimeException)exception;
        }
    }

    /**
     * The result is whatever object the handler returns, cast to the CORBA Object type; this
     * method builds no new proxy itself.
     */
    public com.dranetor.thirdparty.org.omg.CORBA.Object _duplicate() {
        try {
            return (com.dranetor.thirdparty.org.omg.CORBA.Object)handler.invoke(SessionProxy.duplicateMethod, null, context);
        }
        catch(Exception exception) {
            throw (RuntimeException)exception;
        }
    }

    /**
     * A null result passes the array cast and reaches the caller as null; any result that is not a
     * DomainManager array fails the cast.
     */
    public DomainManager[] _get_domain_managers() {
        try {
            return (DomainManager[])handler.invoke(SessionProxy.getDomainManagersMethod, null, context);
        }
        catch(Exception exception) {
            throw (RuntimeException)exception;
        }
    }

    /**
     * Takes no arguments and, like _duplicate, returns the handler's object cast to the CORBA
     * Object type.
     */
    public com.dranetor.thirdparty.org.omg.CORBA.Object _get_interface_def() {
        try {
            return (com.dranetor.thirdparty.org.omg.CORBA.Object)handler.invoke(SessionProxy.getInterfaceDefMethod, null, context);
        }
        catch(Exception exception) {
            throw (RuntimeException)exception;
        }
    }

    public Policy _get_policy(int i) {
        // The policy type is boxed into obj to match the Integer.TYPE entry of getPolicyMethod;
        // for example, type 5 goes over as Integer 5.
        Object obj[] = {
            new Integer(i)
        };
        try {
            return (Policy)handler.invoke(SessionProxy.getPolicyMethod, obj, context);
        }
        catch(Exception exception) {
            throw (RuntimeException)exception;
        }
    }

    /**
     * The bound i is forwarded and the hash is produced by the handler, not computed locally; the
     * returned Integer must be non-null for intValue to succeed.
     */
    public int _hash(int i) {
        Object obj[] = {
            new Integer(i)
        };
        try {
            return ((Integer)handler.invoke(SessionProxy.hashMethod, obj, context)).intValue();
        }
        catch(Exception exception) {
            throw (RuntimeException)exception;
        }
    }

    /**
     * The answer comes back as a Boolean; a null result would fail at booleanValue, so the handler
     * must return a Boolean for every repository id.
     */
    public boolean _is_a(String repositoryId) {
        Object obj[] = {
            repositoryId
        };
        try {
            return ((Boolean)handler.invoke(SessionProxy.isAMethod, obj, context)).booleanValue();
        }
        catch(Exception exception) {
            throw (RuntimeException)exception;
        }
    }

    /**
     * The other object is passed as received, and this method makes no reference comparison of its
     * own, so equivalence is decided entirely by the handler.
     */
    public boolean _is_equivalent(com.dranetor.thirdparty.org.omg.CORBA.Object object) {
        Object obj[] = {
            object
        };
        try {
            return ((Boolean)handler.invoke(SessionProxy.isEquivalentMethod, obj, context)).booleanValue();
        }
        catch(Exception exception) {
            throw (RuntimeException)exception;
        }
    }

    /**
     * Forwarded with a null argument list, like the other operations that take no parameters.
     */
    public boolean _non_existent() {
        try {
            return ((Boolean)handler.invoke(SessionProxy.nonExistentMethod, null, context)).booleanValue();
        }
        catch(Exception exception) {
            throw (RuntimeException)exception;
        }
    }

    /**
     * The handler's return value is discarded and only its exceptions surface; handler and context
     * are kept, so this method does not block later calls on the proxy.
     */
    public void _release() {
        try {
            handler.invoke(SessionProxy.releaseMethod, null, context);
        }
        catch(Exception exception) {
            throw (RuntimeException)exception;
        }
    }

    /**
     * The operation name is the only argument; the Request object returned is produced by the
     * handler.
     */
    public Request _request(String operation) {
        Object obj[] = {
            operation
        };
        try {
            return (Request)handler.invoke(SessionProxy.requestMethod, obj, context);
        }
        catch(Exception exception) {
            throw (RuntimeException)exception;
        }
    }

    /**
     * The Policy array goes in as one element of obj, matching the single Policy array type in
     * setPolicyOverrideMethod; the returned object is whatever the handler supplies.
     */
    public com.dranetor.thirdparty.org.omg.CORBA.Object _set_policy_override(Policy apolicy[], SetOverrideType setoverridetype) {
        Object obj[] = {
            apolicy, setoverridetype
        };
        try {
            return (com.dranetor.thirdparty.org.omg.CORBA.Object)handler.invoke(SessionProxy.setPolicyOverrideMethod, obj, context);
        }
        catch(Exception exception) {
            throw (RuntimeException)exception;
        }
    }

    /**
     * Looked up on SessionOperations and forwarded with no arguments; as with _release, the result
     * is discarded and the proxy's fields stay as they were.
     */
    public void free() {
        try {
            handler.invoke(SessionProxy.freeMethod, null, context);
        }
        catch(Exception exception) {
            throw (RuntimeException)exception;
        }
    }

    /** Loads a class by name, turning a missing class into a NoClassDefFoundError. */
    static Class loadClass(String s) {
        // Class.forName resolves the name with the class loader of SessionProxy, the class that
        // calls it.
        try {
            return Class.forName(s);
        }
        catch(ClassNotFoundException classnotfoundexception) {
            // NoClassDefFoundError is an Error, so it needs no throws clause and can leave the
            // static initializer, which may not throw checked exceptions; only the message is
            // carried over, not the original exception as cause.
            throw new NoClassDefFoundError(classnotfoundexception.getMessage());
        }
    }

    /**
     * Resolved once in the static block and shared by all instances; each field is the first
     * argument of handler.invoke and, together with the argument array, is all the handler is told
     * about which operation was called.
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
     * createRequestMethod and createRequestExMethod both refer to _create_request and are told
     * apart only by their parameter lists.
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
    private static final Method freeMethod;

    /**
     * Lazy cache of Class objects used while building the Method table: each field is null until
     * its first lookup stores the result of loadClass, and later parameter lists reuse the same
     * Class.
     */
    static Class class$com$dranetor$enterprise$ocaframework$idl$OCA$OCAs$SessionOperations;
    static Class class$java$lang$String;
    static Class class$org$omg$CORBA$StringHolder;
    static Class class$com$dranetor$enterprise$ocaframework$idl$OCA$SeqOctetHolder;
    static Class class$com$dranetor$enterprise$ocaframework$idl$OCA$OCAs$SessionExOperations;
    static Class class$org$omg$CORBA$IntHolder;
    /**
     * Holds the byte array class, loaded by its JVM name [B.
     */
    static Class class$byte$ARRAY;
    static Class class$com$dranetor$thirdparty$org$omg$CORBA$Object;
    static Class class$org$omg$CORBA$Context;
    static Class class$org$omg$CORBA$NVList;
    static Class class$org$omg$CORBA$NamedValue;
    static Class class$org$omg$CORBA$ExceptionList;
    static Class class$org$omg$CORBA$ContextList;
    /**
     * Holds the Policy array class, loaded by its JVM array name.
     */
    static Class class$org$omg$CORBA$Policy$ARRAY;
    static Class class$org$omg$CORBA$SetOverrideType;

    /**
     * Runs once when the class is initialized, before any constructor, so every forwarding method
     * sees its Method field already set; a class missing here makes initialization fail and leaves
     * SessionProxy unusable.
     */
    static 
    {
        // Each entry calls loadClass only when its cache field is still null, so String is loaded
        // once here and reused by the second String parameter and every later lookup. The types
        // must follow AdmGetUserId's parameter order: String, String, StringHolder, StringHolder.
        admGetUserIdMethod = ProxyHelper.method((class$com$dranetor$enterprise$ocaframework$idl$OCA$OCAs$SessionOperations != null ? class$com$dranetor$enterprise$ocaframework$idl$OCA$OCAs$SessionOperations : (class$com$dranetor$enterprise$ocaframework$idl$OCA$OCAs$SessionOperations = loadClass("com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.SessionOperations"))), "AdmGetUserId", new Class[] {
            class$java$lang$String == null ? (class$java$lang$String = loadClass("java.lang.String")) : class$java$lang$String, class$java$lang$String == null ? (class$java$lang$String = loadClass("java.lang.String")) : class$java$lang$String, class$org$omg$CORBA$StringHolder == null ? (class$org$omg$CORBA$StringHolder = loadClass("com.dranetor.thirdparty.org.omg.CORBA.StringHolder")) : class$org$omg$CORBA$StringHolder, class$org$omg$CORBA$StringHolder == null ? (class$org$omg$CORBA$StringHolder = loadClass("com.dranetor.thirdparty.org.omg.CORBA.StringHolder")) : class$org$omg$CORBA$StringHolder
        });
        // Same four types in the same order as AdmGetUserId, since AdmGetUserName also takes two
        // strings followed by two StringHolders.
        admGetUserNameMethod = ProxyHelper.method((class$com$dranetor$enterprise$ocaframework$idl$OCA$OCAs$SessionOperations != null ? class$com$dranetor$enterprise$ocaframework$idl$OCA$OCAs$SessionOperations : (class$com$dranetor$enterprise$ocaframework$idl$OCA$OCAs$SessionOperations = loadClass("com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.SessionOperations"))), "AdmGetUserName", new Class[] {
            class$java$lang$String == null ? (class$java$lang$String = loadClass("java.lang.String")) : class$java$lang$String, class$java$lang$String == null ? (class$java$lang$String = loadClass("java.lang.String")) : class$java$lang$String, class$org$omg$CORBA$StringHolder == null ? (class$org$omg$CORBA$StringHolder = loadClass("com.dranetor.thirdparty.org.omg.CORBA.StringHolder")) : class$org$omg$CORBA$StringHolder, class$org$omg$CORBA$StringHolder == null ? (class$org$omg$CORBA$StringHolder = loadClass("com.dranetor.thirdparty.org.omg.CORBA.StringHolder")) : class$org$omg$CORBA$StringHolder
        });
        // Two Strings then one StringHolder, matching the three elements AdmValidateGroup puts in
        // obj.
        admValidateGroupMethod = ProxyHelper.method((class$com$dranetor$enterprise$ocaframework$idl$OCA$OCAs$SessionOperations != null ? class$com$dranetor$enterprise$ocaframework$idl$OCA$OCAs$SessionOperations : (class$com$dranetor$enterprise$ocaframework$idl$OCA$OCAs$SessionOperations = loadClass("com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.SessionOperations"))), "AdmValidateGroup", new Class[] {
            class$java$lang$String == null ? (class$java$lang$String = loadClass("java.lang.String")) : class$java$lang$String, class$java$lang$String == null ? (class$java$lang$String = loadClass("java.lang.String")) : class$java$lang$String, class$org$omg$CORBA$StringHolder == null ? (class$org$omg$CORBA$StringHolder = loadClass("com.dranetor.thirdparty.org.omg.CORBA.StringHolder")) : class$org$omg$CORBA$StringHolder
        });
        admValidateUserMethod = ProxyHelper.method((class$com$dranetor$enterprise$ocaframework$idl$OCA$OCAs$SessionOperations != null ? class$com$dranetor$enterprise$ocaframework$idl$OCA$OCAs$SessionOperations : (class$com$dranetor$enterprise$ocaframework$idl$OCA$OCAs$SessionOperations = loadClass("com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.SessionOperations"))), "AdmValidateUser", new Class[] {
            class$java$lang$String == null ? (class$java$lang$String = loadClass("java.lang.String")) : class$java$lang$String, class$java$lang$String == null ? (class$java$lang$String = loadClass("java.lang.String")) : class$java$lang$String, class$org$omg$CORBA$StringHolder == null ? (class$org$omg$CORBA$StringHolder = loadClass("com.dranetor.thirdparty.org.omg.CORBA.StringHolder")) : class$org$omg$CORBA$StringHolder
        });
        // Two String entries, for the old and the new password, in the order used by
        // ChangePassword.
        changePasswordMethod = ProxyHelper.method((class$com$dranetor$enterprise$ocaframework$idl$OCA$OCAs$SessionOperations != null ? class$com$dranetor$enterprise$ocaframework$idl$OCA$OCAs$SessionOperations : (class$com$dranetor$enterprise$ocaframework$idl$OCA$OCAs$SessionOperations = loadClass("com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.SessionOperations"))), "ChangePassword", new Class[] {
            class$java$lang$String == null ? (class$java$lang$String = loadClass("java.lang.String")) : class$java$lang$String, class$java$lang$String == null ? (class$java$lang$String = loadClass("java.lang.String")) : class$java$lang$String
        });
        // Integer.TYPE is the primitive int class and needs no loading, which is why the two int
        // parameters have no cache field.
        getLogonTokenMethod = ProxyHelper.method((class$com$dranetor$enterprise$ocaframework$idl$OCA$OCAs$SessionOperations != null ? class$com$dranetor$enterprise$ocaframework$idl$OCA$OCAs$SessionOperations : (class$com$dranetor$enterprise$ocaframework$idl$OCA$OCAs$SessionOperations = loadClass("com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.SessionOperations"))), "GetLogonToken", new Class[] {
            class$java$lang$String == null ? (class$java$lang$String = loadClass("java.lang.String")) : class$java$lang$String, Integer.TYPE, Integer.TYPE, class$com$dranetor$enterprise$ocaframework$idl$OCA$SeqOctetHolder == null ? (class$com$dranetor$enterprise$ocaframework$idl$OCA$SeqOctetHolder = loadClass("com.dranetor.enterprise.ocaframework.idl.OCA.SeqOctetHolder")) : class$com$dranetor$enterprise$ocaframework$idl$OCA$SeqOctetHolder
        });
        // Resolved on SessionExOperations; besides this one, only ReleaseTokenEx uses that
        // interface, while the CORBA operations use the CORBA Object interface and the rest use
        // SessionOperations.
        getLogonTokenExMethod = ProxyHelper.method((class$com$dranetor$enterprise$ocaframework$idl$OCA$OCAs$SessionExOperations != null ? class$com$dranetor$enterprise$ocaframework$idl$OCA$OCAs$SessionExOperations : (class$com$dranetor$enterprise$ocaframework$idl$OCA$OCAs$SessionExOperations = loadClass("com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.SessionExOperations"))), "GetLogonTokenEx", new Class[] {
            class$java$lang$String == null ? (class$java$lang$String = loadClass("java.lang.String")) : class$java$lang$String, Integer.TYPE, Integer.TYPE, class$org$omg$CORBA$StringHolder == null ? (class$org$omg$CORBA$StringHolder = loadClass("com.dranetor.thirdparty.org.omg.CORBA.StringHolder")) : class$org$omg$CORBA$StringHolder
        });
        // A single IntHolder type, matching the one-element obj built by GetPasswordExpiry.
        getPasswordExpiryMethod = ProxyHelper.method((class$com$dranetor$enterprise$ocaframework$idl$OCA$OCAs$SessionOperations != null ? class$com$dranetor$enterprise$ocaframework$idl$OCA$OCAs$SessionOperations : (class$com$dranetor$enterprise$ocaframework$idl$OCA$OCAs$SessionOperations = loadClass("com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.SessionOperations"))), "GetPasswordExpiry", new Class[] {
            class$org$omg$CORBA$IntHolder == null ? (class$org$omg$CORBA$IntHolder = loadClass("com.dranetor.thirdparty.org.omg.CORBA.IntHolder")) : class$org$omg$CORBA$IntHolder
        });
        getSecondaryCredentialMethod = ProxyHelper.method((class$com$dranetor$enterprise$ocaframework$idl$OCA$OCAs$SessionOperations != null ? class$com$dranetor$enterprise$ocaframework$idl$OCA$OCAs$SessionOperations : (class$com$dranetor$enterprise$ocaframework$idl$OCA$OCAs$SessionOperations = loadClass("com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.SessionOperations"))), "GetSecondaryCredential", new Class[] {
            class$java$lang$String == null ? (class$java$lang$String = loadClass("java.lang.String")) : class$java$lang$String, class$org$omg$CORBA$StringHolder == null ? (class$org$omg$CORBA$StringHolder = loadClass("com.dranetor.thirdparty.org.omg.CORBA.StringHolder")) : class$org$omg$CORBA$StringHolder
        });
        // Four StringHolder entries, one for each holder passed by GetUserInfo.
        getUserInfoMethod = ProxyHelper.method((class$com$dranetor$enterprise$ocaframework$idl$OCA$OCAs$SessionOperations != null ? class$com$dranetor$enterprise$ocaframework$idl$OCA$OCAs$SessionOperations : (class$com$dranetor$enterprise$ocaframework$idl$OCA$OCAs$SessionOperations = loadClass("com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.SessionOperations"))), "GetUserInfo", new Class[] {
            class$org$omg$CORBA$StringHolder == null ? (class$org$omg$CORBA$StringHolder = loadClass("com.dranetor.thirdparty.org.omg.CORBA.StringHolder")) : class$org$omg$CORBA$StringHolder, class$org$omg$CORBA$StringHolder == null ? (class$org$omg$CORBA$StringHolder = loadClass("com.dranetor.thirdparty.org.omg.CORBA.StringHolder")) : class$org$omg$CORBA$StringHolder, class$org$omg$CORBA$StringHolder == null ? (class$org$omg$CORBA$StringHolder = loadClass("com.dranetor.thirdparty.org.omg.CORBA.StringHolder")) : class$org$omg$CORBA$StringHolder, class$org$omg$CORBA$StringHolder == null ? (class$org$omg$CORBA$StringHolder = loadClass("com.dranetor.thirdparty.org.omg.CORBA.StringHolder")) : class$org$omg$CORBA$StringHolder
        });
        getV7LogonTokenMethod = ProxyHelper.method((class$com$dranetor$enterprise$ocaframework$idl$OCA$OCAs$SessionOperations != null ? class$com$dranetor$enterprise$ocaframework$idl$OCA$OCAs$SessionOperations : (class$com$dranetor$enterprise$ocaframework$idl$OCA$OCAs$SessionOperations = loadClass("com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.SessionOperations"))), "GetV7LogonToken", new Class[] {
            class$java$lang$String == null ? (class$java$lang$String = loadClass("java.lang.String")) : class$java$lang$String, class$com$dranetor$enterprise$ocaframework$idl$OCA$SeqOctetHolder == null ? (class$com$dranetor$enterprise$ocaframework$idl$OCA$SeqOctetHolder = loadClass("com.dranetor.enterprise.ocaframework.idl.OCA.SeqOctetHolder")) : class$com$dranetor$enterprise$ocaframework$idl$OCA$SeqOctetHolder
        });
        // [B is the JVM name of the byte array class and matches ReleaseToken's byte[] parameter.
        releaseTokenMethod = ProxyHelper.method((class$com$dranetor$enterprise$ocaframework$idl$OCA$OCAs$SessionOperations != null ? class$com$dranetor$enterprise$ocaframework$idl$OCA$OCAs$SessionOperations : (class$com$dranetor$enterprise$ocaframework$idl$OCA$OCAs$SessionOperations = loadClass("com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.SessionOperations"))), "ReleaseToken", new Class[] {
            class$byte$ARRAY == null ? (class$byte$ARRAY = loadClass("[B")) : class$byte$ARRAY
        });
        // A single String type, because ReleaseTokenEx passes the token as text.
        releaseTokenExMethod = ProxyHelper.method((class$com$dranetor$enterprise$ocaframework$idl$OCA$OCAs$SessionExOperations != null ? class$com$dranetor$enterprise$ocaframework$idl$OCA$OCAs$SessionExOperations : (class$com$dranetor$enterprise$ocaframework$idl$OCA$OCAs$SessionExOperations = loadClass("com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.SessionExOperations"))), "ReleaseTokenEx", new Class[] {
            class$java$lang$String == null ? (class$java$lang$String = loadClass("java.lang.String")) : class$java$lang$String
        });
        setSecondaryCredentialMethod = ProxyHelper.method((class$com$dranetor$enterprise$ocaframework$idl$OCA$OCAs$SessionOperations != null ? class$com$dranetor$enterprise$ocaframework$idl$OCA$OCAs$SessionOperations : (class$com$dranetor$enterprise$ocaframework$idl$OCA$OCAs$SessionOperations = loadClass("com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.SessionOperations"))), "SetSecondaryCredential", new Class[] {
            class$java$lang$String == null ? (class$java$lang$String = loadClass("java.lang.String")) : class$java$lang$String, class$java$lang$String == null ? (class$java$lang$String = loadClass("java.lang.String")) : class$java$lang$String
        });
        // null stands for an empty parameter list; each operation with no arguments in this block
        // uses the same convention.
        userLogoffMethod = ProxyHelper.method((class$com$dranetor$enterprise$ocaframework$idl$OCA$OCAs$SessionOperations != null ? class$com$dranetor$enterprise$ocaframework$idl$OCA$OCAs$SessionOperations : (class$com$dranetor$enterprise$ocaframework$idl$OCA$OCAs$SessionOperations = loadClass("com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.SessionOperations"))), "UserLogoff", null);
        // From here on the declaring type is the CORBA Object interface rather than a Session
        // operations interface.
        createRequestMethod = ProxyHelper.method((class$com$dranetor$thirdparty$org$omg$CORBA$Object != null ? class$com$dranetor$thirdparty$org$omg$CORBA$Object : (class$com$dranetor$thirdparty$org$omg$CORBA$Object = loadClass("com.dranetor.thirdparty.org.omg.CORBA.Object"))), "_create_request", new Class[] {
            class$org$omg$CORBA$Context == null ? (class$org$omg$CORBA$Context = loadClass("com.dranetor.thirdparty.org.omg.CORBA.Context")) : class$org$omg$CORBA$Context, class$java$lang$String == null ? (class$java$lang$String = loadClass("java.lang.String")) : class$java$lang$String, class$org$omg$CORBA$NVList == null ? (class$org$omg$CORBA$NVList = loadClass("com.dranetor.thirdparty.org.omg.CORBA.NVList")) : class$org$omg$CORBA$NVList, class$org$omg$CORBA$NamedValue == null ? (class$org$omg$CORBA$NamedValue = loadClass("com.dranetor.thirdparty.org.omg.CORBA.NamedValue")) : class$org$omg$CORBA$NamedValue
        });
        // The first four types repeat createRequestMethod, and the added ExceptionList and
        // ContextList are what select the six-argument _create_request.
        createRequestExMethod = ProxyHelper.method((class$com$dranetor$thirdparty$org$omg$CORBA$Object != null ? class$com$dranetor$thirdparty$org$omg$CORBA$Object : (class$com$dranetor$thirdparty$org$omg$CORBA$Object = loadClass("com.dranetor.thirdparty.org.omg.CORBA.Object"))), "_create_request", new Class[] {
            class$org$omg$CORBA$Context == null ? (class$org$omg$CORBA$Context = loadClass("com.dranetor.thirdparty.org.omg.CORBA.Context")) : class$org$omg$CORBA$Context, class$java$lang$String == null ? (class$java$lang$String = loadClass("java.lang.String")) : class$java$lang$String, class$org$omg$CORBA$NVList == null ? (class$org$omg$CORBA$NVList = loadClass("com.dranetor.thirdparty.org.omg.CORBA.NVList")) : class$org$omg$CORBA$NVList, class$org$omg$CORBA$NamedValue == null ? (class$org$omg$CORBA$NamedValue = loadClass("com.dranetor.thirdparty.org.omg.CORBA.NamedValue")) : class$org$omg$CORBA$NamedValue, class$org$omg$CORBA$ExceptionList == null ? (class$org$omg$CORBA$ExceptionList = loadClass("com.dranetor.thirdparty.org.omg.CORBA.ExceptionList")) : class$org$omg$CORBA$ExceptionList, class$org$omg$CORBA$ContextList == null ? (class$org$omg$CORBA$ContextList = loadClass("com.dranetor.thirdparty.org.omg.CORBA.ContextList")) : class$org$omg$CORBA$ContextList
        });
        // _duplicate takes no arguments, so its parameter list is null.
        duplicateMethod = ProxyHelper.method((class$com$dranetor$thirdparty$org$omg$CORBA$Object != null ? class$com$dranetor$thirdparty$org$omg$CORBA$Object : (class$com$dranetor$thirdparty$org$omg$CORBA$Object = loadClass("com.dranetor.thirdparty.org.omg.CORBA.Object"))), "_duplicate", null);
        getDomainManagersMethod = ProxyHelper.method((class$com$dranetor$thirdparty$org$omg$CORBA$Object != null ? class$com$dranetor$thirdparty$org$omg$CORBA$Object : (class$com$dranetor$thirdparty$org$omg$CORBA$Object = loadClass("com.dranetor.thirdparty.org.omg.CORBA.Object"))), "_get_domain_managers", null);
        getInterfaceDefMethod = ProxyHelper.method((class$com$dranetor$thirdparty$org$omg$CORBA$Object != null ? class$com$dranetor$thirdparty$org$omg$CORBA$Object : (class$com$dranetor$thirdparty$org$omg$CORBA$Object = loadClass("com.dranetor.thirdparty.org.omg.CORBA.Object"))), "_get_interface_def", null);
        // The single Integer.TYPE entry matches the int policy type that _get_policy boxes.
        getPolicyMethod = ProxyHelper.method((class$com$dranetor$thirdparty$org$omg$CORBA$Object != null ? class$com$dranetor$thirdparty$org$omg$CORBA$Object : (class$com$dranetor$thirdparty$org$omg$CORBA$Object = loadClass("com.dranetor.thirdparty.org.omg.CORBA.Object"))), "_get_policy", new Class[] {
            Integer.TYPE
        });
        hashMethod = ProxyHelper.method((class$com$dranetor$thirdparty$org$omg$CORBA$Object != null ? class$com$dranetor$thirdparty$org$omg$CORBA$Object : (class$com$dranetor$thirdparty$org$omg$CORBA$Object = loadClass("com.dranetor.thirdparty.org.omg.CORBA.Object"))), "_hash", new Class[] {
            Integer.TYPE
        });
        isAMethod = ProxyHelper.method((class$com$dranetor$thirdparty$org$omg$CORBA$Object != null ? class$com$dranetor$thirdparty$org$omg$CORBA$Object : (class$com$dranetor$thirdparty$org$omg$CORBA$Object = loadClass("com.dranetor.thirdparty.org.omg.CORBA.Object"))), "_is_a", new Class[] {
            class$java$lang$String == null ? (class$java$lang$String = loadClass("java.lang.String")) : class$java$lang$String
        });
        // _is_equivalent takes another CORBA Object, so the same cached class serves as both the
        // declaring type and the parameter type.
        isEquivalentMethod = ProxyHelper.method((class$com$dranetor$thirdparty$org$omg$CORBA$Object != null ? class$com$dranetor$thirdparty$org$omg$CORBA$Object : (class$com$dranetor$thirdparty$org$omg$CORBA$Object = loadClass("com.dranetor.thirdparty.org.omg.CORBA.Object"))), "_is_equivalent", new Class[] {
            class$com$dranetor$thirdparty$org$omg$CORBA$Object != null ? class$com$dranetor$thirdparty$org$omg$CORBA$Object : (class$com$dranetor$thirdparty$org$omg$CORBA$Object = loadClass("com.dranetor.thirdparty.org.omg.CORBA.Object"))
        });
        nonExistentMethod = ProxyHelper.method((class$com$dranetor$thirdparty$org$omg$CORBA$Object != null ? class$com$dranetor$thirdparty$org$omg$CORBA$Object : (class$com$dranetor$thirdparty$org$omg$CORBA$Object = loadClass("com.dranetor.thirdparty.org.omg.CORBA.Object"))), "_non_existent", null);
        releaseMethod = ProxyHelper.method((class$com$dranetor$thirdparty$org$omg$CORBA$Object != null ? class$com$dranetor$thirdparty$org$omg$CORBA$Object : (class$com$dranetor$thirdparty$org$omg$CORBA$Object = loadClass("com.dranetor.thirdparty.org.omg.CORBA.Object"))), "_release", null);
        requestMethod = ProxyHelper.method((class$com$dranetor$thirdparty$org$omg$CORBA$Object != null ? class$com$dranetor$thirdparty$org$omg$CORBA$Object : (class$com$dranetor$thirdparty$org$omg$CORBA$Object = loadClass("com.dranetor.thirdparty.org.omg.CORBA.Object"))), "_request", new Class[] {
            class$java$lang$String == null ? (class$java$lang$String = loadClass("java.lang.String")) : class$java$lang$String
        });
        // The Policy array class is loaded by its JVM name, which is [L followed by the element
        // class name and a semicolon.
        setPolicyOverrideMethod = ProxyHelper.method((class$com$dranetor$thirdparty$org$omg$CORBA$Object != null ? class$com$dranetor$thirdparty$org$omg$CORBA$Object : (class$com$dranetor$thirdparty$org$omg$CORBA$Object = loadClass("com.dranetor.thirdparty.org.omg.CORBA.Object"))), "_set_policy_override", new Class[] {
            class$org$omg$CORBA$Policy$ARRAY == null ? (class$org$omg$CORBA$Policy$ARRAY = loadClass("[Lcom.dranetor.thirdparty.org.omg.CORBA.Policy;")) : class$org$omg$CORBA$Policy$ARRAY, class$org$omg$CORBA$SetOverrideType == null ? (class$org$omg$CORBA$SetOverrideType = loadClass("com.dranetor.thirdparty.org.omg.CORBA.SetOverrideType")) : class$org$omg$CORBA$SetOverrideType
        });
        // free is the last entry and, like UserLogoff, is looked up on SessionOperations with no
        // parameters.
        freeMethod = ProxyHelper.method((class$com$dranetor$enterprise$ocaframework$idl$OCA$OCAs$SessionOperations != null ? class$com$dranetor$enterprise$ocaframework$idl$OCA$OCAs$SessionOperations : (class$com$dranetor$enterprise$ocaframework$idl$OCA$OCAs$SessionOperations = loadClass("com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.SessionOperations"))), "free", null);
    }
}
