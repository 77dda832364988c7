/*
 * Forwards each Logon, LogonEx and CORBA object operation to an IProxyHandler rather than running
 * it itself. Each public method packs its parameters into an Object array and passes that array to
 * handler.invoke, along with a reflective Method constant and the instance's context map. It then
 * casts or unboxes the returned value. The Method constants are resolved once, during class
 * initialization, from their declaring interfaces, and the Class objects they need are cached in
 * static fields as they are first loaded. The handler and context belong to each instance, and the
 * context is read afresh on every call, so setContext changes what later calls send.
 */
package com.dranetor.sdk.occa.security.internal;

import com.dranetor.enterprise.ocaframework.IProxyHandler;
import com.dranetor.enterprise.ocaframework.ProxyHelper;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.Logon;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.LogonExOperations;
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
import com.dranetor.thirdparty.org.omg.CORBA.portable.IDLEntity;

import java.lang.reflect.Method;
import java.util.Map;

/**
 * Only package-private constructors exist, so instances are built inside this package around a
 * handler that does the actual work for every interface method.
 */
class LogonProxy implements LogonExOperations, Logon, IDLEntity {
  // Lazily loaded classes used to resolve the proxied methods
  static Class logonOperationsClass;
  /**
   * None of these fields has an initializer, so whatever value a Method initializer below stores
   * in one is never reset later in class initialization. Each Class is loaded at most once and
   * shared by the later initializers.
   */
  static Class byteArrayClass;
  static Class stringClass;
  static Class seqPropertyHolderClass;
  static Class seqOctetHolderClass;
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
   * Returns the same map reference that each proxied call passes to the handler.
   */
  public Map getContext() { 
    return context; 
  }
  /**
   * No null check is made, so a null map is handed to the handler as is on the next call.
   */
  public void setContext(Map ctx) {
    context = ctx;
  }

  public int ContinueLogon(
    byte[] request,
    String mech,
    SeqPropertyHolder LogonInfo,
    SeqOctetHolder handshake
    )
    throws oca_abuse {
    // The element order must match the parameter types used to resolve continueLogon below,
    // because the handler receives the arguments by position. The holders are passed by reference,
    // so any value the handler stores in them is visible to the caller afterwards.
    Object arguments[] = new Object[] {
      request,
        mech,
        LogonInfo,
        handshake
        };


    try {
      Object returnVal = handler.invoke(continueLogon, arguments, context);
      // The handler must return a non-null Integer here. A null result causes a
      // NullPointerException, and any other type causes a ClassCastException.
      return ((Integer)returnVal).intValue();
    } catch (oca_abuse e) {
      throw e;
    } catch (Exception e) {
      // Every other exception is rethrown through a cast to RuntimeException. The cast succeeds
      // only for unchecked exceptions, because this method declares no other checked type.
      throw (RuntimeException)e;
    }
  }
  /**
   * Static final fields initialize in textual order, so this is the first place the class objects
   * get loaded. Each ternary loads a class only while its field is still null and stores the
   * result. The Method is resolved on LogonOperations with the parameter list (byte[], String,
   * SeqPropertyHolder, SeqOctetHolder).
   */
  private static final Method continueLogon = ProxyHelper.method(logonOperationsClass == null ? logonOperationsClass = loadClass("com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.LogonOperations") : logonOperationsClass, "ContinueLogon", new Class[] {
    byteArrayClass == null ? byteArrayClass = loadClass("[B") : byteArrayClass,
      stringClass == null ? stringClass=loadClass("java.lang.String") : stringClass,
      seqPropertyHolderClass == null ? seqPropertyHolderClass = loadClass("com.dranetor.enterprise.ocaframework.idl.OCA.SeqPropertyHolder") : seqPropertyHolderClass,
      seqOctetHolderClass == null ? seqOctetHolderClass = loadClass("com.dranetor.enterprise.ocaframework.idl.OCA.SeqOctetHolder") : seqOctetHolderClass  });

