/*
 * Adapts an IProxyHandler so that it can be used as a FileStoreExOperations, a CORBA Object and an
 * IDLEntity. Every interface method, including the underscore-prefixed CORBA object methods, packs
 * its arguments into an Object array (boxing primitives) and hands that array to the handler's
 * invoke. It passes it along with a Method resolved once at class load and the current context
 * map, then casts or unboxes the result to the declared return type. The Method objects come from
 * static initializers that fill a set of static Class fields in textual order, so the order of
 * those declarations matters. The context map is the only instance state the calls share, and
 * setContext can replace it between calls.
 */
package com.dranetor.sdk.occa.filerepository.internal;

import com.dranetor.enterprise.ocaframework.IProxyHandler;
import com.dranetor.enterprise.ocaframework.ProxyHelper;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAfs.FileProp;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAfs.FileStoreExOperations;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAfs.FileStoreOperations;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAfs.Int64sWire;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAftp.FileSeqReader;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAftp.FileSeqWriter;
import com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuse;
import com.dranetor.thirdparty.org.omg.CORBA.Context;
import com.dranetor.thirdparty.org.omg.CORBA.ContextList;
import com.dranetor.thirdparty.org.omg.CORBA.DomainManager;
import com.dranetor.thirdparty.org.omg.CORBA.DoubleHolder;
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
 * The <code>FileStoreProxy</code> class is an implementation of the <code>FileStoreOperations</code> interface.
 * It acts as a delegating implementation, wrapping a <code>IProxyHandler</code> interface.
 * 
 * Any call to a method of this proxy is delegated to the invoke method of the IProxyHandler.
 *
 * @see com.dranetor.enterprise.ocaframework.idl.OCA.OCAfs.FileStoreOperations
 */
class FileStoreProxy implements FileStoreExOperations, com.dranetor.thirdparty.org.omg.CORBA.Object, IDLEntity
{

    /**
     * The <code>IProxyHandler</code> that is used to delegate all calls to. 
     */
    private IProxyHandler handler;
    /**
     * The <code>Map</code> context for all the calls on the handler.
     * 
     */
    private Map context;

    /**
     * A constructor that builds the proxy with the default <code>Map</code> context.
     * 
     * @param handler the handler to send all calls to.
     */
    FileStoreProxy(IProxyHandler handler)
    {
        this.handler = handler;
        // Uses the handler interface's NO_CONTEXT constant as the default, so the two constructors
        // differ only in which map every later invoke call receives.
        this.context = IProxyHandler.NO_CONTEXT;
    }

    /**
     * A constructor that builds the proxy with the provided context override <code>Map</code>.
     * 
     * @param handler the handler to send all calls to.
     * @param context the context override <code>Map</code> to use on all calls.
     */
    FileStoreProxy(IProxyHandler handler, Map context)
    {
        this.handler = handler;
        // The map reference is stored as given, so any later change the caller makes to that same
        // map is seen by the calls that follow.
        this.context = context;
    }

    /**
     * Returns the context override <code>Map</code> that will be used on all calls to the handler.
     * 
     * @return the context override <code>Map</code> used on all calls.
     */
    public Map getContext()
    {
        // Returns the stored reference itself rather than a snapshot, so mutating the returned map
        // changes the context of every later call on this proxy.
        return this.context;
    }

    /**
     * Sets the context override <code>Map</code> to use on all calls to the handler.
     * 
     * @param context the context override <code>Map</code> to use on all calls.
     */
    public void setContext(Map context)
    {
        // Takes effect on the next call, because each method reads the context field at the moment
        // it calls invoke; passing null makes every later call hand null to the handler as its
        // context.
        this.context = context;
    }

    /*
     * ORB Interface Methods
     */

