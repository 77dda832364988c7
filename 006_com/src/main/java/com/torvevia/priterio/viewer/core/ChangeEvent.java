package com.torvevia.priterio.viewer.core;

import java.util.Vector;

/**
 * Something a channel fills in for a request (a page, a result set, a job). It goes from pending
 * to ready (usable, possibly incomplete), then complete or failed, and tells its listeners each time
 * its state changes. The object itself is what listeners receive in onChanged.
 */
public abstract class ChangeEvent
{
	protected PageRequest request;
	protected ReportTask source;
	private Vector listeners = new Vector();
	private boolean ready;
	private boolean complete;
	private boolean failed;
	private boolean terminal;
	private int errorCode;

	/** the request this object is filled for; with a new request it is pending again */
	public void setRequest( PageRequest request )
	{
		this.request = request;
		request.setTarget( this );
		resetState();
	}

	public PageRequest getRequest()
	{
		return request;
	}

	/** the task that reads the data for this object */
	public void setSource( ReportTask source )
	{
		this.source = source;
	}

	public ReportTask getOwner()
	{
		return source;
	}

	/** the request is pending again while a task works on it */
	public PageRequest getPendingRequest()
	{
		return (request != null && !complete && !failed) ? request : null;
	}

	public void addListener( PageListener l )
	{
		synchronized (listeners)
		{
			if (!listeners.contains( l ))
				listeners.addElement( l );
		}
	}

	public void removeListener( PageListener l )
	{
		listeners.removeElement( l );
	}

	/** tells every listener of a change; a listener may remove itself meanwhile */
	protected void fireChanged()
	{
		Vector copy;
		synchronized (listeners)
		{
			copy = (Vector)listeners.clone();
		}
		for (int i = 0; i < copy.size(); i++)
			((PageListener)copy.elementAt( i )).onChanged( this );
	}

	public boolean isReady()
	{
		return ready;
	}

	public boolean isComplete()
	{
		return complete;
	}

	public boolean hasFailed()
	{
		return failed;
	}

	public int getErrorCode()
	{
		return errorCode;
	}

	public void setErrorCode( int errorCode )
	{
		this.errorCode = errorCode;
	}

	public void setTerminal( boolean terminal )
	{
		this.terminal = terminal;
	}

	/** usable, although more data may follow */
	public void markReady()
	{
		ready = true;
		fireChanged();
	}

	/** all data has arrived */
	public void markComplete()
	{
		ready = true;
		complete = true;
		fireChanged();
	}

	/** the request for this object failed */
	public void fail()
	{
		failed = true;
		fireChanged();
	}

	/** back to pending, e.g. before the request is sent again */
	protected void resetState()
	{
		ready = false;
		complete = false;
		failed = false;
		errorCode = 0;
	}

	/** a reader ran into an exception: the object fails */
	public void exceptionThrown( Exception e )
	{
		fail();
	}

	/**
	 * Handles a message of the reader. A null message means the data ended before its end marker.
	 * @return true when the message was handled
	 */
	abstract boolean handleResponse( ResponseMessage msg );
}