  /**
   * GetParams is void, so the handler's return value is discarded. The only output reaches the
   * caller through the LogonInfo holder.
   */
  public void GetParams(
    String LogonInfoName,
    SeqPropertyHolder LogonInfo
    )
    throws oca_abuse {
    Object arguments[] = new Object[] {
      LogonInfoName,
        LogonInfo
        };


    try {
      handler.invoke(getParams, arguments, context);
      return ;
    } catch (oca_abuse e) {
      throw e;
    } catch (Exception e) {
      throw (RuntimeException)e;
    }
  }
  /**
   * Reuses stringClass and seqPropertyHolderClass, which were already loaded by the continueLogon
   * initializer. Here the ternaries only read the cached fields.
   */
  private static final Method getParams = ProxyHelper.method(logonOperationsClass == null ? logonOperationsClass = loadClass("com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.LogonOperations") : logonOperationsClass, "GetParams", new Class[] {
    stringClass == null ? stringClass=loadClass("java.lang.String") : stringClass,
      seqPropertyHolderClass == null ? seqPropertyHolderClass = loadClass("com.dranetor.enterprise.ocaframework.idl.OCA.SeqPropertyHolder") : seqPropertyHolderClass  });

  public int LogonWithToken(
    byte[] token,
    SeqPropertyHolder logonResult
    )
    throws oca_abuse {
    // Same pattern as ContinueLogon, but with a byte array token and a single result holder.
    Object arguments[] = new Object[] {
      token,
        logonResult
        };


    try {
      Object returnVal = handler.invoke(logonWithToken, arguments, context);
      return ((Integer)returnVal).intValue();
    } catch (oca_abuse e) {
      throw e;
    } catch (Exception e) {
      throw (RuntimeException)e;
    }
  }
  /**
   * Resolved on LogonOperations, taking a byte[] token, which distinguishes it from the
   * String-token variant below.
   */
  private static final Method logonWithToken = ProxyHelper.method(logonOperationsClass == null ? logonOperationsClass = loadClass("com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.LogonOperations") : logonOperationsClass, "LogonWithToken", new Class[] {
    byteArrayClass == null ? byteArrayClass = loadClass("[B") : byteArrayClass,
      seqPropertyHolderClass == null ? seqPropertyHolderClass = loadClass("com.dranetor.enterprise.ocaframework.idl.OCA.SeqPropertyHolder") : seqPropertyHolderClass  });

  public int LogonWithTokenEx(
    String token,
    SeqPropertyHolder logonResult
    )
    throws oca_abuse {
    Object arguments[] = new Object[] {
      token,
        logonResult
        };


    try {
      Object returnVal = handler.invoke(logonWithTokenEx, arguments, context);
      return ((Integer)returnVal).intValue();
    } catch (oca_abuse e) {
      throw e;
    } catch (Exception e) {
      throw (RuntimeException)e;
    }
  }
  /**
   * This is the only logon operation resolved on LogonExOperations, and its token parameter is a
   * String. Getting the declaring interface wrong here would make the lookup target a different
   * type.
   */
  private static final Method logonWithTokenEx = ProxyHelper.method(logonExOperationsClass == null ? logonExOperationsClass = loadClass("com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.LogonExOperations") : logonExOperationsClass, "LogonWithTokenEx", new Class[] {
    stringClass == null ? stringClass=loadClass("java.lang.String") : stringClass,
      seqPropertyHolderClass == null ? seqPropertyHolderClass = loadClass("com.dranetor.enterprise.ocaframework.idl.OCA.SeqPropertyHolder") : seqPropertyHolderClass  });

  /**
   * UserLogon takes exactly the same parameter types as ContinueLogon. Only the Method constant
   * passed to the handler tells the two calls apart.
   */
  public int UserLogon(
    byte[] request,
    String mech,
    SeqPropertyHolder LogonInfo,
    SeqOctetHolder handshake
    )
    throws oca_abuse {
    Object arguments[] = new Object[] {
      request,
        mech,
        LogonInfo,
        handshake
        };


    try {
      Object returnVal = handler.invoke(userLogon, arguments, context);
      return ((Integer)returnVal).intValue();
    } catch (oca_abuse e) {
      throw e;
    } catch (Exception e) {
      throw (RuntimeException)e;
    }
  }
  /**
   * Shares its parameter list with continueLogon, so the method name is the only thing that
   * distinguishes the two resolved Methods.
   */
  private static final Method userLogon = ProxyHelper.method(logonOperationsClass == null ? logonOperationsClass = loadClass("com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.LogonOperations") : logonOperationsClass, "UserLogon", new Class[] {
    byteArrayClass == null ? byteArrayClass = loadClass("[B") : byteArrayClass,
      stringClass == null ? stringClass=loadClass("java.lang.String") : stringClass,
      seqPropertyHolderClass == null ? seqPropertyHolderClass = loadClass("com.dranetor.enterprise.ocaframework.idl.OCA.SeqPropertyHolder") : seqPropertyHolderClass,
      seqOctetHolderClass == null ? seqOctetHolderClass = loadClass("com.dranetor.enterprise.ocaframework.idl.OCA.SeqOctetHolder") : seqOctetHolderClass  });

