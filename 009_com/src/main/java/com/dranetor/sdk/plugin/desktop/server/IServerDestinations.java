package com.dranetor.sdk.plugin.desktop.server;

import java.util.Set;

/**
 * The destinations a job server can deliver to, each known by the prog ID of its destination
 * plug-in (for example CrystalEnterprise.Smtp).
 */
public interface IServerDestinations
{
    /**
     * @return the prog IDs of the destinations.
     */
    public Set getDestinationProgIDs();

    /**
     * @return the destination of the prog ID, null if the server has none of that kind.
     */
    public IServerDestination getServerDestination(String progID);
}
