/*
 * Service variant of a configuration setting that overrides only setPropertiesValue. The nested
 * value collection comes back as ActualServiceConfigProperties, so child settings added under it
 * are service properties too. Storage, validation and error handling are inherited unchanged.
 */
package com.torvevia.sdk.plugin.desktop.common.internal;

import com.torvevia.sdk.plugin.desktop.common.IActualConfigProperties;
import com.torvevia.sdk.plugin.desktop.common.IActualServiceConfigProperty;
import com.dranetor.celib.properties.Property;
import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.sdk.properties.internal.PropertyIDs;

public class ActualServiceConfigProperty extends ActualConfigProperty implements IActualServiceConfigProperty
{
	public ActualServiceConfigProperty(PropertyBag svcPropertyBag)
	{
		super(svcPropertyBag);
	}

	public IActualConfigProperties setPropertiesValue()
	{
		//Creates a property bag under the value to hold the child properties.
		Property item = m_bag.addItem(PropertyIDs.SI_VALUE, null, Property.BAG);
		PropertyBag valueItem = item.getPropertyBag();

		Property prop = m_bag.getItem(PropertyIDs.SI_OVERRIDDEN);
		if (prop == null)
			prop = m_bag.addItem(PropertyIDs.SI_OVERRIDDEN, new Boolean(true), 0);
 		else
			prop.setValue(new Boolean(true));
		// This return type is the only difference from the inherited method; the bag setup and the
		// overridden flag are the same.
		return (IActualConfigProperties)new ActualServiceConfigProperties(valueItem);
	}	
}
