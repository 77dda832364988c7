package com.torvevia.sdk.plugin.desktop.common.internal;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.torvevia.sdk.plugin.desktop.common.IIntegerProps;
import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.sdk.exception.SDKRuntimeException;
import com.dranetor.sdk.properties.internal.AbstractSDKSet;
import com.dranetor.sdk.properties.internal.PropertyIDs;

/**
 * Set of distinct Integer values stored in an array property bag.
 */
public class IntegerProps extends AbstractSDKSet implements IIntegerProps 
{
    private static final ILogger LOG =  LoggerManager.getLogger("com.torvevia.sdk.plugin.desktop.common.internal.IntegerProps");

    /**
     * Default constructor
     * 
     * @param bag the property bag
     */
    public IntegerProps(PropertyBag bag)
    {
        super(bag, PropertyIDs.SI_TOTAL, false);
    }

    /**
     * Constructs IntegerProps using the readonly flag
     * 
     * @param bag the property bag
     * @param readonly protects read only operations
     */
    public IntegerProps(PropertyBag bag, boolean readonly)
    {
        super(bag, PropertyIDs.SI_TOTAL, readonly);
    }

    
    ///////////////////////////////////////////////////////////////////////////////
    //  IIntegerProps methods
    ///////////////////////////////////////////////////////////////////////////////    
    
    /**
     * Adds a new Integer (if it is not already in the collection) to the collection.
     * 
     * @param val the Integer to be added
     * @return true if added, false if the Integer is already in the collection
     */
    public boolean add(Object val)
    {
        // Read-only is checked before the type, so a read-only set throws even for a non-Integer.
        if (m_readonly)
            throw new UnsupportedOperationException();
        if (val instanceof Integer)
        {
            //only add if it is not already there
            int i = findObject(val);
            // A duplicate leaves the bag unchanged and returns false.
            if (-1 == i)
            {
                return m_bag.add(val);
            }
            return false; //already exists
        }
        else
        {
            // A non-Integer is ignored rather than thrown, and is logged only at debug level.
            if (LOG.isDebugEnabled())
                LOG.debug("add(): invalid type; val = "+val);
            return false;
        }
    }

	/**
	 * Remove the Integer in the collection.
	 * 
	 * @param val the Integer to be removed
	 * @return true if removed else false
	 */
	public boolean remove (Integer val) {
		return super.remove(val);
	}

    
    protected Object createCollectionObject(int i)
    {
        // Every element must be a non-null Integer; null is treated as an internal error.
        Integer obj = (Integer) m_bag.get(i);
        if (null == obj)
        {
            //INTERNAL ERROR
            throw new SDKRuntimeException.Unexpected();
        }
        return obj;
    }


}
