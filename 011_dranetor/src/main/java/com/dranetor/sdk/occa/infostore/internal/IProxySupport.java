package com.dranetor.sdk.occa.infostore.internal;

/**
 * An info object that is handed to callers through a proxy; the collection returns getProxy in
 * place of the object itself.
 */
public interface IProxySupport
{
    Object getProxy();
}
