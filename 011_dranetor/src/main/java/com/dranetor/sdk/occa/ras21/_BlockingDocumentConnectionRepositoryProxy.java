/*
 * Implements the CORBA object operations and the document-connection repository operations by
 * forwarding calls to an IProxyHandler instead of doing any work locally. Each forwarding method
 * packs its arguments into an Object array, hands it to the handler with a prebuilt reflective
 * Method descriptor and the current context map, then casts or unboxes whatever the handler
 * returns. The descriptors are static and are built once during class initialization, using class
 * fields that classForName fills on first need. The context map is the only mutable instance
 * state. Each call reads it at the moment of invocation, so a setContext call affects only later
 * calls.
 */
package com.dranetor.sdk.occa.ras21;

import com.dranetor.enterprise.ocaframework.IProxyHandler;
import com.dranetor.enterprise.ocaframework.ProxyHelper;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAras21.BlockingDocumentConnectionHolder;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAras21.BlockingDocumentConnectionRepositoryOperations;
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
 * Corba proxy for the "BlockingDocumentConnectionRepository"
 * interface; every call is passed to an {@link IProxyHandler}.
 *
 */
class _BlockingDocumentConnectionRepositoryProxy implements BlockingDocumentConnectionRepositoryOperations, com.dranetor.thirdparty.org.omg.CORBA.Object, IDLEntity
{

