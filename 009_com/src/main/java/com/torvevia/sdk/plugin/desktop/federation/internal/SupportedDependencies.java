package com.torvevia.sdk.plugin.desktop.federation.internal;

import com.torvevia.sdk.plugin.desktop.federation.ISupportedDependencies;
import com.torvevia.sdk.plugin.desktop.federation.ISupportedDependency;
import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.sdk.properties.internal.AbstractSDKSet;
import com.dranetor.sdk.properties.internal.PropertyIDs;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

/**
 * This class is the implementation of ISupportedDependencies interface.
 */
public class SupportedDependencies extends AbstractSDKSet implements ISupportedDependencies
{
	/**
	 * Items are the bags held under SI_SUPPORTED_DEPENDENCIES, with SI_TOTAL passed as the count
	 * property; each is known by its SI_ID, the id getIDs lists.
	 */
	public SupportedDependencies(PropertyBag bag)
	{
		super(bag, PropertyIDs.SI_TOTAL, PropertyIDs.SI_ID, true);
	}

	// override
	protected Object createCollectionObject(int index)
	{
		// Each item wraps the bag at that position, so the bag must hold a PropertyBag there.
		return new SupportedDependency((PropertyBag) m_bag.get(index));
	}

	public Set getIDs()
	{
		// Holds distinct IDs only; dependencies that share an ID count once, and no dependencies
		// give an empty set.
		Set set = new HashSet();
		Iterator iter = iterator();
		while (iter.hasNext())
		{
			SupportedDependency obj = (SupportedDependency) iter.next();
			set.add(new Integer(obj.getID()));
		}
		return set;
	}

	public ISupportedDependency getSupportedDependency(Integer id)
	{
		return (ISupportedDependency) get(id);
	}

}
