/*
 * Supplies the default IStubHelper behaviour: it fetches the service through the service manager's
 * unmanaged lookup, treats CORBA system exceptions other than UNKNOWN as recoverable, and reports
 * itself stateless. Subclasses supply narrow and release.
 */
package com.dranetor.enterprise.ocaframework;

import com.dranetor.thirdparty.org.omg.CORBA.SystemException;
import com.dranetor.thirdparty.org.omg.CORBA.UNKNOWN;

public abstract class AbstractStubHelper implements IManagedService.IStubHelper
{
   /**
    * The fourth argument is not passed on; only the service name, server spec and the third string
    * reach getUnmanagedService.
    */
   public com.dranetor.thirdparty.org.omg.CORBA.Object getService(String s, ServerSpec serverspec, String s1, String s2) throws OCAFrameworkException
   {
      return ServiceMgrFactory.getServiceMgr().getUnmanagedService(s, serverspec, s1);
   }

   public boolean isRecoverable(Throwable t)
   {
      // Any exception that is not a CORBA SystemException, such as an IOException, gives false,
      // and so does UNKNOWN.
      boolean retry=!(t instanceof UNKNOWN) && (t instanceof SystemException);
      return retry;
   }

   public boolean isStateful()
   {
      return false;
   }

   public abstract void release(Object obj);
   public abstract Object narrow(com.dranetor.thirdparty.org.omg.CORBA.Object obj);
}
