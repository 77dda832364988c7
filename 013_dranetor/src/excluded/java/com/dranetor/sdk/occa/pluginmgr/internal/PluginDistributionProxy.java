/*
 * Forwards every plugin-distribution call and every CORBA object call made on a
 * PluginDistributionProxy to an IProxyHandler, and does no work of its own. Each method packs its
 * arguments into an Object array, boxing int and short values. It passes that array, a cached
 * Method and the instance's context map to handler.invoke, then casts the returned Object back to
 * the declared type. The Method objects are resolved in the static initializer, which completes
 * before any instance exists; a missing class there ends class initialization with
 * NoClassDefFoundError. Declared oca_abuse exceptions pass through unchanged, and other exceptions
 * are rethrown cast to RuntimeException.
 */
package com.dranetor.sdk.occa.pluginmgr.internal;

import com.dranetor.enterprise.ocaframework.IProxyHandler;
import com.dranetor.enterprise.ocaframework.ProxyHelper;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAd.PluginDistributionEx;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAd.PluginDistributionExPackage.Platform;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAd.PluginDistributionPackage.plugin_category;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAd.PluginDistributionVerOperations;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAd.PluginListener;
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

import java.lang.reflect.Method;
import java.util.Map;

import org.omg.CORBA.portable.IDLEntity;

/**
 * One instance answers base, Ex and Ver plugin operations as well as the CORBA object operations,
 * because it implements PluginDistributionVerOperations and PluginDistributionEx. Which operation
 * the handler performs is told to it only by the Method passed with each call, since every method
 * body has the same shape.
 */
class PluginDistributionProxy implements PluginDistributionVerOperations, PluginDistributionEx, IDLEntity
{
   /**
    * Handles for the CORBA object operations. Each is resolved against the CORBA Object type in
    * the static block and assigned exactly once there, so they are set before any instance method
    * can run.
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
   /**
    * Handles for the plugin operations. Base names are resolved on PluginDistributionOperations,
    * Ex names on PluginDistributionExOperations and Ver names on PluginDistributionVerOperations,
    * so a handler that inspects the declaring class of a Method sees three different types.
    */
   private static final Method downloadPluginMethod;
   private static final Method downloadPluginByTypeMethod;
   private static final Method downloadPluginByTypeExMethod;
   private static final Method downloadPluginByTypeVerMethod;
   private static final Method downloadPluginExMethod;
   private static final Method downloadPluginVerMethod;
   private static final Method freeMethod;
   private static final Method getPluginInfoMethod;
   private static final Method getPluginInfoByTypeMethod;
   private static final Method getPluginInfoByTypeExMethod;
   private static final Method getPluginInfoByTypeVerMethod;
   private static final Method getPluginInfoExMethod;
   private static final Method getPluginInfoVerMethod;
   private static final Method getPluginInfosMethod;
   private static final Method getPluginInfosExMethod;
   private static final Method getPluginInfosVerMethod;
   /**
    * Target of every call made through this proxy. It is set only in the constructors, and a null
    * handler would make each method fail with NullPointerException at its first invoke.
    */
   private IProxyHandler handler;
   /**
    * Passed as the third argument to every invoke. It is read at call time, not captured when the
    * proxy is built, so setContext changes the map for all later calls on this instance.
    */
   private Map context;
   /**
    * Class caches filled by the static block. The null-check-then-assign pattern there loads each
    * class at most once and reuses it for every later signature that needs the same type.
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
   static Class pluginDistributionOperationsClass;
   static Class pluginListenerClass;
   static Class pluginDistributionExOperationsClass;
   static Class platformClass;
   static Class pluginDistributionVerOperationsClass;
   static Class pluginCategoryClass;

   /**
    * Starts with IProxyHandler.NO_CONTEXT, so calls made before any setContext carry that value
    * instead of null.
    */
   PluginDistributionProxy(IProxyHandler handler)
   {
      this.handler = handler;
      this.context = IProxyHandler.NO_CONTEXT;
   }

   /**
    * Stores the given map as it is; if null is passed, null reaches the handler on every call
    * until setContext replaces it.
    */
   PluginDistributionProxy(IProxyHandler handler, Map context)
   {
      this.handler = handler;
      this.context = context;
   }

   /**
    * Returns the map object held by this proxy, not a copy.
    */
   public Map getContext()
   {
      return this.context;
   }

   /**
    * Replaces the map used by every later call from this proxy; calls already inside invoke
    * received the previous map.
    */
   public void setContext(Map context)
   {
      this.context = context;
   }