    /*
     * Method Cache
     */
    private static Class objectClass;
    /**
     * These Class fields are non-final caches filled by assignment expressions inside the Method
     * initializers below. Static initializers run in textual order, so each field stays null until
     * the first initializer that assigns it. Later initializers that use a field bare, without the
     * null check, depend on that earlier assignment having run.
     */
    private static Class contextClass;
    private static Class stringClass;
    private static Class nvListClass;
    private static Class namedValueClass;
    private static Class exceptionListClass;
    private static Class contextListClass;
    /**
     * Holds the Policy array class, which loadClass obtains through the binary name with a leading
     * bracket and trailing semicolon, the form Class.forName accepts for array types.
     */
    private static Class policyArrayClass;
    private static Class setOverrideTypeClass;
    /**
     * Runs first, so this is the initializer that actually loads and stores objectClass,
     * contextClass, stringClass, nvListClass and namedValueClass; the null checks on the right of
     * each assignment only make a difference if the declaration order changes.
     */
    private static final Method createRequestMethod
        = ProxyHelper.method(objectClass = (objectClass != null ? objectClass : loadClass("com.dranetor.thirdparty.org.omg.CORBA.Object")),
                             "_create_request",
                             new Class[] { contextClass = (contextClass != null ? contextClass : loadClass("com.dranetor.thirdparty.org.omg.CORBA.Context")),
                                           stringClass = (stringClass != null ? stringClass : loadClass("java.lang.String")),
                                           nvListClass = (nvListClass != null ? nvListClass : loadClass("com.dranetor.thirdparty.org.omg.CORBA.NVList")),
                                           namedValueClass = (namedValueClass != null ? namedValueClass : loadClass("com.dranetor.thirdparty.org.omg.CORBA.NamedValue"))
                                          });
    /**
     * Has the same name as createRequestMethod; ProxyHelper.method tells the two overloads apart
     * only by the longer type array, whose two extra entries load and cache the ExceptionList and
     * ContextList classes.
     */
    private static final Method createRequestWithHandlersMethod
        = ProxyHelper.method(objectClass = (objectClass != null ? objectClass : loadClass("com.dranetor.thirdparty.org.omg.CORBA.Object")),
                             "_create_request",
                             new Class[] { contextClass = (contextClass != null ? contextClass : loadClass("com.dranetor.thirdparty.org.omg.CORBA.Context")),
                                           stringClass = (stringClass != null ? stringClass : loadClass("java.lang.String")),
                                           nvListClass = (nvListClass != null ? nvListClass : loadClass("com.dranetor.thirdparty.org.omg.CORBA.NVList")),
                                           namedValueClass = (namedValueClass != null ? namedValueClass : loadClass("com.dranetor.thirdparty.org.omg.CORBA.NamedValue")),
                                           exceptionListClass = (exceptionListClass != null ? exceptionListClass : loadClass("com.dranetor.thirdparty.org.omg.CORBA.ExceptionList")),
                                           contextListClass = (contextListClass != null ? contextListClass : loadClass("com.dranetor.thirdparty.org.omg.CORBA.ContextList"))
                                         });

