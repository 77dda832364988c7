package com.torvevia.sdk.plugin.desktop.common.internal;

import com.torvevia.sdk.plugin.desktop.common.IConfiguredContainer;
import com.torvevia.sdk.plugin.desktop.common.IConfiguredContainers;
import com.dranetor.celib.properties.PropertyBag;

import java.util.Set;

/**
 * The service containers configured on a server (or the servers a container is configured on),
 * one ConfiguredContainer a relation edge.
 */
public class ConfiguredContainers extends ConfiguredObjects implements IConfiguredContainers
{
	protected Object createConfiguredObject(PropertyBag edge)
	{
		if (m_infoStore != null)
		{
			return new ConfiguredContainer(edge, m_infoStore);
		}
		return new ConfiguredContainer(edge, m_configProps);
	}

	public Set getConfiguredContainerIDs()
	{
		return getIDs();
	}

	public IConfiguredContainer get(int id)
	{
		return (IConfiguredContainer) getByID(id);
	}

	public IConfiguredContainer add(int id)
	{
		return (IConfiguredContainer) addID(id);
	}
}
