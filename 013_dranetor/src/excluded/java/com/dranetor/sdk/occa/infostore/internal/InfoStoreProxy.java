/*
 * Forwards the InfoStore interfaces to an IProxyHandler. Each interface method packs its arguments
 * into an Object array, boxing any int parameter, and passes it to the handler with a reflective
 * Method resolved once in the static initializer and with this instance's context map. The
 * handler's result is then cast to the declared return type. The static initializer finds each
 * declaring and parameter type by name through lookupClass and caches it in the matching static
 * Class field. The context is read at each call, so setContext affects every later call on the
 * instance.
 */
package com.dranetor.sdk.occa.infostore.internal;

import com.dranetor.enterprise.ocaframework.IProxyHandler;
import com.dranetor.enterprise.ocaframework.ProxyHelper;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.InfoCollectionListener;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.InfoObjectWireIteratorHolder;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.InfoStoreEx;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.InfoStoreEx2Operations;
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

// Forwards every InfoStore call to the proxy handler together with the current call context.
class InfoStoreProxy implements InfoStoreEx2Operations, InfoStoreEx, IDLEntity {
   /**
    * Target of every forwarded call; it is set only in the constructors, so all calls made through
    * one instance reach the same handler.
    */
   private IProxyHandler handler;
   /**
    * Third argument of every handler call, read at call time rather than captured per method; the
    * map reference is stored as given and replaced only through setContext.
    */
   private Map context;
   /**
    * Reflective handles, one per forwarded operation, each assigned exactly once in the static
    * initializer and passed as the first argument of handler.invoke to identify the operation
    * being forwarded.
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
    * Per-type Class caches used only by the static initializer: each starts null, is filled by
    * lookupClass on first need and is then reused by every later lookup of the same type, so each
    * name is passed to Class.forName at most once.
    */
   static Class class$com$dranetor$thirdparty$org$omg$CORBA$Object;
   static Class class$com$dranetor$thirdparty$org$omg$CORBA$Context;
   static Class class$java$lang$String;
   static Class class$com$dranetor$thirdparty$org$omg$CORBA$NVList;
   static Class class$com$dranetor$thirdparty$org$omg$CORBA$NamedValue;
   static Class class$com$dranetor$thirdparty$org$omg$CORBA$ExceptionList;
   static Class class$com$dranetor$thirdparty$org$omg$CORBA$ContextList;
   /**
    * Holds an array class rather than a plain type; it is looked up with the JVM array name form
    * "[L<element class>;", which Class.forName accepts.
    */
   static Class array$Lcom$dranetor$thirdparty$org$omg$CORBA$Policy;
   static Class class$com$dranetor$thirdparty$org$omg$CORBA$SetOverrideType;
   static Class class$com$dranetor$enterprise$ocaframework$idl$OCA$OCAi$InfoStoreOperations;
   static Class array$Lcom$dranetor$enterprise$ocaframework$idl$OCA$OCAi$info_wire_ob;
   static Class class$com$dranetor$enterprise$ocaframework$idl$OCA$OCAi$InfoWireObjectsHolder;
   static Class class$com$dranetor$enterprise$ocaframework$idl$OCA$OCAi$InfoStoreEx2Operations;
   static Class class$com$dranetor$enterprise$ocaframework$idl$OCA$OCAi$UIDsHolder;
   static Class class$com$dranetor$enterprise$ocaframework$idl$OCA$OCAi$InfoWireObjectIDsHolder;
   static Class class$com$dranetor$enterprise$ocaframework$idl$OCA$OCAi$InfoWireObjectIDExsHolder;
   static Class class$com$dranetor$enterprise$ocaframework$idl$OCA$OCAi$InfoStoreExOperations;
   static Class class$com$dranetor$enterprise$ocaframework$idl$OCA$OCAi$InfoObjectWireIteratorHolder;
   static Class class$com$dranetor$enterprise$ocaframework$idl$OCA$OCAi$InfoCollectionListener;

   /**
    * Starts with IProxyHandler.NO_CONTEXT, so calls made before any setContext still pass a
    * context value instead of null.
    */
   InfoStoreProxy(IProxyHandler handler) {
      this.handler = handler;
      this.context = IProxyHandler.NO_CONTEXT;
   }

   /**
    * Uses the caller's map as is; later calls see whatever that same map object holds at call
    * time.
    */
   InfoStoreProxy(IProxyHandler handler, Map context) {
      this.handler = handler;
      this.context = context;
   }

