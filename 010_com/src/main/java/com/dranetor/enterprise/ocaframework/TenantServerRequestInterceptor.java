/*
 * Copies tenant information from each incoming request into the state kept by
 * TenantClientRequestInterceptor, through its static setCategoryFromServiceContext, so the tenant
 * is known while the call is handled. At debug level it logs the incoming tenant; every hook other
 * than receive_request does nothing.
 */
package com.dranetor.enterprise.ocaframework;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.dranetor.thirdparty.com.ooc.CORBA.LocalObject;
import com.dranetor.thirdparty.org.omg.PortableInterceptor.ForwardRequest;
import com.dranetor.thirdparty.org.omg.PortableInterceptor.ServerRequestInfo;
import com.dranetor.thirdparty.org.omg.PortableInterceptor.ServerRequestInterceptor;

public class TenantServerRequestInterceptor extends LocalObject implements ServerRequestInterceptor
{
    private static final ILogger LOG = LoggerManager.getLogger("com.dranetor.enterprise.ocaframework.TenantServerRequestInterceptor");

    public void receive_request_service_contexts( ServerRequestInfo ri ) throws ForwardRequest
    {}

    public void receive_request( ServerRequestInfo ri ) throws ForwardRequest
    {
        try
        {
            // The finally block logs even if extraction throws. The exception still propagates to
            // the ORB.
            TenantClientRequestInterceptor.setCategoryFromServiceContext(ri);
        }
        finally
        {
            if (LOG.isDebugEnabled())
            {
                String tenant = TenantClientRequestInterceptor.getCategory();
                // A null category or "0" is not logged, so only requests carrying some other
                // tenant value appear in the debug output.
                if (tenant != null && !tenant.equals("0"))
                {
                    LOG.debug("TenantServerRequestInterceptor: INCOMING tenant = " + tenant);
                }
            }
        }
    }

    public void send_reply( ServerRequestInfo ri )
    {}

    public void send_exception( ServerRequestInfo ri ) throws ForwardRequest
    {}

    public void send_other( ServerRequestInfo ri ) throws ForwardRequest
    {}

    public String name()
    {
        return "TenantServerRequestInterceptor";
    }

    /**
     * Called by the ORB when it shuts down; the interceptor holds nothing to release.
     */
    public void destroy() {
    }
}
