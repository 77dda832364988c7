/*
 * Routes the InfoStore operations and the standard CORBA object calls through one IProxyHandler
 * rather than doing any work locally. Each public method packs its arguments into an Object array,
 * boxing primitives, and calls handler.invoke with a reflective Method that names the target
 * operation and with the proxy's current context map. The Method handles are resolved once, during
 * class initialization, through loadClass and ProxyHelper.method, and the Class objects found
 * along the way are cached in static fields so they are shared. Results are cast or unboxed back
 * to the declared return type, oca_abuse is rethrown as is, and any other exception is rethrown as
 * a RuntimeException.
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

/**
 * InfoStore proxy that forwards every call to an IProxyHandler.
 *
 */
class InfoStoreProxy implements InfoStoreEx2Operations, InfoStoreEx, IDLEntity {
  /**
   * Receives every forwarded call; the proxy keeps no other state about the remote store.
   */
  private IProxyHandler       handler;
  /**
   * Map sent with every invoke call. It is read at call time, so a setContext call affects all
   * later calls but none already running.
   */
  private Map           context;
  /**
   * Lazily filled Class cache shared by the Method initializers below. These fields have no
   * initializers, so they are still null when the first Method initializer runs; each ternary
   * loads the class once and later initializers reuse the same object.
   */
  static Class corbaObjectClass;
  static Class contextClass;
  static Class stringClass;
  static Class nvListClass;
  static Class namedValueClass;
  static Class exceptionListClass;
  static Class contextListClass;
  static Class policyArrayClass;
  static Class setOverrideTypeClass;
  static Class infoStoreOperationsClass;
  static Class infoWireObArrayClass;
  static Class infoWireObjectsHolderClass;
  static Class infoStoreEx2OperationsClass;
  static Class uidsHolderClass;
  static Class infoWireObjectIDsHolderClass;
  static Class infoWireObjectIDExsHolderClass;
  static Class infoStoreExOperationsClass;
  static Class infoObjectWireIteratorHolderClass;
  static Class infoCollectionListenerClass;
  /**
   * Static finals are initialized in textual order, so by this point each cached Class field is
   * either null or already loaded. Passing the four parameter types selects the short
   * _create_request overload, and createRequestFullMethod selects the six-argument one.
   */
  private final static Method createRequestMethod = ProxyHelper.method(
    corbaObjectClass == null ? (corbaObjectClass = loadClass("com.dranetor.thirdparty.org.omg.CORBA.Object")) : corbaObjectClass,
    "_create_request",
    new Class[] {
      contextClass == null ? (contextClass = loadClass("com.dranetor.thirdparty.org.omg.CORBA.Context")) : contextClass,
      stringClass == null ? (stringClass = loadClass("java.lang.String")) : stringClass,
      nvListClass == null ? (nvListClass = loadClass("com.dranetor.thirdparty.org.omg.CORBA.NVList")) : nvListClass,
      namedValueClass == null ? (namedValueClass = loadClass("com.dranetor.thirdparty.org.omg.CORBA.NamedValue")) : namedValueClass
    });
  /**
   * Shares the name _create_request with createRequestMethod; only the longer parameter list,
   * ending in ExceptionList and ContextList, tells the two handles apart for the handler.
   */
  private final static Method createRequestFullMethod = ProxyHelper.method(
    corbaObjectClass == null ? (corbaObjectClass = loadClass("com.dranetor.thirdparty.org.omg.CORBA.Object")) : corbaObjectClass,
    "_create_request",
    new Class[] {
      contextClass == null ? (contextClass = loadClass("com.dranetor.thirdparty.org.omg.CORBA.Context")) : contextClass,
      stringClass == null ? (stringClass = loadClass("java.lang.String")) : stringClass,
      nvListClass == null ? (nvListClass = loadClass("com.dranetor.thirdparty.org.omg.CORBA.NVList")) : nvListClass,
      namedValueClass == null ? (namedValueClass = loadClass("com.dranetor.thirdparty.org.omg.CORBA.NamedValue")) : namedValueClass,
      exceptionListClass == null ? (exceptionListClass = loadClass("com.dranetor.thirdparty.org.omg.CORBA.ExceptionList")) : exceptionListClass,
      contextListClass == null ? (contextListClass = loadClass("com.dranetor.thirdparty.org.omg.CORBA.ContextList")) : contextListClass
    });
  /**
   * A null parameter list is given for calls that take no arguments, and the matching public
   * methods also pass null as the args array to invoke.
   */
  private final static Method duplicateMethod = ProxyHelper.method(
    corbaObjectClass == null ? (corbaObjectClass = loadClass("com.dranetor.thirdparty.org.omg.CORBA.Object")) : corbaObjectClass,
    "_duplicate",
    null);
  private final static Method getDomainManagersMethod = ProxyHelper.method(
    corbaObjectClass == null ? (corbaObjectClass = loadClass("com.dranetor.thirdparty.org.omg.CORBA.Object")) : corbaObjectClass,
    "_get_domain_managers",
    null);
  private final static Method interfaceDefMethod = ProxyHelper.method(
    corbaObjectClass == null ? (corbaObjectClass = loadClass("com.dranetor.thirdparty.org.omg.CORBA.Object")) : corbaObjectClass,
    "_get_interface_def",
    null);
  /**
   * Primitive int parameters are described with Integer.TYPE, which is int.class, so the handle
   * matches the primitive signature even though the value travels to invoke boxed as an Integer.
   */
  private final static Method getPolicyMethod = ProxyHelper.method(
    corbaObjectClass == null ? (corbaObjectClass = loadClass("com.dranetor.thirdparty.org.omg.CORBA.Object")) : corbaObjectClass,
    "_get_policy",
    new Class[] {
      java.lang.Integer.TYPE
    });
  private final static Method hashMethod = ProxyHelper.method(
    corbaObjectClass == null ? (corbaObjectClass = loadClass("com.dranetor.thirdparty.org.omg.CORBA.Object")) : corbaObjectClass,
    "_hash",
    new Class[] {
      java.lang.Integer.TYPE
    });
  private final static Method isAMethod = ProxyHelper.method(
    corbaObjectClass == null ? (corbaObjectClass = loadClass("com.dranetor.thirdparty.org.omg.CORBA.Object")) : corbaObjectClass,
    "_is_a",
    new Class[] {
      stringClass == null ? (stringClass = loadClass("java.lang.String")) : stringClass
    });
  private final static Method isEquivalentMethod = ProxyHelper.method(
    corbaObjectClass == null ? (corbaObjectClass = loadClass("com.dranetor.thirdparty.org.omg.CORBA.Object")) : corbaObjectClass,
    "_is_equivalent",
    new Class[] {
      corbaObjectClass == null ? (corbaObjectClass = loadClass("com.dranetor.thirdparty.org.omg.CORBA.Object")) : corbaObjectClass
    });
  private final static Method nonExistentMethod = ProxyHelper.method(
    corbaObjectClass == null ? (corbaObjectClass = loadClass("com.dranetor.thirdparty.org.omg.CORBA.Object")) : corbaObjectClass,
    "_non_existent",
    null);
  private final static Method releaseMethod = ProxyHelper.method(
    corbaObjectClass == null ? (corbaObjectClass = loadClass("com.dranetor.thirdparty.org.omg.CORBA.Object")) : corbaObjectClass,
    "_release",
    null);
  private final static Method requestMethod = ProxyHelper.method(
    corbaObjectClass == null ? (corbaObjectClass = loadClass("com.dranetor.thirdparty.org.omg.CORBA.Object")) : corbaObjectClass,
    "_request",
    new Class[] {
      stringClass == null ? (stringClass = loadClass("java.lang.String")) : stringClass
    });
  /**
   * The policy array type is loaded by its JVM descriptor, "[L" plus the element class name plus
   * ";". Class.forName accepts this form and returns the Policy[] class.
   */
  private final static Method setPolicyOverrideMethod = ProxyHelper.method(
    corbaObjectClass == null ? (corbaObjectClass = loadClass("com.dranetor.thirdparty.org.omg.CORBA.Object")) : corbaObjectClass,
    "_set_policy_override",
    new Class[] {
      policyArrayClass == null ? (policyArrayClass = loadClass("[Lcom.dranetor.thirdparty.org.omg.CORBA.Policy;")) : policyArrayClass,
      setOverrideTypeClass == null ? (setOverrideTypeClass = loadClass("com.dranetor.thirdparty.org.omg.CORBA.SetOverrideType")) : setOverrideTypeClass
    });
  /**
   * From here on the handles target InfoStore interfaces rather than the CORBA Object class, so
   * the handler can tell store operations from object housekeeping by the Method's declaring type.
   */
  private final static java.lang.reflect.Method commitMethod = ProxyHelper.method(
    infoStoreOperationsClass == null ? (infoStoreOperationsClass = loadClass("com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.InfoStoreOperations")) : infoStoreOperationsClass,
    "commit",
    new Class[] {
      java.lang.Integer.TYPE,
      infoWireObArrayClass == null ? (infoWireObArrayClass = loadClass("[Lcom.dranetor.enterprise.ocaframework.idl.OCA.OCAi.info_wire_ob;")) : infoWireObArrayClass,
      infoWireObjectsHolderClass == null ? (infoWireObjectsHolderClass = loadClass("com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.InfoWireObjectsHolder")) : infoWireObjectsHolderClass
    });
  private final static java.lang.reflect.Method freeMethod = ProxyHelper.method(
    infoStoreOperationsClass == null ? (infoStoreOperationsClass = loadClass("com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.InfoStoreOperations")) : infoStoreOperationsClass,
    "free",
    null);
  /**
   * getUIDs and prepare_commitEx2 are looked up on InfoStoreEx2Operations and queryEx on
   * InfoStoreExOperations, while the other store calls use InfoStoreOperations, matching the
   * interface that declares each operation.
   */
  private final static java.lang.reflect.Method getUIDsMethod = ProxyHelper.method(
    infoStoreEx2OperationsClass == null ? (infoStoreEx2OperationsClass = loadClass("com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.InfoStoreEx2Operations")) : infoStoreEx2OperationsClass,
    "getUIDs",
    new Class[] {
      java.lang.Integer.TYPE,
      uidsHolderClass == null ? (uidsHolderClass = loadClass("com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.UIDsHolder")) : uidsHolderClass
    });
  private final static java.lang.reflect.Method prepareCommitMethod = ProxyHelper.method(
    infoStoreOperationsClass == null ? (infoStoreOperationsClass = loadClass("com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.InfoStoreOperations")) : infoStoreOperationsClass,
    "prepare_commit",
    new Class[] {
      java.lang.Integer.TYPE,
      infoWireObjectIDsHolderClass == null ? (infoWireObjectIDsHolderClass = loadClass("com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.InfoWireObjectIDsHolder")) : infoWireObjectIDsHolderClass
    });
  private final static java.lang.reflect.Method prepareCommitEx2Method = ProxyHelper.method(
    infoStoreEx2OperationsClass == null ? (infoStoreEx2OperationsClass = loadClass("com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.InfoStoreEx2Operations")) : infoStoreEx2OperationsClass,
    "prepare_commitEx2",
    new Class[] {
      java.lang.Integer.TYPE,
      infoWireObjectIDExsHolderClass == null ? (infoWireObjectIDExsHolderClass = loadClass("com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.InfoWireObjectIDExsHolder")) : infoWireObjectIDExsHolderClass
    });
  private final static java.lang.reflect.Method queryMethod = ProxyHelper.method(
    infoStoreOperationsClass == null ? (infoStoreOperationsClass = loadClass("com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.InfoStoreOperations")) : infoStoreOperationsClass,
    "query",
    new Class[] {
      java.lang.Integer.TYPE,
      stringClass == null ? (stringClass = loadClass("java.lang.String")) : stringClass,
      infoWireObjectsHolderClass == null ? (infoWireObjectsHolderClass = loadClass("com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.InfoWireObjectsHolder")) : infoWireObjectsHolderClass
    });
  private final static java.lang.reflect.Method queryExMethod = ProxyHelper.method(
    infoStoreExOperationsClass == null ? (infoStoreExOperationsClass = loadClass("com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.InfoStoreExOperations")) : infoStoreExOperationsClass,
    "queryEx",
    new Class[] {
      java.lang.Integer.TYPE,
      stringClass == null ? (stringClass = loadClass("java.lang.String")) : stringClass,
      infoWireObjectsHolderClass == null ? (infoWireObjectsHolderClass = loadClass("com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.InfoWireObjectsHolder")) : infoWireObjectsHolderClass,
      infoObjectWireIteratorHolderClass == null ? (infoObjectWireIteratorHolderClass = loadClass("com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.InfoObjectWireIteratorHolder")) : infoObjectWireIteratorHolderClass
    });

