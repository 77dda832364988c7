/*
 * Tests two things: the messages ReportAddService gives when the repository session fails, and the
 * request bag ReportAddServiceHelper builds for new and for committed reports. Reports and
 * sessions are dynamic proxies. The report answers a fixed set of getters, while the unreachable
 * session throws IllegalStateException from every call, so any use of it fails. The failure
 * surfaces as a ReportAddException whose message names the report by title, or by file name when
 * the title is empty.
 */
package com.dranetor.sdk.occa.managedreports.reportadd.internal;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dranetor.sdk.occa.infostore.internal.IInternalInfoObject;
import com.dranetor.sdk.occa.report.lib.PropertyBag;
import com.dranetor.sdk.occa.security.internal.ISecuritySession;
import com.dranetor.sdk.plugin.desktop.report.IReport;

import java.lang.reflect.Proxy;
import java.util.Locale;

import org.junit.jupiter.api.Test;

class ReportAddServiceTest
{
    /** A report object: new or committed, with a title, under parent folder 23, object ID 41. */
    private static IReport report(boolean isNew, String title)
    {
        // The proxy implements both IReport and IInternalInfoObject, so casts to either interface
        // succeed.
        return (IReport) Proxy.newProxyInstance(ReportAddServiceTest.class.getClassLoader(),
            new Class[] { IReport.class, IInternalInfoObject.class },
            (proxy, method, args) -> {
                switch (method.getName())
                {
                    case "isNew": return isNew;
                    case "getTitle": return title;
                    case "getReportFileName": return "sales.rpt";
                    case "getID": return 41;
                    case "getParentID": return 23;
                    case "isThumbnailEnabled": return true;
                    case "getReportEngineType": return 0;
                    // Getters outside this set throw, which shows which extra report data the code
                    // under test asked for.
                    default: throw new UnsupportedOperationException(method.getName());
                }
            });
    }

    /** A session whose repository cannot be reached. */
    private static ISecuritySession unreachableSession()
    {
        return (ISecuritySession) Proxy.newProxyInstance(ReportAddServiceTest.class.getClassLoader(),
            new Class[] { ISecuritySession.class },
            (proxy, method, args) -> {
                // Every method, toString included, throws.
                throw new IllegalStateException("no repository");
            });
    }

    @Test
    void aFailedAddOfANewReportNamesTheReportAsNotAdded()
    {
        // Construction sits outside assertThrows, so the constructor must not call the throwing
        // session.
        ReportAddService service = new ReportAddService(unreachableSession());

        ReportAddException e = assertThrows(ReportAddException.class,
            () -> service.refreshAndCommitReportObject(Locale.ENGLISH, report(true, "Sales")));

        // A new report with title "Sales" fails with the "could not be added" wording.
        assertTrue(e.getMessage().contains("The report 'Sales' could not be added"), e.getMessage());
    }

    @Test
    void aFailedRefreshOfACommittedReportWithoutTitleNamesItsFile()
    {
        ReportAddService service = new ReportAddService(unreachableSession());

        ReportAddException e = assertThrows(ReportAddException.class,
            () -> service.refreshReportObjectProperties(Locale.ENGLISH, report(false, "")));

        // A committed report with an empty title is named by its file name "sales.rpt", with the
        // "could not be refreshed" wording.
        assertTrue(e.getMessage().contains("The report object 'sales.rpt' could not be refreshed"), e.getMessage());
    }

    @Test
    void theRequestAsksForANewObjectOnlyForAReportNotYetCommitted() throws Exception
    {
        // The arguments are the locale, the report, a file transfer object ID (77 or 78), the
        // server-commit flag and null.
        PropertyBag forNew = ReportAddServiceHelper.getRequestPropertyBag(Locale.GERMANY, report(true, "Sales"), 77, true, null);
        PropertyBag forCommitted = ReportAddServiceHelper.getRequestPropertyBag(Locale.GERMANY, report(false, "Sales"), 78, false, null);

        assertEquals(77, forNew.getIntValue(ReportAddServiceHelper.FILE_TRANSFER_OBJECT_ID));
        // For a new report the report object ID is written as 0, not the proxy's 41.
        assertEquals(0, forNew.getIntValue(ReportAddServiceHelper.REPORT_OBJECT_ID));
        assertTrue(forNew.getBooleanValue(ReportAddServiceHelper.SERVER_COMMIT));
        // A committed report carries its own ID, 41, and its parent ID, 23.
        assertEquals(41, forCommitted.getIntValue(ReportAddServiceHelper.REPORT_OBJECT_ID));
        assertEquals(23, forCommitted.getIntValue(ReportAddServiceHelper.PARENT_ID));
        assertEquals(false, forCommitted.getBooleanValue(ReportAddServiceHelper.SERVER_COMMIT));
        // The locale is written in Locale.toString form, so GERMANY becomes "de_DE".
        assertEquals("de_DE", forCommitted.getStringValue(ReportAddServiceHelper.PRODUCT_LOCALE));
    }
}
