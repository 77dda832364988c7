/*
 * Forwards every file-store operation and CORBA object operation to an IProxyHandler instead of
 * doing any work itself. Each public method packs its arguments into an Object array, boxing
 * primitives, and passes that array to m_handler.invoke together with a reflective Method constant
 * for the operation and the current context map. The returned Object is then cast or unboxed to
 * the declared return type. The Method constants are built once during class initialization from
 * classes resolved by name, and the static Class fields cache each resolved class so later
 * constants reuse it. Where a method declares oca_abuse, that exception from the handler is
 * rethrown unchanged; any other exception is rethrown by casting it to RuntimeException.
 */
package com.dranetor.sdk.occa.filerepository.internal;

import com.dranetor.enterprise.ocaframework.IProxyHandler;
import com.dranetor.enterprise.ocaframework.ProxyHelper;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAfs.FileProp;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAfs.FileStore;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAfs.FileStoreExOperations;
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
 * Lets callers use the handler as an ordinary FileStore with the extended operations. The class
 * keeps no file state of its own, only the handler and the context map.
 */
class _FileStoreExProxy implements FileStoreExOperations,
                                   FileStore,
                                   IDLEntity {

   /**
    * Lazily filled class cache. These fields start null, and the first Method constant that needs
    * a class assigns it inside its conditional expression, so every later constant reuses that
    * Class. The fields must be declared above the constants, because the constants' initializers
    * read them by simple name.
    */
   static Class objectClass;
   static Class contextClass;
   static Class stringClass;
   static Class nvListClass;
   static Class namedValueClass;
   static Class exceptionListClass;
   static Class contextListClass;
   /**
    * Holds the array type Policy[]. It is resolved through the bracketed binary name, which is the
    * form Class.forName needs for an array class.
    */
   static Class policyArrayClass;
   static Class setOverrideTypeClass;
   static Class fileStoreOperationsClass;
   static Class fileStoreExOperationsClass;
   /**
    * Used three times in DISK_USAGE_INFO_CCC. By the second use it is already cached, so no
    * further lookup happens.
    */
   static Class doubleHolderClass;
   static Class stringHolderClass;
   static Class int64sWireClass;
   /**
    * Identifies the four-argument _create_request. ProxyHelper.method receives the declaring
    * class, the operation name and the parameter types in declaration order. That order must match
    * the Object array the matching proxy method builds.
    */
   private static final Method _CREATE_REQUEST_CJCC = ProxyHelper.method(objectClass == null ? (objectClass = classForName("com.dranetor.thirdparty.org.omg.CORBA.Object")) : objectClass, "_create_request", new Class[]{
      contextClass == null ? (contextClass = classForName("com.dranetor.thirdparty.org.omg.CORBA.Context")) : contextClass, stringClass == null ? (stringClass = classForName("java.lang.String")) : stringClass, nvListClass == null ? (nvListClass = classForName("com.dranetor.thirdparty.org.omg.CORBA.NVList")) : nvListClass, namedValueClass == null ? (namedValueClass = classForName("com.dranetor.thirdparty.org.omg.CORBA.NamedValue")) : namedValueClass});
   /**
    * Identifies the six-argument overload of the same operation name. Only the parameter list
    * tells it apart from _CREATE_REQUEST_CJCC.
    */
   private static final Method _CREATE_REQUEST_CJCCCC = ProxyHelper.method(objectClass == null ? (objectClass = classForName("com.dranetor.thirdparty.org.omg.CORBA.Object")) : objectClass, "_create_request", new Class[]{
      contextClass == null ? (contextClass = classForName("com.dranetor.thirdparty.org.omg.CORBA.Context")) : contextClass, stringClass == null ? (stringClass = classForName("java.lang.String")) : stringClass, nvListClass == null ? (nvListClass = classForName("com.dranetor.thirdparty.org.omg.CORBA.NVList")) : nvListClass, namedValueClass == null ? (namedValueClass = classForName("com.dranetor.thirdparty.org.omg.CORBA.NamedValue")) : namedValueClass, exceptionListClass == null ? (exceptionListClass = classForName("com.dranetor.thirdparty.org.omg.CORBA.ExceptionList")) : exceptionListClass, contextListClass == null ? (contextListClass = classForName("com.dranetor.thirdparty.org.omg.CORBA.ContextList")) : contextListClass});
   /**
    * No-argument operations pass null rather than a Class array for the parameter types. Their
    * proxy methods likewise pass null as the argument array to invoke.
    */
   private static final Method _DUPLICATE = ProxyHelper.method(objectClass == null ? (objectClass = classForName("com.dranetor.thirdparty.org.omg.CORBA.Object")) : objectClass, "_duplicate", null);
   private static final Method _GET_DOMAIN_MANAGERS = ProxyHelper.method(objectClass == null ? (objectClass = classForName("com.dranetor.thirdparty.org.omg.CORBA.Object")) : objectClass, "_get_domain_managers", null);
   private static final Method _GET_INTERFACE_DEF = ProxyHelper.method(objectClass == null ? (objectClass = classForName("com.dranetor.thirdparty.org.omg.CORBA.Object")) : objectClass, "_get_interface_def", null);
   /**
    * Integer.TYPE is the primitive int class, matching the declared parameter. The proxy method
    * still boxes the value into an Integer, because the argument array holds only objects.
    */
   private static final Method _GET_POLICY_I = ProxyHelper.method(objectClass == null ? (objectClass = classForName("com.dranetor.thirdparty.org.omg.CORBA.Object")) : objectClass, "_get_policy", new Class[]{Integer.TYPE});
   private static final Method _HASH_I = ProxyHelper.method(objectClass == null ? (objectClass = classForName("com.dranetor.thirdparty.org.omg.CORBA.Object")) : objectClass, "_hash", new Class[]{Integer.TYPE});
   private static final Method _IS_A_J = ProxyHelper.method(objectClass == null ? (objectClass = classForName("com.dranetor.thirdparty.org.omg.CORBA.Object")) : objectClass, "_is_a", new Class[]{stringClass == null ? (stringClass = classForName("java.lang.String")) : stringClass});
   /**
    * objectClass serves as both declaring class and parameter type here. It is already cached, so
    * both conditional expressions yield the same Class.
    */
   private static final Method _IS_EQUIVALENT_C = ProxyHelper.method(objectClass == null ? (objectClass = classForName("com.dranetor.thirdparty.org.omg.CORBA.Object")) : objectClass, "_is_equivalent", new Class[]{objectClass == null ? (objectClass = classForName("com.dranetor.thirdparty.org.omg.CORBA.Object")) : objectClass});
   private static final Method _NON_EXISTENT = ProxyHelper.method(objectClass == null ? (objectClass = classForName("com.dranetor.thirdparty.org.omg.CORBA.Object")) : objectClass, "_non_existent", null);
   private static final Method _RELEASE = ProxyHelper.method(objectClass == null ? (objectClass = classForName("com.dranetor.thirdparty.org.omg.CORBA.Object")) : objectClass, "_release", null);
   private static final Method _REQUEST_J = ProxyHelper.method(objectClass == null ? (objectClass = classForName("com.dranetor.thirdparty.org.omg.CORBA.Object")) : objectClass, "_request", new Class[]{stringClass == null ? (stringClass = classForName("java.lang.String")) : stringClass});
   /**
    * Parameter types are the Policy array class and SetOverrideType, in that order, matching the
    * two-element array in _set_policy_override.
    */
   private static final Method _SET_POLICY_OVERRIDE_CC = ProxyHelper.method(objectClass == null ? (objectClass = classForName("com.dranetor.thirdparty.org.omg.CORBA.Object")) : objectClass, "_set_policy_override", new Class[]{policyArrayClass == null ? (policyArrayClass = classForName("[Lcom.dranetor.thirdparty.org.omg.CORBA.Policy;")) : policyArrayClass, setOverrideTypeClass == null ? (setOverrideTypeClass = classForName("com.dranetor.thirdparty.org.omg.CORBA.SetOverrideType")) : setOverrideTypeClass});
   /**
    * From here the constants name FileStoreOperations members. CHECKOUT_FOR_APPEND_JD is the only
    * constant looked up on FileStoreExOperations.
    */
   private static final Method BYTES = ProxyHelper.method(fileStoreOperationsClass == null ? (fileStoreOperationsClass = classForName("com.dranetor.enterprise.ocaframework.idl.OCA.OCAfs.FileStoreOperations")) : fileStoreOperationsClass, "bytes", null);
   /**
    * Double.TYPE names the primitive double parameter. The proxy method boxes its argument as a
    * Double to fill the matching array slot.
    */
   private static final Method CHECKOUT_JD = ProxyHelper.method(fileStoreOperationsClass == null ? (fileStoreOperationsClass = classForName("com.dranetor.enterprise.ocaframework.idl.OCA.OCAfs.FileStoreOperations")) : fileStoreOperationsClass, "checkout", new Class[]{
      stringClass == null ? (stringClass = classForName("java.lang.String")) : stringClass, Double.TYPE});
   /**
    * Same parameter shape as CHECKOUT_JD, but declared on the extended operations interface. The
    * first use of fileStoreExOperationsClass fills that cache.
    */
   private static final Method CHECKOUT_FOR_APPEND_JD = ProxyHelper.method(fileStoreExOperationsClass == null ? (fileStoreExOperationsClass = classForName("com.dranetor.enterprise.ocaframework.idl.OCA.OCAfs.FileStoreExOperations")) : fileStoreExOperationsClass, "checkoutForAppend", new Class[]{
      stringClass == null ? (stringClass = classForName("java.lang.String")) : stringClass, Double.TYPE});
   private static final Method COPY_JJB = ProxyHelper.method(fileStoreOperationsClass == null ? (fileStoreOperationsClass = classForName("com.dranetor.enterprise.ocaframework.idl.OCA.OCAfs.FileStoreOperations")) : fileStoreOperationsClass, "copy", new Class[]{
      stringClass == null ? (stringClass = classForName("java.lang.String")) : stringClass, stringClass == null ? (stringClass = classForName("java.lang.String")) : stringClass, Boolean.TYPE});
   private static final Method COUNTS = ProxyHelper.method(fileStoreOperationsClass == null ? (fileStoreOperationsClass = classForName("com.dranetor.enterprise.ocaframework.idl.OCA.OCAfs.FileStoreOperations")) : fileStoreOperationsClass, "counts", null);
   /**
    * Three DoubleHolder parameters, matching the three holder objects that diskUsageInfo places in
    * its argument array.
    */
   private static final Method DISK_USAGE_INFO_CCC = ProxyHelper.method(fileStoreOperationsClass == null ? (fileStoreOperationsClass = classForName("com.dranetor.enterprise.ocaframework.idl.OCA.OCAfs.FileStoreOperations")) : fileStoreOperationsClass, "diskUsageInfo", new Class[]{
      doubleHolderClass == null ? (doubleHolderClass = classForName("com.dranetor.thirdparty.org.omg.CORBA.DoubleHolder")) : doubleHolderClass, doubleHolderClass == null ? (doubleHolderClass = classForName("com.dranetor.thirdparty.org.omg.CORBA.DoubleHolder")) : doubleHolderClass, doubleHolderClass == null ? (doubleHolderClass = classForName("com.dranetor.thirdparty.org.omg.CORBA.DoubleHolder")) : doubleHolderClass});
   private static final Method EXISTS_J = ProxyHelper.method(fileStoreOperationsClass == null ? (fileStoreOperationsClass = classForName("com.dranetor.enterprise.ocaframework.idl.OCA.OCAfs.FileStoreOperations")) : fileStoreOperationsClass, "exists", new Class[]{stringClass == null ? (stringClass = classForName("java.lang.String")) : stringClass});
   private static final Method FREE = ProxyHelper.method(fileStoreOperationsClass == null ? (fileStoreOperationsClass = classForName("com.dranetor.enterprise.ocaframework.idl.OCA.OCAfs.FileStoreOperations")) : fileStoreOperationsClass, "free", null);
   private static final Method FREE_LOCAL_FILE_READER_J = ProxyHelper.method(fileStoreOperationsClass == null ? (fileStoreOperationsClass = classForName("com.dranetor.enterprise.ocaframework.idl.OCA.OCAfs.FileStoreOperations")) : fileStoreOperationsClass, "freeLocalFileReader", new Class[]{stringClass == null ? (stringClass = classForName("java.lang.String")) : stringClass});
   private static final Method FREE_LOCAL_FILE_WRITER_J = ProxyHelper.method(fileStoreOperationsClass == null ? (fileStoreOperationsClass = classForName("com.dranetor.enterprise.ocaframework.idl.OCA.OCAfs.FileStoreOperations")) : fileStoreOperationsClass, "freeLocalFileWriter", new Class[]{stringClass == null ? (stringClass = classForName("java.lang.String")) : stringClass});
   private static final Method GET_J = ProxyHelper.method(fileStoreOperationsClass == null ? (fileStoreOperationsClass = classForName("com.dranetor.enterprise.ocaframework.idl.OCA.OCAfs.FileStoreOperations")) : fileStoreOperationsClass, "get", new Class[]{stringClass == null ? (stringClass = classForName("java.lang.String")) : stringClass});
   private static final Method GET_LAST_MODIFIED_TIME_J = ProxyHelper.method(fileStoreOperationsClass == null ? (fileStoreOperationsClass = classForName("com.dranetor.enterprise.ocaframework.idl.OCA.OCAfs.FileStoreOperations")) : fileStoreOperationsClass, "getLastModifiedTime", new Class[]{stringClass == null ? (stringClass = classForName("java.lang.String")) : stringClass});
   private static final Method GET_LOCAL_HOSTNAME = ProxyHelper.method(fileStoreOperationsClass == null ? (fileStoreOperationsClass = classForName("com.dranetor.enterprise.ocaframework.idl.OCA.OCAfs.FileStoreOperations")) : fileStoreOperationsClass, "getLocalHostname", null);
   private static final Method GET_LOGICAL_NAME = ProxyHelper.method(fileStoreOperationsClass == null ? (fileStoreOperationsClass = classForName("com.dranetor.enterprise.ocaframework.idl.OCA.OCAfs.FileStoreOperations")) : fileStoreOperationsClass, "getLogicalName", null);
   private static final Method GET_ROOT_PATH = ProxyHelper.method(fileStoreOperationsClass == null ? (fileStoreOperationsClass = classForName("com.dranetor.enterprise.ocaframework.idl.OCA.OCAfs.FileStoreOperations")) : fileStoreOperationsClass, "getRootPath", null);
   private static final Method GET_SCHEMA = ProxyHelper.method(fileStoreOperationsClass == null ? (fileStoreOperationsClass = classForName("com.dranetor.enterprise.ocaframework.idl.OCA.OCAfs.FileStoreOperations")) : fileStoreOperationsClass, "getSchema", null);
   private static final Method GET_TEMP_PATH = ProxyHelper.method(fileStoreOperationsClass == null ? (fileStoreOperationsClass = classForName("com.dranetor.enterprise.ocaframework.idl.OCA.OCAfs.FileStoreOperations")) : fileStoreOperationsClass, "getTempPath", null);
   private static final Method GET_VERSION = ProxyHelper.method(fileStoreOperationsClass == null ? (fileStoreOperationsClass = classForName("com.dranetor.enterprise.ocaframework.idl.OCA.OCAfs.FileStoreOperations")) : fileStoreOperationsClass, "getVersion", null);
   private static final Method IS_DIR_J = ProxyHelper.method(fileStoreOperationsClass == null ? (fileStoreOperationsClass = classForName("com.dranetor.enterprise.ocaframework.idl.OCA.OCAfs.FileStoreOperations")) : fileStoreOperationsClass, "isDir", new Class[]{stringClass == null ? (stringClass = classForName("java.lang.String")) : stringClass});
   private static final Method IS_FILE_J = ProxyHelper.method(fileStoreOperationsClass == null ? (fileStoreOperationsClass = classForName("com.dranetor.enterprise.ocaframework.idl.OCA.OCAfs.FileStoreOperations")) : fileStoreOperationsClass, "isFile", new Class[]{stringClass == null ? (stringClass = classForName("java.lang.String")) : stringClass});
   private static final Method LISTING_J = ProxyHelper.method(fileStoreOperationsClass == null ? (fileStoreOperationsClass = classForName("com.dranetor.enterprise.ocaframework.idl.OCA.OCAfs.FileStoreOperations")) : fileStoreOperationsClass, "listing", new Class[]{stringClass == null ? (stringClass = classForName("java.lang.String")) : stringClass});
   private static final Method MANAGE_LOCAL_FILE_READER_J = ProxyHelper.method(fileStoreOperationsClass == null ? (fileStoreOperationsClass = classForName("com.dranetor.enterprise.ocaframework.idl.OCA.OCAfs.FileStoreOperations")) : fileStoreOperationsClass, "manageLocalFileReader", new Class[]{stringClass == null ? (stringClass = classForName("java.lang.String")) : stringClass});
   /**
    * Two String parameters then a primitive boolean, matching the target path, uuid and boxed
    * overwrite flag in manageLocalFileWriter.
    */
   private static final Method MANAGE_LOCAL_FILE_WRITER_JJB = ProxyHelper.method(fileStoreOperationsClass == null ? (fileStoreOperationsClass = classForName("com.dranetor.enterprise.ocaframework.idl.OCA.OCAfs.FileStoreOperations")) : fileStoreOperationsClass, "manageLocalFileWriter", new Class[]{stringClass == null ? (stringClass = classForName("java.lang.String")) : stringClass, stringClass == null ? (stringClass = classForName("java.lang.String")) : stringClass, Boolean.TYPE});
   /**
    * The StringHolder parameter comes last, after the path and the double size. The proxy method
    * passes the caller's holder in that position.
    */
   private static final Method PUT_JDC = ProxyHelper.method(fileStoreOperationsClass == null ? (fileStoreOperationsClass = classForName("com.dranetor.enterprise.ocaframework.idl.OCA.OCAfs.FileStoreOperations")) : fileStoreOperationsClass, "put", new Class[]{stringClass == null ? (stringClass = classForName("java.lang.String")) : stringClass, Double.TYPE, stringHolderClass == null ? (stringHolderClass = classForName("com.dranetor.thirdparty.org.omg.CORBA.StringHolder")) : stringHolderClass});
   private static final Method PUT_UNIQUE_JJJDC = ProxyHelper.method(fileStoreOperationsClass == null ? (fileStoreOperationsClass = classForName("com.dranetor.enterprise.ocaframework.idl.OCA.OCAfs.FileStoreOperations")) : fileStoreOperationsClass, "putUnique", new Class[]{
      stringClass == null ? (stringClass = classForName("java.lang.String")) : stringClass, stringClass == null ? (stringClass = classForName("java.lang.String")) : stringClass, stringClass == null ? (stringClass = classForName("java.lang.String")) : stringClass, Double.TYPE, stringHolderClass == null ? (stringHolderClass = classForName("com.dranetor.thirdparty.org.omg.CORBA.StringHolder")) : stringHolderClass});
   private static final Method REMOVE_J = ProxyHelper.method(fileStoreOperationsClass == null ? (fileStoreOperationsClass = classForName("com.dranetor.enterprise.ocaframework.idl.OCA.OCAfs.FileStoreOperations")) : fileStoreOperationsClass, "remove", new Class[]{stringClass == null ? (stringClass = classForName("java.lang.String")) : stringClass});
   /**
    * Int64sWire is an object type, so setLastModifiedTime puts its argument into the array without
    * boxing.
    */
   private static final Method SET_LAST_MODIFIED_TIME_JC = ProxyHelper.method(fileStoreOperationsClass == null ? (fileStoreOperationsClass = classForName("com.dranetor.enterprise.ocaframework.idl.OCA.OCAfs.FileStoreOperations")) : fileStoreOperationsClass, "setLastModifiedTime", new Class[]{stringClass == null ? (stringClass = classForName("java.lang.String")) : stringClass, int64sWireClass == null ? (int64sWireClass = classForName("com.dranetor.enterprise.ocaframework.idl.OCA.OCAfs.Int64sWire")) : int64sWireClass});
   private static final Method SIZE_J = ProxyHelper.method(fileStoreOperationsClass == null ? (fileStoreOperationsClass = classForName("com.dranetor.enterprise.ocaframework.idl.OCA.OCAfs.FileStoreOperations")) : fileStoreOperationsClass, "size", new Class[]{stringClass == null ? (stringClass = classForName("java.lang.String")) : stringClass});
   private static final Method SUB_COUNTS_JB = ProxyHelper.method(fileStoreOperationsClass == null ? (fileStoreOperationsClass = classForName("com.dranetor.enterprise.ocaframework.idl.OCA.OCAfs.FileStoreOperations")) : fileStoreOperationsClass, "subCounts", new Class[]{stringClass == null ? (stringClass = classForName("java.lang.String")) : stringClass, Boolean.TYPE});
   private static final Method VERSION_INFO = ProxyHelper.method(fileStoreOperationsClass == null ? (fileStoreOperationsClass = classForName("com.dranetor.enterprise.ocaframework.idl.OCA.OCAfs.FileStoreOperations")) : fileStoreOperationsClass, "versionInfo", null);
   /**
    * Receives every call made through this proxy. It is only assigned in the constructors.
    */
   private IProxyHandler m_handler;
   /**
    * Map handed to the handler on every invoke. Each method reads this field at call time, so a
    * setContext call affects all calls that start afterwards.
    */
   private Map m_context;

   /**
    * Starts with IProxyHandler.NO_CONTEXT, so invoke never receives this field unset unless
    * setContext is later given null.
    */
   _FileStoreExProxy(IProxyHandler handler) {
      this.m_handler = handler;
      this.m_context = IProxyHandler.NO_CONTEXT;
   }

   /**
    * Stores the given map itself, not a copy. Changes the caller later makes to that map are
    * therefore seen by subsequent calls.
    */
   _FileStoreExProxy(IProxyHandler handler, Map context) {
      this.m_handler = handler;
      this.m_context = context;
   }

   public Map getContext() {
      return this.m_context;
   }

   /**
    * Replaces the map for all later calls on this proxy. Calls that already read the field keep
    * the old map.
    */
   public void setContext(Map context) {
      this.m_context = context;
   }

   /**
    * Arguments go in the same order as the parameter types of _CREATE_REQUEST_CJCC. A null result
    * from the handler passes through the Request cast as null.
    */
   public Request _create_request(Context ctx, String operation, NVList arg_list, NamedValue result) {

      Object[] __args = new Object[]{ctx, operation, arg_list, result};
      try {
         Object __return = this.m_handler.invoke(_CREATE_REQUEST_CJCC, __args, this.m_context);
         return (Request) __return;
      } catch (Exception e) {
         // The cast assumes the handler throws only unchecked exceptions here. Any other Exception
         // subtype would surface as a ClassCastException at this line.
         throw (RuntimeException) e;
      }
   }

   /**
    * Builds a six-element array, adding the exception list and context list after the four
    * arguments of the shorter overload.
    */
   public Request _create_request(Context ctx, String operation, NVList arg_list, NamedValue result, ExceptionList exclist, ContextList ctxlist) {

      Object[] __args = new Object[]{ctx, operation, arg_list, result, exclist, ctxlist};
      try {
         Object __return = this.m_handler.invoke(_CREATE_REQUEST_CJCCCC, __args, this.m_context);
         return (Request) __return;
      } catch (Exception e) {
         throw (RuntimeException) e;
      }
   }

   /**
    * Passes null as the argument array, matching the null parameter types of _DUPLICATE. The
    * result is cast to the CORBA Object type.
    */
   public com.dranetor.thirdparty.org.omg.CORBA.Object _duplicate() {

      try {
         Object __return = this.m_handler.invoke(_DUPLICATE, null, this.m_context);
         return (com.dranetor.thirdparty.org.omg.CORBA.Object) __return;
      } catch (Exception e) {
         throw (RuntimeException) e;
      }
   }

   /**
    * The handler must return a DomainManager array, or null. An Object[] of any other component
    * type fails the cast.
    */
   public DomainManager[] _get_domain_managers() {

      try {
         Object __return = this.m_handler.invoke(_GET_DOMAIN_MANAGERS, null, this.m_context);
         return (DomainManager[]) __return;
      } catch (Exception e) {
         throw (RuntimeException) e;
      }
   }

   public com.dranetor.thirdparty.org.omg.CORBA.Object _get_interface_def() {

      try {
         Object __return = this.m_handler.invoke(_GET_INTERFACE_DEF, null, this.m_context);
         return (com.dranetor.thirdparty.org.omg.CORBA.Object) __return;
      } catch (Exception e) {
         throw (RuntimeException) e;
      }
   }

   /**
    * The int is boxed so it fits the Object array. For example, policy_type 5 becomes the array
    * {Integer(5)}.
    */
   public Policy _get_policy(int policy_type) {

      Object[] __args = new Object[]{new Integer(policy_type)};
      try {
         Object __return = this.m_handler.invoke(_GET_POLICY_I, __args, this.m_context);
         return (Policy) __return;
      } catch (Exception e) {
         throw (RuntimeException) e;
      }
   }

   /**
    * Boxes the argument and unboxes the result. For maximum 100, args are {Integer(100)}, and the
    * handler must return an Integer. A null return throws NullPointerException at intValue, and
    * any other type throws ClassCastException.
    */
   public int _hash(int maximum) {

      Object[] __args = new Object[]{new Integer(maximum)};
      try {
         Object __return = this.m_handler.invoke(_HASH_I, __args, this.m_context);
         return ((Integer) __return).intValue();
      } catch (Exception e) {
         throw (RuntimeException) e;
      }
   }

   /**
    * The Boolean cast is followed by automatic unboxing to boolean, so a null return from the
    * handler throws NullPointerException.
    */
   public boolean _is_a(String repository_id) {

      Object[] __args = new Object[]{repository_id};
      try {
         Object __return = this.m_handler.invoke(_IS_A_J, __args, this.m_context);
         return (Boolean) __return;
      } catch (Exception e) {
         throw (RuntimeException) e;
      }
   }

   /**
    * The other object is passed as-is as the single argument. Equivalence is decided entirely by
    * whatever the handler does with it.
    */
   public boolean _is_equivalent(com.dranetor.thirdparty.org.omg.CORBA.Object that) {

      Object[] __args = new Object[]{that};
      try {
         Object __return = this.m_handler.invoke(_IS_EQUIVALENT_C, __args, this.m_context);
         return (Boolean) __return;
      } catch (Exception e) {
         throw (RuntimeException) e;
      }
   }

   /**
    * Like _is_a, relies on the handler returning a non-null Boolean for the unboxing to succeed.
    */
   public boolean _non_existent() {

      try {
         Object __return = this.m_handler.invoke(_NON_EXISTENT, null, this.m_context);
         return (Boolean) __return;
      } catch (Exception e) {
         throw (RuntimeException) e;
      }
   }

   /**
    * Any value the handler returns is discarded. Only its exceptions reach the caller.
    */
   public void _release() {

      try {
         this.m_handler.invoke(_RELEASE, null, this.m_context);
      } catch (Exception e) {
         throw (RuntimeException) e;
      }
   }

   public Request _request(String operation) {

      Object[] __args = new Object[]{operation};
      try {
         Object __return = this.m_handler.invoke(_REQUEST_J, __args, this.m_context);
         return (Request) __return;
      } catch (Exception e) {
         throw (RuntimeException) e;
      }
   }

   /**
    * The policies array is stored as one element of the two-element argument array, not spread
    * into separate arguments.
    */
   public com.dranetor.thirdparty.org.omg.CORBA.Object _set_policy_override(Policy[] policies, SetOverrideType set_add) {

      Object[] __args = new Object[]{policies, set_add};
      try {
         Object __return = this.m_handler.invoke(_SET_POLICY_OVERRIDE_CC, __args, this.m_context);
         return (com.dranetor.thirdparty.org.omg.CORBA.Object) __return;
      } catch (Exception e) {
         throw (RuntimeException) e;
      }
   }

   /**
    * oca_abuse is caught ahead of the general clause, so it leaves as itself rather than through
    * the RuntimeException cast. Every later method that declares oca_abuse follows the same
    * pattern.
    */
   public Int64sWire bytes() throws oca_abuse {

      try {
         Object __return = this.m_handler.invoke(BYTES, null, this.m_context);
         return (Int64sWire) __return;
      } catch (oca_abuse e) {
         throw e;
      } catch (Exception e) {
         throw (RuntimeException) e;
      }
   }

   /**
    * The size is boxed as a Double. For example, checkout("/data/in.bin", 4096) sends
    * {"/data/in.bin", Double(4096.0)}. A double holds whole sizes exactly only up to 2^53, which
    * is 9,007,199,254,740,992.
    */
   public FileSeqWriter checkout(String sFullPath, double lSize) throws oca_abuse {

      Object[] __args = new Object[]{sFullPath, new Double(lSize)};
      try {
         Object __return = this.m_handler.invoke(CHECKOUT_JD, __args, this.m_context);
         return (FileSeqWriter) __return;
      } catch (oca_abuse e) {
         throw e;
      } catch (Exception e) {
         throw (RuntimeException) e;
      }
   }

   /**
    * The offset travels as a Double in the second slot, in the same layout as checkout, but
    * through CHECKOUT_FOR_APPEND_JD.
    */
   public FileSeqWriter checkoutForAppend(String sourcePath, double offset) throws oca_abuse {

      Object[] __args = new Object[]{sourcePath, new Double(offset)};
      try {
         Object __return = this.m_handler.invoke(CHECKOUT_FOR_APPEND_JD, __args, this.m_context);
         return (FileSeqWriter) __return;
      } catch (oca_abuse e) {
         throw e;
      } catch (Exception e) {
         throw (RuntimeException) e;
      }
   }

   /**
    * removeSource is boxed as a Boolean in the third slot. Any value the handler returns is
    * ignored, since the method is void.
    */
   public void copy(String sourceFullPath, String targetFullPath, boolean removeSource) throws oca_abuse {

      Object[] __args = new Object[]{sourceFullPath, targetFullPath, new Boolean(removeSource)};
      try {
         this.m_handler.invoke(COPY_JJB, __args, this.m_context);
      } catch (oca_abuse e) {
         throw e;
      } catch (Exception e) {
         throw (RuntimeException) e;
      }
   }

   /**
    * Unboxes an Integer result. A null or non-Integer return fails just as it does in _hash.
    */
   public int counts() throws oca_abuse {

      try {
         Object __return = this.m_handler.invoke(COUNTS, null, this.m_context);
         return ((Integer) __return).intValue();
      } catch (oca_abuse e) {
         throw e;
      } catch (Exception e) {
         throw (RuntimeException) e;
      }
   }

   /**
    * The caller's three holder objects go into the array themselves. Any value the handler stores
    * in them is visible to the caller after the call returns, and that is the only way results
    * come back.
    */
   public void diskUsageInfo(DoubleHolder totalSize, DoubleHolder usedSize, DoubleHolder freeSize) throws oca_abuse {

      Object[] __args = new Object[]{totalSize, usedSize, freeSize};
      try {
         this.m_handler.invoke(DISK_USAGE_INFO_CCC, __args, this.m_context);
      } catch (oca_abuse e) {
         throw e;
      } catch (Exception e) {
         throw (RuntimeException) e;
      }
   }

   /**
    * Sends the path as the only argument and unboxes the Boolean result. A null reply throws
    * NullPointerException.
    */
   public boolean exists(String sFullPath) throws oca_abuse {

      Object[] __args = new Object[]{sFullPath};
      try {
         Object __return = this.m_handler.invoke(EXISTS_J, __args, this.m_context);
         return (Boolean) __return;
      } catch (oca_abuse e) {
         throw e;
      } catch (Exception e) {
         throw (RuntimeException) e;
      }
   }

   /**
    * Declares no oca_abuse, so there is no separate clause for it. Every exception goes through
    * the RuntimeException cast.
    */
   public void free() {

      try {
         this.m_handler.invoke(FREE, null, this.m_context);
      } catch (Exception e) {
         throw (RuntimeException) e;
      }
   }

   /**
    * Passes the path and discards any result. freeLocalFileWriter has the same shape for the
    * writer side.
    */
   public void freeLocalFileReader(String sourceFullPath) throws oca_abuse {

      Object[] __args = new Object[]{sourceFullPath};
      try {
         this.m_handler.invoke(FREE_LOCAL_FILE_READER_J, __args, this.m_context);
      } catch (oca_abuse e) {
         throw e;
      } catch (Exception e) {
         throw (RuntimeException) e;
      }
   }

   public void freeLocalFileWriter(String targetFullPath) throws oca_abuse {

      Object[] __args = new Object[]{targetFullPath};
      try {
         this.m_handler.invoke(FREE_LOCAL_FILE_WRITER_J, __args, this.m_context);
      } catch (oca_abuse e) {
         throw e;
      } catch (Exception e) {
         throw (RuntimeException) e;
      }
   }

   /**
    * Returns the handler's result cast to FileSeqReader. Null passes through unchanged.
    */
   public FileSeqReader get(String sFullPath) throws oca_abuse {

      Object[] __args = new Object[]{sFullPath};
      try {
         Object __return = this.m_handler.invoke(GET_J, __args, this.m_context);
         return (FileSeqReader) __return;
      } catch (oca_abuse e) {
         throw e;
      } catch (Exception e) {
         throw (RuntimeException) e;
      }
   }

   /**
    * Int64sWire is returned as an object, so no unboxing takes place and a null result passes
    * straight to the caller.
    */
   public Int64sWire getLastModifiedTime(String sFullPath) throws oca_abuse {

      Object[] __args = new Object[]{sFullPath};
      try {
         Object __return = this.m_handler.invoke(GET_LAST_MODIFIED_TIME_J, __args, this.m_context);
         return (Int64sWire) __return;
      } catch (oca_abuse e) {
         throw e;
      } catch (Exception e) {
         throw (RuntimeException) e;
      }
   }

   /**
    * No arguments; the result is cast to String. The getters down to getVersion all share this
    * shape, except getSchema.
    */
   public String getLocalHostname() throws oca_abuse {

      try {
         Object __return = this.m_handler.invoke(GET_LOCAL_HOSTNAME, null, this.m_context);
         return (String) __return;
      } catch (oca_abuse e) {
         throw e;
      } catch (Exception e) {
         throw (RuntimeException) e;
      }
   }

   public String getLogicalName() throws oca_abuse {

      try {
         Object __return = this.m_handler.invoke(GET_LOGICAL_NAME, null, this.m_context);
         return (String) __return;
      } catch (oca_abuse e) {
         throw e;
      } catch (Exception e) {
         throw (RuntimeException) e;
      }
   }

   public String getRootPath() throws oca_abuse {

      try {
         Object __return = this.m_handler.invoke(GET_ROOT_PATH, null, this.m_context);
         return (String) __return;
      } catch (oca_abuse e) {
         throw e;
      } catch (Exception e) {
         throw (RuntimeException) e;
      }
   }

   /**
    * The handler must return a Float specifically. A Double or another Number fails the cast
    * before floatValue runs.
    */
   public float getSchema() throws oca_abuse {

      try {
         Object __return = this.m_handler.invoke(GET_SCHEMA, null, this.m_context);
         return ((Float) __return).floatValue();
      } catch (oca_abuse e) {
         throw e;
      } catch (Exception e) {
         throw (RuntimeException) e;
      }
   }

   public String getTempPath() throws oca_abuse {

      try {
         Object __return = this.m_handler.invoke(GET_TEMP_PATH, null, this.m_context);
         return (String) __return;
      } catch (oca_abuse e) {
         throw e;
      } catch (Exception e) {
         throw (RuntimeException) e;
      }
   }

   public String getVersion() throws oca_abuse {

      try {
         Object __return = this.m_handler.invoke(GET_VERSION, null, this.m_context);
         return (String) __return;
      } catch (oca_abuse e) {
         throw e;
      } catch (Exception e) {
         throw (RuntimeException) e;
      }
   }

   /**
    * isDir and isFile both send the path alone and unbox a Boolean. Each is a separate call to the
    * handler.
    */
   public boolean isDir(String sFullPath) throws oca_abuse {

      Object[] __args = new Object[]{sFullPath};
      try {
         Object __return = this.m_handler.invoke(IS_DIR_J, __args, this.m_context);
         return (Boolean) __return;
      } catch (oca_abuse e) {
         throw e;
      } catch (Exception e) {
         throw (RuntimeException) e;
      }
   }

   public boolean isFile(String sFullPath) throws oca_abuse {

      Object[] __args = new Object[]{sFullPath};
      try {
         Object __return = this.m_handler.invoke(IS_FILE_J, __args, this.m_context);
         return (Boolean) __return;
      } catch (oca_abuse e) {
         throw e;
      } catch (Exception e) {
         throw (RuntimeException) e;
      }
   }

   /**
    * The whole result is cast to FileProp[]. An array created with a different component type,
    * such as Object[], throws ClassCastException even if its elements are FileProp.
    */
   public FileProp[] listing(String sFullPath) throws oca_abuse {

      Object[] __args = new Object[]{sFullPath};
      try {
         Object __return = this.m_handler.invoke(LISTING_J, __args, this.m_context);
         return (FileProp[]) __return;
      } catch (oca_abuse e) {
         throw e;
      } catch (Exception e) {
         throw (RuntimeException) e;
      }
   }

   /**
    * Returns whatever String the handler produces for the path. Null passes through.
    */
   public String manageLocalFileReader(String sourceFullPath) throws oca_abuse {

      Object[] __args = new Object[]{sourceFullPath};
      try {
         Object __return = this.m_handler.invoke(MANAGE_LOCAL_FILE_READER_J, __args, this.m_context);
         return (String) __return;
      } catch (oca_abuse e) {
         throw e;
      } catch (Exception e) {
         throw (RuntimeException) e;
      }
   }

   /**
    * Argument order is target path, uuid, then overwrite boxed as a Boolean, matching the
    * parameter types of MANAGE_LOCAL_FILE_WRITER_JJB.
    */
   public String manageLocalFileWriter(String targetFullPath, String uuid, boolean overwrite) throws oca_abuse {

      Object[] __args = new Object[]{targetFullPath, uuid, new Boolean(overwrite)};
      try {
         Object __return = this.m_handler.invoke(MANAGE_LOCAL_FILE_WRITER_JJB, __args, this.m_context);
         return (String) __return;
      } catch (oca_abuse e) {
         throw e;
      } catch (Exception e) {
         throw (RuntimeException) e;
      }
   }

   /**
    * Sends the path, the size boxed as a Double, and the caller's StringHolder. For example,
    * put("/out/a.txt", 10, h) sends {"/out/a.txt", Double(10.0), h}. Any value placed in h is seen
    * by the caller alongside the returned writer.
    */
   public FileSeqWriter put(String sFullPath, double lSize, StringHolder actualFullPath) throws oca_abuse {

      Object[] __args = new Object[]{sFullPath, new Double(lSize), actualFullPath};
      try {
         Object __return = this.m_handler.invoke(PUT_JDC, __args, this.m_context);
         return (FileSeqWriter) __return;
      } catch (oca_abuse e) {
         throw e;
      } catch (Exception e) {
         throw (RuntimeException) e;
      }
   }

   /**
    * Five arguments: directory, prefix, suffix, boxed size and holder, in the order of
    * PUT_UNIQUE_JJJDC. Any path the handler sets is read back through actualFullPath.
    */
   public FileSeqWriter putUnique(String sDir, String sPrefix, String sSuffix, double lSize, StringHolder actualFullPath) throws oca_abuse {

      Object[] __args = new Object[]{sDir, sPrefix, sSuffix, new Double(lSize), actualFullPath};
      try {
         Object __return = this.m_handler.invoke(PUT_UNIQUE_JJJDC, __args, this.m_context);
         return (FileSeqWriter) __return;
      } catch (oca_abuse e) {
         throw e;
      } catch (Exception e) {
         throw (RuntimeException) e;
      }
   }

   /**
    * Sends only the path. The handler's return value is not read.
    */
   public void remove(String sFullPath) throws oca_abuse {

      Object[] __args = new Object[]{sFullPath};
      try {
         this.m_handler.invoke(REMOVE_J, __args, this.m_context);
      } catch (oca_abuse e) {
         throw e;
      } catch (Exception e) {
         throw (RuntimeException) e;
      }
   }

   /**
    * The Int64sWire argument goes into the array unchanged, beside the path.
    */
   public void setLastModifiedTime(String sFullPath, Int64sWire milliSeconds) throws oca_abuse {

      Object[] __args = new Object[]{sFullPath, milliSeconds};
      try {
         this.m_handler.invoke(SET_LAST_MODIFIED_TIME_JC, __args, this.m_context);
      } catch (oca_abuse e) {
         throw e;
      } catch (Exception e) {
         throw (RuntimeException) e;
      }
   }

   /**
    * Shares the Int64sWire return path of getLastModifiedTime.
    */
   public Int64sWire size(String sFullPath) throws oca_abuse {

      Object[] __args = new Object[]{sFullPath};
      try {
         Object __return = this.m_handler.invoke(SIZE_J, __args, this.m_context);
         return (Int64sWire) __return;
      } catch (oca_abuse e) {
         throw e;
      } catch (Exception e) {
         throw (RuntimeException) e;
      }
   }

   /**
    * The flag is boxed as a Boolean. For example, subCounts("/logs", true) sends {"/logs",
    * Boolean(true)}, and the Integer reply is unboxed with the same null and type rules as counts.
    */
   public int subCounts(String sFullPath, boolean recursive) throws oca_abuse {

      Object[] __args = new Object[]{sFullPath, new Boolean(recursive)};
      try {
         Object __return = this.m_handler.invoke(SUB_COUNTS_JB, __args, this.m_context);
         return ((Integer) __return).intValue();
      } catch (oca_abuse e) {
         throw e;
      } catch (Exception e) {
         throw (RuntimeException) e;
      }
   }

   /**
    * No arguments; the result is cast to String like the other text getters.
    */
   public String versionInfo() throws oca_abuse {

      try {
         Object __return = this.m_handler.invoke(VERSION_INFO, null, this.m_context);
         return (String) __return;
      } catch (oca_abuse e) {
         throw e;
      } catch (Exception e) {
         throw (RuntimeException) e;
      }
   }

   // Resolves a class by name, turning a missing class into NoClassDefFoundError.
   static Class classForName(String className) {

      // The single-argument Class.forName loads the class through the class loader that defined
      // this class, and initializes it.
      try {
         return Class.forName(className);
      } catch (ClassNotFoundException e) {
         // NoClassDefFoundError is an Error, so when this runs inside the static field
         // initializers it propagates as-is rather than being wrapped in
         // ExceptionInInitializerError. initCause keeps the ClassNotFoundException attached, and
         // it returns Throwable, which is why the cast is needed.
         throw (NoClassDefFoundError) (new NoClassDefFoundError()).initCause(e);
      }
   }
}