  /**
   * This is the six-argument overload. It has no throws clause, so its catch handles only the
   * unchecked case.
   */
  public Request _create_request(
    Context ctx,
    String operation,
    NVList arg_list,
    NamedValue result,
    ExceptionList exceptions,
    ContextList ctx_list
    ) {
    Object arguments[] = new Object[] {
      ctx,
        operation,
        arg_list,
        result,
        exceptions,
        ctx_list
        };


    try {
      // Each _create_request overload has its own Method constant, because the lookup picks a
      // method by its parameter types. Swapping the constants would send the wrong arity to the
      // handler.
      Object returnVal = handler.invoke(createRequestWithLists, arguments, context);
      return (Request)returnVal;
    } catch (Exception e) {
      throw (RuntimeException)e;
    }
  }
  /**
   * Resolved on CORBA.Object with all six parameter types. The last two, exceptionListClass and
   * contextListClass, are loaded here for the first time.
   */
  private static final Method createRequestWithLists = ProxyHelper.method(corbaObjectClass == null ? corbaObjectClass = loadClass("com.dranetor.thirdparty.org.omg.CORBA.Object") : corbaObjectClass, "_create_request", new Class[] {
    contextClass == null ? contextClass = loadClass("com.dranetor.thirdparty.org.omg.CORBA.Context") : contextClass,
      stringClass == null ? stringClass=loadClass("java.lang.String") : stringClass,
      nvListClass == null ? nvListClass = loadClass("com.dranetor.thirdparty.org.omg.CORBA.NVList") : nvListClass,
      namedValueClass == null ? namedValueClass = loadClass("com.dranetor.thirdparty.org.omg.CORBA.NamedValue") : namedValueClass,
      exceptionListClass == null ? exceptionListClass = loadClass("com.dranetor.thirdparty.org.omg.CORBA.ExceptionList") : exceptionListClass,
      contextListClass == null ? contextListClass = loadClass("com.dranetor.thirdparty.org.omg.CORBA.ContextList") : contextListClass  });

  public Request _create_request(
    Context ctx,
    String operation,
    NVList arg_list,
    NamedValue result
    ) {
    Object arguments[] = new Object[] {
      ctx,
        operation,
        arg_list,
        result
        };


    try {
      // Forwards only the four-argument form; the exception and context lists are not involved.
      Object returnVal = handler.invoke(createRequestSimple, arguments, context);
      return (Request)returnVal;
    } catch (Exception e) {
      throw (RuntimeException)e;
    }
  }
  private static final Method createRequestSimple = ProxyHelper.method(corbaObjectClass == null ? corbaObjectClass = loadClass("com.dranetor.thirdparty.org.omg.CORBA.Object") : corbaObjectClass, "_create_request", new Class[] {
    contextClass == null ? contextClass = loadClass("com.dranetor.thirdparty.org.omg.CORBA.Context") : contextClass,
      stringClass == null ? stringClass=loadClass("java.lang.String") : stringClass,
      nvListClass == null ? nvListClass = loadClass("com.dranetor.thirdparty.org.omg.CORBA.NVList") : nvListClass,
      namedValueClass == null ? namedValueClass = loadClass("com.dranetor.thirdparty.org.omg.CORBA.NamedValue") : namedValueClass  });

  /**
   * Operations without parameters pass null as the argument array, matching Methods that were
   * resolved with a null parameter-type array.
   */
  public com.dranetor.thirdparty.org.omg.CORBA.Object _duplicate() {

    try {
      Object returnVal = handler.invoke(duplicate, null, context);
      return (com.dranetor.thirdparty.org.omg.CORBA.Object)returnVal;
    } catch (Exception e) {
      throw (RuntimeException)e;
    }
  }
  /**
   * A null parameter-type array asks for the no-argument _duplicate declared on CORBA.Object.
   */
  private static final Method duplicate = ProxyHelper.method(corbaObjectClass == null ? corbaObjectClass = loadClass("com.dranetor.thirdparty.org.omg.CORBA.Object") : corbaObjectClass, "_duplicate", null);