    /**
     * A parameterless method is looked up with null as its type array. From here on the
     * objectClass expression only reads the cached field, which the first initializer already set,
     * instead of assigning it again.
     */
    private static final Method duplicateMethod
        = ProxyHelper.method((objectClass != null ? objectClass : loadClass("com.dranetor.thirdparty.org.omg.CORBA.Object")),
                             "_duplicate",
                             null);
    private static final Method getDomainManagersMethod
        = ProxyHelper.method((objectClass != null ? objectClass : loadClass("com.dranetor.thirdparty.org.omg.CORBA.Object")),
                             "_get_domain_managers",
                             null);
    private static final Method getInterfaceDefMethod
        = ProxyHelper.method((objectClass != null ? objectClass : loadClass("com.dranetor.thirdparty.org.omg.CORBA.Object")),
                             "_get_interface_def",
                             null);
    /**
     * The int.class primitive type describes the declared int parameter; at call time the argument
     * still travels boxed as an Integer inside the Object array.
     */
    private static final Method getPolicyMethod
        = ProxyHelper.method((objectClass != null ? objectClass : loadClass("com.dranetor.thirdparty.org.omg.CORBA.Object")),
                             "_get_policy",
                             new Class[] { int.class });
    private static final Method hashMethod
        = ProxyHelper.method((objectClass != null ? objectClass : loadClass("com.dranetor.thirdparty.org.omg.CORBA.Object")),
                             "_hash",
                             new Class[] { int.class });
    private static final Method isAMethod
        = ProxyHelper.method((objectClass != null ? objectClass : loadClass("com.dranetor.thirdparty.org.omg.CORBA.Object")),
                             "_is_a",
                             new Class[] { stringClass = (stringClass != null ? stringClass : loadClass("java.lang.String")) });
    /**
     * The single parameter type is the CORBA Object interface itself, so the assignment here
     * stores the same cached objectClass again.
     */
    private static final Method isEquivalentMethod
        = ProxyHelper.method((objectClass != null ? objectClass : loadClass("com.dranetor.thirdparty.org.omg.CORBA.Object")),
                             "_is_equivalent",
                             new Class[] { objectClass = (objectClass != null ? objectClass : loadClass("com.dranetor.thirdparty.org.omg.CORBA.Object")) });
    private static final Method nonExistentMethod
        = ProxyHelper.method((objectClass != null ? objectClass : loadClass("com.dranetor.thirdparty.org.omg.CORBA.Object")),
                             "_non_existent",
                             null);
    private static final Method releaseMethod
        = ProxyHelper.method((objectClass != null ? objectClass : loadClass("com.dranetor.thirdparty.org.omg.CORBA.Object")),
                             "_release",
                             null);
    private static final Method requestMethod
        = ProxyHelper.method((objectClass != null ? objectClass : loadClass("com.dranetor.thirdparty.org.omg.CORBA.Object")),
                             "_request",
                             new Class[] { stringClass = (stringClass != null ? stringClass : loadClass("java.lang.String")) });
    /**
     * The Policy array class and SetOverrideType are loaded and cached only here, since no other
     * lookup in this class needs them.
     */
    private static final Method setPolicyOverrideMethod
        = ProxyHelper.method((objectClass != null ? objectClass : loadClass("com.dranetor.thirdparty.org.omg.CORBA.Object")),
                             "_set_policy_override",
                             new Class[] { policyArrayClass = (policyArrayClass != null ? policyArrayClass : loadClass("[Lcom.dranetor.thirdparty.org.omg.CORBA.Policy;")),
                                           setOverrideTypeClass = (setOverrideTypeClass != null ? setOverrideTypeClass : loadClass("com.dranetor.thirdparty.org.omg.CORBA.SetOverrideType"))
                                         });
    /**
     * Second group of caches, for the file store signatures, filled with the same
     * assign-on-first-use pattern as the ORB group above.
     */
    private static Class fileStoreOperationsClass;
    private static Class doubleHolderClass;
    private static Class stringHolderClass;
    private static Class int64sWireClass;
    /**
     * Must stay the first of the file store initializers. It is the only place that assigns
     * fileStoreOperationsClass, and every lookup after it passes that field bare. Moving it later
     * would hand null to ProxyHelper.method for those lookups.
     */
    private static final Method bytesMethod
        = ProxyHelper.method((fileStoreOperationsClass = (fileStoreOperationsClass != null ? fileStoreOperationsClass : loadClass("com.dranetor.enterprise.ocaframework.idl.OCA.OCAfs.FileStoreOperations"))),
                             "bytes",
                             null);
    /**
     * stringClass was already set by the ORB initializers, so the assignment here keeps the same
     * value; double.class matches the primitive double parameter.
     */
    private static final Method checkoutMethod
        = ProxyHelper.method(fileStoreOperationsClass,
                             "checkout",
                             new Class[] { stringClass = (stringClass != null ? stringClass : loadClass("java.lang.String")),
                                           double.class });
    /**
     * The type array lists the parameters in declaration order, two Strings and then a primitive
     * boolean, and the call site must build its argument array in that same order.
     */
    private static final Method copyMethod
        = ProxyHelper.method(fileStoreOperationsClass,
                             "copy",
                             new Class[] { stringClass,
                                           stringClass,
                                           boolean.class });
    /**
     * checkoutForAppend is declared on FileStoreExOperations only, so it is looked up there.
     */
    private static final Method checkoutForAppendMethod
        = ProxyHelper.method(loadClass("com.dranetor.enterprise.ocaframework.idl.OCA.OCAfs.FileStoreExOperations"),
                             "checkoutForAppend",
                             new Class[] { stringClass,
                                           double.class });
    private static final Method countsMethod
        = ProxyHelper.method(fileStoreOperationsClass,
                             "counts",
                             null);
    /**
     * Java evaluates array initializer elements left to right, so the first element loads and
     * stores doubleHolderClass and the next two reuse it, giving the three holder parameter types.
     */
    private static final Method diskUsageInfoMethod
        = ProxyHelper.method(fileStoreOperationsClass,
                             "diskUsageInfo",
                             new Class[] { doubleHolderClass = (doubleHolderClass != null ? doubleHolderClass : loadClass("com.dranetor.thirdparty.org.omg.CORBA.DoubleHolder")),
                                           doubleHolderClass,
                                           doubleHolderClass
                                         });
    private static final Method existsMethod
        = ProxyHelper.method(fileStoreOperationsClass,
                             "exists",
                             new Class[] { stringClass });
    private static final Method freeMethod
        = ProxyHelper.method(fileStoreOperationsClass,
                             "free",
                             null);
    private static final Method freeLocalFileReaderMethod
        = ProxyHelper.method(fileStoreOperationsClass,
                             "freeLocalFileReader",
                             new Class[] { stringClass });
    private static final Method freeLocalFileWriterMethod
        = ProxyHelper.method(fileStoreOperationsClass,
                             "freeLocalFileWriter",
                             new Class[] { stringClass });
    private static final Method getMethod
        = ProxyHelper.method(fileStoreOperationsClass,
                             "get",
                             new Class[] { stringClass });
    private static final Method getLastModifiedTimeMethod
        = ProxyHelper.method(fileStoreOperationsClass,
                             "getLastModifiedTime",
                             new Class[] { stringClass });
    private static final Method getLocalHostnameMethod
        = ProxyHelper.method(fileStoreOperationsClass,
                             "getLocalHostname",
                             null);
    private static final Method getLogicalNameMethod
        = ProxyHelper.method(fileStoreOperationsClass,
                             "getLogicalName",
                             null);
    private static final Method getRootPathMethod
        = ProxyHelper.method(fileStoreOperationsClass,
                             "getRootPath",
                             null);
    private static final Method getSchemaMethod
        = ProxyHelper.method(fileStoreOperationsClass,
                             "getSchema",
                             null);
    private static final Method getTempPathMethod
        = ProxyHelper.method(fileStoreOperationsClass,
                             "getTempPath",
                             null);
    private static final Method getVersionMethod
        = ProxyHelper.method(fileStoreOperationsClass,
                             "getVersion",
                             null);
    private static final Method isDirMethod
        = ProxyHelper.method(fileStoreOperationsClass,
                             "isDir",
                             new Class[] { stringClass });
    private static final Method isFileMethod
        = ProxyHelper.method(fileStoreOperationsClass,
                             "isFile",
                             new Class[] { stringClass });
    private static final Method listingMethod
        = ProxyHelper.method(fileStoreOperationsClass,
                             "listing",
                             new Class[] { stringClass });
    private static final Method manageLocalFileReaderMethod
        = ProxyHelper.method(fileStoreOperationsClass,
                             "manageLocalFileReader",
                             new Class[] { stringClass });
    /**
     * Two Strings and then a boolean, matching the order manageLocalFileWriter places path, name
     * and flag into its argument array.
     */
    private static final Method manageLocalFileWriterMethod
        = ProxyHelper.method(fileStoreOperationsClass,
                             "manageLocalFileWriter",
                             new Class[] { stringClass,
                                           stringClass,
                                           boolean.class });
    /**
     * StringHolder is first loaded and cached here, and putUniqueMethod below passes
     * stringHolderClass bare, so these two initializers must keep their relative order.
     */
    private static final Method putMethod
        = ProxyHelper.method(fileStoreOperationsClass,
                             "put",
                             new Class[] { stringClass,
                                           double.class,
                                           stringHolderClass = (stringHolderClass != null ? stringHolderClass : loadClass("com.dranetor.thirdparty.org.omg.CORBA.StringHolder"))
                                         });
    private static final Method putUniqueMethod
        = ProxyHelper.method(fileStoreOperationsClass,
                             "putUnique",
                             new Class[] { stringClass,
                                           stringClass,
                                           stringClass,
                                           double.class,
                                           stringHolderClass
                                         });
    private static final Method removeMethod
        = ProxyHelper.method(fileStoreOperationsClass,
                             "remove",
                             new Class[] { stringClass });
    /**
     * Int64sWire is loaded and cached only here because this is the one lookup that needs it as a
     * parameter type. Methods that merely return Int64sWire need no entry, since only parameter
     * types are passed to ProxyHelper.method.
     */
    private static final Method setLastModifiedTimeMethod
        = ProxyHelper.method(fileStoreOperationsClass,
                             "setLastModifiedTime",
                             new Class[] { stringClass,
                                           int64sWireClass = (int64sWireClass != null ? int64sWireClass : loadClass("com.dranetor.enterprise.ocaframework.idl.OCA.OCAfs.Int64sWire"))
                                         });
    private static final Method sizeMethod
        = ProxyHelper.method(fileStoreOperationsClass,
                             "size",
                             new Class[] { stringClass });
    private static final Method subCountsMethod
        = ProxyHelper.method(fileStoreOperationsClass,
                             "subCounts",
                             new Class[] { stringClass,
                                           boolean.class });
    private static final Method versionInfoMethod
        = ProxyHelper.method(fileStoreOperationsClass,
                             "versionInfo",
                             null);



