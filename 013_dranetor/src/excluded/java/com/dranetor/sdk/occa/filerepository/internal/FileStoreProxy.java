/*
 * Exposes a file-store interface and the CORBA object interface through a single object that runs
 * no logic of its own and hands every call to an injected IProxyHandler. When the class
 * initializes, its static fields resolve each interface method once, through classForName and
 * ProxyHelper.method, into a Method constant. Each public method boxes its arguments into an
 * Object array and calls handler.invoke with the matching Method and the current context map. It
 * then casts the result back to the declared return type. oca_abuse failures are rethrown
 * unchanged, and any other exception is rethrown as a RuntimeException.
 */
package com.dranetor.sdk.occa.filerepository.internal;

import com.dranetor.enterprise.ocaframework.IProxyHandler;
import com.dranetor.enterprise.ocaframework.ProxyHelper;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAfs.FileProp;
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
 * Forwards calls by reflection instead of holding a stub, so one class serves any transport the
 * handler supplies. It implements both interfaces so callers can use it as a file store and as a
 * CORBA object reference.
 */
class FileStoreProxy implements FileStoreOperations, com.dranetor.thirdparty.org.omg.CORBA.Object, IDLEntity {
   /**
    * These Class fields have no initializer, so they start null and are filled the first time a
    * Method constant below needs them. Each later ternary finds the cached Class and skips the
    * Class.forName lookup, so every class name here is resolved once per class load.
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
   static Class fileStoreOperationsClass;
   static Class doubleHolderClass;
   static Class stringHolderClass;
   static Class int64sWireClass;
   /**
    * Resolves the four-argument _create_request overload. The parameter list alone tells it apart
    * from the six-argument overload below, so the order of these Class entries must match the
    * interface signature exactly.
    */
   private static final Method createRequestBasic = ProxyHelper.method(
      objectClass == null ? (objectClass = classForName("com.dranetor.thirdparty.org.omg.CORBA.Object")) : objectClass,
      "_create_request",
      new Class[]{
         contextClass == null ? (contextClass = classForName("com.dranetor.thirdparty.org.omg.CORBA.Context")) : contextClass,
         stringClass == null ? (stringClass = classForName("java.lang.String")) : stringClass,
         nvListClass == null ? (nvListClass = classForName("com.dranetor.thirdparty.org.omg.CORBA.NVList")) : nvListClass,
         namedValueClass == null
            ? (namedValueClass = classForName("com.dranetor.thirdparty.org.omg.CORBA.NamedValue"))
            : namedValueClass
      }
   );
   /**
    * Resolves the six-argument _create_request overload. The first four entries reuse the Class
    * objects cached by the lookup above, because static initializers run in textual order.
    */
   private static final Method createRequestFull = ProxyHelper.method(
      objectClass == null ? (objectClass = classForName("com.dranetor.thirdparty.org.omg.CORBA.Object")) : objectClass,
      "_create_request",
      new Class[]{
         contextClass == null ? (contextClass = classForName("com.dranetor.thirdparty.org.omg.CORBA.Context")) : contextClass,
         stringClass == null ? (stringClass = classForName("java.lang.String")) : stringClass,
         nvListClass == null ? (nvListClass = classForName("com.dranetor.thirdparty.org.omg.CORBA.NVList")) : nvListClass,
         namedValueClass == null
            ? (namedValueClass = classForName("com.dranetor.thirdparty.org.omg.CORBA.NamedValue"))
            : namedValueClass,
         exceptionListClass == null
            ? (exceptionListClass = classForName("com.dranetor.thirdparty.org.omg.CORBA.ExceptionList"))
            : exceptionListClass,
         contextListClass == null
            ? (contextListClass = classForName("com.dranetor.thirdparty.org.omg.CORBA.ContextList"))
            : contextListClass
      }
   );
   /**
    * No-argument methods pass null as the parameter-type array. The matching proxy methods
    * likewise pass null, not an empty array, as their arguments to handler.invoke.
    */
   private static final Method duplicateMethod = ProxyHelper.method(
      objectClass == null ? (objectClass = classForName("com.dranetor.thirdparty.org.omg.CORBA.Object")) : objectClass,
      "_duplicate",
      null
   );
   private static final Method getDomainManagersMethod = ProxyHelper.method(
      objectClass == null ? (objectClass = classForName("com.dranetor.thirdparty.org.omg.CORBA.Object")) : objectClass,
      "_get_domain_managers",
      null
   );
   private static final Method getInterfaceDefMethod = ProxyHelper.method(
      objectClass == null ? (objectClass = classForName("com.dranetor.thirdparty.org.omg.CORBA.Object")) : objectClass,
      "_get_interface_def",
      null
   );
   /**
    * Integer.TYPE is the Class for primitive int, which the lookup needs to match the int
    * parameter of _get_policy. Passing Integer.class would name a different signature.
    */
   private static final Method getPolicyMethod = ProxyHelper.method(
      objectClass == null ? (objectClass = classForName("com.dranetor.thirdparty.org.omg.CORBA.Object")) : objectClass,
      "_get_policy",
      new Class[]{Integer.TYPE}
   );
   private static final Method hashMethod = ProxyHelper.method(
      objectClass == null ? (objectClass = classForName("com.dranetor.thirdparty.org.omg.CORBA.Object")) : objectClass,
      "_hash",
      new Class[]{Integer.TYPE}
   );
   private static final Method isAMethod = ProxyHelper.method(
      objectClass == null ? (objectClass = classForName("com.dranetor.thirdparty.org.omg.CORBA.Object")) : objectClass,
      "_is_a",
      new Class[]{stringClass == null ? (stringClass = classForName("java.lang.String")) : stringClass}
   );
   /**
    * Uses objectClass both as the declaring type and as the parameter type. By this point the
    * ternary always finds it cached, because earlier initializers have already set it.
    */
   private static final Method isEquivalentMethod = ProxyHelper.method(
      objectClass == null ? (objectClass = classForName("com.dranetor.thirdparty.org.omg.CORBA.Object")) : objectClass,
      "_is_equivalent",
      new Class[]{objectClass == null ? (objectClass = classForName("com.dranetor.thirdparty.org.omg.CORBA.Object")) : objectClass}
   );
   private static final Method nonExistentMethod = ProxyHelper.method(
      objectClass == null ? (objectClass = classForName("com.dranetor.thirdparty.org.omg.CORBA.Object")) : objectClass,
      "_non_existent",
      null
   );
   private static final Method releaseMethod = ProxyHelper.method(
      objectClass == null ? (objectClass = classForName("com.dranetor.thirdparty.org.omg.CORBA.Object")) : objectClass,
      "_release",
      null
   );
   private static final Method requestMethod = ProxyHelper.method(
      objectClass == null ? (objectClass = classForName("com.dranetor.thirdparty.org.omg.CORBA.Object")) : objectClass,
      "_request",
      new Class[]{stringClass == null ? (stringClass = classForName("java.lang.String")) : stringClass}
   );
   /**
    * Class.forName takes the JVM descriptor form "[L...;" to load an array class, so this resolves
    * Policy[] for the first parameter of _set_policy_override.
    */
   private static final Method setPolicyOverrideMethod = ProxyHelper.method(
      objectClass == null ? (objectClass = classForName("com.dranetor.thirdparty.org.omg.CORBA.Object")) : objectClass,
      "_set_policy_override",
      new Class[]{
         policyArrayClass == null ? (policyArrayClass = classForName("[Lcom.dranetor.thirdparty.org.omg.CORBA.Policy;")) : policyArrayClass,
         setOverrideTypeClass == null
            ? (setOverrideTypeClass = classForName("com.dranetor.thirdparty.org.omg.CORBA.SetOverrideType"))
            : setOverrideTypeClass
      }
   );
   /**
    * fileStoreOperationsClass is first resolved here. Every file-store Method constant from here
    * down is looked up on that interface, not on the CORBA Object type.
    */
   private static final Method bytesMethod = ProxyHelper.method(
      fileStoreOperationsClass == null
         ? (fileStoreOperationsClass = classForName("com.dranetor.enterprise.ocaframework.idl.OCA.OCAfs.FileStoreOperations"))
         : fileStoreOperationsClass,
      "bytes",
      null
   );
   /**
    * Double.TYPE matches the primitive double size parameter. The proxy method later boxes its
    * argument with new Double, which the handler receives in the args array.
    */
   private static final Method checkoutMethod = ProxyHelper.method(
      fileStoreOperationsClass == null
         ? (fileStoreOperationsClass = classForName("com.dranetor.enterprise.ocaframework.idl.OCA.OCAfs.FileStoreOperations"))
         : fileStoreOperationsClass,
      "checkout",
      new Class[]{stringClass == null ? (stringClass = classForName("java.lang.String")) : stringClass, Double.TYPE}
   );
   private static final Method copyMethod = ProxyHelper.method(
      fileStoreOperationsClass == null
         ? (fileStoreOperationsClass = classForName("com.dranetor.enterprise.ocaframework.idl.OCA.OCAfs.FileStoreOperations"))
         : fileStoreOperationsClass,
      "copy",
      new Class[]{
         stringClass == null ? (stringClass = classForName("java.lang.String")) : stringClass,
         stringClass == null ? (stringClass = classForName("java.lang.String")) : stringClass,
         Boolean.TYPE
      }
   );
   private static final Method countsMethod = ProxyHelper.method(
      fileStoreOperationsClass == null
         ? (fileStoreOperationsClass = classForName("com.dranetor.enterprise.ocaframework.idl.OCA.OCAfs.FileStoreOperations"))
         : fileStoreOperationsClass,
      "counts",
      null
   );
   /**
    * All three parameters share one cached DoubleHolder class, so only the first entry may trigger
    * Class.forName. The second and third always reuse it.
    */
   private static final Method diskUsageInfoMethod = ProxyHelper.method(
      fileStoreOperationsClass == null
         ? (fileStoreOperationsClass = classForName("com.dranetor.enterprise.ocaframework.idl.OCA.OCAfs.FileStoreOperations"))
         : fileStoreOperationsClass,
      "diskUsageInfo",
      new Class[]{
         doubleHolderClass == null ? (doubleHolderClass = classForName("com.dranetor.thirdparty.org.omg.CORBA.DoubleHolder")) : doubleHolderClass,
         doubleHolderClass == null ? (doubleHolderClass = classForName("com.dranetor.thirdparty.org.omg.CORBA.DoubleHolder")) : doubleHolderClass,
         doubleHolderClass == null ? (doubleHolderClass = classForName("com.dranetor.thirdparty.org.omg.CORBA.DoubleHolder")) : doubleHolderClass
      }
   );
   private static final Method existsMethod = ProxyHelper.method(
      fileStoreOperationsClass == null
         ? (fileStoreOperationsClass = classForName("com.dranetor.enterprise.ocaframework.idl.OCA.OCAfs.FileStoreOperations"))
         : fileStoreOperationsClass,
      "exists",
      new Class[]{stringClass == null ? (stringClass = classForName("java.lang.String")) : stringClass}
   );
   private static final Method freeMethod = ProxyHelper.method(
      fileStoreOperationsClass == null
         ? (fileStoreOperationsClass = classForName("com.dranetor.enterprise.ocaframework.idl.OCA.OCAfs.FileStoreOperations"))
         : fileStoreOperationsClass,
      "free",
      null
   );
   private static final Method freeLocalFileReaderMethod = ProxyHelper.method(
      fileStoreOperationsClass == null
         ? (fileStoreOperationsClass = classForName("com.dranetor.enterprise.ocaframework.idl.OCA.OCAfs.FileStoreOperations"))
         : fileStoreOperationsClass,
      "freeLocalFileReader",
      new Class[]{stringClass == null ? (stringClass = classForName("java.lang.String")) : stringClass}
   );
   private static final Method freeLocalFileWriterMethod = ProxyHelper.method(
      fileStoreOperationsClass == null
         ? (fileStoreOperationsClass = classForName("com.dranetor.enterprise.ocaframework.idl.OCA.OCAfs.FileStoreOperations"))
         : fileStoreOperationsClass,
      "freeLocalFileWriter",
      new Class[]{stringClass == null ? (stringClass = classForName("java.lang.String")) : stringClass}
   );
   /**
    * The interface method is named "get", so this constant is the one that the proxy's get(String)
    * forwards to.
    */
   private static final Method getFileMethod = ProxyHelper.method(
      fileStoreOperationsClass == null
         ? (fileStoreOperationsClass = classForName("com.dranetor.enterprise.ocaframework.idl.OCA.OCAfs.FileStoreOperations"))
         : fileStoreOperationsClass,
      "get",
      new Class[]{stringClass == null ? (stringClass = classForName("java.lang.String")) : stringClass}
   );
   private static final Method getLastModifiedTimeMethod = ProxyHelper.method(
      fileStoreOperationsClass == null
         ? (fileStoreOperationsClass = classForName("com.dranetor.enterprise.ocaframework.idl.OCA.OCAfs.FileStoreOperations"))
         : fileStoreOperationsClass,
      "getLastModifiedTime",
      new Class[]{stringClass == null ? (stringClass = classForName("java.lang.String")) : stringClass}
   );
   private static final Method getLocalHostnameMethod = ProxyHelper.method(
      fileStoreOperationsClass == null
         ? (fileStoreOperationsClass = classForName("com.dranetor.enterprise.ocaframework.idl.OCA.OCAfs.FileStoreOperations"))
         : fileStoreOperationsClass,
      "getLocalHostname",
      null
   );
   private static final Method getLogicalNameMethod = ProxyHelper.method(
      fileStoreOperationsClass == null
         ? (fileStoreOperationsClass = classForName("com.dranetor.enterprise.ocaframework.idl.OCA.OCAfs.FileStoreOperations"))
         : fileStoreOperationsClass,
      "getLogicalName",
      null
   );
   private static final Method getRootPathMethod = ProxyHelper.method(
      fileStoreOperationsClass == null
         ? (fileStoreOperationsClass = classForName("com.dranetor.enterprise.ocaframework.idl.OCA.OCAfs.FileStoreOperations"))
         : fileStoreOperationsClass,
      "getRootPath",
      null
   );
   private static final Method getSchemaMethod = ProxyHelper.method(
      fileStoreOperationsClass == null
         ? (fileStoreOperationsClass = classForName("com.dranetor.enterprise.ocaframework.idl.OCA.OCAfs.FileStoreOperations"))
         : fileStoreOperationsClass,
      "getSchema",
      null
   );
   private static final Method getTempPathMethod = ProxyHelper.method(
      fileStoreOperationsClass == null
         ? (fileStoreOperationsClass = classForName("com.dranetor.enterprise.ocaframework.idl.OCA.OCAfs.FileStoreOperations"))
         : fileStoreOperationsClass,
      "getTempPath",
      null
   );
   private static final Method getVersionMethod = ProxyHelper.method(
      fileStoreOperationsClass == null
         ? (fileStoreOperationsClass = classForName("com.dranetor.enterprise.ocaframework.idl.OCA.OCAfs.FileStoreOperations"))
         : fileStoreOperationsClass,
      "getVersion",
      null
   );
   private static final Method isDirMethod = ProxyHelper.method(
      fileStoreOperationsClass == null
         ? (fileStoreOperationsClass = classForName("com.dranetor.enterprise.ocaframework.idl.OCA.OCAfs.FileStoreOperations"))
         : fileStoreOperationsClass,
      "isDir",
      new Class[]{stringClass == null ? (stringClass = classForName("java.lang.String")) : stringClass}
   );
   private static final Method isFileMethod = ProxyHelper.method(
      fileStoreOperationsClass == null
         ? (fileStoreOperationsClass = classForName("com.dranetor.enterprise.ocaframework.idl.OCA.OCAfs.FileStoreOperations"))
         : fileStoreOperationsClass,
      "isFile",
      new Class[]{stringClass == null ? (stringClass = classForName("java.lang.String")) : stringClass}
   );
   private static final Method listingMethod = ProxyHelper.method(
      fileStoreOperationsClass == null
         ? (fileStoreOperationsClass = classForName("com.dranetor.enterprise.ocaframework.idl.OCA.OCAfs.FileStoreOperations"))
         : fileStoreOperationsClass,
      "listing",
      new Class[]{stringClass == null ? (stringClass = classForName("java.lang.String")) : stringClass}
   );
   private static final Method manageLocalFileReaderMethod = ProxyHelper.method(
      fileStoreOperationsClass == null
         ? (fileStoreOperationsClass = classForName("com.dranetor.enterprise.ocaframework.idl.OCA.OCAfs.FileStoreOperations"))
         : fileStoreOperationsClass,
      "manageLocalFileReader",
      new Class[]{stringClass == null ? (stringClass = classForName("java.lang.String")) : stringClass}
   );
   /**
    * The parameter order here must match manageLocalFileWriter exactly: two Strings, then a
    * primitive boolean given by Boolean.TYPE.
    */
   private static final Method manageLocalFileWriterMethod = ProxyHelper.method(
      fileStoreOperationsClass == null
         ? (fileStoreOperationsClass = classForName("com.dranetor.enterprise.ocaframework.idl.OCA.OCAfs.FileStoreOperations"))
         : fileStoreOperationsClass,
      "manageLocalFileWriter",
      new Class[]{
         stringClass == null ? (stringClass = classForName("java.lang.String")) : stringClass,
         stringClass == null ? (stringClass = classForName("java.lang.String")) : stringClass,
         Boolean.TYPE
      }
   );
   /**
    * The last parameter is a StringHolder. The proxy puts the caller's holder object itself into
    * the args array, so whatever the handler stores in it is visible to the caller afterwards.
    */
   private static final Method putMethod = ProxyHelper.method(
      fileStoreOperationsClass == null
         ? (fileStoreOperationsClass = classForName("com.dranetor.enterprise.ocaframework.idl.OCA.OCAfs.FileStoreOperations"))
         : fileStoreOperationsClass,
      "put",
      new Class[]{
         stringClass == null ? (stringClass = classForName("java.lang.String")) : stringClass,
         Double.TYPE,
         stringHolderClass == null ? (stringHolderClass = classForName("com.dranetor.thirdparty.org.omg.CORBA.StringHolder")) : stringHolderClass
      }
   );
   /**
    * Takes three Strings, a primitive double and a StringHolder. The proxy's putUnique builds its
    * args array in this same order.
    */
   private static final Method putUniqueMethod = ProxyHelper.method(
      fileStoreOperationsClass == null
         ? (fileStoreOperationsClass = classForName("com.dranetor.enterprise.ocaframework.idl.OCA.OCAfs.FileStoreOperations"))
         : fileStoreOperationsClass,
      "putUnique",
      new Class[]{
         stringClass == null ? (stringClass = classForName("java.lang.String")) : stringClass,
         stringClass == null ? (stringClass = classForName("java.lang.String")) : stringClass,
         stringClass == null ? (stringClass = classForName("java.lang.String")) : stringClass,
         Double.TYPE,
         stringHolderClass == null ? (stringHolderClass = classForName("com.dranetor.thirdparty.org.omg.CORBA.StringHolder")) : stringHolderClass
      }
   );
   private static final Method removeMethod = ProxyHelper.method(
      fileStoreOperationsClass == null
         ? (fileStoreOperationsClass = classForName("com.dranetor.enterprise.ocaframework.idl.OCA.OCAfs.FileStoreOperations"))
         : fileStoreOperationsClass,
      "remove",
      new Class[]{stringClass == null ? (stringClass = classForName("java.lang.String")) : stringClass}
   );
   /**
    * The second parameter is resolved as Int64sWire, the same type that bytes, size and
    * getLastModifiedTime return. A value read from one can therefore be passed straight back here.
    */
   private static final Method setLastModifiedTimeMethod = ProxyHelper.method(
      fileStoreOperationsClass == null
         ? (fileStoreOperationsClass = classForName("com.dranetor.enterprise.ocaframework.idl.OCA.OCAfs.FileStoreOperations"))
         : fileStoreOperationsClass,
      "setLastModifiedTime",
      new Class[]{
         stringClass == null ? (stringClass = classForName("java.lang.String")) : stringClass,
         int64sWireClass == null ? (int64sWireClass = classForName("com.dranetor.enterprise.ocaframework.idl.OCA.OCAfs.Int64sWire")) : int64sWireClass
      }
   );
   private static final Method sizeMethod = ProxyHelper.method(
      fileStoreOperationsClass == null
         ? (fileStoreOperationsClass = classForName("com.dranetor.enterprise.ocaframework.idl.OCA.OCAfs.FileStoreOperations"))
         : fileStoreOperationsClass,
      "size",
      new Class[]{stringClass == null ? (stringClass = classForName("java.lang.String")) : stringClass}
   );
   /**
    * A String followed by a primitive boolean. subCounts boxes the flag with new Boolean before
    * forwarding it.
    */
   private static final Method subCountsMethod = ProxyHelper.method(
      fileStoreOperationsClass == null
         ? (fileStoreOperationsClass = classForName("com.dranetor.enterprise.ocaframework.idl.OCA.OCAfs.FileStoreOperations"))
         : fileStoreOperationsClass,
      "subCounts",
      new Class[]{stringClass == null ? (stringClass = classForName("java.lang.String")) : stringClass, Boolean.TYPE}
   );
   private static final Method versionInfoMethod = ProxyHelper.method(
      fileStoreOperationsClass == null
         ? (fileStoreOperationsClass = classForName("com.dranetor.enterprise.ocaframework.idl.OCA.OCAfs.FileStoreOperations"))
         : fileStoreOperationsClass,
      "versionInfo",
      null
   );
   /**
    * The object that actually carries out every call. Each proxy method passes it the resolved
    * Method, the boxed arguments and the current context.
    */
   private IProxyHandler handler;
   /**
    * A map passed with every invoke. It is read on each call, so a change through setContext
    * affects only the calls made after it.
    */
   private Map context;