  public DomainManager[] _get_domain_managers() {

    try {
      Object returnVal = handler.invoke(getDomainManagers, null, context);
      // The handler's result is cast straight to DomainManager[]. A handler returning any other
      // array type causes a ClassCastException.
      return (DomainManager[])returnVal;
    } catch (Exception e) {
      throw (RuntimeException)e;
    }
  }
  private static final Method getDomainManagers = ProxyHelper.method(corbaObjectClass == null ? corbaObjectClass = loadClass("com.dranetor.thirdparty.org.omg.CORBA.Object") : corbaObjectClass, "_get_domain_managers", null);

  public com.dranetor.thirdparty.org.omg.CORBA.Object _get_interface_def() {

    try {
      Object returnVal = handler.invoke(getInterfaceDef, null, context);
      return (com.dranetor.thirdparty.org.omg.CORBA.Object)returnVal;
    } catch (Exception e) {
      throw (RuntimeException)e;
    }
  }
  private static final Method getInterfaceDef = ProxyHelper.method(corbaObjectClass == null ? corbaObjectClass = loadClass("com.dranetor.thirdparty.org.omg.CORBA.Object") : corbaObjectClass, "_get_interface_def", null);

  public Policy _get_policy(
    int policy_type
    ) {
    // The primitive is boxed with Integer.valueOf because the argument array holds objects. For
    // example, a policy_type of 3 travels as Integer 3, and the Method resolved with int.class
    // keeps the primitive signature.
    Object arguments[] = new Object[] {
      Integer.valueOf(policy_type)
        };


    try {
      Object returnVal = handler.invoke(getPolicy, arguments, context);
      return (Policy)returnVal;
    } catch (Exception e) {
      throw (RuntimeException)e;
    }
  }
  private static final Method getPolicy = ProxyHelper.method(corbaObjectClass == null ? corbaObjectClass = loadClass("com.dranetor.thirdparty.org.omg.CORBA.Object") : corbaObjectClass, "_get_policy", new Class[] {
    int.class });

  public int _hash(
    int maximum
    ) {
    // maximum is boxed in the same way as policy_type. The handler's Integer result is unboxed on
    // return, so a null result fails with NullPointerException.
    Object arguments[] = new Object[] {
      Integer.valueOf(maximum)
        };


    try {
      Object returnVal = handler.invoke(hash, arguments, context);
      return ((Integer)returnVal).intValue();
    } catch (Exception e) {
      throw (RuntimeException)e;
    }
  }
  private static final Method hash = ProxyHelper.method(corbaObjectClass == null ? corbaObjectClass = loadClass("com.dranetor.thirdparty.org.omg.CORBA.Object") : corbaObjectClass, "_hash", new Class[] {
    int.class });

  public boolean _is_a(
    String repository_id
    ) {
    Object arguments[] = new Object[] {
      repository_id
        };


    try {
      Object returnVal = handler.invoke(isA, arguments, context);
      // The handler must return a non-null Boolean for boolean operations; that result is unboxed
      // to the primitive.
      return ((Boolean)returnVal).booleanValue();
    } catch (Exception e) {
      throw (RuntimeException)e;
    }
  }
  private static final Method isA = ProxyHelper.method(corbaObjectClass == null ? corbaObjectClass = loadClass("com.dranetor.thirdparty.org.omg.CORBA.Object") : corbaObjectClass, "_is_a", new Class[] {
    stringClass == null ? stringClass=loadClass("java.lang.String") : stringClass  });

  public boolean _is_equivalent(
    com.dranetor.thirdparty.org.omg.CORBA.Object other_object
    ) {
    Object arguments[] = new Object[] {
      other_object
        };


    try {
      Object returnVal = handler.invoke(isEquivalent, arguments, context);
      return ((Boolean)returnVal).booleanValue();
    } catch (Exception e) {
      throw (RuntimeException)e;
    }
  }
  /**
   * corbaObjectClass serves as both the declaring type and the single parameter type. It was
   * cached by earlier initializers, so both ternaries just read the field.
   */
  private static final Method isEquivalent = ProxyHelper.method(corbaObjectClass == null ? corbaObjectClass = loadClass("com.dranetor.thirdparty.org.omg.CORBA.Object") : corbaObjectClass, "_is_equivalent", new Class[] {
    corbaObjectClass == null ? corbaObjectClass = loadClass("com.dranetor.thirdparty.org.omg.CORBA.Object") : corbaObjectClass  });

