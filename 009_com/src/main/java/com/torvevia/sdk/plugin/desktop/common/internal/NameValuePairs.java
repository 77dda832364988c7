package com.torvevia.sdk.plugin.desktop.common.internal;

import com.torvevia.sdk.plugin.desktop.common.INameValuePairs;
import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.sdk.properties.internal.AbstractSDKSet;
import com.dranetor.sdk.properties.internal.PropertyIDs;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * <p> Class for managing a collection of name-value pairs</p>
 * 
 * <pre>
 * Type: NameValuePairs
 * Description: used to manage a collection of name-value pairs of strings 
 * </pre>
 */
public class NameValuePairs extends AbstractSDKSet implements INameValuePairs {

    /**
     * Default constructor
     * 
     * @param bag the property bag
     */
    public NameValuePairs(PropertyBag bag) {
        super(bag, PropertyIDs.SI_TOTAL, PropertyIDs.SI_NAME, false);
    }

    protected Object createCollectionObject(int i) {
        return new NameValuePair((PropertyBag) m_bag.get(i));
    }

    /**
     * Returns an Map of this NameValuePairs name->value entries
     * 
     * @return the Map
     */
    public Map getMap() {
        // Pairs with the same name collapse to one entry, and the last one iterated wins.
        Map map = new HashMap();
        Iterator iter = iterator();
        while (iter.hasNext()) {
            Object ph = iter.next();
            map.put(((NameValuePair) ph).getName(), ((NameValuePair) ph).getValue());
        }
        return map;
    }

    ///////////////////////////////////////////////////////////////////////////////
    //  INameValuePairs methods
    ///////////////////////////////////////////////////////////////////////////////
    
    public boolean add(String name, String value) 
    {
        NameValuePair ph = new NameValuePair(name, value);
        return addNewObjectToCollection(ph);
    }

    /**
     * Replaces the name-value pair with the given name
     */
    public boolean update(String name, String value) 
    {
        // Removes first so that the add does not meet an old pair of that name. An absent name is
        // fine, and the result reflects only the add.
        remove(name);
        return add(name, value);
    }
    
    /**
     * Removes a name-value pair from the collection
     * @param name key for the name-value pair
     * @return true if removed, false if not
     */
    public boolean remove(String name) 
    {
        // The probe carries only the name, with a null value, so a match cannot depend on the
        // stored value.
        return super.remove(new NameValuePair(name, null));
    }
    
    /**
     * Returns the value associated with the name
     * @param name the name part of the name-value pair
     * @return String the value associated with th name
     */
    public String getValue(String name)
    {
        return ((NameValuePair)super.get(name)).getValue();
    }
}
