/*
 * Holds one table mapping, from an original table to its replacement, in a property bag. Either
 * side may be given by ID, by name, or by both through the setters. A new mapping fills its own
 * bag in init, and after attachProperties it reads and writes the properties it was bound to.
 * Absent IDs read as -1 and absent names as an empty string.
 */
package com.torvevia.sdk.plugin.desktop.overload.internal;

import com.torvevia.sdk.plugin.desktop.overload.ITableMappingOverload;
import com.dranetor.celib.properties.Property;
import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.sdk.properties.IProperties;
import com.dranetor.sdk.properties.internal.PropertyIDs;
import com.dranetor.sdk.properties.internal.SDKPropertyBag;

import java.util.Map;

/**
 * <P>This class manages the properties <b>SI_ORIG_TABLE_ID, SI_ORIG_TABLE_NAME,
 * SI_REPLACEMENT_TABLE_ID, SI_REPLACEMENT_TABLE_NAME</b> and their corresponding values
 * in an {@link com.torvevia.sdk.plugin.desktop.overload.ITableMappingsOverload} list.</P>
 */
public class TableMapping implements ITableMappingOverload, com.dranetor.sdk.properties.internal.SDKBindableItem
{	    
    /**
     * This is either the mapping's own bag or, after attachProperties, the bound properties
     * collection. Every getter and setter goes through it.
     */
    private PropertyBag m_bag;
    
    TableMapping() {}
    
	public TableMapping(PropertyBag bag)
	{
        m_bag = bag;
	}
    
    /**
     * Each side is keyed by its own type, so init(5, "T2") stores SI_ORIG_TABLE_ID and
     * SI_REPLACEMENT_TABLE_NAME. A null or any other type leaves that side unset.
     */
    void init(Object originalID, Object replacementID)
    {
        m_bag = new SDKPropertyBag();

        if (originalID instanceof Integer)
        {
            m_bag.setProperty(PropertyIDs.SI_ORIG_TABLE_ID, originalID);
        }
        else if (originalID instanceof String)
        {
            m_bag.setProperty(PropertyIDs.SI_ORIG_TABLE_NAME, originalID);
        }

        if (replacementID instanceof Integer)
        {
            m_bag.setProperty(PropertyIDs.SI_REPLACEMENT_TABLE_ID, replacementID);
        }
        else if (replacementID instanceof String)
        {
            m_bag.setProperty(PropertyIDs.SI_REPLACEMENT_TABLE_NAME, replacementID);
        }
    }
    
	public int getOriginalTableID()
	{
		// With no SI_ORIG_TABLE_ID present, -1 is returned, for example for a mapping made from
		// names only.
		Property prop = m_bag.getItem(PropertyIDs.SI_ORIG_TABLE_ID);
        if (prop == null)
            return -1;

        return ((Integer)prop.getValue()).intValue();
	}

	public void setOrginalTableID(int value)
	{
        m_bag.addItem(PropertyIDs.SI_ORIG_TABLE_ID, new Integer(value), 0);
	}

	public String getOriginalTableName()
	{
		Property prop = m_bag.getItem(PropertyIDs.SI_ORIG_TABLE_NAME);
        if (prop == null)
            return new String("");

        return (String)prop.getValue();
    }

	public void setOrginalTableName(String value)
	{
        m_bag.addItem(PropertyIDs.SI_ORIG_TABLE_NAME, value, 0);
	}

	public int getReplacementTableID()
	{
		Property prop = m_bag.getItem(PropertyIDs.SI_REPLACEMENT_TABLE_ID);
        if (prop == null)
            return -1;

        return ((Integer)prop.getValue()).intValue();
    }

	public void setReplacementTableID(int value)
	{
        m_bag.addItem(PropertyIDs.SI_REPLACEMENT_TABLE_ID, new Integer(value), 0);
	}

	public String getReplacementTableName()
	{
		Property prop = m_bag.getItem(PropertyIDs.SI_REPLACEMENT_TABLE_NAME);
        if (prop == null)
            return new String("");

        return (String)prop.getValue();
    }

	public void setReplacementTableName(String value)
	{
        m_bag.addItem(PropertyIDs.SI_REPLACEMENT_TABLE_NAME, value, 0);
	}

    /**
     * Local values are copied into the given properties before those properties become the backing
     * bag. In the reverse order, the values set so far would be lost.
     */
    public void attachProperties(IProperties properties)
    {
        ((Map)properties).putAll(m_bag);
        m_bag = (PropertyBag)properties;
    }

    /**
     * Copies the values only; m_bag stays on the mapping's own bag.
     */
    public void if_(IProperties properties) {

        ((Map)properties).putAll(m_bag);
    }
}
