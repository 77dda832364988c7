package com.dranetor.sdk.occa.managedreports.ps.internal;

import com.dranetor.enterprise.ocaframework.AbstractServerHandler;
import com.dranetor.enterprise.ocaframework.IPropertyBag;
import com.dranetor.enterprise.ocaframework.IServerHandler;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

/**
 * Prefers servers stamped more than 80 seconds ago. It falls back to the recent ones only when the
 * base selection returns null for the others.
 */
class ServerSelector extends AbstractServerHandler implements IServerHandler
{

	// Methods
	public IPropertyBag selectServer(Collection collection)
	{
		// Works on a copy, so the removals below never alter the caller's collection.
		Collection collection1 = new ArrayList(collection);
		Collection collection2 = new ArrayList();
		Long long1 = new Long(System.currentTimeMillis());
		Iterator iterator = collection1.iterator();
		// Servers stamped within the last 80 seconds are only tried when no other server is available
		do
		{
			if (!iterator.hasNext())
			{
				break;
			}
			IPropertyBag ipropertybag = (IPropertyBag) iterator.next();
			// SI_TIMESTAMP is in seconds, so it is scaled to milliseconds first. A timestamp in
			// the future also counts as recent.
			if (long1 - ipropertybag.getLong(SI_TIMESTAMP) * 1000L <= 80000L)
			{
				iterator.remove();
				collection2.add(ipropertybag);
			}
		} while (true);
		IPropertyBag ipropertybag1 = super.selectServer(collection1);
		if (ipropertybag1 == null)
		{
			ipropertybag1 = super.selectServer(collection2);
		}
		return ipropertybag1;
	}

	// Data Members
	private final int millisPerSecond = 1000;
	private final int recentWindowMillis = 80000;

}
