package com.torvevia.sdk.plugin.desktop.federation.internal;

import com.torvevia.sdk.plugin.desktop.federation.IFederationRule;
import com.torvevia.sdk.plugin.desktop.federation.IFederationRules;
import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.sdk.properties.internal.AbstractSDKSet;
import com.dranetor.sdk.properties.internal.PropertyIDs;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

/**
 * This class is the implementation of IFederationRules interface.
 */
public class FederationRules extends AbstractSDKSet implements IFederationRules
{

	/**
	 * Items are the bags held under SI_DEFAULT_OBJECTS, with SI_TOTAL passed as the count
	 * property; each is known by its SI_ID, the id getIDs lists.
	 */
	public FederationRules(PropertyBag bag)
	{
		super(bag, PropertyIDs.SI_TOTAL, PropertyIDs.SI_ID, true);
	}

	// override
	protected Object createCollectionObject(int index)
	{
		// Each item wraps the bag at that position, so the bag must hold a PropertyBag there.
		return new FederationRule((PropertyBag) m_bag.get(index));
	}

	public Set getIDs()
	{
		// Holds distinct IDs only; rules that share an ID count once, and an empty set gives an
		// empty result.
		Set set = new HashSet();
		Iterator iter = iterator();
		while (iter.hasNext())
		{
			FederationRule obj = (FederationRule) iter.next();
			set.add(new Integer(obj.getID()));
		}
		return set;
	}

	public IFederationRule getRule(Integer id)
	{
		return (IFederationRule) get(id);
	}

}
