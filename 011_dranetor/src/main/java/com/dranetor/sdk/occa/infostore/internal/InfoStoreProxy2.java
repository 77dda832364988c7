/*
 * Implements the store's remote interfaces by forwarding every call to an IProxyHandler instead of
 * doing the work locally. Each public method boxes its primitive arguments into an Object array
 * and passes that array to proxyHandler.invoke, together with a pre-resolved
 * java.lang.reflect.Method and the instance's current request context map. It then casts or
 * unboxes the returned Object to the declared return type. The Method constants are built once,
 * during class initialization, from lazily filled static Class fields, so loading fails if any
 * named class is missing. Declared oca_abuse exceptions pass through unchanged, and any other
 * exception is rethrown as unchecked.
 */
package com.dranetor.sdk.occa.infostore.internal;

import com.dranetor.enterprise.ocaframework.IProxyHandler;
import com.dranetor.enterprise.ocaframework.ProxyHelper;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.InfoCollectionListener;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.InfoObjectWireIteratorEx3Holder;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.InfoObjectWireIteratorHolder;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.InfoStoreEx2;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.InfoStoreEx3Operations;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.InfoWireObjectIDExsHolder;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.InfoWireObjectIDsHolder;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.InfoWireObjects3Holder;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.InfoWireObjectsHolder;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.UIDsHolder;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.info_wire_ob;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.info_wire_ob3;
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

import java.util.Map;

import com.dranetor.thirdparty.org.omg.CORBA.portable.IDLEntity;

/**
 * Serves both InfoStoreEx3Operations and InfoStoreEx2 from one object. The underscore-prefixed
 * methods are looked up on the CORBA Object type, and like the store operations they are answered
 * by the handler, not by an ORB in this class.
 */
class InfoStoreProxy2 implements InfoStoreEx3Operations, InfoStoreEx2, IDLEntity 
{
    /**
     * Uses IProxyHandler.NO_CONTEXT, so every call through this instance hands that value to
     * invoke until setRequestContext replaces it.
     */
    InfoStoreProxy2(IProxyHandler handler)
    {
        this.proxyHandler = handler;
        this.requestContext = IProxyHandler.NO_CONTEXT;
    }

    /**
     * Stores the given map reference as is. Because that same reference is passed to every invoke,
     * later edits the caller makes to the map are seen by subsequent proxied calls.
     */
    InfoStoreProxy2(IProxyHandler handler, Map requestContext)
    {
        this.proxyHandler = handler;
        this.requestContext = requestContext;
    }

    /**
     * Returns the live field reference, not a copy, so changing the returned map changes what the
     * next proxied call receives.
     */
    public Map getRequestContext()
    {
        return this.requestContext;
    }

    /**
     * Only calls that read the field after this assignment see the new map; a call already inside
     * invoke keeps the reference it was given.
     */
    public void setRequestContext(Map requestContext)
    {
        this.requestContext = requestContext;
    }

    /**
     * The order of args must match the six parameter types of createRequestWithContextMethod,
     * because the handler receives the array and the Method together and pairs them by position.
     */
    public Request _create_request(Context context, String operation, NVList parameters, NamedValue returns, ExceptionList exceptions, ContextList contextList)
    {
        Object args[] = { context, operation, parameters, returns, exceptions, contextList };
        try
        {
            // A ClassCastException from this cast is thrown inside the try, so it is caught below
            // and rethrown unchanged as a RuntimeException.
            return (Request)this.proxyHandler.invoke(createRequestWithContextMethod, args, this.requestContext);
        }
        catch(Exception e)
        {
            // None of the underscore methods declares a checked exception, so whatever invoke
            // throws is rethrown through a RuntimeException cast. This relies on invoke raising
            // only unchecked exceptions for these operations.
            throw (RuntimeException)e;
        }
    }