   /**
    * Uses IProxyHandler.NO_CONTEXT when the caller gives no context map, so invoke always receives
    * the handler's own no-context value.
    */
   FileStoreProxy(IProxyHandler handler) {
      this.handler = handler;
      this.context = IProxyHandler.NO_CONTEXT;
   }

   /**
    * Lets the caller set the per-call context map up front. The map is stored as given and passed
    * unchanged to every later invoke.
    */
   FileStoreProxy(IProxyHandler handler, Map context) {
      this.handler = handler;
      this.context = context;
   }

   /**
    * Returns the stored map object itself, so changes the caller makes to it show up in later
    * calls.
    */
   public Map getContext() {
      return this.context;
   }

   /**
    * Replaces the map used by every call after this one. Calls already inside handler.invoke keep
    * the map they were given.
    */
   public void setContext(Map context) {
      this.context = context;
   }

   /**
    * Packs the four request parts into an array in parameter order, because handler.invoke matches
    * them to createRequestBasic by position.
    */
   public Request _create_request(Context ctx, String operation, NVList argList, NamedValue result) {
      Object[] args = new Object[]{ctx, operation, argList, result};

      try {
         return (Request)this.handler.invoke(createRequestBasic, args, this.context);
      } catch (Exception e) {
         // The CORBA object methods declare no checked exceptions, so everything is rethrown as
         // unchecked. A checked exception reaching this cast would surface as a ClassCastException
         // instead.
         throw (RuntimeException)e;
      }
   }

