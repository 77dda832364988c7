/*
 * Forwards each session, batch and CORBA object operation to an IProxyHandler by reflection and
 * does none of the work itself. When the class loads, a static initializer looks up one
 * java.lang.reflect.Method for each forwarded operation. The lookups use the SessionOperations,
 * SessionExOperations, SessionBatchOperations and CORBA Object interfaces, and the Class objects
 * they need are cached along the way. Each forwarding method packs its arguments into an Object
 * array and passes that array, the matching Method and the instance's current context map to
 * handler.invoke. It then casts or unboxes the returned Object to its declared return type. The
 * context map is the only mutable per-instance state and is read again on every call, so
 * setContext affects all later calls made through the same proxy.
 */
package com.dranetor.sdk.occa.security.internal;

import com.dranetor.enterprise.ocaframework.IProxyHandler;
import com.dranetor.enterprise.ocaframework.ProxyHelper;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.BatchPackage.BatchInChunk;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.BatchPackage.BatchOutStreamHolder;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.SessionBatchOperations;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.SessionEx;
import com.dranetor.enterprise.ocaframework.idl.OCA.SeqOctetHolder;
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
import com.dranetor.thirdparty.org.omg.CORBA.StringHolder;
import com.dranetor.thirdparty.org.omg.CORBA.portable.IDLEntity;

import java.lang.reflect.Method;
import java.util.Map;

/**
 * Implements three interfaces at once so that a single object can stand in for the plain session,
 * the extended session and the batch session. Each method of the three is routed through the same
 * handler and context.
 */
class SessionOperationsProxy implements SessionBatchOperations, SessionEx, IDLEntity {
   /**
    * Receives every forwarded call; set once by a constructor and never replaced, so all calls
    * made through one proxy reach the same handler.
    */
   private IProxyHandler handler;
   /**
    * Passed as the third argument of every handler.invoke call; a raw Map whose contents this
    * class never reads or changes.
    */
   private Map context;
   /**
    * Cache of Class objects used only while the static initializer builds parameter-type arrays.
    * Each field starts null and is filled on first use by classForName, so later lookups in the
    * same initializer reuse the loaded class instead of resolving the name again.
    */
   static Class sessionOperationsClass;
   static Class stringClass;
   static Class stringHolderClass;
   static Class seqOctetHolderClass;
   static Class sessionExOperationsClass;
   static Class intHolderClass;
   static Class sessionBatchOperationsClass;
   static Class batchInChunkArrayClass;
   static Class batchOutStreamHolderClass;
   static Class byteArrayClass;
   static Class objectClass;
   static Class contextClass;
   static Class nvListClass;
   static Class namedValueClass;
   static Class exceptionListClass;
   static Class contextListClass;
   static Class policyArrayClass;
   static Class setOverrideTypeClass;
   /**
    * One reflective handle per forwarded operation, resolved once in the static initializer and
    * shared by all instances; each handle tells the handler which interface method is being
    * called.
    */
   private static final Method admGetUserIdMethod;
   private static final Method admGetUserNameMethod;
   private static final Method admValidateGroupMethod;
   private static final Method admValidateUserMethod;
   private static final Method changePasswordMethod;
   private static final Method getLogonTokenMethod;
   private static final Method getLogonTokenExMethod;
   private static final Method getPasswordExpiryMethod;
   private static final Method getSecondaryCredentialMethod;
   private static final Method getUserInfoMethod;
   private static final Method getV7LogonTokenMethod;
   private static final Method processMethod;
   private static final Method releaseTokenMethod;
   private static final Method releaseTokenExMethod;
   private static final Method setSecondaryCredentialMethod;
   private static final Method userLogoffMethod;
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
   private static final Method releaseObjectMethod;
   private static final Method requestMethod;
   private static final Method setPolicyOverrideMethod;
   private static final Method freeMethod;

   /**
    * Starts with IProxyHandler.NO_CONTEXT rather than null, so calls made before any setContext
    * still hand the handler that constant as their context.
    */
   SessionOperationsProxy(IProxyHandler handler) {
      this.handler = handler;
      this.context = IProxyHandler.NO_CONTEXT;
   }

   /**
    * Keeps the caller's map reference as is, so later changes the caller makes to that same map
    * are visible on subsequent forwarded calls.
    */
   SessionOperationsProxy(IProxyHandler handler, Map context) {
      this.handler = handler;
      this.context = context;
   }