  /**
   * register_query takes two int slots, each described by Integer.TYPE, in the same order in which
   * register_query below builds its args array.
   */
  private final static java.lang.reflect.Method registerQueryMethod = ProxyHelper.method(
    infoStoreOperationsClass == null ? (infoStoreOperationsClass = loadClass("com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.InfoStoreOperations")) : infoStoreOperationsClass,
    "register_query",
    new Class[] {
      java.lang.Integer.TYPE,
      stringClass == null ? (stringClass = loadClass("java.lang.String")) : stringClass,
      java.lang.Integer.TYPE,
      infoCollectionListenerClass == null ? (infoCollectionListenerClass = loadClass("com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.InfoCollectionListener")) : infoCollectionListenerClass
    });

  private final static java.lang.reflect.Method unregisterQueryMethod = ProxyHelper.method(
    infoStoreOperationsClass == null ? (infoStoreOperationsClass = loadClass("com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.InfoStoreOperations")) : infoStoreOperationsClass,
    "unregister_query",
    new Class[] {
      java.lang.Integer.TYPE
    });

  /**
   * Starts with IProxyHandler.NO_CONTEXT, so calls made before any setContext still pass a context
   * value and not null.
   */
  InfoStoreProxy(IProxyHandler handler) {
    this.handler = handler;
    context = IProxyHandler.NO_CONTEXT;
  }

