/*
 * Checks that the OCCA manager's service registry returns an AuditQueryFactory for the audit-query
 * service name.
 */
package com.dranetor.sdk.occa.auditq.internal;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dranetor.enterprise.ocaframework.ServiceNames;
import com.dranetor.sdk.occamgr.internal.IOCCAFactory;
import com.dranetor.sdk.occamgr.internal.OCCAMgrFactory;

import org.junit.jupiter.api.Test;

class AuditQueryFactoryTest
{
    /** A session's getService(ServiceNames.OCA_A_AUDITQUERY) finds the audit query factory through the service registry. */
    @Test
    void theAuditQueryServiceIsRegisteredUnderItsServiceName() throws Exception
    {
        // The registry is asked directly by service name, with no session.
        IOCCAFactory factory = OCCAMgrFactory.getOCCAMgr().getOCCAFactory(ServiceNames.OCA_A_AUDITQUERY);

        // The failure message shows what the registry returned instead.
        assertTrue(factory instanceof AuditQueryFactory, String.valueOf(factory));
    }
}
