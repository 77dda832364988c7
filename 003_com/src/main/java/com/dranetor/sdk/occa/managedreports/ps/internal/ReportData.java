/*
 * Wraps a report response. setSource URL-decodes the text and loads the part after the last '?'
 * into a property bag, and most getters read one key from that bag. Binary data set separately
 * serves two uses: getParameterFields takes per-field spec strings from it, and getUnitsRecord and
 * getInfoProviderRecord take named blocks located by a table stored under the "binrec" key. List
 * getters split '&'-separated bag values and build one object per entry. The static helpers are
 * also used by ParameterField2.
 */
package com.dranetor.sdk.occa.managedreports.ps.internal;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

public class ReportData
{
	private String source;
	private byte[] binaryData;
	private PropertyBag2 properties;

	public ReportData()
	{
		source = "";
		binaryData = null;
		properties = new PropertyBag2();
	}

	public void setSource( String source )
	{
		// The field keeps the undecoded text; the reassignments below change only the parameter,
		// so getSource returns exactly what was passed in.
		this.source = source;

		source = UrlDecoder.decode ( source );
		// Cut everything up to and including '?'
		source = source.substring( source.lastIndexOf( '?' ) + 1 );
		// With no '?' in the decoded text, lastIndexOf gives -1 and the whole text is loaded.
		URLUnpacker src = new URLUnpacker();
		src.initialize( source );
		properties.load( src );
	}

	public String getSource()
	{
		return source;
	}

	public void setBinaryData( byte[] source )
	{
		binaryData = source;
	}

	/**
	 * Reads the same errorCode key as getEnabled; any nonzero value, negative included, counts as
	 * enabled.
	 */
	public boolean isEnabled() {
		return properties.getInt( ReportPropertyIds.errorCode ) != 0;
	}

	public String getName() {
		return properties.getString( ReportPropertyIds.drillGroupName );
	}

	public String getTitle() {
		return properties.getString( ReportPropertyIds.groupsArray );
	}

	public String getAuthor() {
		return properties.getString( ReportPropertyIds.dataConnection );
	}

	public byte[] getBinaryData() {
		return binaryData;
	}

	public int getMaxLength() {
		return properties.getInt( ReportPropertyIds.pageNumber );
	}

	public int getOrder() {
		return properties.getInt( ReportPropertyIds.lastPageNumber );
	}

	public String getCategory()
	{
		return properties.getString( ReportPropertyIds.cookie );
	}

	public int getRowCount() {
		return properties.getInt( ReportPropertyIds.requestType );
	}

	public int getColumnCount() {
		return properties.getInt( ReportPropertyIds.reportSection );
	}

	public int getLevel()
	{
		return properties.getInt( ReportPropertyIds.drillGroupLevel );
	}

	public String getNote()
	{
		return properties.getString( ReportPropertyIds.contentType );
	}

	public String getOwner()
	{
		return properties.getString( ReportPropertyIds.exportToHtml );
	}

	public String getCode()
	{
		return properties.getString( ReportPropertyIds.xsTargetFile );
	}

	public int getSize()
	{
		return properties.getInt( ReportPropertyIds.xsStartByte );
	}

	public int getPriority()
	{
		return properties.getInt( ReportPropertyIds.xsTotalBytes );
	}

	public int getEnabled()
	{
		return properties.getInt( ReportPropertyIds.errorCode );
	}

	public String getCaption()
	{
		return properties.getString( ReportPropertyIds.errorId );
	}

	public String getIcon()
	{
		return properties.getString( ReportPropertyIds.errorMachine );
	}

	public String[] getTags()
	{
		String tags[] = parseAmpersandValues( properties.getString( ReportPropertyIds.errorSubString ) );

		// The null test in the loop condition lets a null list pass through as null.
		for ( int i = 0; tags != null && i < tags.length; ++i )
		{
			tags[i] = UrlDecoder.decode( tags[i] );
		}

		return tags;
	}

	public String getComment()
	{
		return properties.getString( ReportPropertyIds.errorDetail );
	}

	public boolean hasUnits()
	{
		// This only tests that the string is non-null; an empty string still counts, although
		// getUnitList then yields an empty list.
		return (properties.getString( ReportPropertyIds.dbLogonInfoList ) != null);
	}

	public List getUnitList()
	{
		String strings[] = parseAmpersandValues( properties.getString( ReportPropertyIds.dbLogonInfoList ) );
		List result = new ArrayList();

		// A null list string gives an empty list rather than null; the same holds for the other
		// list getters below.
		if ( strings == null ) return result;

		for( int i = 0; i < strings.length; ++i )
		{
			result.add( new CacheRequestInfo( strings[i] ) );
		}

		return result;
	}

	public boolean hasParameterFields()
	{
		return (properties.getString( ReportPropertyIds.promptInfoList ) != null);
	}

