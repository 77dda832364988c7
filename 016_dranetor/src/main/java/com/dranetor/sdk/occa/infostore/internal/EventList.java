package com.dranetor.sdk.occa.infostore.internal;

import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.sdk.exception.SDKRuntimeException;
import com.dranetor.sdk.occa.infostore.IEvents;
import com.dranetor.sdk.properties.internal.AbstractSDKList;
import com.dranetor.sdk.properties.internal.PropertyIDs;

import java.util.AbstractList;

/**
 * List of event IDs backed by a property bag.
 * Only integers (event IDs) can be added to the list.
 */
class EventList extends AbstractSDKList implements IEvents
{
	EventList( PropertyBag bag )
	{
		super( bag, PropertyIDs.SI_TOTAL, null, false, false );
	}

	/**
	 * Gets the integer event ID of the index-specified event.
	 * 
	 * @param index event position in list
	 * @return event
	 */
	protected Object createCollectionObject( int index )
	{
        // A null slot throws SDKRuntimeException.Unexpected instead of yielding a null event.
        Integer val = (Integer)m_bag.get( index );
        if ( val != null )
        {
			return val;
        }
        throw new SDKRuntimeException.Unexpected();
	}

	/**
	 * Inserts event into list.
	 * 
	 * @param eventID integer event ID
	 */
	public void add( int eventID )
	{
        ((AbstractList)m_bag).add( Integer.valueOf( eventID ) );
		// Runs after the Integer is appended, so the bag already holds the new event when the
		// collection is told about it.
		addNewObjectToCollection();
	}
}
