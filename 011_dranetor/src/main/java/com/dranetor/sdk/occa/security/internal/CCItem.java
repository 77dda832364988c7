package com.dranetor.sdk.occa.security.internal;

/**
 * One confidential channel with a CMS: the channel id the server gave it and the key agreed for
 * it. CCMap keeps one per CMS name.
 */
public class CCItem
{
    private final long m_id;
    private final byte[] m_key;

    public CCItem(long id, byte[] key)
    {
        m_id = id;
        m_key = key;
    }

    public long getId()
    {
        return m_id;
    }

    public byte[] getKey()
    {
        return m_key;
    }

    /**
     * A channel can be used only when its key agreement produced a key.
     */
    public boolean isValid()
    {
        return m_key != null && m_key.length > 0;
    }
}
