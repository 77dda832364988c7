package com.torvevia.priterio.viewer.core;

import java.util.Enumeration;
import java.util.Vector;

/**
 * The APS logon of a channel: taken from URL parameters or sent by the server, and written into
 * every request.
 */
public class ApsLogonParams
{
	private Vector entries = new Vector();

	/** sets a field of the logon from a URL parameter, starting the logon when there is none */
	public void setParameter( String name, String value )
	{
		if (entries.size() == 0)
			entries.addElement( new ApsLogonInfo() );
		((ApsLogonInfo)entries.elementAt( 0 )).setParameter( name, value );
	}

	/** the logon the server sent replaces the one held */
	public void add( ApsLogonInfo info )
	{
		entries.removeAllElements();
		entries.addElement( info );
	}

	public Enumeration getEntries()
	{
		return entries.elements();
	}

	/** the logon as URL parameters, or null when there is none */
	public String toString()
	{
		if (entries.size() == 0)
			return null;
		return entries.elementAt( 0 ).toString();
	}
}