   /**
    * Same forwarding as the four-argument form, but it targets createRequestFull, which also
    * carries the exception and context lists.
    */
   public Request _create_request(Context ctx, String operation, NVList argList, NamedValue result, ExceptionList exceptions, ContextList contexts) {
      Object[] args = new Object[]{ctx, operation, argList, result, exceptions, contexts};

      try {
         return (Request)this.handler.invoke(createRequestFull, args, this.context);
      } catch (Exception e) {
         throw (RuntimeException)e;
      }
   }

   /**
    * Returns whatever object reference the handler produces, cast to the CORBA Object type. A
    * result of another type fails at this cast.
    */
   public com.dranetor.thirdparty.org.omg.CORBA.Object _duplicate() {
      try {
         return (com.dranetor.thirdparty.org.omg.CORBA.Object)this.handler.invoke(duplicateMethod, null, this.context);
      } catch (Exception e) {
         throw (RuntimeException)e;
      }
   }

   /**
    * The handler's result must be a DomainManager array. A null result passes through the cast as
    * null.
    */
   public DomainManager[] _get_domain_managers() {
      try {
         return (DomainManager[])this.handler.invoke(getDomainManagersMethod, null, this.context);
      } catch (Exception e) {
         throw (RuntimeException)e;
      }
   }

