/*
 * Forwards every logon operation and every CORBA Object operation on this proxy to an
 * IProxyHandler. Each call passes a cached reflective Method, an Object[] of the call's arguments
 * and the proxy's current context map. The static initializer resolves all Method objects once,
 * when the class loads, against the logon operations interfaces and the CORBA Object class. Each
 * instance method boxes any int argument, builds the argument array, invokes the handler and casts
 * the returned Object to the declared return type. A declared oca_abuse passes through unchanged;
 * any other exception is rethrown after a cast to RuntimeException.
 */
package com.dranetor.sdk.occa.security.internal;

import com.dranetor.enterprise.ocaframework.IProxyHandler;
import com.dranetor.enterprise.ocaframework.ProxyHelper;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.LogonEx;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.LogonEx3Operations;
import com.dranetor.enterprise.ocaframework.idl.OCA.SeqOctetHolder;
import com.dranetor.enterprise.ocaframework.idl.OCA.SeqPropertyHolder;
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

import java.lang.reflect.Method;
import java.util.Map;

import com.dranetor.thirdparty.org.omg.CORBA.portable.IDLEntity;

/**
 * Implements the LogonEx3Operations and LogonEx interfaces only by delegating, so the handler does
 * the actual work. The instance holds just two fields, the handler and the context map, which
 * every call reads.
 */
class LogonProxy implements LogonEx3Operations, LogonEx, IDLEntity {
   /**
    * Reflective handles filled once by the static initializer and shared by all instances. Each
    * public method passes its own handle to the handler, which lets the handler tell the
    * operations apart even when two of them share a name, as the two _create_request overloads do.
    */
   private static final Method continueLogonMethod;
   private static final Method continueLogonEx3Method;
   private static final Method getParamsMethod;
   private static final Method getParamsEx3Method;
   private static final Method logonWithTokenMethod;
   private static final Method logonWithTokenExMethod;
   private static final Method logonWithTokenEx3Method;
   private static final Method userLogonMethod;
   private static final Method userLogonEx3Method;
   private static final Method createRequestMethod;
   private static final Method createRequestWithContextListMethod;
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
   private static final Method freeEx3Method;
   /**
    * Receives every call made on this proxy. No method checks it, so a null handler would fail on
    * the first call with a NullPointerException.
    */
   private IProxyHandler handler;
   /**
    * Per-proxy map passed unchanged as the third argument of every handler call. It is read at
    * call time, so a change made through setContext applies to every later call.
    */
   private Map context;
   /**
    * Caches of Class objects used only by the static initializer, which fills each one on its
    * first use through class$ and reuses it afterwards.
    */
   static Class logonOperationsClass;
   /**
    * Holds the class of byte[], loaded from the JVM array name "[B".
    */
   static Class byteArrayClass;
   static Class stringClass;
   static Class propertyHolderClass;
   static Class octetHolderClass;
   static Class logonEx3OperationsClass;
   static Class stringHolderClass;
   static Class logonExOperationsClass;
   static Class corbaObjectClass;
   static Class contextClass;
   static Class nvListClass;
   static Class namedValueClass;
   static Class exceptionListClass;
   static Class contextListClass;
   static Class policyArrayClass;
   static Class setOverrideTypeClass;

   /**
    * Starts with IProxyHandler.NO_CONTEXT, so calls made before any setContext still pass a
    * non-null map, as long as that constant is non-null.
    */
   LogonProxy(IProxyHandler handler) {
      this.handler = handler;
      this.context = IProxyHandler.NO_CONTEXT;
   }

   /**
    * Keeps the given map by reference, so later changes to that map are seen by the calls of this
    * proxy.
    */
   LogonProxy(IProxyHandler handler, Map context) {
      this.handler = handler;
      this.context = context;
   }

   public Map getContext() {
      return this.context;
   }

   /**
    * Replaces the map used by later calls. A call that has already read the field keeps the old
    * map.
    */
   public void setContext(Map context) {
      this.context = context;
   }

