/*
 * Holds one prompt parameter parsed from URL-style query text. The constructor decodes the text,
 * loads the part after the last '?' into a property bag, and reads the option flags and the panel
 * setting from it. Most getters read a single key from that bag. setSpecs may add up to three
 * '$'-separated spec strings. While a spec is null, getRanges, getValues and getLabels read
 * '&'-separated lists from the bag; once it is set, they read the spec's ':'-separated Base64
 * pieces instead.
 */
package com.dranetor.sdk.occa.managedreports.ps.internal;

import com.dranetor.sdk.occa.report.reportsource.ParameterShowOnPanelOption;

import java.util.ArrayList;
import java.util.List;

/**
 * Contains data for a parameter field.
 */
public class ParameterField2
{
	/** flag at position 0 */
	public final static int FLAG_BIT0 = 0x0001;
	/** flag at position 1 */
	public final static int FLAG_BIT1 = 0x0002;
	/** flag at position 2 */
	public final static int FLAG_BIT2 = 0x0004;
	/** flag at position 3 */
	public final static int FLAG_BIT3 = 0x0008;
	/** flag at position 4 */
	public final static int FLAG_BIT4 = 0x0010;
	/** flag at position 5 */
	public final static int FLAG_BIT5 = 0x0020;
	/** flag at position 6 */
	public final static int FLAG_BIT6 = 0x0040;
	/** flag at position 7 */
	public final static int FLAG_BIT7 = 0x0080;
	/** flag at position 8 */
	public final static int FLAG_BIT8 = 0x0100;
	/** flag at position 9 */
	public final static int FLAG_BIT9 = 0x0200;
	/** flag at position 10 */
	public final static int FLAG_BIT10 = 0x0400;
	/** flag at position 11 */
	public final static int FLAG_BIT11 = 0x0800;
	/** flag at position 12 */
	public final static int FLAG_BIT12 = 0x1000;
	/** flag at position 13 */
	public final static int FLAG_BIT13 = 0x2000;
	/** flag at position 14 */
	public final static int FLAG_BIT14 = 0x4000;
	/** flag at position 15 */
	public final static int FLAG_BIT15 = 0x8000;

	public final static int TYPE_NONE	= 0;
	public final static int TYPE_1		= 1;
	public final static int TYPE_2		= 2;
	public final static int TYPE_3		= 3;
	public final static int TYPE_4		= 4;
	public final static int TYPE_5		= 5;
	public final static int TYPE_6		= 6;
	public final static int TYPE_7		= 7;

	/**
	 * Undecoded constructor argument, returned unchanged by getRawValue.
	 */
	private String rawValue;
	/**
	 * Pieces 0, 1 and 2 of the '$'-split text given to setSpecs, read by getRanges, getValues and
	 * getLabels in that order; null means that getter falls back to the bag.
	 */
	private String valueSpec = null;
	private String rangeSpec = null;
	private String listSpec = null;
	private PropertyBag2 attributes;
	/**
	 * Read once in the constructor from the option key and left at 0 when that key is absent; the
	 * hasFlag methods test its bits.
	 */
	private int flags;
	/**
	 * Stays doNotShow unless the bag holds a showOnPanel key.
	 */
	private ParameterShowOnPanelOption showOnPanel = ParameterShowOnPanelOption.doNotShow;

	public ParameterField2( String rawValue )
	{
		this.rawValue = rawValue;
		attributes = new PropertyBag2();

		String source = UrlDecoder.decode ( rawValue );
		// Cut everything up to and including '?'
		source = source.substring( source.lastIndexOf( '?' ) + 1 );
		// When the decoded text has no '?', lastIndexOf gives -1 and the substring starts at 0, so
		// all of it is loaded; for "x?y?k=v" only "k=v" reaches the unpacker.
		URLUnpacker src = new URLUnpacker();
		src.initialize( source );
		attributes.load( src );

		if ( attributes.hasKey( ReportPropertyIds.option ) )
			flags = attributes.getInt( ReportPropertyIds.option );

		if ( attributes.hasKey( ReportPropertyIds.showOnPanel ) )
			showOnPanel = ParameterShowOnPanelOption.from_int ( attributes.getInt ( ReportPropertyIds.showOnPanel ) );
	}

	public void setSpecs( String fieldData )
	{
		// All three specs are reset first, so a null argument or a shorter split clears what an
		// earlier call set.
		valueSpec = null;
		rangeSpec = null;
		listSpec  = null;

		if ( fieldData != null )
		{
			// For example, "A$B" gives valueSpec "A", rangeSpec "B" and listSpec null. "A$$C"
			// leaves rangeSpec as an empty string rather than null, and pieces after the third are
			// ignored.
			String strings[] = ReportData.splitWithDelimiter( fieldData, (char)0x24 );		// find "$"
			for ( int i = 0; i < 3 && i < strings.length; ++i )
			{
				String cur = strings[i];
				switch ( i )
				{
					case 0:
						valueSpec = cur;
						break;
					case 1:
						rangeSpec = cur;
						break;
					case 2:
						listSpec = cur;
						break;
				}
			}
		}

	}

	public String getRawValue()
	{
		return rawValue;
	}

