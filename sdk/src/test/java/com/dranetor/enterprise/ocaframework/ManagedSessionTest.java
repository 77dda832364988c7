/*
 * Exercises a ManagedSession created with a null service manager through getting a service,
 * expiring the session and logging it off. The helper records each getService, expire and release
 * call in calls, so the tests can assert the exact order of these callbacks. Every narrowed stub
 * is the string stub. get always asks for the Session service on an equal ServerSpec for cms1, so
 * repeated calls use one key.
 */
package com.dranetor.enterprise.ocaframework;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import org.junit.jupiter.api.Test;

/**
 * A managed session hands out one service per key, and expiring or logging off the session
 * reaches its services.
 */
class ManagedSessionTest
{
    /**
     * JUnit builds a new instance for each test, so each test starts with an empty list.
     */
    private final List<String> calls = new ArrayList<>();

    private final IManagedService.IHelperFactory helper = () -> new IManagedService.IStubHelperEx()
    {
        public Object narrow(com.dranetor.thirdparty.org.omg.CORBA.Object obj) { return "stub"; }
        public void release(Object stub) { calls.add("release " + stub); }
        public void expire(Object stub) { calls.add("expire " + stub); }
        public boolean isRecoverable(Throwable ex) { return false; }
        public boolean isStateful() { return false; }
        public com.dranetor.thirdparty.org.omg.CORBA.Object getService(String svc, ServerSpec svr, String uri, String token)
        {
            calls.add("getService " + svc + " " + svr.getName() + " " + uri + " " + token);
            return (com.dranetor.thirdparty.org.omg.CORBA.Object) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {com.dranetor.thirdparty.org.omg.CORBA.Object.class}, (p, m, a) -> null);
        }
    };

    private final ManagedSession session = newSession();

    private static ManagedSession newSession()
    {
        try {
            return new ManagedSession(null, new ManagedSessions(null), "cms1", "uri-1", "token-1");
        }
        catch (OCAFrameworkException e) {
            // Wrapping the checked exception lets the field initializer call this method.
            throw new AssertionError(e);
        }
    }

    private ManagedService get() throws OCAFrameworkException
    {
        return session.get("NO_ID", "Session", new ServerSpec("cms1", "aps", "cms1"), helper);
    }

    @Test
    void serviceIsCreatedOnceAndExpiringTheSessionExpiresIt() throws Exception
    {
        ManagedService service = get();
        // A second get for the same key returns the cached service without another getService
        // call.
        assertSame(service, get());
        assertEquals(List.of("getService Session cms1 uri-1 token-1"), calls);

        // Expiring passes the held stub to the helper's expire and marks the session invalid, so
        // checkValidity then throws LogonFailover.
        session.expire();
        assertFalse(session.isValid());
        assertThrows(OCAFrameworkException.LogonFailover.class, session::checkValidity);
        assertEquals("expire stub", calls.get(1));

        // an expired session comes back on the next request
        assertSame(service, get());
        // The same service object is handed back, and the session counts as valid again.
        assertTrue(session.isValid());
    }

    @Test
    void loggedOffSessionReleasesItsServicesAndRefusesRequests() throws Exception
    {
        get();
        session.logoff();
        // The repeated logoff adds nothing to calls, so release runs once.
        session.logoff();

        assertEquals(List.of("getService Session cms1 uri-1 token-1", "release stub"), calls);
        // Unlike after expire, a get after logoff is refused with LogonFailover.
        assertThrows(OCAFrameworkException.LogonFailover.class, this::get);
    }
}
