package com.dranetor.sdk.pojomgr.axis2.internal;

import com.dranetor.sdk.pojomgr.axis2.biptransport.internal.BIPTransportSender;

import org.apache.axis2.kernel.TransportSender;

/**
 * Makes the sender of the bip transport, which carries the POJO calls over the session's
 * transport service.
 */
public class TransportSenderFactory
{
    private static final TransportSenderFactory s_factory = new TransportSenderFactory();

    public static TransportSenderFactory getFactory()
    {
        return s_factory;
    }

    /**
     * @return a new bip transport sender
     */
    public TransportSender createSender()
    {
        return new BIPTransportSender();
    }
}