    /**
     * This is the four-argument overload. createRequestMethod is looked up with exactly these four
     * types, which keeps it a different Method from the six-argument one even though both share
     * the name _create_request.
     */
    public Request _create_request(Context context, String operation, NVList parameters, NamedValue returns)
    {
        Object args[] = { context, operation, parameters, returns };
        try
        {
            return (Request)this.proxyHandler.invoke(createRequestMethod, args, this.requestContext);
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
            // A null args array is sent for operations without parameters, mirroring the null
            // parameter-type array used when duplicateMethod was resolved.
            return (com.dranetor.thirdparty.org.omg.CORBA.Object)this.proxyHandler.invoke(duplicateMethod, null, this.requestContext);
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
            // The array cast covers only the array object itself; its element type must already be
            // DomainManager, or the cast fails.
            return (DomainManager[])this.proxyHandler.invoke(getDomainManagersMethod, null, this.requestContext);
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
            return (com.dranetor.thirdparty.org.omg.CORBA.Object)this.proxyHandler.invoke(getInterfaceDefMethod, null, this.requestContext);
        }
        catch(Exception e)
        {
            throw (RuntimeException)e;
        }
    }

    public Policy _get_policy(int policyType)
    {
        // args is Object[], so the int is boxed. For example, policyType 5 reaches the handler as
        // an Integer holding 5, while getPolicyMethod records the parameter as int.class.
        Object args[] = { new Integer(policyType) };
        try
        {
            return (Policy)this.proxyHandler.invoke(getPolicyMethod, args, this.requestContext);
        }
        catch(Exception e)
        {
            throw (RuntimeException)e;
        }
    }

    public int _hash(int maximum)
    {
        Object args[] = { new Integer(maximum) };
        try
        {
            // If invoke returns null, intValue throws NullPointerException. Since that is a
            // RuntimeException, the catch rethrows it unchanged.
            return ((Integer)this.proxyHandler.invoke(hashMethod, args, this.requestContext)).intValue();
        }
        catch(Exception e)
        {
            throw (RuntimeException)e;
        }
    }

    public boolean _is_a(String repositoryIdentifier)
    {
        Object args[] = { repositoryIdentifier };
        try
        {
            // The Boolean cast and unboxing follow the same rule as _hash: a null result surfaces
            // as NullPointerException.
            return ((Boolean)this.proxyHandler.invoke(isAMethod, args, this.requestContext)).booleanValue();
        }
        catch(Exception e)
        {
            throw (RuntimeException)e;
        }
    }

    public boolean _is_equivalent(com.dranetor.thirdparty.org.omg.CORBA.Object that)
    {
        // The other reference is forwarded untouched. isEquivalentMethod declares its one
        // parameter as the CORBA Object class itself.
        Object args[] = { that };
        try
        {
            return ((Boolean)this.proxyHandler.invoke(isEquivalentMethod, args, this.requestContext)).booleanValue();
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
            // Unboxed like _is_a, so the handler must return a Boolean for this call to complete
            // normally.
            return ((Boolean)this.proxyHandler.invoke(nonExistentMethod, null, this.requestContext)).booleanValue();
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
        	// The value returned by invoke is ignored because _release is void; only exceptions
        	// from the handler reach the caller.
        	this.proxyHandler.invoke(releaseMethod, null, this.requestContext);
        }
        catch(Exception e)
        {
            throw (RuntimeException)e;
        }
    }

    public Request _request(String operation)
    {
        Object args[] = { operation };
        try
        {
            // The operation name is forwarded without any check, so empty or null names reach the
            // handler as they are.
            return (Request)this.proxyHandler.invoke(requestMethod, args, this.requestContext);
        }
        catch(Exception e)
        {
            throw (RuntimeException)e;
        }
    }

    public com.dranetor.thirdparty.org.omg.CORBA.Object _set_policy_override(Policy[] policies, SetOverrideType setAdd)
    {
        // The caller's policies array reference is placed in args, so the handler sees the same
        // array object the caller holds.
        Object args[] = { policies, setAdd };
        try
        {
            return (com.dranetor.thirdparty.org.omg.CORBA.Object)this.proxyHandler.invoke(setPolicyOverrideMethod, args, this.requestContext);
        }
        catch(Exception e)
        {
            throw (RuntimeException)e;
        }
    }

