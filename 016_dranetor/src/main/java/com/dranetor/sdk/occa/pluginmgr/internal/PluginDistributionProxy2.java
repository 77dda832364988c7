/*
 * Exposes the plugin distribution operations and the CORBA object operations by turning each call
 * into a reflective invocation on an IProxyHandler. Each public method packs its arguments into an
 * Object array, boxing primitives, and passes it to invoke together with a static Method constant
 * and this instance's context map. It then casts or unboxes the returned Object to the declared
 * return type. The Method constants are resolved once, during class initialization, through
 * ProxyHelper.method and loadClass, which caches Class objects in static fields. Checked oca_abuse
 * exceptions pass through unchanged, and any other Exception is cast to RuntimeException and
 * rethrown.
 */
package com.dranetor.sdk.occa.pluginmgr.internal;

import com.dranetor.enterprise.ocaframework.IProxyHandler;
import com.dranetor.enterprise.ocaframework.ProxyHelper;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAd.PluginDistributionOperations;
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
 * Forwards plugin distribution and CORBA object calls to an {@link IProxyHandler}.
 */
class PluginDistributionProxy2 implements PluginDistributionOperations, com.dranetor.thirdparty.org.omg.CORBA.Object, IDLEntity
{


   /**
    * Receives every forwarded call; it is set only by the constructors and never replaced
    * afterwards.
    */
   private IProxyHandler proxyHandler;

   /**
    * Passed as the third argument of every invoke call and read fresh each time, so a setContext
    * call affects only invocations made after it.
    */
   private Map context;

   /**
    * Without an explicit map, the proxy starts with the IProxyHandler.NO_CONTEXT constant as its
    * context.
    */
   PluginDistributionProxy2( IProxyHandler handler )
   {
      proxyHandler = handler;

      this.context = IProxyHandler.NO_CONTEXT;
   }

   /**
    * The supplied map is stored by reference, so changes the caller later makes to that same map
    * are seen by subsequent calls.
    */
   PluginDistributionProxy2( IProxyHandler handler, Map ctx )
   {
      proxyHandler = handler;

      this.context = ctx;
   }


   public java.util.Map getContext()
   {
      return this.context;
   }

   /**
    * Replaces the whole map rather than merging entries into it; a null here is stored as is and
    * passed on to the handler.
    */
   public void setContext( java.util.Map ctx )
   {
      this.context = ctx;
   }


   public Request _create_request( Context arg0, java.lang.String arg1,
	 NVList arg2, NamedValue arg3, ExceptionList arg4,
	 ContextList arg5 )
   {
      // The array order mirrors the parameter order of CREATE_REQUEST, which the handler relies on
      // to match arguments with parameter types when it invokes the method.
      Object[] args = { arg0, arg1, arg2, arg3, arg4, arg5 };
      try
      {
	 return (Request)proxyHandler.invoke( CREATE_REQUEST, args, this.context );
      }
      catch( Exception ex )
      {
	 // Only unchecked exceptions are expected here because this method declares no checked
	 // exceptions; the same catch pattern is repeated in every forwarding method below.
	 throw (RuntimeException)ex;
      }
   }

   public Request _create_request( Context arg0, java.lang.String arg1,
	 NVList arg2, NamedValue arg3 )
   {
      Object[] args = { arg0, arg1, arg2, arg3 };
      try
      {
	 // Both create-request constants name _create_request; they differ only in their parameter
	 // lists, six types versus four, so each overload must use its own constant.
	 return (Request)proxyHandler.invoke( CREATE_REQUEST_SHORT, args, this.context );
      }
      catch( Exception ex )
      {
	 throw (RuntimeException)ex;
      }
   }

   public com.dranetor.thirdparty.org.omg.CORBA.Object _duplicate()
   {
      try
      {
	 // Operations without parameters pass a null argument array, matching the null parameter-type
	 // array used when their Method constants were resolved.
	 return (com.dranetor.thirdparty.org.omg.CORBA.Object)proxyHandler.invoke( DUPLICATE, null, this.context );
      }
      catch( Exception ex )
      {
	 throw (RuntimeException)ex;
      }
   }

   public DomainManager[] _get_domain_managers()
   {
      try
      {
	 return (DomainManager[])proxyHandler.invoke( GET_DOMAIN_MANAGERS, null, this.context );
      }
      catch( Exception ex )
      {
	 throw (RuntimeException)ex;
      }
   }

