package com.dranetor.proxy.remoteagent;

/**
 * A batch of commands in a RequestQueue: the commands from its start index up to the start of
 * the next batch.
 */
class ServiceSession
{
    private final int startIndex;

    ServiceSession(int startIndex)
    {
        this.startIndex = startIndex;
    }

    public int getStartIndex()
    {
        return startIndex;
    }
}
