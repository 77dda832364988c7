/*
 * Checks that ManagedSessions does not hand out an invalidated session again when validation moved
 * the server spec to another CMS. The anonymous ServiceMgr reports every server as invalid, and
 * during validation it rewrites the spec's APS to cms2. A session first requested for cms1
 * therefore ends up keyed on cms2.
 */
package com.dranetor.enterprise.ocaframework;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;

import java.lang.reflect.Proxy;
import org.junit.jupiter.api.Test;

/**
 * The session table, with a service manager whose server check moves the spec to another CMS, as
 * a cluster's redirection does.
 */
class ManagedSessionsTest
{
    private final ServiceMgr mgr = new ServiceMgr()
    {
        boolean isServerValid(ServerSpec spec)
        {
            return false;
        }

        String validateServer(ServerSpec spec, String uri)
        {
            // The spec is changed in place, which is what moves the session; getAPS on it then
            // reads cms2.
            spec.setAPS("cms2");
            return spec.getName();
        }

        // Left empty, so invalidating a server has no effect on the manager in this test.
        void invalidateServer(ServerSpec spec, String uri)
        {
        }
    };

    private final IManagedService.IHelperFactory helper = () -> new IManagedService.IStubHelperEx()
    {
        public Object narrow(com.dranetor.thirdparty.org.omg.CORBA.Object obj) { return "stub"; }
        public void release(Object stub) { }
        public void expire(Object stub) { }
        public boolean isRecoverable(Throwable ex) { return false; }
        public boolean isStateful() { return false; }
        public com.dranetor.thirdparty.org.omg.CORBA.Object getService(String svc, ServerSpec svr, String uri, String token)
        {
            return (com.dranetor.thirdparty.org.omg.CORBA.Object) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {com.dranetor.thirdparty.org.omg.CORBA.Object.class}, (p, m, a) -> null);
        }
    };

    @Test
    void invalidatedSessionOnARedirectedCmsIsNotHandedOutAgain() throws Exception
    {
        ManagedSessions sessions = new ManagedSessions(mgr);
        ManagedService first = sessions.get("NO_ID", "Session", new ServerSpec("cms1", "aps", "cms1"), "uri-1", "token-1", helper);
        assertEquals("cms2", first.getSession().getAPS());

        // Invalidates the session under the spec the service holds, which now names cms2.
        sessions.invalidate(first.getSvr(), first.getSession());

        ManagedService second = sessions.get("NO_ID", "Session", new ServerSpec("cms1", "aps", "cms1"), "uri-1", "token-1", helper);
        // The same cms1 request gets a new session instead of finding the invalidated one again.
        assertNotSame(first.getSession(), second.getSession());
    }
}