  public boolean _non_existent() {

    try {
      // No arguments are sent. The answer comes entirely from the handler's Boolean result.
      Object returnVal = handler.invoke(nonExistent, null, context);
      return ((Boolean)returnVal).booleanValue();
    } catch (Exception e) {
      throw (RuntimeException)e;
    }
  }
  private static final Method nonExistent = ProxyHelper.method(corbaObjectClass == null ? corbaObjectClass = loadClass("com.dranetor.thirdparty.org.omg.CORBA.Object") : corbaObjectClass, "_non_existent", null);

  public void _release() {

    try {
      // Like free, this returns nothing, and the handler's result is ignored.
      handler.invoke(release, null, context);
      return ;
    } catch (Exception e) {
      throw (RuntimeException)e;
    }
  }
  private static final Method release = ProxyHelper.method(corbaObjectClass == null ? corbaObjectClass = loadClass("com.dranetor.thirdparty.org.omg.CORBA.Object") : corbaObjectClass, "_release", null);

  public Request _request(
    String operation
    ) {
    // The operation name is passed on unchanged and unchecked; a null name reaches the handler as
    // null.
    Object arguments[] = new Object[] {
      operation
        };


    try {
      Object returnVal = handler.invoke(request, arguments, context);
      return (Request)returnVal;
    } catch (Exception e) {
      throw (RuntimeException)e;
    }
  }
  private static final Method request = ProxyHelper.method(corbaObjectClass == null ? corbaObjectClass = loadClass("com.dranetor.thirdparty.org.omg.CORBA.Object") : corbaObjectClass, "_request", new Class[] {
    stringClass == null ? stringClass=loadClass("java.lang.String") : stringClass  });

  public com.dranetor.thirdparty.org.omg.CORBA.Object _set_policy_override(
    Policy policies[],
    SetOverrideType set_add
    ) {
    Object arguments[] = new Object[] {
      policies,
        set_add
        };


    try {
      Object returnVal = handler.invoke(setPolicyOverride, arguments, context);
      return (com.dranetor.thirdparty.org.omg.CORBA.Object)returnVal;
    } catch (Exception e) {
      throw (RuntimeException)e;
    }
  }
  /**
   * Class.forName accepts the binary name form with a leading bracket and L prefix for object
   * arrays, so this loads Policy[] to match the array parameter.
   */
  private static final Method setPolicyOverride = ProxyHelper.method(corbaObjectClass == null ? corbaObjectClass = loadClass("com.dranetor.thirdparty.org.omg.CORBA.Object") : corbaObjectClass, "_set_policy_override", new Class[] {
    policyArrayClass == null ? policyArrayClass = loadClass("[Lcom.dranetor.thirdparty.org.omg.CORBA.Policy;") : policyArrayClass,
      setOverrideTypeClass == null ? setOverrideTypeClass = loadClass("com.dranetor.thirdparty.org.omg.CORBA.SetOverrideType") : setOverrideTypeClass  });

  /**
   * free is resolved on LogonOperations rather than on CORBA.Object, so the handler receives the
   * logon interface's Method.
   */
  public void free() {

    try {
      handler.invoke(free, null, context);
      return ;
    } catch (Exception e) {
      throw (RuntimeException)e;
    }
  }
  /**
   * Takes no parameters, like the other no-argument lookups, and reuses the cached
   * logonOperationsClass.
   */
  private static final Method free = ProxyHelper.method(logonOperationsClass == null ? logonOperationsClass = loadClass("com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.LogonOperations") : logonOperationsClass, "free", null);

  /**
   * Uses IProxyHandler.NO_CONTEXT when the caller supplies no context, so every call still passes
   * a context value to the handler.
   */
  LogonProxy(IProxyHandler handler) {
    this.handler = handler;
    this.context = IProxyHandler.NO_CONTEXT;
  }
  /**
   * The given map is stored by reference. Later changes made to it by the caller are seen on the
   * next call.
   */
  LogonProxy(IProxyHandler handler, Map context) {
    this.handler = handler;
    this.context = context;
  }
  /**
   * Assigned only by the constructors. Every proxied call reads this handler and the context field
   * below.
   */
  private IProxyHandler handler;
  private Map context;

  /**
   * Called only from the static initializers above, so it runs during class initialization.
   */
  static Class loadClass(String className) {
    try {
      return Class.forName(className);
    } catch (ClassNotFoundException e) {
      // NoClassDefFoundError is an Error, so it passes unchanged out of class initialization. The
      // class then fails to initialize, and any later use of it raises NoClassDefFoundError again.
      throw new NoClassDefFoundError(e.getMessage());
    }
  }

}
