package com.dranetor.sdk.occa.transport.internal;

import com.dranetor.enterprise.ocaframework.IManagedService;
import com.dranetor.sdk.occa.security.internal.ISecuritySession;

/**
 * Makes transport services: for a session, or on a managed service the caller already holds.
 */
public class TransportServiceFactory
{
    private static final TransportServiceFactory s_factory = new TransportServiceFactory();

    public static TransportServiceFactory getFactory()
    {
        return s_factory;
    }

    /**
     * @param svr not used: the addresses of the senders name their servers
     */
    public Object makeOCCA(String svr, ISecuritySession session)
    {
        return new TransportService(session);
    }

    /**
     * @param svr not used: every channel goes to the given service
     */
    public Object makeOCCA(IManagedService service, String svr)
    {
        return new TransportService(service);
    }
}