   /**
    * Receives the forwarded calls. It is assigned only in the constructors and never replaced
    * afterwards.
    */
   private IProxyHandler handler;
   /**
    * Passed unchanged as the third argument of each handler.invoke call. The proxy keeps whatever
    * reference it was given, so later changes made to that map by its owner are seen by later
    * invocations.
    */
   private Map contextMap;
/** Lazily resolved classes used by the method descriptors below. */
   static Class class$com$dranetor$thirdparty$org$omg$CORBA$Object;
   static Class class$com$dranetor$thirdparty$org$omg$CORBA$Context;
   static Class class$java$lang$String;
   static Class class$com$dranetor$thirdparty$org$omg$CORBA$NVList;
   static Class class$com$dranetor$thirdparty$org$omg$CORBA$NamedValue;
   static Class class$com$dranetor$thirdparty$org$omg$CORBA$ExceptionList;
   static Class class$com$dranetor$thirdparty$org$omg$CORBA$ContextList;
   /**
    * Array classes must be loaded by their binary descriptor name, so this one is resolved from
    * the "[L...Policy;" form rather than the element class name.
    */
   static Class array$Lcom$dranetor$thirdparty$org$omg$CORBA$Policy;
   static Class class$com$dranetor$thirdparty$org$omg$CORBA$SetOverrideType;
   static Class class$com$dranetor$enterprise$ocaframework$idl$OCA$OCAras21$BlockingDocumentConnectionRepositoryOperations;
   /**
    * Holds the byte[] class, resolved from the descriptor "[B", for the byte-array parameter of
    * getBlockingDocumentConnection.
    */
   static Class array$B;
   static Class class$com$dranetor$enterprise$ocaframework$idl$OCA$OCAras21$BlockingDocumentConnectionHolder;
   /**
    * These static class fields have no initializer, so they are still null when the descriptors
    * below are built in declaration order. Each ternary loads a class through classForName on
    * first use and stores it, and later descriptors reuse the stored value. A class that cannot be
    * loaded makes classForName throw NoClassDefFoundError, which then fails initialization of this
    * whole proxy class.
    */
   private final static Method createRequestWithLists = ProxyHelper.method(class$com$dranetor$thirdparty$org$omg$CORBA$Object == null ? (class$com$dranetor$thirdparty$org$omg$CORBA$Object = classForName("com.dranetor.thirdparty.org.omg.CORBA.Object")) : class$com$dranetor$thirdparty$org$omg$CORBA$Object, "_create_request", new Class[] { class$com$dranetor$thirdparty$org$omg$CORBA$Context == null ? (class$com$dranetor$thirdparty$org$omg$CORBA$Context = classForName("com.dranetor.thirdparty.org.omg.CORBA.Context")) : class$com$dranetor$thirdparty$org$omg$CORBA$Context, class$java$lang$String == null ? (class$java$lang$String = classForName("java.lang.String")) : class$java$lang$String, class$com$dranetor$thirdparty$org$omg$CORBA$NVList == null ? (class$com$dranetor$thirdparty$org$omg$CORBA$NVList = classForName("com.dranetor.thirdparty.org.omg.CORBA.NVList")) : class$com$dranetor$thirdparty$org$omg$CORBA$NVList, class$com$dranetor$thirdparty$org$omg$CORBA$NamedValue == null ? (class$com$dranetor$thirdparty$org$omg$CORBA$NamedValue = classForName("com.dranetor.thirdparty.org.omg.CORBA.NamedValue")) : class$com$dranetor$thirdparty$org$omg$CORBA$NamedValue, class$com$dranetor$thirdparty$org$omg$CORBA$ExceptionList == null ? (class$com$dranetor$thirdparty$org$omg$CORBA$ExceptionList = classForName("com.dranetor.thirdparty.org.omg.CORBA.ExceptionList")) : class$com$dranetor$thirdparty$org$omg$CORBA$ExceptionList, class$com$dranetor$thirdparty$org$omg$CORBA$ContextList == null ? (class$com$dranetor$thirdparty$org$omg$CORBA$ContextList = classForName("com.dranetor.thirdparty.org.omg.CORBA.ContextList")) : class$com$dranetor$thirdparty$org$omg$CORBA$ContextList });
   /**
    * The only difference from the six-argument descriptor is the shorter parameter list. That list
    * is what lets the handler tell the two _create_request overloads apart, so it must match the
    * four-argument method exactly.
    */
   private final static Method createRequestBasic = ProxyHelper.method(class$com$dranetor$thirdparty$org$omg$CORBA$Object == null ? (class$com$dranetor$thirdparty$org$omg$CORBA$Object = classForName("com.dranetor.thirdparty.org.omg.CORBA.Object")) : class$com$dranetor$thirdparty$org$omg$CORBA$Object, "_create_request", new Class[] { class$com$dranetor$thirdparty$org$omg$CORBA$Context == null ? (class$com$dranetor$thirdparty$org$omg$CORBA$Context = classForName("com.dranetor.thirdparty.org.omg.CORBA.Context")) : class$com$dranetor$thirdparty$org$omg$CORBA$Context, class$java$lang$String == null ? (class$java$lang$String = classForName("java.lang.String")) : class$java$lang$String, class$com$dranetor$thirdparty$org$omg$CORBA$NVList == null ? (class$com$dranetor$thirdparty$org$omg$CORBA$NVList = classForName("com.dranetor.thirdparty.org.omg.CORBA.NVList")) : class$com$dranetor$thirdparty$org$omg$CORBA$NVList, class$com$dranetor$thirdparty$org$omg$CORBA$NamedValue == null ? (class$com$dranetor$thirdparty$org$omg$CORBA$NamedValue = classForName("com.dranetor.thirdparty.org.omg.CORBA.NamedValue")) : class$com$dranetor$thirdparty$org$omg$CORBA$NamedValue });
   private final static Method duplicateMethod = ProxyHelper.method(class$com$dranetor$thirdparty$org$omg$CORBA$Object == null ? (class$com$dranetor$thirdparty$org$omg$CORBA$Object = classForName("com.dranetor.thirdparty.org.omg.CORBA.Object")) : class$com$dranetor$thirdparty$org$omg$CORBA$Object, "_duplicate", null);
   private final static Method getDomainManagersMethod = ProxyHelper.method(class$com$dranetor$thirdparty$org$omg$CORBA$Object == null ? (class$com$dranetor$thirdparty$org$omg$CORBA$Object = classForName("com.dranetor.thirdparty.org.omg.CORBA.Object")) : class$com$dranetor$thirdparty$org$omg$CORBA$Object, "_get_domain_managers", null);
   private final static Method getInterfaceDefMethod = ProxyHelper.method(class$com$dranetor$thirdparty$org$omg$CORBA$Object == null ? (class$com$dranetor$thirdparty$org$omg$CORBA$Object = classForName("com.dranetor.thirdparty.org.omg.CORBA.Object")) : class$com$dranetor$thirdparty$org$omg$CORBA$Object, "_get_interface_def", null);
   /**
    * Integer.TYPE is the class of the primitive int, matching the int parameter of _get_policy.
    * The call itself still passes the value boxed as an Integer inside the argument array.
    */
   private final static Method getPolicyMethod = ProxyHelper.method(class$com$dranetor$thirdparty$org$omg$CORBA$Object == null ? (class$com$dranetor$thirdparty$org$omg$CORBA$Object = classForName("com.dranetor.thirdparty.org.omg.CORBA.Object")) : class$com$dranetor$thirdparty$org$omg$CORBA$Object, "_get_policy", new Class[] { Integer.TYPE });
   private final static Method hashMethod = ProxyHelper.method(class$com$dranetor$thirdparty$org$omg$CORBA$Object == null ? (class$com$dranetor$thirdparty$org$omg$CORBA$Object = classForName("com.dranetor.thirdparty.org.omg.CORBA.Object")) : class$com$dranetor$thirdparty$org$omg$CORBA$Object, "_hash", new Class[] { Integer.TYPE });
   /**
    * The single String parameter here corresponds to the repository id that _is_a receives as
    * param0.
    */
   private final static Method isAMethod = ProxyHelper.method(class$com$dranetor$thirdparty$org$omg$CORBA$Object == null ? (class$com$dranetor$thirdparty$org$omg$CORBA$Object = classForName("com.dranetor.thirdparty.org.omg.CORBA.Object")) : class$com$dranetor$thirdparty$org$omg$CORBA$Object, "_is_a", new Class[] { class$java$lang$String == null ? (class$java$lang$String = classForName("java.lang.String")) : class$java$lang$String });
   private final static Method isEquivalentMethod = ProxyHelper.method(class$com$dranetor$thirdparty$org$omg$CORBA$Object == null ? (class$com$dranetor$thirdparty$org$omg$CORBA$Object = classForName("com.dranetor.thirdparty.org.omg.CORBA.Object")) : class$com$dranetor$thirdparty$org$omg$CORBA$Object, "_is_equivalent", new Class[] { class$com$dranetor$thirdparty$org$omg$CORBA$Object == null ? (class$com$dranetor$thirdparty$org$omg$CORBA$Object = classForName("com.dranetor.thirdparty.org.omg.CORBA.Object")) : class$com$dranetor$thirdparty$org$omg$CORBA$Object });
   private final static Method nonExistentMethod = ProxyHelper.method(class$com$dranetor$thirdparty$org$omg$CORBA$Object == null ? (class$com$dranetor$thirdparty$org$omg$CORBA$Object = classForName("com.dranetor.thirdparty.org.omg.CORBA.Object")) : class$com$dranetor$thirdparty$org$omg$CORBA$Object, "_non_existent", null);
   private final static Method releaseMethod = ProxyHelper.method(class$com$dranetor$thirdparty$org$omg$CORBA$Object == null ? (class$com$dranetor$thirdparty$org$omg$CORBA$Object = classForName("com.dranetor.thirdparty.org.omg.CORBA.Object")) : class$com$dranetor$thirdparty$org$omg$CORBA$Object, "_release", null);
   private final static Method requestMethod = ProxyHelper.method(class$com$dranetor$thirdparty$org$omg$CORBA$Object == null ? (class$com$dranetor$thirdparty$org$omg$CORBA$Object = classForName("com.dranetor.thirdparty.org.omg.CORBA.Object")) : class$com$dranetor$thirdparty$org$omg$CORBA$Object, "_request", new Class[] { class$java$lang$String == null ? (class$java$lang$String = classForName("java.lang.String")) : class$java$lang$String });
   /**
    * Describes _set_policy_override(Policy[], SetOverrideType). The order of the two types must
    * match the order in which the forwarding method fills its argument array.
    */
   private final static Method setPolicyOverrideMethod = ProxyHelper.method(class$com$dranetor$thirdparty$org$omg$CORBA$Object == null ? (class$com$dranetor$thirdparty$org$omg$CORBA$Object = classForName("com.dranetor.thirdparty.org.omg.CORBA.Object")) : class$com$dranetor$thirdparty$org$omg$CORBA$Object, "_set_policy_override", new Class[] { array$Lcom$dranetor$thirdparty$org$omg$CORBA$Policy == null ? (array$Lcom$dranetor$thirdparty$org$omg$CORBA$Policy = classForName("[Lcom.dranetor.thirdparty.org.omg.CORBA.Policy;")) : array$Lcom$dranetor$thirdparty$org$omg$CORBA$Policy, class$com$dranetor$thirdparty$org$omg$CORBA$SetOverrideType == null ? (class$com$dranetor$thirdparty$org$omg$CORBA$SetOverrideType = classForName("com.dranetor.thirdparty.org.omg.CORBA.SetOverrideType")) : class$com$dranetor$thirdparty$org$omg$CORBA$SetOverrideType });
   /**
    * Unlike the descriptors above, this one and the next are looked up on the repository
    * operations interface rather than on the CORBA object interface.
    */
   private final static Method freeMethod = ProxyHelper.method(class$com$dranetor$enterprise$ocaframework$idl$OCA$OCAras21$BlockingDocumentConnectionRepositoryOperations == null ? (class$com$dranetor$enterprise$ocaframework$idl$OCA$OCAras21$BlockingDocumentConnectionRepositoryOperations = classForName("com.dranetor.enterprise.ocaframework.idl.OCA.OCAras21.BlockingDocumentConnectionRepositoryOperations")) : class$com$dranetor$enterprise$ocaframework$idl$OCA$OCAras21$BlockingDocumentConnectionRepositoryOperations, "free", null);
   /**
    * The String, byte[] and holder parameter types must stay in the same order as the argument
    * array built in getBlockingDocumentConnection. The holder is the out parameter, following the
    * CORBA holder convention, because the operation itself returns void.
    */
   private final static Method getBlockingDocumentConnectionMethod = ProxyHelper.method(class$com$dranetor$enterprise$ocaframework$idl$OCA$OCAras21$BlockingDocumentConnectionRepositoryOperations == null ? (class$com$dranetor$enterprise$ocaframework$idl$OCA$OCAras21$BlockingDocumentConnectionRepositoryOperations = classForName("com.dranetor.enterprise.ocaframework.idl.OCA.OCAras21.BlockingDocumentConnectionRepositoryOperations")) : class$com$dranetor$enterprise$ocaframework$idl$OCA$OCAras21$BlockingDocumentConnectionRepositoryOperations, "getBlockingDocumentConnection", new Class[] { class$java$lang$String == null ? (class$java$lang$String = classForName("java.lang.String")) : class$java$lang$String, array$B == null ? (array$B = classForName("[B")) : array$B, class$com$dranetor$enterprise$ocaframework$idl$OCA$OCAras21$BlockingDocumentConnectionHolder == null ? (class$com$dranetor$enterprise$ocaframework$idl$OCA$OCAras21$BlockingDocumentConnectionHolder = classForName("com.dranetor.enterprise.ocaframework.idl.OCA.OCAras21.BlockingDocumentConnectionHolder")) : class$com$dranetor$enterprise$ocaframework$idl$OCA$OCAras21$BlockingDocumentConnectionHolder });

