/*
 * Checks LogonTokenMgr.createLogonToken against a proxy service that records every method name,
 * answers getURI with the given URI and throws on any other call. A URI registered with
 * SessionCheck as new-style makes the request fail with NotImplemented after only reading the URI.
 * An unregistered URI lets the request reach the service, where it fails, and a null machine name
 * fails with InvalidArg.
 */
package com.dranetor.sdk.occa.security.internal;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import com.dranetor.enterprise.ocaframework.IManagedService;
import com.dranetor.sdk.exception.SDKException;

class LogonTokenMgrTest
{
    /** Every call that reaches the session's service, by method name. */
    private final List<String> m_calls = new ArrayList<String>();

    private IManagedService service(final String uri)
    {
        return (IManagedService) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { IManagedService.class },
            (proxy, method, args) -> {
                m_calls.add(method.getName());
                if (method.getName().equals("getURI"))
                    return uri;
                // Every call other than getURI fails, so a request that reaches the server ends in
                // an exception.
                throw new IllegalStateException("no server");
            });
    }

    @Test
    void newStyleSessionRefusesLogonTokenWithoutAskingTheServer() throws Exception
    {
        // This URI is registered as new-style before the manager is built; the other tests use
        // different session ids.
        String uri = "osca:iiop://cms1:6400;SI_SESSIONID=new1";
        SessionCheck.setNewSessionStyle(uri);
        LogonTokenMgr mgr = new LogonTokenMgr(service(uri));

        assertThrows(SDKException.NotImplemented.class, () -> mgr.createLogonToken("pc1", 10, 1));
        assertEquals(List.of("getURI"), m_calls);
    }

    @Test
    void oldStyleSessionAsksTheServerForTheToken() throws Exception
    {
        LogonTokenMgr mgr = new LogonTokenMgr(service("osca:iiop://cms1:6400;SI_SESSIONID=old1"));

        assertThrows(Throwable.class, () -> mgr.createLogonToken("pc1", 10, 1));
        // Beyond the first recorded call, at least one more call must have reached the service.
        assertFalse(m_calls.subList(1, m_calls.size()).isEmpty(), "the token request reached the session's service");
    }

    @Test
    void missingMachineNameIsRejected() throws Exception
    {
        LogonTokenMgr mgr = new LogonTokenMgr(service("osca:iiop://cms1:6400;SI_SESSIONID=old2"));

        assertThrows(SDKException.InvalidArg.class, () -> mgr.createLogonToken(null, 10, 1));
    }
}
