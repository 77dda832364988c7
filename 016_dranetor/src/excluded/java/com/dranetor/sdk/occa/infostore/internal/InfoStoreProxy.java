/*
 * Routes every CORBA object call and InfoStore operation made on this object to an IProxyHandler
 * instead of running it locally. Each public method boxes its arguments into an Object[] in
 * declaration order, hands the handler a matching reflective Method handle plus the instance's
 * current context map, then casts the returned value back to the declared type. The Method handles
 * are static and shared by all instances, and they are filled once by the static initializer when
 * the class is initialized. The context map is the only mutable per-instance state: a constructor
 * or setContextMap sets it, and every later call reads it.
 */
package com.dranetor.sdk.occa.infostore.internal;

import com.dranetor.enterprise.ocaframework.IProxyHandler;
import com.dranetor.enterprise.ocaframework.ProxyHelper;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.InfoCollectionListener;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.InfoObjectWireIteratorHolder;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.InfoStoreEx;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.InfoStoreEx2Operations;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.InfoStoreExOperations;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.InfoStoreOperations;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.InfoWireObjectIDExsHolder;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.InfoWireObjectIDsHolder;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.InfoWireObjectsHolder;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.UIDsHolder;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.info_wire_ob;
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

/**
 * Forwards every InfoStore call to an {@link IProxyHandler} together with the current call context.
 */
class InfoStoreProxy implements InfoStoreEx2Operations, InfoStoreEx, IDLEntity {
   /**
    * Reflective handles used to tell the handler which operation is being called; all of them are
    * assigned only in the static block at the end of the class, which runs before any instance can
    * exist.
    */
   private static final Method createRequestBasicMethod;
   private static final Method createRequestFullMethod;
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
   private static final Method commitMethod;
   private static final Method freeMethod;
   private static final Method getUIDsMethod;
   private static final Method prepareCommitMethod;
   private static final Method prepareCommitEx2Method;
   private static final Method queryMethod;
   private static final Method queryExMethod;
   private static final Method registerQueryMethod;
   private static final Method unregisterQueryMethod;
   /**
    * Receives every call made on this proxy; no method here performs an operation itself.
    */
   private IProxyHandler proxyHandler;
   /**
    * Raw Map sent with each invoke; swapping it through setContextMap changes the context for all
    * subsequent calls on this instance.
    */
   private Map contextMap;

   /**
    * Without an explicit context, the handler receives IProxyHandler.NO_CONTEXT on each call.
    */
   InfoStoreProxy(IProxyHandler proxyHandler) {
      this.proxyHandler = proxyHandler;
      this.contextMap = IProxyHandler.NO_CONTEXT;
   }

   /**
    * Stores the caller's map reference as given, so later changes the caller makes to that map are
    * seen by this proxy's calls.
    */
   InfoStoreProxy(IProxyHandler proxyHandler, Map methodCallContext) {
      this.proxyHandler = proxyHandler;
      this.contextMap = methodCallContext;
   }

   public Map getContextMap() {
      return this.contextMap;
   }

   /**
    * Affects only calls that start after this assignment; calls already inside invoke keep the map
    * they were given.
    */
   public void setContextMap(Map methodCallContext) {
      this.contextMap = methodCallContext;
   }

   public Request _create_request(Context ctx, String operation, NVList args, NamedValue result) {
      // Element order must match the Class[] used to resolve createRequestBasicMethod in the
      // static block, since the handler pairs the two by position.
      Object[] params = new Object[]{ctx, operation, args, result};

      try {
         return (Request)this.proxyHandler.invoke(createRequestBasicMethod, params, this.contextMap);
      } catch (Exception e) {
         // The catch casts the exception to RuntimeException rather than wrapping it, so unchecked
         // exceptions from the handler propagate unchanged, while a checked one would surface as a
         // ClassCastException.
         throw (RuntimeException)e;
      }
   }

   public Request _create_request(Context ctx, String operation, NVList args, NamedValue result, ExceptionList exceptions, ContextList contexts) {
      Object[] params = new Object[]{ctx, operation, args, result, exceptions, contexts};

      try {
         // Same as the four-argument overload but targets the six-parameter Method handle; the two
         // overloads are told apart only by their Class[] lengths at lookup.
         return (Request)this.proxyHandler.invoke(createRequestFullMethod, params, this.contextMap);
      } catch (Exception e) {
         throw (RuntimeException)e;
      }
   }

   public com.dranetor.thirdparty.org.omg.CORBA.Object _duplicate() {
      try {
         // Passes a null argument array for a no-argument operation, matching the null Class[]
         // used when duplicateMethod was resolved.
         return (com.dranetor.thirdparty.org.omg.CORBA.Object)this.proxyHandler.invoke(duplicateMethod, (Object[])null, this.contextMap);
      } catch (Exception e) {
         throw (RuntimeException)e;
      }
   }

   public DomainManager[] _get_domain_managers() {
      try {
         return (DomainManager[])this.proxyHandler.invoke(getDomainManagersMethod, (Object[])null, this.contextMap);
      } catch (Exception e) {
         throw (RuntimeException)e;
      }
   }