   /**
     * Creates a proxy from a handler with no explicit context. 
     * @param iph the handler for all invocations.
     */
   _BlockingDocumentConnectionRepositoryProxy(IProxyHandler iph)
   {
      handler = iph;
      // Uses the handler's shared NO_CONTEXT constant as the context map when the caller supplies
      // none.
      contextMap = IProxyHandler.NO_CONTEXT;
   }
   /**
     * Creates a proxy from a handler with an explicit context.
     * @param iph the handler for all invocations.
     * @param context the context for this proxy's invocations.
  */
   _BlockingDocumentConnectionRepositoryProxy(IProxyHandler iph, Map context)
   {
      handler = iph;
      // The map is stored as given, with no null check and no copy made here.
      contextMap = context;
   }
   /**
     * Return the current context for this proxy.
  * @return the current context for this proxy.
     */
   public Map getContext()
   {
      // Returns the same map reference the proxy passes to the handler, not a snapshot of it.
      return contextMap;
   }
   /**
     * Sets the context that will be used by all subsequent invocations using
   * this proxy.
   * @param context the context for this proxy's invocations.
     */
   public void setContext(Map context)
   {
      // Calls already in progress keep the map they read when they started. Only invocations that
      // begin after this assignment see the new map.
      contextMap = context;
   }

/**
 * Complete 6 argument method signature.
 */
   public Request _create_request(Context ctx, String operation, NVList arg_list, NamedValue result, ExceptionList exceptions, ContextList contexts) {
      // The element order must match the parameter types of createRequestWithLists: context,
      // operation name, argument list, result, exception list, context list.
      Object[] args = new Object[] { ctx, operation, arg_list, result, exceptions, contexts };
      try
      {
         // The handler's return value is cast to Request. A result of any other non-null type
         // surfaces as a ClassCastException.
         return (Request)
            handler.invoke (createRequestWithLists, args, contextMap);

      }
      catch (Exception ex)
      {
         // A RuntimeException from the handler is rethrown unchanged. For any other Exception
         // subtype, this cast itself throws a ClassCastException instead.
         throw (RuntimeException) ex;
      }
   }
/**
 * Complete 4 argument method signature.
 */
   public Request _create_request(Context ctx, String operation, NVList arg_list, NamedValue result) {
      // The same as the six-argument form, but without the exception and context lists, matching
      // the createRequestBasic descriptor.
      Object[] args = new Object[] { ctx, operation, arg_list, result };
      try
      {
         return (Request)
            handler.invoke (createRequestBasic, args, contextMap);

      }
      catch (Exception ex)
      {
         throw (RuntimeException) ex;
      }
   }
   public com.dranetor.thirdparty.org.omg.CORBA.Object _duplicate()