   public Map getContext() {
      return this.context;
   }

   /**
    * Replaces the map for all calls made after this one; calls already inside handler.invoke have
    * received the previous reference.
    */
   public void setContext(Map mapContext) {
      this.context = mapContext;
   }

   /**
    * The pattern shared by every session operation: the caller's arguments go into an array in
    * declaration order, and the two StringHolder objects go in by reference. Whatever the handler
    * stores in their value fields is therefore seen by the caller after the call returns.
    */
   public int AdmGetUserId(String userName, String authType, StringHolder userId, StringHolder message) throws oca_abuse {
      Object[] args = new Object[]{userName, authType, userId, message};

      try {
         // The cast to Integer is unboxed to int, so a null result from the handler would throw
         // NullPointerException here, and a result of another type would throw ClassCastException.
         return (Integer)this.handler.invoke(admGetUserIdMethod, args, this.context);
      } catch (oca_abuse abuse) {
         // Rethrown unchanged so that the declared checked exception reaches the caller with its
         // original type and data.
         throw abuse;
      } catch (Exception e) {
         // Any other exception is cast to RuntimeException; this relies on the handler throwing
         // nothing checked except oca_abuse, since a checked exception of another type would fail
         // the cast with ClassCastException.
         throw (RuntimeException)e;
      }
   }

   public int AdmGetUserName(String userId, String authType, StringHolder userName, StringHolder message) throws oca_abuse {
      Object[] args = new Object[]{userId, authType, userName, message};

      try {
         return (Integer)this.handler.invoke(admGetUserNameMethod, args, this.context);
      } catch (oca_abuse abuse) {
         throw abuse;
      } catch (Exception e) {
         throw (RuntimeException)e;
      }
   }

   /**
    * Same shape as AdmValidateUser, but the Method handle differs; a three-element array with one
    * StringHolder last for the message.
    */
   public int AdmValidateGroup(String groupName, String authType, StringHolder message) throws oca_abuse {
      Object[] args = new Object[]{groupName, authType, message};

      try {
         return (Integer)this.handler.invoke(admValidateGroupMethod, args, this.context);
      } catch (oca_abuse abuse) {
         throw abuse;
      } catch (Exception e) {
         throw (RuntimeException)e;
      }
   }

   public int AdmValidateUser(String userName, String authType, StringHolder message) throws oca_abuse {
      Object[] args = new Object[]{userName, authType, message};

      try {
         return (Integer)this.handler.invoke(admValidateUserMethod, args, this.context);
      } catch (oca_abuse abuse) {
         throw abuse;
      } catch (Exception e) {
         throw (RuntimeException)e;
      }
   }

   /**
    * Both password strings go into the array as plain Strings; the int status returned by the
    * handler is the only result.
    */
   public int ChangePassword(String oldPassword, String newPassword) throws oca_abuse {
      Object[] args = new Object[]{oldPassword, newPassword};

      try {
         return (Integer)this.handler.invoke(changePasswordMethod, args, this.context);
      } catch (oca_abuse abuse) {
         throw abuse;
      } catch (Exception e) {
         throw (RuntimeException)e;
      }
   }

   /**
    * The primitive int arguments are boxed because the argument array holds only objects. The
    * Method was resolved with Integer.TYPE for those slots, so for example validity 60 travels as
    * an Integer and still matches the int parameter.
    */
   public int GetLogonToken(String name, int validity, int logonCount, SeqOctetHolder token) throws oca_abuse {
      Object[] args = new Object[]{name, new Integer(validity), new Integer(logonCount), token};

      try {
         return (Integer)this.handler.invoke(getLogonTokenMethod, args, this.context);
      } catch (oca_abuse abuse) {
         throw abuse;
      } catch (Exception e) {
         throw (RuntimeException)e;
      }
   }

   /**
    * Same argument layout as GetLogonToken except that the token comes back through a
    * StringHolder. The Method handle is taken from SessionExOperations, not SessionOperations.
    */
   public int GetLogonTokenEx(String name, int validity, int logonCount, StringHolder token) throws oca_abuse {
      Object[] args = new Object[]{name, new Integer(validity), new Integer(logonCount), token};

      try {
         return (Integer)this.handler.invoke(getLogonTokenExMethod, args, this.context);
      } catch (oca_abuse abuse) {
         throw abuse;
      } catch (Exception e) {
         throw (RuntimeException)e;
      }
   }

