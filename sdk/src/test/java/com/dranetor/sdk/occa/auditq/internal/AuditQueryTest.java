/*
 * Checks that AuditQuery passes the server's error text to the caller's StringHolder for each of
 * its three top-N queries. The AuditQuery is made without running its constructor, and its m_stub
 * field is set by reflection to an _AuditQProxy over a handler. That handler writes into the last
 * argument of every call.
 */
package com.dranetor.sdk.occa.auditq.internal;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.dranetor.enterprise.ocaframework.IProxyHandler;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAAuditQ.AuditQTopNActiveReportsDetailsSeqHolder;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAAuditQ.AuditQTopNActiveUsersDetailsSeqHolder;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAAuditQ.AuditQTopNReportsCreatedByTypeDetailsSeqHolder;
import com.dranetor.thirdparty.org.omg.CORBA.StringHolder;

import java.lang.reflect.Field;
import java.util.Date;

import org.junit.jupiter.api.Test;

import sun.reflect.ReflectionFactory;

class AuditQueryTest
{
    @Test
    void theServersErrorTextOfATopNQueryReachesTheCaller() throws Exception
    {
        // the audit server fails each query and says why in its error text
        IProxyHandler server = (method, args, context) -> {
            ((StringHolder) args[args.length - 1]).value = "audit-db-down";
            // The handler returns nothing, so results reach the caller only through the holders.
            return null;
        };
        // the query as its constructor leaves it, on a stub that reaches this server
        AuditQuery audit = (AuditQuery) ReflectionFactory.getReflectionFactory()
            .newConstructorForSerialization(AuditQuery.class, Object.class.getDeclaredConstructor()).newInstance();
        // The private stub field is replaced so that every query goes to the handler above.
        Field stub = AuditQuery.class.getDeclaredField("m_stub");
        stub.setAccessible(true);
        stub.set(audit, new _AuditQProxy(server));
        // The period runs from the epoch up to the current time.
        Date start = new Date(0);
        Date end = new Date();

        // The error holder is always the last argument, which is the one the handler writes.
        StringHolder err = new StringHolder();
        audit.topNActiveReports(5, start, end, "", new AuditQTopNActiveReportsDetailsSeqHolder(), err);
        assertEquals("audit-db-down", err.value);
        // A fresh holder per query keeps an earlier value from passing the next assertion.
        err = new StringHolder();
        audit.topNReportsCreatedByType(new String[] { "CrystalEnterprise.Report" }, start, end, "",
            new AuditQTopNReportsCreatedByTypeDetailsSeqHolder(), err);
        assertEquals("audit-db-down", err.value);
        err = new StringHolder();
        audit.topNActiveUsers(5, start, end, new AuditQTopNActiveUsersDetailsSeqHolder(), err);
        assertEquals("audit-db-down", err.value);
    }
}
