/*
 * Implements the plugin distribution operations and the CORBA object operations by handing every
 * call to an IProxyHandler rather than doing any work itself. Each method packs its arguments into
 * an Object array, boxing primitives, and calls handler.invoke with three things: a Method
 * resolved once in the static initializer, that array, and the current context map. The handler's
 * result is then cast back to the declared return type. The handler and context fields are the
 * only per-instance state, and setContext can swap the map so later calls carry it. Operations
 * declaring oca_abuse let it through with its own type, while any other exception is rethrown cast
 * to RuntimeException.
 */
package com.dranetor.sdk.occa.pluginmgr.internal;

import com.dranetor.enterprise.ocaframework.IProxyHandler;
import com.dranetor.enterprise.ocaframework.ProxyHelper;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAd.PluginDistributionOperations;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAd.PluginDistributionPackage.plugin_category;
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
import com.dranetor.thirdparty.org.omg.CORBA.portable.IDLEntity;

import java.lang.reflect.Method;
import java.util.Map;

/**
 * Proxy that forwards plugin distribution and CORBA object calls to an IProxyHandler.
 */
class PluginDistributionProxy2 implements PluginDistributionOperations, com.dranetor.thirdparty.org.omg.CORBA.Object, IDLEntity
{
  /**
   * Receives every forwarded call; it is set by the constructors and never replaced afterwards.
   */
  private IProxyHandler handler;
  /**
   * Passed as the third argument of every handler.invoke call and read at call time, so a
   * setContext between calls changes what later calls send.
   */
  private Map context;
  /**
   * Method handles that tell the handler which operation is being forwarded; being static and
   * final, every instance shares the same objects, assigned once in the static block.
   */
  private static final Method _createRequestWithContexts;
  private static final Method _createRequest;
  private static final Method _duplicate;
  private static final Method _domainManagers;
  private static final Method _interfaceDef;
  private static final Method _getPolicy;
  private static final Method _hash;
  private static final Method _isA;
  private static final Method _isEquivalent;
  private static final Method _nonExistent;
  private static final Method _release;
  private static final Method __request;
  private static final Method _setPolicyOverride;
  private static final Method downloadPlugin;
  private static final Method downloadPluginByType;
  private static final Method free;
  private static final Method getPluginInfo;
  private static final Method getPluginInfoByType;
  private static final Method getPluginInfos;
  
  /**
   * Starts with IProxyHandler.NO_CONTEXT, so calls made before any setContext pass that constant
   * as the context.
   */
  PluginDistributionProxy2(IProxyHandler paramIProxyHandler)
  {
    this.handler = paramIProxyHandler;
    this.context = IProxyHandler.NO_CONTEXT;
  }
  
  /**
   * Stores the given map as is; whatever it holds, null included, goes unchanged to each later
   * handler call.
   */
  PluginDistributionProxy2(IProxyHandler paramIProxyHandler, Map paramMap)
  {
    this.handler = paramIProxyHandler;
    this.context = paramMap;
  }
  
  public Map getContext()
  {
    return this.context;
  }
  
  /**
   * Replaces the map for all subsequent calls on this instance; a call already inside
   * handler.invoke keeps the map it was given.
   */
  public void setContext(Map paramMap)
  {
    this.context = paramMap;
  }
  
  /**
   * Six-argument overload mapped to _createRequestWithContexts, whose lookup also lists
   * ExceptionList and ContextList, keeping it apart from the four-argument overload of the same
   * name.
   */
  public Request _create_request(Context paramContext1, String paramString1, NVList paramNVList1, NamedValue paramNamedValue, ExceptionList paramExceptionList, ContextList paramContextList)
  {
    try
    {
      // The array order must match the parameter order of the resolved Method, since the handler
      // receives the two side by side.
      Object[] arrayOfObject = {paramContext1, paramString1, paramNVList1, paramNamedValue, paramExceptionList, paramContextList};
      Request localRequest = (Request)this.handler.invoke(_createRequestWithContexts, arrayOfObject, this.context);
      return localRequest;
    }
    catch (Exception localException)
    {
      // Rethrows whatever the handler threw, cast to RuntimeException, since this method declares
      // no checked exceptions.
      throw (RuntimeException)localException;
    }
  }
  
