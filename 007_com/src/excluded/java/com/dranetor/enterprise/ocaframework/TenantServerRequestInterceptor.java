/*
 * A server-side CORBA portable interceptor. For each incoming request it passes the request info
 * to TenantClientRequestInterceptor.setCategoryFromServiceContext, then reads back getCategory for
 * a debug log line. Every other interception point is empty, so replies, exceptions and other
 * outcomes pass through untouched.
 */
package com.dranetor.enterprise.ocaframework;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.dranetor.thirdparty.com.ooc.CORBA.LocalObject;
import com.dranetor.thirdparty.org.omg.PortableInterceptor.ForwardRequest;
import com.dranetor.thirdparty.org.omg.PortableInterceptor.ServerRequestInfo;
import com.dranetor.thirdparty.org.omg.PortableInterceptor.ServerRequestInterceptor;

public class TenantServerRequestInterceptor extends LocalObject implements ServerRequestInterceptor {
    private static final ILogger LOG;
    
    /**
     * Left empty, so nothing is read at this earlier point; the category is taken in
     * receive_request instead.
     */
    public void receive_request_service_contexts(final ServerRequestInfo ri) throws ForwardRequest {
    }
    
    public void receive_request(final ServerRequestInfo ri) throws ForwardRequest {
        try {
            TenantClientRequestInterceptor.setCategoryFromServiceContext(ri);
        }
        finally {
            // Sits in finally, so the log check runs even if reading the service context throws;
            // that exception still propagates to the ORB. A null category or "0" is not logged.
            if (TenantServerRequestInterceptor.LOG.isDebugEnabled()) {
                final String category = TenantClientRequestInterceptor.getCategory();
                if (category != null && !category.equals("0")) {
                    TenantServerRequestInterceptor.LOG.debug("TenantServerRequestInterceptor: INCOMING tenant = " + category);
                }
            }
        }
    }
    
    public void send_reply(final ServerRequestInfo ri) {
    }
    
    public void send_exception(final ServerRequestInfo ri) throws ForwardRequest {
    }
    
    public void send_other(final ServerRequestInfo ri) throws ForwardRequest {
    }
    
    /**
     * The name the ORB uses to identify this interceptor.
     */
    public String name() {
        return "TenantServerRequestInterceptor";
    }
    
    static {
        LOG = LoggerManager.getLogger("com.dranetor.enterprise.ocaframework.TraceServerRequestInterceptor");
    }
}
