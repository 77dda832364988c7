/*
 * Checks that OCCAMgr maps the report-add service name to the ReportAddFactory singleton, and that
 * this factory builds an IReportAddService from a session.
 */
package com.dranetor.sdk.occamgr.internal;

import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dranetor.sdk.occa.managedreports.reportadd.internal.IReportAddService;
import com.dranetor.sdk.occa.managedreports.reportadd.internal.ReportAddFactory;
import com.dranetor.sdk.occa.security.internal.ISecuritySession;
import com.dranetor.sdk.platform.internal.ServiceNames;

import java.lang.reflect.Proxy;

import org.junit.jupiter.api.Test;

class OCCAMgrTest
{
    /** As a session's getService does: the service name leads through the registry to the factory, which makes the service. */
    @Test
    void theReportAddServiceIsFoundUnderItsServiceName() throws Exception
    {
        // Every method of this session throws, so the assertion below also shows that makeOCCA
        // builds the service without calling the session.
        ISecuritySession session = (ISecuritySession) Proxy.newProxyInstance(OCCAMgrTest.class.getClassLoader(),
            new Class[] { ISecuritySession.class },
            (proxy, method, args) -> { throw new UnsupportedOperationException(method.getName()); });

        Object factory = OCCAMgrFactory.getOCCAMgr().getOCCAFactory2(ServiceNames.REPORT_ADD_COMPONENT);

        // assertSame requires the registry to hand back the very singleton that getFactory
        // returns.
        assertSame(ReportAddFactory.getFactory(), factory);
        assertTrue(((IOCCAFactory) factory).makeOCCA("", session) instanceof IReportAddService);
    }
}