   public Request _create_request(Context ctx, String operation, NVList argList, NamedValue result)
   {
      // The arguments go in the same order as the parameter types resolved for createRequestMethod
      // in the static block, because the handler receives them only by position.
      Object[] args = new Object[]{ctx, operation, argList, result};

      try
      {
         // The returned Object is cast to Request; a handler result of another type ends in
         // ClassCastException, which the catch below passes on.
         Request request = (Request)this.handler.invoke(createRequestMethod, args, this.context);
         return (Request)request;
      }
      catch (Exception ex)
      {
         // Every exception from the handler leaves through a cast to RuntimeException, since this
         // method declares no checked exceptions.
         throw (RuntimeException)ex;
      }
   }

   /**
    * Resolved as createRequestExMethod. Both overloads share the name _create_request and differ
    * only in the extra ExceptionList and ContextList parameters, so the handler tells them apart
    * by the Method object.
    */
   public Request _create_request(Context ctx, String operation, NVList argList, NamedValue result, ExceptionList exceptions, ContextList contexts)
   {
      // Six elements in declaration order; exceptions and contexts are appended after the four
      // values the shorter overload sends.
      Object[] args = new Object[]{ctx, operation, argList, result, exceptions, contexts};

      try
      {
         Request request = (Request)this.handler.invoke(createRequestExMethod, args, this.context);
         return (Request)request;
      }
      catch (Exception ex)
      {
         throw (RuntimeException)ex;
      }
   }

   public com.dranetor.thirdparty.org.omg.CORBA.Object _duplicate()
   {
      try
      {
         // No arguments: null is passed as the argument array, matching the null parameter list
         // used when duplicateMethod was resolved.
         com.dranetor.thirdparty.org.omg.CORBA.Object result = (com.dranetor.thirdparty.org.omg.CORBA.Object)this.handler.invoke(duplicateMethod, null, this.context);
         return (com.dranetor.thirdparty.org.omg.CORBA.Object)result;
      }
      catch (Exception ex)
      {
         throw (RuntimeException)ex;
      }
   }

   public DomainManager[] _get_domain_managers()
   {
      try
      {
         // The array is returned as the handler gave it, cast and not copied, with no check on its
         // length or contents.
         DomainManager[] result = (DomainManager[])this.handler.invoke(getDomainManagersMethod, null, this.context);
         return (DomainManager[])result;
      }
      catch (Exception ex)
      {
         throw (RuntimeException)ex;
      }
   }

   public com.dranetor.thirdparty.org.omg.CORBA.Object _get_interface_def()
   {
      try
      {
         // Same no-argument pattern as _duplicate; the handler's result is returned after a cast
         // to the CORBA Object type.
         com.dranetor.thirdparty.org.omg.CORBA.Object result = (com.dranetor.thirdparty.org.omg.CORBA.Object)this.handler.invoke(getInterfaceDefMethod, null, this.context);
         return (com.dranetor.thirdparty.org.omg.CORBA.Object)result;
      }
      catch (Exception ex)
      {
         throw (RuntimeException)ex;
      }
   }

   public Policy _get_policy(int policyType)
   {
      // The int is boxed with new Integer because invoke takes an Object array. For example,
      // policyType 5 reaches the handler as Integer 5, while the resolved signature uses
      // Integer.TYPE.
      Object[] args = new Object[]{new Integer(policyType)};

      try
      {
         Policy result = (Policy)this.handler.invoke(getPolicyMethod, args, this.context);
         return (Policy)result;
      }
      catch (Exception ex)
      {
         throw (RuntimeException)ex;
      }
   }

   public int _hash(int maximum)
   {
      // maximum travels boxed as an Integer in a one-element array; for maximum 100 the array
      // holds Integer 100.
      Object[] args = new Object[]{new Integer(maximum)};

      try
      {
         // The handler must return a non-null Integer. It is unboxed on assignment to the int, so
         // a null return throws NullPointerException inside the try, and the catch rethrows it.
         int result = (Integer)this.handler.invoke(hashMethod, args, this.context);
         return (int)result;
      }
      catch (Exception ex)
      {
         throw (RuntimeException)ex;
      }
   }

   public boolean _is_a(String repositoryId)
   {
      Object[] args = new Object[]{repositoryId};

      try
      {
         // The result is unboxed from Boolean; another type gives ClassCastException and null
         // gives NullPointerException, both rethrown by the catch as they are.
         boolean result = (Boolean)this.handler.invoke(isAMethod, args, this.context);
         return (boolean)result;
      }
      catch (Exception ex)
      {
         throw (RuntimeException)ex;
      }
   }

   public boolean _is_equivalent(com.dranetor.thirdparty.org.omg.CORBA.Object other)
   {
      // The other reference is placed in the array untouched; what counts as equivalent is decided
      // by whatever the handler returns.
      Object[] args = new Object[]{other};

      try
      {
         boolean result = (Boolean)this.handler.invoke(isEquivalentMethod, args, this.context);
         return (boolean)result;
      }
      catch (Exception ex)
      {
         throw (RuntimeException)ex;
      }
   }

