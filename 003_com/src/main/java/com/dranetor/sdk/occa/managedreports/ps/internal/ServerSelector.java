/*
 * Chooses a server by splitting the candidates into two groups by their SI_TIMESTAMP entry, then
 * passing the older group to the inherited selectServer first.
 */
package com.dranetor.sdk.occa.managedreports.ps.internal;

import com.dranetor.enterprise.ocaframework.AbstractServerHandler;
import com.dranetor.enterprise.ocaframework.IPropertyBag;
import com.dranetor.enterprise.ocaframework.IServerHandler;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

class ServerSelector extends AbstractServerHandler implements IServerHandler
{

	// Methods
	public IPropertyBag selectServer(Collection collection)
	{
		// Works on a copy, so removing entries never alters the caller's collection.
		Collection candidates = new ArrayList(collection);
		Collection recentServers = new ArrayList();
		Long now = new Long(System.currentTimeMillis());
		Iterator iterator = candidates.iterator();
		// Servers stamped within the last 80 seconds are only tried when no other server is available
		do
		{
			if (!iterator.hasNext())
			{
				break;
			}
			IPropertyBag server = (IPropertyBag) iterator.next();
			// The stamp is in seconds and is scaled to milliseconds. For example, now
			// 1,000,100,000 ms and stamp 1,000,050 s differ by 50,000 ms, which is within 80,000,
			// so that server is held back. A stamp later than now gives a negative difference and
			// is held back too.
			if (now - server.getLong(SI_TIMESTAMP) * 1000L <= 80000L)
			{
				iterator.remove();
				recentServers.add(server);
			}
		} while (true);
		IPropertyBag selected = super.selectServer(candidates);
		if (selected == null)
		{
			// Reached only when the inherited selector returns null for the older group.
			selected = super.selectServer(recentServers);
		}
		return selected;
	}

	// Data Members
	private final int millisPerSecond = 1000;
	private final int recentWindowMillis = 80000;

}
