/*
 * Client stub that adds the four LogonEx6 session logon calls to the Ex5 stub, so one object
 * answers the Ex4, Ex5 and Ex6 calls. Each call has a static reflective Method, resolved once at
 * class load from the interface, name and parameter types. Each method boxes its int and long
 * arguments and hands the Method and the argument array to the inherited invokeInt. The session
 * calls share their parameter lists with Ex5 calls: UserSessionLogon and ContinueSessionLogon with
 * UserLogonEx5, SessionLogonWithToken with LogonWithTokenEx5, and TrustedSessionLogon with
 * TrustedLogon.
 */
package com.dranetor.sdk.occa.security.internal;

import com.dranetor.enterprise.ocaframework.IProxyHandler;
import com.dranetor.enterprise.ocaframework.ProxyHelper;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.LogonEx6Operations;
import com.dranetor.enterprise.ocaframework.idl.OCA.SeqOctetHolder;
import com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuse;

import java.lang.reflect.Method;

/**
 * Logon stub for servers with the LogonEx6 interface: the Ex5 calls plus the session logon calls
 * of the new session style.
 */
class _LogonEx6Proxy extends _LogonEx5Proxy implements LogonEx6Operations {
   /**
    * Looked up on LogonEx6Operations, so the Method refers to this interface's declaration rather
    * than an Ex5 one.
    */
   private static final Method userSessionLogonMethod = ProxyHelper.method(LogonEx6Operations.class, "UserSessionLogon",
      new Class[] { Integer.TYPE, byte[].class, byte[].class, String.class, Long.TYPE, SeqOctetHolder.class, SeqOctetHolder.class });
   private static final Method continueSessionLogonMethod = ProxyHelper.method(LogonEx6Operations.class, "ContinueSessionLogon",
      new Class[] { Integer.TYPE, byte[].class, byte[].class, String.class, Long.TYPE, SeqOctetHolder.class, SeqOctetHolder.class });
   private static final Method sessionLogonWithTokenMethod = ProxyHelper.method(LogonEx6Operations.class, "SessionLogonWithToken",
      new Class[] { Integer.TYPE, byte[].class, byte[].class, Long.TYPE, SeqOctetHolder.class });
   private static final Method trustedSessionLogonMethod = ProxyHelper.method(LogonEx6Operations.class, "TrustedSessionLogon",
      new Class[] { Integer.TYPE, byte[].class, byte[].class, Long.TYPE, SeqOctetHolder.class, SeqOctetHolder.class });

   _LogonEx6Proxy(IProxyHandler handler) {
      // The handler goes unchanged to the Ex5 constructor, and this class keeps no field of its
      // own for it.
      super(handler);
   }

   public int UserSessionLogon(int clientVersion, byte[] logonInfo, byte[] logonCred, String clientAuth, long ccId, SeqOctetHolder logonProps, SeqOctetHolder outBuffer) throws oca_abuse {
      // Argument order matches the Class array of userSessionLogonMethod: boxed clientVersion
      // first, boxed ccId fifth, and both holders last.
      return invokeInt(userSessionLogonMethod, new Object[]{new Integer(clientVersion), logonInfo, logonCred, clientAuth, new Long(ccId), logonProps, outBuffer});
   }

   public int ContinueSessionLogon(int clientVersion, byte[] logonInfo, byte[] logonCred, String clientAuth, long ccId, SeqOctetHolder logonProps, SeqOctetHolder outBuffer) throws oca_abuse {
      return invokeInt(continueSessionLogonMethod, new Object[]{new Integer(clientVersion), logonInfo, logonCred, clientAuth, new Long(ccId), logonProps, outBuffer});
   }

   public int SessionLogonWithToken(int clientVersion, byte[] logonInfo, byte[] token, long ccId, SeqOctetHolder logonProps) throws oca_abuse {
      // There is no output buffer here; logonProps is the only holder passed.
      return invokeInt(sessionLogonWithTokenMethod, new Object[]{new Integer(clientVersion), logonInfo, token, new Long(ccId), logonProps});
   }

   public int TrustedSessionLogon(int clientVersion, byte[] logonInfo, byte[] token, long ccId, SeqOctetHolder logonProps, SeqOctetHolder outBuffer) throws oca_abuse {
      // Same argument layout as TrustedLogon in the Ex5 stub; only the Method differs.
      return invokeInt(trustedSessionLogonMethod, new Object[]{new Integer(clientVersion), logonInfo, token, new Long(ccId), logonProps, outBuffer});
   }
}
