package com.dranetor.sdk.occa.infostore;

/**
 * How leniently a commit treats the objects it cannot save. The value is sent to the server in
 * the commit argument (see InternalInfoStore).
 */
public class CommitMode
{
    /** A commit that fails on the first object it cannot save. */
    public static final CommitMode STRICT = new CommitMode(0);

    private final int m_value;

    private CommitMode(int value)
    {
        m_value = value;
    }

    public int toInteger()
    {
        return m_value;
    }
}
