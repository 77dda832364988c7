/*
 * Implements the report-source repository interfaces by handing every call to an IProxyHandler
 * instead of doing any work itself. Each public method packs its arguments into an Object array
 * and passes the handler a Method handle, resolved once in the static initializer, together with
 * the stub's current context map. It then casts the returned Object to the declared return type,
 * unboxing Integer and Boolean where the result is primitive. The context map is per-instance
 * state set at construction and replaceable through setContext, so each call carries whichever map
 * was set last.
 */
package com.dranetor.sdk.occa.managedreports.ps.internal;

import com.dranetor.enterprise.ocaframework.IProxyHandler;
import com.dranetor.enterprise.ocaframework.ProxyHelper;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAcr.BlockingReportSourceHolder;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAcr.BlockingReportSourceRepositoryOperations;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAcr.ReportSource;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAcr.ReportSourceHolder;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAcr.ReportSourceRepository;
import com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuse;
import com.dranetor.thirdparty.org.omg.CORBA.Context;
import com.dranetor.thirdparty.org.omg.CORBA.ContextList;
import com.dranetor.thirdparty.org.omg.CORBA.DomainManager;
import com.dranetor.thirdparty.org.omg.CORBA.ExceptionList;
import com.dranetor.thirdparty.org.omg.CORBA.IntHolder;
import com.dranetor.thirdparty.org.omg.CORBA.NVList;
import com.dranetor.thirdparty.org.omg.CORBA.NamedValue;
import com.dranetor.thirdparty.org.omg.CORBA.Policy;
import com.dranetor.thirdparty.org.omg.CORBA.Request;
import com.dranetor.thirdparty.org.omg.CORBA.SetOverrideType;
import com.dranetor.thirdparty.org.omg.CORBA.portable.IDLEntity;

import java.lang.reflect.Method;
import java.util.Map;

/**
 * Package-private, so only code in this package can build one; its only state is the handler and
 * the context map, so two stubs on the same handler differ only in the context they pass.
 */
class ReportSourceRepositoryStub implements BlockingReportSourceRepositoryOperations, ReportSourceRepository, IDLEntity
{

   /**
    * Uses IProxyHandler.NO_CONTEXT as the context, the value every forwarded call receives until
    * setContext replaces it.
    */
   ReportSourceRepositoryStub(IProxyHandler handler)
   {
      proxyHandler = handler;
      context = IProxyHandler.NO_CONTEXT;
   }

   /**
    * The map reference is stored as given, not copied, so later changes the caller makes to that
    * map are seen by every following call on this stub.
    */
   ReportSourceRepositoryStub(IProxyHandler handler, Map map)
   {
      proxyHandler = handler;
      context = map;
   }

   /**
    * Returns the very map instance held by the stub, so changes made through it affect later
    * forwarded calls.
    */
   public Map getContext()
   {
      return context;
   }

   /**
    * Affects only calls that start after it returns; each forwarded call reads the field once when
    * it passes the context to the handler.
    */
   public void setContext(Map map)
   {
      context = map;
   }

   /**
    * Six-argument overload, forwarded through createRequestFull; the handle and the four-argument
    * one share a name and differ only in their parameter lists.
    */
   public Request _create_request(Context context1, String s, NVList nvlist, NamedValue namedvalue, ExceptionList exceptionlist, ContextList contextlist)
   {
      // Element order must match the parameter types the handle was resolved with: Context,
      // String, NVList, NamedValue, ExceptionList, ContextList.
      Object args[] = {
         context1, s, nvlist, namedvalue, exceptionlist, contextlist
      };
      try
      {
         return (Request)proxyHandler.invoke(createRequestFull, args, context);
      }
      catch(Exception exception)
      {
         // Rethrown by cast rather than wrapped, so the caller sees the handler's own exception
         // type and stack trace.
         throw (RuntimeException)exception;
      }
   }

   /**
    * Four-argument overload, forwarded through createRequestBasic, whose handle was looked up with
    * only the first four parameter types.
    */
   public Request _create_request(Context context1, String s, NVList nvlist, NamedValue namedvalue)
   {
      Object args[] = {
         context1, s, nvlist, namedvalue
      };
      try
      {
         return (Request)proxyHandler.invoke(createRequestBasic, args, context);
      }
      catch(Exception exception)
      {
         throw (RuntimeException)exception;
      }
   }

