package com.dranetor.enterprise.ocaframework;

import com.dranetor.thirdparty.com.ooc.CORBA.LocalObject;
import com.dranetor.thirdparty.org.omg.CORBA.BAD_PARAM;
import com.dranetor.thirdparty.org.omg.IOP.ServiceContext;
import com.dranetor.thirdparty.org.omg.PortableInterceptor.ClientRequestInfo;
import com.dranetor.thirdparty.org.omg.PortableInterceptor.ClientRequestInterceptor;
import com.dranetor.thirdparty.org.omg.PortableInterceptor.ForwardRequest;
import com.dranetor.thirdparty.org.omg.PortableInterceptor.ServerRequestInfo;

import java.nio.charset.StandardCharsets;

/**
 * Carries the tenant (the category) of the current thread to the servers it calls. A server takes
 * the tenant of an incoming request with setCategoryFromServiceContext, so the calls it makes
 * while serving that request carry the same tenant on.
 */
public class TenantClientRequestInterceptor extends LocalObject implements ClientRequestInterceptor
{
    /**
     * The service context id of the tenant: (1 << 12) | 2 = 0x1002, beside the trace (0x1000,
     * 0x1001) and signature (0x1004, 0x1005) ids of the same VSCID.
     */
    public static final int TenantInterceptor_RequestId = (1 << 12) | 2;

    /** The tenant of the request the current thread works for, or null. */
    private static final ThreadLocal<String> s_category = new ThreadLocal<String>();

    /**
     * @return the tenant of the current thread, or null when it works for no tenant
     */
    public static String getCategory()
    {
        return s_category.get();
    }

    /**
     * Takes the tenant from the service context of an incoming request for the current thread. A
     * request without a tenant leaves the thread without one, so no tenant of an earlier request
     * on a pooled thread is carried on.
     */
    public static void setCategoryFromServiceContext(ServerRequestInfo ri)
    {
        String category = null;
        try
        {
            ServiceContext sc = ri.get_request_service_context(TenantInterceptor_RequestId);
            if (sc != null && sc.context_data != null)
            {
                category = new String(sc.context_data, StandardCharsets.UTF_8);
            }
        }
        catch (BAD_PARAM e)
        {
            // the caller sent no tenant
        }
        s_category.set(category);
    }

    public void send_request(ClientRequestInfo cri) throws ForwardRequest
    {
        String category = s_category.get();
        if (category == null || category.length() == 0)
        {
            return;
        }
        ServiceContext sc = new ServiceContext();
        sc.context_id = TenantInterceptor_RequestId;
        sc.context_data = category.getBytes(StandardCharsets.UTF_8);
        cri.add_request_service_context(sc, true);
    }

    public void send_poll(ClientRequestInfo cri)
    {
    }

    public void receive_reply(ClientRequestInfo cri)
    {
    }

    public void receive_exception(ClientRequestInfo cri) throws ForwardRequest
    {
    }

    public void receive_other(ClientRequestInfo cri) throws ForwardRequest
    {
    }

    public String name()
    {
        return "TenantClientRequestInterceptor";
    }

    /**
     * Called by the ORB when it shuts down; the interceptor holds nothing to release.
     */
    public void destroy()
    {
    }
}