   /**
    * Returns the same map object passed to handler.invoke, not a copy.
    */
   public Map getContext() {
      return this.context;
   }

   /**
    * Replaces the map for every later call on this instance; a call already running inside
    * handler.invoke keeps the reference it read.
    */
   public void setContext(Map context) {
      this.context = context;
   }

   /**
    * The four arguments go into the array in parameter order, matching the four-entry Class array
    * used to resolve createRequestMethod, e.g. (ctx, "op", list, result) becomes {ctx, "op", list,
    * result}.
    */
   public Request _create_request(Context ctx, String operation, NVList arguments, NamedValue result) {
      Object[] args = new Object[]{ctx, operation, arguments, result};

      try {
         return (Request)this.handler.invoke(createRequestMethod, args, this.context);
      } catch (Exception e) {
         // No checked exception is declared here, so whatever the handler throws is rethrown
         // through a cast to RuntimeException; the same pattern is repeated in every method below
         // that declares no exception.
         throw (RuntimeException)e;
      }
   }

   /**
    * Same operation name as the four-argument overload but forwarded with createRequestExMethod,
    * whose lookup adds ExceptionList and ContextList, so the handler can tell the two overloads
    * apart by the Method it receives.
    */
   public Request _create_request(Context ctx, String operation, NVList arguments, NamedValue result, ExceptionList exceptions, ContextList contexts) {
      Object[] args = new Object[]{ctx, operation, arguments, result, exceptions, contexts};

      try {
         return (Request)this.handler.invoke(createRequestExMethod, args, this.context);
      } catch (Exception e) {
         throw (RuntimeException)e;
      }
   }

   public com.dranetor.thirdparty.org.omg.CORBA.Object _duplicate() {
      try {
         // A null argument array is used for operations without parameters, matching the null
         // Class array passed when duplicateMethod was resolved.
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
      // The int is boxed because an Object array cannot hold primitives; the matching lookup uses
      // Integer.TYPE, the primitive int class, so the handler gets an Integer for an int
      // parameter.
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
         // The handler must return a non-null Integer here, because the cast result is unboxed to
         // the int return value.
         return (Integer)this.handler.invoke(hashMethod, args, this.context);
      } catch (Exception e) {
         throw (RuntimeException)e;
      }
   }

