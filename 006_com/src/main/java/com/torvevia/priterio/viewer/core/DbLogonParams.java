package com.torvevia.priterio.viewer.core;

import java.util.Enumeration;
import java.util.Vector;

/**
 * The database logons of a channel, one for each connection, taken from URL parameters or sent by
 * the server, and written into every request.
 */
public class DbLogonParams
{
	private Vector entries = new Vector();

	/**
	 * the logon held for the same connection: the same index, or, where one of them has no index,
	 * the same server, database and location
	 */
	private DbLogonInfo find( DbLogonInfo info )
	{
		for (int i = 0; i < entries.size(); i++)
		{
			DbLogonInfo entry = (DbLogonInfo)entries.elementAt( i );
			if ((info.getIndex() >= 0 && entry.getIndex() == info.getIndex())
				|| ((entry.getIndex() < 0 || info.getIndex() < 0)
				&& entry.getServerName().equals( info.getServerName() )
				&& entry.getDatabaseName().equals( info.getDatabaseName() )
				&& entry.getLocation().equals( info.getLocation() )))
				return entry;
		}
		return null;
	}

	/** a user or password URL parameter; it joins the logon of the same connection */
	public void setParameter( String name, String value )
	{
		DbLogonInfo info = new DbLogonInfo( name, value );
		DbLogonInfo entry = find( info );
		if (entry == null)
		{
			entries.addElement( info );
			return;
		}
		if (info.getUserName().length() > 0)
			entry.setUserName( info.getUserName() );
		if (info.getPassword().length() > 0)
			entry.setPassword( info.getPassword() );
	}

	/** a logon the server asks for; it replaces the one held for the same connection */
	public void add( DbLogonInfo info )
	{
		DbLogonInfo entry = find( info );
		if (entry != null)
			entries.removeElement( entry );
		entries.addElement( info );
	}

	public Enumeration getEntries()
	{
		return entries.elements();
	}

	/** the logons as URL parameters, or null when there are none */
	public String toString()
	{
		if (entries.size() == 0)
			return null;
		StringBuffer out = new StringBuffer();
		for (int i = 0; i < entries.size(); i++)
		{
			if (i > 0)
				out.append( '&' );
			out.append( entries.elementAt( i ).toString() );
		}
		return out.toString();
	}
}