   public com.dranetor.thirdparty.org.omg.CORBA.Object _get_interface_def() {
      try {
         return (com.dranetor.thirdparty.org.omg.CORBA.Object)this.handler.invoke(getInterfaceDefMethod, null, this.context);
      } catch (Exception e) {
         throw (RuntimeException)e;
      }
   }

   /**
    * The int is boxed with new Integer because the args array holds objects. handler.invoke
    * receives the boxed value for the primitive int parameter.
    */
   public Policy _get_policy(int policyType) {
      Object[] args = new Object[]{new Integer(policyType)};

      try {
         return (Policy)this.handler.invoke(getPolicyMethod, args, this.context);
      } catch (Exception e) {
         throw (RuntimeException)e;
      }
   }

   /**
    * The Integer cast is followed by auto-unboxing to int, so a null result from the handler
    * throws NullPointerException here. For example, a handler returning 17 gives the caller 17.
    */
   public int _hash(int maximum) {
      Object[] args = new Object[]{new Integer(maximum)};

      try {
         return (Integer)this.handler.invoke(hashMethod, args, this.context);
      } catch (Exception e) {
         throw (RuntimeException)e;
      }
   }

   /**
    * The cast to Boolean is unboxed to boolean, so the handler must return a non-null Boolean for
    * this call to complete.
    */
   public boolean _is_a(String repositoryId) {
      Object[] args = new Object[]{repositoryId};

      try {
         return (Boolean)this.handler.invoke(isAMethod, args, this.context);
      } catch (Exception e) {
         throw (RuntimeException)e;
      }
   }

