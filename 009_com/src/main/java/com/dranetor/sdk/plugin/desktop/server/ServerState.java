/*
 * Typesafe set of server states. The private constructor limits instances to the three constants,
 * so two states can be compared with ==. toString returns each state's fixed name.
 */
package com.dranetor.sdk.plugin.desktop.server;

/**
 * The state a server is in, as IServerBase.getState() reports it.
 */
public class ServerState
{
    private final String m_name;

    public static final ServerState STOPPED = new ServerState("Stopped");
    public static final ServerState RUNNING = new ServerState("Running");
    public static final ServerState WAITING_FOR_RESOURCES = new ServerState("WaitingForResources");

    private ServerState(String name)
    {
        m_name = name;
    }

    public String toString()
    {
        return m_name;
    }
}
