/*
 * Client stub that adds the LogonEx5 calls to the Ex4 stub by forwarding each call through the
 * inherited invokeInt. Each remote method is resolved once, when the class loads, into a static
 * reflective Method from the interface, the method name and the parameter types. Each call then
 * boxes its int and long arguments into an Object array in declaration order and passes that array
 * with its Method. Holder arguments go into the array by reference, so values set in them during
 * the call are visible to the caller afterwards.
 */
package com.dranetor.sdk.occa.security.internal;

import com.dranetor.enterprise.ocaframework.IProxyHandler;
import com.dranetor.enterprise.ocaframework.ProxyHelper;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.LogonEx5Operations;
import com.dranetor.enterprise.ocaframework.idl.OCA.SeqOctetHolder;
import com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuse;
import com.dranetor.thirdparty.org.omg.CORBA.StringHolder;

import java.lang.reflect.Method;

/**
 * Logon stub for servers with the LogonEx5 interface: the Ex4 calls plus the Ex5 logon, trusted
 * logon and OAuth calls.
 */
class _LogonEx5Proxy extends _LogonEx4Proxy implements LogonEx5Operations {
   /**
    * Integer.TYPE and Long.TYPE name the primitive int and long, so this array matches the int and
    * long parameters of UserLogonEx5; Integer.class or Long.class would describe a different
    * signature.
    */
   private static final Method userLogonEx5Method = ProxyHelper.method(LogonEx5Operations.class, "UserLogonEx5",
      new Class[] { Integer.TYPE, byte[].class, byte[].class, String.class, Long.TYPE, SeqOctetHolder.class, SeqOctetHolder.class });
   /**
    * Only the name string separates this lookup from UserLogonEx5, whose parameter types are
    * identical.
    */
   private static final Method continueLogonEx5Method = ProxyHelper.method(LogonEx5Operations.class, "ContinueLogonEx5",
      new Class[] { Integer.TYPE, byte[].class, byte[].class, String.class, Long.TYPE, SeqOctetHolder.class, SeqOctetHolder.class });
   /**
    * Five parameters, with no clientAuth string and no output buffer; the token takes the
    * credential's place.
    */
   private static final Method logonWithTokenEx5Method = ProxyHelper.method(LogonEx5Operations.class, "LogonWithTokenEx5",
      new Class[] { Integer.TYPE, byte[].class, byte[].class, Long.TYPE, SeqOctetHolder.class });
   private static final Method trustedLogonMethod = ProxyHelper.method(LogonEx5Operations.class, "TrustedLogon",
      new Class[] { Integer.TYPE, byte[].class, byte[].class, Long.TYPE, SeqOctetHolder.class, SeqOctetHolder.class });
   /**
    * The StringHolder is passed by reference, so a value placed in it during the call reaches the
    * caller.
    */
   private static final Method getOAuthURIMethod = ProxyHelper.method(LogonEx5Operations.class, "GetOAuthURI",
      new Class[] { String.class, StringHolder.class });

   _LogonEx5Proxy(IProxyHandler handler) {
      super(handler);
   }

   public int UserLogonEx5(int clientVersion, byte[] logonInfo, byte[] logonCred, String clientAuth, long ccId, SeqOctetHolder logonProps, SeqOctetHolder outBuffer) throws oca_abuse {
      // The argument array holds objects, so new Integer and new Long box the primitives; its
      // element order must follow the Class array of userLogonEx5Method.
      return invokeInt(userLogonEx5Method, new Object[]{new Integer(clientVersion), logonInfo, logonCred, clientAuth, new Long(ccId), logonProps, outBuffer});
   }

   public int ContinueLogonEx5(int clientVersion, byte[] logonInfo, byte[] logonCred, String clientAuth, long ccId, SeqOctetHolder logonProps, SeqOctetHolder outBuffer) throws oca_abuse {
      return invokeInt(continueLogonEx5Method, new Object[]{new Integer(clientVersion), logonInfo, logonCred, clientAuth, new Long(ccId), logonProps, outBuffer});
   }

   public int LogonWithTokenEx5(int clientVersion, byte[] logonInfo, byte[] token, long ccId, SeqOctetHolder logonProps) throws oca_abuse {
      // Five elements, matching the five types of logonWithTokenEx5Method.
      return invokeInt(logonWithTokenEx5Method, new Object[]{new Integer(clientVersion), logonInfo, token, new Long(ccId), logonProps});
   }

   public int TrustedLogon(int clientVersion, byte[] logonInfo, byte[] token, long ccId, SeqOctetHolder logonProps, SeqOctetHolder outBuffer) throws oca_abuse {
      return invokeInt(trustedLogonMethod, new Object[]{new Integer(clientVersion), logonInfo, token, new Long(ccId), logonProps, outBuffer});
   }

   public int GetOAuthURI(String context, StringHolder authUri) throws oca_abuse {
      // The int result comes from invokeInt, and authUri is passed as it is.
      return invokeInt(getOAuthURIMethod, new Object[]{context, authUri});
   }
}