    public int commit(int n, info_wire_ob[] iwo, InfoWireObjectsHolder iwoh)
        throws oca_abuse
    {
        // The holder iwoh itself is placed in args. Anything the handler stores into it during
        // invoke is therefore visible to the caller once commit returns.
        Object args[] = { new Integer(n), iwo, iwoh };
        try
        {
            return ((Integer)this.proxyHandler.invoke(commitMethod, args, this.requestContext)).intValue();
        }
        catch(oca_abuse evca)
        {
            // This clause comes before the generic Exception clause so that the declared oca_abuse
            // reaches the caller as itself instead of going through the RuntimeException cast.
            throw evca;
        }
        catch(Exception e)
        {
            throw (RuntimeException)e;
        }
    }

    public int commitEx3(int n, int iParams, info_wire_ob3[] iwo3, InfoWireObjects3Holder iwo3h)
        throws oca_abuse
    {
        // The Ex3 variants put iParams directly after n. commitEx3Method lists int, int in that
        // same order, so swapping the two boxes would hand n to the handler as iParams.
        Object args[] = { new Integer(n), new Integer(iParams), iwo3, iwo3h };
        try
        {
            return ((Integer)this.proxyHandler.invoke(commitEx3Method, args, this.requestContext)).intValue();
        }
        catch(oca_abuse evca)
        {
            throw evca;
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
        	// Like the underscore methods, free declares no checked exception, so only the
        	// RuntimeException path applies.
        	this.proxyHandler.invoke(freeMethod, null, this.requestContext);
        }
        catch(Exception e)
        {
            throw (RuntimeException)e;
        }
    }

    public void freeEx3(int n)
    {
        // freeEx3 takes the int that free lacks, and it is resolved as a separate Method on
        // InfoStoreEx3Operations.
        Object args[] = { new Integer(n) };
        try
        {
        	this.proxyHandler.invoke(freeEx3Method, args, this.requestContext);
        }
        catch(Exception e)
        {
            throw (RuntimeException)e;
        }
    }

    public void getUIDs(int n, UIDsHolder holder)
        throws oca_abuse
    {
        // The UIDsHolder reference travels in args, so any value the handler writes into it during
        // invoke is what the caller reads afterwards.
        Object args[] = { new Integer(n), holder };
        try
        {
        	this.proxyHandler.invoke(getUIDsMethod, args, this.requestContext);
        }
        catch(oca_abuse evca)
        {
            throw evca;
        }
        catch(Exception e)
        {
            throw (RuntimeException)e;
        }
    }

    public void getUIDsEx3(int n, int iParams, UIDsHolder holder)
        throws oca_abuse
    {
        // Same layout as getUIDs with iParams inserted second, matching int, int, UIDsHolder in
        // getUIDsEx3Method.
        Object args[] = { new Integer(n), new Integer(iParams), holder };
        try
        {
        	this.proxyHandler.invoke(getUIDsEx3Method, args, this.requestContext);
        }
        catch(oca_abuse evca)
        {
            throw evca;
        }
        catch(Exception e)
        {
            throw (RuntimeException)e;
        }
    }

    public int prepare_commit(int n, InfoWireObjectIDsHolder holder)
        throws oca_abuse
    {
        // prepare_commit returns the boxed int from invoke. The holder passed alongside it is the
        // caller's own object, not a copy.
        Object args[] = { new Integer(n), holder };
        try
        {
            return ((Integer)this.proxyHandler.invoke(prepareCommitMethod, args, this.requestContext)).intValue();
        }
        catch(oca_abuse evca)
        {
            throw evca;
        }
        catch(Exception e)
        {
            throw (RuntimeException)e;
        }
    }

    public int prepare_commitEx2(int n, InfoWireObjectIDExsHolder holder)
        throws oca_abuse
    {
        // Unlike prepare_commit, this variant carries an InfoWireObjectIDExsHolder and is resolved
        // against InfoStoreEx2Operations.
        Object args[] = { new Integer(n), holder };
        try
        {
            return ((Integer)this.proxyHandler.invoke(prepareCommitEx2Method, args, this.requestContext)).intValue();
        }
        catch(oca_abuse evca)
        {
            throw evca;
        }
        catch(Exception e)
        {
            throw (RuntimeException)e;
        }
    }

