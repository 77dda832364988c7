/*
 * Checks that the OCCA manager hands out the page server and report application factories by name,
 * and that each factory builds the expected service from a stubbed security session. The session
 * is a dynamic proxy that answers only getAPSName, getUserURI and toString, and it throws on any
 * other call. A test therefore fails loudly if the code under test asks the session for anything
 * more. On the page server path the flow goes manager, then factory, then service, then report
 * source, and the source keeps the locale it was opened with.
 */
package com.dranetor.sdk.occa.managedreports.ps.internal;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dranetor.sdk.occa.managedreports.IReportSourceFactory;
import com.dranetor.sdk.occa.managedreports.ras.internal.RASReportOCCAFactory;
import com.dranetor.sdk.occa.security.internal.ISecuritySession;
import com.dranetor.sdk.occamgr.internal.IOCCAFactory;
import com.dranetor.sdk.occamgr.internal.OCCAMgrFactory;

import java.lang.reflect.Proxy;
import java.util.Locale;

import org.junit.jupiter.api.Test;

class PSReportOCCAFactoryTest
{
    private static ISecuritySession session()
    {
        return (ISecuritySession) Proxy.newProxyInstance(PSReportOCCAFactoryTest.class.getClassLoader(),
            new Class[] { ISecuritySession.class },
            (proxy, method, args) -> {
                switch (method.getName())
                {
                    case "getAPSName": return "cms:6400";
                    case "getUserURI": return "occa://cms/user";
                    case "toString": return "session";
                    // Any other session method throws UnsupportedOperationException naming that
                    // method, so an unexpected call is reported by name.
                    default: throw new UnsupportedOperationException(method.getName());
                }
            });
    }

    /** A session asks for the page server service and opens a report: it gets a page server source of that report. */
    @Test
    void thePageServerServiceOpensCacheReportSourcesForTheSession() throws Exception
    {
        Object factory = OCCAMgrFactory.getOCCAMgr().getOCCAFactory2("PSReportFactory");
        assertTrue(factory instanceof PSReportOCCAFactory);

        // The factory is given an empty string as its first argument together with the stub
        // session.
        Object service = ((IOCCAFactory) factory).makeOCCA("", session());
        Object source = ((IReportSourceFactory) service).createReportSource(Integer.valueOf(4711), Locale.GERMANY);

        assertTrue(source instanceof CacheReportSource);
        assertEquals(Locale.GERMANY, ((CacheReportSource) source).getProductLocale());
        // A report key that is neither an Integer nor another expected type yields null rather
        // than an exception.
        assertNull(((IReportSourceFactory) service).createReportSource(new Object(), Locale.GERMANY));
    }

    @Test
    void theReportApplicationServiceIsRegisteredToo() throws Exception
    {
        Object factory = OCCAMgrFactory.getOCCAMgr().getOCCAFactory2("RASReportFactory");

        // The manager returns the very instance that RASReportOCCAFactory.getFactory() gives, not
        // a new factory.
        assertSame(RASReportOCCAFactory.getFactory(), factory);
        // The service class is compared by its name as a string, so the test does not have to
        // refer to that class directly.
        assertEquals("com.dranetor.sdk.occa.managedreports.ras.internal.RASReportAppFactory",
            ((IOCCAFactory) factory).makeOCCA("", session()).getClass().getName());
    }
}