   public boolean _non_existent()
   {
      try
      {
         // No arguments are sent; the answer is whatever Boolean the handler returns, unboxed
         // here.
         boolean result = (Boolean)this.handler.invoke(nonExistentMethod, null, this.context);
         return (boolean)result;
      }
      catch (Exception ex)
      {
         throw (RuntimeException)ex;
      }
   }

   public void _release()
   {
      try
      {
         // The value returned by invoke is discarded, because _release returns void.
         this.handler.invoke(releaseMethod, null, this.context);
      }
      catch (Exception ex)
      {
         throw (RuntimeException)ex;
      }
   }

   public Request _request(String operation)
   {
      // The operation name is passed as the only argument, matching the single String parameter
      // resolved for requestMethod.
      Object[] args = new Object[]{operation};

      try
      {
         Request result = (Request)this.handler.invoke(requestMethod, args, this.context);
         return (Request)result;
      }
      catch (Exception ex)
      {
         throw (RuntimeException)ex;
      }
   }

   public com.dranetor.thirdparty.org.omg.CORBA.Object _set_policy_override(Policy[] policies, SetOverrideType overrideType)
   {
      // The policy array is one element of args, not spread out, so the handler receives the array
      // object itself as the first argument and the override type as the second.
      Object[] args = new Object[]{policies, overrideType};

      try
      {
         com.dranetor.thirdparty.org.omg.CORBA.Object result = (com.dranetor.thirdparty.org.omg.CORBA.Object)this.handler.invoke(setPolicyOverrideMethod, args, this.context);
         return (com.dranetor.thirdparty.org.omg.CORBA.Object)result;
      }
      catch (Exception ex)
      {
         throw (RuntimeException)ex;
      }
   }

   public boolean downloadPlugin(String pluginName, PluginListener listener) throws oca_abuse
   {
      // The listener object is passed as an argument value; this proxy keeps no reference to it
      // once the call returns.
      Object[] args = new Object[]{pluginName, listener};

      try
      {
         // The handler must return a non-null Boolean, which is unboxed on assignment.
         boolean result = (Boolean)this.handler.invoke(downloadPluginMethod, args, this.context);
         return (boolean)result;
      }
      catch (oca_abuse abuse)
      {
         // oca_abuse is caught ahead of the general clause so the declared exception reaches the
         // caller as itself. Without this clause it would fall into the RuntimeException cast
         // below.
         throw abuse;
      }
      catch (Exception ex)
      {
         // Any other exception leaves through a cast to RuntimeException, since oca_abuse is the
         // only checked exception this method declares.
         throw (RuntimeException)ex;
      }
   }

   public boolean downloadPluginByType(short pluginType, PluginListener listener) throws oca_abuse
   {
      // The short is boxed as a Short to match Short.TYPE in the resolved signature; pluginType 3
      // reaches the handler as Short 3.
      Object[] args = new Object[]{new Short(pluginType), listener};

      try
      {
         boolean result = (Boolean)this.handler.invoke(downloadPluginByTypeMethod, args, this.context);
         return (boolean)result;
      }
      catch (oca_abuse abuse)
      {
         throw abuse;
      }
      catch (Exception ex)
      {
         throw (RuntimeException)ex;
      }
   }

   public boolean downloadPluginByTypeEx(Platform platform, short pluginType, PluginListener listener) throws oca_abuse
   {
      // The Ex variant puts the Platform first, then the boxed type and the listener, in the order
      // resolved on PluginDistributionExOperations.
      Object[] args = new Object[]{platform, new Short(pluginType), listener};

      try
      {
         boolean result = (Boolean)this.handler.invoke(downloadPluginByTypeExMethod, args, this.context);
         return (boolean)result;
      }
      catch (oca_abuse abuse)
      {
         throw abuse;
      }
      catch (Exception ex)
      {
         throw (RuntimeException)ex;
      }
   }

   public boolean downloadPluginByTypeVer(int version, Platform platform, short pluginType, PluginListener listener) throws oca_abuse
   {
      // The Ver variant puts the version first, so args holds four elements: for version 2 and
      // type 7 it is Integer 2, the platform, Short 7 and the listener.
      Object[] args = new Object[]{new Integer(version), platform, new Short(pluginType), listener};

      try
      {
         boolean result = (Boolean)this.handler.invoke(downloadPluginByTypeVerMethod, args, this.context);
         return (boolean)result;
      }
      catch (oca_abuse abuse)
      {
         throw abuse;
      }
      catch (Exception ex)
      {
         throw (RuntimeException)ex;
      }
   }