  public Request _create_request(Context paramContext, String paramString, NVList paramNVList1, NamedValue paramNamedValue)
  {
    try
    {
      Object[] arrayOfObject = {paramContext, paramString, paramNVList1, paramNamedValue};
      Request localRequest = (Request)this.handler.invoke(_createRequest, arrayOfObject, this.context);
      return localRequest;
    }
    catch (Exception localException)
    {
      throw (RuntimeException)localException;
    }
  }
  
  public com.dranetor.thirdparty.org.omg.CORBA.Object _duplicate()
  {
    try
    {
      // No-argument operations pass null rather than an empty array as the argument list.
      com.dranetor.thirdparty.org.omg.CORBA.Object localObject = (com.dranetor.thirdparty.org.omg.CORBA.Object)this.handler.invoke(_duplicate, null, this.context);
      return localObject;
    }
    catch (Exception localException)
    {
      throw (RuntimeException)localException;
    }
  }
  
  public DomainManager[] _get_domain_managers()
  {
    try
    {
      DomainManager[] arrayOfDomainManager = (DomainManager[])this.handler.invoke(_domainManagers, null, this.context);
      return arrayOfDomainManager;
    }
    catch (Exception localException)
    {
      throw (RuntimeException)localException;
    }
  }
  
  public com.dranetor.thirdparty.org.omg.CORBA.Object _get_interface_def()
  {
    try
    {
      com.dranetor.thirdparty.org.omg.CORBA.Object localObject = (com.dranetor.thirdparty.org.omg.CORBA.Object)this.handler.invoke(_interfaceDef, null, this.context);
      return localObject;
    }
    catch (Exception localException)
    {
      throw (RuntimeException)localException;
    }
  }
  
  public Policy _get_policy(int paramInt)
  {
    try
    {
      // The int is boxed because the array holds objects; for example _get_policy(5) sends
      // {Integer 5} with the _getPolicy Method, whose lookup used Integer.TYPE to match the
      // primitive parameter.
      Object[] arrayOfObject = {new Integer(paramInt)};
      Policy localPolicy = (Policy)this.handler.invoke(_getPolicy, arrayOfObject, this.context);
      return localPolicy;
    }
    catch (Exception localException)
    {
      throw (RuntimeException)localException;
    }
  }
  
  public int _hash(int paramInt)
  {
    try
    {
      Object[] arrayOfObject = {new Integer(paramInt)};
      // The handler must return a non-null Integer here; a null result would fail with
      // NullPointerException when unboxed.
      int i = ((Integer)this.handler.invoke(_hash, arrayOfObject, this.context)).intValue();
      return i;
    }
    catch (Exception localException)
    {
      throw (RuntimeException)localException;
    }
  }
  
  public boolean _is_a(String paramString)
  {
    try
    {
      Object[] arrayOfObject = {paramString};
      // Same unboxing rule as _hash: the handler must return a non-null Boolean.
      boolean bool = ((Boolean)this.handler.invoke(_isA, arrayOfObject, this.context)).booleanValue();
      return bool;
    }
    catch (Exception localException)
    {
      throw (RuntimeException)localException;
    }
  }
  
  public boolean _is_equivalent(com.dranetor.thirdparty.org.omg.CORBA.Object paramObject)
  {
    try
    {
      Object[] arrayOfObject = {paramObject};
      boolean bool = ((Boolean)this.handler.invoke(_isEquivalent, arrayOfObject, this.context)).booleanValue();
      return bool;
    }
    catch (Exception localException)
    {
      throw (RuntimeException)localException;
    }
  }
  
  public boolean _non_existent()
  {
    try
    {
      boolean bool = ((Boolean)this.handler.invoke(_nonExistent, null, this.context)).booleanValue();
      return bool;
    }
    catch (Exception localException)
    {
      throw (RuntimeException)localException;
    }
  }
  
