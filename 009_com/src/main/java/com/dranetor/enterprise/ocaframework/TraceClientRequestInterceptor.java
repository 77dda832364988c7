package com.dranetor.enterprise.ocaframework;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.dranetor.thirdparty.com.ooc.CORBA.LocalObject;
import com.dranetor.thirdparty.org.omg.CORBA.BAD_PARAM;
import com.dranetor.thirdparty.org.omg.IOP.ServiceContext;
import com.dranetor.thirdparty.org.omg.PortableInterceptor.ClientRequestInfo;
import com.dranetor.thirdparty.org.omg.PortableInterceptor.ClientRequestInterceptor;
import com.dranetor.thirdparty.org.omg.PortableInterceptor.ForwardRequest;

import java.nio.charset.StandardCharsets;

import org.apache.logging.log4j.ThreadContext;

/**
 * Sends the trace context of the calling thread (the innermost entry of its nested diagnostic
 * context, for instance the request id that TransportSender pushes) with each outgoing request,
 * so that the server tags its log entries with the same context.
 */
public class TraceClientRequestInterceptor extends LocalObject implements ClientRequestInterceptor
{
    private static final ILogger LOG = LoggerManager.getLogger("com.dranetor.enterprise.ocaframework.TraceClientRequestInterceptor");

    public void send_request(ClientRequestInfo cri) throws ForwardRequest
    {
        // peek gives "" when the thread has no context; then nothing is sent
        String context = ThreadContext.peek();
        if (context == null || context.length() == 0)
        {
            return;
        }
        ServiceContext sc = new ServiceContext();
        sc.context_id = TraceInterceptorConstants.TraceInterceptor_RequestId;
        sc.context_data = context.getBytes(StandardCharsets.UTF_8);
        cri.add_request_service_context(sc, true);
    }

    public void send_poll(ClientRequestInfo cri)
    {
    }

    /**
     * A server that took the trace context answers with the reply context; it is only logged.
     */
    public void receive_reply(ClientRequestInfo cri)
    {
        if (LOG.isDebugEnabled())
        {
            try
            {
                cri.get_reply_service_context(TraceInterceptorConstants.TraceInterceptor_ReplyId);
                LOG.debug("receive_reply(): trace context taken by the server, operation=" + cri.operation());
            }
            catch (BAD_PARAM e)
            {
                // the server does not trace
            }
        }
    }

    public void receive_exception(ClientRequestInfo cri) throws ForwardRequest
    {
    }

    public void receive_other(ClientRequestInfo cri) throws ForwardRequest
    {
    }

    public String name()
    {
        return "TraceClientRequestInterceptor";
    }

    /**
     * Called by the ORB when it shuts down; the interceptor holds nothing to release.
     */
    public void destroy()
    {
    }
}