    /**
     * Builds the argument array in the same order as createRequestMethod's type array and forwards
     * it with the current context. The result is cast to Request, so any other return type fails
     * with ClassCastException. The catch casts whatever was thrown to RuntimeException, which
     * presumes the handler throws only unchecked exceptions on this path.
     */
    public Request _create_request(Context ctx, String operation, NVList argList, NamedValue result)
    {
        Object[] args = new Object[] { ctx, operation, argList, result };
        try {
            return (Request)handler.invoke(createRequestMethod, args, context);
        } catch (Exception ex) {
            throw (RuntimeException)ex;
        }
    }

    /**
     * Same pattern as the four-argument overload but routed through
     * createRequestWithHandlersMethod. This lets the handler distinguish the overloads purely by
     * the Method object it receives.
     */
    public Request _create_request(Context ctx, String operation, NVList argList, NamedValue result, ExceptionList exceptions, ContextList contexts)
    {
        Object[] args = new Object[] { ctx, operation, argList, result, exceptions, contexts };
        try {
            return (Request)handler.invoke(createRequestWithHandlersMethod, args, context);
        } catch (Exception ex) {
            throw (RuntimeException)ex;
        }
    }

    public com.dranetor.thirdparty.org.omg.CORBA.Object _duplicate()
    {
        try {
            // Passes null instead of an empty array for the arguments, as every parameterless call
            // in this class does, so the handler sees null whenever a method takes no parameters.
            return (com.dranetor.thirdparty.org.omg.CORBA.Object)handler.invoke(duplicateMethod, null, context);
        } catch (Exception ex) {
            throw (RuntimeException)ex;
        }
    }

