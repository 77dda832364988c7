package com.dranetor.sdk.occa.infostore.internal;

import com.dranetor.celib.trace.Trace;
import com.dranetor.celib.trace.TraceFactory;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.infostore.IInfoStore;
import com.dranetor.sdk.occa.security.internal.ISecuritySession;
import com.dranetor.sdk.occamgr.internal.IOCCAFactory;

/**
 * This factory produces instances of infostore.
 */
public class InfoStoreFactory implements IOCCAFactory
{
    /**
     * Enable tracing for this class
     */
     private final static Trace trace = TraceFactory
         .getTrace( InfoStoreFactory.class.getName() ) ;

    /**
     * One and only instance of this class is allowed.
     */
    private static InfoStoreFactory instance ;

    /**
     * synchronization lock for our class
     */
    private static Object lock = new Object() ;

    /**
     * @return instance of this class
     */
    public static InfoStoreFactory getFactory()
    {
        // Creates the single factory lazily under the lock, so concurrent first calls share one
        // instance.
        synchronized ( lock )
        {
            if ( instance == null )
            {
                instance = new InfoStoreFactory() ;
            }
            return instance ;
        }
    }
    
    public Object makeOCCA( String svr, ISecuritySession session )
    throws SDKException
    {
        if ( trace.isDebugEnabled() )
			trace.debug( "enter: makeOCCA()" );
        
        IInfoStore infoStore = null;
        
        // Each call builds and connects a new InfoStore. Nothing is cached per server or session,
        // and constructor errors propagate to the caller.
        infoStore = new InfoStore( svr, session );
        
        if ( trace.isDebugEnabled() )
			trace.debug( "exit: makeOCCA()" );
        
        return infoStore;
    }
}
