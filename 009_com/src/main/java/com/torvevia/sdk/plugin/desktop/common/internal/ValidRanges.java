/*
 * Holds a list of valid numeric ranges, each stored as a nested property bag with optional SI_MIN
 * and SI_MAX entries. The two add overloads write a new bag and then wrap it in a ValidRange.
 * createCollectionObject rebuilds a range from a stored bag and picks int or double bounds from
 * the type of the stored values.
 */
package com.torvevia.sdk.plugin.desktop.common.internal;

import com.torvevia.sdk.plugin.desktop.common.IValidRange;
import com.torvevia.sdk.plugin.desktop.common.IValidRanges;
import com.dranetor.celib.properties.Property;
import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.properties.internal.AbstractSDKList;
import com.dranetor.sdk.properties.internal.PropertyIDs;

public class ValidRanges extends AbstractSDKList implements IValidRanges
{
    public ValidRanges (PropertyBag bag)
    {
        super(bag, PropertyIDs.SI_TOTAL, null, false, false);
    }
    
    /**
     * Appends a new bag to m_bag holding the bounds widened to Long, then takes the collection's
     * newest object, casts it to ValidRange and sets its bounds to the same values.
     */
    public IValidRange add(int min, int max)
    {
        PropertyBag pb = m_bag.add(null, Property.BAG).getPropertyBag();
        pb.addItem(PropertyIDs.SI_MIN, new Long((long)min), 0);
        pb.addItem(PropertyIDs.SI_MAX, new Long((long)max), 0);
        ValidRange range = (ValidRange)addNewObjectToCollection();
        range.setRange(min, max);
        return range;
    }

    /**
     * Same steps as the int overload, but the bounds are stored as Double.
     */
    public IValidRange add(double min, double max) throws SDKException 
    {
        PropertyBag pb = m_bag.add(null, Property.BAG).getPropertyBag();
        pb.addItem(PropertyIDs.SI_MIN, new Double(min), 0);
        pb.addItem(PropertyIDs.SI_MAX, new Double(max), 0);
        ValidRange range = (ValidRange)addNewObjectToCollection();
        range.setRange(min, max);
        return range;
    }
    
    public boolean remove(IValidRange range)
    {
        return super.remove(range);
    }
    
    /**
     * Each bag at index is expected to hold at least one of SI_MIN or SI_MAX, because the type
     * test reads whichever one is present. A missing bound becomes the widest value of the chosen
     * type. For example, a bag holding only an integral SI_MAX of 10 yields the range
     * Integer.MIN_VALUE to 10.
     */
    protected Object createCollectionObject(int index)
    {
        PropertyBag pb = (PropertyBag)m_bag.get(index);
        Property propMin = pb.getItem(PropertyIDs.SI_MIN);
        Property propMax = pb.getItem(PropertyIDs.SI_MAX);
        Property prop = propMin;
        if(prop == null) 
            prop = propMax;

        // property types 23 and 3 hold integral bounds
        if(prop.getType() == 23 || prop.getType() == 3) {
            int min = propMin!=null?propMin.getInt():Integer.MIN_VALUE;
            int max = propMax!=null?propMax.getInt():Integer.MAX_VALUE;
            return new ValidRange(min, max);
        }            
        else {
            // -Double.MAX_VALUE is used because Double.MIN_VALUE is the smallest positive double,
            // not the most negative one.
            double min = propMin!=null?propMin.getDouble():-Double.MAX_VALUE;
            double max = propMax!=null?propMax.getDouble():Double.MAX_VALUE;
            return new ValidRange(min, max);
        }
    }
}