    public int prepare_commitEx3(int n, int iParams, InfoWireObjectIDExsHolder holder)
        throws oca_abuse
    {
        // The holder type is shared with prepare_commitEx2, but this Method comes from
        // InfoStoreEx3Operations and takes the extra iParams.
        Object args[] = { new Integer(n), new Integer(iParams), holder };
        try
        {
            return ((Integer)this.proxyHandler.invoke(prepareCommitEx3Method, args, this.requestContext)).intValue();
        }
        catch(oca_abuse evca)
        {
            throw evca;
        }
        catch(Exception e)
        {
            throw (RuntimeException)e;
        }
    }

    public int query(int n, String s, InfoWireObjectsHolder iwoh)
        throws oca_abuse
    {
        // The query string s is forwarded as given; a null or empty string is not rejected here.
        Object args[] = { new Integer(n), s, iwoh };
        try
        {
            return ((Integer)this.proxyHandler.invoke(queryMethod, args, this.requestContext)).intValue();
        }
        catch(oca_abuse evca)
        {
            throw evca;
        }
        catch(Exception e)
        {
            throw (RuntimeException)e;
        }
    }

    public int queryEx(int n, String s, InfoWireObjectsHolder iwoh, InfoObjectWireIteratorHolder iwih)
        throws oca_abuse
    {
        // Both holders travel in args, in the same order as queryExMethod's parameter types:
        // objects holder first, iterator holder second.
        Object args[] = { new Integer(n), s, iwoh, iwih };
        try
        {
            return ((Integer)this.proxyHandler.invoke(queryExMethod, args, this.requestContext)).intValue();
        }
        catch(oca_abuse evca)
        {
            throw evca;
        }
        catch(Exception e)
        {
            throw (RuntimeException)e;
        }
    }

    public int queryEx3(int n, int iParams, String s, InfoWireObjects3Holder iwo3h, InfoObjectWireIteratorEx3Holder iwi3h)
        throws oca_abuse
    {
        // Five arguments in the order int, int, String, objects holder, iterator holder, matching
        // queryEx3Method position by position.
        Object args[] = { new Integer(n), new Integer(iParams), s, iwo3h, iwi3h };
        try
        {
            return ((Integer)this.proxyHandler.invoke(queryEx3Method, args, this.requestContext)).intValue();
        }
        catch(oca_abuse evca)
        {
            throw evca;
        }
        catch(Exception e)
        {
            throw (RuntimeException)e;
        }
    }

    public int register_query(int n, String s, int iFlags, InfoCollectionListener infocollistener)
        throws oca_abuse
    {
        // iFlags sits third, between s and the listener, matching the int.class in the third slot
        // of registerQueryMethod. The listener reference is forwarded untouched.
        Object args[] = { new Integer(n), s, new Integer(iFlags), infocollistener };
        try
        {
            return ((Integer)this.proxyHandler.invoke(registerQueryMethod, args, this.requestContext)).intValue();
        }
        catch(oca_abuse evca)
        {
            throw evca;
        }
        catch(Exception e)
        {
            throw (RuntimeException)e;
        }
    }

    public void unregister_query(int n)
        throws oca_abuse
    {
        // Only the int is sent; unregisterQueryMethod is resolved with a single int.class
        // parameter.
        Object args[] = { new Integer(n) };
        try
        {
        	this.proxyHandler.invoke(unregisterQueryMethod, args, this.requestContext);
        }
        catch(oca_abuse evca)
        {
            throw evca;
        }
        catch(Exception e)
        {
            throw (RuntimeException)e;
        }
    }

    /**
     * Turns the checked ClassNotFoundException into NoClassDefFoundError and keeps only its
     * message. This is needed because it is called from static field initializers, which cannot
     * throw checked exceptions; an Error there aborts class initialization.
     */
    static Class classForName(String s)
    {
        try
        {
            return Class.forName(s);
        }
        catch(ClassNotFoundException nf)
        {
            throw new NoClassDefFoundError(nf.getMessage());
        }
    }

