/*
 * Follows a log4j ThreadContext entry from a caller through TraceClientRequestInterceptor and
 * TraceServerRequestInterceptor. The client copies the caller's entry into a request context. The
 * server pushes it on receive_request and pops it when the reply or exception goes out, adding a
 * reply context. The proxy infos record request and reply contexts in separate lists and serve the
 * received context by id.
 */
package com.dranetor.enterprise.ocaframework;

import com.dranetor.thirdparty.org.omg.CORBA.BAD_PARAM;
import com.dranetor.thirdparty.org.omg.IOP.ServiceContext;
import com.dranetor.thirdparty.org.omg.PortableInterceptor.ClientRequestInfo;
import com.dranetor.thirdparty.org.omg.PortableInterceptor.ServerRequestInfo;
import org.apache.logging.log4j.ThreadContext;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import static org.junit.jupiter.api.Assertions.*;

class TraceServerRequestInterceptorTest
{
    /**
     * Contexts added to the outgoing request and to the server's reply, kept apart so each test
     * can check one without the other.
     */
    private final List<ServiceContext> requestContexts = new ArrayList<ServiceContext>();
    private final List<ServiceContext> replyContexts = new ArrayList<ServiceContext>();

    /**
     * ThreadContext is per thread and outlives a test, so its stack is emptied after each one.
     */
    @AfterEach
    void clearContext()
    {
        ThreadContext.clearStack();
    }

    private ClientRequestInfo clientInfo()
    {
        return (ClientRequestInfo) Proxy.newProxyInstance(getClass().getClassLoader(), new Class[] { ClientRequestInfo.class },
                (proxy, method, args) -> {
                    if (method.getName().equals("add_request_service_context"))
                    {
                        requestContexts.add((ServiceContext) args[0]);
                        return null;
                    }
                    throw new UnsupportedOperationException(method.getName());
                });
    }

    /**
     * Besides serving the received context by id, this info records what the server adds to its
     * reply.
     */
    private ServerRequestInfo serverInfo(ServiceContext received)
    {
        return (ServerRequestInfo) Proxy.newProxyInstance(getClass().getClassLoader(), new Class[] { ServerRequestInfo.class },
                (proxy, method, args) -> {
                    if (method.getName().equals("get_request_service_context"))
                    {
                        if (received == null || (Integer) args[0] != received.context_id)
                        {
                            throw new BAD_PARAM();
                        }
                        return received;
                    }
                    if (method.getName().equals("add_reply_service_context"))
                    {
                        replyContexts.add((ServiceContext) args[0]);
                        return null;
                    }
                    throw new UnsupportedOperationException(method.getName());
                });
    }

    /** The caller's diagnostic context tags the server's work on the request, and only while it runs. */
    @Test
    void callersContextTagsTheRequestOnTheServer() throws Exception
    {
        ThreadContext.push("req-42");
        new TraceClientRequestInterceptor().send_request(clientInfo());
        // Clearing the stack here means the req-42 seen on the server side can only come from the
        // request context.
        ThreadContext.clearStack();
        assertEquals(1, requestContexts.size());

        TraceServerRequestInterceptor server = new TraceServerRequestInterceptor();
        ServerRequestInfo ri = serverInfo(requestContexts.get(0));
        server.receive_request(ri);
        assertEquals("req-42", ThreadContext.peek());

        server.send_reply(ri);
        // ThreadContext.peek gives an empty string on an empty stack, so this checks that req-42
        // was popped and nothing is left.
        assertEquals("", ThreadContext.peek(), "popped when the reply goes out");
        assertEquals(1, replyContexts.size());
        assertEquals(TraceInterceptorConstants.TraceInterceptor_ReplyId, replyContexts.get(0).context_id);
    }

    /** A request without a trace context must not pop a context that the serving thread had before. */
    @Test
    void requestWithoutContextLeavesTheThreadsContextAlone() throws Exception
    {
        // The stack is empty, so the client adds no context.
        new TraceClientRequestInterceptor().send_request(clientInfo());
        assertTrue(requestContexts.isEmpty(), "a thread without context sends none");

        ThreadContext.push("outer");
        TraceServerRequestInterceptor server = new TraceServerRequestInterceptor();
        ServerRequestInfo ri = serverInfo(null);
        server.receive_request(ri);
        // An exception instead of a reply: receive_request pushed nothing, so send_exception must
        // pop nothing and add no reply context.
        server.send_exception(ri);

        assertEquals("outer", ThreadContext.peek());
        assertTrue(replyContexts.isEmpty());
    }
}