   {
      try
      {
         // No arguments are passed, so the handler receives null rather than an empty array for
         // this no-argument operation.
         return (com.dranetor.thirdparty.org.omg.CORBA.Object)
            handler.invoke (duplicateMethod, null, contextMap);

      }
      catch (Exception ex)
      {
         throw (RuntimeException) ex;
      }
   }   public DomainManager[] _get_domain_managers()

   {
      try
      {
         return (DomainManager[])
            handler.invoke (getDomainManagersMethod, null, contextMap);

      }
      catch (Exception ex)
      {
         throw (RuntimeException) ex;
      }
   }   public com.dranetor.thirdparty.org.omg.CORBA.Object _get_interface_def()

   {
      try
      {
         return (com.dranetor.thirdparty.org.omg.CORBA.Object)
            handler.invoke (getInterfaceDefMethod, null, contextMap);

      }
      catch (Exception ex)
      {
         throw (RuntimeException) ex;
      }
   }   public Policy _get_policy(int param0)

   {
      // The int is boxed because the handler accepts only an Object array. The descriptor's
      // Integer.TYPE parameter records that the original parameter is primitive.
      Object[] args = new Object[] { new Integer(param0) };
      try
      {
         return (Policy)
            handler.invoke (getPolicyMethod, args, contextMap);

      }
      catch (Exception ex)
      {
         throw (RuntimeException) ex;
      }
   }   public int _hash(int param0)