   /**
    * A single-element array whose only entry is the caller's IntHolder, so any expiry value the
    * handler stores goes straight into the caller's holder.
    */
   public int GetPasswordExpiry(IntHolder expiry) throws oca_abuse {
      Object[] args = new Object[]{expiry};

      try {
         return (Integer)this.handler.invoke(getPasswordExpiryMethod, args, this.context);
      } catch (oca_abuse abuse) {
         throw abuse;
      } catch (Exception e) {
         throw (RuntimeException)e;
      }
   }

   public int GetSecondaryCredential(String key, StringHolder credential) throws oca_abuse {
      Object[] args = new Object[]{key, credential};

      try {
         return (Integer)this.handler.invoke(getSecondaryCredentialMethod, args, this.context);
      } catch (oca_abuse abuse) {
         throw abuse;
      } catch (Exception e) {
         throw (RuntimeException)e;
      }
   }

   /**
    * All four arguments are holders and no input value is passed; the caller reads the results
    * from the holders after the call.
    */
   public int GetUserInfo(StringHolder first, StringHolder second, StringHolder third, StringHolder fourth) throws oca_abuse {
      Object[] args = new Object[]{first, second, third, fourth};

      try {
         return (Integer)this.handler.invoke(getUserInfoMethod, args, this.context);
      } catch (oca_abuse abuse) {
         throw abuse;
      } catch (Exception e) {
         throw (RuntimeException)e;
      }
   }

   /**
    * The token is returned through a SeqOctetHolder, the same holder type that GetLogonToken
    * resolves its last parameter with.
    */
   public int GetV7LogonToken(String name, SeqOctetHolder token) throws oca_abuse {
      Object[] args = new Object[]{name, token};

      try {
         return (Integer)this.handler.invoke(getV7LogonTokenMethod, args, this.context);
      } catch (oca_abuse abuse) {
         throw abuse;
      } catch (Exception e) {
         throw (RuntimeException)e;
      }
   }

   /**
    * The only session operation here with a void result: whatever handler.invoke returns is
    * discarded. Output arrives only through the BatchOutStreamHolder, and the chunks array is
    * passed as a single element, not spread.
    */
   public void Process(BatchInChunk[] chunks, BatchOutStreamHolder output) throws oca_abuse {
      Object[] args = new Object[]{chunks, output};

      try {
         this.handler.invoke(processMethod, args, this.context);
      } catch (oca_abuse abuse) {
         throw abuse;
      } catch (Exception e) {
         throw (RuntimeException)e;
      }
   }

   /**
    * The byte array becomes one element of the argument array; its lookup uses the JVM name for
    * byte[], so the Method matches a byte[] parameter.
    */
   public int ReleaseToken(byte[] token) throws oca_abuse {
      Object[] args = new Object[]{token};

      try {
         return (Integer)this.handler.invoke(releaseTokenMethod, args, this.context);
      } catch (oca_abuse abuse) {
         throw abuse;
      } catch (Exception e) {
         throw (RuntimeException)e;
      }
   }

   /**
    * String counterpart of ReleaseToken, resolved on SessionExOperations like GetLogonTokenEx.
    */
   public int ReleaseTokenEx(String token) throws oca_abuse {
      Object[] args = new Object[]{token};

      try {
         return (Integer)this.handler.invoke(releaseTokenExMethod, args, this.context);
      } catch (oca_abuse abuse) {
         throw abuse;
      } catch (Exception e) {
         throw (RuntimeException)e;
      }
   }

   public int SetSecondaryCredential(String key, String credential) throws oca_abuse {
      Object[] args = new Object[]{key, credential};

      try {
         return (Integer)this.handler.invoke(setSecondaryCredentialMethod, args, this.context);
      } catch (oca_abuse abuse) {
         throw abuse;
      } catch (Exception e) {
         throw (RuntimeException)e;
      }
   }

   /**
    * Passes a null argument array instead of an empty one, matching the null parameter-type array
    * used to resolve this zero-argument Method.
    */
   public int UserLogoff() throws oca_abuse {
      try {
         return (Integer)this.handler.invoke(userLogoffMethod, (Object[])null, this.context);
      } catch (oca_abuse abuse) {
         throw abuse;
      } catch (Exception e) {
         throw (RuntimeException)e;
      }
   }