   public boolean _is_a(String repositoryId) {
      Object[] args = new Object[]{repositoryId};

      try {
         // The handler must return a non-null Boolean, since it is unboxed to the boolean return.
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
         // Nothing is returned, so any value the handler produces is dropped.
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
      // The policies array travels as one element of args, not spread out, matching the Policy[]
      // class in the lookup of setPolicyOverrideMethod.
      Object[] args = new Object[]{policies, overrideType};

      try {
         return (com.dranetor.thirdparty.org.omg.CORBA.Object)this.handler.invoke(setPolicyOverrideMethod, args, this.context);
      } catch (Exception e) {
         throw (RuntimeException)e;
      }
   }

   /**
    * Arguments are packed as {Integer(flags), objects, resultHolder}; the holder reference is
    * handed on unchanged, so anything stored into it during the call is visible to the caller
    * afterwards.
    */
   public int commit(int flags, info_wire_ob[] objects, InfoWireObjectsHolder resultHolder) throws oca_abuse {
      Object[] args = new Object[]{new Integer(flags), objects, resultHolder};

      try {
         return (Integer)this.handler.invoke(commitMethod, args, this.context);
      } catch (oca_abuse abuse) {
         throw abuse;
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

   /**
    * Forwards count boxed plus the holder; the method returns nothing, so results can reach the
    * caller only through uidsHolder.
    */
   public void getUIDs(int count, UIDsHolder uidsHolder) throws oca_abuse {
      Object[] args = new Object[]{new Integer(count), uidsHolder};

      try {
         this.handler.invoke(getUIDsMethod, args, this.context);
      } catch (oca_abuse abuse) {
         throw abuse;
      } catch (Exception e) {
         throw (RuntimeException)e;
      }
   }

   /**
    * Returns the handler's Integer unboxed; the IDs holder is passed by reference like the other
    * holders.
    */
   public int prepare_commit(int count, InfoWireObjectIDsHolder idsHolder) throws oca_abuse {
      Object[] args = new Object[]{new Integer(count), idsHolder};

      try {
         return (Integer)this.handler.invoke(prepareCommitMethod, args, this.context);
      } catch (oca_abuse abuse) {
         throw abuse;
      } catch (Exception e) {
         throw (RuntimeException)e;
      }
   }

   /**
    * Unlike prepare_commit, this operation is resolved against InfoStoreEx2Operations and takes
    * the Ex IDs holder type.
    */
   public int prepare_commitEx2(int count, InfoWireObjectIDExsHolder idsHolder) throws oca_abuse {
      Object[] args = new Object[]{new Integer(count), idsHolder};

      try {
         return (Integer)this.handler.invoke(prepareCommitEx2Method, args, this.context);
      } catch (oca_abuse abuse) {
         throw abuse;
      } catch (Exception e) {
         throw (RuntimeException)e;
      }
   }

   /**
    * Example: query(0, "text", h) packs {Integer 0, "text", h} and returns the handler's Integer
    * as an int.
    */
   public int query(int flags, String queryText, InfoWireObjectsHolder resultHolder) throws oca_abuse {
      Object[] args = new Object[]{new Integer(flags), queryText, resultHolder};

      try {
         return (Integer)this.handler.invoke(queryMethod, args, this.context);
      } catch (oca_abuse abuse) {
         throw abuse;
      } catch (Exception e) {
         throw (RuntimeException)e;
      }
   }

   /**
    * Resolved against InfoStoreExOperations; both the object holder and the iterator holder are
    * forwarded by reference.
    */
   public int queryEx(int flags, String queryText, InfoWireObjectsHolder resultHolder, InfoObjectWireIteratorHolder iteratorHolder) throws oca_abuse {
      Object[] args = new Object[]{new Integer(flags), queryText, resultHolder, iteratorHolder};

      try {
         return (Integer)this.handler.invoke(queryExMethod, args, this.context);
      } catch (oca_abuse abuse) {
         throw abuse;
      } catch (Exception e) {
         throw (RuntimeException)e;
      }
   }

   /**
    * Both int parameters are boxed in place, e.g. register_query(2, "q", 5, l) packs {Integer 2,
    * "q", Integer 5, l}, in the order of the lookup's types int, String, int, listener.
    */
   public int register_query(int flags, String queryText, int options, InfoCollectionListener listener) throws oca_abuse {
      Object[] args = new Object[]{new Integer(flags), queryText, new Integer(options), listener};

      try {
         return (Integer)this.handler.invoke(registerQueryMethod, args, this.context);
      } catch (oca_abuse abuse) {
         throw abuse;
      } catch (Exception e) {
         throw (RuntimeException)e;
      }
   }

   /**
    * The query ID is boxed and the handler's return value is ignored.
    */
   public void unregister_query(int queryId) throws oca_abuse {
      Object[] args = new Object[]{new Integer(queryId)};

      try {
         this.handler.invoke(unregisterQueryMethod, args, this.context);
      } catch (oca_abuse abuse) {
         throw abuse;
      } catch (Exception e) {
         throw (RuntimeException)e;
      }
   }

   /**
    * Turns ClassNotFoundException into NoClassDefFoundError, an Error, so a missing type during
    * static initialization stops this class from initializing instead of leaving a Method field
    * null.
    */
   static Class lookupClass(String className) {
      try {
         return Class.forName(className);
      } catch (ClassNotFoundException e) {
         // Only the message of the original exception is kept; the exception object itself is not
         // attached as a cause.
         throw new NoClassDefFoundError(e.getMessage());
      }
   }

   static {
      // Each ternary reads the cached Class field and calls lookupClass only while it is still
      // null, storing the result in the same expression; these methods are resolved against the
      // CORBA Object type.
      createRequestMethod = ProxyHelper.method(class$com$dranetor$thirdparty$org$omg$CORBA$Object == null ? (class$com$dranetor$thirdparty$org$omg$CORBA$Object = lookupClass("com.dranetor.thirdparty.org.omg.CORBA.Object")) : class$com$dranetor$thirdparty$org$omg$CORBA$Object, "_create_request", new Class[]{class$com$dranetor$thirdparty$org$omg$CORBA$Context == null ? (class$com$dranetor$thirdparty$org$omg$CORBA$Context = lookupClass("com.dranetor.thirdparty.org.omg.CORBA.Context")) : class$com$dranetor$thirdparty$org$omg$CORBA$Context, class$java$lang$String == null ? (class$java$lang$String = lookupClass("java.lang.String")) : class$java$lang$String, class$com$dranetor$thirdparty$org$omg$CORBA$NVList == null ? (class$com$dranetor$thirdparty$org$omg$CORBA$NVList = lookupClass("com.dranetor.thirdparty.org.omg.CORBA.NVList")) : class$com$dranetor$thirdparty$org$omg$CORBA$NVList, class$com$dranetor$thirdparty$org$omg$CORBA$NamedValue == null ? (class$com$dranetor$thirdparty$org$omg$CORBA$NamedValue = lookupClass("com.dranetor.thirdparty.org.omg.CORBA.NamedValue")) : class$com$dranetor$thirdparty$org$omg$CORBA$NamedValue});
      // The Class array here has six entries against four in the line above; that difference
      // selects the longer _create_request overload.
      createRequestExMethod = ProxyHelper.method(class$com$dranetor$thirdparty$org$omg$CORBA$Object == null ? (class$com$dranetor$thirdparty$org$omg$CORBA$Object = lookupClass("com.dranetor.thirdparty.org.omg.CORBA.Object")) : class$com$dranetor$thirdparty$org$omg$CORBA$Object, "_create_request", new Class[]{class$com$dranetor$thirdparty$org$omg$CORBA$Context == null ? (class$com$dranetor$thirdparty$org$omg$CORBA$Context = lookupClass("com.dranetor.thirdparty.org.omg.CORBA.Context")) : class$com$dranetor$thirdparty$org$omg$CORBA$Context, class$java$lang$String == null ? (class$java$lang$String = lookupClass("java.lang.String")) : class$java$lang$String, class$com$dranetor$thirdparty$org$omg$CORBA$NVList == null ? (class$com$dranetor$thirdparty$org$omg$CORBA$NVList = lookupClass("com.dranetor.thirdparty.org.omg.CORBA.NVList")) : class$com$dranetor$thirdparty$org$omg$CORBA$NVList, class$com$dranetor$thirdparty$org$omg$CORBA$NamedValue == null ? (class$com$dranetor$thirdparty$org$omg$CORBA$NamedValue = lookupClass("com.dranetor.thirdparty.org.omg.CORBA.NamedValue")) : class$com$dranetor$thirdparty$org$omg$CORBA$NamedValue, class$com$dranetor$thirdparty$org$omg$CORBA$ExceptionList == null ? (class$com$dranetor$thirdparty$org$omg$CORBA$ExceptionList = lookupClass("com.dranetor.thirdparty.org.omg.CORBA.ExceptionList")) : class$com$dranetor$thirdparty$org$omg$CORBA$ExceptionList, class$com$dranetor$thirdparty$org$omg$CORBA$ContextList == null ? (class$com$dranetor$thirdparty$org$omg$CORBA$ContextList = lookupClass("com.dranetor.thirdparty.org.omg.CORBA.ContextList")) : class$com$dranetor$thirdparty$org$omg$CORBA$ContextList});
      // A null Class array is passed for operations without parameters.
      duplicateMethod = ProxyHelper.method(class$com$dranetor$thirdparty$org$omg$CORBA$Object == null ? (class$com$dranetor$thirdparty$org$omg$CORBA$Object = lookupClass("com.dranetor.thirdparty.org.omg.CORBA.Object")) : class$com$dranetor$thirdparty$org$omg$CORBA$Object, "_duplicate", (Class[])null);
      getDomainManagersMethod = ProxyHelper.method(class$com$dranetor$thirdparty$org$omg$CORBA$Object == null ? (class$com$dranetor$thirdparty$org$omg$CORBA$Object = lookupClass("com.dranetor.thirdparty.org.omg.CORBA.Object")) : class$com$dranetor$thirdparty$org$omg$CORBA$Object, "_get_domain_managers", (Class[])null);
      getInterfaceDefMethod = ProxyHelper.method(class$com$dranetor$thirdparty$org$omg$CORBA$Object == null ? (class$com$dranetor$thirdparty$org$omg$CORBA$Object = lookupClass("com.dranetor.thirdparty.org.omg.CORBA.Object")) : class$com$dranetor$thirdparty$org$omg$CORBA$Object, "_get_interface_def", (Class[])null);
      getPolicyMethod = ProxyHelper.method(class$com$dranetor$thirdparty$org$omg$CORBA$Object == null ? (class$com$dranetor$thirdparty$org$omg$CORBA$Object = lookupClass("com.dranetor.thirdparty.org.omg.CORBA.Object")) : class$com$dranetor$thirdparty$org$omg$CORBA$Object, "_get_policy", new Class[]{Integer.TYPE});
      hashMethod = ProxyHelper.method(class$com$dranetor$thirdparty$org$omg$CORBA$Object == null ? (class$com$dranetor$thirdparty$org$omg$CORBA$Object = lookupClass("com.dranetor.thirdparty.org.omg.CORBA.Object")) : class$com$dranetor$thirdparty$org$omg$CORBA$Object, "_hash", new Class[]{Integer.TYPE});
      isAMethod = ProxyHelper.method(class$com$dranetor$thirdparty$org$omg$CORBA$Object == null ? (class$com$dranetor$thirdparty$org$omg$CORBA$Object = lookupClass("com.dranetor.thirdparty.org.omg.CORBA.Object")) : class$com$dranetor$thirdparty$org$omg$CORBA$Object, "_is_a", new Class[]{class$java$lang$String == null ? (class$java$lang$String = lookupClass("java.lang.String")) : class$java$lang$String});
      isEquivalentMethod = ProxyHelper.method(class$com$dranetor$thirdparty$org$omg$CORBA$Object == null ? (class$com$dranetor$thirdparty$org$omg$CORBA$Object = lookupClass("com.dranetor.thirdparty.org.omg.CORBA.Object")) : class$com$dranetor$thirdparty$org$omg$CORBA$Object, "_is_equivalent", new Class[]{class$com$dranetor$thirdparty$org$omg$CORBA$Object == null ? (class$com$dranetor$thirdparty$org$omg$CORBA$Object = lookupClass("com.dranetor.thirdparty.org.omg.CORBA.Object")) : class$com$dranetor$thirdparty$org$omg$CORBA$Object});
      nonExistentMethod = ProxyHelper.method(class$com$dranetor$thirdparty$org$omg$CORBA$Object == null ? (class$com$dranetor$thirdparty$org$omg$CORBA$Object = lookupClass("com.dranetor.thirdparty.org.omg.CORBA.Object")) : class$com$dranetor$thirdparty$org$omg$CORBA$Object, "_non_existent", (Class[])null);
      releaseMethod = ProxyHelper.method(class$com$dranetor$thirdparty$org$omg$CORBA$Object == null ? (class$com$dranetor$thirdparty$org$omg$CORBA$Object = lookupClass("com.dranetor.thirdparty.org.omg.CORBA.Object")) : class$com$dranetor$thirdparty$org$omg$CORBA$Object, "_release", (Class[])null);
      requestMethod = ProxyHelper.method(class$com$dranetor$thirdparty$org$omg$CORBA$Object == null ? (class$com$dranetor$thirdparty$org$omg$CORBA$Object = lookupClass("com.dranetor.thirdparty.org.omg.CORBA.Object")) : class$com$dranetor$thirdparty$org$omg$CORBA$Object, "_request", new Class[]{class$java$lang$String == null ? (class$java$lang$String = lookupClass("java.lang.String")) : class$java$lang$String});
      // The Policy array type is found by its JVM array name and cached in its own array field.
      setPolicyOverrideMethod = ProxyHelper.method(class$com$dranetor$thirdparty$org$omg$CORBA$Object == null ? (class$com$dranetor$thirdparty$org$omg$CORBA$Object = lookupClass("com.dranetor.thirdparty.org.omg.CORBA.Object")) : class$com$dranetor$thirdparty$org$omg$CORBA$Object, "_set_policy_override", new Class[]{array$Lcom$dranetor$thirdparty$org$omg$CORBA$Policy == null ? (array$Lcom$dranetor$thirdparty$org$omg$CORBA$Policy = lookupClass("[Lcom.dranetor.thirdparty.org.omg.CORBA.Policy;")) : array$Lcom$dranetor$thirdparty$org$omg$CORBA$Policy, class$com$dranetor$thirdparty$org$omg$CORBA$SetOverrideType == null ? (class$com$dranetor$thirdparty$org$omg$CORBA$SetOverrideType = lookupClass("com.dranetor.thirdparty.org.omg.CORBA.SetOverrideType")) : class$com$dranetor$thirdparty$org$omg$CORBA$SetOverrideType});
      // commit, free, prepare_commit, query, register_query and unregister_query are resolved
      // against InfoStoreOperations.
      commitMethod = ProxyHelper.method(class$com$dranetor$enterprise$ocaframework$idl$OCA$OCAi$InfoStoreOperations == null ? (class$com$dranetor$enterprise$ocaframework$idl$OCA$OCAi$InfoStoreOperations = lookupClass("com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.InfoStoreOperations")) : class$com$dranetor$enterprise$ocaframework$idl$OCA$OCAi$InfoStoreOperations, "commit", new Class[]{Integer.TYPE, array$Lcom$dranetor$enterprise$ocaframework$idl$OCA$OCAi$info_wire_ob == null ? (array$Lcom$dranetor$enterprise$ocaframework$idl$OCA$OCAi$info_wire_ob = lookupClass("[Lcom.dranetor.enterprise.ocaframework.idl.OCA.OCAi.info_wire_ob;")) : array$Lcom$dranetor$enterprise$ocaframework$idl$OCA$OCAi$info_wire_ob, class$com$dranetor$enterprise$ocaframework$idl$OCA$OCAi$InfoWireObjectsHolder == null ? (class$com$dranetor$enterprise$ocaframework$idl$OCA$OCAi$InfoWireObjectsHolder = lookupClass("com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.InfoWireObjectsHolder")) : class$com$dranetor$enterprise$ocaframework$idl$OCA$OCAi$InfoWireObjectsHolder});
      freeMethod = ProxyHelper.method(class$com$dranetor$enterprise$ocaframework$idl$OCA$OCAi$InfoStoreOperations == null ? (class$com$dranetor$enterprise$ocaframework$idl$OCA$OCAi$InfoStoreOperations = lookupClass("com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.InfoStoreOperations")) : class$com$dranetor$enterprise$ocaframework$idl$OCA$OCAi$InfoStoreOperations, "free", (Class[])null);
      // getUIDs and prepare_commitEx2 are resolved against InfoStoreEx2Operations.
      getUIDsMethod = ProxyHelper.method(class$com$dranetor$enterprise$ocaframework$idl$OCA$OCAi$InfoStoreEx2Operations == null ? (class$com$dranetor$enterprise$ocaframework$idl$OCA$OCAi$InfoStoreEx2Operations = lookupClass("com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.InfoStoreEx2Operations")) : class$com$dranetor$enterprise$ocaframework$idl$OCA$OCAi$InfoStoreEx2Operations, "getUIDs", new Class[]{Integer.TYPE, class$com$dranetor$enterprise$ocaframework$idl$OCA$OCAi$UIDsHolder == null ? (class$com$dranetor$enterprise$ocaframework$idl$OCA$OCAi$UIDsHolder = lookupClass("com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.UIDsHolder")) : class$com$dranetor$enterprise$ocaframework$idl$OCA$OCAi$UIDsHolder});
      prepareCommitMethod = ProxyHelper.method(class$com$dranetor$enterprise$ocaframework$idl$OCA$OCAi$InfoStoreOperations == null ? (class$com$dranetor$enterprise$ocaframework$idl$OCA$OCAi$InfoStoreOperations = lookupClass("com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.InfoStoreOperations")) : class$com$dranetor$enterprise$ocaframework$idl$OCA$OCAi$InfoStoreOperations, "prepare_commit", new Class[]{Integer.TYPE, class$com$dranetor$enterprise$ocaframework$idl$OCA$OCAi$InfoWireObjectIDsHolder == null ? (class$com$dranetor$enterprise$ocaframework$idl$OCA$OCAi$InfoWireObjectIDsHolder = lookupClass("com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.InfoWireObjectIDsHolder")) : class$com$dranetor$enterprise$ocaframework$idl$OCA$OCAi$InfoWireObjectIDsHolder});
      prepareCommitEx2Method = ProxyHelper.method(class$com$dranetor$enterprise$ocaframework$idl$OCA$OCAi$InfoStoreEx2Operations == null ? (class$com$dranetor$enterprise$ocaframework$idl$OCA$OCAi$InfoStoreEx2Operations = lookupClass("com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.InfoStoreEx2Operations")) : class$com$dranetor$enterprise$ocaframework$idl$OCA$OCAi$InfoStoreEx2Operations, "prepare_commitEx2", new Class[]{Integer.TYPE, class$com$dranetor$enterprise$ocaframework$idl$OCA$OCAi$InfoWireObjectIDExsHolder == null ? (class$com$dranetor$enterprise$ocaframework$idl$OCA$OCAi$InfoWireObjectIDExsHolder = lookupClass("com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.InfoWireObjectIDExsHolder")) : class$com$dranetor$enterprise$ocaframework$idl$OCA$OCAi$InfoWireObjectIDExsHolder});
      queryMethod = ProxyHelper.method(class$com$dranetor$enterprise$ocaframework$idl$OCA$OCAi$InfoStoreOperations == null ? (class$com$dranetor$enterprise$ocaframework$idl$OCA$OCAi$InfoStoreOperations = lookupClass("com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.InfoStoreOperations")) : class$com$dranetor$enterprise$ocaframework$idl$OCA$OCAi$InfoStoreOperations, "query", new Class[]{Integer.TYPE, class$java$lang$String == null ? (class$java$lang$String = lookupClass("java.lang.String")) : class$java$lang$String, class$com$dranetor$enterprise$ocaframework$idl$OCA$OCAi$InfoWireObjectsHolder == null ? (class$com$dranetor$enterprise$ocaframework$idl$OCA$OCAi$InfoWireObjectsHolder = lookupClass("com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.InfoWireObjectsHolder")) : class$com$dranetor$enterprise$ocaframework$idl$OCA$OCAi$InfoWireObjectsHolder});
      // queryEx is the only operation resolved against InfoStoreExOperations.
      queryExMethod = ProxyHelper.method(class$com$dranetor$enterprise$ocaframework$idl$OCA$OCAi$InfoStoreExOperations == null ? (class$com$dranetor$enterprise$ocaframework$idl$OCA$OCAi$InfoStoreExOperations = lookupClass("com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.InfoStoreExOperations")) : class$com$dranetor$enterprise$ocaframework$idl$OCA$OCAi$InfoStoreExOperations, "queryEx", new Class[]{Integer.TYPE, class$java$lang$String == null ? (class$java$lang$String = lookupClass("java.lang.String")) : class$java$lang$String, class$com$dranetor$enterprise$ocaframework$idl$OCA$OCAi$InfoWireObjectsHolder == null ? (class$com$dranetor$enterprise$ocaframework$idl$OCA$OCAi$InfoWireObjectsHolder = lookupClass("com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.InfoWireObjectsHolder")) : class$com$dranetor$enterprise$ocaframework$idl$OCA$OCAi$InfoWireObjectsHolder, class$com$dranetor$enterprise$ocaframework$idl$OCA$OCAi$InfoObjectWireIteratorHolder == null ? (class$com$dranetor$enterprise$ocaframework$idl$OCA$OCAi$InfoObjectWireIteratorHolder = lookupClass("com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.InfoObjectWireIteratorHolder")) : class$com$dranetor$enterprise$ocaframework$idl$OCA$OCAi$InfoObjectWireIteratorHolder});
      registerQueryMethod = ProxyHelper.method(class$com$dranetor$enterprise$ocaframework$idl$OCA$OCAi$InfoStoreOperations == null ? (class$com$dranetor$enterprise$ocaframework$idl$OCA$OCAi$InfoStoreOperations = lookupClass("com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.InfoStoreOperations")) : class$com$dranetor$enterprise$ocaframework$idl$OCA$OCAi$InfoStoreOperations, "register_query", new Class[]{Integer.TYPE, class$java$lang$String == null ? (class$java$lang$String = lookupClass("java.lang.String")) : class$java$lang$String, Integer.TYPE, class$com$dranetor$enterprise$ocaframework$idl$OCA$OCAi$InfoCollectionListener == null ? (class$com$dranetor$enterprise$ocaframework$idl$OCA$OCAi$InfoCollectionListener = lookupClass("com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.InfoCollectionListener")) : class$com$dranetor$enterprise$ocaframework$idl$OCA$OCAi$InfoCollectionListener});
      unregisterQueryMethod = ProxyHelper.method(class$com$dranetor$enterprise$ocaframework$idl$OCA$OCAi$InfoStoreOperations == null ? (class$com$dranetor$enterprise$ocaframework$idl$OCA$OCAi$InfoStoreOperations = lookupClass("com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.InfoStoreOperations")) : class$com$dranetor$enterprise$ocaframework$idl$OCA$OCAi$InfoStoreOperations, "unregister_query", new Class[]{Integer.TYPE});
   }
}