   {
      Object[] args = new Object[] { new Integer(param0) };
      try
      {
         // The handler's result is cast to Integer and unboxed. A null result here would cause a
         // NullPointerException rather than returning a default value.
         return ((Integer)
            handler.invoke (hashMethod, args, contextMap)).intValue();

      }
      catch (Exception ex)
      {
         throw (RuntimeException) ex;
      }
   }   public boolean _is_a(String param0)

   {
      Object[] args = new Object[] { param0 };
      try
      {
         // The handler must return a Boolean. It is cast and unboxed, so a null or non-Boolean
         // result throws instead of yielding false.
         return ((Boolean)
            handler.invoke (isAMethod, args, contextMap)).booleanValue();

      }
      catch (Exception ex)
      {
         throw (RuntimeException) ex;
      }
   }   public boolean _is_equivalent(com.dranetor.thirdparty.org.omg.CORBA.Object param0)

   {
      Object[] args = new Object[] { param0 };
      try
      {
         // param0 is passed as is, so the handler decides what a null object argument means for
         // the equivalence test.
         return ((Boolean)
            handler.invoke (isEquivalentMethod, args, contextMap)).booleanValue();

      }
      catch (Exception ex)
      {
         throw (RuntimeException) ex;
      }
   }   public boolean _non_existent()