   /**
    * CORBA Object operations declare no checked exceptions, so only the RuntimeException cast is
    * needed. Any exception from the handler is rethrown through that cast.
    */
   public Request _create_request(Context ctx, String operation, NVList argList, NamedValue result) {
      Object[] args = new Object[]{ctx, operation, argList, result};

      try {
         // This overload uses createRequestMethod. The six-argument overload below differs only by
         // its two extra list parameters and its own Method handle.
         return (Request)this.handler.invoke(createRequestMethod, args, this.context);
      } catch (Exception e) {
         throw (RuntimeException)e;
      }
   }

   public Request _create_request(Context ctx, String operation, NVList argList, NamedValue result, ExceptionList exceptions, ContextList contexts) {
      Object[] args = new Object[]{ctx, operation, argList, result, exceptions, contexts};

      try {
         return (Request)this.handler.invoke(createRequestExMethod, args, this.context);
      } catch (Exception e) {
         throw (RuntimeException)e;
      }
   }

   /**
    * Zero-argument CORBA operations pass a null array, and the result is cast straight to the
    * declared CORBA Object type.
    */
   public com.dranetor.thirdparty.org.omg.CORBA.Object _duplicate() {
      try {
         return (com.dranetor.thirdparty.org.omg.CORBA.Object)this.handler.invoke(duplicateMethod, (Object[])null, this.context);
      } catch (Exception e) {
         throw (RuntimeException)e;
      }
   }

   /**
    * Cast to DomainManager[]; a null result from the handler passes the cast and is returned as
    * null.
    */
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

   /**
    * The policy type is boxed to Integer, matching the Integer.TYPE parameter used to resolve
    * getPolicyMethod.
    */
   public Policy _get_policy(int policyType) {
      Object[] args = new Object[]{new Integer(policyType)};

      try {
         return (Policy)this.handler.invoke(getPolicyMethod, args, this.context);
      } catch (Exception e) {
         throw (RuntimeException)e;
      }
   }

