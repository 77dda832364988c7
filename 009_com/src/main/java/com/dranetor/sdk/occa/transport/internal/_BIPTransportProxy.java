/*
 * Implements BIPTransportOperations by packing each call's arguments into an Object array and
 * passing it, with the matching Method and the context map, to the proxy handler's invoke. The
 * four Method constants are looked up once, when the class is initialised, and must match the
 * interface's method names and parameter types. post unboxes the handler's Integer result, and the
 * other three return nothing.
 */
package com.dranetor.sdk.occa.transport.internal;

import com.dranetor.enterprise.ocaframework.IProxyHandler;
import com.dranetor.enterprise.ocaframework.ProxyHelper;
import com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuse;
import com.dranetor.enterprise.ocaframework.idl.OCA2.BIPTransportOperations;
import com.dranetor.enterprise.ocaframework.idl.OCA2.Channel;
import com.dranetor.enterprise.ocaframework.idl.OCA2.EncodedRequest;
import com.dranetor.enterprise.ocaframework.idl.OCA2.EncodedResponseHolder;

import java.lang.reflect.Method;
import java.util.Map;

/**
 * Routes each BIPTransportOperations call through the proxy handler (the managed service), using
 * a reflective Method and an argument array, so that the call gets the managed service's
 * failover and retries.
 */
class _BIPTransportProxy implements BIPTransportOperations
{
    /**
     * ProxyHelper.method gets the parameter classes in declaration order; if the post signature in
     * BIPTransportOperations changes, this array must change with it.
     */
    private static final Method POST =
        ProxyHelper.method(
            BIPTransportOperations.class,
            "post",
            new Class[]
            {
                EncodedRequest.class,
                EncodedResponseHolder.class
            });

    private static final Method ASYNC_POST =
        ProxyHelper.method(
            BIPTransportOperations.class,
            "asyncPost",
            new Class[]
            {
                EncodedRequest.class,
                Channel.class
            });

    private static final Method SEND =
        ProxyHelper.method(
            BIPTransportOperations.class,
            "send",
            new Class[]
            {
                EncodedRequest.class
            });

    private static final Method SET_CALLBACK =
        ProxyHelper.method(
            BIPTransportOperations.class,
            "setCallback",
            new Class[]
            {
                Channel.class
            });

    /** The handler for the real stub */
    private IProxyHandler m_handler;

    /** Context values per-client or per-server. */
    private Map m_context;

    _BIPTransportProxy(IProxyHandler handler)
    {
        m_handler = handler;
        // Every call passes this same context, which is set once here to IProxyHandler.NO_CONTEXT.
        m_context = IProxyHandler.NO_CONTEXT;
    }

    public int post(EncodedRequest request, EncodedResponseHolder reply) throws oca_abuse
    {
        // reply travels in the argument array as the same object, so whatever the invoked call
        // puts into the holder is what the caller sees.
        Object[] p = new Object[] { request, reply };
        try
        {
            // The handler's result is cast to Integer and unboxed as post's return value.
            return ((Integer) m_handler.invoke(POST, p, m_context)).intValue();
        }
        catch (oca_abuse ex)
        {
            // oca_abuse, the one checked exception post declares, is rethrown as it is; every
            // other exception goes through the RuntimeException cast.
            throw ex;
        }
        catch (Exception ex)
        {
            throw (RuntimeException) ex;
        }
    }

    public void asyncPost(EncodedRequest request, Channel callback)
    {
        // asyncPost, send and setCallback discard the handler's result, since their operations
        // return void.
        Object[] p = new Object[] { request, callback };
        try
        {
            m_handler.invoke(ASYNC_POST, p, m_context);
        }
        catch (Exception ex)
        {
            throw (RuntimeException) ex;
        }
    }

    public void send(EncodedRequest request)
    {
        Object[] p = new Object[] { request };
        try
        {
            m_handler.invoke(SEND, p, m_context);
        }
        catch (Exception ex)
        {
            throw (RuntimeException) ex;
        }
    }

    public void setCallback(Channel callback)
    {
        Object[] p = new Object[] { callback };
        try
        {
            m_handler.invoke(SET_CALLBACK, p, m_context);
        }
        catch (Exception ex)
        {
            throw (RuntimeException) ex;
        }
    }
}