   public boolean downloadPluginEx(Platform platform, String pluginName, PluginListener listener) throws oca_abuse
   {
      // Platform, name and listener, in the order of the three parameter types resolved for
      // downloadPluginExMethod.
      Object[] args = new Object[]{platform, pluginName, listener};

      try
      {
         boolean result = (Boolean)this.handler.invoke(downloadPluginExMethod, args, this.context);
         return (boolean)result;
      }
      catch (oca_abuse abuse)
      {
         throw abuse;
      }
      catch (Exception ex)
      {
         throw (RuntimeException)ex;
      }
   }

   public boolean downloadPluginVer(int version, Platform platform, String pluginName, PluginListener listener) throws oca_abuse
   {
      // Four elements with the boxed version first, matching the Integer.TYPE that leads the
      // resolved Ver signature.
      Object[] args = new Object[]{new Integer(version), platform, pluginName, listener};

      try
      {
         boolean result = (Boolean)this.handler.invoke(downloadPluginVerMethod, args, this.context);
         return (boolean)result;
      }
      catch (oca_abuse abuse)
      {
         throw abuse;
      }
      catch (Exception ex)
      {
         throw (RuntimeException)ex;
      }
   }

   public void free()
   {
      try
      {
         // free takes no arguments and returns nothing; only an exception from the handler comes
         // back to the caller.
         this.handler.invoke(freeMethod, null, this.context);
      }
      catch (Exception ex)
      {
         throw (RuntimeException)ex;
      }
   }

   public String getPluginInfo(String pluginName) throws oca_abuse
   {
      Object[] args = new Object[]{pluginName};

      try
      {
         // A String result is returned exactly as the handler gave it, null included, because no
         // unboxing takes place.
         String result = (String)this.handler.invoke(getPluginInfoMethod, args, this.context);
         return (String)result;
      }
      catch (oca_abuse abuse)
      {
         throw abuse;
      }
      catch (Exception ex)
      {
         throw (RuntimeException)ex;
      }
   }

   public String getPluginInfoByType(short pluginType) throws oca_abuse
   {
      // pluginType is boxed as a Short to match the Short.TYPE parameter resolved for
      // getPluginInfoByTypeMethod.
      Object[] args = new Object[]{new Short(pluginType)};

      try
      {
         String result = (String)this.handler.invoke(getPluginInfoByTypeMethod, args, this.context);
         return (String)result;
      }
      catch (oca_abuse abuse)
      {
         throw abuse;
      }
      catch (Exception ex)
      {
         throw (RuntimeException)ex;
      }
   }

   public String getPluginInfoByTypeEx(Platform platform, short pluginType) throws oca_abuse
   {
      // The Platform comes before the boxed type, as in the other Ex operations.
      Object[] args = new Object[]{platform, new Short(pluginType)};

      try
      {
         String result = (String)this.handler.invoke(getPluginInfoByTypeExMethod, args, this.context);
         return (String)result;
      }
      catch (oca_abuse abuse)
      {
         throw abuse;
      }
      catch (Exception ex)
      {
         throw (RuntimeException)ex;
      }
   }

   public String getPluginInfoByTypeVer(int version, Platform platform, short pluginType) throws oca_abuse
   {
      // Version, platform and type, with the int and the short boxed; version 1 and type 4 become
      // Integer 1, the platform and Short 4.
      Object[] args = new Object[]{new Integer(version), platform, new Short(pluginType)};

      try
      {
         String result = (String)this.handler.invoke(getPluginInfoByTypeVerMethod, args, this.context);
         return (String)result;
      }
      catch (oca_abuse abuse)
      {
         throw abuse;
      }
      catch (Exception ex)
      {
         throw (RuntimeException)ex;
      }
   }

   public String getPluginInfoEx(Platform platform, String pluginName) throws oca_abuse
   {
      // Platform first, then the name, matching the parameter order resolved on
      // PluginDistributionExOperations.
      Object[] args = new Object[]{platform, pluginName};

      try
      {
         String result = (String)this.handler.invoke(getPluginInfoExMethod, args, this.context);
         return (String)result;
      }
      catch (oca_abuse abuse)
      {
         throw abuse;
      }
      catch (Exception ex)
      {
         throw (RuntimeException)ex;
      }
   }

   public String getPluginInfoVer(int version, Platform platform, String pluginName) throws oca_abuse
   {
      // The boxed version leads, followed by the platform and the name, as resolved for
      // getPluginInfoVerMethod.
      Object[] args = new Object[]{new Integer(version), platform, pluginName};

      try
      {
         String result = (String)this.handler.invoke(getPluginInfoVerMethod, args, this.context);
         return (String)result;
      }
      catch (oca_abuse abuse)
      {
         throw abuse;
      }
      catch (Exception ex)
      {
         throw (RuntimeException)ex;
      }
   }