   public boolean _is_equivalent(com.dranetor.thirdparty.org.omg.CORBA.Object other) {
      Object[] args = new Object[]{other};

      try {
         return (Boolean)this.handler.invoke(isEquivalentMethod, args, this.context);
      } catch (Exception e) {
         throw (RuntimeException)e;
      }
   }

   /**
    * No arguments, so null is passed as the args array. The Boolean result is unboxed the same way
    * as _is_a.
    */
   public boolean _non_existent() {
      try {
         return (Boolean)this.handler.invoke(nonExistentMethod, null, this.context);
      } catch (Exception e) {
         throw (RuntimeException)e;
      }
   }

   /**
    * The handler's return value is ignored, because _release is void. Only exceptions reach the
    * caller.
    */
   public void _release() {
      try {
         this.handler.invoke(releaseMethod, null, this.context);
      } catch (Exception e) {
         throw (RuntimeException)e;
      }
   }

   public Request _request(String operation) {
      Object[] args = new Object[]{operation};

      try {
         return (Request)this.handler.invoke(requestMethod, args, this.context);
      } catch (Exception e) {
         throw (RuntimeException)e;
      }
   }

   /**
    * Passes the policy array and override type through by reference and returns the object
    * reference the handler yields, which may differ from this proxy.
    */
   public com.dranetor.thirdparty.org.omg.CORBA.Object _set_policy_override(Policy[] policies, SetOverrideType overrideType) {
      Object[] args = new Object[]{policies, overrideType};

      try {
         return (com.dranetor.thirdparty.org.omg.CORBA.Object)this.handler.invoke(setPolicyOverrideMethod, args, this.context);
      } catch (Exception e) {
         throw (RuntimeException)e;
      }
   }

