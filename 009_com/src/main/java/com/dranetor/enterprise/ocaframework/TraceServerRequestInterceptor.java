package com.dranetor.enterprise.ocaframework;

import com.torvevia.foundation.logging.NDC;
import com.dranetor.thirdparty.com.ooc.CORBA.LocalObject;
import com.dranetor.thirdparty.org.omg.CORBA.BAD_PARAM;
import com.dranetor.thirdparty.org.omg.IOP.ServiceContext;
import com.dranetor.thirdparty.org.omg.PortableInterceptor.ForwardRequest;
import com.dranetor.thirdparty.org.omg.PortableInterceptor.ServerRequestInfo;
import com.dranetor.thirdparty.org.omg.PortableInterceptor.ServerRequestInterceptor;

import java.nio.charset.StandardCharsets;

/**
 * Takes the trace context that TraceClientRequestInterceptor sent into the nested diagnostic
 * context of the thread that serves the request, for as long as the request runs, and tells the
 * client in the reply that it did.
 */
public class TraceServerRequestInterceptor extends LocalObject implements ServerRequestInterceptor
{
    /** Set while the serving thread holds a pushed trace context, so only that one is popped. */
    private final ThreadLocal<Boolean> m_pushed = new ThreadLocal<Boolean>();

    public void receive_request_service_contexts(ServerRequestInfo ri) throws ForwardRequest
    {
    }

    /**
     * Runs on the thread that serves the request, so the context tags what the operation logs.
     */
    public void receive_request(ServerRequestInfo ri) throws ForwardRequest
    {
        try
        {
            ServiceContext sc = ri.get_request_service_context(TraceInterceptorConstants.TraceInterceptor_RequestId);
            if (sc != null && sc.context_data != null && sc.context_data.length > 0)
            {
                NDC.push(new String(sc.context_data, StandardCharsets.UTF_8));
                m_pushed.set(Boolean.TRUE);
            }
        }
        catch (BAD_PARAM e)
        {
            // the client sent no trace context
        }
    }

    public void send_reply(ServerRequestInfo ri)
    {
        if (popContext())
        {
            ServiceContext sc = new ServiceContext();
            sc.context_id = TraceInterceptorConstants.TraceInterceptor_ReplyId;
            sc.context_data = new byte[0];
            ri.add_reply_service_context(sc, true);
        }
    }

    public void send_exception(ServerRequestInfo ri) throws ForwardRequest
    {
        popContext();
    }

    public void send_other(ServerRequestInfo ri) throws ForwardRequest
    {
        popContext();
    }

    /**
     * @return true when a context pushed for this request was popped
     */
    private boolean popContext()
    {
        if (m_pushed.get() == null)
        {
            return false;
        }
        m_pushed.remove();
        NDC.pop();
        return true;
    }

    public String name()
    {
        return "TraceServerRequestInterceptor";
    }

    /**
     * Called by the ORB when it shuts down; the interceptor holds nothing to release.
     */
    public void destroy()
    {
    }
}