  public void _release()
  {
    try
    {
      // The handler's return value is ignored because _release returns nothing.
      this.handler.invoke(_release, null, this.context);
    }
    catch (Exception localException)
    {
      throw (RuntimeException)localException;
    }
  }
  
  public Request _request(String paramString)
  {
    try
    {
      Object[] arrayOfObject = {paramString};
      // The field __request carries two underscores and refers to the CORBA _request method looked
      // up in the static block.
      Request localRequest = (Request)this.handler.invoke(__request, arrayOfObject, this.context);
      return localRequest;
    }
    catch (Exception localException)
    {
      throw (RuntimeException)localException;
    }
  }
  
  public com.dranetor.thirdparty.org.omg.CORBA.Object _set_policy_override(Policy[] paramArrayOfPolicy, SetOverrideType paramSetOverrideType)
  {
    try
    {
      Object[] arrayOfObject = {paramArrayOfPolicy, paramSetOverrideType};
      com.dranetor.thirdparty.org.omg.CORBA.Object localObject = (com.dranetor.thirdparty.org.omg.CORBA.Object)this.handler.invoke(_setPolicyOverride, arrayOfObject, this.context);
      return localObject;
    }
    catch (Exception localException)
    {
      throw (RuntimeException)localException;
    }
  }
  
  /**
   * Declares oca_abuse, so its catch comes before the general Exception catch and rethrows it with
   * its own type instead of through the RuntimeException cast.
   */
  public boolean downloadPlugin(String paramString, PluginListener paramPluginListener)
    throws oca_abuse
  {
    try
    {
      Object[] arrayOfObject = {paramString, paramPluginListener};
      boolean bool = ((Boolean)this.handler.invoke(downloadPlugin, arrayOfObject, this.context)).booleanValue();
      return bool;
    }
    catch (oca_abuse localoca_abuse)
    {
      throw localoca_abuse;
    }
    catch (Exception localException)
    {
      throw (RuntimeException)localException;
    }
  }
  
  public boolean downloadPluginByType(short paramShort, PluginListener paramPluginListener)
    throws oca_abuse
  {
    try
    {
      // For example downloadPluginByType((short) 3, listener) sends {Short 3, listener}; the
      // lookup used Short.TYPE so it matches the primitive short parameter.
      Object[] arrayOfObject = {new Short(paramShort), paramPluginListener};
      boolean bool = ((Boolean)this.handler.invoke(downloadPluginByType, arrayOfObject, this.context)).booleanValue();
      return bool;
    }
    catch (oca_abuse localoca_abuse)
    {
      throw localoca_abuse;
    }
    catch (Exception localException)
    {
      throw (RuntimeException)localException;
    }
  }
  
  public void free()
  {
    try
    {
      // Like _release, free forwards with a null argument array and discards the handler's result.
      this.handler.invoke(free, null, this.context);
    }
    catch (Exception localException)
    {
      throw (RuntimeException)localException;
    }
  }
  
  public String getPluginInfo(String paramString)
    throws oca_abuse
  {
    try
    {
      Object[] arrayOfObject = {paramString};
      // The result is only cast to String, so a null from the handler comes back as null without
      // any unboxing failure.
      String str = (String)this.handler.invoke(getPluginInfo, arrayOfObject, this.context);
      return str;
    }
    catch (oca_abuse localoca_abuse)
    {
      throw localoca_abuse;
    }
    catch (Exception localException)
    {
      throw (RuntimeException)localException;
    }
  }
  
  public String getPluginInfoByType(short paramShort)
    throws oca_abuse
  {
    try
    {
      Object[] arrayOfObject = {new Short(paramShort)};
      String str = (String)this.handler.invoke(getPluginInfoByType, arrayOfObject, this.context);
      return str;
    }
    catch (oca_abuse localoca_abuse)
    {
      throw localoca_abuse;
    }
    catch (Exception localException)
    {
      throw (RuntimeException)localException;
    }
  }
  