   /**
    * Passes the byte array, the string and both holders to the handler as they are. The result
    * comes back as an Object and is unboxed from Integer, so a null result would throw a
    * NullPointerException on unboxing.
    */
   public int ContinueLogon(byte[] data, String text, SeqPropertyHolder properties, SeqOctetHolder octets) throws oca_abuse {
      // The holders go into the array by reference, so a value the handler stores in
      // properties.value or octets.value is visible to the caller after the return.
      Object[] args = new Object[]{data, text, properties, octets};

      try {
         return (Integer)this.handler.invoke(continueLogonMethod, args, this.context);
      } catch (oca_abuse abuse) {
         throw abuse;
      } catch (Exception e) {
         throw (RuntimeException)e;
      }
   }

   /**
    * Ex3 form of ContinueLogon. It takes an int id ahead of the other arguments and returns text
    * through a StringHolder instead of a SeqPropertyHolder.
    */
   public int ContinueLogonEx3(int id, byte[] data, String text, StringHolder result, SeqOctetHolder octets) throws oca_abuse {
      // The int is boxed because the argument array holds objects. The cached Method declares
      // Integer.TYPE for this position, so the handler sees an Integer that stands for a primitive
      // int parameter.
      Object[] args = new Object[]{new Integer(id), data, text, result, octets};

      try {
         return (Integer)this.handler.invoke(continueLogonEx3Method, args, this.context);
      } catch (oca_abuse abuse) {
         throw abuse;
      } catch (Exception e) {
         throw (RuntimeException)e;
      }
   }

   /**
    * Returns nothing. The only output reaches the caller through the SeqPropertyHolder, and the
    * handler's return value is discarded.
    */
   public void GetParams(String text, SeqPropertyHolder properties) throws oca_abuse {
      Object[] args = new Object[]{text, properties};

      try {
         this.handler.invoke(getParamsMethod, args, this.context);
      } catch (oca_abuse abuse) {
         throw abuse;
      } catch (Exception e) {
         throw (RuntimeException)e;
      }
   }

   /**
    * Same pattern as GetParams, with an int id first and a StringHolder as the output parameter.
    */
   public void GetParamsEx3(int id, String text, StringHolder result) throws oca_abuse {
      Object[] args = new Object[]{new Integer(id), text, result};

      try {
         this.handler.invoke(getParamsEx3Method, args, this.context);
      } catch (oca_abuse abuse) {
         throw abuse;
      } catch (Exception e) {
         throw (RuntimeException)e;
      }
   }

   /**
    * Token logon that takes a raw byte token. Its result is unboxed the same way as in
    * ContinueLogon.
    */
   public int LogonWithToken(byte[] data, SeqPropertyHolder properties) throws oca_abuse {
      Object[] args = new Object[]{data, properties};

      try {
         return (Integer)this.handler.invoke(logonWithTokenMethod, args, this.context);
      } catch (oca_abuse abuse) {
         throw abuse;
      } catch (Exception e) {
         throw (RuntimeException)e;
      }
   }

   /**
    * Takes the token as a string. This is the only operation resolved against LogonExOperations
    * rather than LogonOperations or LogonEx3Operations.
    */
   public int LogonWithTokenEx(String text, SeqPropertyHolder properties) throws oca_abuse {
      Object[] args = new Object[]{text, properties};

      try {
         return (Integer)this.handler.invoke(logonWithTokenExMethod, args, this.context);
      } catch (oca_abuse abuse) {
         throw abuse;
      } catch (Exception e) {
         throw (RuntimeException)e;
      }
   }

   /**
    * The id is boxed and passed first, matching the int, String and StringHolder parameter list
    * cached for this Method.
    */
   public int LogonWithTokenEx3(int id, String text, StringHolder result) throws oca_abuse {
      Object[] args = new Object[]{new Integer(id), text, result};

      try {
         return (Integer)this.handler.invoke(logonWithTokenEx3Method, args, this.context);
      } catch (oca_abuse abuse) {
         throw abuse;
      } catch (Exception e) {
         throw (RuntimeException)e;
      }
   }

