package com.dranetor.sdk.plugin.desktop.server.internal;

import com.torvevia.sdk.plugin.desktop.common.IActualConfigProperties;
import com.torvevia.sdk.plugin.desktop.common.IConfigProperties;
import com.torvevia.sdk.plugin.desktop.common.IConfigProperty;
import com.dranetor.sdk.plugin.desktop.server.IServerDestination;
import com.dranetor.sdk.plugin.desktop.server.IServerDestinations;

import java.util.AbstractSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * The destinations of a job server, read from the configuration of its destination service:
 * each configuration property whose value is a nested set of properties is the destination of
 * the plug-in it is named after. The running server's values, when there are any, come from
 * the actual configuration under the same name.
 */
class ServerDestinations extends AbstractSet implements IServerDestinations
{
    private final Map m_destinations = new LinkedHashMap();

    ServerDestinations(IConfigProperties config, IActualConfigProperties configActual)
    {
        String[] names = config.getPropNames();
        for (int i = 0; i < names.length; i++)
        {
            IConfigProperty prop = config.getProp(names[i]);
            if (prop != null && prop.getValue() instanceof IConfigProperties)
            {
                m_destinations.put(names[i], new ServerDestination(prop,
                        configActual != null ? configActual.getProp(names[i]) : null, names[i]));
            }
        }
    }

    public Set getDestinationProgIDs()
    {
        return m_destinations.keySet();
    }

    public IServerDestination getServerDestination(String progID)
    {
        return (IServerDestination) m_destinations.get(progID);
    }

    public Iterator iterator()
    {
        return m_destinations.values().iterator();
    }

    public int size()
    {
        return m_destinations.size();
    }
}
