package com.dranetor.proxy.remoteagent;

/**
 * Whether a server command is in effect (done) or taken back (undone). Running a done command
 * queues its undo; running an undone one submits it again.
 */
public final class AgentState
{
    public static final int _done = 0;
    public static final int _undone = 1;

    public static final AgentState done = new AgentState(_done);
    public static final AgentState undone = new AgentState(_undone);

    private final int value;

    private AgentState(int value)
    {
        this.value = value;
    }

    public int value()
    {
        return value;
    }

    public String toString()
    {
        return String.valueOf(value);
    }
}