   public String[] getPluginInfos(plugin_category category) throws oca_abuse
   {
      // The category object is passed as the only argument, matching the plugin_category parameter
      // type loaded in the static block.
      Object[] args = new Object[]{category};

      try
      {
         // The array is cast, not copied, so the caller receives the same array object the handler
         // returned.
         String[] result = (String[])this.handler.invoke(getPluginInfosMethod, args, this.context);
         return (String[])result;
      }
      catch (oca_abuse abuse)
      {
         throw abuse;
      }
      catch (Exception ex)
      {
         throw (RuntimeException)ex;
      }
   }

   public String[] getPluginInfosEx(Platform platform, plugin_category category) throws oca_abuse
   {
      // Platform first, then category, the order resolved for getPluginInfosExMethod.
      Object[] args = new Object[]{platform, category};

      try
      {
         String[] result = (String[])this.handler.invoke(getPluginInfosExMethod, args, this.context);
         return (String[])result;
      }
      catch (oca_abuse abuse)
      {
         throw abuse;
      }
      catch (Exception ex)
      {
         throw (RuntimeException)ex;
      }
   }

   public String[] getPluginInfosVer(int version, Platform platform, plugin_category category) throws oca_abuse
   {
      // The boxed version leads, followed by the platform and the category, as in every Ver
      // operation here.
      Object[] args = new Object[]{new Integer(version), platform, category};

      try
      {
         String[] result = (String[])this.handler.invoke(getPluginInfosVerMethod, args, this.context);
         return (String[])result;
      }
      catch (oca_abuse abuse)
      {
         throw abuse;
      }
      catch (Exception ex)
      {
         throw (RuntimeException)ex;
      }
   }

   /**
    * Turns a missing class into NoClassDefFoundError carrying the original message. That is an
    * Error, not a checked exception, so it may leave the static block, and it fails initialization
    * of this class.
    */
   static Class loadClass(String className)
   {
      try
      {
         // Class.forName with one argument uses the class loader of PluginDistributionProxy and
         // initializes the class it loads.
         return Class.forName(className);
      }
      catch (ClassNotFoundException ex)
      {
         throw new NoClassDefFoundError(ex.getMessage());
      }
   }