  /**
   * Keeps the given map as is; later changes to that map are seen by the calls that follow.
   */
  InfoStoreProxy(IProxyHandler handler, Map context) {
    this.handler = handler;
    this.context = context;
  }

  public Map getContext() {
    return context;
  }

  /**
   * Swaps the map sent with all later calls; the handler and the cached Method handles stay the
   * same.
   */
  public void setContext(Map context) {
    this.context = context;
  }

  /**
   * The context parameter shadows the context field. The CORBA Context goes into the args array,
   * while this.context, the proxy's map, goes to the handler as its third argument.
   */
  public Request _create_request(Context context, String operation, NVList arg_list, NamedValue result) {
    Object args[] = {
      context,
      operation,
      arg_list,
      result
    };
    try {
      // The handler's Object result is cast to Request; a result of another type fails here with
      // ClassCastException.
      return (Request)this.handler.invoke(createRequestMethod, args, this.context);
    } catch(java.lang.Exception e) {
      // The CORBA Object methods declare no checked exceptions, so the handler must throw only
      // unchecked ones; anything else makes this cast fail with ClassCastException in place of the
      // original exception.
      throw (RuntimeException)e;
    }
  }

  /**
   * Forwards all six arguments in declaration order, which must line up with the parameter types
   * given to createRequestFullMethod.
   */
  public Request _create_request(Context ctx, String operation, NVList arg_list, NamedValue result, ExceptionList exclist, ContextList ctxlist) {
    Object args[] = {
      ctx,
      operation,
      arg_list,
      result,
      exclist,
      ctxlist
    };
    try {
      return (Request)this.handler.invoke(createRequestFullMethod, args, this.context);
    } catch(java.lang.Exception e) {
      throw (RuntimeException)e;
    }
  }

