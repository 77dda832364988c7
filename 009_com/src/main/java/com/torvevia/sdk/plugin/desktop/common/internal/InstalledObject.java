package com.torvevia.sdk.plugin.desktop.common.internal;

import com.dranetor.celib.properties.PropertyBag;

/**
 * An install of a service or service container: the edge bag of the relation.
 */
public class InstalledObject
{
	private final PropertyBag m_bag;

	InstalledObject(PropertyBag bag)
	{
		m_bag = bag;
	}

	public PropertyBag getPropertyBag()
	{
		return m_bag;
	}
}