   public com.dranetor.thirdparty.org.omg.CORBA.Object _get_interface_def()
   {
      try
      {
	 return (com.dranetor.thirdparty.org.omg.CORBA.Object)proxyHandler.invoke( GET_INTERFACE_DEF, null, this.context );
      }
      catch( Exception ex )
      {
	 throw (RuntimeException)ex;
      }
   }

   public Policy _get_policy( int arg0 )
   {
      // The int is boxed because the argument array holds objects, while GET_POLICY was resolved
      // with Integer.TYPE, so the handler receives an Integer for a primitive int parameter.
      Object[] args = { new Integer( arg0 ) };
      try
      {
	 return (Policy)proxyHandler.invoke( GET_POLICY, args, this.context );
      }
      catch( Exception ex )
      {
	 throw (RuntimeException)ex;
      }
   }

   public int _hash( int arg0 )
   {
      Object[] args = { new Integer( arg0 ) };
      try
      {
	 // The handler's result is cast to Integer and unboxed, so a null result would fail with a
	 // NullPointerException and a non-Integer result with a ClassCastException.
	 return ((Integer)proxyHandler.invoke( HASH, args, this.context ))
	       .intValue();
      }
      catch( Exception ex )
      {
	 throw (RuntimeException)ex;
      }
   }

   public boolean _is_a( java.lang.String arg0 )
   {
      Object[] args = { arg0 };
      try
      {
	 // The same unboxing pattern as _hash, with a Boolean result turned into the primitive return
	 // value.
	 return ((Boolean)proxyHandler.invoke( IS_A, args, this.context ))
	       .booleanValue();
      }
      catch( Exception ex )
      {
	 throw (RuntimeException)ex;
      }
   }

   public boolean _is_equivalent( com.dranetor.thirdparty.org.omg.CORBA.Object arg0 )
   {
      Object[] args = { arg0 };
      try
      {
	 return ((Boolean)proxyHandler.invoke( IS_EQUIVALENT, args, this.context ))
	       .booleanValue();
      }
      catch( Exception ex )
      {
	 throw (RuntimeException)ex;
      }
   }

   public boolean _non_existent()
   {
      try
      {
	 return ((Boolean)proxyHandler.invoke( NON_EXISTENT, null, this.context ))
	       .booleanValue();
      }
      catch( Exception ex )
      {
	 throw (RuntimeException)ex;
      }
   }

   public void _release()
   {
      try
      {
	 // Whatever the handler returns for a void operation is discarded.
	 proxyHandler.invoke( RELEASE, null, this.context );
      }
      catch( Exception ex )
      {
	 throw (RuntimeException)ex;
      }
   }

   public Request _request( java.lang.String arg0 )
   {
      Object[] args = { arg0 };
      try
      {
	 // The argument array holds the single operation name passed in by the caller.
	 return (Request)proxyHandler.invoke( REQUEST, args,
	       this.context );
      }
      catch( Exception ex )
      {
	 throw (RuntimeException)ex;
      }
   }

   public com.dranetor.thirdparty.org.omg.CORBA.Object _set_policy_override(
	 Policy[] arg0, SetOverrideType arg1 )
   {
      Object[] args = { arg0, arg1 };
      try
      {
	 // The Policy array is passed as one element of the argument array, not spread out, matching
	 // the array parameter type of SET_POLICY_OVERRIDE.
	 return (com.dranetor.thirdparty.org.omg.CORBA.Object)proxyHandler.invoke( SET_POLICY_OVERRIDE, args,
	       this.context );
      }
      catch( Exception ex )
      {
	 throw (RuntimeException)ex;
      }
   }

   public boolean downloadPlugin( java.lang.String arg0,
	 com.dranetor.enterprise.ocaframework.idl.OCA.OCAd.PluginListener arg1 )
	 throws com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuse
   {
      Object[] args = { arg0, arg1 };
      try
      {
	 // The handler's Boolean result is unboxed, as in the CORBA query methods.
	 return ((Boolean)proxyHandler.invoke( DOWNLOAD_PLUGIN, args, this.context ))
	       .booleanValue();
      }
      catch( com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuse ex )
      {
	 throw ex;
      }
      catch( Exception ex )
      {
	 throw (RuntimeException)ex;
      }
   }

