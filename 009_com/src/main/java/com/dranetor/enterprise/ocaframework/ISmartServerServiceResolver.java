package com.dranetor.enterprise.ocaframework;

/**
 * Supplies service handlers registered by a plug-in framework, by service name. It returns null
 * for a service it has no handler for, and AbstractSmartServerHandler then looks the service up
 * itself.
 */
public interface ISmartServerServiceResolver
{
    IServiceHandler getServiceHandler(String serviceName, IServiceHandler defaultServiceHandler);
}
