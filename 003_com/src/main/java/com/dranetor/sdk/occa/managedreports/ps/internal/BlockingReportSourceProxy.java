/*
 * Forwards every CORBA object operation, and the report-source operations free, post and postEx,
 * to a shared IProxyHandler. Each call passes three things: a reflected Method, an argument array
 * in that method's parameter order, and the instance's current request-context map. The static
 * initializer resolves each Method once, when the class loads. It caches the Class objects it
 * needs in static fields, so later lookups reuse what was loaded earlier. Each instance holds only
 * the handler and the context map, and swapping the map changes the context sent with all later
 * calls. Exceptions from the handler are rethrown after a cast to RuntimeException, except
 * oca_abuse, which post and postEx let through as declared.
 */
package com.dranetor.sdk.occa.managedreports.ps.internal;

import com.dranetor.enterprise.ocaframework.IProxyHandler;
import com.dranetor.enterprise.ocaframework.ProxyHelper;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAcr.BlockingReportSource;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAcr.BlockingReportSourceExOperations;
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
 * Implements both the plain and the extended report-source operations, plus IDLEntity, so one
 * object can be handed to code that expects any of these types.
 */
class BlockingReportSourceProxy implements BlockingReportSourceExOperations, BlockingReportSource, IDLEntity
{
   /**
    * Receives every call made on this proxy; no method does any work locally beyond packing
    * arguments and casting the result.
    */
   private IProxyHandler proxyHandler;
   /**
    * Sent unchanged as the third argument of every invoke call; set to IProxyHandler.NO_CONTEXT
    * when the one-argument constructor is used.
    */
   private Map requestContext;
   /**
    * Six-parameter overload of _create_request; createRequestMethod holds the four-parameter one,
    * and only the parameter type arrays in the static block tell them apart.
    */
   private static final Method createRequestFullMethod;
   /**
    * Lazily filled Class caches: a null field means the class has not been loaded yet, and the
    * static block fills it on first use.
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
   static Class blockingReportSourceOperationsClass;
   static Class stringHolderClass;
   static Class seqOctetHolderClass;
   static Class blockingReportSourceExOperationsClass;
   static Class byteArrayClass;
   /**
    * Each Method below is resolved in the static block and then shared by all instances.
    */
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
   private static final Method postExMethod;

   BlockingReportSourceProxy(IProxyHandler invocationHandler) {
      this.proxyHandler = invocationHandler;
      this.requestContext = IProxyHandler.NO_CONTEXT;
   }

   /**
    * Keeps the given map reference as is, so later changes the caller makes to that same map show
    * up in this proxy's calls.
    */
   BlockingReportSourceProxy(IProxyHandler invocationHandler, Map requestContext) {
      this.proxyHandler = invocationHandler;
      this.requestContext = requestContext;
   }

   public Map getRequestContext() {
      return this.requestContext;
   }

   /**
    * Affects only calls made after this point; a call already inside invoke keeps the map it was
    * given.
    */
   public void setRequestContext(Map requestContext) {
      this.requestContext = requestContext;
   }

   public Request _create_request(Context ctx, String operation, NVList argList, NamedValue result, ExceptionList exceptions, ContextList contexts) {
      // The element order must match the parameter types given for createRequestFullMethod in the
      // static block, since the handler receives the array together with that Method.
      Object[] args = new Object[]{ctx, operation, argList, result, exceptions, contexts};

      try {
         return (Request)this.proxyHandler.invoke(createRequestFullMethod, args, this.requestContext);
      } catch (Exception e) {
         // The handler's invoke throws Exception, while this interface method declares none, so
         // the exception is cast and rethrown unchecked.
         throw (RuntimeException)e;
      }
   }

   public Request _create_request(Context ctx, String operation, NVList argList, NamedValue result) {
      Object[] args = new Object[]{ctx, operation, argList, result};

      try {
         return (Request)this.proxyHandler.invoke(createRequestMethod, args, this.requestContext);
      } catch (Exception e) {
         throw (RuntimeException)e;
      }
   }

   public com.dranetor.thirdparty.org.omg.CORBA.Object _duplicate() {
      try {
         // A null argument array goes with the null parameter type array used when duplicateMethod
         // was resolved.
         return (com.dranetor.thirdparty.org.omg.CORBA.Object)this.proxyHandler.invoke(duplicateMethod, (Object[])null, this.requestContext);
      } catch (Exception e) {
         throw (RuntimeException)e;
      }
   }