    public DomainManager[] _get_domain_managers()
    {
        try {
            // The result is cast to a DomainManager array. A handler returning any other type
            // causes a ClassCastException inside the try, which the catch then rethrows unchanged
            // because it already is a RuntimeException.
            return (DomainManager[])handler.invoke(getDomainManagersMethod, null, context);
        } catch (Exception ex) {
            throw (RuntimeException)ex;
        }
    }

    public com.dranetor.thirdparty.org.omg.CORBA.Object _get_interface_def()
    {
        try {
            return (com.dranetor.thirdparty.org.omg.CORBA.Object)handler.invoke(getInterfaceDefMethod, null, context);
        } catch (Exception ex) {
            throw (RuntimeException)ex;
        }
    }

    public Policy _get_policy(int policyType)
    {
        // Primitive arguments are boxed before going into the Object array: a policyType of 5
        // reaches the handler as an Integer holding 5, while getPolicyMethod records the parameter
        // as int.class.
        Object[] args = new Object[] { new Integer(policyType) };
        try {
            return (Policy)handler.invoke(getPolicyMethod, args, context);
        } catch (Exception ex) {
            throw (RuntimeException)ex;
        }
    }

    public int _hash(int maximum)
    {
        Object[] args = new Object[] { new Integer(maximum) };
        try {
            // The handler is expected to return the hash boxed as an Integer. A null result throws
            // NullPointerException at intValue, and that unchecked exception leaves through the
            // catch unchanged.
            Integer ret = (Integer)handler.invoke(hashMethod, args, context);
            return ret.intValue();
        } catch (Exception ex) {
            throw (RuntimeException)ex;
        }
    }

    public boolean _is_a(String repositoryId)
    {
        Object[] args = new Object[] { repositoryId };
        try {
            // The Boolean returned by the handler is unwrapped into the primitive result; any
            // other return type fails the cast before booleanValue is reached.
            Boolean ret = (Boolean)handler.invoke(isAMethod, args, context);
            return ret.booleanValue();
        } catch (Exception ex) {
            throw (RuntimeException)ex;
        }
    }

    public boolean _is_equivalent(com.dranetor.thirdparty.org.omg.CORBA.Object other)
    {
        // The other reference is passed through untouched, so whether two objects count as
        // equivalent is decided entirely by the handler.
        Object[] args = new Object[] { other };
        try {
            Boolean ret = (Boolean)handler.invoke(isEquivalentMethod, args, context);
            return ret.booleanValue();
        } catch (Exception ex) {
            throw (RuntimeException)ex;
        }
    }

    public boolean _non_existent()
    {
        try {
            Boolean ret = (Boolean)handler.invoke(nonExistentMethod, null, context);
            return ret.booleanValue();
        } catch (Exception ex) {
            throw (RuntimeException)ex;
        }
    }

    public void _release()
    {
        try {
            // Whatever the handler returns is discarded, since _release is void.
            handler.invoke(releaseMethod, null, context);
        } catch (Exception ex) {
            throw (RuntimeException)ex;
        }
    }

    public Request _request(String operation)
    {
        Object[] args = new Object[] { operation };
        try {
            return (Request)handler.invoke(requestMethod, args, context);
        } catch (Exception ex) {
            throw (RuntimeException)ex;
        }
    }