   {
      try
      {
         // A no-argument query whose Boolean answer comes entirely from the handler and is unboxed
         // the same way as _is_a.
         return ((Boolean)
            handler.invoke (nonExistentMethod, null, contextMap)).booleanValue();

      }
      catch (Exception ex)
      {
         throw (RuntimeException) ex;
      }
   }   public void _release()

   {
      try
      {
         // Any value returned by the handler is ignored because _release is void.
         handler.invoke (releaseMethod, null, contextMap);

      }
      catch (Exception ex)
      {
         throw (RuntimeException) ex;
      }
   }   public Request _request(String param0)

   {
      Object[] args = new Object[] { param0 };
      try
      {
         // The operation name in param0 is forwarded unchecked, and the handler's result is cast
         // to Request.
         return (Request)
            handler.invoke (requestMethod, args, contextMap);

      }
      catch (Exception ex)
      {
         throw (RuntimeException) ex;
      }
   }   public com.dranetor.thirdparty.org.omg.CORBA.Object _set_policy_override(Policy[] param0, SetOverrideType param1)

   {
      Object[] args = new Object[] { param0, param1 };
      try
      {
         // The policy array and override type are passed in descriptor order, and the handler's
         // returned object is cast to the CORBA Object type.
         return (com.dranetor.thirdparty.org.omg.CORBA.Object)
            handler.invoke (setPolicyOverrideMethod, args, contextMap);

      }
      catch (Exception ex)
      {
         throw (RuntimeException) ex;
      }
   }   public void free()

   {
      try
      {
         // The repository's free operation has neither arguments nor a result, so only exceptions
         // from the handler reach the caller.
         handler.invoke (freeMethod, null, contextMap);

      }
      catch (Exception ex)
      {
         throw (RuntimeException) ex;
      }
   }   public void getBlockingDocumentConnection(String param0, byte[] param1, BlockingDocumentConnectionHolder param2)
      throws oca_abuse   {
      // The holder is passed by reference, so the handler can set the connection into it. The
      // caller reads the result from param2 after this method returns.
      Object[] args = new Object[] { param0, param1, param2 };
      try
      {
         handler.invoke (getBlockingDocumentConnectionMethod, args, contextMap);

      }
      catch (Exception ex)
      {
         // oca_abuse is the only checked exception this operation declares, so it is rethrown with
         // its own type. Anything else follows the same RuntimeException cast as the other
         // methods.
         if (ex instanceof oca_abuse)
         {
            throw (oca_abuse) ex;
         }
         throw (RuntimeException) ex;
      }
   }
/**
 * Helper to get the Class for a classname
 */
   static Class classForName(String className)
   {
      try
      {
         // The class is loaded through Class.forName, which uses the class loader that defined
         // this proxy class.
         return Class.forName (className);

      }
      catch (ClassNotFoundException cnfe)
      {
         // The checked ClassNotFoundException is turned into an Error, keeping its message. This
         // lets the static field initializers above call this helper without handling a checked
         // exception.
         throw new NoClassDefFoundError (cnfe.getMessage());
      }
   }
}