   // Resolves the interface methods that every call is dispatched through the proxy handler.
   static
   {
      // Each type is taken from its cache field when set and loaded otherwise. The assignment
      // inside the conditional fills the cache, so objectClass is loaded only the first time
      // through.
      Class cls;
      cls = objectClass != null ? objectClass : (objectClass = loadClass("com.dranetor.thirdparty.org.omg.CORBA.Object"));
      // Parameter types for the four-argument _create_request, in declaration order: Context,
      // String, NVList, NamedValue.
      Class[] clss = new Class[]{contextClass = contextClass != null ? contextClass : (contextClass = loadClass("com.dranetor.thirdparty.org.omg.CORBA.Context")), stringClass = stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String")), nvListClass = nvListClass != null ? nvListClass : (nvListClass = loadClass("com.dranetor.thirdparty.org.omg.CORBA.NVList")), namedValueClass = namedValueClass != null ? namedValueClass : (namedValueClass = loadClass("com.dranetor.thirdparty.org.omg.CORBA.NamedValue"))};
      // ProxyHelper.method receives the declaring type, the operation name and the parameter
      // types; its result is stored in the field used by the matching instance method.
      createRequestMethod = ProxyHelper.method(cls, "_create_request", clss);
      cls = objectClass != null ? objectClass : (objectClass = loadClass("com.dranetor.thirdparty.org.omg.CORBA.Object"));
      // The same four types as above with ExceptionList and ContextList appended, giving the
      // six-parameter overload.
      clss = new Class[]{contextClass = contextClass != null ? contextClass : (contextClass = loadClass("com.dranetor.thirdparty.org.omg.CORBA.Context")), stringClass = stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String")), nvListClass = nvListClass != null ? nvListClass : (nvListClass = loadClass("com.dranetor.thirdparty.org.omg.CORBA.NVList")), namedValueClass = namedValueClass != null ? namedValueClass : (namedValueClass = loadClass("com.dranetor.thirdparty.org.omg.CORBA.NamedValue")), exceptionListClass = exceptionListClass != null ? exceptionListClass : (exceptionListClass = loadClass("com.dranetor.thirdparty.org.omg.CORBA.ExceptionList")), contextListClass = contextListClass != null ? contextListClass : (contextListClass = loadClass("com.dranetor.thirdparty.org.omg.CORBA.ContextList"))};
      // Same name as the line above; only the longer parameter list separates this overload.
      createRequestExMethod = ProxyHelper.method(cls, "_create_request", clss);
      cls = objectClass != null ? objectClass : (objectClass = loadClass("com.dranetor.thirdparty.org.omg.CORBA.Object"));
      // null is given as the parameter types for each no-argument operation: _duplicate here, and
      // later _get_domain_managers, _get_interface_def, _non_existent, _release and free.
      clss = null;
      duplicateMethod = ProxyHelper.method(cls, "_duplicate", clss);
      cls = objectClass != null ? objectClass : (objectClass = loadClass("com.dranetor.thirdparty.org.omg.CORBA.Object"));
      clss = null;
      getDomainManagersMethod = ProxyHelper.method(cls, "_get_domain_managers", clss);
      cls = objectClass != null ? objectClass : (objectClass = loadClass("com.dranetor.thirdparty.org.omg.CORBA.Object"));
      clss = null;
      getInterfaceDefMethod = ProxyHelper.method(cls, "_get_interface_def", clss);
      cls = objectClass != null ? objectClass : (objectClass = loadClass("com.dranetor.thirdparty.org.omg.CORBA.Object"));
      // A primitive int parameter is described by Integer.TYPE, not by the Integer class, because
      // the interface method takes int.
      clss = new Class[]{Integer.TYPE};
      getPolicyMethod = ProxyHelper.method(cls, "_get_policy", clss);
      cls = objectClass != null ? objectClass : (objectClass = loadClass("com.dranetor.thirdparty.org.omg.CORBA.Object"));
      clss = new Class[]{Integer.TYPE};
      hashMethod = ProxyHelper.method(cls, "_hash", clss);
      cls = objectClass != null ? objectClass : (objectClass = loadClass("com.dranetor.thirdparty.org.omg.CORBA.Object"));
      clss = new Class[]{stringClass = stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String"))};
      isAMethod = ProxyHelper.method(cls, "_is_a", clss);
      cls = objectClass != null ? objectClass : (objectClass = loadClass("com.dranetor.thirdparty.org.omg.CORBA.Object"));
      // _is_equivalent takes the CORBA Object type as its one parameter, so objectClass serves as
      // both the declaring type and the parameter type.
      clss = new Class[]{objectClass != null ? objectClass : (objectClass = loadClass("com.dranetor.thirdparty.org.omg.CORBA.Object"))};
      isEquivalentMethod = ProxyHelper.method(cls, "_is_equivalent", clss);
      cls = objectClass != null ? objectClass : (objectClass = loadClass("com.dranetor.thirdparty.org.omg.CORBA.Object"));
      clss = null;
      nonExistentMethod = ProxyHelper.method(cls, "_non_existent", clss);
      cls = objectClass != null ? objectClass : (objectClass = loadClass("com.dranetor.thirdparty.org.omg.CORBA.Object"));
      clss = null;
      releaseMethod = ProxyHelper.method(cls, "_release", clss);
      cls = objectClass != null ? objectClass : (objectClass = loadClass("com.dranetor.thirdparty.org.omg.CORBA.Object"));
      clss = new Class[]{stringClass = stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String"))};
      requestMethod = ProxyHelper.method(cls, "_request", clss);
      cls = objectClass != null ? objectClass : (objectClass = loadClass("com.dranetor.thirdparty.org.omg.CORBA.Object"));
      // The Policy array type is loaded by its JVM array name, a leading bracket and the L...;
      // form that Class.forName accepts for array classes.
      clss = new Class[]{policyArrayClass != null ? policyArrayClass : (policyArrayClass = loadClass("[Lcom.dranetor.thirdparty.org.omg.CORBA.Policy;")), setOverrideTypeClass != null ? setOverrideTypeClass : (setOverrideTypeClass = loadClass("com.dranetor.thirdparty.org.omg.CORBA.SetOverrideType"))};
      setPolicyOverrideMethod = ProxyHelper.method(cls, "_set_policy_override", clss);
      // From here on the declaring type is a plugin interface; the base operations resolve on
      // PluginDistributionOperations.
      cls = pluginDistributionOperationsClass != null ? pluginDistributionOperationsClass : (pluginDistributionOperationsClass = loadClass("com.dranetor.enterprise.ocaframework.idl.OCA.OCAd.PluginDistributionOperations"));
      clss = new Class[]{stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String")), pluginListenerClass != null ? pluginListenerClass : (pluginListenerClass = loadClass("com.dranetor.enterprise.ocaframework.idl.OCA.OCAd.PluginListener"))};
      downloadPluginMethod = ProxyHelper.method(cls, "downloadPlugin", clss);
      cls = pluginDistributionOperationsClass != null ? pluginDistributionOperationsClass : (pluginDistributionOperationsClass = loadClass("com.dranetor.enterprise.ocaframework.idl.OCA.OCAd.PluginDistributionOperations"));
      // Short.TYPE marks the primitive short plugin type, which the instance method boxes as a
      // Short.
      clss = new Class[]{Short.TYPE, pluginListenerClass != null ? pluginListenerClass : (pluginListenerClass = loadClass("com.dranetor.enterprise.ocaframework.idl.OCA.OCAd.PluginListener"))};
      downloadPluginByTypeMethod = ProxyHelper.method(cls, "downloadPluginByType", clss);
      // Ex operations resolve on PluginDistributionExOperations and take the Platform as their
      // first parameter.
      cls = pluginDistributionExOperationsClass != null ? pluginDistributionExOperationsClass : (pluginDistributionExOperationsClass = loadClass("com.dranetor.enterprise.ocaframework.idl.OCA.OCAd.PluginDistributionExOperations"));
      clss = new Class[]{platformClass != null ? platformClass : (platformClass = loadClass("com.dranetor.enterprise.ocaframework.idl.OCA.OCAd.PluginDistributionExPackage.Platform")), Short.TYPE, pluginListenerClass != null ? pluginListenerClass : (pluginListenerClass = loadClass("com.dranetor.enterprise.ocaframework.idl.OCA.OCAd.PluginListener"))};
      downloadPluginByTypeExMethod = ProxyHelper.method(cls, "downloadPluginByTypeEx", clss);
      // Ver operations resolve on PluginDistributionVerOperations, with a leading primitive int
      // version before the Ex parameter list.
      cls = pluginDistributionVerOperationsClass != null ? pluginDistributionVerOperationsClass : (pluginDistributionVerOperationsClass = loadClass("com.dranetor.enterprise.ocaframework.idl.OCA.OCAd.PluginDistributionVerOperations"));
      clss = new Class[]{Integer.TYPE, platformClass != null ? platformClass : (platformClass = loadClass("com.dranetor.enterprise.ocaframework.idl.OCA.OCAd.PluginDistributionExPackage.Platform")), Short.TYPE, pluginListenerClass != null ? pluginListenerClass : (pluginListenerClass = loadClass("com.dranetor.enterprise.ocaframework.idl.OCA.OCAd.PluginListener"))};
      downloadPluginByTypeVerMethod = ProxyHelper.method(cls, "downloadPluginByTypeVer", clss);
      cls = pluginDistributionExOperationsClass != null ? pluginDistributionExOperationsClass : (pluginDistributionExOperationsClass = loadClass("com.dranetor.enterprise.ocaframework.idl.OCA.OCAd.PluginDistributionExOperations"));
      clss = new Class[]{platformClass != null ? platformClass : (platformClass = loadClass("com.dranetor.enterprise.ocaframework.idl.OCA.OCAd.PluginDistributionExPackage.Platform")), stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String")), pluginListenerClass != null ? pluginListenerClass : (pluginListenerClass = loadClass("com.dranetor.enterprise.ocaframework.idl.OCA.OCAd.PluginListener"))};
      downloadPluginExMethod = ProxyHelper.method(cls, "downloadPluginEx", clss);
      cls = pluginDistributionVerOperationsClass != null ? pluginDistributionVerOperationsClass : (pluginDistributionVerOperationsClass = loadClass("com.dranetor.enterprise.ocaframework.idl.OCA.OCAd.PluginDistributionVerOperations"));
      clss = new Class[]{Integer.TYPE, platformClass != null ? platformClass : (platformClass = loadClass("com.dranetor.enterprise.ocaframework.idl.OCA.OCAd.PluginDistributionExPackage.Platform")), stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String")), pluginListenerClass != null ? pluginListenerClass : (pluginListenerClass = loadClass("com.dranetor.enterprise.ocaframework.idl.OCA.OCAd.PluginListener"))};
      downloadPluginVerMethod = ProxyHelper.method(cls, "downloadPluginVer", clss);
      cls = pluginDistributionOperationsClass != null ? pluginDistributionOperationsClass : (pluginDistributionOperationsClass = loadClass("com.dranetor.enterprise.ocaframework.idl.OCA.OCAd.PluginDistributionOperations"));
      // free has no parameters, so null is passed, as for the no-argument CORBA operations.
      clss = null;
      freeMethod = ProxyHelper.method(cls, "free", clss);
      cls = pluginDistributionOperationsClass != null ? pluginDistributionOperationsClass : (pluginDistributionOperationsClass = loadClass("com.dranetor.enterprise.ocaframework.idl.OCA.OCAd.PluginDistributionOperations"));
      clss = new Class[]{stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String"))};
      getPluginInfoMethod = ProxyHelper.method(cls, "getPluginInfo", clss);
      cls = pluginDistributionOperationsClass != null ? pluginDistributionOperationsClass : (pluginDistributionOperationsClass = loadClass("com.dranetor.enterprise.ocaframework.idl.OCA.OCAd.PluginDistributionOperations"));
      clss = new Class[]{Short.TYPE};
      getPluginInfoByTypeMethod = ProxyHelper.method(cls, "getPluginInfoByType", clss);
      cls = pluginDistributionExOperationsClass != null ? pluginDistributionExOperationsClass : (pluginDistributionExOperationsClass = loadClass("com.dranetor.enterprise.ocaframework.idl.OCA.OCAd.PluginDistributionExOperations"));
      clss = new Class[]{platformClass != null ? platformClass : (platformClass = loadClass("com.dranetor.enterprise.ocaframework.idl.OCA.OCAd.PluginDistributionExPackage.Platform")), Short.TYPE};
      getPluginInfoByTypeExMethod = ProxyHelper.method(cls, "getPluginInfoByTypeEx", clss);
      cls = pluginDistributionVerOperationsClass != null ? pluginDistributionVerOperationsClass : (pluginDistributionVerOperationsClass = loadClass("com.dranetor.enterprise.ocaframework.idl.OCA.OCAd.PluginDistributionVerOperations"));
      clss = new Class[]{Integer.TYPE, platformClass != null ? platformClass : (platformClass = loadClass("com.dranetor.enterprise.ocaframework.idl.OCA.OCAd.PluginDistributionExPackage.Platform")), Short.TYPE};
      getPluginInfoByTypeVerMethod = ProxyHelper.method(cls, "getPluginInfoByTypeVer", clss);
      cls = pluginDistributionExOperationsClass != null ? pluginDistributionExOperationsClass : (pluginDistributionExOperationsClass = loadClass("com.dranetor.enterprise.ocaframework.idl.OCA.OCAd.PluginDistributionExOperations"));
      clss = new Class[]{platformClass != null ? platformClass : (platformClass = loadClass("com.dranetor.enterprise.ocaframework.idl.OCA.OCAd.PluginDistributionExPackage.Platform")), stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String"))};
      getPluginInfoExMethod = ProxyHelper.method(cls, "getPluginInfoEx", clss);
      cls = pluginDistributionVerOperationsClass != null ? pluginDistributionVerOperationsClass : (pluginDistributionVerOperationsClass = loadClass("com.dranetor.enterprise.ocaframework.idl.OCA.OCAd.PluginDistributionVerOperations"));
      clss = new Class[]{Integer.TYPE, platformClass != null ? platformClass : (platformClass = loadClass("com.dranetor.enterprise.ocaframework.idl.OCA.OCAd.PluginDistributionExPackage.Platform")), stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String"))};
      getPluginInfoVerMethod = ProxyHelper.method(cls, "getPluginInfoVer", clss);
      cls = pluginDistributionOperationsClass != null ? pluginDistributionOperationsClass : (pluginDistributionOperationsClass = loadClass("com.dranetor.enterprise.ocaframework.idl.OCA.OCAd.PluginDistributionOperations"));
      // plugin_category is loaded once here and reused by the Ex and Ver forms of getPluginInfos
      // below.
      clss = new Class[]{pluginCategoryClass != null ? pluginCategoryClass : (pluginCategoryClass = loadClass("com.dranetor.enterprise.ocaframework.idl.OCA.OCAd.PluginDistributionPackage.plugin_category"))};
      getPluginInfosMethod = ProxyHelper.method(cls, "getPluginInfos", clss);
      cls = pluginDistributionExOperationsClass != null ? pluginDistributionExOperationsClass : (pluginDistributionExOperationsClass = loadClass("com.dranetor.enterprise.ocaframework.idl.OCA.OCAd.PluginDistributionExOperations"));
      clss = new Class[]{platformClass != null ? platformClass : (platformClass = loadClass("com.dranetor.enterprise.ocaframework.idl.OCA.OCAd.PluginDistributionExPackage.Platform")), pluginCategoryClass != null ? pluginCategoryClass : (pluginCategoryClass = loadClass("com.dranetor.enterprise.ocaframework.idl.OCA.OCAd.PluginDistributionPackage.plugin_category"))};
      getPluginInfosExMethod = ProxyHelper.method(cls, "getPluginInfosEx", clss);
      cls = pluginDistributionVerOperationsClass != null ? pluginDistributionVerOperationsClass : (pluginDistributionVerOperationsClass = loadClass("com.dranetor.enterprise.ocaframework.idl.OCA.OCAd.PluginDistributionVerOperations"));
      clss = new Class[]{Integer.TYPE, platformClass != null ? platformClass : (platformClass = loadClass("com.dranetor.enterprise.ocaframework.idl.OCA.OCAd.PluginDistributionExPackage.Platform")), pluginCategoryClass != null ? pluginCategoryClass : (pluginCategoryClass = loadClass("com.dranetor.enterprise.ocaframework.idl.OCA.OCAd.PluginDistributionPackage.plugin_category"))};
      // The last handle assigned. If any lookup above fails, the block ends early and this class
      // cannot be used.
      getPluginInfosVerMethod = ProxyHelper.method(cls, "getPluginInfosVer", clss);
   }
}
