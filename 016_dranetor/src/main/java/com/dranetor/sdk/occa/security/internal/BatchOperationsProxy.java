/*
 * Stands in for a remote batch object, and its CORBA Object view, by sending each call to a single
 * IProxyHandler. Each method packs its arguments into an Object array, boxing primitives and
 * passing null when there are none. It hands that array to handler.invoke with the matching
 * reflective Method and the current context map, then casts the result to the declared return
 * type. The Method constants are looked up once, when the class is initialised, and are shared by
 * all instances. The context map is the only mutable state, and setContextMap changes what later
 * calls send. Process rethrows oca_abuse unchanged, and every method casts any other exception to
 * RuntimeException before rethrowing it.
 */
package com.dranetor.sdk.occa.security.internal;

import com.dranetor.enterprise.ocaframework.IProxyHandler;
import com.dranetor.enterprise.ocaframework.ProxyHelper;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.BatchOperations;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.BatchPackage.BatchInChunk;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.BatchPackage.BatchOutStreamHolder;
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
import com.dranetor.thirdparty.org.omg.CORBA.portable.IDLEntity;

import java.lang.reflect.Method;
import java.util.Map;

// Forwards every BatchOperations and CORBA Object call to an IProxyHandler together with a context map.
class BatchOperationsProxy implements BatchOperations, com.dranetor.thirdparty.org.omg.CORBA.Object, IDLEntity {
   /**
    * Tells the handler which interface method a call stands for; the static block at the end of
    * the class sets each one.
    */
   private static final Method processMethod;
   private static final Method createRequestMethod;
   private static final Method createRequestExtMethod;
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
   private IProxyHandler handler;
   /**
    * The same reference is passed with every call. It is read without synchronisation, so a
    * concurrent setContextMap may or may not affect a call already under way.
    */
   private Map context;

   BatchOperationsProxy(IProxyHandler handler) {
      this.handler = handler;
      // With no map given, calls carry IProxyHandler.NO_CONTEXT.
      this.context = IProxyHandler.NO_CONTEXT;
   }

   BatchOperationsProxy(IProxyHandler handler, Map context) {
      this.handler = handler;
      // The map is kept as passed, so later changes made to it by the caller are seen by later
      // calls.
      this.context = context;
   }

   public Map getContextMap() {
      return this.context;
   }

   public void setContextMap(Map context) {
      // Applies to calls made after this point; calls already made were given the old map.
      this.context = context;
   }

   public void Process(BatchInChunk[] chunks, BatchOutStreamHolder holder) throws oca_abuse {
      // The holder goes to the handler inside the array, so results come back in holder.value, not
      // as a return value.
      Object[] args = new Object[]{chunks, holder};

      try {
         this.handler.invoke(processMethod, args, this.context);
      } catch (oca_abuse abuse) {
         // Let through unchanged because it is the only checked exception the interface declares
         // for Process.
         throw abuse;
      } catch (Exception e) {
         // The interface declares no other checked exception, so anything else is cast to
         // RuntimeException and rethrown.
         throw (RuntimeException)e;
      }
   }

   public Request _create_request(Context ctx, String operation, NVList argList, NamedValue result) {
      Object[] args = new Object[]{ctx, operation, argList, result};

      try {
         return (Request)this.handler.invoke(createRequestMethod, args, this.context);
      } catch (Exception e) {
         throw (RuntimeException)e;
      }
   }

   public Request _create_request(Context ctx, String operation, NVList argList, NamedValue result, ExceptionList exceptions, ContextList contexts) {
      // This six-argument overload sends createRequestExtMethod, so the handler can tell it apart
      // from the four-argument one.
      Object[] args = new Object[]{ctx, operation, argList, result, exceptions, contexts};

      try {
         return (Request)this.handler.invoke(createRequestExtMethod, args, this.context);
      } catch (Exception e) {
         throw (RuntimeException)e;
      }
   }

   public com.dranetor.thirdparty.org.omg.CORBA.Object _duplicate() {
      try {
         // Methods with no parameters pass null rather than an empty array.
         return (com.dranetor.thirdparty.org.omg.CORBA.Object)this.handler.invoke(duplicateMethod, (Object[])null, this.context);
      } catch (Exception e) {
         throw (RuntimeException)e;
      }
   }

   public DomainManager[] _get_domain_managers() {
      try {
         return (DomainManager[])this.handler.invoke(getDomainManagersMethod, (Object[])null, this.context);
      } catch (Exception e) {
         throw (RuntimeException)e;
      }
   }

   public com.dranetor.thirdparty.org.omg.CORBA.Object _get_interface_def() {
      try {
         return (com.dranetor.thirdparty.org.omg.CORBA.Object)this.handler.invoke(getInterfaceDefMethod, (Object[])null, this.context);
      } catch (Exception e) {
         throw (RuntimeException)e;
      }
   }