	public List getParameterFields()
	{
		String strings[] = parseAmpersandValues( properties.getString( ReportPropertyIds.promptInfoList ) );
		List result = new ArrayList();

		if ( strings == null ) return result;

		String stringData[] = null;
		// The binary data is read as UTF-8 text holding one spec per parameter field, in the same
		// order as the prompt list.
		if ( binaryData != null && binaryData.length > 0 )
		{
			String data = null;
			try { data = new String ( binaryData, "UTF-8" ); } catch ( UnsupportedEncodingException e ) {}
			if ( data != null )
				stringData = splitWithDelimiter( data, (char)0x21 );						// find "!"
		}

		for( int i = 0; i < strings.length; ++i )
		{
			ParameterField2 field = new ParameterField2( strings[i] );

			// Fields past the end of the spec list get no setSpecs call, so they read their values
			// from their own bag.
			if ( stringData != null && i < stringData.length ) {
				field.setSpecs( stringData[i] );
			}

			result.add( field );
		}

		return result;
	}

	public boolean hasInfoProviders()
	{
		return (properties.getString( ReportPropertyIds.sortInfoList ) != null);
	}

	public List getInfoProviders()
	{
		String strings[] = parseAmpersandValues( properties.getString( ReportPropertyIds.sortInfoList ) );
		List result = new ArrayList();

		if ( strings == null ) return result;

		for( int i = 0; i < strings.length; ++i )
		{
			result.add( new GroupSortRequest( strings[i] ) );
		}

		return result;
	}

	public List getDataSources()
	{
		String strings[] = parseAmpersandValues( properties.getString( ReportPropertyIds.printDatabase ) );
		List result = new ArrayList();

		if ( strings == null ) return result;

		for( int i = 0; i < strings.length; ++i )
		{
			result.add( new ServerInfo( strings[i] ) );
		}

		return result;
	}

	public List getSubReports()
	{
		String strings[] = parseAmpersandValues( properties.getString( ReportPropertyIds.printRecordInfo ) );
		List result = new ArrayList();

		if ( strings == null ) return result;

		for( int i = 0; i < strings.length; ++i )
		{
			result.add( new PageServerResponse( strings[i] ) );
		}

		return result;
	}

	/**
	 * Reads the "units.dcp" block from the binary data.
	 */
	public UnitsSettings getUnitsRecord()
	{
		// Both the "binrec" block table and the binary data must be present; otherwise the result
		// is null.
		String source = properties.getString( ReportPropertyIds.idFromName( "binrec" ) );
		if ( null != source && null != binaryData ) {

			PackedBlocks blocks = new PackedBlocks();
			// A table that fails to parse gives null rather than an empty search.
			if ( !blocks.parse( source ) )
				return null;
			int count = blocks.size();
			for ( int index = 0; index < count; index++ )
			{
				StringBuffer sb = new StringBuffer();
				PackedBlocks.Offset offset = new PackedBlocks.Offset();
				PackedBlocks.Offset size = new PackedBlocks.Offset();
				// readBlock fills the block name, start offset and byte length through the three
				// out-parameters; only the first block with a matching name is used.
				blocks.readBlock( index, sb, offset, size );
				if ( sb.toString().equals( "units.dcp" ) )
				{
					if ( size.offset <= 0 )
						return null;
					// The offset is compared with length minus size, which cannot overflow: with
					// 100 bytes of data and a size of 40, offsets 0 to 60 pass and 61 returns
					// null.
					if ( offset.offset < 0 || offset.offset > binaryData.length - size.offset )
						return null;

					// read the data
					UnitsSettings rec = new UnitsSettings();
					byte[] buffer = new byte[ size.offset ];
					System.arraycopy( binaryData, offset.offset, buffer, 0, size.offset );

					try {
						// The block bytes are decoded as UTF-8 and stored whole as the units
						// value.
						rec.setUnits( new String( buffer, "UTF-8" ) );
						return rec;
					} catch ( UnsupportedEncodingException e ) {
						return null;
					}
				}
			}
			// If no block has that name, the result is null.
			return null;
		}
		return null;
	}

	/**
	 * Reads the "infoprovider.dcp" block from the binary data.
	 */
	public PrintIpHolder getInfoProviderRecord()
	{
		String source = properties.getString( ReportPropertyIds.idFromName( "binrec" ) );
		if ( null != source && null != binaryData ) {

			PackedBlocks blocks = new PackedBlocks();
			if ( !blocks.parse( source ) )
				return null;
			int count = blocks.size();
			for ( int index = 0; index < count; index++ )
			{
				StringBuffer sb = new StringBuffer();
				PackedBlocks.Offset offset = new PackedBlocks.Offset();
				PackedBlocks.Offset size = new PackedBlocks.Offset();
				blocks.readBlock( index, sb, offset, size );
				// Same lookup and bounds checks as getUnitsRecord, for the block named
				// "infoprovider.dcp".
				if ( sb.toString().equals( "infoprovider.dcp" ) )
				{
					if ( size.offset <= 0 )
						return null;
					if ( offset.offset < 0 || offset.offset > binaryData.length - size.offset )
						return null;

					// read the data
					PrintIpHolder rec = new PrintIpHolder();
					byte[] buffer = new byte[ size.offset ];
					System.arraycopy( binaryData, offset.offset, buffer, 0, size.offset );

					try {
						rec.setPrintIp( new String( buffer, "UTF-8" ) );
						return rec;
					} catch ( UnsupportedEncodingException e ) {
						return null;
					}
				}
			}
			return null;
		}
		return null;
	}

