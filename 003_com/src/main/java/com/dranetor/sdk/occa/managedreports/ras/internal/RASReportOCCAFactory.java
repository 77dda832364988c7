package com.dranetor.sdk.occa.managedreports.ras.internal;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.security.internal.ISecuritySession;
import com.dranetor.sdk.occamgr.internal.IOCCAFactory;

/**
 * The OCCA factory of the "RASReportFactory" service (META-INF/CrystalEnterprise.Services): a
 * session's getService("RASReportFactory") gets a RASReportAppFactory bound to that session,
 * which opens report documents and report sources on a report application server.
 */
public class RASReportOCCAFactory implements IOCCAFactory
{
    private static RASReportOCCAFactory s_singleton;

    /**
     * @return the one instance, which OCCAMgr caches for the service name
     */
    public static synchronized RASReportOCCAFactory getFactory()
    {
        if (s_singleton == null)
            s_singleton = new RASReportOCCAFactory();
        return s_singleton;
    }

    /**
     * @param svr the report application server, empty for any
     * @param session the user's session, under which every document is opened
     */
    public Object makeOCCA(String svr, ISecuritySession session) throws SDKException
    {
        return new RASReportAppFactory(svr, session);
    }
}
