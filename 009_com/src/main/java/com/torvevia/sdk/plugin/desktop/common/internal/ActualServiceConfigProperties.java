/*
 * Keeps service configuration settings as a named collection over a PropertyBag. Each element it
 * creates, whether added by name or wrapped from a stored bag, is an ActualServiceConfigProperty,
 * so nested entries stay service-typed.
 */
package com.torvevia.sdk.plugin.desktop.common.internal;

import com.torvevia.sdk.plugin.desktop.common.IActualConfigProperty;
import com.torvevia.sdk.plugin.desktop.common.IActualServiceConfigProperties;
import com.torvevia.sdk.plugin.desktop.common.IActualServiceConfigProperty;
import com.dranetor.celib.properties.PropertyBag;

import java.util.Iterator;

public class ActualServiceConfigProperties extends ActualConfigProperties implements IActualServiceConfigProperties
{

	public ActualServiceConfigProperties(PropertyBag svcPropertyBag)
	{
		super(svcPropertyBag);	
	}
	
	/**
	 * Builds a fresh service property with the given name. If the collection does not accept it,
	 * the entry already stored under that name is returned instead.
	 */
	public IActualConfigProperty addProp(String propName)
	{
		ActualServiceConfigProperty prop = new ActualServiceConfigProperty(new PropertyBag());
		prop.setName(propName);
		if (addNewObjectToCollection(prop))
			return prop;
		return (ActualServiceConfigProperty)get(propName);
	}
	
	public boolean addProp(ActualServiceConfigProperty prop)
	{
		return addNewObjectToCollection(prop);
	}
	
	/**
	 * Scans the collection in order and returns the first entry whose name matches, or null; an
	 * entry with a null name throws during the scan.
	 */
	public IActualConfigProperty getProp(String propName)
	{
		IActualServiceConfigProperty prop;
		String name;
		Iterator it = iterator();
		while (it.hasNext())
		{
			prop = (IActualServiceConfigProperty)it.next();
			name = prop.getName();
			if (name.equals(propName))
				return (IActualConfigProperty)prop;
		}
		return null;
	}

	/* (non-Javadoc)
	 * @see com.torvevia.sdk.plugin.desktop.common.internal.ActualConfigProperties#createCollectionObject(int)
	 */
	protected Object createCollectionObject(int index)
	{
		// Wraps the bag stored at the given index without copying it, so changes go back into this
		// collection's bag.
		PropertyBag bag = (PropertyBag)m_bag.get(index);
		return new ActualServiceConfigProperty(bag);
	}
}