   /**
    * Argument order is byte[], String, SeqPropertyHolder, SeqOctetHolder. It must match the type
    * array used to resolve userLogonMethod, or the handler would receive arguments that do not fit
    * the Method it is given.
    */
   public int UserLogon(byte[] data, String text, SeqPropertyHolder properties, SeqOctetHolder octets) throws oca_abuse {
      Object[] args = new Object[]{data, text, properties, octets};

      try {
         return (Integer)this.handler.invoke(userLogonMethod, args, this.context);
      } catch (oca_abuse abuse) {
         throw abuse;
      } catch (Exception e) {
         throw (RuntimeException)e;
      }
   }

   /**
    * Five arguments in the order int, byte[], String, StringHolder, SeqOctetHolder, the same order
    * as ContinueLogonEx3.
    */
   public int UserLogonEx3(int id, byte[] data, String text, StringHolder result, SeqOctetHolder octets) throws oca_abuse {
      Object[] args = new Object[]{new Integer(id), data, text, result, octets};

      try {
         return (Integer)this.handler.invoke(userLogonEx3Method, args, this.context);
      } catch (oca_abuse abuse) {
         throw abuse;
      } catch (Exception e) {
         throw (RuntimeException)e;
      }
   }

   /**
    * CORBA Object operations declare no checked exception, so only the general catch is needed.
    * Every failure leaves as a RuntimeException.
    */
   public Request _create_request(Context ctx, String operation, NVList argList, NamedValue result) {
      Object[] args = new Object[]{ctx, operation, argList, result};

      try {
         return (Request)this.handler.invoke(createRequestMethod, args, this.context);
      } catch (Exception e) {
         throw (RuntimeException)e;
      }
   }

   /**
    * This overload is sent with its own Method handle, built from six parameter types, so the
    * handler can tell it apart from the four-argument form.
    */
   public Request _create_request(Context ctx, String operation, NVList argList, NamedValue result, ExceptionList exceptions, ContextList contexts) {
      Object[] args = new Object[]{ctx, operation, argList, result, exceptions, contexts};

      try {
         return (Request)this.handler.invoke(createRequestWithContextListMethod, args, this.context);
      } catch (Exception e) {
         throw (RuntimeException)e;
      }
   }

   public com.dranetor.thirdparty.org.omg.CORBA.Object _duplicate() {
      try {
         // Passes a null argument array for an operation without parameters, which matches the
         // null parameter type array used when this Method was resolved.
         return (com.dranetor.thirdparty.org.omg.CORBA.Object)this.handler.invoke(duplicateMethod, (Object[])null, this.context);
      } catch (Exception e) {
         throw (RuntimeException)e;
      }
   }