   public com.dranetor.thirdparty.org.omg.CORBA.Object _duplicate()
   {
      try
      {
         // No-argument operations pass null, not an empty array, as the argument list to the
         // handler.
         return (com.dranetor.thirdparty.org.omg.CORBA.Object)proxyHandler.invoke(duplicateMethod, null, context);
      }
      catch(Exception exception)
      {
         throw (RuntimeException)exception;
      }
   }

   public DomainManager[] _get_domain_managers()
   {
      try
      {
         // The handler returns a plain Object, so the array type is restored by this cast.
         return (DomainManager[])proxyHandler.invoke(getDomainManagersMethod, null, context);
      }
      catch(Exception exception)
      {
         throw (RuntimeException)exception;
      }
   }

   public com.dranetor.thirdparty.org.omg.CORBA.Object _get_interface_def()
   {
      try
      {
         return (com.dranetor.thirdparty.org.omg.CORBA.Object)proxyHandler.invoke(getInterfaceDefMethod, null, context);
      }
      catch(Exception exception)
      {
         throw (RuntimeException)exception;
      }
   }

   public Policy _get_policy(int i)
   {
      // The int is boxed because the argument array holds Objects, while the handle itself
      // declares the primitive parameter type Integer.TYPE.
      Object args[] = {
         new Integer(i)
      };
      try
      {
         return (Policy)proxyHandler.invoke(getPolicyMethod, args, context);
      }
      catch(Exception exception)
      {
         throw (RuntimeException)exception;
      }
   }

   public int _hash(int i)
   {
      Object args[] = {
         new Integer(i)
      };
      try
      {
         // The handler returns the hash boxed as an Integer; a null result would throw
         // NullPointerException at intValue.
         return ((Integer)proxyHandler.invoke(hashMethod, args, context)).intValue();
      }
      catch(Exception exception)
      {
         throw (RuntimeException)exception;
      }
   }

   public boolean _is_a(String s)
   {
      Object args[] = {
         s
      };
      try
      {
         // The boolean answer comes back boxed and is unwrapped here; a non-Boolean result would
         // fail the cast with ClassCastException.
         return ((Boolean)proxyHandler.invoke(isAMethod, args, context)).booleanValue();
      }
      catch(Exception exception)
      {
         throw (RuntimeException)exception;
      }
   }

   public boolean _is_equivalent(com.dranetor.thirdparty.org.omg.CORBA.Object object)
   {
      Object args[] = {
         object
      };
      try
      {
         // The other object is passed as the single argument, matching the handle whose parameter
         // type is the CORBA Object class.
         return ((Boolean)proxyHandler.invoke(isEquivalentMethod, args, context)).booleanValue();
      }
      catch(Exception exception)
      {
         throw (RuntimeException)exception;
      }
   }

   public boolean _non_existent()
   {
      try
      {
         return ((Boolean)proxyHandler.invoke(nonExistentMethod, null, context)).booleanValue();
      }
      catch(Exception exception)
      {
         throw (RuntimeException)exception;
      }
   }

   public void _release()
   {
      try
      {
         // The handler's return value is ignored because the operation is void.
         proxyHandler.invoke(releaseMethod, null, context);
      }
      catch(Exception exception)
      {
         throw (RuntimeException)exception;
      }
   }

   public Request _request(String s)
   {
      Object args[] = {
         s
      };
      try
      {
         return (Request)proxyHandler.invoke(requestMethod, args, context);
      }
      catch(Exception exception)
      {
         throw (RuntimeException)exception;
      }
   }

   public com.dranetor.thirdparty.org.omg.CORBA.Object _set_policy_override(Policy policies[], SetOverrideType setoverridetype)
   {
      // The whole policy array is one element, not spread out; with two policies, args still has
      // length 2: the array and the override type.
      Object args[] = {
         policies, setoverridetype
      };
      try
      {
         return (com.dranetor.thirdparty.org.omg.CORBA.Object)proxyHandler.invoke(setPolicyOverrideMethod, args, context);
      }
      catch(Exception exception)
      {
         throw (RuntimeException)exception;
      }
   }

