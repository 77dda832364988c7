package com.dranetor.sdk.occa.transport.internal;

/**
 * How the body of a transport entity travels: IDENTITY sends it whole in the call, PULLSTREAM
 * sends a stream object that the other side reads chunk by chunk. The constants are compared by
 * identity.
 */
public final class EncodingStyle
{
    public static final EncodingStyle IDENTITY = new EncodingStyle("identity");
    public static final EncodingStyle PULLSTREAM = new EncodingStyle("pullstream");

    private final String m_name;

    private EncodingStyle(String name)
    {
        m_name = name;
    }

    public String toString()
    {
        return m_name;
    }
}
