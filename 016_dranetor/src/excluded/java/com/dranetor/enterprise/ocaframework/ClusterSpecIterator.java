/*
 * Walks the servers of a cluster lazily: the first hasNext call asks the handler to query the
 * cluster, and each next turns one returned property bag into a new ServerSpec filled by the
 * handler. A null spec gives an empty iteration.
 */
package com.dranetor.enterprise.ocaframework;

import java.util.Iterator;
import java.util.NoSuchElementException;

public class ClusterSpecIterator implements java.util.Iterator
{
	private IServerHandler handler;
	private final ServerSpec spec;
	private Iterator iterator = null;
	
	public ClusterSpecIterator(ServerSpec spec, IServerHandler handler)
	{
		this.spec = spec;
		this.handler = handler;
	}
	
	public boolean hasNext()
	{
		if (spec == null) {
			return false;
		}
		
		loadIterator();
		return iterator.hasNext();		
	}

	private void loadIterator() {
		// The cluster is queried once; later calls reuse the same iterator.
		if (iterator == null) {
			iterator = handler.queryCluster(spec, false).iterator();
		}	
	}
	
	public Object next()
	{
		if (hasNext())
		{
		   IPropertyBag u = (IPropertyBag) iterator.next();
			
			ServerSpec s = new ServerSpec("", "", "");
			
			handler.fillServerSpec(u, s);
			
			return s;
		}
		else
		{
			throw new NoSuchElementException();
		}		
	}
		
	public void remove()
	{
		throw new UnsupportedOperationException();
	}
}