   public DomainManager[] _get_domain_managers() {
      try {
         // The cast requires the handler to return a DomainManager[] or null. Any other type fails
         // with a ClassCastException.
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
      // Boxes the policy type so that it can travel in the Object[] argument array.
      Object[] args = new Object[]{new Integer(policyType)};

      try {
         return (Policy)this.handler.invoke(getPolicyMethod, args, this.context);
      } catch (Exception e) {
         throw (RuntimeException)e;
      }
   }

   /**
    * The hash is computed by the handler, not locally. The maximum argument is passed through
    * boxed, and the Integer result is unboxed.
    */
   public int _hash(int maximum) {
      Object[] args = new Object[]{new Integer(maximum)};

      try {
         return (Integer)this.handler.invoke(hashMethod, args, this.context);
      } catch (Exception e) {
         throw (RuntimeException)e;
      }
   }

   /**
    * The handler must return a non-null Boolean, since the value is unboxed to a primitive
    * boolean.
    */
   public boolean _is_a(String repositoryId) {
      Object[] args = new Object[]{repositoryId};

      try {
         return (Boolean)this.handler.invoke(isAMethod, args, this.context);
      } catch (Exception e) {
         throw (RuntimeException)e;
      }
   }

   /**
    * The other object reference is passed as it is, and no local comparison is made.
    */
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

   /**
    * Returns nothing. Whatever the handler returns is ignored, and only exceptions reach the
    * caller.
    */
   public void _release() {
      try {
         this.handler.invoke(releaseMethod, (Object[])null, this.context);
      } catch (Exception e) {
         throw (RuntimeException)e;
      }
   }

   /**
    * Builds a one-element argument array holding the operation name.
    */
   public Request _request(String operation) {
      Object[] args = new Object[]{operation};

      try {
         return (Request)this.handler.invoke(requestMethod, args, this.context);
      } catch (Exception e) {
         throw (RuntimeException)e;
      }
   }

   /**
    * The policy array and the override type are passed in that order, the same order used for the
    * parameter types at resolution.
    */
   public com.dranetor.thirdparty.org.omg.CORBA.Object _set_policy_override(Policy[] policies, SetOverrideType setAdd) {
      Object[] args = new Object[]{policies, setAdd};

      try {
         return (com.dranetor.thirdparty.org.omg.CORBA.Object)this.handler.invoke(setPolicyOverrideMethod, args, this.context);
      } catch (Exception e) {
         throw (RuntimeException)e;
      }
   }

   /**
    * Resolved against LogonOperations. It is the parameterless counterpart of freeEx3.
    */
   public void free() {
      try {
         this.handler.invoke(freeMethod, (Object[])null, this.context);
      } catch (Exception e) {
         throw (RuntimeException)e;
      }
   }

   /**
    * Declares no oca_abuse, so every exception from the handler goes through the general catch,
    * unlike the other Ex3 operations.
    */
   public void freeEx3(int id) {
      Object[] args = new Object[]{new Integer(id)};

      try {
         this.handler.invoke(freeEx3Method, args, this.context);
      } catch (Exception e) {
         throw (RuntimeException)e;
      }
   }

   // Resolves a class by name for the cached class fields.
   static Class class$(String className) {
      // Wraps ClassNotFoundException in NoClassDefFoundError. Because that is an Error, the static
      // initializer rethrows it as it is rather than wrapping it in ExceptionInInitializerError,
      // and the class then fails to initialize.
      try {
         return Class.forName(className);
      } catch (ClassNotFoundException e) {
         throw new NoClassDefFoundError(e.getMessage());
      }
   }

   static {
      // Each class field is tested for null and loaded only on its first use. For example,
      // byteArrayClass is loaded from "[B" here, and the later tests that check it find it set and
      // reuse it.
      Class ownerClass = logonOperationsClass == null ? (logonOperationsClass = class$("com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.LogonOperations")) : logonOperationsClass;
      Class[] paramTypes = new Class[]{byteArrayClass == null ? (byteArrayClass = class$("[B")) : byteArrayClass, stringClass == null ? (stringClass = class$("java.lang.String")) : stringClass, propertyHolderClass == null ? (propertyHolderClass = class$("com.dranetor.enterprise.ocaframework.idl.OCA.SeqPropertyHolder")) : propertyHolderClass, octetHolderClass == null ? (octetHolderClass = class$("com.dranetor.enterprise.ocaframework.idl.OCA.SeqOctetHolder")) : octetHolderClass};
      // Passes the owner interface, the operation name and the parameter types to
      // ProxyHelper.method. The result is stored in the final field that ContinueLogon later hands
      // to the handler.
      continueLogonMethod = ProxyHelper.method(ownerClass, "ContinueLogon", paramTypes);
      Class ex3OwnerClass = logonEx3OperationsClass == null ? (logonEx3OperationsClass = class$("com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.LogonEx3Operations")) : logonEx3OperationsClass;
      // Integer.TYPE, the primitive int class, is used for the id rather than Integer, so that
      // this matches the int parameter of ContinueLogonEx3.
      paramTypes = new Class[]{Integer.TYPE, byteArrayClass == null ? (byteArrayClass = class$("[B")) : byteArrayClass, stringClass == null ? (stringClass = class$("java.lang.String")) : stringClass, stringHolderClass == null ? (stringHolderClass = class$("com.dranetor.thirdparty.org.omg.CORBA.StringHolder")) : stringHolderClass, octetHolderClass == null ? (octetHolderClass = class$("com.dranetor.enterprise.ocaframework.idl.OCA.SeqOctetHolder")) : octetHolderClass};
      continueLogonEx3Method = ProxyHelper.method(ex3OwnerClass, "ContinueLogonEx3", paramTypes);
      // ownerClass is reassigned before each lookup, even though the cached field is already set
      // by now. The ternary simply returns the value it already holds.
      ownerClass = logonOperationsClass == null ? (logonOperationsClass = class$("com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.LogonOperations")) : logonOperationsClass;
      paramTypes = new Class[]{stringClass == null ? (stringClass = class$("java.lang.String")) : stringClass, propertyHolderClass == null ? (propertyHolderClass = class$("com.dranetor.enterprise.ocaframework.idl.OCA.SeqPropertyHolder")) : propertyHolderClass};
      getParamsMethod = ProxyHelper.method(ownerClass, "GetParams", paramTypes);
      ex3OwnerClass = logonEx3OperationsClass == null ? (logonEx3OperationsClass = class$("com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.LogonEx3Operations")) : logonEx3OperationsClass;
      paramTypes = new Class[]{Integer.TYPE, stringClass == null ? (stringClass = class$("java.lang.String")) : stringClass, stringHolderClass == null ? (stringHolderClass = class$("com.dranetor.thirdparty.org.omg.CORBA.StringHolder")) : stringHolderClass};
      getParamsEx3Method = ProxyHelper.method(ex3OwnerClass, "GetParamsEx3", paramTypes);
      ownerClass = logonOperationsClass == null ? (logonOperationsClass = class$("com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.LogonOperations")) : logonOperationsClass;
      // This byte[] and SeqPropertyHolder pair tells LogonWithToken apart from LogonWithTokenEx,
      // which is resolved with String and SeqPropertyHolder.
      paramTypes = new Class[]{byteArrayClass == null ? (byteArrayClass = class$("[B")) : byteArrayClass, propertyHolderClass == null ? (propertyHolderClass = class$("com.dranetor.enterprise.ocaframework.idl.OCA.SeqPropertyHolder")) : propertyHolderClass};
      logonWithTokenMethod = ProxyHelper.method(ownerClass, "LogonWithToken", paramTypes);
      // The only lookup against LogonExOperations, and exOwnerClass is not used again after the
      // next lookup.
      Class exOwnerClass = logonExOperationsClass == null ? (logonExOperationsClass = class$("com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.LogonExOperations")) : logonExOperationsClass;
      paramTypes = new Class[]{stringClass == null ? (stringClass = class$("java.lang.String")) : stringClass, propertyHolderClass == null ? (propertyHolderClass = class$("com.dranetor.enterprise.ocaframework.idl.OCA.SeqPropertyHolder")) : propertyHolderClass};
      logonWithTokenExMethod = ProxyHelper.method(exOwnerClass, "LogonWithTokenEx", paramTypes);
      ex3OwnerClass = logonEx3OperationsClass == null ? (logonEx3OperationsClass = class$("com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.LogonEx3Operations")) : logonEx3OperationsClass;
      paramTypes = new Class[]{Integer.TYPE, stringClass == null ? (stringClass = class$("java.lang.String")) : stringClass, stringHolderClass == null ? (stringHolderClass = class$("com.dranetor.thirdparty.org.omg.CORBA.StringHolder")) : stringHolderClass};
      logonWithTokenEx3Method = ProxyHelper.method(ex3OwnerClass, "LogonWithTokenEx3", paramTypes);
      ownerClass = logonOperationsClass == null ? (logonOperationsClass = class$("com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.LogonOperations")) : logonOperationsClass;
      // Same four parameter types as ContinueLogon, but resolved under the name UserLogon.
      paramTypes = new Class[]{byteArrayClass == null ? (byteArrayClass = class$("[B")) : byteArrayClass, stringClass == null ? (stringClass = class$("java.lang.String")) : stringClass, propertyHolderClass == null ? (propertyHolderClass = class$("com.dranetor.enterprise.ocaframework.idl.OCA.SeqPropertyHolder")) : propertyHolderClass, octetHolderClass == null ? (octetHolderClass = class$("com.dranetor.enterprise.ocaframework.idl.OCA.SeqOctetHolder")) : octetHolderClass};
      userLogonMethod = ProxyHelper.method(ownerClass, "UserLogon", paramTypes);
      ex3OwnerClass = logonEx3OperationsClass == null ? (logonEx3OperationsClass = class$("com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.LogonEx3Operations")) : logonEx3OperationsClass;
      paramTypes = new Class[]{Integer.TYPE, byteArrayClass == null ? (byteArrayClass = class$("[B")) : byteArrayClass, stringClass == null ? (stringClass = class$("java.lang.String")) : stringClass, stringHolderClass == null ? (stringHolderClass = class$("com.dranetor.thirdparty.org.omg.CORBA.StringHolder")) : stringHolderClass, octetHolderClass == null ? (octetHolderClass = class$("com.dranetor.enterprise.ocaframework.idl.OCA.SeqOctetHolder")) : octetHolderClass};
      userLogonEx3Method = ProxyHelper.method(ex3OwnerClass, "UserLogonEx3", paramTypes);
      // From here on, the CORBA pseudo-object operations are resolved against the CORBA Object
      // class instead of a logon interface.
      ownerClass = corbaObjectClass == null ? (corbaObjectClass = class$("com.dranetor.thirdparty.org.omg.CORBA.Object")) : corbaObjectClass;
      paramTypes = new Class[]{contextClass == null ? (contextClass = class$("com.dranetor.thirdparty.org.omg.CORBA.Context")) : contextClass, stringClass == null ? (stringClass = class$("java.lang.String")) : stringClass, nvListClass == null ? (nvListClass = class$("com.dranetor.thirdparty.org.omg.CORBA.NVList")) : nvListClass, namedValueClass == null ? (namedValueClass = class$("com.dranetor.thirdparty.org.omg.CORBA.NamedValue")) : namedValueClass};
      createRequestMethod = ProxyHelper.method(ownerClass, "_create_request", paramTypes);
      ownerClass = corbaObjectClass == null ? (corbaObjectClass = class$("com.dranetor.thirdparty.org.omg.CORBA.Object")) : corbaObjectClass;
      // The six-type array for the second _create_request overload. It adds ExceptionList and
      // ContextList after the four types of the first overload.
      paramTypes = new Class[]{contextClass == null ? (contextClass = class$("com.dranetor.thirdparty.org.omg.CORBA.Context")) : contextClass, stringClass == null ? (stringClass = class$("java.lang.String")) : stringClass, nvListClass == null ? (nvListClass = class$("com.dranetor.thirdparty.org.omg.CORBA.NVList")) : nvListClass, namedValueClass == null ? (namedValueClass = class$("com.dranetor.thirdparty.org.omg.CORBA.NamedValue")) : namedValueClass, exceptionListClass == null ? (exceptionListClass = class$("com.dranetor.thirdparty.org.omg.CORBA.ExceptionList")) : exceptionListClass, contextListClass == null ? (contextListClass = class$("com.dranetor.thirdparty.org.omg.CORBA.ContextList")) : contextListClass};
      createRequestWithContextListMethod = ProxyHelper.method(ownerClass, "_create_request", paramTypes);
      ownerClass = corbaObjectClass == null ? (corbaObjectClass = class$("com.dranetor.thirdparty.org.omg.CORBA.Object")) : corbaObjectClass;
      // A null parameter type array is passed for each operation without arguments. Its matching
      // proxy method passes a null argument array too.
      duplicateMethod = ProxyHelper.method(ownerClass, "_duplicate", (Class[])null);
      ownerClass = corbaObjectClass == null ? (corbaObjectClass = class$("com.dranetor.thirdparty.org.omg.CORBA.Object")) : corbaObjectClass;
      getDomainManagersMethod = ProxyHelper.method(ownerClass, "_get_domain_managers", (Class[])null);
      ownerClass = corbaObjectClass == null ? (corbaObjectClass = class$("com.dranetor.thirdparty.org.omg.CORBA.Object")) : corbaObjectClass;
      getInterfaceDefMethod = ProxyHelper.method(ownerClass, "_get_interface_def", (Class[])null);
      ownerClass = corbaObjectClass == null ? (corbaObjectClass = class$("com.dranetor.thirdparty.org.omg.CORBA.Object")) : corbaObjectClass;
      paramTypes = new Class[]{Integer.TYPE};
      getPolicyMethod = ProxyHelper.method(ownerClass, "_get_policy", paramTypes);
      ownerClass = corbaObjectClass == null ? (corbaObjectClass = class$("com.dranetor.thirdparty.org.omg.CORBA.Object")) : corbaObjectClass;
      // A fresh array is built even though it holds the same single type as the previous one. Each
      // lookup gets its own array.
      paramTypes = new Class[]{Integer.TYPE};
      hashMethod = ProxyHelper.method(ownerClass, "_hash", paramTypes);
      ownerClass = corbaObjectClass == null ? (corbaObjectClass = class$("com.dranetor.thirdparty.org.omg.CORBA.Object")) : corbaObjectClass;
      paramTypes = new Class[]{stringClass == null ? (stringClass = class$("java.lang.String")) : stringClass};
      isAMethod = ProxyHelper.method(ownerClass, "_is_a", paramTypes);
      ownerClass = corbaObjectClass == null ? (corbaObjectClass = class$("com.dranetor.thirdparty.org.omg.CORBA.Object")) : corbaObjectClass;
      // _is_equivalent takes the same CORBA Object class that owns the method, so the same cached
      // field serves as both owner and parameter type.
      paramTypes = new Class[]{corbaObjectClass == null ? (corbaObjectClass = class$("com.dranetor.thirdparty.org.omg.CORBA.Object")) : corbaObjectClass};
      isEquivalentMethod = ProxyHelper.method(ownerClass, "_is_equivalent", paramTypes);
      ownerClass = corbaObjectClass == null ? (corbaObjectClass = class$("com.dranetor.thirdparty.org.omg.CORBA.Object")) : corbaObjectClass;
      nonExistentMethod = ProxyHelper.method(ownerClass, "_non_existent", (Class[])null);
      ownerClass = corbaObjectClass == null ? (corbaObjectClass = class$("com.dranetor.thirdparty.org.omg.CORBA.Object")) : corbaObjectClass;
      releaseMethod = ProxyHelper.method(ownerClass, "_release", (Class[])null);
      ownerClass = corbaObjectClass == null ? (corbaObjectClass = class$("com.dranetor.thirdparty.org.omg.CORBA.Object")) : corbaObjectClass;
      paramTypes = new Class[]{stringClass == null ? (stringClass = class$("java.lang.String")) : stringClass};
      requestMethod = ProxyHelper.method(ownerClass, "_request", paramTypes);
      // The JVM array name form "[L...;" loads the class of Policy[]. Here the parameter types are
      // built before the owner, and the order of these two steps has no effect on the result.
      paramTypes = new Class[]{policyArrayClass == null ? (policyArrayClass = class$("[Lcom.dranetor.thirdparty.org.omg.CORBA.Policy;")) : policyArrayClass, setOverrideTypeClass == null ? (setOverrideTypeClass = class$("com.dranetor.thirdparty.org.omg.CORBA.SetOverrideType")) : setOverrideTypeClass};
      ownerClass = corbaObjectClass == null ? (corbaObjectClass = class$("com.dranetor.thirdparty.org.omg.CORBA.Object")) : corbaObjectClass;
      setPolicyOverrideMethod = ProxyHelper.method(ownerClass, "_set_policy_override", paramTypes);
      // free is looked up on LogonOperations with no parameters. The last lookup, freeEx3, is on
      // LogonEx3Operations with a single primitive int.
      ownerClass = logonOperationsClass == null ? (logonOperationsClass = class$("com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.LogonOperations")) : logonOperationsClass;
      freeMethod = ProxyHelper.method(ownerClass, "free", (Class[])null);
      ex3OwnerClass = logonEx3OperationsClass == null ? (logonEx3OperationsClass = class$("com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.LogonEx3Operations")) : logonEx3OperationsClass;
      paramTypes = new Class[]{Integer.TYPE};
      freeEx3Method = ProxyHelper.method(ex3OwnerClass, "freeEx3", paramTypes);
   }
}