  public String[] getPluginInfos(plugin_category paramPluginCategory)
    throws oca_abuse
  {
    try
    {
      Object[] arrayOfObject = {paramPluginCategory};
      // Returns the array the handler produced, cast to String[]; this method makes no copy of it.
      String[] arrayOfString = (String[])this.handler.invoke(getPluginInfos, arrayOfObject, this.context);
      return arrayOfString;
    }
    catch (oca_abuse localoca_abuse)
    {
      throw localoca_abuse;
    }
    catch (Exception localException)
    {
      throw (RuntimeException)localException;
    }
  }
  
  /**
   * Runs once when the class loads, before any instance can forward a call. It resolves each
   * Method against the interface that declares it: the CORBA Object interface for the
   * underscore-prefixed operations and PluginDistributionOperations for the plugin ones.
   */
  static
  {
    // Both _create_request lookups use the same name, so only the parameter type arrays pick the
    // overload each field refers to.
    _createRequestWithContexts = ProxyHelper.method(com.dranetor.thirdparty.org.omg.CORBA.Object.class, "_create_request", new Class[]{Context.class, String.class, NVList.class, NamedValue.class, ExceptionList.class, ContextList.class});
    
    _createRequest = ProxyHelper.method(com.dranetor.thirdparty.org.omg.CORBA.Object.class, "_create_request", new Class[]{Context.class, String.class, NVList.class, NamedValue.class});
    
    // A null type array is given for no-argument methods, matching the null argument arrays those
    // methods send at call time.
    _duplicate = ProxyHelper.method(com.dranetor.thirdparty.org.omg.CORBA.Object.class, "_duplicate", null);
    
    _domainManagers = ProxyHelper.method(com.dranetor.thirdparty.org.omg.CORBA.Object.class, "_get_domain_managers", null);
    
    _interfaceDef = ProxyHelper.method(com.dranetor.thirdparty.org.omg.CORBA.Object.class, "_get_interface_def", null);
    
    _getPolicy = ProxyHelper.method(com.dranetor.thirdparty.org.omg.CORBA.Object.class, "_get_policy", new Class[]{Integer.TYPE});
    
    _hash = ProxyHelper.method(com.dranetor.thirdparty.org.omg.CORBA.Object.class, "_hash", new Class[]{Integer.TYPE});
    
    _isA = ProxyHelper.method(com.dranetor.thirdparty.org.omg.CORBA.Object.class, "_is_a", new Class[]{String.class});
    
    _isEquivalent = ProxyHelper.method(com.dranetor.thirdparty.org.omg.CORBA.Object.class, "_is_equivalent", new Class[]{com.dranetor.thirdparty.org.omg.CORBA.Object.class});
    
    _nonExistent = ProxyHelper.method(com.dranetor.thirdparty.org.omg.CORBA.Object.class, "_non_existent", null);
    
    _release = ProxyHelper.method(com.dranetor.thirdparty.org.omg.CORBA.Object.class, "_release", null);
    
    __request = ProxyHelper.method(com.dranetor.thirdparty.org.omg.CORBA.Object.class, "_request", new Class[]{String.class});
    
    _setPolicyOverride = ProxyHelper.method(com.dranetor.thirdparty.org.omg.CORBA.Object.class, "_set_policy_override", new Class[]{Policy[].class, SetOverrideType.class});
    
    // Plugin operations resolve against PluginDistributionOperations, the interface this class
    // implements for them, with Short.TYPE used below wherever the parameter is a primitive short.
    downloadPlugin = ProxyHelper.method(PluginDistributionOperations.class, "downloadPlugin", new Class[]{String.class, PluginListener.class});
    
    downloadPluginByType = ProxyHelper.method(PluginDistributionOperations.class, "downloadPluginByType", new Class[]{Short.TYPE, PluginListener.class});
    
    free = ProxyHelper.method(PluginDistributionOperations.class, "free", null);
    
    getPluginInfo = ProxyHelper.method(PluginDistributionOperations.class, "getPluginInfo", new Class[]{String.class});
    
    getPluginInfoByType = ProxyHelper.method(PluginDistributionOperations.class, "getPluginInfoByType", new Class[]{Short.TYPE});
    
    getPluginInfos = ProxyHelper.method(PluginDistributionOperations.class, "getPluginInfos", new Class[]{plugin_category.class});
  }
}