   public com.dranetor.thirdparty.org.omg.CORBA.Object _get_interface_def() {
      try {
         return (com.dranetor.thirdparty.org.omg.CORBA.Object)this.proxyHandler.invoke(getInterfaceDefMethod, (Object[])null, this.contextMap);
      } catch (Exception e) {
         throw (RuntimeException)e;
      }
   }

   public Policy _get_policy(int poltype) {
      // The primitive int is boxed because params is Object[]; the lookup records Integer.TYPE so
      // the handle still describes the primitive parameter.
      Object[] params = new Object[]{new Integer(poltype)};

      try {
         return (Policy)this.proxyHandler.invoke(getPolicyMethod, params, this.contextMap);
      } catch (Exception e) {
         throw (RuntimeException)e;
      }
   }

   public int _hash(int max) {
      Object[] params = new Object[]{new Integer(max)};

      try {
         // Auto-unboxing of the handler's Integer result; a null return would throw
         // NullPointerException here.
         return (Integer)this.proxyHandler.invoke(hashMethod, params, this.contextMap);
      } catch (Exception e) {
         throw (RuntimeException)e;
      }
   }

   public boolean _is_a(String id) {
      Object[] params = new Object[]{id};

      try {
         // Unboxes a Boolean result, so the handler must return a non-null Boolean for this call.
         return (Boolean)this.proxyHandler.invoke(isAMethod, params, this.contextMap);
      } catch (Exception e) {
         throw (RuntimeException)e;
      }
   }

   public boolean _is_equivalent(com.dranetor.thirdparty.org.omg.CORBA.Object that) {
      Object[] params = new Object[]{that};

      try {
         return (Boolean)this.proxyHandler.invoke(isEquivalentMethod, params, this.contextMap);
      } catch (Exception e) {
         throw (RuntimeException)e;
      }
   }

   public boolean _non_existent() {
      try {
         return (Boolean)this.proxyHandler.invoke(nonExistentMethod, (Object[])null, this.contextMap);
      } catch (Exception e) {
         throw (RuntimeException)e;
      }
   }

   public void _release() {
      try {
         // The handler's return value is discarded because _release is void.
         this.proxyHandler.invoke(releaseMethod, (Object[])null, this.contextMap);
      } catch (Exception e) {
         throw (RuntimeException)e;
      }
   }

   public Request _request(String operation) {
      Object[] params = new Object[]{operation};

      try {
         return (Request)this.proxyHandler.invoke(requestMethod, params, this.contextMap);
      } catch (Exception e) {
         throw (RuntimeException)e;
      }
   }

   public com.dranetor.thirdparty.org.omg.CORBA.Object _set_policy_override(Policy[] policies, SetOverrideType set_add) {
      Object[] params = new Object[]{policies, set_add};

      try {
         return (com.dranetor.thirdparty.org.omg.CORBA.Object)this.proxyHandler.invoke(setPolicyOverrideMethod, params, this.contextMap);
      } catch (Exception e) {
         throw (RuntimeException)e;
      }
   }

   public int commit(int runId, info_wire_ob[] toAdd, InfoWireObjectsHolder invalids) throws oca_abuse {
      // The holder object itself goes into the array, so whatever the handler stores in its value
      // field is visible to the caller, following the CORBA holder convention for out parameters.
      Object[] params = new Object[]{new Integer(runId), toAdd, invalids};

      try {
         return (Integer)this.proxyHandler.invoke(commitMethod, params, this.contextMap);
      } catch (oca_abuse abuse) {
         throw abuse;
      } catch (Exception e) {
         throw (RuntimeException)e;
      }
   }

   public void free() {
      try {
         this.proxyHandler.invoke(freeMethod, (Object[])null, this.contextMap);
      } catch (Exception e) {
         throw (RuntimeException)e;
      }
   }

   public void getUIDs(int count, UIDsHolder ids) throws oca_abuse {
      // count is boxed to Integer; the returned UIDs, if any, come back only through the ids
      // holder because the method is void.
      Object[] params = new Object[]{new Integer(count), ids};

      try {
         this.proxyHandler.invoke(getUIDsMethod, params, this.contextMap);
      } catch (oca_abuse abuse) {
         throw abuse;
      } catch (Exception e) {
         throw (RuntimeException)e;
      }
   }

   public int prepare_commit(int runId, InfoWireObjectIDsHolder output) throws oca_abuse {
      Object[] params = new Object[]{new Integer(runId), output};

      try {
         // Resolved against InfoStoreOperations, whereas prepare_commitEx2 is resolved against
         // InfoStoreEx2Operations with a different holder type.
         return (Integer)this.proxyHandler.invoke(prepareCommitMethod, params, this.contextMap);
      } catch (oca_abuse abuse) {
         throw abuse;
      } catch (Exception e) {
         throw (RuntimeException)e;
      }
   }

   public int prepare_commitEx2(int runId, InfoWireObjectIDExsHolder output) throws oca_abuse {
      Object[] params = new Object[]{new Integer(runId), output};

      try {
         return (Integer)this.proxyHandler.invoke(prepareCommitEx2Method, params, this.contextMap);
      } catch (oca_abuse abuse) {
         throw abuse;
      } catch (Exception e) {
         throw (RuntimeException)e;
      }
   }

