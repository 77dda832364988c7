/*
 * Creates AuditQuery instances for the OCCA manager. getFactory hands out a new factory on each
 * call, and makeOCCA connects a new AuditQuery to the given server under the given session and
 * returns it as a plain Object.
 */
package com.dranetor.sdk.occa.auditq.internal;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.security.internal.ISecuritySession;
import com.dranetor.sdk.occamgr.internal.IOCCAFactory;

/**
 * AuditQueryFactory  is used to create 
 * objects to access AuditQuery informations from OCA 
 */

public class AuditQueryFactory implements IOCCAFactory
{
    private static final ILogger LOG = LoggerManager.getLogger("com.dranetor.sdk.occa.auditq.internal.AuditQueryFactory");

    /**
     * getFactory creates AuditQueryFactory object
     * @return an AuditQueryFactory object
     */
    public static AuditQueryFactory getFactory()
    {
        return new AuditQueryFactory();
    }
    
    /**
     * makeOCCA
     * 
     * @see com.dranetor.sdk.occamgr.internal.IOCCAFactory#makeOCCA(java.lang.String, com.dranetor.sdk.occa.security.internal.ISecuritySession)
     */
    public Object makeOCCA( String svr, ISecuritySession session ) throws SDKException
    {
        if ( LOG.isDebugEnabled() )
        {
            LOG.debug("enter: makeOCCA()");
        }
        
        Object audit = null;

        // An SDKException from the AuditQuery constructor propagates straight out, so the exit
        // debug line is then skipped.
        audit = new AuditQuery( svr, session );
                
        if ( LOG.isDebugEnabled() )
        {
            LOG.debug("exit: makeOCCA()");
        }
        
        return audit;
    }    
}