   /**
    * Each file-store method catches oca_abuse first, so the declared checked exception reaches the
    * caller unchanged. Only other exceptions go through the RuntimeException cast.
    */
   public Int64sWire bytes() throws oca_abuse {
      try {
         return (Int64sWire)this.handler.invoke(bytesMethod, null, this.context);
      } catch (oca_abuse abuse) {
         throw abuse;
      } catch (Exception e) {
         throw (RuntimeException)e;
      }
   }

   /**
    * Boxes size as a Double and returns the handler's result as a FileSeqWriter. A result of
    * another type fails at the cast.
    */
   public FileSeqWriter checkout(String path, double size) throws oca_abuse {
      Object[] args = new Object[]{path, new Double(size)};

      try {
         return (FileSeqWriter)this.handler.invoke(checkoutMethod, args, this.context);
      } catch (oca_abuse abuse) {
         throw abuse;
      } catch (Exception e) {
         throw (RuntimeException)e;
      }
   }

   /**
    * All three arguments are forwarded in declaration order, with the boolean boxed. Nothing is
    * returned, so only exceptions signal failure.
    */
   public void copy(String source, String target, boolean flag) throws oca_abuse {
      Object[] args = new Object[]{source, target, new Boolean(flag)};

      try {
         this.handler.invoke(copyMethod, args, this.context);
      } catch (oca_abuse abuse) {
         throw abuse;
      } catch (Exception e) {
         throw (RuntimeException)e;
      }
   }

   /**
    * The Integer result is unboxed, so a null from the handler becomes a NullPointerException
    * rather than a count.
    */
   public int counts() throws oca_abuse {
      try {
         return (Integer)this.handler.invoke(countsMethod, null, this.context);
      } catch (oca_abuse abuse) {
         throw abuse;
      } catch (Exception e) {
         throw (RuntimeException)e;
      }
   }

   /**
    * The three holders travel inside the args array as the caller's own objects. Any values the
    * handler writes into them are read by the caller after this returns.
    */
   public void diskUsageInfo(DoubleHolder firstHolder, DoubleHolder secondHolder, DoubleHolder thirdHolder) throws oca_abuse {
      Object[] args = new Object[]{firstHolder, secondHolder, thirdHolder};

      try {
         this.handler.invoke(diskUsageInfoMethod, args, this.context);
      } catch (oca_abuse abuse) {
         throw abuse;
      } catch (Exception e) {
         throw (RuntimeException)e;
      }
   }