    /**
     * Set only by the constructors and never checked for null. With a null handler, each proxied
     * call would throw NullPointerException inside its try block, which is then rethrown
     * unchanged.
     */
    private IProxyHandler proxyHandler;
    /**
     * Read on every call and passed straight to invoke, so it decides which context accompanies
     * each proxied operation.
     */
    private Map requestContext;
    // Classes resolved on first use to look up the proxied methods below.
    static Class objectClass;
    static Class contextClass;
    static Class stringClass;
    static Class nvListClass;
    static Class namedValueClass;
    static Class exceptionListClass;
    static Class contextListClass;
    /**
     * This holds an array class, so its Class.forName name uses the JVM form "[L" plus the element
     * class name plus ";".
     */
    static Class policyArrayClass;
    static Class setOverrideTypeClass;
    /**
     * The store operations are spread over four interface classes: InfoStoreOperations,
     * InfoStoreExOperations, InfoStoreEx2Operations and InfoStoreEx3Operations. Each Method below
     * is resolved against the interface that these initializers name for it.
     */
    static Class infoStoreOperationsClass;
    static Class infoWireObjArrayClass;
    static Class infoWireObjectsHolderClass;
    static Class infoStoreEx3OperationsClass;
    static Class infoWireObj3ArrayClass;
    static Class infoWireObjects3HolderClass;
    static Class infoStoreEx2OperationsClass;
    static Class uIDsHolderClass;
    static Class infoWireObjectIDsHolderClass;
    static Class infoWireObjectIDExsHolderClass;
    static Class infoStoreExOperationsClass;
    static Class infoObjectWireIteratorHolderClass;
    static Class infoObjectWireIteratorEx3HolderClass;
    static Class infoCollectionListenerClass;
   
