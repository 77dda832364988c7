/*
 * Holds one value range, made of start text, end text and an option bit set, and converts it to
 * and from "End=...&Start=...&Options=n" query text.
 */
package com.dranetor.sdk.occa.managedreports.ps.internal;

public class ValueRange
{
	public static final String START_KEY = "Start=";
	public static final String END_KEY = "End=";
	public static final String OPTIONS_KEY = "Options=";

	String start;
	String end;
	/**
	 * Bits 0x01 through 0x40 are read and written by the isOptionN and setOptionN pairs, where N
	 * is the bit's value.
	 */
	int options;

	public ValueRange()
	{
		options = 0;
		start = "";
		end = "";
	}

	public String getStart() {
		return start;
	}

	public String getEnd() {
		return end;
	}

	public void setStart( String start ) {
		this.start = start;
	}

	public void setEnd( String end ) {
		this.end = end;
	}

	public boolean isOption1() {
		return (options & 0x01) != 0;
	}
	public boolean isOption2() {
		return (options & 0x02) != 0;
	}
	public boolean isOption4() {
		return (options & 0x04) != 0;
	}
	public boolean isOption8() {
		return (options & 0x08) != 0;
	}
	public boolean isOption16() {
		return (options & 0x10) != 0;
	}
	public boolean isOption32() {
		return (options & 0x20) != 0;
	}
	public boolean isOption64() {
		return (options & 0x40) != 0;
	}

	public void setOption1( boolean isSet ) {
		if ( isSet )
			options |= 0x01;
		else
			options &= ~0x01;
	}

	public void setOption2( boolean isSet ) {
		if ( isSet )
			options |= 0x02;
		else
			options &= ~0x02;
	}

	public void setOption4( boolean isSet ) {
		if ( isSet )
			options |= 0x04;
		else
			options &= ~0x04;
	}

	public void setOption8( boolean isSet ) {
		if ( isSet )
			options |= 0x08;
		else
			options &= ~0x08;
	}

	public void setOption16( boolean isSet ) {
		if ( isSet )
			options |= 0x10;
		else
			options &= ~0x10;
	}

	public void setOption32( boolean isSet ) {
		if ( isSet )
			options |= 0x20;
		else
			options &= ~0x20;
	}

	public void setOption64( boolean isSet ) {
		if ( isSet )
			options |= 0x40;
		else
			options &= ~0x40;
	}

	/**
	 * Returns true only when every field is recognized. "Start=1&End=5&Options=3" sets start "1",
	 * end "5" and options 3, which makes isOption1 and isOption2 true. Fields parsed before an
	 * unrecognized one stay set.
	 */
	public boolean parseQuery( String query )
	{
		if ( query == null )
			return false;

		int startIndex = 0;
		int endIndex = 0;
		String token = null;

		// the whole query is decoded, then each '&'-separated field again
		query = UrlDecoder.decode ( query );
		while ( (endIndex = query.indexOf( '&', startIndex ) )>= 0 )
		{
			token = query.substring( startIndex, endIndex );
			startIndex = endIndex + 1;

			token = UrlDecoder.decode ( token );

			if ( !parseField( token ) )
				return false;
		}

		token = query.substring( startIndex );
		token = UrlDecoder.decode ( token );
		// The last field, after the final '&' or the whole query when there is no '&', decides the
		// return value.
		if ( parseField ( token ) )
			return true;

		return false;
	}

	public String toEncodedString()
	{
		return UrlEncoder.encode ( buildQuery() );
	}

	public String buildQuery()
	{
		StringBuffer encodedBuffer = new StringBuffer();
		encodedBuffer.append( END_KEY );
		// Values are URL-encoded here and the whole query again in toEncodedString, matching the
		// two decoding steps in parseQuery.
		encodedBuffer.append(UrlEncoder.encode ( end ));
		encodedBuffer.append('&');
		encodedBuffer.append( START_KEY );
		encodedBuffer.append(UrlEncoder.encode ( start ));
		encodedBuffer.append('&');
		encodedBuffer.append( OPTIONS_KEY );
		encodedBuffer.append( options );

		return encodedBuffer.toString();
	}

	private boolean parseField( String field )
	{
		int index;
		// End= is tested first, and keys are matched anywhere in the field, not only at its start;
		// a non-numeric Options value throws NumberFormatException.
		if ((index = field.indexOf( END_KEY ))>= 0)
			end = field.substring( index + END_KEY.length() );
		else if ((index = field.indexOf( START_KEY ))>= 0)
			start = field.substring( index + START_KEY.length() );
		else if ((index = field.indexOf( OPTIONS_KEY ))>= 0)
			options = Integer.parseInt( field.substring( index + OPTIONS_KEY.length() ) );
		else
			return false;
		return true;
	}
}
