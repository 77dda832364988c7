package com.torvevia.priterio.viewer.core;

import com.dranetor.Utilities.UrlCodec;

import java.util.Vector;

/**
 * A parameter field of a report that the viewer prompts for: how it is described, what values it
 * takes (type, discrete or range, one or many, null or not, an edit mask and a range of allowed
 * values), its default values and the current values the user chose. Its current values travel in
 * URL parameters named "prompt" followed by the field's index.
 */
public class ParameterFieldInfo extends Record
{
	private static final String PROMPT_KEY = "prompt";

	// Range kinds
	public static final int RANGE_KIND_RANGE = 0;
	public static final int RANGE_KIND_DISCRETE = 1;
	public static final int RANGE_KIND_DISCRETE_AND_RANGE = 2;

	private String fieldName;
	private String nameSuffix;
	private int valueType;
	private int rangeKind = RANGE_KIND_DISCRETE;
	private boolean multiValue;
	private boolean nullable;
	private String promptText;
	private boolean customValues = true;
	private String editMask;
	private ParameterField2 range;
	private Vector defaultValues = new Vector();
	private Vector currentValues = new Vector();
	private boolean pending = true;
	private int index = -1;

	/** true for the name of a URL parameter that sets a parameter field, e.g. "prompt0" */
	public static boolean isFieldParameter( String name )
	{
		return name.toLowerCase().startsWith( PROMPT_KEY );
	}

	/** the field index a "prompt" URL parameter names; -1 when it names none */
	static int parseIndex( String name )
	{
		try {
			return Integer.parseInt( name.substring( PROMPT_KEY.length() ) );
		} catch (NumberFormatException e) {
			return -1;
		}
	}

	/**
	 * A field known only by its index, as a URL parameter sets it: a single discrete text value
	 * with no defaults, no mask and no range.
	 */
	public ParameterFieldInfo( int index )
	{
		this.index = index;
		fieldName = PROMPT_KEY + index;
		valueType = ParameterField2.TYPE_STRING;
	}

	public int getIndex()
	{
		return index;
	}

	void setIndex( int index )
	{
		this.index = index;
	}

	public String getFieldName()
	{
		return fieldName;
	}

	/** the subreport the field belongs to, or null */
	public String getNameSuffix()
	{
		return nameSuffix;
	}

	public String getPromptText()
	{
		return promptText == null ? fieldName : promptText;
	}

	public int getValueType()
	{
		return valueType;
	}

	public int getRangeKind()
	{
		return rangeKind;
	}

	public boolean isMultiValue()
	{
		return multiValue;
	}

	public boolean isNullable()
	{
		return nullable;
	}

	/** an empty value stands for the null value where the field takes it */
	public boolean getValueOptions()
	{
		return nullable;
	}

	/** the values are offered as a list that also takes ranges */
	public boolean getListOptions()
	{
		return rangeKind != RANGE_KIND_DISCRETE;
	}

	public boolean allowsCustomValues()
	{
		return customValues;
	}

	public String getEditMask()
	{
		return editMask;
	}

	/** the range of allowed values, or null */
	public ParameterField2 getRange()
	{
		return range;
	}

	public int getDefaultValueCount()
	{
		return defaultValues.size();
	}

	public ParameterField2 getDefaultValue( int n )
	{
		return (ParameterField2)defaultValues.elementAt( n );
	}

	public void addCurrentValue( ParameterField2 value )
	{
		currentValues.addElement( value );
	}

	public void clearCurrentValues()
	{
		currentValues.removeAllElements();
	}

	public int getCurrentValueCount()
	{
		return currentValues.size();
	}

	public ParameterField2 getCurrentValue( int n )
	{
		return (ParameterField2)currentValues.elementAt( n );
	}

	public void setPending( boolean pending )
	{
		this.pending = pending;
	}

	/** a field still waiting for its values is what blocks a request */
	public boolean isError()
	{
		return pending;
	}

	/** the current values as URL parameters, e.g. "prompt0=a&prompt0=b"; null when there are none */
	public String toString()
	{
		if (currentValues.size() == 0)
			return null;
		StringBuffer out = new StringBuffer();
		for (int i = 0; i < currentValues.size(); i++)
		{
			if (i > 0)
				out.append( '&' );
			out.append( PROMPT_KEY ).append( index ).append( '=' );
			out.append( UrlCodec.encodeUrl( getCurrentValue( i ).getStringValue() ) );
		}
		return out.toString();
	}
}
