package com.dranetor.sdk.plugin.desktop.servergroup;

import java.util.Set;

/**
 * A server group's members: its servers and its nested sub-groups, each returned as a Set.
 */
public interface IServerGroup
{
    /**
     * Returns a set of the associated servers.
     */
    Set getServers();

    /**
     * Returns a set of the sub-groups.
     */
    Set getSubGroups();

}
