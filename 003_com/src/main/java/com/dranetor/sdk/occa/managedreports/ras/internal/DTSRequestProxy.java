/*
 * Acts as a forwarding proxy for the DTSRequest operations and the CORBA object interface. Each
 * method packs its arguments into an Object array and passes them to an IProxyHandler, together
 * with a matching reflected Method and the proxy's current context map, then casts or unboxes what
 * the handler returns. The reflected Method objects are resolved once, during class
 * initialization, using lazily filled Class caches that all of those lookups share. The handler
 * and the context are the only per-instance state, and setContext can swap the context between
 * calls. Exceptions from the handler reach the caller without being wrapped.
 */
package com.dranetor.sdk.occa.managedreports.ras.internal;

import com.dranetor.enterprise.ocaframework.IProxyHandler;
import com.dranetor.enterprise.ocaframework.ProxyHelper;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAsa.DTSReplyListener;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAsa.DTSRequestOperations;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAsa.DTSRequestPackage.dts_request_abuse;
import com.dranetor.enterprise.ocaframework.idl.OCA.property;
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
 * Package-private, so only code in this package can create instances, through the two constructors
 * below.
 */
class DTSRequestProxy
  implements DTSRequestOperations, com.dranetor.thirdparty.org.omg.CORBA.Object, IDLEntity
{
  /**
   * Receives every call; the proxy holds no connection of its own and does no marshalling itself.
   */
  private IProxyHandler handler;
  /**
   * Passed as the third argument to every handler.invoke call; it holds IProxyHandler.NO_CONTEXT
   * when the one-argument constructor is used.
   */
  private Map context;
  /**
   * Resolved by name and exact parameter list (int, property[], DTSReplyListener) on
   * DTSRequestOperations; the int slot is Integer.TYPE to match the primitive in DoRequest, and
   * the bracketed string is the JVM name for an array of property.
   */
  private static final Method doRequestMethod = ProxyHelper.method((DTSRequestProxy.dtsRequestOperationsClass == null) ? (DTSRequestProxy.dtsRequestOperationsClass = loadClass("com.dranetor.enterprise.ocaframework.idl.OCA.OCAsa.DTSRequestOperations")) : DTSRequestProxy.dtsRequestOperationsClass, "DoRequest", new Class[] { Integer.TYPE, (DTSRequestProxy.propertyArrayClass == null) ? (DTSRequestProxy.propertyArrayClass = loadClass("[Lcom.dranetor.enterprise.ocaframework.idl.OCA.property;")) : DTSRequestProxy.propertyArrayClass, (DTSRequestProxy.dtsReplyListenerClass == null) ? (DTSRequestProxy.dtsReplyListenerClass = loadClass("com.dranetor.enterprise.ocaframework.idl.OCA.OCAsa.DTSReplyListener")) : DTSRequestProxy.dtsReplyListenerClass });

  /**
   * Both _create_request overloads share a name, so the parameter-type arrays, four types here and
   * six below, are what tell the two Method objects apart.
   */
  private static final Method createRequestMethod = ProxyHelper.method((DTSRequestProxy.corbaObjectClass == null) ? (DTSRequestProxy.corbaObjectClass = loadClass("com.dranetor.thirdparty.org.omg.CORBA.Object")) : DTSRequestProxy.corbaObjectClass, "_create_request", new Class[] { (DTSRequestProxy.contextClass == null) ? (DTSRequestProxy.contextClass = loadClass("com.dranetor.thirdparty.org.omg.CORBA.Context")) : DTSRequestProxy.contextClass, (DTSRequestProxy.stringClass == null) ? (DTSRequestProxy.stringClass = loadClass("java.lang.String")) : DTSRequestProxy.stringClass, (DTSRequestProxy.nvListClass == null) ? (DTSRequestProxy.nvListClass = loadClass("com.dranetor.thirdparty.org.omg.CORBA.NVList")) : DTSRequestProxy.nvListClass, (DTSRequestProxy.namedValueClass == null) ? (DTSRequestProxy.namedValueClass = loadClass("com.dranetor.thirdparty.org.omg.CORBA.NamedValue")) : DTSRequestProxy.namedValueClass });

  private static final Method createRequestWithListsMethod = ProxyHelper.method((DTSRequestProxy.corbaObjectClass == null) ? (DTSRequestProxy.corbaObjectClass = loadClass("com.dranetor.thirdparty.org.omg.CORBA.Object")) : DTSRequestProxy.corbaObjectClass, "_create_request", new Class[] { (DTSRequestProxy.contextClass == null) ? (DTSRequestProxy.contextClass = loadClass("com.dranetor.thirdparty.org.omg.CORBA.Context")) : DTSRequestProxy.contextClass, (DTSRequestProxy.stringClass == null) ? (DTSRequestProxy.stringClass = loadClass("java.lang.String")) : DTSRequestProxy.stringClass, (DTSRequestProxy.nvListClass == null) ? (DTSRequestProxy.nvListClass = loadClass("com.dranetor.thirdparty.org.omg.CORBA.NVList")) : DTSRequestProxy.nvListClass, (DTSRequestProxy.namedValueClass == null) ? (DTSRequestProxy.namedValueClass = loadClass("com.dranetor.thirdparty.org.omg.CORBA.NamedValue")) : DTSRequestProxy.namedValueClass, (DTSRequestProxy.exceptionListClass == null) ? (DTSRequestProxy.exceptionListClass = loadClass("com.dranetor.thirdparty.org.omg.CORBA.ExceptionList")) : DTSRequestProxy.exceptionListClass, (DTSRequestProxy.contextListClass == null) ? (DTSRequestProxy.contextListClass = loadClass("com.dranetor.thirdparty.org.omg.CORBA.ContextList")) : DTSRequestProxy.contextListClass });

  /**
   * _duplicate takes no parameters, and null is passed in place of a parameter-type array; the
   * other no-argument lookups follow the same pattern.
   */
  private static final Method duplicateMethod = ProxyHelper.method((DTSRequestProxy.corbaObjectClass == null) ? (DTSRequestProxy.corbaObjectClass = loadClass("com.dranetor.thirdparty.org.omg.CORBA.Object")) : DTSRequestProxy.corbaObjectClass, "_duplicate", null);

  private static final Method getDomainManagersMethod = ProxyHelper.method((DTSRequestProxy.corbaObjectClass == null) ? (DTSRequestProxy.corbaObjectClass = loadClass("com.dranetor.thirdparty.org.omg.CORBA.Object")) : DTSRequestProxy.corbaObjectClass, "_get_domain_managers", null);

  private static final Method getInterfaceDefMethod = ProxyHelper.method((DTSRequestProxy.corbaObjectClass == null) ? (DTSRequestProxy.corbaObjectClass = loadClass("com.dranetor.thirdparty.org.omg.CORBA.Object")) : DTSRequestProxy.corbaObjectClass, "_get_interface_def", null);

  private static final Method getPolicyMethod = ProxyHelper.method((DTSRequestProxy.corbaObjectClass == null) ? (DTSRequestProxy.corbaObjectClass = loadClass("com.dranetor.thirdparty.org.omg.CORBA.Object")) : DTSRequestProxy.corbaObjectClass, "_get_policy", new Class[] { Integer.TYPE });

  private static final Method hashMethod = ProxyHelper.method((DTSRequestProxy.corbaObjectClass == null) ? (DTSRequestProxy.corbaObjectClass = loadClass("com.dranetor.thirdparty.org.omg.CORBA.Object")) : DTSRequestProxy.corbaObjectClass, "_hash", new Class[] { Integer.TYPE });

  private static final Method isAMethod = ProxyHelper.method((DTSRequestProxy.corbaObjectClass == null) ? (DTSRequestProxy.corbaObjectClass = loadClass("com.dranetor.thirdparty.org.omg.CORBA.Object")) : DTSRequestProxy.corbaObjectClass, "_is_a", new Class[] { (DTSRequestProxy.stringClass == null) ? (DTSRequestProxy.stringClass = loadClass("java.lang.String")) : DTSRequestProxy.stringClass });

  /**
   * _is_equivalent is looked up on the CORBA Object type and also takes that type as its only
   * parameter, so both positions read the same cached Class.
   */
  private static final Method isEquivalentMethod = ProxyHelper.method((DTSRequestProxy.corbaObjectClass == null) ? (DTSRequestProxy.corbaObjectClass = loadClass("com.dranetor.thirdparty.org.omg.CORBA.Object")) : DTSRequestProxy.corbaObjectClass, "_is_equivalent", new Class[] { (DTSRequestProxy.corbaObjectClass == null) ? (DTSRequestProxy.corbaObjectClass = loadClass("com.dranetor.thirdparty.org.omg.CORBA.Object")) : DTSRequestProxy.corbaObjectClass });

  private static final Method nonExistentMethod = ProxyHelper.method((DTSRequestProxy.corbaObjectClass == null) ? (DTSRequestProxy.corbaObjectClass = loadClass("com.dranetor.thirdparty.org.omg.CORBA.Object")) : DTSRequestProxy.corbaObjectClass, "_non_existent", null);

  private static final Method releaseMethod = ProxyHelper.method((DTSRequestProxy.corbaObjectClass == null) ? (DTSRequestProxy.corbaObjectClass = loadClass("com.dranetor.thirdparty.org.omg.CORBA.Object")) : DTSRequestProxy.corbaObjectClass, "_release", null);

  private static final Method requestMethod = ProxyHelper.method((DTSRequestProxy.corbaObjectClass == null) ? (DTSRequestProxy.corbaObjectClass = loadClass("com.dranetor.thirdparty.org.omg.CORBA.Object")) : DTSRequestProxy.corbaObjectClass, "_request", new Class[] { (DTSRequestProxy.stringClass == null) ? (DTSRequestProxy.stringClass = loadClass("java.lang.String")) : DTSRequestProxy.stringClass });

  private static final Method setPolicyOverrideMethod = ProxyHelper.method((DTSRequestProxy.corbaObjectClass == null) ? (DTSRequestProxy.corbaObjectClass = loadClass("com.dranetor.thirdparty.org.omg.CORBA.Object")) : DTSRequestProxy.corbaObjectClass, "_set_policy_override", new Class[] { (DTSRequestProxy.policyArrayClass == null) ? (DTSRequestProxy.policyArrayClass = loadClass("[Lcom.dranetor.thirdparty.org.omg.CORBA.Policy;")) : DTSRequestProxy.policyArrayClass, (DTSRequestProxy.setOverrideTypeClass == null) ? (DTSRequestProxy.setOverrideTypeClass = loadClass("com.dranetor.thirdparty.org.omg.CORBA.SetOverrideType")) : DTSRequestProxy.setOverrideTypeClass });

  /**
   * free is declared on DTSRequestOperations, so like DoRequest it is looked up on the operations
   * type rather than on the CORBA Object type.
   */
  private static final Method freeMethod = ProxyHelper.method((DTSRequestProxy.dtsRequestOperationsClass == null) ? (DTSRequestProxy.dtsRequestOperationsClass = loadClass("com.dranetor.enterprise.ocaframework.idl.OCA.OCAsa.DTSRequestOperations")) : DTSRequestProxy.dtsRequestOperationsClass, "free", null);
  /**
   * These caches hold the Class objects used by the Method lookups above. Each starts null and is
   * filled by the first static initializer that needs it, so later initializers reuse it instead
   * of calling loadClass again. None of these fields has an initializer of its own, so values set
   * while the earlier static fields were being built are not overwritten when initialization
   * reaches this point.
   */
  static Class dtsRequestOperationsClass;
  static Class propertyArrayClass;
  static Class dtsReplyListenerClass;
  static Class corbaObjectClass;
  static Class contextClass;
  static Class stringClass;
  static Class nvListClass;
  static Class namedValueClass;
  static Class exceptionListClass;
  static Class contextListClass;
  static Class policyArrayClass;
  static Class setOverrideTypeClass;

  /**
   * Uses IProxyHandler.NO_CONTEXT, so calls through this instance carry that default map until
   * setContext replaces it.
   */
  DTSRequestProxy(IProxyHandler handler)
  {
    this.handler = handler;
    this.context = IProxyHandler.NO_CONTEXT;
  }

  /**
   * Stores the given map unchanged and sends it with every later call; a null map is also passed
   * on unchanged.
   */
  DTSRequestProxy(IProxyHandler handler, Map context)
  {
    this.handler = handler;
    this.context = context;
  }

  /**
   * Returns the stored map reference itself, not a copy, so changes made to it show up in later
   * calls.
   */
  public Map getContext()
  {
    return this.context;
  }

  /**
   * Only calls made after this returns send the new map; the map is not checked.
   */
  public void setContext(Map context)
  {
    this.context = context;
  }

  public void DoRequest(int abi, property[] params, DTSReplyListener listener)
    throws dts_request_abuse
  {
    // The int is boxed because the handler takes an Object array, and the argument order must
    // match the parameter list used to resolve doRequestMethod.
    Object[] args = { new Integer(abi), params, listener };
    try {
      this.handler.invoke(doRequestMethod, args, this.context);
    } catch (dts_request_abuse e) {
      throw e;
    } catch (Exception e) {
      throw ((RuntimeException)e);
    }
  }

  /**
   * Forwards the four arguments in declared order; the result is cast to Request, so the handler
   * must return a Request or null.
   */
  public Request _create_request(Context ctx, String operation, NVList arg_list, NamedValue result)
  {
    Object[] args = { ctx, operation, arg_list, result };
    try {
      return ((Request)this.handler.invoke(createRequestMethod, args, this.context));
    } catch (Exception e) {
      throw ((RuntimeException)e);
    }
  }

  /**
   * Works like the four-argument form, but it uses createRequestWithListsMethod and appends the
   * exception and context lists.
   */
  public Request _create_request(Context ctx, String operation, NVList arg_list, NamedValue result, ExceptionList exclist, ContextList ctxlist)
  {
    Object[] args = { ctx, operation, arg_list, result, exclist, ctxlist };
    try {
      return ((Request)this.handler.invoke(createRequestWithListsMethod, args, this.context));
    }
    catch (Exception e) {
      throw ((RuntimeException)e);
    }
  }

  /**
   * Passes null rather than an empty array as the argument list, as do the other no-argument
   * methods here.
   */
  public com.dranetor.thirdparty.org.omg.CORBA.Object _duplicate()
  {
    try {
      return ((com.dranetor.thirdparty.org.omg.CORBA.Object)this.handler.invoke(duplicateMethod, null, this.context));
    } catch (Exception e) {
      throw ((RuntimeException)e);
    }
  }

  /**
   * The cast requires the handler to return an actual DomainManager[] or null; an Object[] that
   * happens to hold DomainManager elements would not pass the cast.
   */
  public DomainManager[] _get_domain_managers()
  {
    try {
      return ((DomainManager[])this.handler.invoke(getDomainManagersMethod, null, this.context));
    } catch (Exception e) {
      throw ((RuntimeException)e);
    }
  }

  public com.dranetor.thirdparty.org.omg.CORBA.Object _get_interface_def()
  {
    try {
      return ((com.dranetor.thirdparty.org.omg.CORBA.Object)this.handler.invoke(getInterfaceDefMethod, null, this.context));
    } catch (Exception e) {
      throw ((RuntimeException)e);
    }
  }

  public Policy _get_policy(int policy_type)
  {
    // For example, _get_policy(5) sends a one-element array holding Integer 5 to the handler.
    Object[] args = { new Integer(policy_type) };
    try {
      return ((Policy)this.handler.invoke(getPolicyMethod, args, this.context));
    } catch (Exception e) {
      throw ((RuntimeException)e);
    }
  }

  public int _hash(int maximum)
  {
    Object[] args = { new Integer(maximum) };
    try {
      // The handler must return a non-null Integer. Its value is unboxed and returned as is, with
      // no check against maximum.
      return ((Integer)this.handler.invoke(hashMethod, args, this.context)).intValue();
    } catch (Exception e) {
      throw ((RuntimeException)e);
    }
  }

  public boolean _is_a(String repositoryIdentifier)
  {
    Object[] args = { repositoryIdentifier };
    try {
      // The handler must return a non-null Boolean, which is unboxed into the result.
      return ((Boolean)this.handler.invoke(isAMethod, args, this.context)).booleanValue();
    } catch (Exception e) {
      throw ((RuntimeException)e);
    }
  }

  /**
   * other_object goes to the handler unchanged, and the comparison itself is done by the handler.
   */
  public boolean _is_equivalent(com.dranetor.thirdparty.org.omg.CORBA.Object other_object)
  {
    Object[] args = { other_object };
    try {
      return ((Boolean)this.handler.invoke(isEquivalentMethod, args, this.context)).booleanValue();
    } catch (Exception e) {
      throw ((RuntimeException)e);
    }
  }

  /**
   * Follows the same non-null Boolean rule as _is_a.
   */
  public boolean _non_existent()
  {
    try {
      return ((Boolean)this.handler.invoke(nonExistentMethod, null, this.context)).booleanValue();
    } catch (Exception e) {
      throw ((RuntimeException)e);
    }
  }

  /**
   * Forwards the release to the handler; this proxy's handler and context fields are left as they
   * are.
   */
  public void _release()
  {
    try {
      this.handler.invoke(releaseMethod, null, this.context);
    } catch (Exception e) {
      throw ((RuntimeException)e);
    }
  }

  /**
   * The operation name is the only argument, and the Request comes back from the handler.
   */
  public Request _request(String operation)
  {
    Object[] args = { operation };
    try {
      return ((Request)this.handler.invoke(requestMethod, args, this.context));
    } catch (Exception e) {
      throw ((RuntimeException)e);
    }
  }

  /**
   * Passes the policy array and the override type through, and returns whatever CORBA Object the
   * handler produces rather than this proxy.
   */
  public com.dranetor.thirdparty.org.omg.CORBA.Object _set_policy_override(Policy[] policies, SetOverrideType set_add)
  {
    Object[] args = { policies, set_add };
    try {
      return ((com.dranetor.thirdparty.org.omg.CORBA.Object)this.handler.invoke(setPolicyOverrideMethod, args, this.context));
    }
    catch (Exception e) {
      throw ((RuntimeException)e);
    }
  }

  /**
   * free takes no arguments, and anything the handler returns is discarded.
   */
  public void free()
  {
    try {
      this.handler.invoke(freeMethod, null, this.context);
    }
    catch (Exception e) {
      throw ((RuntimeException)e);
    }
  }

  /**
   * Resolves a class by its binary name through Class.forName, which also initializes the class.
   */
  static Class loadClass(String className)
  {
    try
    {
      return Class.forName(className);
    } catch (ClassNotFoundException cause) {
      // A missing class becomes a NoClassDefFoundError with the ClassNotFoundException attached as
      // its cause. If this happens during static initialization, DTSRequestProxy itself fails to
      // initialize.
      throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(cause);
    }
  }
}