  public com.dranetor.thirdparty.org.omg.CORBA.Object _duplicate() {
    try {
      return (com.dranetor.thirdparty.org.omg.CORBA.Object)this.handler.invoke(duplicateMethod, null, this.context);
    } catch(java.lang.Exception e) {
      throw (RuntimeException)e;
    }
  }

  public DomainManager[] _get_domain_managers() {
    try {
      return (DomainManager[])this.handler.invoke(getDomainManagersMethod, null, this.context);
    } catch(java.lang.Exception e) {
      throw (RuntimeException)e;
    }
  }

  public com.dranetor.thirdparty.org.omg.CORBA.Object _get_interface_def() {
    try {
      return (com.dranetor.thirdparty.org.omg.CORBA.Object)this.handler.invoke(interfaceDefMethod, null, this.context);
    } catch(java.lang.Exception e) {
      throw (RuntimeException)e;
    }
  }

  /**
   * policy_type is boxed to Integer because invoke takes Object arguments; Integer.TYPE in
   * getPolicyMethod tells the handler to treat it as a primitive int.
   */
  public Policy _get_policy(int policy_type) {
    Object args[] = {
      new java.lang.Integer(policy_type)
    };
    try {
      return (Policy)this.handler.invoke(getPolicyMethod, args, this.context);
    } catch(java.lang.Exception e) {
      throw (RuntimeException)e;
    }
  }