   public void free()
   {
      try
      {
         // Forwarded through a handle looked up on ReportSourceRepositoryOperations, not on the
         // blocking interface.
         proxyHandler.invoke(freeMethod, null, context);
      }
      catch(Exception exception)
      {
         throw (RuntimeException)exception;
      }
   }

   /**
    * Returns nothing; under the CORBA holder convention the report source comes back in the holder
    * passed in, so callers read it from there afterwards.
    */
   public void getBlockingReportSource(String s, BlockingReportSourceHolder blockingreportsourceholder)
            throws oca_abuse
   {
      Object args[] = {
         s, blockingreportsourceholder
      };
      try
      {
         proxyHandler.invoke(getBlockingReportSourceMethod, args, context);
      }
      catch(oca_abuse oca_abuse)
      {
         // This clause must come before the Exception clause, because Java rejects a catch for a
         // subclass after its superclass; it keeps oca_abuse as the declared checked exception
         // instead of reaching the RuntimeException cast.
         throw oca_abuse;
      }
      catch(Exception exception)
      {
         throw (RuntimeException)exception;
      }
   }

   public ReportSource getOpenReportSource(int i)
            throws oca_abuse
   {
      Object args[] = {
         new Integer(i)
      };
      try
      {
         // The int handle is boxed on the way in, and the result is cast back to ReportSource on
         // the way out.
         return (ReportSource)proxyHandler.invoke(getOpenReportSourceMethod, args, context);
      }
      catch(oca_abuse oca_abuse)
      {
         throw oca_abuse;
      }
      catch(Exception exception)
      {
         throw (RuntimeException)exception;
      }
   }

   public void getReportSource(String s, IntHolder intholder, ReportSourceHolder reportsourceholder)
            throws oca_abuse
   {
      // Both holders travel in the argument array, so results come back through them rather than
      // through a return value.
      Object args[] = {
         s, intholder, reportsourceholder
      };
      try
      {
         proxyHandler.invoke(getReportSourceMethod, args, context);
      }
      catch(oca_abuse oca_abuse)
      {
         throw oca_abuse;
      }
      catch(Exception exception)
      {
         throw (RuntimeException)exception;
      }
   }

   /**
    * Target of every forwarded call; it is assigned only in the constructors.
    */
   private IProxyHandler proxyHandler;
   /**
    * Passed as the third argument of every invoke call; it may be replaced at any time through
    * setContext.
    */
   private Map context;
   /**
    * Package-private class caches shared by all instances; null means not yet loaded, and the
    * static initializer fills each one the first time a handle needs it.
    */
   static Class objectClass;
   static Class contextClass;
   static Class stringClass;
   static Class nvListClass;
   static Class namedValueClass;
   static Class exceptionListClass;
   static Class contextListClass;
   /**
    * Final handles, each assigned exactly once in the static initializer and shared by every
    * instance.
    */
   private static final Method createRequestFull;
   private static final Method createRequestBasic;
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
   static Class policyArrayClass;
   static Class setOverrideTypeClass;
   private static final Method setPolicyOverrideMethod;
   /**
    * Shared by the free, getOpenReportSource and getReportSource handles, so it is loaded once and
    * reused twice.
    */
   static Class reportSourceRepositoryOperationsClass;
   private static final Method freeMethod;
   /**
    * Used only for the getBlockingReportSource handle, which is declared on the blocking
    * interface.
    */
   static Class blockingReportSourceRepositoryOperationsClass;
   static Class blockingReportSourceHolderClass;
   private static final Method getBlockingReportSourceMethod;
   private static final Method getOpenReportSourceMethod;
   static Class intHolderClass;
   static Class reportSourceHolderClass;
   private static final Method getReportSourceMethod;

