/*
 * Base stub helper: getService asks the shared service manager for an unmanaged service without
 * passing policyIOR on, isStateful reports false, and subclasses supply narrow and release.
 */
package com.dranetor.enterprise.ocaframework;

import com.dranetor.thirdparty.org.omg.CORBA.CODESET_INCOMPATIBLE;
import com.dranetor.thirdparty.org.omg.CORBA.FREE_MEM;
import com.dranetor.thirdparty.org.omg.CORBA.INV_POLICY;
import com.dranetor.thirdparty.org.omg.CORBA.NO_IMPLEMENT;
import com.dranetor.thirdparty.org.omg.CORBA.NO_MEMORY;
import com.dranetor.thirdparty.org.omg.CORBA.NO_PERMISSION;
import com.dranetor.thirdparty.org.omg.CORBA.SystemException;
import com.dranetor.thirdparty.org.omg.CORBA.TRANSACTION_ROLLEDBACK;
import com.dranetor.thirdparty.org.omg.CORBA.UNKNOWN;

public abstract class AbstractStubHelper implements IManagedService.IStubHelper
{
    public com.dranetor.thirdparty.org.omg.CORBA.Object getService(final String svc, final ServerSpec svr, final String sessionToken, final String policyIOR) throws OCAFrameworkException {
        return ServiceMgrFactory.getServiceMgr().getUnmanagedService(svc, svr, sessionToken);
    }
    
    public boolean isRecoverable(final Throwable throwable) {
        // True only for a CORBA SystemException outside the eight excluded kinds; UNKNOWN or
        // NO_PERMISSION gives false, as does any non-CORBA throwable or null, since instanceof
        // fails on null.
        return throwable instanceof SystemException && !(throwable instanceof UNKNOWN) && !(throwable instanceof CODESET_INCOMPATIBLE) && !(throwable instanceof FREE_MEM) && !(throwable instanceof INV_POLICY) && !(throwable instanceof NO_IMPLEMENT) && !(throwable instanceof NO_MEMORY) && !(throwable instanceof NO_PERMISSION) && !(throwable instanceof TRANSACTION_ROLLEDBACK);
    }
    
    public boolean isStateful() {
        return false;
    }
    
    public abstract void release(final Object stub);
    
    public abstract Object narrow(final com.dranetor.thirdparty.org.omg.CORBA.Object cStub);
}