   public DomainManager[] _get_domain_managers() {
      try {
         return (DomainManager[])this.proxyHandler.invoke(getDomainManagersMethod, (Object[])null, this.requestContext);
      } catch (Exception e) {
         throw (RuntimeException)e;
      }
   }

   public com.dranetor.thirdparty.org.omg.CORBA.Object _get_interface_def() {
      try {
         return (com.dranetor.thirdparty.org.omg.CORBA.Object)this.proxyHandler.invoke(getInterfaceDefMethod, (Object[])null, this.requestContext);
      } catch (Exception e) {
         throw (RuntimeException)e;
      }
   }

   public Policy _get_policy(int policy_type) {
      // The int is boxed because the argument array holds Objects; the handler sees an Integer,
      // not a primitive.
      Object[] args = new Object[]{new Integer(policy_type)};

      try {
         return (Policy)this.proxyHandler.invoke(getPolicyMethod, args, this.requestContext);
      } catch (Exception e) {
         throw (RuntimeException)e;
      }
   }

   public int _hash(int maximum) {
      Object[] args = new Object[]{new Integer(maximum)};

      try {
         // The result is unboxed from Integer. A null return from the handler would throw
         // NullPointerException here, not a cast error.
         return (Integer)this.proxyHandler.invoke(hashMethod, args, this.requestContext);
      } catch (Exception e) {
         throw (RuntimeException)e;
      }
   }

   public boolean _is_a(String repositoryId) {
      Object[] args = new Object[]{repositoryId};

      try {
         // The Boolean result is unboxed, so the handler must return a non-null Boolean for _is_a.
         return (Boolean)this.proxyHandler.invoke(isAMethod, args, this.requestContext);
      } catch (Exception e) {
         throw (RuntimeException)e;
      }
   }

   public boolean _is_equivalent(com.dranetor.thirdparty.org.omg.CORBA.Object other) {
      Object[] args = new Object[]{other};

      try {
         return (Boolean)this.proxyHandler.invoke(isEquivalentMethod, args, this.requestContext);
      } catch (Exception e) {
         throw (RuntimeException)e;
      }
   }

   public boolean _non_existent() {
      try {
         return (Boolean)this.proxyHandler.invoke(nonExistentMethod, (Object[])null, this.requestContext);
      } catch (Exception e) {
         throw (RuntimeException)e;
      }
   }

   public void _release() {
      try {
         // Any value the handler returns is discarded, since _release is void.
         this.proxyHandler.invoke(releaseMethod, (Object[])null, this.requestContext);
      } catch (Exception e) {
         throw (RuntimeException)e;
      }
   }

   public Request _request(String operation) {
      Object[] args = new Object[]{operation};

      try {
         return (Request)this.proxyHandler.invoke(requestMethod, args, this.requestContext);
      } catch (Exception e) {
         throw (RuntimeException)e;
      }
   }

   public com.dranetor.thirdparty.org.omg.CORBA.Object _set_policy_override(Policy[] policies, SetOverrideType overrideType) {
      Object[] args = new Object[]{policies, overrideType};

      try {
         return (com.dranetor.thirdparty.org.omg.CORBA.Object)this.proxyHandler.invoke(setPolicyOverrideMethod, args, this.requestContext);
      } catch (Exception e) {
         throw (RuntimeException)e;
      }
   }

   /**
    * Resolved against BlockingReportSourceOperations in the static block, not against the Ex
    * interface.
    */
   public void free() {
      try {
         this.proxyHandler.invoke(freeMethod, (Object[])null, this.requestContext);
      } catch (Exception e) {
         throw (RuntimeException)e;
      }
   }

   /**
    * The holder objects themselves go into the argument array, so whatever the handler stores in
    * textResult or dataResult is what the caller reads afterward.
    */
   public void post(int type, String message, StringHolder textResult, SeqOctetHolder dataResult) throws oca_abuse {
      Object[] args = new Object[]{new Integer(type), message, textResult, dataResult};

      try {
         this.proxyHandler.invoke(postMethod, args, this.requestContext);
      } catch (oca_abuse abuse) {
         throw abuse;
      } catch (Exception e) {
         throw (RuntimeException)e;
      }
   }

