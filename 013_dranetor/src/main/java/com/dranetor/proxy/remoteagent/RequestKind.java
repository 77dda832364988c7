package com.dranetor.proxy.remoteagent;

/**
 * What a rowset request asks for. Records are fetched with the types 0 to 3 (from the root or
 * within a group, forward or back); browse asks for the distinct values of fields instead.
 */
public final class RequestKind
{
    public static final int _browse = 4;

    public static final RequestKind browse = new RequestKind(_browse);

    private final int value;

    private RequestKind(int value)
    {
        this.value = value;
    }

    public int value()
    {
        return value;
    }
}
