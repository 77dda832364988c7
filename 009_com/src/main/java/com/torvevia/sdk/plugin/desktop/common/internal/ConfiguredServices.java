package com.torvevia.sdk.plugin.desktop.common.internal;

import com.torvevia.sdk.plugin.desktop.common.IConfiguredService;
import com.torvevia.sdk.plugin.desktop.common.IConfiguredServices;
import com.dranetor.celib.properties.PropertyBag;

import java.util.Set;

/**
 * The services configured on a server (or the servers a service is configured on), one
 * ConfiguredService a relation edge.
 */
public class ConfiguredServices extends ConfiguredObjects implements IConfiguredServices
{
	protected Object createConfiguredObject(PropertyBag edge)
	{
		if (m_infoStore != null)
		{
			return new ConfiguredService(edge, m_infoStore);
		}
		return new ConfiguredService(edge, m_configProps);
	}

	public Set getConfiguredServiceIDs()
	{
		return getIDs();
	}

	public IConfiguredService get(int id)
	{
		return (IConfiguredService) getByID(id);
	}
}