   // Reflective handles for every operation forwarded through the proxy handler; classes are looked up lazily by name
   static
   {
      // The first expression that finds objectClass null loads it and assigns it in place; each of
      // the many later uses in this block finds it set and reuses it.
      createRequestFull = ProxyHelper.method(objectClass == null ? (objectClass = class$("com.dranetor.thirdparty.org.omg.CORBA.Object")) : objectClass, "_create_request", new Class[] {
         contextClass == null ? (contextClass = class$("com.dranetor.thirdparty.org.omg.CORBA.Context")) : contextClass,
         stringClass == null ? (stringClass = class$("java.lang.String")) : stringClass,
         nvListClass == null ? (nvListClass = class$("com.dranetor.thirdparty.org.omg.CORBA.NVList")) : nvListClass,
         namedValueClass == null ? (namedValueClass = class$("com.dranetor.thirdparty.org.omg.CORBA.NamedValue")) : namedValueClass,
         exceptionListClass == null ? (exceptionListClass = class$("com.dranetor.thirdparty.org.omg.CORBA.ExceptionList")) : exceptionListClass,
         contextListClass == null ? (contextListClass = class$("com.dranetor.thirdparty.org.omg.CORBA.ContextList")) : contextListClass
      });
      // Same name as the handle above, but a four-element parameter array selects the shorter
      // overload.
      createRequestBasic = ProxyHelper.method(objectClass == null ? (objectClass = class$("com.dranetor.thirdparty.org.omg.CORBA.Object")) : objectClass, "_create_request", new Class[] {
         contextClass == null ? (contextClass = class$("com.dranetor.thirdparty.org.omg.CORBA.Context")) : contextClass,
         stringClass == null ? (stringClass = class$("java.lang.String")) : stringClass,
         nvListClass == null ? (nvListClass = class$("com.dranetor.thirdparty.org.omg.CORBA.NVList")) : nvListClass,
         namedValueClass == null ? (namedValueClass = class$("com.dranetor.thirdparty.org.omg.CORBA.NamedValue")) : namedValueClass
      });
      // A null parameter array asks for the no-argument form of the method.
      duplicateMethod = ProxyHelper.method(objectClass == null ? (objectClass = class$("com.dranetor.thirdparty.org.omg.CORBA.Object")) : objectClass, "_duplicate", null);
      getDomainManagersMethod = ProxyHelper.method(objectClass == null ? (objectClass = class$("com.dranetor.thirdparty.org.omg.CORBA.Object")) : objectClass, "_get_domain_managers", null);
      getInterfaceDefMethod = ProxyHelper.method(objectClass == null ? (objectClass = class$("com.dranetor.thirdparty.org.omg.CORBA.Object")) : objectClass, "_get_interface_def", null);
      // Integer.TYPE is the primitive int class; Integer's own class would not match the int
      // parameter.
      getPolicyMethod = ProxyHelper.method(objectClass == null ? (objectClass = class$("com.dranetor.thirdparty.org.omg.CORBA.Object")) : objectClass, "_get_policy", new Class[] {
         Integer.TYPE
      });
      hashMethod = ProxyHelper.method(objectClass == null ? (objectClass = class$("com.dranetor.thirdparty.org.omg.CORBA.Object")) : objectClass, "_hash", new Class[] {
         Integer.TYPE
      });
      isAMethod = ProxyHelper.method(objectClass == null ? (objectClass = class$("com.dranetor.thirdparty.org.omg.CORBA.Object")) : objectClass, "_is_a", new Class[] {
         stringClass == null ? (stringClass = class$("java.lang.String")) : stringClass
      });
      isEquivalentMethod = ProxyHelper.method(objectClass == null ? (objectClass = class$("com.dranetor.thirdparty.org.omg.CORBA.Object")) : objectClass, "_is_equivalent", new Class[] {
         objectClass == null ? (objectClass = class$("com.dranetor.thirdparty.org.omg.CORBA.Object")) : objectClass
      });
      nonExistentMethod = ProxyHelper.method(objectClass == null ? (objectClass = class$("com.dranetor.thirdparty.org.omg.CORBA.Object")) : objectClass, "_non_existent", null);
      releaseMethod = ProxyHelper.method(objectClass == null ? (objectClass = class$("com.dranetor.thirdparty.org.omg.CORBA.Object")) : objectClass, "_release", null);
      requestMethod = ProxyHelper.method(objectClass == null ? (objectClass = class$("com.dranetor.thirdparty.org.omg.CORBA.Object")) : objectClass, "_request", new Class[] {
         stringClass == null ? (stringClass = class$("java.lang.String")) : stringClass
      });
      // The binary name form with a leading bracket and trailing semicolon is what Class.forName
      // needs to load an array type, here an array of Policy.
      setPolicyOverrideMethod = ProxyHelper.method(objectClass == null ? (objectClass = class$("com.dranetor.thirdparty.org.omg.CORBA.Object")) : objectClass, "_set_policy_override", new Class[] {
         policyArrayClass == null ? (policyArrayClass = class$("[Lcom.dranetor.thirdparty.org.omg.CORBA.Policy;")) : policyArrayClass,
         setOverrideTypeClass == null ? (setOverrideTypeClass = class$("com.dranetor.thirdparty.org.omg.CORBA.SetOverrideType")) : setOverrideTypeClass
      });
      // Looked up on the plain operations interface, which the repository operations below also
      // use.
      freeMethod = ProxyHelper.method(reportSourceRepositoryOperationsClass == null ? (reportSourceRepositoryOperationsClass = class$("com.dranetor.enterprise.ocaframework.idl.OCA.OCAcr.ReportSourceRepositoryOperations")) : reportSourceRepositoryOperationsClass, "free", null);
      // The only handle resolved against BlockingReportSourceRepositoryOperations.
      getBlockingReportSourceMethod = ProxyHelper.method(blockingReportSourceRepositoryOperationsClass == null ? (blockingReportSourceRepositoryOperationsClass = class$("com.dranetor.enterprise.ocaframework.idl.OCA.OCAcr.BlockingReportSourceRepositoryOperations")) : blockingReportSourceRepositoryOperationsClass, "getBlockingReportSource", new Class[] {
         stringClass == null ? (stringClass = class$("java.lang.String")) : stringClass,
         blockingReportSourceHolderClass == null ? (blockingReportSourceHolderClass = class$("com.dranetor.enterprise.ocaframework.idl.OCA.OCAcr.BlockingReportSourceHolder")) : blockingReportSourceHolderClass
      });
      getOpenReportSourceMethod = ProxyHelper.method(reportSourceRepositoryOperationsClass == null ? (reportSourceRepositoryOperationsClass = class$("com.dranetor.enterprise.ocaframework.idl.OCA.OCAcr.ReportSourceRepositoryOperations")) : reportSourceRepositoryOperationsClass, "getOpenReportSource", new Class[] {
         Integer.TYPE
      });
      // The parameter order String, IntHolder, ReportSourceHolder must match the argument array
      // built in getReportSource.
      getReportSourceMethod = ProxyHelper.method(reportSourceRepositoryOperationsClass == null ? (reportSourceRepositoryOperationsClass = class$("com.dranetor.enterprise.ocaframework.idl.OCA.OCAcr.ReportSourceRepositoryOperations")) : reportSourceRepositoryOperationsClass, "getReportSource", new Class[] {
         stringClass == null ? (stringClass = class$("java.lang.String")) : stringClass,
         intHolderClass == null ? (intHolderClass = class$("com.dranetor.thirdparty.org.omg.CORBA.IntHolder")) : intHolderClass,
         reportSourceHolderClass == null ? (reportSourceHolderClass = class$("com.dranetor.enterprise.ocaframework.idl.OCA.OCAcr.ReportSourceHolder")) : reportSourceHolderClass
      });
   }

   /**
    * Turns a missing class into an Error; thrown during static initialization, it leaves this stub
    * class unusable, and later attempts to use it fail with NoClassDefFoundError.
    */
   static Class class$(String s)
   {
      try
      {
         // Loads and initializes the class through the class loader that defined this stub.
         return Class.forName(s);
      }
      catch(ClassNotFoundException classnotfoundexception)
      {
         // Only the message survives; the original ClassNotFoundException is not attached as the
         // cause.
         throw new NoClassDefFoundError(classnotfoundexception.getMessage());
      }
   }
}
