/*
 * Supplies ReportAddService instances through the IOCCAFactory contract. One shared factory is
 * created lazily by getFactory, and each makeOCCA call builds a fresh service bound to the given
 * security session. The factory itself keeps no per-session state.
 */
package com.dranetor.sdk.occa.managedreports.reportadd.internal;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.security.internal.ISecuritySession;
import com.dranetor.sdk.occamgr.internal.IOCCAFactory;

/**
 * Factory for the ReportAdd OCCA
 */
public class ReportAddFactory implements IOCCAFactory
{
    /**
     * Logger
     */
    private final static ILogger LOG = LoggerManager.getLogger("com.dranetor.sdk.occa.managedreports.reportadd.internal.ReportAddFactory");
 
    /**
     * Static single instance of this class
     */
    private static ReportAddFactory s_singleton;
    
    /**
     * Get a static instance
     * @return static instance
     */
    synchronized public static ReportAddFactory getFactory()
    {
        // The method is synchronized, so concurrent first calls share one check-and-create and all
        // receive the same instance.
        if (null == s_singleton)
        {
            s_singleton = new ReportAddFactory(); // brand new
        }
        return s_singleton;
    }
    
    
    /**
     *@see com.dranetor.sdk.occamgr.internal.IOCCAFactory#makeOCCA(java.lang.String, com.dranetor.sdk.occa.security.internal.ISecuritySession)
     */
    public Object makeOCCA(String svr, ISecuritySession session) throws SDKException
    {
        if (LOG.isDebugEnabled())
        {
            LOG.debug("ReportAddFactory.makeOCCA: creating new ReportAddService");
        }
        // A new service is built on every call and nothing is cached, so two calls with the same
        // session yield two distinct objects.
        Object retReportAddService = new ReportAddService(session);
        if (LOG.isDebugEnabled())
        {
            LOG.debug("ReportAddFactory.makeOCCA: done creating ReportAddService");
        }
        return retReportAddService;
    }


}