	/**
	 * Reads the LogonInfo response.
	 */
	public PrintResolutionHolder getLogonInfo()
	{
		// read string from properties
		String source = properties.getString( ReportPropertyIds.printRouteName );
		// Null or empty route text gives null; otherwise each call builds a new holder.
		if ( source != null && source.length() != 0 )
		{
			PrintResolutionHolder holder = new PrintResolutionHolder();
			holder.loadFromString( source );
			return holder;
		}
		return null;
	}

	/**
	 * Reads the ConnectionInfo response.
	 */
	public PrintResolutionHolder getConnectionInfo()
	{
		// read string from properties
		String source = properties.getString( ReportPropertyIds.printRouteName );
		// This reads the same printRouteName key as getLogonInfo, so both return holders loaded
		// from identical text.
		if ( source != null && source.length() != 0 )
		{
			PrintResolutionHolder holder = new PrintResolutionHolder();
			holder.loadFromString( source );
			return holder;
		}
		return null;
	}

	/**
	 * Returns the text after the first '=' of each '&'-separated entry, or the whole entry when it
	 * has no '='. For example, "a=1&b=x=y&c" gives ["1", "x=y", "c"], null gives null and "" gives
	 * an empty array; values are not URL-decoded.
	 */
	public static String[] parseAmpersandValues( String source )
	{
		if ( source == null )
			return null;
		if ( source.length() == 0 )
			return new String[0];

		// The first pass sizes the array as one more than the number of '&' characters and keeps
		// empty entries, so "a=1&&" gives ["1", "", ""].
		int count = 1;
		// count the '&' separators
		int offset = 0;
		while ( (offset = source.indexOf('&', offset)) >= 0 )
		{
			offset++;
			count++;
		}

		String []result = new String[count];
		offset = 0;
		int index = 0;
		int offsetEnd = 0;
		String temp = null;
		// Do it again, splitting the string on '&'
		while ( (offsetEnd = source.indexOf('&', offset)) >= 0
				&& index < count ) {
			temp = source.substring( offset, offsetEnd );
			offset = offsetEnd + 1;
			offsetEnd = temp.indexOf('=') + 1;
			result[index++] = temp.substring( offsetEnd );
		}
		// last element
		temp = source.substring( offset );
		offsetEnd = temp.indexOf('=') + 1;
		result[index] = temp.substring( offsetEnd );

		return result;
	}

	/**
	 * Splits on one character and keeps empty pieces between delimiters and before a leading one,
	 * but adds none after a trailing one: with '$', "a$$b" gives ["a", "", "b"], "$a" gives ["",
	 * "a"] and "a$" gives ["a"].
	 */
	public static String[] splitWithDelimiter( String delimited, char delimiter )
	{
		if ( delimited == null )
			return null;
		if ( delimited.length() == 0 )
			return new String[0];

		char charArray[] = { delimiter };
		String sDelimiter = new String( charArray );

		// Delimiters are returned as tokens so that consecutive ones can be seen; after a normal
		// token, the following delimiter is consumed so it does not become an empty piece.
		StringTokenizer st = new StringTokenizer( delimited, sDelimiter, true );

		String temp = null;
		List aresult = new ArrayList();
		while ( st.hasMoreTokens() )
		{
			temp = st.nextToken();
			// a delimiter token stands for an empty element
			String element = "";
			if ( !temp.equals( sDelimiter ) )
			{
				element = temp;

				if ( st.hasMoreTokens() )
					st.nextToken();
			}

			aresult.add( element );
		}

		return (String[])aresult.toArray( new String[0] );
	}

	public static void decodeStrings( String[] strings )
	{
		if ( strings == null )
			return;

		for ( int i = 0; i < strings.length; ++i )
		{
			if ( strings[i] == null )
				continue;

			// Each non-null entry is replaced in place by its Base64-decoded UTF-8 text; invalid
			// Base64 makes the decoder throw IllegalArgumentException, which is not caught here,
			// and earlier entries stay decoded.
			byte []data = java.util.Base64.getDecoder().decode( strings[i] );
			try {
				strings[i] = new String( data, "UTF-8");
			} catch ( UnsupportedEncodingException e ) {
				// UTF-8 is always supported
			}
		}
	}

	public int getIndex()
	{
		return properties.getInt( ReportPropertyIds.reportPartPageIndex );
	}

	public int getVersion()
	{
		return properties.getInt( ReportPropertyIds.reportPartSection );
	}

	public String getSubtitle()
	{
		return properties.getString( ReportPropertyIds.initialPrintName );
	}

	public String getNotes()
	{
		return properties.getString( ReportPropertyIds.initialPrintContext );
	}

	public String getHint()
	{
		return properties.getString( ReportPropertyIds.businessSearchFormula );
	}

	public String getPath()
	{
		return properties.getString( ReportPropertyIds.exportInfo );
	}
}