	public boolean hasDefaultValue()
	{
		// True only when the needInfo value is positive.
		return (attributes.getInt( ReportPropertyIds.needInfo ) > 0);
	}

	public int getValueCount()
	{
		return attributes.getInt( ReportPropertyIds.promptType );
	}

	public String getPromptText()
	{
		return attributes.getString( ReportPropertyIds.promptLabel );
	}

	public String getPromptTitle()
	{
		return attributes.getString( ReportPropertyIds.promptString );
	}

	public String getDefaultDisplay()
	{
		return attributes.getString( ReportPropertyIds.subReportNm );
	}

	public int getValueType()
	{
		return attributes.getInt( ReportPropertyIds.index );
	}

	public List getRanges()
	{
		String strings[] = null;

		if ( valueSpec == null )
		{
			// Without a value spec, ranges come from the currentValues list, one '&'-separated
			// "key=value" entry per range; a null list string gives null.
			strings = ReportData.parseAmpersandValues( attributes.getString( ReportPropertyIds.currentValues ) );
			if ( strings == null ) return null;
		}
		else
		{
			// The spec is split on ':' and each piece is Base64-decoded in place.
			strings = ReportData.splitWithDelimiter( valueSpec, (char)0x3A );
			ReportData.decodeStrings( strings );
			if ( strings == null ) return null;

			// Encode the values, since parseQuery decodes them
			for ( int i = 0; i < strings.length; ++i )
			{
				strings[i] = UrlEncoder.encode ( strings[i] );
			}
		}

		List result = new ArrayList();
		for ( int i = 0; i < strings.length; ++i )
		{
			ValueRange range = new ValueRange();
			// parseQuery's result is not checked, so an entry with an unknown field still adds a
			// ValueRange holding the fields read before it.
			range.parseQuery( strings[i] );
			result.add( range );
		}

		return result;
	}

	public String []getValues()
	{
		String strings[] = null;

		if ( rangeSpec == null )
		{
			// Only the text after each entry's first '=' is kept, and it is then URL-decoded.
			strings = ReportData.parseAmpersandValues( attributes.getString( ReportPropertyIds.defaultValues ) );
			if ( strings == null ) return null;
			for ( int i = 0; i < strings.length; ++i )
			{
				strings[i] = UrlDecoder.decode ( strings[i] );
			}
		}
		else
		{
			// Spec pieces are Base64-decoded to UTF-8 text but not URL-decoded, unlike the bag
			// branch.
			strings = ReportData.splitWithDelimiter( rangeSpec, (char)0x3A );
			ReportData.decodeStrings( strings );
		}

		return strings;
	}

	public String []getLabels()
	{
		String strings[] = null;

		if ( listSpec == null )
		{
			// Same pattern as getValues, using listSpec and the defaultValuesDescription list.
			strings = ReportData.parseAmpersandValues( attributes.getString( ReportPropertyIds.defaultValuesDescription ) );
			if ( strings == null ) return null;
			for ( int i = 0; i < strings.length; ++i )
			{
				strings[i] = UrlDecoder.decode ( strings[i] );
			}
		}
		else
		{
			strings = ReportData.splitWithDelimiter( listSpec, (char)0x3A );
			ReportData.decodeStrings( strings );
		}

		return strings;
	}

	public String getUnitLabel()
	{
		return attributes.getString( ReportPropertyIds.editMask );
	}

	public String getSourceLabel()
	{
		return attributes.getString( ReportPropertyIds.maxValue );
	}

	public String getTooltip()
	{
		return attributes.getString( ReportPropertyIds.minValue );
	}

	/**
	 * An option value of 0x0803, for example, makes hasFlag0, hasFlag1 and hasFlag11 true.
	 */
	public int getFlags()
	{
		return flags;
	}

	public boolean hasFlag0()
	{
		return (flags & FLAG_BIT0) != 0;
	}

	public boolean hasFlag1()
	{
		return (flags & FLAG_BIT1) != 0;
	}

	public boolean hasFlag2()
	{
		return (flags & FLAG_BIT2) != 0;
	}

	public boolean hasFlag3()
	{
		return (flags & FLAG_BIT3) != 0;
	}

	public boolean hasFlag4()
	{
		return (flags & FLAG_BIT4) != 0;
	}

	public boolean hasFlag5()
	{
		return (flags & FLAG_BIT5) != 0;
	}

	public boolean hasFlag6()
	{
		return (flags & FLAG_BIT6) != 0;
	}

	public boolean hasFlag11()
	{
		return (flags & FLAG_BIT11) != 0;
	}

	/**
	 * How this parameter is shown on the panel.
	 * @return ParameterShowOnPanelOption
	 */
	public ParameterShowOnPanelOption getShowOnPanel() {
		return showOnPanel;
	}

	public boolean hasFlag12()
	{
		return (flags & FLAG_BIT12) != 0;
	}

	public boolean hasFlag13()
	{
		return (flags & FLAG_BIT13) != 0;
	}

	public boolean hasFlag14()
	{
		return (flags & FLAG_BIT14) != 0;
	}

	/**
	 * Get prompt group
	 * @return String
	 */
	public String getPromptGroup()
	{
		return attributes.getString( ReportPropertyIds.pageUri );
	}

	public boolean hasFlag15()
	{
		return (flags & FLAG_BIT15) != 0;
	}
}
