package com.torvevia.sdk.plugin.desktop.common;

import java.util.Set;

/**
 * The services configured on a server, or the servers a service is configured on. Its elements
 * are IConfiguredService; remove takes the Integer id of the related object.
 */
public interface IConfiguredServices extends Set
{
    /**
     * @return the Integer ids of the related objects.
     */
    public Set getConfiguredServiceIDs();

    /**
     * @return the configured service of the related object id, null if there is none.
     */
    public IConfiguredService get(int id);
}
