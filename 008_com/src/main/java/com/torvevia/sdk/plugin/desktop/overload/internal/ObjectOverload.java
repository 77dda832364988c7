/*
 * Wraps a property bag that names one overloaded object by ID or by name, and reads absent values
 * as -1 or an empty string. A new instance fills its own bag in init. Once bound through
 * attachProperties, the given properties become the backing store.
 */
package com.torvevia.sdk.plugin.desktop.overload.internal;

import com.torvevia.sdk.plugin.desktop.overload.IObjectOverload;
import com.dranetor.celib.properties.Property;
import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.sdk.properties.IProperties;
import com.dranetor.sdk.properties.internal.PropertyIDs;
import com.dranetor.sdk.properties.internal.SDKPropertyBag;

import java.util.Map;

/**
 * <P>This class manages properties of an object overload in an object's Properties collection.</P>
 */
public class ObjectOverload implements IObjectOverload, com.dranetor.sdk.properties.internal.SDKBindableItem
{	
	private PropertyBag m_bag;
    
    ObjectOverload() {}
	
	public ObjectOverload(PropertyBag bag)
	{
		m_bag = bag;     
	}
    
    /**
     * An Integer is stored as SI_ID and a String as SI_NAME. Any other argument, including null,
     * leaves the new bag empty.
     */
    void init(Object object)
    {
        m_bag = new SDKPropertyBag();

        if (object instanceof Integer)
        {
            m_bag.setProperty(PropertyIDs.SI_ID, object);
        }
        else if (object instanceof String)
        {
            m_bag.setProperty(PropertyIDs.SI_NAME, object);
        }
    }
    
	public int getObjectID()
	{
        Property prop = m_bag.getItem(PropertyIDs.SI_ID);
        if (prop == null)
            return -1;

        return ((Integer)prop.getValue()).intValue();
	}

	public void setObjectID(int value)
	{
        m_bag.addItem(PropertyIDs.SI_ID, new Integer(value), 0);
	}

	public String getObjectName()
	{
        Property prop = m_bag.getItem(PropertyIDs.SI_NAME);
        if (prop == null)
            return new String("");

        return (String)prop.getValue();
    }

	public void setObjectName(String value)
	{        
        m_bag.addItem(PropertyIDs.SI_NAME, value, 0);
	}

    /**
     * Local values are copied first, and then m_bag switches to the given properties, so later
     * setters write there. Swapping the two steps would drop the values set before binding.
     */
    public void attachProperties(IProperties properties)
    {
        ((Map)properties).putAll(m_bag);
        m_bag = (PropertyBag)properties;
    }

    /**
     * Copies the values just as attachProperties does, but m_bag stays on its own bag.
     */
    public void if_(IProperties properties) {

        ((Map)properties).putAll(m_bag);
    }

}
