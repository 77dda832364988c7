package com.dranetor.enterprise.ocaframework;

import com.dranetor.thirdparty.org.omg.CORBA.SystemException;
import com.dranetor.thirdparty.org.omg.CORBA.UNKNOWN;

public abstract class AbstractStubHelper implements IManagedService.IStubHelper {

    /**
     * Default implementation; gets the service from ServiceMgr directly. 
     * The service will not be managed.
     */
    public com.dranetor.thirdparty.org.omg.CORBA.Object getService(String aservice
            , ServerSpec aspec
            , String uri
            , String sUserName) throws OCAFrameworkException {
        // The service comes straight from ServiceMgr and is not tracked. sUserName is not passed
        // on.
        return ServiceMgrFactory.getServiceMgr()
                .getUnmanagedService(aservice, aspec, uri);
    }

    /**
     * Release the reference to this object.  
     * @param obj The object to be released, in most cases this is the stub.
     */
    public abstract void release(Object obj);
        
    /**
     * Narrow the object reference to this object.  
     * @param objref The object reference to be narrowed.
     */
    public abstract Object narrow(com.dranetor.thirdparty.org.omg.CORBA.Object objref);
    
    /**
     * Default is <code>false</code>.
     */
    public boolean isStateful() {
        return false;
    }
        
    /**
     * Determines whether the given Throwable is recoverable.  
     * This implementation accepts CORBA system exceptions other than <code>UNKNOWN</code>.
     */
    public boolean isRecoverable(Throwable t) {
   		// Only CORBA system exceptions count, and UNKNOWN is excluded. Any other Throwable,
   		// checked exceptions included, is not recoverable.
   		return !(t instanceof UNKNOWN) && (t instanceof SystemException);
    }
    
}
