package com.torvevia.sdk.plugin.desktop.common;

import java.util.Set;

/**
 * The service containers configured on a server, or the servers a container is configured on.
 * Its elements are IConfiguredContainer; remove takes the Integer id of the related object.
 */
public interface IConfiguredContainers extends Set
{
    /**
     * @return the Integer ids of the related objects.
     */
    public Set getConfiguredContainerIDs();

    /**
     * @return the configured container of the related object id, null if there is none.
     */
    public IConfiguredContainer get(int id);

    /**
     * Configures the related object id, or returns its configured container if it is there.
     */
    public IConfiguredContainer add(int id);
}
