package com.dranetor.enterprise.ocaframework;

/**
 * Supplies server handlers registered by a plug-in framework, by server kind. It returns null for
 * a kind it has no handler for, and ServerController then looks the kind up itself.
 */
public interface IServerHandlerResolver
{
    IServerHandler getServerHandler(String serverKind, IServerHandler defaultServerHandler);
}
