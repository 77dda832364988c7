/*
 * Checks that TenantClientRequestInterceptor carries a tenant from a received request to outgoing
 * ones. setCategoryFromServiceContext reads the tenant context off a server request info into
 * static state, getCategory reads it back, and send_request adds it to the next outgoing request.
 * Proxy request infos record the added contexts and serve one received context by id.
 */
package com.dranetor.enterprise.ocaframework;

import com.dranetor.thirdparty.org.omg.CORBA.BAD_PARAM;
import com.dranetor.thirdparty.org.omg.IOP.ServiceContext;
import com.dranetor.thirdparty.org.omg.PortableInterceptor.ClientRequestInfo;
import com.dranetor.thirdparty.org.omg.PortableInterceptor.ServerRequestInfo;
import org.junit.jupiter.api.Test;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import static org.junit.jupiter.api.Assertions.*;

class TenantClientRequestInterceptorTest
{
    /**
     * Every context send_request adds, in order; a request with no tenant must leave it empty.
     */
    private final List<ServiceContext> sent = new ArrayList<ServiceContext>();

    private ClientRequestInfo clientInfo()
    {
        return (ClientRequestInfo) Proxy.newProxyInstance(getClass().getClassLoader(), new Class[] { ClientRequestInfo.class },
                (proxy, method, args) -> {
                    if (method.getName().equals("add_request_service_context"))
                    {
                        sent.add((ServiceContext) args[0]);
                        return null;
                    }
                    throw new UnsupportedOperationException(method.getName());
                });
    }

    /**
     * Returns the received context only for its own id; otherwise, including when there is none,
     * it throws BAD_PARAM.
     */
    private static ServerRequestInfo serverInfo(ServiceContext received)
    {
        return (ServerRequestInfo) Proxy.newProxyInstance(TenantClientRequestInterceptorTest.class.getClassLoader(),
                new Class[] { ServerRequestInfo.class },
                (proxy, method, args) -> {
                    if (method.getName().equals("get_request_service_context"))
                    {
                        if (received == null || (Integer) args[0] != received.context_id)
                        {
                            throw new BAD_PARAM();
                        }
                        return received;
                    }
                    throw new UnsupportedOperationException(method.getName());
                });
    }

    /**
     * A tenant context as it arrives: the interceptor's request id and the name's UTF-8 bytes.
     */
    private static ServiceContext tenant(String name)
    {
        ServiceContext sc = new ServiceContext();
        sc.context_id = TenantClientRequestInterceptor.TenantInterceptor_RequestId;
        sc.context_data = name.getBytes(java.nio.charset.StandardCharsets.UTF_8);
        return sc;
    }

    /** A server that serves a request of a tenant passes that tenant on to the servers it calls. */
    @Test
    void tenantOfIncomingRequestGoesWithOutgoingCalls() throws Exception
    {
        TenantClientRequestInterceptor.setCategoryFromServiceContext(serverInfo(tenant("tenant-7")));
        assertEquals("tenant-7", TenantClientRequestInterceptor.getCategory());

        // A new interceptor instance still sends tenant-7, so the tenant is not held per instance.
        new TenantClientRequestInterceptor().send_request(clientInfo());

        assertEquals(1, sent.size());
        assertEquals(TenantClientRequestInterceptor.TenantInterceptor_RequestId, sent.get(0).context_id);
        // The outgoing context keeps the same id and the same UTF-8 text as the received one.
        assertEquals("tenant-7", new String(sent.get(0).context_data, java.nio.charset.StandardCharsets.UTF_8));
    }

    /** A request without a tenant must not leave the tenant of an earlier request on the thread. */
    @Test
    void requestWithoutTenantClearsTheThreadsTenant() throws Exception
    {
        TenantClientRequestInterceptor.setCategoryFromServiceContext(serverInfo(tenant("tenant-1")));
        // The second request has no tenant context, so the lookup throws BAD_PARAM; the tenant-1
        // set before must then be cleared, not kept.
        TenantClientRequestInterceptor.setCategoryFromServiceContext(serverInfo(null));

        assertNull(TenantClientRequestInterceptor.getCategory());
        new TenantClientRequestInterceptor().send_request(clientInfo());
        assertTrue(sent.isEmpty(), "no tenant, no service context");
    }

}