   /**
    * The path is forwarded unchanged, and the Boolean result is unboxed to the primitive return
    * type.
    */
   public boolean exists(String path) throws oca_abuse {
      Object[] args = new Object[]{path};

      try {
         return (Boolean)this.handler.invoke(existsMethod, args, this.context);
      } catch (oca_abuse abuse) {
         throw abuse;
      } catch (Exception e) {
         throw (RuntimeException)e;
      }
   }

   /**
    * Declares no oca_abuse in its signature, unlike the other file-store methods, so it has a
    * single catch that rethrows everything as a RuntimeException.
    */
   public void free() {
      try {
         this.handler.invoke(freeMethod, null, this.context);
      } catch (Exception e) {
         throw (RuntimeException)e;
      }
   }

   /**
    * Forwards the path string as the single argument and discards any return value.
    */
   public void freeLocalFileReader(String path) throws oca_abuse {
      Object[] args = new Object[]{path};

      try {
         this.handler.invoke(freeLocalFileReaderMethod, args, this.context);
      } catch (oca_abuse abuse) {
         throw abuse;
      } catch (Exception e) {
         throw (RuntimeException)e;
      }
   }

   public void freeLocalFileWriter(String path) throws oca_abuse {
      Object[] args = new Object[]{path};

      try {
         this.handler.invoke(freeLocalFileWriterMethod, args, this.context);
      } catch (oca_abuse abuse) {
         throw abuse;
      } catch (Exception e) {
         throw (RuntimeException)e;
      }
   }

   /**
    * Targets getFileMethod, the constant resolved for the interface method named "get", and
    * returns its result as a FileSeqReader.
    */
   public FileSeqReader get(String path) throws oca_abuse {
      Object[] args = new Object[]{path};

      try {
         return (FileSeqReader)this.handler.invoke(getFileMethod, args, this.context);
      } catch (oca_abuse abuse) {
         throw abuse;
      } catch (Exception e) {
         throw (RuntimeException)e;
      }
   }

   /**
    * Returns an Int64sWire, the same type that setLastModifiedTime accepts, so a value read here
    * can be passed back there unchanged.
    */
   public Int64sWire getLastModifiedTime(String path) throws oca_abuse {
      Object[] args = new Object[]{path};

      try {
         return (Int64sWire)this.handler.invoke(getLastModifiedTimeMethod, args, this.context);
      } catch (oca_abuse abuse) {
         throw abuse;
      } catch (Exception e) {
         throw (RuntimeException)e;
      }
   }

   public String getLocalHostname() throws oca_abuse {
      try {
         return (String)this.handler.invoke(getLocalHostnameMethod, null, this.context);
      } catch (oca_abuse abuse) {
         throw abuse;
      } catch (Exception e) {
         throw (RuntimeException)e;
      }
   }

   public String getLogicalName() throws oca_abuse {
      try {
         return (String)this.handler.invoke(getLogicalNameMethod, null, this.context);
      } catch (oca_abuse abuse) {
         throw abuse;
      } catch (Exception e) {
         throw (RuntimeException)e;
      }
   }

   public String getRootPath() throws oca_abuse {
      try {
         return (String)this.handler.invoke(getRootPathMethod, null, this.context);
      } catch (oca_abuse abuse) {
         throw abuse;
      } catch (Exception e) {
         throw (RuntimeException)e;
      }
   }

   /**
    * The handler must return a Float. The cast then unboxes it to float, so a Double or null
    * result fails here.
    */
   public float getSchema() throws oca_abuse {
      try {
         return (Float)this.handler.invoke(getSchemaMethod, null, this.context);
      } catch (oca_abuse abuse) {
         throw abuse;
      } catch (Exception e) {
         throw (RuntimeException)e;
      }
   }

   public String getTempPath() throws oca_abuse {
      try {
         return (String)this.handler.invoke(getTempPathMethod, null, this.context);
      } catch (oca_abuse abuse) {
         throw abuse;
      } catch (Exception e) {
         throw (RuntimeException)e;
      }
   }

   public String getVersion() throws oca_abuse {
      try {
         return (String)this.handler.invoke(getVersionMethod, null, this.context);
      } catch (oca_abuse abuse) {
         throw abuse;
      } catch (Exception e) {
         throw (RuntimeException)e;
      }
   }

   public boolean isDir(String path) throws oca_abuse {
      Object[] args = new Object[]{path};

      try {
         return (Boolean)this.handler.invoke(isDirMethod, args, this.context);
      } catch (oca_abuse abuse) {
         throw abuse;
      } catch (Exception e) {
         throw (RuntimeException)e;
      }
   }

   public boolean isFile(String path) throws oca_abuse {
      Object[] args = new Object[]{path};

      try {
         return (Boolean)this.handler.invoke(isFileMethod, args, this.context);
      } catch (oca_abuse abuse) {
         throw abuse;
      } catch (Exception e) {
         throw (RuntimeException)e;
      }
   }