  public int _hash(int maximum) {
    Object args[] = {
      new java.lang.Integer(maximum)
    };
    try {
      // The handler must return a non-null Integer. A null result throws NullPointerException at
      // intValue, and another type throws ClassCastException.
      return ((java.lang.Integer)this.handler.invoke(hashMethod, args, this.context)).intValue();
    } catch(java.lang.Exception e) {
      throw (RuntimeException)e;
    }
  }

  public boolean _is_a(String logical_type_id) {
    Object args[] = {
      logical_type_id
    };
    try {
      // Boolean results are unboxed the same way as int results, so a null from the handler gives
      // NullPointerException and not false.
      return ((java.lang.Boolean)this.handler.invoke(isAMethod, args, this.context)).booleanValue();
    } catch(java.lang.Exception e) {
      throw (RuntimeException)e;
    }
  }

  public boolean _is_equivalent(com.dranetor.thirdparty.org.omg.CORBA.Object other_object) {
    Object args[] = {
      other_object
    };
    try {
      return ((java.lang.Boolean)this.handler.invoke(isEquivalentMethod, args, this.context)).booleanValue();
    } catch(java.lang.Exception e) {
      throw (RuntimeException)e;
    }
  }

  public boolean _non_existent() {
    try {
      return ((java.lang.Boolean)this.handler.invoke(nonExistentMethod, null, this.context)).booleanValue();
    } catch(java.lang.Exception e) {
      throw (RuntimeException)e;
    }
  }

  /**
   * No result is expected, so whatever the handler returns is ignored; only its exceptions reach
   * the caller.
   */
  public void _release() {
    try {
      this.handler.invoke(releaseMethod, null, this.context);
    } catch(java.lang.Exception e) {
      throw (RuntimeException)e;
    }
  }

  public Request _request(String operation) {
    Object args[] = {
      operation
    };
    try {
      return (Request)this.handler.invoke(requestMethod, args, this.context);
    } catch(java.lang.Exception e) {
      throw (RuntimeException)e;
    }
  }

  /**
   * The policies array is placed in args as a single element, not spread out, because its slot was
   * declared as Policy[] in setPolicyOverrideMethod.
   */
  public com.dranetor.thirdparty.org.omg.CORBA.Object _set_policy_override(Policy[] policies, SetOverrideType set_add) {
    Object args[] = {
      policies,
      set_add
    };
    try {
      return (com.dranetor.thirdparty.org.omg.CORBA.Object)this.handler.invoke(setPolicyOverrideMethod, args, this.context);
    } catch(java.lang.Exception e) {
      throw (RuntimeException)e;
    }
  }

  /**
   * The unused argument is still boxed and forwarded; the proxy does not read it. objs and the
   * absForbidden holder are passed by reference, so the handler can fill the holder and the caller
   * sees the result.
   */
  public int commit(int unused, info_wire_ob[] objs, InfoWireObjectsHolder absForbidden) throws oca_abuse {
    Object args[] = {
      new java.lang.Integer(unused),
      objs,
      absForbidden
    };
    try {
      return ((java.lang.Integer)this.handler.invoke(commitMethod, args, this.context)).intValue();
    } catch(oca_abuse e) {
      throw e;
    } catch(java.lang.Exception e) {
      throw (RuntimeException)e;
    }
  }

  public void free() {
    try {
      this.handler.invoke(freeMethod, null, this.context);
    } catch(java.lang.Exception e) {
      throw (RuntimeException)e;
    }
  }

