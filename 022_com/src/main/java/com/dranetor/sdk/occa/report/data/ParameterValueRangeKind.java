/*
 * Models four value-range kinds as fixed shared instances, each wrapping an int code. from_int and
 * from_string map a code or a name back to that same instance, and toString gives the name that
 * from_string accepts. The constructor is private and only these four instances are built, so
 * kinds can be compared with ==. Unknown codes or names throw ReportSDKIndexOutOfBoundsException.
 */
package com.dranetor.sdk.occa.report.data;

import com.dranetor.sdk.occa.report.lib.ReportSDKIndexOutOfBoundsException;

final public class ParameterValueRangeKind
{
	// Int equivalents of the enumerated values; these must keep their values.

    public static final int _range = 0;
    public static final int _discrete = 1;
    public static final int _discreteAndRange = 2;
    public static final int _conditionRange = 3;

	public static final ParameterValueRangeKind range				= new ParameterValueRangeKind( _range );
	public static final ParameterValueRangeKind discrete            = new ParameterValueRangeKind( _discrete );
	public static final ParameterValueRangeKind discreteAndRange     = new ParameterValueRangeKind( _discreteAndRange );
	public static final ParameterValueRangeKind conditionRange		= new ParameterValueRangeKind( _conditionRange );


	/**
	 * Returns the shared instance, so from_int(2) == discreteAndRange; any value outside 0..3
	 * falls through the switch and throws.
	 */
	public static final ParameterValueRangeKind from_int( int value )
	{
		switch( value )
		{
            case _range: 
                return range;
                
            case _discrete: 
                return discrete;
                
            case _discreteAndRange: 
                return discreteAndRange;
                
            case _conditionRange: 
                return conditionRange;
        }
        
        throw new ReportSDKIndexOutOfBoundsException( "CRSDK00001962" );
    }

	public static final ParameterValueRangeKind from_string( String sVal )
	{
		// Matching is exact and case-sensitive, so "range" throws, and a null sVal fails here with
		// a NullPointerException.
		if (sVal.equals( "Range" )) { return range; }
		if (sVal.equals( "Discrete" )) { return discrete; }
		if (sVal.equals( "DiscreteAndRange" )) { return discreteAndRange; }
		if (sVal.equals( "ConditionRange" )) { return conditionRange; }

		throw new ReportSDKIndexOutOfBoundsException( "CRSDK00001963" );
	}

	public String toString()
    {
        // Gives the names from_string accepts, so from_string(k.toString()) returns k for each
        // instance; the null return needs a code outside 0..3, which no instance here holds.
        switch( _value )
		{
            case _range: 
                return "Range";
                
            case _discrete: 
                return "Discrete";
                
            case _discreteAndRange: 
                return "DiscreteAndRange";
                
            case _conditionRange: 
                return "ConditionRange";
        }
        
        return null;
    }

	public int value() { return _value; }

	private ParameterValueRangeKind( int value )
	{
		_value = value;
    }

	private int _value = 0;
}
