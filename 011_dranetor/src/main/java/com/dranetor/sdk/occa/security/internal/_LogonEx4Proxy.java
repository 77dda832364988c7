package com.dranetor.sdk.occa.security.internal;

import com.dranetor.enterprise.ocaframework.IProxyHandler;
import com.dranetor.enterprise.ocaframework.ProxyHelper;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.LogonEx4Operations;
import com.dranetor.enterprise.ocaframework.idl.OCA.SeqOctetHolder;
import com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuse;
import com.dranetor.thirdparty.org.omg.CORBA.StringHolder;

import java.lang.reflect.Method;

/**
 * Logon stub for servers with the LogonEx4 interface: the calls of LogonProxy plus the Ex4 logon
 * calls, all forwarded to the managed service handler with the current context.
 */
class _LogonEx4Proxy extends LogonProxy implements LogonEx4Operations {
   private static final Method userLogonEx4Method = ProxyHelper.method(LogonEx4Operations.class, "UserLogonEx4",
      new Class[] { Integer.TYPE, String.class, byte[].class, String.class, StringHolder.class, SeqOctetHolder.class });
   private static final Method continueLogonEx4Method = ProxyHelper.method(LogonEx4Operations.class, "ContinueLogonEx4",
      new Class[] { Integer.TYPE, String.class, byte[].class, String.class, StringHolder.class, SeqOctetHolder.class });
   private static final Method logonWithTokenEx4Method = ProxyHelper.method(LogonEx4Operations.class, "LogonWithTokenEx4",
      new Class[] { Integer.TYPE, String.class, String.class, StringHolder.class });

   private IProxyHandler exHandler;

   _LogonEx4Proxy(IProxyHandler handler) {
      super(handler);
      this.exHandler = handler;
   }

   public int UserLogonEx4(int clientVersion, String logonInfo, byte[] logonCred, String clientAuth, StringHolder logonProps, SeqOctetHolder outBuffer) throws oca_abuse {
      return invokeInt(userLogonEx4Method, new Object[]{new Integer(clientVersion), logonInfo, logonCred, clientAuth, logonProps, outBuffer});
   }

   public int ContinueLogonEx4(int clientVersion, String logonInfo, byte[] logonCred, String clientAuth, StringHolder logonProps, SeqOctetHolder outBuffer) throws oca_abuse {
      return invokeInt(continueLogonEx4Method, new Object[]{new Integer(clientVersion), logonInfo, logonCred, clientAuth, logonProps, outBuffer});
   }

   public int LogonWithTokenEx4(int clientVersion, String logonInfo, String token, StringHolder logonProps) throws oca_abuse {
      return invokeInt(logonWithTokenEx4Method, new Object[]{new Integer(clientVersion), logonInfo, token, logonProps});
   }

   /**
    * Forwards one call; the holder arguments are passed as they are, so what the handler writes
    * into them reaches the caller. oca_abuse is passed on, any other checked exception cannot occur.
    */
   int invokeInt(Method method, Object[] args) throws oca_abuse {
      try {
         return (Integer)this.exHandler.invoke(method, args, this.getContext());
      } catch (oca_abuse abuse) {
         throw abuse;
      } catch (Exception e) {
         throw (RuntimeException)e;
      }
   }
}