    public com.dranetor.thirdparty.org.omg.CORBA.Object _set_policy_override(Policy[] policies, SetOverrideType overrideType)
    {
        // The policy array and override type are placed in the argument array by reference, not
        // copied.
        Object[] args = new Object[] { policies, overrideType };
        try {
            return (com.dranetor.thirdparty.org.omg.CORBA.Object)handler.invoke(setPolicyOverrideMethod, args, context);
        } catch (Exception ex) {
            throw (RuntimeException)ex;
        }
    }

    /*
     * FileStoreOperations Interface Methods
     */
    public Int64sWire bytes() throws oca_abuse
    {
        // oca_abuse is caught first and rethrown unchanged, so the caller sees the declared
        // checked exception. The general clause then casts what remains to RuntimeException. The
        // clause order is required: with the Exception clause first, the oca_abuse clause would be
        // unreachable and the class would not compile.
        try {
            return (Int64sWire)handler.invoke(bytesMethod, null, context);
        } catch (oca_abuse ex) {
            throw ex;
        } catch (Exception ex) {
            throw (RuntimeException)ex;
        }
    }

    public FileSeqWriter checkout(String path, double value) throws oca_abuse
    {
        // The double value is boxed as a Double to match double.class in checkoutMethod, and the
        // handler's result is cast to FileSeqWriter.
        Object[] args = new Object[] { path, new Double(value) };
        try {
            return (FileSeqWriter)handler.invoke(checkoutMethod, args, context);
        } catch (oca_abuse ex) {
            throw ex;
        } catch (Exception ex) {
            throw (RuntimeException)ex;
        }
    }

    public FileSeqWriter checkoutForAppend(String path, double offset) throws oca_abuse
    {
        // Same shape as checkout, but uses checkoutForAppendMethod, which was resolved against
        // FileStoreExOperations rather than FileStoreOperations; an offset of 1024 reaches the
        // handler as a Double holding 1024.0.
        Object[] args = new Object[] { path, new Double(offset) };
        try {
            return (FileSeqWriter)handler.invoke(checkoutForAppendMethod, args, context);
        } catch (oca_abuse ex) {
            throw ex;
        } catch (Exception ex) {
            throw (RuntimeException)ex;
        }
    }

    public void copy(String source, String destination, boolean flag) throws oca_abuse
    {
        // The flag is boxed into a new Boolean and placed third, after source and destination,
        // matching copyMethod's type array.
        Object[] args = new Object[] { source, destination, new Boolean(flag) };
        try {
            handler.invoke(copyMethod, args, context);
        } catch (oca_abuse ex) {
            throw ex;
        } catch (Exception ex) {
            throw (RuntimeException)ex;
        }
    }

    public int counts() throws oca_abuse
    {
        try {
            // The count comes back as an Integer and is unwrapped; a null return throws
            // NullPointerException here, which passes through the general catch unchanged.
            Integer ret = (Integer)handler.invoke(countsMethod, null, context);
            return ret.intValue();
        } catch (oca_abuse ex) {
            throw ex;
        } catch (Exception ex) {
            throw (RuntimeException)ex;
        }
    }

    public void diskUsageInfo(DoubleHolder total, DoubleHolder used, DoubleHolder free) throws oca_abuse
    {
        // The three holders are the same objects the caller passed in. Any values the handler
        // stores in them are visible to the caller after this returns, and that is the only way
        // this void method yields results.
        Object[] args = new Object[] { total, used, free };
        try {
            handler.invoke(diskUsageInfoMethod, args, context);
        } catch (oca_abuse ex) {
            throw ex;
        } catch (Exception ex) {
            throw (RuntimeException)ex;
        }
    }

    public boolean exists(String path) throws oca_abuse
    {
        Object[] args = new Object[] { path };
        try {
            Boolean ret = (Boolean)handler.invoke(existsMethod, args, context);
            return ret.booleanValue();
        } catch (oca_abuse ex) {
            throw ex;
        } catch (Exception ex) {
            throw (RuntimeException)ex;
        }
    }

    /**
     * Unlike the other file store methods, free declares no oca_abuse, so it has a single catch
     * and every exception goes through the RuntimeException cast.
     */
    public void free()
    {
        try {
            handler.invoke(freeMethod, null, context);
        } catch (Exception ex) {
            throw (RuntimeException)ex;
        }
    }

    public void freeLocalFileReader(String path) throws oca_abuse
    {
        // The path is the only argument; nothing is returned, so any outcome is signalled only
        // through an exception.
        Object[] args = new Object[] { path };
        try {
            handler.invoke(freeLocalFileReaderMethod, args, context);
        } catch (oca_abuse ex) {
            throw ex;
        } catch (Exception ex) {
            throw (RuntimeException)ex;
        }
    }

