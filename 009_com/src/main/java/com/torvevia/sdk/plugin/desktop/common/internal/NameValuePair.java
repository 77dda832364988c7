package com.torvevia.sdk.plugin.desktop.common.internal;

import com.dranetor.celib.properties.Property;
import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.sdk.properties.IProperties;
import com.dranetor.sdk.properties.internal.ISDKElement;
import com.dranetor.sdk.properties.internal.PropertyIDs;

/**
 * A name-value pair of a NameValuePairs set, stored as SI_NAME and SI_VALUE of its entry. Two
 * pairs are equal when their names are.
 */
public class NameValuePair implements ISDKElement, com.dranetor.sdk.properties.internal.SDKBindableItem
{
	private PropertyBag m_bag;

	public NameValuePair(PropertyBag bag)
	{
		m_bag = bag;
	}

	public NameValuePair(String name, String value)
	{
		m_bag = new PropertyBag();
		m_bag.setProperty(PropertyIDs.SI_NAME, name);
		if (value != null)
		{
			m_bag.setProperty(PropertyIDs.SI_VALUE, value);
		}
	}

	/**
	 * Binds this item to its entry of the collection's bag (see assumeProperties).
	 */
	public void attachProperties(IProperties properties)
	{
	    assumeProperties(properties);
	}

	public void assumeProperties(IProperties bag)
	{
		bag.putAll(m_bag);
		m_bag = (PropertyBag) bag;
	}

	public void copy(IProperties properties)
	{
		properties.putAll(m_bag);
	}

	public String getName()
	{
		Property prop = m_bag.getItem(PropertyIDs.SI_NAME);
		return prop == null ? null : prop.getString();
	}

	public String getValue()
	{
		Property prop = m_bag.getItem(PropertyIDs.SI_VALUE);
		return prop == null ? null : prop.getString();
	}

	public boolean equals(Object obj)
	{
		if (!(obj instanceof NameValuePair))
		{
			return false;
		}
		String name = getName();
		return name == null ? ((NameValuePair) obj).getName() == null : name.equals(((NameValuePair) obj).getName());
	}

	public int hashCode()
	{
		String name = getName();
		return name == null ? 0 : name.hashCode();
	}
}
