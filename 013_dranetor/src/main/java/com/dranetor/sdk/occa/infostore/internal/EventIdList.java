/*
 * Holds integer event IDs in a property bag, with SI_TOTAL passed to the base list. add appends an
 * Integer and registers it, and createCollectionObject returns the stored Integer or throws
 * Unexpected when the slot is empty.
 */
package com.dranetor.sdk.occa.infostore.internal;

import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.sdk.exception.SDKRuntimeException;
import com.dranetor.sdk.occa.infostore.IEvents;
import com.dranetor.sdk.properties.internal.AbstractSDKList;
import com.dranetor.sdk.properties.internal.PropertyIDs;

class EventIdList extends AbstractSDKList implements IEvents
{
	EventIdList(PropertyBag eventBag)
	{
		super(eventBag,PropertyIDs.SI_TOTAL,null,false,false);
	}

	protected Object createCollectionObject(int pos)
	{
		Integer idObj = (Integer) m_bag.get(pos);
		if (idObj != null)
		{
			return idObj;
		}
		else
		{
			throw new SDKRuntimeException.Unexpected();
		}
	}

	public void add(int eventId)
	{
		m_bag.add(new Integer(eventId));
		addNewObjectToCollection();
	}
}