    public void freeLocalFileWriter(String path) throws oca_abuse
    {
        // Mirrors freeLocalFileReader but is routed through freeLocalFileWriterMethod, so the
        // handler distinguishes the two only by the Method object.
        Object[] args = new Object[] { path };
        try {
            handler.invoke(freeLocalFileWriterMethod, args, context);
        } catch (oca_abuse ex) {
            throw ex;
        } catch (Exception ex) {
            throw (RuntimeException)ex;
        }
    }

    public FileSeqReader get(String path) throws oca_abuse
    {
        Object[] args = new Object[] { path };
        try {
            // The handler's result is cast to FileSeqReader; a null result passes straight through
            // to the caller.
            return (FileSeqReader)handler.invoke(getMethod, args, context);
        } catch (oca_abuse ex) {
            throw ex;
        } catch (Exception ex) {
            throw (RuntimeException)ex;
        }
    }

    public Int64sWire getLastModifiedTime(String path) throws oca_abuse
    {
        Object[] args = new Object[] { path };
        try {
            // The handler's Int64sWire is returned as is, with no conversion to a Java long in
            // this class.
            return (Int64sWire)handler.invoke(getLastModifiedTimeMethod, args, context);
        } catch (oca_abuse ex) {
            throw ex;
        } catch (Exception ex) {
            throw (RuntimeException)ex;
        }
    }

    public String getLocalHostname() throws oca_abuse
    {
        try {
            return (String)handler.invoke(getLocalHostnameMethod, null, context);
        } catch (oca_abuse ex) {
            throw ex;
        } catch (Exception ex) {
            throw (RuntimeException)ex;
        }
    }

    public String getLogicalName() throws oca_abuse
    {
        try {
            return (String)handler.invoke(getLogicalNameMethod, null, context);
        } catch (oca_abuse ex) {
            throw ex;
        } catch (Exception ex) {
            throw (RuntimeException)ex;
        }
    }

    public String getRootPath() throws oca_abuse
    {
        try {
            return (String)handler.invoke(getRootPathMethod, null, context);
        } catch (oca_abuse ex) {
            throw ex;
        } catch (Exception ex) {
            throw (RuntimeException)ex;
        }
    }

    public float getSchema() throws oca_abuse
    {
        try {
            // The handler must return a Float here, not a Double or another wrapper. Any other
            // type fails this cast with ClassCastException, which leaves through the general catch
            // clause unchanged.
            Float ret = (Float)handler.invoke(getSchemaMethod, null, context);
            return ret.floatValue();
        } catch (oca_abuse ex) {
            throw ex;
        } catch (Exception ex) {
            throw (RuntimeException)ex;
        }
    }

    public String getTempPath() throws oca_abuse
    {
        try {
            return (String)handler.invoke(getTempPathMethod, null, context);
        } catch (oca_abuse ex) {
            throw ex;
        } catch (Exception ex) {
            throw (RuntimeException)ex;
        }
    }

    public String getVersion() throws oca_abuse
    {
        try {
            return (String)handler.invoke(getVersionMethod, null, context);
        } catch (oca_abuse ex) {
            throw ex;
        } catch (Exception ex) {
            throw (RuntimeException)ex;
        }
    }

    public boolean isDir(String path) throws oca_abuse
    {
        Object[] args = new Object[] { path };
        try {
            Boolean ret = (Boolean)handler.invoke(isDirMethod, args, context);
            return ret.booleanValue();
        } catch (oca_abuse ex) {
            throw ex;
        } catch (Exception ex) {
            throw (RuntimeException)ex;
        }
    }

    public boolean isFile(String path) throws oca_abuse
    {
        Object[] args = new Object[] { path };
        try {
            Boolean ret = (Boolean)handler.invoke(isFileMethod, args, context);
            return ret.booleanValue();
        } catch (oca_abuse ex) {
            throw ex;
        } catch (Exception ex) {
            throw (RuntimeException)ex;
        }
    }

    public FileProp[] listing(String path) throws oca_abuse
    {
        Object[] args = new Object[] { path };
        try {
            // The handler's FileProp array is returned as is, so an empty array or a null passes
            // straight through to the caller.
            return (FileProp[])handler.invoke(listingMethod, args, context);
        } catch (oca_abuse ex) {
            throw ex;
        } catch (Exception ex) {
            throw (RuntimeException)ex;
        }
    }

