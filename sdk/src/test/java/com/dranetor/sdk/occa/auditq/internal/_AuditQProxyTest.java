/*
 * Checks that _AuditQProxy forwards each AuditQ call to a handler, and that results, error texts
 * and server exceptions reach the caller unchanged. The handler invokes the proxy's method by
 * reflection on an in-memory AuditQOperations server. It unwraps the server's exception so that it
 * surfaces as thrown. The server's replies depend on the arguments it receives, so the tests also
 * show that the proxy passes the caller's objects through and keeps the results the server leaves
 * in the holders.
 */
package com.dranetor.sdk.occa.auditq.internal;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.dranetor.enterprise.ocaframework.IProxyHandler;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAAuditQ.AuditQOperations;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAAuditQ.AuditQTopNActiveReportsDetails;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAAuditQ.AuditQTopNActiveReportsDetailsSeqHolder;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAAuditQ.AuditQTopNActiveUsersDetailsSeqHolder;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAAuditQ.AuditQTopNReportsCreatedByTypeDetailsSeqHolder;
import com.dranetor.enterprise.ocaframework.idl.OCA.dateTime;
import com.dranetor.thirdparty.org.omg.CORBA.IntHolder;
import com.dranetor.thirdparty.org.omg.CORBA.NO_PERMISSION;
import com.dranetor.thirdparty.org.omg.CORBA.StringHolder;

import java.lang.reflect.InvocationTargetException;

import org.junit.jupiter.api.Test;

class _AuditQProxyTest
{
    /**
     * The start and end dates are shared with the fake server, which compares them by identity.
     */
    private final dateTime start = new dateTime((short) 2026, (short) 1, (short) 1, 0);
    private final dateTime end = new dateTime((short) 2026, (short) 1, (short) 31, 86399000);

    /** The audit server's side: what it answers for the period asked. */
    private final AuditQOperations server = new AuditQOperations()
    {
        public void numActiveReports(dateTime st, dateTime e, IntHolder reportCount, StringHolder errorLogID)
        {
            // The count is 42 only if the proxy passes the very same dateTime objects. Any copy or
            // other date gives -1.
            reportCount.value = (st == start && e == end) ? 42 : -1;
        }

        public void topNActiveReports(int n, dateTime st, dateTime e, String qualifyingClassName,
            AuditQTopNActiveReportsDetailsSeqHolder activeReports, StringHolder errorLogID)
        {
            // Returns n details. Entry i is named "Report i", carries the requested class name and
            // the start date, and has 10 - i as its last value.
            activeReports.value = new AuditQTopNActiveReportsDetails[n];
            for (int i = 0; i < n; i++)
            {
                activeReports.value[i] = new AuditQTopNActiveReportsDetails("Report " + i, "" + (100 + i), qualifyingClassName, st, "23", 10 - i);
            }
        }

        public void topNActiveUsers(int n, dateTime st, dateTime e, AuditQTopNActiveUsersDetailsSeqHolder activeUsers, StringHolder errorLogID)
        {
            // This server fails this query only through its error text and leaves the result
            // holder unset.
            errorLogID.value = "audit-db-down";
        }

        public void topNReportsCreatedByType(String[] reportClasses, dateTime st, dateTime e, String userNameFilter,
            AuditQTopNReportsCreatedByTypeDetailsSeqHolder reportsList, StringHolder errorLogID)
        {
            // This server refuses this query with a CORBA exception.
            throw new NO_PERMISSION();
        }
    };

    /** As the managed service does it: the proxy's method is invoked on the narrowed stub. */
    private final IProxyHandler handler = (method, args, context) -> {
        try
        {
            // The method comes from the proxy's interface, so it can be invoked on the server by
            // reflection with the same arguments and holders.
            return method.invoke(server, args);
        }
        catch (InvocationTargetException e)
        {
            // The server's own exception is rethrown in place of the reflection wrapper, so
            // callers see, for example, NO_PERMISSION.
            throw (Exception) e.getCause();
        }
    };

    @Test
    void theTopActiveReportsOfAPeriodComeBackInTheHolder()
    {
        AuditQTopNActiveReportsDetailsSeqHolder details = new AuditQTopNActiveReportsDetailsSeqHolder();
        StringHolder err = new StringHolder();

        // With n = 2 the server fills two entries, so entry 1 is "Report 1" and both carry the
        // requested class.
        new _AuditQProxy(handler).topNActiveReports(2, start, end, "CrystalEnterprise.Report", details, err);

        assertEquals(2, details.value.length);
        assertEquals("Report 1", details.value[1].objectName);
        assertEquals("CrystalEnterprise.Report", details.value[0].objectType);
        // The date in the result is the caller's own start object, not a copy.
        assertSame(start, details.value[0].dateUsed);
        // The server set no error text, so the holder stays null.
        assertNull(err.value);
    }

    @Test
    void countsAndErrorTextsReachTheCallersHoldersAndServerRefusalsPassAsIs()
    {
        _AuditQProxy proxy = new _AuditQProxy(handler);
        IntHolder count = new IntHolder();
        proxy.numActiveReports(start, end, count, new StringHolder());
        // 42 shows the proxy passed the same start and end objects.
        assertEquals(42, count.value);

        StringHolder err = new StringHolder();
        proxy.topNActiveUsers(5, start, end, new AuditQTopNActiveUsersDetailsSeqHolder(), err);
        assertEquals("audit-db-down", err.value);

        // The refusal arrives as NO_PERMISSION itself, neither wrapped nor mapped.
        assertThrows(NO_PERMISSION.class, () -> proxy.topNReportsCreatedByType(new String[] { "CrystalEnterprise.Report" }, start, end, "",
            new AuditQTopNReportsCreatedByTypeDetailsSeqHolder(), new StringHolder()));
    }
}