    /**
     * The static finals are initialized in textual order after the Class fields. Those Class
     * fields have no initializer, so they are still null here. This first initializer loads
     * objectClass, contextClass, stringClass, nvListClass, namedValueClass, exceptionListClass and
     * contextListClass; createRequestMethod on the next line then finds its four needed classes
     * already set.
     */
    private static final java.lang.reflect.Method createRequestWithContextMethod = ProxyHelper.method(objectClass == null ? (objectClass = classForName("com.dranetor.thirdparty.org.omg.CORBA.Object")) : objectClass, "_create_request", new Class[] {contextClass == null ? (contextClass = classForName("com.dranetor.thirdparty.org.omg.CORBA.Context")) : contextClass, stringClass == null ? (stringClass = classForName("java.lang.String")) : stringClass, nvListClass == null ? (nvListClass = classForName("com.dranetor.thirdparty.org.omg.CORBA.NVList")) : nvListClass, namedValueClass == null ? (namedValueClass = classForName("com.dranetor.thirdparty.org.omg.CORBA.NamedValue")) : namedValueClass, exceptionListClass == null ? (exceptionListClass = classForName("com.dranetor.thirdparty.org.omg.CORBA.ExceptionList")) : exceptionListClass, contextListClass == null ? (contextListClass = classForName("com.dranetor.thirdparty.org.omg.CORBA.ContextList")) : contextListClass});
    private static final java.lang.reflect.Method createRequestMethod = ProxyHelper.method(objectClass == null ? (objectClass = classForName("com.dranetor.thirdparty.org.omg.CORBA.Object")) : objectClass, "_create_request", new Class[] {contextClass == null ? (contextClass = classForName("com.dranetor.thirdparty.org.omg.CORBA.Context")) : contextClass, stringClass == null ? (stringClass = classForName("java.lang.String")) : stringClass, nvListClass == null ? (nvListClass = classForName("com.dranetor.thirdparty.org.omg.CORBA.NVList")) : nvListClass, namedValueClass == null ? (namedValueClass = classForName("com.dranetor.thirdparty.org.omg.CORBA.NamedValue")) : namedValueClass});
    /**
     * A null parameter-type array is passed for no-argument operations, and the matching methods
     * send a null args array to invoke.
     */
    private static final java.lang.reflect.Method duplicateMethod = ProxyHelper.method(objectClass == null ? (objectClass = classForName("com.dranetor.thirdparty.org.omg.CORBA.Object")) : objectClass, "_duplicate", null);
    private static final java.lang.reflect.Method getDomainManagersMethod = ProxyHelper.method(objectClass == null ? (objectClass = classForName("com.dranetor.thirdparty.org.omg.CORBA.Object")) : objectClass, "_get_domain_managers", null);
    private static final java.lang.reflect.Method getInterfaceDefMethod = ProxyHelper.method(objectClass == null ? (objectClass = classForName("com.dranetor.thirdparty.org.omg.CORBA.Object")) : objectClass, "_get_interface_def", null);
    private static final java.lang.reflect.Method getPolicyMethod = ProxyHelper.method(objectClass == null ? (objectClass = classForName("com.dranetor.thirdparty.org.omg.CORBA.Object")) : objectClass, "_get_policy", new Class[] {int.class});
    private static final java.lang.reflect.Method hashMethod = ProxyHelper.method(objectClass == null ? (objectClass = classForName("com.dranetor.thirdparty.org.omg.CORBA.Object")) : objectClass, "_hash", new Class[] {int.class});
    private static final java.lang.reflect.Method isAMethod = ProxyHelper.method(objectClass == null ? (objectClass = classForName("com.dranetor.thirdparty.org.omg.CORBA.Object")) : objectClass, "_is_a", new Class[] {stringClass == null ? (stringClass = classForName("java.lang.String")) : stringClass});
    /**
     * By now objectClass is non-null, so both ternaries just read it. The parameter type is the
     * same CORBA Object class that declares the method.
     */
    private static final java.lang.reflect.Method isEquivalentMethod = ProxyHelper.method(objectClass == null ? (objectClass = classForName("com.dranetor.thirdparty.org.omg.CORBA.Object")) : objectClass, "_is_equivalent", new Class[] { objectClass == null ? (objectClass = classForName("com.dranetor.thirdparty.org.omg.CORBA.Object")) : objectClass});
    private static final java.lang.reflect.Method nonExistentMethod = ProxyHelper.method(objectClass == null ? (objectClass = classForName("com.dranetor.thirdparty.org.omg.CORBA.Object")) : objectClass, "_non_existent", null);
    private static final java.lang.reflect.Method releaseMethod = ProxyHelper.method(objectClass == null ? (objectClass = classForName("com.dranetor.thirdparty.org.omg.CORBA.Object")) : objectClass, "_release", null);
    private static final java.lang.reflect.Method requestMethod = ProxyHelper.method(objectClass == null ? (objectClass = classForName("com.dranetor.thirdparty.org.omg.CORBA.Object")) : objectClass, "_request", new Class[] {stringClass == null ? (stringClass = classForName("java.lang.String")) : stringClass});
    /**
     * The Policy array class is loaded through its JVM descriptor, because Class.forName needs
     * that form for array types.
     */
    private static final java.lang.reflect.Method setPolicyOverrideMethod = ProxyHelper.method(objectClass == null ? (objectClass = classForName("com.dranetor.thirdparty.org.omg.CORBA.Object")) : objectClass, "_set_policy_override", new Class[] {policyArrayClass == null ? (policyArrayClass = classForName("[Lcom.dranetor.thirdparty.org.omg.CORBA.Policy;")) : policyArrayClass, setOverrideTypeClass == null ? (setOverrideTypeClass = classForName("com.dranetor.thirdparty.org.omg.CORBA.SetOverrideType")) : setOverrideTypeClass});
    /**
     * commit is resolved against InfoStoreOperations, not the Ex3 interface. The Method handed to
     * the handler therefore carries both the operation name and the interface that declares it.
     */
    private static final java.lang.reflect.Method commitMethod = ProxyHelper.method(infoStoreOperationsClass == null ? (infoStoreOperationsClass = classForName("com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.InfoStoreOperations")) : infoStoreOperationsClass, "commit", new Class[] {int.class, infoWireObjArrayClass == null ? (infoWireObjArrayClass = classForName("[Lcom.dranetor.enterprise.ocaframework.idl.OCA.OCAi.info_wire_ob;")) : infoWireObjArrayClass, infoWireObjectsHolderClass == null ? (infoWireObjectsHolderClass = classForName("com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.InfoWireObjectsHolder")) : infoWireObjectsHolderClass});
    private static final java.lang.reflect.Method commitEx3Method = ProxyHelper.method(infoStoreEx3OperationsClass == null ? (infoStoreEx3OperationsClass = classForName("com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.InfoStoreEx3Operations")) : infoStoreEx3OperationsClass, "commitEx3", new Class[] {int.class, int.class, infoWireObj3ArrayClass == null ? (infoWireObj3ArrayClass = classForName("[Lcom.dranetor.enterprise.ocaframework.idl.OCA.OCAi.info_wire_ob3;")) : infoWireObj3ArrayClass, infoWireObjects3HolderClass == null ? (infoWireObjects3HolderClass = classForName("com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.InfoWireObjects3Holder")) : infoWireObjects3HolderClass});
    /**
     * free and freeEx3 are distinct Methods on different interfaces, so the handler can tell the
     * two calls apart by the Method it receives.
     */
    private static final java.lang.reflect.Method freeMethod = ProxyHelper.method(infoStoreOperationsClass == null ? (infoStoreOperationsClass = classForName("com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.InfoStoreOperations")) : infoStoreOperationsClass, "free", null);
    private static final java.lang.reflect.Method freeEx3Method = ProxyHelper.method(infoStoreEx3OperationsClass == null ? (infoStoreEx3OperationsClass = classForName("com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.InfoStoreEx3Operations")) : infoStoreEx3OperationsClass, "freeEx3", new Class[] {int.class});
    /**
     * getUIDs is resolved on InfoStoreEx2Operations, which is loaded here for the first time and
     * reused by prepareCommitEx2Method.
     */
    private static final java.lang.reflect.Method getUIDsMethod = ProxyHelper.method(infoStoreEx2OperationsClass == null ? (infoStoreEx2OperationsClass = classForName("com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.InfoStoreEx2Operations")) : infoStoreEx2OperationsClass, "getUIDs", new Class[] {int.class, uIDsHolderClass == null ? (uIDsHolderClass = classForName("com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.UIDsHolder")) : uIDsHolderClass});
    private static final java.lang.reflect.Method getUIDsEx3Method = ProxyHelper.method(infoStoreEx3OperationsClass == null ? (infoStoreEx3OperationsClass = classForName("com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.InfoStoreEx3Operations")) : infoStoreEx3OperationsClass, "getUIDsEx3", new Class[] {int.class, int.class, uIDsHolderClass == null ? (uIDsHolderClass = classForName("com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.UIDsHolder")) : uIDsHolderClass});
    private static final java.lang.reflect.Method prepareCommitMethod = ProxyHelper.method(infoStoreOperationsClass == null ? (infoStoreOperationsClass = classForName("com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.InfoStoreOperations")) : infoStoreOperationsClass, "prepare_commit", new Class[] {int.class, infoWireObjectIDsHolderClass == null ? (infoWireObjectIDsHolderClass = classForName("com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.InfoWireObjectIDsHolder")) : infoWireObjectIDsHolderClass});
    /**
     * This reuses infoStoreEx2OperationsClass set two lines above, and loads the IDExs holder
     * class that prepareCommitEx3Method then reuses.
     */
    private static final java.lang.reflect.Method prepareCommitEx2Method = ProxyHelper.method(infoStoreEx2OperationsClass == null ? (infoStoreEx2OperationsClass = classForName("com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.InfoStoreEx2Operations")) : infoStoreEx2OperationsClass, "prepare_commitEx2", new Class[] {int.class, infoWireObjectIDExsHolderClass == null ? (infoWireObjectIDExsHolderClass = classForName("com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.InfoWireObjectIDExsHolder")) : infoWireObjectIDExsHolderClass});
    private static final java.lang.reflect.Method prepareCommitEx3Method = ProxyHelper.method(infoStoreEx3OperationsClass == null ? (infoStoreEx3OperationsClass = classForName("com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.InfoStoreEx3Operations")) : infoStoreEx3OperationsClass, "prepare_commitEx3", new Class[] {int.class, int.class, infoWireObjectIDExsHolderClass == null ? (infoWireObjectIDExsHolderClass = classForName("com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.InfoWireObjectIDExsHolder")) : infoWireObjectIDExsHolderClass});
    private static final java.lang.reflect.Method queryMethod = ProxyHelper.method(infoStoreOperationsClass == null ? (infoStoreOperationsClass = classForName("com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.InfoStoreOperations")) : infoStoreOperationsClass, "query", new Class[] {int.class, stringClass == null ? (stringClass = classForName("java.lang.String")) : stringClass, infoWireObjectsHolderClass == null ? (infoWireObjectsHolderClass = classForName("com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.InfoWireObjectsHolder")) : infoWireObjectsHolderClass});
    /**
     * This is the only initializer that names InfoStoreExOperations and
     * InfoObjectWireIteratorHolder, so a missing class here fails only at this point in
     * initialization.
     */
    private static final java.lang.reflect.Method queryExMethod = ProxyHelper.method(infoStoreExOperationsClass == null ? (infoStoreExOperationsClass = classForName("com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.InfoStoreExOperations")) : infoStoreExOperationsClass, "queryEx", new Class[] {int.class, stringClass == null ? (stringClass = classForName("java.lang.String")) : stringClass, infoWireObjectsHolderClass == null ? (infoWireObjectsHolderClass = classForName("com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.InfoWireObjectsHolder")) : infoWireObjectsHolderClass, infoObjectWireIteratorHolderClass == null ? (infoObjectWireIteratorHolderClass = classForName("com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.InfoObjectWireIteratorHolder")) : infoObjectWireIteratorHolderClass});
    /**
     * The parameter types mirror queryEx3's signature exactly, including the Ex3 iterator holder,
     * which is loaded only here.
     */
    private static final java.lang.reflect.Method queryEx3Method = ProxyHelper.method(infoStoreEx3OperationsClass == null ? (infoStoreEx3OperationsClass = classForName("com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.InfoStoreEx3Operations")) : infoStoreEx3OperationsClass, "queryEx3", new Class[] {int.class, int.class, stringClass == null ? (stringClass = classForName("java.lang.String")) : stringClass, infoWireObjects3HolderClass == null ? (infoWireObjects3HolderClass = classForName("com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.InfoWireObjects3Holder")) : infoWireObjects3HolderClass, infoObjectWireIteratorEx3HolderClass == null ? (infoObjectWireIteratorEx3HolderClass = classForName("com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.InfoObjectWireIteratorEx3Holder")) : infoObjectWireIteratorEx3HolderClass});
    /**
     * The mixed int, String, int, listener sequence must stay aligned with the args array built in
     * register_query.
     */
    private static final java.lang.reflect.Method registerQueryMethod = ProxyHelper.method(infoStoreOperationsClass == null ? (infoStoreOperationsClass = classForName("com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.InfoStoreOperations")) : infoStoreOperationsClass, "register_query", new Class[] {int.class, stringClass == null ? (stringClass = classForName("java.lang.String")) : stringClass, int.class, infoCollectionListenerClass == null ? (infoCollectionListenerClass = classForName("com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.InfoCollectionListener")) : infoCollectionListenerClass});
    /**
     * Any NoClassDefFoundError raised by classForName in these initializers aborts class
     * initialization. After that, InfoStoreProxy2 cannot be used in that class loader.
     */
    private static final java.lang.reflect.Method unregisterQueryMethod = ProxyHelper.method(infoStoreOperationsClass == null ? (infoStoreOperationsClass = classForName("com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.InfoStoreOperations")) : infoStoreOperationsClass, "unregister_query", new Class[] {int.class});
}