   /**
    * The maximum is boxed in the same way, and the handler's Integer result is unboxed, so a null
    * result would throw NullPointerException.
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
    * The Boolean result is unboxed, so the handler must return a non-null Boolean or this throws.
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
    * The other object is passed as given, without unwrapping; the handler receives exactly the
    * reference the caller supplied.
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
    * The handler's return value is ignored; only an exception from the handler reaches the caller.
    */
   public void _release() {
      try {
         this.handler.invoke(releaseObjectMethod, (Object[])null, this.context);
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

   /**
    * The Policy array goes into the argument array as one element, and setAdd follows it; the
    * returned object is whatever the handler produces.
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
    * Resolved on SessionOperations like the session calls, but declared without oca_abuse, so it
    * follows the CORBA-style exception handling.
    */
   public void free() {
      try {
         this.handler.invoke(freeMethod, (Object[])null, this.context);
      } catch (Exception e) {
         throw (RuntimeException)e;
      }
   }

   /**
    * Turns the checked ClassNotFoundException into NoClassDefFoundError. Because this runs inside
    * the static initializer, a missing class makes class initialization fail instead of leaving a
    * Method field null.
    */
   static Class classForName(String className) {
      try {
         return Class.forName(className);
      } catch (ClassNotFoundException e) {
         throw new NoClassDefFoundError(e.getMessage());
      }
   }

   static {
      // Each lookup names the declaring interface, the method name and the exact parameter types,
      // in the same order as the argument arrays built by the forwarding methods. A mismatch here
      // would make the array and the resolved Method disagree.
      admGetUserIdMethod = ProxyHelper.method(sessionOperationsClass == null ? (sessionOperationsClass = classForName("com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.SessionOperations")) : sessionOperationsClass, "AdmGetUserId", new Class[]{stringClass == null ? (stringClass = classForName("java.lang.String")) : stringClass, stringClass == null ? (stringClass = classForName("java.lang.String")) : stringClass, stringHolderClass == null ? (stringHolderClass = classForName("com.dranetor.thirdparty.org.omg.CORBA.StringHolder")) : stringHolderClass, stringHolderClass == null ? (stringHolderClass = classForName("com.dranetor.thirdparty.org.omg.CORBA.StringHolder")) : stringHolderClass});

      admGetUserNameMethod = ProxyHelper.method(sessionOperationsClass == null ? (sessionOperationsClass = classForName("com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.SessionOperations")) : sessionOperationsClass, "AdmGetUserName", new Class[]{stringClass == null ? (stringClass = classForName("java.lang.String")) : stringClass, stringClass == null ? (stringClass = classForName("java.lang.String")) : stringClass, stringHolderClass == null ? (stringHolderClass = classForName("com.dranetor.thirdparty.org.omg.CORBA.StringHolder")) : stringHolderClass, stringHolderClass == null ? (stringHolderClass = classForName("com.dranetor.thirdparty.org.omg.CORBA.StringHolder")) : stringHolderClass});

      admValidateGroupMethod = ProxyHelper.method(sessionOperationsClass == null ? (sessionOperationsClass = classForName("com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.SessionOperations")) : sessionOperationsClass, "AdmValidateGroup", new Class[]{stringClass == null ? (stringClass = classForName("java.lang.String")) : stringClass, stringClass == null ? (stringClass = classForName("java.lang.String")) : stringClass, stringHolderClass == null ? (stringHolderClass = classForName("com.dranetor.thirdparty.org.omg.CORBA.StringHolder")) : stringHolderClass});

      admValidateUserMethod = ProxyHelper.method(sessionOperationsClass == null ? (sessionOperationsClass = classForName("com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.SessionOperations")) : sessionOperationsClass, "AdmValidateUser", new Class[]{stringClass == null ? (stringClass = classForName("java.lang.String")) : stringClass, stringClass == null ? (stringClass = classForName("java.lang.String")) : stringClass, stringHolderClass == null ? (stringHolderClass = classForName("com.dranetor.thirdparty.org.omg.CORBA.StringHolder")) : stringHolderClass});

      changePasswordMethod = ProxyHelper.method(sessionOperationsClass == null ? (sessionOperationsClass = classForName("com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.SessionOperations")) : sessionOperationsClass, "ChangePassword", new Class[]{stringClass == null ? (stringClass = classForName("java.lang.String")) : stringClass, stringClass == null ? (stringClass = classForName("java.lang.String")) : stringClass});

      // Integer.TYPE is the Class for primitive int, which is needed because the interface
      // declares int parameters, not Integer.
      getLogonTokenMethod = ProxyHelper.method(sessionOperationsClass == null ? (sessionOperationsClass = classForName("com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.SessionOperations")) : sessionOperationsClass, "GetLogonToken", new Class[]{stringClass == null ? (stringClass = classForName("java.lang.String")) : stringClass, Integer.TYPE, Integer.TYPE, seqOctetHolderClass == null ? (seqOctetHolderClass = classForName("com.dranetor.enterprise.ocaframework.idl.OCA.SeqOctetHolder")) : seqOctetHolderClass});

      // Resolved on SessionExOperations; the ternary loads that class the first time and caches it
      // for the ReleaseTokenEx lookup further down.
      getLogonTokenExMethod = ProxyHelper.method(sessionExOperationsClass == null ? (sessionExOperationsClass = classForName("com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.SessionExOperations")) : sessionExOperationsClass, "GetLogonTokenEx", new Class[]{stringClass == null ? (stringClass = classForName("java.lang.String")) : stringClass, Integer.TYPE, Integer.TYPE, stringHolderClass == null ? (stringHolderClass = classForName("com.dranetor.thirdparty.org.omg.CORBA.StringHolder")) : stringHolderClass});

      getPasswordExpiryMethod = ProxyHelper.method(sessionOperationsClass == null ? (sessionOperationsClass = classForName("com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.SessionOperations")) : sessionOperationsClass, "GetPasswordExpiry", new Class[]{intHolderClass == null ? (intHolderClass = classForName("com.dranetor.thirdparty.org.omg.CORBA.IntHolder")) : intHolderClass});

      getSecondaryCredentialMethod = ProxyHelper.method(sessionOperationsClass == null ? (sessionOperationsClass = classForName("com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.SessionOperations")) : sessionOperationsClass, "GetSecondaryCredential", new Class[]{stringClass == null ? (stringClass = classForName("java.lang.String")) : stringClass, stringHolderClass == null ? (stringHolderClass = classForName("com.dranetor.thirdparty.org.omg.CORBA.StringHolder")) : stringHolderClass});

      // The same cached StringHolder class is used for all four slots; only the first ternary can
      // load it, and the others read the cached field.
      getUserInfoMethod = ProxyHelper.method(sessionOperationsClass == null ? (sessionOperationsClass = classForName("com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.SessionOperations")) : sessionOperationsClass, "GetUserInfo", new Class[]{stringHolderClass == null ? (stringHolderClass = classForName("com.dranetor.thirdparty.org.omg.CORBA.StringHolder")) : stringHolderClass, stringHolderClass == null ? (stringHolderClass = classForName("com.dranetor.thirdparty.org.omg.CORBA.StringHolder")) : stringHolderClass, stringHolderClass == null ? (stringHolderClass = classForName("com.dranetor.thirdparty.org.omg.CORBA.StringHolder")) : stringHolderClass, stringHolderClass == null ? (stringHolderClass = classForName("com.dranetor.thirdparty.org.omg.CORBA.StringHolder")) : stringHolderClass});

      getV7LogonTokenMethod = ProxyHelper.method(sessionOperationsClass == null ? (sessionOperationsClass = classForName("com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.SessionOperations")) : sessionOperationsClass, "GetV7LogonToken", new Class[]{stringClass == null ? (stringClass = classForName("java.lang.String")) : stringClass, seqOctetHolderClass == null ? (seqOctetHolderClass = classForName("com.dranetor.enterprise.ocaframework.idl.OCA.SeqOctetHolder")) : seqOctetHolderClass});

      // The leading '[L' and trailing ';' form the JVM name of a BatchInChunk array, so
      // Class.forName yields BatchInChunk[].class and matches the array parameter of Process.
      processMethod = ProxyHelper.method(sessionBatchOperationsClass == null ? (sessionBatchOperationsClass = classForName("com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.SessionBatchOperations")) : sessionBatchOperationsClass, "Process", new Class[]{batchInChunkArrayClass == null ? (batchInChunkArrayClass = classForName("[Lcom.dranetor.enterprise.ocaframework.idl.OCA.OCAs.BatchPackage.BatchInChunk;")) : batchInChunkArrayClass, batchOutStreamHolderClass == null ? (batchOutStreamHolderClass = classForName("com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.BatchPackage.BatchOutStreamHolder")) : batchOutStreamHolderClass});

      // '[B' is the JVM name of byte[], which is what ReleaseToken declares.
      releaseTokenMethod = ProxyHelper.method(sessionOperationsClass == null ? (sessionOperationsClass = classForName("com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.SessionOperations")) : sessionOperationsClass, "ReleaseToken", new Class[]{byteArrayClass == null ? (byteArrayClass = classForName("[B")) : byteArrayClass});

      releaseTokenExMethod = ProxyHelper.method(sessionExOperationsClass == null ? (sessionExOperationsClass = classForName("com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.SessionExOperations")) : sessionExOperationsClass, "ReleaseTokenEx", new Class[]{stringClass == null ? (stringClass = classForName("java.lang.String")) : stringClass});

      setSecondaryCredentialMethod = ProxyHelper.method(sessionOperationsClass == null ? (sessionOperationsClass = classForName("com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.SessionOperations")) : sessionOperationsClass, "SetSecondaryCredential", new Class[]{stringClass == null ? (stringClass = classForName("java.lang.String")) : stringClass, stringClass == null ? (stringClass = classForName("java.lang.String")) : stringClass});

      // A null parameter-type array is passed for every zero-argument lookup here, paired with the
      // null argument arrays used when these Methods are invoked.
      userLogoffMethod = ProxyHelper.method(sessionOperationsClass == null ? (sessionOperationsClass = classForName("com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.SessionOperations")) : sessionOperationsClass, "UserLogoff", (Class[])null);

      // Both _create_request lookups use the same name on the CORBA Object interface; only the
      // parameter-type arrays pick between the four-argument and six-argument overloads.
      createRequestMethod = ProxyHelper.method(objectClass == null ? (objectClass = classForName("com.dranetor.thirdparty.org.omg.CORBA.Object")) : objectClass, "_create_request", new Class[]{contextClass == null ? (contextClass = classForName("com.dranetor.thirdparty.org.omg.CORBA.Context")) : contextClass, stringClass == null ? (stringClass = classForName("java.lang.String")) : stringClass, nvListClass == null ? (nvListClass = classForName("com.dranetor.thirdparty.org.omg.CORBA.NVList")) : nvListClass, namedValueClass == null ? (namedValueClass = classForName("com.dranetor.thirdparty.org.omg.CORBA.NamedValue")) : namedValueClass});

      createRequestExMethod = ProxyHelper.method(objectClass == null ? (objectClass = classForName("com.dranetor.thirdparty.org.omg.CORBA.Object")) : objectClass, "_create_request", new Class[]{contextClass == null ? (contextClass = classForName("com.dranetor.thirdparty.org.omg.CORBA.Context")) : contextClass, stringClass == null ? (stringClass = classForName("java.lang.String")) : stringClass, nvListClass == null ? (nvListClass = classForName("com.dranetor.thirdparty.org.omg.CORBA.NVList")) : nvListClass, namedValueClass == null ? (namedValueClass = classForName("com.dranetor.thirdparty.org.omg.CORBA.NamedValue")) : namedValueClass, exceptionListClass == null ? (exceptionListClass = classForName("com.dranetor.thirdparty.org.omg.CORBA.ExceptionList")) : exceptionListClass, contextListClass == null ? (contextListClass = classForName("com.dranetor.thirdparty.org.omg.CORBA.ContextList")) : contextListClass});

      duplicateMethod = ProxyHelper.method(objectClass == null ? (objectClass = classForName("com.dranetor.thirdparty.org.omg.CORBA.Object")) : objectClass, "_duplicate", (Class[])null);

      getDomainManagersMethod = ProxyHelper.method(objectClass == null ? (objectClass = classForName("com.dranetor.thirdparty.org.omg.CORBA.Object")) : objectClass, "_get_domain_managers", (Class[])null);

      getInterfaceDefMethod = ProxyHelper.method(objectClass == null ? (objectClass = classForName("com.dranetor.thirdparty.org.omg.CORBA.Object")) : objectClass, "_get_interface_def", (Class[])null);

      getPolicyMethod = ProxyHelper.method(objectClass == null ? (objectClass = classForName("com.dranetor.thirdparty.org.omg.CORBA.Object")) : objectClass, "_get_policy", new Class[]{Integer.TYPE});

      hashMethod = ProxyHelper.method(objectClass == null ? (objectClass = classForName("com.dranetor.thirdparty.org.omg.CORBA.Object")) : objectClass, "_hash", new Class[]{Integer.TYPE});

      isAMethod = ProxyHelper.method(objectClass == null ? (objectClass = classForName("com.dranetor.thirdparty.org.omg.CORBA.Object")) : objectClass, "_is_a", new Class[]{stringClass == null ? (stringClass = classForName("java.lang.String")) : stringClass});

      // The parameter type is the same CORBA Object class that declares the method, already cached
      // from the earlier lookups.
      isEquivalentMethod = ProxyHelper.method(objectClass == null ? (objectClass = classForName("com.dranetor.thirdparty.org.omg.CORBA.Object")) : objectClass, "_is_equivalent", new Class[]{objectClass == null ? (objectClass = classForName("com.dranetor.thirdparty.org.omg.CORBA.Object")) : objectClass});

      nonExistentMethod = ProxyHelper.method(objectClass == null ? (objectClass = classForName("com.dranetor.thirdparty.org.omg.CORBA.Object")) : objectClass, "_non_existent", (Class[])null);

      releaseObjectMethod = ProxyHelper.method(objectClass == null ? (objectClass = classForName("com.dranetor.thirdparty.org.omg.CORBA.Object")) : objectClass, "_release", (Class[])null);

      requestMethod = ProxyHelper.method(objectClass == null ? (objectClass = classForName("com.dranetor.thirdparty.org.omg.CORBA.Object")) : objectClass, "_request", new Class[]{stringClass == null ? (stringClass = classForName("java.lang.String")) : stringClass});

      // The policy slot uses the JVM array name for Policy[], and SetOverrideType is the second
      // parameter, matching the order that _set_policy_override puts into its array.
      setPolicyOverrideMethod = ProxyHelper.method(objectClass == null ? (objectClass = classForName("com.dranetor.thirdparty.org.omg.CORBA.Object")) : objectClass, "_set_policy_override", new Class[]{policyArrayClass == null ? (policyArrayClass = classForName("[Lcom.dranetor.thirdparty.org.omg.CORBA.Policy;")) : policyArrayClass, setOverrideTypeClass == null ? (setOverrideTypeClass = classForName("com.dranetor.thirdparty.org.omg.CORBA.SetOverrideType")) : setOverrideTypeClass});

      // The last lookup; by now every Method field has been assigned, so the initializer ends with
      // all thirty handles non-null unless ProxyHelper.method itself returns null.
      freeMethod = ProxyHelper.method(sessionOperationsClass == null ? (sessionOperationsClass = classForName("com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.SessionOperations")) : sessionOperationsClass, "free", (Class[])null);
   }
}