   public boolean downloadPluginByType( short arg0,
	 com.dranetor.enterprise.ocaframework.idl.OCA.OCAd.PluginListener arg1 )
	 throws com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuse
   {
      // The short is boxed into a Short to match the Short.TYPE parameter used when
      // DOWNLOAD_PLUGIN_BY_TYPE was resolved.
      Object[] args = { new Short( arg0 ), arg1 };
      try
      {
	 return ((Boolean)proxyHandler.invoke( DOWNLOAD_PLUGIN_BY_TYPE, args, this.context ))
	       .booleanValue();
      }
      catch( com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuse ex )
      {
	 throw ex;
      }
      catch( Exception ex )
      {
	 throw (RuntimeException)ex;
      }
   }

   public void free()
   {
      try
      {
	 // The handler's return value for this void operation is ignored.
	 proxyHandler.invoke( FREE, null, this.context );
      }
      catch( Exception ex )
      {
	 throw (RuntimeException)ex;
      }
   }

   public java.lang.String getPluginInfo( java.lang.String arg0 )
	 throws com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuse
   {
      Object[] args = { arg0 };
      try
      {
	 // A null from the handler passes through the String cast and is returned as null.
	 return (java.lang.String)proxyHandler.invoke( GET_PLUGIN_INFO, args, this.context );
      }
      catch( com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuse ex )
      {
	 throw ex;
      }
      catch( Exception ex )
      {
	 throw (RuntimeException)ex;
      }
   }

   public java.lang.String getPluginInfoByType( short arg0 )
	 throws com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuse
   {
      Object[] args = { new Short( arg0 ) };
      try
      {
	 return (java.lang.String)proxyHandler.invoke( GET_PLUGIN_INFO_BY_TYPE, args, this.context );
      }
      catch( com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuse ex )
      {
	 throw ex;
      }
      catch( Exception ex )
      {
	 throw (RuntimeException)ex;
      }
   }

   public java.lang.String[] getPluginInfos(
	 com.dranetor.enterprise.ocaframework.idl.OCA.OCAd.PluginDistributionPackage.plugin_category arg0 )
	 throws com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuse
   {
      Object[] args = { arg0 };
      try
      {
	 // The result is cast directly to String[], so the handler must return an actual String array,
	 // not an Object array.
	 return (java.lang.String[])proxyHandler.invoke( GET_PLUGIN_INFOS, args, this.context );
      }
      catch( com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuse ex )
      {
	 throw ex;
      }
      catch( Exception ex )
      {
	 throw (RuntimeException)ex;
      }
   }


