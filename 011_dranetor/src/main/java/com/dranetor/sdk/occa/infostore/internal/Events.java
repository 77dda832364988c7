package com.dranetor.sdk.occa.infostore.internal;

import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.sdk.exception.SDKRuntimeException;
import com.dranetor.sdk.occa.infostore.IEvents;
import com.dranetor.sdk.properties.internal.AbstractSDKList;
import com.dranetor.sdk.properties.internal.PropertyIDs;

import java.util.AbstractList;

/**
 * The IEvents collection
 */
class Events extends AbstractSDKList implements IEvents
{
    /**
     * Creates a new instance of this class
     * @param bag PropertyBag with the events
     */
    Events(PropertyBag bag)
    {
        super(bag, PropertyIDs.SI_TOTAL, null, false, false);
    }

    /**
     * Factory method for creating event objects (from the occaId)
     * @see AbstractSDKList#createCollectionObject(int)
     */
    protected Object createCollectionObject(int index)
    {
        // Entries are stored as Integer event IDs. A missing entry at the index throws instead of
        // returning null.
        Integer in = (Integer) m_bag.get(index);
        if (in != null)
        {
            return in;
        }
        throw new SDKRuntimeException.Unexpected();
    }

    /**
     * Adds an event to this collection
     * @param eventOccaID the event to add
     */
    public void add(int eventOccaID)
    {
        ((AbstractList) m_bag).add(new Integer(eventOccaID));
        // Runs after the new Integer is in the bag, so the new index already has an entry.
        addNewObjectToCollection();
    }

}
