package com.dranetor.sdk.occa.infostore.internal;

import java.lang.reflect.InvocationHandler;

/**
 * Handler of a dynamic proxy that stands for an info object; getObject gives the object behind
 * the proxy, so the collection can unwrap it.
 */
public interface IProxyHandler extends InvocationHandler
{
    Object getObject();
}