    public String manageLocalFileReader(String path) throws oca_abuse
    {
        Object[] args = new Object[] { path };
        try {
            return (String)handler.invoke(manageLocalFileReaderMethod, args, context);
        } catch (oca_abuse ex) {
            throw ex;
        } catch (Exception ex) {
            throw (RuntimeException)ex;
        }
    }

    public String manageLocalFileWriter(String path, String name, boolean flag) throws oca_abuse
    {
        // The arguments go in as path, name and a boxed flag, the order
        // manageLocalFileWriterMethod's type array declares.
        Object[] args = new Object[] { path, name, new Boolean(flag) };
        try {
            return (String)handler.invoke(manageLocalFileWriterMethod, args, context);
        } catch (oca_abuse ex) {
            throw ex;
        } catch (Exception ex) {
            throw (RuntimeException)ex;
        }
    }

    public FileSeqWriter put(String path, double value, StringHolder resultHolder) throws oca_abuse
    {
        // This call yields two results: the FileSeqWriter as its return value, and whatever the
        // handler stores in resultHolder, which is passed by reference.
        Object[] args = new Object[] { path, new Double(value), resultHolder };
        try {
            return (FileSeqWriter)handler.invoke(putMethod, args, context);
        } catch (oca_abuse ex) {
            throw ex;
        } catch (Exception ex) {
            throw (RuntimeException)ex;
        }
    }

    public FileSeqWriter putUnique(String dir, String prefix, String extension, double value, StringHolder resultHolder) throws oca_abuse
    {
        // Five arguments in the order of putUniqueMethod's type array: three Strings, the boxed
        // double and the caller's StringHolder, which carries back any value the handler stores in
        // it.
        Object[] args = new Object[] { dir, prefix, extension, new Double(value), resultHolder };
        try {
            return (FileSeqWriter)handler.invoke(putUniqueMethod, args, context);
        } catch (oca_abuse ex) {
            throw ex;
        } catch (Exception ex) {
            throw (RuntimeException)ex;
        }
    }

    public void remove(String path) throws oca_abuse
    {
        Object[] args = new Object[] { path };
        try {
            handler.invoke(removeMethod, args, context);
        } catch (oca_abuse ex) {
            throw ex;
        } catch (Exception ex) {
            throw (RuntimeException)ex;
        }
    }

    public void setLastModifiedTime(String path, Int64sWire time) throws oca_abuse
    {
        // The Int64sWire time value is handed over unchanged, mirroring what getLastModifiedTime
        // returns.
        Object[] args = new Object[] { path, time };
        try {
            handler.invoke(setLastModifiedTimeMethod, args, context);
        } catch (oca_abuse ex) {
            throw ex;
        } catch (Exception ex) {
            throw (RuntimeException)ex;
        }
    }

    public Int64sWire size(String path) throws oca_abuse
    {
        Object[] args = new Object[] { path };
        try {
            // The size comes back as an Int64sWire, the same wire type bytes and
            // getLastModifiedTime use.
            return (Int64sWire)handler.invoke(sizeMethod, args, context);
        } catch (oca_abuse ex) {
            throw ex;
        } catch (Exception ex) {
            throw (RuntimeException)ex;
        }
    }

    public int subCounts(String path, boolean recursive) throws oca_abuse
    {
        // recursive is boxed into a new Boolean, so a true flag reaches the handler as a Boolean
        // holding true, matching the boolean.class entry in subCountsMethod.
        Object[] args = new Object[] { path, new Boolean(recursive) };
        try {
            Integer ret = (Integer)handler.invoke(subCountsMethod, args, context);
            return ret.intValue();
        } catch (oca_abuse ex) {
            throw ex;
        } catch (Exception ex) {
            throw (RuntimeException)ex;
        }
    }

    public String versionInfo() throws oca_abuse
    {
        try {
            // Same parameterless pattern as getVersion, but it is routed through
            // versionInfoMethod, so the handler receives a different Method object.
            return (String)handler.invoke(versionInfoMethod, null, context);
        } catch (oca_abuse ex) {
            throw ex;
        } catch (Exception ex) {
            throw (RuntimeException)ex;
        }
    }

    /**
     * Turns the checked ClassNotFoundException into NoClassDefFoundError so that it can be called
     * from static field initializers, which cannot throw checked exceptions. Because the
     * replacement is an Error, class initialization passes it on unwrapped, and this proxy class
     * then fails to initialize.
     */
    static private Class loadClass(String name)
    {
        try {
            // Class.forName with only a name resolves through the class loader that loaded this
            // proxy class.
            return Class.forName(name);
        } catch (ClassNotFoundException ex) {
            throw new NoClassDefFoundError(ex.getMessage());
        }
    }
}
