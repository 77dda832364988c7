package com.dranetor.sdk.occa.managedreports.ps.internal;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.security.internal.ISecuritySession;
import com.dranetor.sdk.occamgr.internal.IOCCAFactory;

/**
 * The OCCA factory of the "PSReportFactory" service (META-INF/CrystalEnterprise.Services): a
 * session's getService("PSReportFactory") gets a PSReportSourceFactory bound to that session,
 * which opens report sources on the page server.
 */
public class PSReportOCCAFactory implements IOCCAFactory
{
    private static PSReportOCCAFactory s_singleton;

    /**
     * @return the one instance, which OCCAMgr caches for the service name
     */
    public static synchronized PSReportOCCAFactory getFactory()
    {
        if (s_singleton == null)
            s_singleton = new PSReportOCCAFactory();
        return s_singleton;
    }

    /**
     * @param svr the page server, empty for any
     * @param session the user's session, under which every report source is opened
     */
    public Object makeOCCA(String svr, ISecuritySession session) throws SDKException
    {
        return new PSReportSourceFactory(svr, session);
    }
}