   /**
    * Same as post, but with the raw data array inserted third. The order type, message, data,
    * textResult, dataResult matches the parameter types used for postExMethod.
    */
   public void postEx(int type, String message, byte[] data, StringHolder textResult, SeqOctetHolder dataResult) throws oca_abuse {
      Object[] args = new Object[]{new Integer(type), message, data, textResult, dataResult};

      try {
         this.proxyHandler.invoke(postExMethod, args, this.requestContext);
      } catch (oca_abuse abuse) {
         throw abuse;
      } catch (Exception e) {
         throw (RuntimeException)e;
      }
   }

   /**
    * Turns ClassNotFoundException into NoClassDefFoundError, keeping the original as its cause.
    * Being an Error, it can escape the static initializer without a throws clause, and class
    * loading then fails.
    */
   static Class classForName(String className) {
      try {
         return Class.forName(className);
      } catch (ClassNotFoundException e) {
         throw (NoClassDefFoundError)(new NoClassDefFoundError()).initCause(e);
      }
   }

   static {
      createRequestFullMethod = ProxyHelper.method(objectClass == null ? (objectClass = classForName("com.dranetor.thirdparty.org.omg.CORBA.Object")) : objectClass, "_create_request", new Class[]{contextClass == null ? (contextClass = classForName("com.dranetor.thirdparty.org.omg.CORBA.Context")) : contextClass, stringClass == null ? (stringClass = classForName("java.lang.String")) : stringClass, nvListClass == null ? (nvListClass = classForName("com.dranetor.thirdparty.org.omg.CORBA.NVList")) : nvListClass, namedValueClass == null ? (namedValueClass = classForName("com.dranetor.thirdparty.org.omg.CORBA.NamedValue")) : namedValueClass, exceptionListClass == null ? (exceptionListClass = classForName("com.dranetor.thirdparty.org.omg.CORBA.ExceptionList")) : exceptionListClass, contextListClass == null ? (contextListClass = classForName("com.dranetor.thirdparty.org.omg.CORBA.ContextList")) : contextListClass});
      createRequestMethod = ProxyHelper.method(objectClass == null ? (objectClass = classForName("com.dranetor.thirdparty.org.omg.CORBA.Object")) : objectClass, "_create_request", new Class[]{contextClass == null ? (contextClass = classForName("com.dranetor.thirdparty.org.omg.CORBA.Context")) : contextClass, stringClass == null ? (stringClass = classForName("java.lang.String")) : stringClass, nvListClass == null ? (nvListClass = classForName("com.dranetor.thirdparty.org.omg.CORBA.NVList")) : nvListClass, namedValueClass == null ? (namedValueClass = classForName("com.dranetor.thirdparty.org.omg.CORBA.NamedValue")) : namedValueClass});
      duplicateMethod = ProxyHelper.method(objectClass == null ? (objectClass = classForName("com.dranetor.thirdparty.org.omg.CORBA.Object")) : objectClass, "_duplicate", (Class[])null);
      getDomainManagersMethod = ProxyHelper.method(objectClass == null ? (objectClass = classForName("com.dranetor.thirdparty.org.omg.CORBA.Object")) : objectClass, "_get_domain_managers", (Class[])null);
      getInterfaceDefMethod = ProxyHelper.method(objectClass == null ? (objectClass = classForName("com.dranetor.thirdparty.org.omg.CORBA.Object")) : objectClass, "_get_interface_def", (Class[])null);
      // Integer.TYPE is the primitive int class, needed because _get_policy takes an int, not an
      // Integer.
      getPolicyMethod = ProxyHelper.method(objectClass == null ? (objectClass = classForName("com.dranetor.thirdparty.org.omg.CORBA.Object")) : objectClass, "_get_policy", new Class[]{Integer.TYPE});
      hashMethod = ProxyHelper.method(objectClass == null ? (objectClass = classForName("com.dranetor.thirdparty.org.omg.CORBA.Object")) : objectClass, "_hash", new Class[]{Integer.TYPE});
      isAMethod = ProxyHelper.method(objectClass == null ? (objectClass = classForName("com.dranetor.thirdparty.org.omg.CORBA.Object")) : objectClass, "_is_a", new Class[]{stringClass == null ? (stringClass = classForName("java.lang.String")) : stringClass});
      // The single parameter type is the CORBA Object class itself, so objectClass serves as both
      // declaring class and argument type here.
      isEquivalentMethod = ProxyHelper.method(objectClass == null ? (objectClass = classForName("com.dranetor.thirdparty.org.omg.CORBA.Object")) : objectClass, "_is_equivalent", new Class[]{objectClass == null ? (objectClass = classForName("com.dranetor.thirdparty.org.omg.CORBA.Object")) : objectClass});
      nonExistentMethod = ProxyHelper.method(objectClass == null ? (objectClass = classForName("com.dranetor.thirdparty.org.omg.CORBA.Object")) : objectClass, "_non_existent", (Class[])null);
      releaseMethod = ProxyHelper.method(objectClass == null ? (objectClass = classForName("com.dranetor.thirdparty.org.omg.CORBA.Object")) : objectClass, "_release", (Class[])null);
      requestMethod = ProxyHelper.method(objectClass == null ? (objectClass = classForName("com.dranetor.thirdparty.org.omg.CORBA.Object")) : objectClass, "_request", new Class[]{stringClass == null ? (stringClass = classForName("java.lang.String")) : stringClass});
      // Class.forName needs the JVM binary name of an array type, here the form for Policy[],
      // rather than the source-code spelling.
      setPolicyOverrideMethod = ProxyHelper.method(objectClass == null ? (objectClass = classForName("com.dranetor.thirdparty.org.omg.CORBA.Object")) : objectClass, "_set_policy_override", new Class[]{policyArrayClass == null ? (policyArrayClass = classForName("[Lcom.dranetor.thirdparty.org.omg.CORBA.Policy;")) : policyArrayClass, setOverrideTypeClass == null ? (setOverrideTypeClass = classForName("com.dranetor.thirdparty.org.omg.CORBA.SetOverrideType")) : setOverrideTypeClass});
      // free and post are looked up on BlockingReportSourceOperations, while postEx below is
      // looked up on the extended operations interface.
      freeMethod = ProxyHelper.method(blockingReportSourceOperationsClass == null ? (blockingReportSourceOperationsClass = classForName("com.dranetor.enterprise.ocaframework.idl.OCA.OCAcr.BlockingReportSourceOperations")) : blockingReportSourceOperationsClass, "free", (Class[])null);
      postMethod = ProxyHelper.method(blockingReportSourceOperationsClass == null ? (blockingReportSourceOperationsClass = classForName("com.dranetor.enterprise.ocaframework.idl.OCA.OCAcr.BlockingReportSourceOperations")) : blockingReportSourceOperationsClass, "post", new Class[]{Integer.TYPE, stringClass == null ? (stringClass = classForName("java.lang.String")) : stringClass, stringHolderClass == null ? (stringHolderClass = classForName("com.dranetor.thirdparty.org.omg.CORBA.StringHolder")) : stringHolderClass, seqOctetHolderClass == null ? (seqOctetHolderClass = classForName("com.dranetor.enterprise.ocaframework.idl.OCA.SeqOctetHolder")) : seqOctetHolderClass});
      // "[B" is the JVM binary name for byte[], matching the data parameter of postEx.
      postExMethod = ProxyHelper.method(blockingReportSourceExOperationsClass == null ? (blockingReportSourceExOperationsClass = classForName("com.dranetor.enterprise.ocaframework.idl.OCA.OCAcr.BlockingReportSourceExOperations")) : blockingReportSourceExOperationsClass, "postEx", new Class[]{Integer.TYPE, stringClass == null ? (stringClass = classForName("java.lang.String")) : stringClass, byteArrayClass == null ? (byteArrayClass = classForName("[B")) : byteArrayClass, stringHolderClass == null ? (stringHolderClass = classForName("com.dranetor.thirdparty.org.omg.CORBA.StringHolder")) : stringHolderClass, seqOctetHolderClass == null ? (seqOctetHolderClass = classForName("com.dranetor.enterprise.ocaframework.idl.OCA.SeqOctetHolder")) : seqOctetHolderClass});
   }
}
