/*
 * Presents the entries of a property bag as a list of destination objects. Each element wraps a
 * nested bag. add() creates a new nested bag, writes the given prog id into it, and then appends a
 * new element to the collection.
 */
package com.dranetor.sdk.occa.infostore.internal;

import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.infostore.IDestination;
import com.dranetor.sdk.occa.infostore.IDestinations;
import com.dranetor.sdk.properties.internal.AbstractSDKList;
import com.dranetor.sdk.properties.internal.PropertyIDs;

/**
 * List of destinations backed by a property bag.
 */
public class DestinationList extends AbstractSDKList implements IDestinations {

    public DestinationList(PropertyBag bag) {
        super(bag, PropertyIDs.SI_TOTAL, null, false, false);
    }

	/**
	 * Wraps the nested bag stored under bagKey in a PropertyBagDestination.
	 */
	protected Object createCollectionObject(int bagKey) {
		PropertyBag bag = (PropertyBag) m_bag.get(bagKey);
		return new PropertyBagDestination(bag);
	}

	/* (non-Javadoc)
	 * @see com.dranetor.sdk.occa.infostore.IDestinations#add(java.lang.String)
	 */
	public IDestination add(String progId) throws SDKException {
		PropertyBag bag = null;
		int xint=0x08000000;
		
		// The prog id is written into the new nested bag before the new element is added to the
		// collection.
		bag= m_bag.add(null,xint).getPropertyBag();
		bag.setProperty(PropertyIDs.SI_PROGID, progId);
		return (IDestination) addNewObjectToCollection();
	}
 
}
