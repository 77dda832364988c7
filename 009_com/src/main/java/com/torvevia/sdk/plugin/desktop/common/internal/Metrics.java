package com.torvevia.sdk.plugin.desktop.common.internal;

import com.torvevia.sdk.plugin.desktop.common.IMetrics;
import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.sdk.properties.internal.AbstractSDKSet;
import com.dranetor.sdk.properties.internal.PropertyIDs;

/**
 * The metrics a server reports for one service interface: an array bag (count under SI_TOTAL)
 * of one bag a metric, known by its SI_NAME. The server fills them, so the set is read only.
 */
public class Metrics extends AbstractSDKSet implements IMetrics
{
	public Metrics(PropertyBag bag)
	{
		super(bag, PropertyIDs.SI_TOTAL, PropertyIDs.SI_NAME, true);
	}

	protected Object createCollectionObject(int index)
	{
		return new Metric((PropertyBag) m_bag.get(index));
	}
}
