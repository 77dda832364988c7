/*
 * Wraps one metric's property bag and reads its name and value from it on each call, without
 * caching either.
 */
package com.torvevia.sdk.plugin.desktop.common.internal;

import com.torvevia.sdk.plugin.desktop.common.IMetric;
import com.dranetor.celib.properties.Property;
import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.sdk.properties.internal.PropertyIDs;

/**
 * A metric of a Metrics set: SI_NAME and SI_VALUE of its bag.
 */
class Metric implements IMetric
{
	private final PropertyBag m_bag;

	Metric(PropertyBag bag)
	{
		m_bag = bag;
	}

	public String getName()
	{
		return m_bag.getString(PropertyIDs.SI_NAME);
	}

	public Object getValue()
	{
		Property prop = m_bag.getItem(PropertyIDs.SI_VALUE);
		// A bag lacking SI_VALUE gives null; otherwise the stored value comes back in its own
		// type.
		return prop == null ? null : prop.getValue();
	}
}