   /**
    * The handler's result is cast to a FileProp array. A null result is returned to the caller as
    * null.
    */
   public FileProp[] listing(String path) throws oca_abuse {
      Object[] args = new Object[]{path};

      try {
         return (FileProp[])this.handler.invoke(listingMethod, args, this.context);
      } catch (oca_abuse abuse) {
         throw abuse;
      } catch (Exception e) {
         throw (RuntimeException)e;
      }
   }

   /**
    * Forwards the single path and returns the handler's String result unchanged.
    */
   public String manageLocalFileReader(String path) throws oca_abuse {
      Object[] args = new Object[]{path};

      try {
         return (String)this.handler.invoke(manageLocalFileReaderMethod, args, this.context);
      } catch (oca_abuse abuse) {
         throw abuse;
      } catch (Exception e) {
         throw (RuntimeException)e;
      }
   }

   /**
    * Argument order here must match manageLocalFileWriterMethod: path, otherPath, then the boxed
    * flag.
    */
   public String manageLocalFileWriter(String path, String otherPath, boolean flag) throws oca_abuse {
      Object[] args = new Object[]{path, otherPath, new Boolean(flag)};

      try {
         return (String)this.handler.invoke(manageLocalFileWriterMethod, args, this.context);
      } catch (oca_abuse abuse) {
         throw abuse;
      } catch (Exception e) {
         throw (RuntimeException)e;
      }
   }

   /**
    * Returns a FileSeqWriter and may also hand back a String through resultHolder, because the
    * holder object is passed by reference inside args.
    */
   public FileSeqWriter put(String path, double size, StringHolder resultHolder) throws oca_abuse {
      Object[] args = new Object[]{path, new Double(size), resultHolder};

      try {
         return (FileSeqWriter)this.handler.invoke(putMethod, args, this.context);
      } catch (oca_abuse abuse) {
         throw abuse;
      } catch (Exception e) {
         throw (RuntimeException)e;
      }
   }

   /**
    * Builds the five arguments in the same order as putUniqueMethod: three Strings, the boxed
    * size, then the caller's StringHolder.
    */
   public FileSeqWriter putUnique(String path, String prefix, String suffix, double size, StringHolder resultHolder) throws oca_abuse {
      Object[] args = new Object[]{path, prefix, suffix, new Double(size), resultHolder};

      try {
         return (FileSeqWriter)this.handler.invoke(putUniqueMethod, args, this.context);
      } catch (oca_abuse abuse) {
         throw abuse;
      } catch (Exception e) {
         throw (RuntimeException)e;
      }
   }

   public void remove(String path) throws oca_abuse {
      Object[] args = new Object[]{path};

      try {
         this.handler.invoke(removeMethod, args, this.context);
      } catch (oca_abuse abuse) {
         throw abuse;
      } catch (Exception e) {
         throw (RuntimeException)e;
      }
   }

   /**
    * Forwards both arguments by reference. The Int64sWire object is not copied here before it is
    * handed to the handler.
    */
   public void setLastModifiedTime(String path, Int64sWire time) throws oca_abuse {
      Object[] args = new Object[]{path, time};

      try {
         this.handler.invoke(setLastModifiedTimeMethod, args, this.context);
      } catch (oca_abuse abuse) {
         throw abuse;
      } catch (Exception e) {
         throw (RuntimeException)e;
      }
   }

   /**
    * Same shape as getLastModifiedTime: a single path in, an Int64sWire out.
    */
   public Int64sWire size(String path) throws oca_abuse {
      Object[] args = new Object[]{path};

      try {
         return (Int64sWire)this.handler.invoke(sizeMethod, args, this.context);
      } catch (oca_abuse abuse) {
         throw abuse;
      } catch (Exception e) {
         throw (RuntimeException)e;
      }
   }

   /**
    * Boxes the flag and unboxes the Integer result. For example, a handler returning 3 gives the
    * caller 3, while a null result throws NullPointerException.
    */
   public int subCounts(String path, boolean flag) throws oca_abuse {
      Object[] args = new Object[]{path, new Boolean(flag)};

      try {
         return (Integer)this.handler.invoke(subCountsMethod, args, this.context);
      } catch (oca_abuse abuse) {
         throw abuse;
      } catch (Exception e) {
         throw (RuntimeException)e;
      }
   }

   /**
    * A no-argument forward whose String result is returned as-is, with null passed as the args
    * array.
    */
   public String versionInfo() throws oca_abuse {
      try {
         return (String)this.handler.invoke(versionInfoMethod, null, this.context);
      } catch (oca_abuse abuse) {
         throw abuse;
      } catch (Exception e) {
         throw (RuntimeException)e;
      }
   }

   /**
    * Converts the checked ClassNotFoundException into an error, so it can run inside static field
    * initializers, which cannot throw checked exceptions.
    */
   static Class classForName(String className) {
      try {
         return Class.forName(className);
      } catch (ClassNotFoundException e) {
         // Only the message is carried into the NoClassDefFoundError, not the original exception
         // as a cause. A missing class makes the whole proxy class fail to initialize.
         throw new NoClassDefFoundError(e.getMessage());
      }
   }
}