  /**
   * Returns nothing itself; any UIDs come back only through uidHolder, so the caller must pass a
   * holder and read it after the call.
   */
  public void getUIDs(int unused, UIDsHolder uidHolder) throws oca_abuse {
    Object args[] = {
      new java.lang.Integer(unused),
      uidHolder
    };
    try {
      this.handler.invoke(getUIDsMethod, args, this.context);
    } catch(oca_abuse e) {
      throw e;
    } catch(java.lang.Exception e) {
      throw (RuntimeException)e;
    }
  }

  /**
   * Both the int result and whatever the handler writes into holder form the output; the proxy
   * only unboxes the int.
   */
  public int prepare_commit(int unused, InfoWireObjectIDsHolder holder) throws oca_abuse {
    Object args[] = {
      new java.lang.Integer(unused),
      holder
    };
    try {
      return ((java.lang.Integer)this.handler.invoke(prepareCommitMethod, args, this.context)).intValue();
    } catch(oca_abuse e) {
      throw e;
    } catch(java.lang.Exception e) {
      throw (RuntimeException)e;
    }
  }

  public int prepare_commitEx2(int unused, InfoWireObjectIDExsHolder holder) throws oca_abuse {
    Object args[] = {
      new java.lang.Integer(unused),
      holder
    };
    try {
      return ((java.lang.Integer)this.handler.invoke(prepareCommitEx2Method, args, this.context)).intValue();
    } catch(oca_abuse e) {
      throw e;
    } catch(java.lang.Exception e) {
      throw (RuntimeException)e;
    }
  }

  /**
   * The query string is passed through as is, with no parsing or checks here; the int result is
   * unboxed from the handler's Integer.
   */
  public int query(int unused, String query, InfoWireObjectsHolder holder) throws oca_abuse {
    Object args[] = {
      new java.lang.Integer(unused),
      query,
      holder
    };
    try {
      return ((java.lang.Integer)this.handler.invoke(queryMethod, args, this.context)).intValue();
    } catch(oca_abuse e) {
      throw e;
    } catch(java.lang.Exception e) {
      throw (RuntimeException)e;
    }
  }
  /**
   * Has the same slots as query plus iterHolder, which is forwarded by reference so the handler
   * can hand back an iterator next to the first batch in holder.
   */
  public int queryEx(int unused, String query, InfoWireObjectsHolder holder, InfoObjectWireIteratorHolder iterHolder) throws oca_abuse {
    Object args[] = {
      new java.lang.Integer(unused),
      query,
      holder,
      iterHolder
    };
    try {
      return ((java.lang.Integer)this.handler.invoke(queryExMethod, args, this.context)).intValue();
    } catch(oca_abuse e) {
      throw e;
    } catch(java.lang.Exception e) {
      throw (RuntimeException)e;
    }
  }

  /**
   * Four arguments in declaration order: two boxed ints around the query string, then the
   * listener. The order must match the parameter types of registerQueryMethod or the handler would
   * pair values with the wrong slots.
   */
  public int register_query(int unused1, String query, int unused2, InfoCollectionListener infoCollectionListener) throws oca_abuse {
    Object args[] = {
      new java.lang.Integer(unused1),
      query,
      new java.lang.Integer(unused2),
      infoCollectionListener
    };
    try {
      return ((java.lang.Integer)this.handler.invoke(registerQueryMethod, args, this.context)).intValue();
    } catch(oca_abuse e) {
      throw e;
    } catch(java.lang.Exception e) {
      throw (RuntimeException)e;
    }
  }

  /**
   * The trailing comma inside the array initializer is legal Java; the array still holds one
   * element.
   */
  public void unregister_query(int unused) throws oca_abuse {
    Object args[] = {
      new java.lang.Integer(unused),
    };
    try {
      this.handler.invoke(unregisterQueryMethod, args, this.context);
    } catch(oca_abuse e) {
      throw e;
    } catch(java.lang.Exception e) {
      throw (RuntimeException)e;
    }
  }

  /**
   * Used only from the static Method initializers. It turns ClassNotFoundException into
   * NoClassDefFoundError, an unchecked Error, so a missing class stops class initialization
   * without each initializer needing a try block.
   */
  static Class loadClass(String className) {
		try {
			return Class.forName(className);
		} catch(ClassNotFoundException e) {
			// Because this is an Error, it is not wrapped in ExceptionInInitializerError, and the
			// class stays uninitialized, so later uses of InfoStoreProxy fail with
			// NoClassDefFoundError.
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
}