   public int query(int runId, String select, InfoWireObjectsHolder objs) throws oca_abuse {
      // Example: query(3, "sel", h) builds {Integer 3, "sel", h}, in the same order as the
      // Class[]{int, String, InfoWireObjectsHolder} recorded for queryMethod.
      Object[] params = new Object[]{new Integer(runId), select, objs};

      try {
         return (Integer)this.proxyHandler.invoke(queryMethod, params, this.contextMap);
      } catch (oca_abuse abuse) {
         throw abuse;
      } catch (Exception e) {
         throw (RuntimeException)e;
      }
   }

   public int queryEx(int runId, String select, InfoWireObjectsHolder objs, InfoObjectWireIteratorHolder list) throws oca_abuse {
      // Carries two holders, objs and list, both passed by reference so either can be populated
      // during the call.
      Object[] params = new Object[]{new Integer(runId), select, objs, list};

      try {
         return (Integer)this.proxyHandler.invoke(queryExMethod, params, this.contextMap);
      } catch (oca_abuse abuse) {
         throw abuse;
      } catch (Exception e) {
         throw (RuntimeException)e;
      }
   }

   public int register_query(int runId, String select, int boundary, InfoCollectionListener listener) throws oca_abuse {
      // Example: register_query(7, "sel", 100, l) builds {Integer 7, "sel", Integer 100, l}; both
      // ints are boxed and line up with the Integer.TYPE entries in registerQueryMethod's lookup.
      Object[] params = new Object[]{new Integer(runId), select, new Integer(boundary), listener};

      try {
         return (Integer)this.proxyHandler.invoke(registerQueryMethod, params, this.contextMap);
      } catch (oca_abuse abuse) {
         throw abuse;
      } catch (Exception e) {
         throw (RuntimeException)e;
      }
   }

   public void unregister_query(int runId) throws oca_abuse {
      Object[] params = new Object[]{new Integer(runId)};

      try {
         // Void operation, so only the side effect and any exception from the handler reach the
         // caller.
         this.proxyHandler.invoke(unregisterQueryMethod, params, this.contextMap);
      } catch (oca_abuse abuse) {
         throw abuse;
      } catch (Exception e) {
         throw (RuntimeException)e;
      }
   }

   static {
      // The CORBA object handles are all looked up on the CORBA Object class, not on this proxy,
      // so they identify the interface method that was called.
      createRequestBasicMethod = ProxyHelper.method(com.dranetor.thirdparty.org.omg.CORBA.Object.class, "_create_request", new Class[]{Context.class, String.class, NVList.class, NamedValue.class});
      createRequestFullMethod = ProxyHelper.method(com.dranetor.thirdparty.org.omg.CORBA.Object.class, "_create_request", new Class[]{Context.class, String.class, NVList.class, NamedValue.class, ExceptionList.class, ContextList.class});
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
      // InfoStore handles are each resolved on the interface that declares the operation:
      // InfoStoreOperations, InfoStoreExOperations or InfoStoreEx2Operations.
      commitMethod = ProxyHelper.method(InfoStoreOperations.class, "commit", new Class[]{Integer.TYPE, info_wire_ob[].class, InfoWireObjectsHolder.class});
      freeMethod = ProxyHelper.method(InfoStoreOperations.class, "free", (Class[])null);
      // getUIDs and prepare_commitEx2 use InfoStoreEx2Operations, the interface this class
      // implements directly.
      getUIDsMethod = ProxyHelper.method(InfoStoreEx2Operations.class, "getUIDs", new Class[]{Integer.TYPE, UIDsHolder.class});
      prepareCommitMethod = ProxyHelper.method(InfoStoreOperations.class, "prepare_commit", new Class[]{Integer.TYPE, InfoWireObjectIDsHolder.class});
      prepareCommitEx2Method = ProxyHelper.method(InfoStoreEx2Operations.class, "prepare_commitEx2", new Class[]{Integer.TYPE, InfoWireObjectIDExsHolder.class});
      queryMethod = ProxyHelper.method(InfoStoreOperations.class, "query", new Class[]{Integer.TYPE, String.class, InfoWireObjectsHolder.class});
      // queryEx is the only operation looked up on InfoStoreExOperations; its four parameter types
      // must match the queryEx signature exactly for the lookup to find it.
      queryExMethod = ProxyHelper.method(InfoStoreExOperations.class, "queryEx", new Class[]{Integer.TYPE, String.class, InfoWireObjectsHolder.class, InfoObjectWireIteratorHolder.class});
      registerQueryMethod = ProxyHelper.method(InfoStoreOperations.class, "register_query", new Class[]{Integer.TYPE, String.class, Integer.TYPE, InfoCollectionListener.class});
      // The single-int signature here must agree with the one-element params array built in
      // unregister_query.
      unregisterQueryMethod = ProxyHelper.method(InfoStoreOperations.class, "unregister_query", new Class[]{Integer.TYPE});
   }
}
