package com.torvevia.priterio.viewer.core;

/**
 * One value of a report parameter: a discrete value (kept as the text the server uses, null for
 * the null value) or a range of two discrete values whose ends may be
 * open or included. Dates are "Y-M-D", times "H:M:S", date-times "Y-M-D H:M:S"; booleans "true" and
 * "false".
 */
public class ParameterField2
{
	// Value types
	public static final int TYPE_NUMBER = 0;
	public static final int TYPE_CURRENCY = 1;
	public static final int TYPE_BOOLEAN = 2;
	public static final int TYPE_DATE = 3;
	public static final int TYPE_STRING = 4;
	public static final int TYPE_DATE_TIME = 5;
	public static final int TYPE_TIME = 6;

	private CoreStrings strings;
	private int type;
	private String value;

	private boolean range;
	private ParameterField2 lower;
	private boolean lowerIncluded;
	private ParameterField2 upper;
	private boolean upperIncluded;

	/** a discrete value of the given type; a null text gives the null value */
	public static ParameterField2 create( CoreStrings strings, String value, int type, boolean allowNone )
	{
		ParameterField2 field = new ParameterField2( strings, type );
		// an empty text is the null value where none is allowed
		if (value != null && !(allowNone && value.length() == 0))
			field.value = value;
		return field;
	}

	private ParameterField2( CoreStrings strings, int type )
	{
		this.strings = strings;
		this.type = type;
	}

	/** a boolean value */
	public ParameterField2( CoreStrings strings, boolean value )
	{
		this( strings, TYPE_BOOLEAN );
		this.value = String.valueOf( value );
	}

	/** a range; a null end leaves that side open */
	public ParameterField2( ParameterField2 lower, boolean lowerIncluded, ParameterField2 upper, boolean upperIncluded )
	{
		ParameterField2 end = (lower != null) ? lower : upper;
		if (end != null)
		{
			strings = end.strings;
			type = end.type;
		}
		range = true;
		this.lower = lower;
		this.lowerIncluded = lowerIncluded;
		this.upper = upper;
		this.upperIncluded = upperIncluded;
	}

	public boolean isNull()
	{
		return !range && value == null;
	}

	/** the value as the server takes it; a range as "[lower..upper]" with "(" or ")" for an excluded end */
	public String getStringValue()
	{
		if (!range)
			return value == null ? "" : value;
		StringBuffer out = new StringBuffer();
		out.append( lowerIncluded ? '[' : '(' );
		out.append( getLowerBound() ).append( ".." ).append( getUpperBound() );
		out.append( upperIncluded ? ']' : ')' );
		return out.toString();
	}

	/** the value as shown: booleans in the viewer's words */
	public String getDisplayText()
	{
		if (!range && type == TYPE_BOOLEAN && value != null && strings != null)
			return Boolean.valueOf( value ).booleanValue() ? strings.firstRadioText : strings.secondRadioText;
		return getStringValue();
	}

	/*--------------------------- Range ends ---------------------------*/

	public ParameterField2 getLowerField()
	{
		return lower;
	}

	public ParameterField2 getUpperField()
	{
		return upper;
	}

	/** the lower end as text; empty when open */
	public String getLowerBound()
	{
		return lower == null ? "" : lower.getStringValue();
	}

	public String getUpperBound()
	{
		return upper == null ? "" : upper.getStringValue();
	}

	public boolean isLowerIncluded()
	{
		return lowerIncluded;
	}

	public boolean isUpperIncluded()
	{
		return upperIncluded;
	}

	public boolean isLowerBoundEnabled()
	{
		return lower != null;
	}

	public boolean isUpperBoundEnabled()
	{
		return upper != null;
	}

	/*--------------------------- Dates and times ---------------------------*/

	/**
	 * The parts of a date-time ("Y-M-D H:M:S", six parts) or a time ("H:M:S", three parts); null
	 * when the text does not have that form.
	 */
	public static String[] splitDateTime( String value, boolean withDate )
	{
		if (value == null)
			return null;
		String text = value.trim();
		String[] parts = new String[withDate ? 6 : 3];
		int n = 0;
		if (withDate)
		{
			int space = text.indexOf( ' ' );
			if (space < 0)
				return null;
			String[] date = split( text.substring( 0, space ), '-' );
			if (date.length != 3)
				return null;
			for (int i = 0; i < 3; i++)
				parts[n++] = date[i];
			text = text.substring( space + 1 ).trim();
		}
		String[] time = split( text, ':' );
		if (time.length != 3)
			return null;
		for (int i = 0; i < 3; i++)
			parts[n++] = time[i];
		return parts;
	}

	private static String[] split( String text, char separator )
	{
		java.util.Vector out = new java.util.Vector();
		int start = 0;
		for (int i = 0; i <= text.length(); i++)
		{
			if (i == text.length() || text.charAt( i ) == separator)
			{
				out.addElement( text.substring( start, i ).trim() );
				start = i + 1;
			}
		}
		String[] parts = new String[out.size()];
		out.copyInto( parts );
		return parts;
	}

	/**
	 * Writes the parts with leading zeros: the year with four digits, the others with two. The
	 * parts must be numbers.
	 */
	public static String[] normalizeDateTimeParts( String[] parts, boolean withDate )
	{
		String[] out = new String[parts.length];
		for (int i = 0; i < parts.length; i++)
		{
			int width = (withDate && i == 0) ? 4 : 2;
			StringBuffer digits = new StringBuffer( String.valueOf( Integer.parseInt( parts[i].trim() ) ) );
			while (digits.length() < width)
				digits.insert( 0, '0' );
			out[i] = digits.toString();
		}
		return out;
	}

	public String toString()
	{
		return getStringValue();
	}
}