   public Policy _get_policy(int policyType) {
      // The int is boxed because args is an Object array; it matches the Integer.TYPE parameter in
      // the lookup.
      Object[] args = new Object[]{new Integer(policyType)};

      try {
         return (Policy)this.handler.invoke(getPolicyMethod, args, this.context);
      } catch (Exception e) {
         throw (RuntimeException)e;
      }
   }

   public int _hash(int maximum) {
      Object[] args = new Object[]{new Integer(maximum)};

      try {
         // The handler's result is unboxed from Integer, so a null result would throw
         // NullPointerException here.
         return (Integer)this.handler.invoke(hashMethod, args, this.context);
      } catch (Exception e) {
         throw (RuntimeException)e;
      }
   }

   public boolean _is_a(String repositoryId) {
      Object[] args = new Object[]{repositoryId};

      try {
         // The result is unboxed from Boolean in the same way as in _hash.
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

   public boolean _non_existent() {
      try {
         return (Boolean)this.handler.invoke(nonExistentMethod, (Object[])null, this.context);
      } catch (Exception e) {
         throw (RuntimeException)e;
      }
   }

   public void _release() {
      try {
         // Void methods ignore whatever the handler returns.
         this.handler.invoke(releaseMethod, (Object[])null, this.context);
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

   public com.dranetor.thirdparty.org.omg.CORBA.Object _set_policy_override(Policy[] policies, SetOverrideType overrideType) {
      Object[] args = new Object[]{policies, overrideType};

      try {
         return (com.dranetor.thirdparty.org.omg.CORBA.Object)this.handler.invoke(setPolicyOverrideMethod, args, this.context);
      } catch (Exception e) {
         throw (RuntimeException)e;
      }
   }

   public void free() {
      try {
         this.handler.invoke(freeMethod, (Object[])null, this.context);
      } catch (Exception e) {
         throw (RuntimeException)e;
      }
   }

   static {
      // Each lookup gives the exact parameter types, which is how the two _create_request
      // overloads get different Method objects; a null Class array is used for methods with no
      // parameters.
      processMethod = ProxyHelper.method(BatchOperations.class, "Process", new Class[]{BatchInChunk[].class, BatchOutStreamHolder.class});
      createRequestMethod = ProxyHelper.method(com.dranetor.thirdparty.org.omg.CORBA.Object.class, "_create_request", new Class[]{Context.class, String.class, NVList.class, NamedValue.class});
      createRequestExtMethod = ProxyHelper.method(com.dranetor.thirdparty.org.omg.CORBA.Object.class, "_create_request", new Class[]{Context.class, String.class, NVList.class, NamedValue.class, ExceptionList.class, ContextList.class});
      duplicateMethod = ProxyHelper.method(com.dranetor.thirdparty.org.omg.CORBA.Object.class, "_duplicate", (Class[])null);
      getDomainManagersMethod = ProxyHelper.method(com.dranetor.thirdparty.org.omg.CORBA.Object.class, "_get_domain_managers", (Class[])null);
      getInterfaceDefMethod = ProxyHelper.method(com.dranetor.thirdparty.org.omg.CORBA.Object.class, "_get_interface_def", (Class[])null);
      getPolicyMethod = ProxyHelper.method(com.dranetor.thirdparty.org.omg.CORBA.Object.class, "_get_policy", new Class[]{Integer.TYPE});
      hashMethod = ProxyHelper.method(com.dranetor.thirdparty.org.omg.CORBA.Object.class, "_hash", new Class[]{Integer.TYPE});
      isAMethod = ProxyHelper.method(com.dranetor.thirdparty.org.omg.CORBA.Object.class, "_is_a", new Class[]{String.class});
      isEquivalentMethod = ProxyHelper.method(com.dranetor.thirdparty.org.omg.CORBA.Object.class, "_is_equivalent", new Class[]{com.dranetor.thirdparty.org.omg.CORBA.Object.class});
      nonExistentMethod = ProxyHelper.method(com.dranetor.thirdparty.org.omg.CORBA.Object.class, "_non_existent", (Class[])null);
      releaseMethod = ProxyHelper.method(com.dranetor.thirdparty.org.omg.CORBA.Object.class, "_release", (Class[])null);
      requestMethod = ProxyHelper.method(com.dranetor.thirdparty.org.omg.CORBA.Object.class, "_request", new Class[]{String.class});
      setPolicyOverrideMethod = ProxyHelper.method(com.dranetor.thirdparty.org.omg.CORBA.Object.class, "_set_policy_override", new Class[]{Policy[].class, SetOverrideType.class});
      // free is looked up on BatchOperations rather than on the CORBA Object interface, like
      // Process.
      freeMethod = ProxyHelper.method(BatchOperations.class, "free", (Class[])null);
   }
}
