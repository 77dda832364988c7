package com.torvevia.priterio.viewer.core;

import java.util.Vector;

/**
 * URL parameters the channel does not know itself; they are passed on with every request.
 */
public class ExtraParams
{
	private Vector pairs = new Vector();

	public void add( NameValuePair pair )
	{
		pairs.addElement( pair );
	}

	/** the parameters joined by '&', or null when there are none */
	public String toString()
	{
		if (pairs.size() == 0)
			return null;
		StringBuffer out = new StringBuffer();
		for (int i = 0; i < pairs.size(); i++)
		{
			if (i > 0)
				out.append( '&' );
			out.append( pairs.elementAt( i ).toString() );
		}
		return out.toString();
	}
}
