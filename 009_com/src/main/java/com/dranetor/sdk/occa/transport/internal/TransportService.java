package com.dranetor.sdk.occa.transport.internal;

import com.dranetor.enterprise.ocaframework.IManagedService;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.security.internal.ISecuritySession;

import java.util.HashMap;
import java.util.Map;

/**
 * The transport service of a session: its senders reach the services through the service
 * manager. A transport service made on a direct managed service (a callback object handed over
 * by the server) makes its channels on that object instead.
 */
class TransportService implements ITransportService
{
    private final ISecuritySession m_session;
    private final IManagedService m_direct;
    private final Map m_senders = new HashMap();

    TransportService(ISecuritySession session)
    {
        m_session = session;
        m_direct = null;
    }

    TransportService(IManagedService direct)
    {
        m_session = null;
        m_direct = direct;
    }

    public ITransportSender createSender(String address, ITransportServiceHelper.IFactory helperFactory)
        throws SDKException
    {
        return new TransportSender(m_session, null, address, true, helperFactory);
    }

    public synchronized ITransportSender getSender(String address, ITransportServiceHelper.IFactory helperFactory)
        throws SDKException
    {
        ITransportSender sender = (ITransportSender) m_senders.get(address);
        if (sender == null)
        {
            sender = new TransportSender(m_session, null, address, false, helperFactory);
            m_senders.put(address, sender);
        }
        return sender;
    }

    public IChannel createChannel(String address, IChannel receiver) throws SDKException
    {
        if (m_direct != null)
        {
            return new TransportSender(m_direct, receiver, address);
        }
        return new TransportSender(m_session, receiver, address, false, null);
    }
}