   /**
    * Turns ClassNotFoundException into NoClassDefFoundError, an Error, so it can be thrown from
    * the static field initializers. During class initialization it propagates unwrapped and leaves
    * this class unusable.
    */
   static Class loadClass(String className)
 {
  Class loadedClass;
  try
  {
   loadedClass = Class.forName(className);
  }
  catch(ClassNotFoundException classnotfoundexception)
  {
   throw new NoClassDefFoundError(classnotfoundexception.getMessage());
  }
  return loadedClass;
 }

/**
 * These fields cache the Class objects loaded for the Method constants below. They have no
 * initializers, so they start as null and each one is filled the first time a constant needs it.
 * They must stay declared before the constants, because static initializers run in textual order.
 */
static Class  classObject;
static Class  classContext;
static Class  classString;
static Class  classNVList;
static Class  classNamedValue;
static Class  classExceptionList;
static Class  classContextList;
/**
 * Loaded through the JVM array descriptor form, a leading "[L" and a trailing ";", which
 * Class.forName needs to return an array class.
 */
static Class  arrayPolicy;
static Class  classSetOverrideType;
static Class  classPluginDistributionOperations;
static Class  classPluginListener;
static Class  classPluginCategory;


/**
 * The parameter types are listed in the same order as the arguments packed by the six-argument
 * _create_request. The class is resolved on the CORBA Object interface, not on this proxy class.
 */
private final static Method CREATE_REQUEST = ProxyHelper.method(  (classObject == null) ? (classObject = loadClass("com.dranetor.thirdparty.org.omg.CORBA.Object")) : classObject
        ,
        "_create_request",
        new Class[] {
          (classContext == null) ? (classContext = loadClass("com.dranetor.thirdparty.org.omg.CORBA.Context")) : classContext       ,
          (classString == null) ? (classString = loadClass("java.lang.String")) : classString       ,
          (classNVList == null) ? (classNVList = loadClass("com.dranetor.thirdparty.org.omg.CORBA.NVList")) : classNVList,
          (classNamedValue == null) ? (classNamedValue = loadClass("com.dranetor.thirdparty.org.omg.CORBA.NamedValue"))
            : classNamedValue         ,
          (classExceptionList == null) ? (classExceptionList = loadClass("com.dranetor.thirdparty.org.omg.CORBA.ExceptionList"))
            : classExceptionList           ,
          (classContextList == null) ? (classContextList = loadClass("com.dranetor.thirdparty.org.omg.CORBA.ContextList"))
            : classContextList}
        );


/**
 * This constant differs from CREATE_REQUEST only by leaving off the ExceptionList and ContextList
 * types.
 */
private final static Method CREATE_REQUEST_SHORT = ProxyHelper.method(  (classObject == null) ? (classObject = loadClass("com.dranetor.thirdparty.org.omg.CORBA.Object")) : classObject
        ,
        "_create_request",
        new Class[] {
          (classContext == null) ? (classContext = loadClass("com.dranetor.thirdparty.org.omg.CORBA.Context")) : classContext       ,
          (classString == null) ? (classString = loadClass("java.lang.String")) : classString       ,
          (classNVList == null) ? (classNVList = loadClass("com.dranetor.thirdparty.org.omg.CORBA.NVList")) : classNVList,
          (classNamedValue == null) ? (classNamedValue = loadClass("com.dranetor.thirdparty.org.omg.CORBA.NamedValue"))
            : classNamedValue}
        );


/**
 * A null parameter-type array is used for the no-argument CORBA operations, here and in the
 * constants for _get_domain_managers, _get_interface_def, _non_existent and _release.
 */
private final static Method DUPLICATE = ProxyHelper.method(  (classObject == null) ? (classObject = loadClass("com.dranetor.thirdparty.org.omg.CORBA.Object")) : classObject
        , "_duplicate", null);


private final static Method GET_DOMAIN_MANAGERS = ProxyHelper.method(  (classObject == null) ? (classObject = loadClass("com.dranetor.thirdparty.org.omg.CORBA.Object")) : classObject
        , "_get_domain_managers", null);


private final static Method GET_INTERFACE_DEF = ProxyHelper.method(  (classObject == null) ? (classObject = loadClass("com.dranetor.thirdparty.org.omg.CORBA.Object")) : classObject
        , "_get_interface_def", null);


/**
 * The primitive int type is used here, not Integer, because the interface method takes an int; the
 * caller boxes the value only inside the argument array.
 */
private final static Method GET_POLICY = ProxyHelper.method(  (classObject == null) ? (classObject = loadClass("com.dranetor.thirdparty.org.omg.CORBA.Object")) : classObject
        , "_get_policy", new Class[] {Integer.TYPE}
        );


private final static Method HASH = ProxyHelper.method(  (classObject == null) ? (classObject = loadClass("com.dranetor.thirdparty.org.omg.CORBA.Object")) : classObject
        , "_hash", new Class[] {Integer.TYPE}
        );


private final static Method IS_A = ProxyHelper.method(  (classObject == null) ? (classObject = loadClass("com.dranetor.thirdparty.org.omg.CORBA.Object")) : classObject
        , "_is_a", new Class[] {(classString == null) ? (classString = loadClass("java.lang.String"))
                                  : classString}
        );


/**
 * The parameter type is the same CORBA Object class as the declaring class, so the cached
 * classObject is reused for both.
 */
private final static Method IS_EQUIVALENT = ProxyHelper.method(  (classObject == null) ? (classObject = loadClass("com.dranetor.thirdparty.org.omg.CORBA.Object")) : classObject
        ,
        "_is_equivalent",
        new Class[] {
          (classObject == null) ? (classObject = loadClass("com.dranetor.thirdparty.org.omg.CORBA.Object"))
            : classObject              }
        );


private final static Method NON_EXISTENT = ProxyHelper.method(  (classObject == null) ? (classObject = loadClass("com.dranetor.thirdparty.org.omg.CORBA.Object")) : classObject
        , "_non_existent", null);


private final static Method RELEASE = ProxyHelper.method(  (classObject == null) ? (classObject = loadClass("com.dranetor.thirdparty.org.omg.CORBA.Object")) : classObject
        , "_release", null);


/**
 * This constant is resolved with a single String parameter, the operation name passed by _request.
 */
private final static Method REQUEST = ProxyHelper.method(  (classObject == null) ? (classObject = loadClass("com.dranetor.thirdparty.org.omg.CORBA.Object")) : classObject
        ,
        "_request",
        new Class[] {(classString == null) ? (classString = loadClass("java.lang.String")) : classString
        }       );


/**
 * The first parameter type is the Policy array class loaded through the descriptor form, and the
 * second is SetOverrideType.
 */
private final static Method SET_POLICY_OVERRIDE = ProxyHelper.method(  (classObject == null) ? (classObject = loadClass("com.dranetor.thirdparty.org.omg.CORBA.Object")) : classObject
        ,
        "_set_policy_override",
        new Class[] {
          (arrayPolicy == null) ? (arrayPolicy = loadClass("[Lcom.dranetor.thirdparty.org.omg.CORBA.Policy;")) : arrayPolicy ,
          (classSetOverrideType == null) ? (classSetOverrideType = loadClass("com.dranetor.thirdparty.org.omg.CORBA.SetOverrideType"))
            : classSetOverrideType                  }
        );


/**
 * The plugin operations are resolved on PluginDistributionOperations rather than on the CORBA
 * Object interface. Their constants share the classPluginDistributionOperations cache, filled by
 * whichever of them is initialized first.
 */
private final static Method DOWNLOAD_PLUGIN = ProxyHelper.method(  (classPluginDistributionOperations == null) ? (classPluginDistributionOperations = loadClass("com.dranetor.enterprise.ocaframework.idl.OCA.OCAd.PluginDistributionOperations"))
        : classPluginDistributionOperations
        ,
        "downloadPlugin",
        new Class[] {
          (classString == null) ? (classString = loadClass("java.lang.String")) : classString       ,
          (classPluginListener == null) ? (classPluginListener = loadClass("com.dranetor.enterprise.ocaframework.idl.OCA.OCAd.PluginListener"))
            : classPluginListener}
        );


/**
 * Short.TYPE matches the primitive short parameter; the caller passes a boxed Short in the
 * argument array.
 */
private final static Method DOWNLOAD_PLUGIN_BY_TYPE = ProxyHelper.method(  (classPluginDistributionOperations == null) ? (classPluginDistributionOperations = loadClass("com.dranetor.enterprise.ocaframework.idl.OCA.OCAd.PluginDistributionOperations"))
        : classPluginDistributionOperations
        ,
        "downloadPluginByType",
        new Class[] {
          Short.TYPE         ,
          (classPluginListener == null) ? (classPluginListener = loadClass("com.dranetor.enterprise.ocaframework.idl.OCA.OCAd.PluginListener"))
            : classPluginListener}
        );


/**
 * The free operation takes no parameters, so its parameter-type array is null, like the
 * no-argument CORBA operations.
 */
private final static Method FREE = ProxyHelper.method(  (classPluginDistributionOperations == null) ? (classPluginDistributionOperations = loadClass("com.dranetor.enterprise.ocaframework.idl.OCA.OCAd.PluginDistributionOperations"))
        : classPluginDistributionOperations
        , "free", null);


private final static Method GET_PLUGIN_INFO = ProxyHelper.method(  (classPluginDistributionOperations == null) ? (classPluginDistributionOperations = loadClass("com.dranetor.enterprise.ocaframework.idl.OCA.OCAd.PluginDistributionOperations"))
        : classPluginDistributionOperations
        ,
        "getPluginInfo",
        new Class[] {(classString == null) ? (classString = loadClass("java.lang.String")) : classString
        }       );


/**
 * The single parameter type is Short.TYPE, matching the Short boxed by getPluginInfoByType.
 */
private final static Method GET_PLUGIN_INFO_BY_TYPE = ProxyHelper.method(  (classPluginDistributionOperations == null) ? (classPluginDistributionOperations = loadClass("com.dranetor.enterprise.ocaframework.idl.OCA.OCAd.PluginDistributionOperations"))
        : classPluginDistributionOperations
        ,
        "getPluginInfoByType",
        new Class[] {Short.TYPE
        }       );


/**
 * The plugin_category type is loaded by its fully qualified name and cached in classPluginCategory
 * for this constant only.
 */
private final static Method GET_PLUGIN_INFOS = ProxyHelper.method(  (classPluginDistributionOperations == null) ? (classPluginDistributionOperations = loadClass("com.dranetor.enterprise.ocaframework.idl.OCA.OCAd.PluginDistributionOperations"))
        : classPluginDistributionOperations
        ,
        "getPluginInfos",
        new Class[] {
          (classPluginCategory == null) ? (classPluginCategory = loadClass("com.dranetor.enterprise.ocaframework.idl.OCA.OCAd.PluginDistributionPackage.plugin_category"))
            : classPluginCategory}
        );

};
