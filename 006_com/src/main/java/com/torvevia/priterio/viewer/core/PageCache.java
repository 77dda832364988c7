package com.torvevia.priterio.viewer.core;

import java.util.Enumeration;
import java.util.Vector;

/**
 * The parameter fields of a channel and their values. Fields the server sent and values from URL
 * parameters wait as changes until the request they are sent with goes out (commit) or is
 * dropped (abort).
 */
public class PageCache
{
	private CoreStrings strings;
	private Vector fields = new Vector();
	private Vector changes = new Vector();

	public PageCache( CoreStrings strings )
	{
		this.strings = strings;
	}

	private static ParameterFieldInfo find( Vector list, int index )
	{
		for (int i = 0; i < list.size(); i++)
		{
			ParameterFieldInfo field = (ParameterFieldInfo)list.elementAt( i );
			if (field.getIndex() == index)
				return field;
		}
		return null;
	}

	/** a field the server asks for; it takes the next index */
	public void addField( ParameterFieldInfo info )
	{
		if (info.getIndex() < 0)
			info.setIndex( fields.size() + changes.size() );
		changes.addElement( info );
	}

	/** a "promptN" URL parameter: one more current value of field N */
	public void setParameter( String name, String value )
	{
		int index = ParameterFieldInfo.parseIndex( name );
		if (index < 0)
			return;
		ParameterFieldInfo field = find( changes, index );
		if (field == null)
			field = find( fields, index );
		if (field == null)
		{
			field = new ParameterFieldInfo( index );
			changes.addElement( field );
		}
		field.addCurrentValue( ParameterField2.create( strings, value, field.getValueType(), false ) );
		field.setPending( false );
	}

	/** the fields held and the changes */
	public Enumeration getEntries()
	{
		Vector all = (Vector)fields.clone();
		for (int i = 0; i < changes.size(); i++)
			all.addElement( changes.elementAt( i ) );
		return all.elements();
	}

	/** the changes take the place of the fields with the same index */
	public void commit()
	{
		for (int i = 0; i < changes.size(); i++)
		{
			ParameterFieldInfo change = (ParameterFieldInfo)changes.elementAt( i );
			ParameterFieldInfo old = find( fields, change.getIndex() );
			if (old != null)
				fields.removeElement( old );
			fields.addElement( change );
		}
		changes.removeAllElements();
	}

	public void abort()
	{
		changes.removeAllElements();
	}

	/** forgets all fields and changes */
	public void flush()
	{
		fields.removeAllElements();
		changes.removeAllElements();
	}

	/** the values of all fields as URL parameters, or null when there are none */
	public String toString()
	{
		StringBuffer out = new StringBuffer();
		for (Enumeration e = getEntries(); e.hasMoreElements(); )
		{
			String values = e.nextElement().toString();
			if (values == null)
				continue;
			if (out.length() > 0)
				out.append( '&' );
			out.append( values );
		}
		return out.length() == 0 ? null : out.toString();
	}
}
