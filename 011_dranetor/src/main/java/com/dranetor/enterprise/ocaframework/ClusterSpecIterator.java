package com.dranetor.enterprise.ocaframework;

import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * Wraps the iteration over servers in a cluster as an Iterator of ServerSpecs
 * for convenience.  It iterates over the servers in a cluster ("servers in
 * cluster" NOT "peer clusters").
 */
public class ClusterSpecIterator
	implements Iterator
{
	/** The cluster that is iterated over */
	private final ServerSpec spec;
	/** Lazily loaded on first call to hasNext(). */
	private Iterator delegate = null;
	/** Used to translate properties to ServerSpec objects */
	private IServerHandler handler;

	/** spec is the cluster whose servers are iterated over. */
	public ClusterSpecIterator( ServerSpec spec, IServerHandler handler)
	{
		this.spec = spec;
		this.handler = handler;
	}

	/* @see java.util.Iterator.hasNext() */
	public boolean hasNext()
	{
		if(spec == null) 
		{
			return false;
		}
		ensureLoaded();
		return delegate.hasNext();
	}

	/** Ensures that the cluster's server properties are loaded into delegate. */
	private void ensureLoaded()
	{
		if( delegate == null)
		{
			delegate = handler.queryCluster(spec,false).iterator();
		}
	}

	/* @see java.util.Iterator.next() */
	public Object next()
	{
		if( hasNext())
		{
			IPropertyBag props = (IPropertyBag) delegate.next();
			ServerSpec nextSpec = new ServerSpec("","","");
			handler.fillServerSpec(props,nextSpec);
			return nextSpec;
		}
		else
		{
			throw new NoSuchElementException();
		}
	}

	/* @see java.util.Iterator.remove() */
	public void remove()
	{
		throw new UnsupportedOperationException();
	}
}
