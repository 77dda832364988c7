/*
 * Checks that a ManagedService marked invalid is validated again and still carries out a call when
 * retries are turned off. The helper narrows any CORBA object to the string stub, and getService
 * returns a proxy whose methods all return null. As a result, invoking String.length through the
 * service acts on stub.
 */
package com.dranetor.enterprise.ocaframework;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.lang.reflect.Proxy;
import java.util.Map;
import org.junit.jupiter.api.Test;

/**
 * A managed service on a session whose server is validated by the test itself.
 */
class ManagedServiceTest
{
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
    void invalidatedServiceWithoutRetriesIsValidatedAndCalled() throws Exception
    {
        ServiceMgr mgr = new ServiceMgr()
        {
            // Returning the spec's own name accepts any server, so validation passes without
            // contacting one.
            String validateServer(ServerSpec spec, String uri) { return spec.getName(); }
        };
        ManagedSession session = new ManagedSession(mgr, new ManagedSessions(mgr), "cms1", "uri-1", "token-1");
        ManagedService service = session.get("NO_ID", "Session", new ServerSpec("cms1", "aps", "cms1"), helper);
        // Invalidation makes the next invoke go through validation before the call.
        service.invalidate();

        // 4 is the length of stub, which shows the call reached the narrowed object.
        assertEquals(4, service.invoke(String.class.getMethod("length"), null, Map.of("SERVICE_NO_RETRIES", Boolean.TRUE)));
    }
}
