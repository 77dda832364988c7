package com.torvevia.sdk.plugin.desktop.common.internal;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.torvevia.sdk.plugin.desktop.common.IStringProps;
import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.sdk.exception.SDKRuntimeException;
import com.dranetor.sdk.properties.internal.AbstractSDKSet;
import com.dranetor.sdk.properties.internal.PropertyIDs;

/**
 * Set of distinct Strings in an array property bag; always writable, since the constructor passes
 * readonly false.
 */
public class StringProps extends AbstractSDKSet implements IStringProps {

	private static final ILogger LOG =  LoggerManager.getLogger("com.torvevia.sdk.plugin.desktop.common.internal.StringProps");
    
	/**
	 * Default constructor
	 * 
	 * @param bag the property bag
	 */
	public StringProps(PropertyBag bag) {
		super(bag, PropertyIDs.SI_TOTAL, false);
	}
    
	protected Object createCollectionObject(int i) {
		// Every element must be a non-null String; null is treated as an internal error.
		String obj = (String) m_bag.get(i);
		if (null == obj) {
			// INTERNAL ERROR
			throw new SDKRuntimeException.Unexpected();
		}
		return obj;
	}

	/**
	 * Adds a new String (if it is not already in the collection) to the collection.
	 * 
	 * @param val the String to be added
	 * @return true if added, false if the String is already in the collection
	 */
	public boolean add(Object val) {
		if (val instanceof String) {
			// only add if it is not already there
			int i = findObject(val);
			// A duplicate leaves the bag unchanged and returns false.
			if (-1 == i) {
				return m_bag.add(val);
			}
			return false; // already exists
		} else {
			// A non-String is ignored rather than thrown, and is logged only at debug level.
			if (LOG.isDebugEnabled())
				LOG.debug("add(): invalid type; val = " + val);
			return false;
		}
	}

	/**
	 * Removes a String from the collection.
	 * 
	 * @param val The String to remove.
	 * @return true if the operation is successful.
	 */
	public boolean remove(String val) {
		return super.remove(val);
	}

}
