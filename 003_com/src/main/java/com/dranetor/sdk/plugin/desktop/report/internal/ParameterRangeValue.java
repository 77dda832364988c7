/*
 * Represents a report parameter range as a property bag holding an SI_OPTIONS bit mask plus two
 * nested bags, SI_MIN and SI_MAX, each wrapped as a ReportParameterSingleValue for the lower and
 * upper endpoints. The bound flags live only in the range's own mask, while each endpoint keeps
 * its own value, description and null bit. getParameterFieldValue and makeDisplayString read the
 * flags to choose no bound, inclusive or exclusive on each side, checking the not-available flag
 * first.
 */
package com.dranetor.sdk.plugin.desktop.report.internal;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.exception.SDKRuntimeException;
import com.dranetor.sdk.occa.report.data.ParameterFieldRangeValue;
import com.dranetor.sdk.occa.report.data.ParameterFieldValue;
import com.dranetor.sdk.occa.report.data.RangeValueBoundType;
import com.dranetor.sdk.plugin.desktop.common.IReportParameterRangeValue;
import com.dranetor.sdk.plugin.desktop.common.IReportParameterSingleValue;
import com.dranetor.sdk.plugin.desktop.common.IReportParameterValue;
import com.dranetor.sdk.properties.IProperties;
import com.dranetor.sdk.properties.IProperty;
import com.dranetor.sdk.properties.internal.PropertyIDs;

import java.util.Locale;

class ParameterRangeValue implements IReportParameterRangeValue, IReportParameterValue
{

    private final IProperties properties;

    private IReportParameterSingleValue lowerValue;

    private IReportParameterSingleValue upperValue;

    private static final Integer DEFAULT_OPTIONS = new Integer( 0 );

    private static final int NULL_FLAG = 1;

    /**
     * The bound flags store exclusion, so a clear bit means included; the default mask of 0 gives
     * a range with both ends available and inclusive.
     */
    private static final int UPPER_EXCLUSIVE = 2;

    private static final int LOWER_EXCLUSIVE = 4;

    private static final int UPPER_UNAVAILABLE = 8;

    private static final int LOWER_UNAVAILABLE = 16;

    ParameterRangeValue( IProperties properties,
                         int valueType,
                         boolean applyDefaults )
    {
        this.properties = properties;
        // initialize runs before the endpoints are read, so SI_MIN and SI_MAX are added to the bag
        // first.
        if ( applyDefaults )
            initialize( properties );
        // A missing SI_MIN entry, or one whose value is null, is reported as PropertyNotFound.
        IProperty fromProperty = properties.getProperty( PropertyIDs.SI_MIN );
        IProperties from = fromProperty == null ? null : ( IProperties ) fromProperty.getValue();
        if ( from == null )
            throw new SDKRuntimeException.PropertyNotFound( "SI_MIN" );
        // The endpoints read and write the bags found under SI_MIN and SI_MAX, using the same type
        // code and defaults flag as the range.
        lowerValue = new ReportParameterSingleValue( from,
                                                     valueType,
                                                     applyDefaults );
        IProperty toProperty = properties.getProperty( PropertyIDs.SI_MAX );
        IProperties to = toProperty == null ? null : ( IProperties ) toProperty.getValue();
        if ( to == null )
            throw new SDKRuntimeException.PropertyNotFound( "SI_MAX" );
        upperValue = new ReportParameterSingleValue( to,
                                                     valueType,
                                                     applyDefaults );
    }

    /**
     * Each endpoint string is converted with the type code passed in, and the range description is
     * taken from the lower endpoint only. Example: mask 18 (UPPER_EXCLUSIVE 2 plus
     * LOWER_UNAVAILABLE 16) gives a noBound lower side and an exclusive upper side.
     */
    public ParameterFieldValue getParameterFieldValue( int valueType )
    {
        ParameterFieldRangeValue prv = new ParameterFieldRangeValue();

        IReportParameterSingleValue from = getFromValue();
        IReportParameterSingleValue to = getToValue();
        try
        {
            prv.setBeginValue( TypedObjectFactory.createTypedObject( from.getValue(),
                                                                     valueType ) );
            prv.setEndValue( TypedObjectFactory.createTypedObject( to.getValue(), valueType ) );
        }
        catch ( SDKException e )
        {
            throw new SDKRuntimeException.UnexpectedValue( e.getMessage(),
                                                           valueType );
        }

        prv.setDescription( from.getDescription() );

        if ( isLowerBoundNotAvailable() )
            prv.setLowerBoundType( RangeValueBoundType.noBound );
        else if ( isLowerBoundIncluded() )
            prv.setLowerBoundType( RangeValueBoundType.inclusive );
        else
            prv.setLowerBoundType( RangeValueBoundType.exclusive );

        if ( isUpperBoundNotAvailable() )
            prv.setUpperBoundType( RangeValueBoundType.noBound );
        else if ( isUpperBoundIncluded() )
            prv.setUpperBoundType( RangeValueBoundType.inclusive );
        else
            prv.setUpperBoundType( RangeValueBoundType.exclusive );

        return prv;
    }

    public IReportParameterSingleValue getFromValue()
    {
        return lowerValue;
    }

    public boolean isLowerBoundNotAvailable()
    {
        return hasOption( LOWER_UNAVAILABLE );
    }

    public void setLowerBoundNotAvailable( boolean b )
    {
        setOption( LOWER_UNAVAILABLE, b );
    }

    public boolean isUpperBoundNotAvailable()
    {
        return hasOption( UPPER_UNAVAILABLE );
    }

    public void setUpperBoundNotAvailable( boolean b )
    {
        setOption( UPPER_UNAVAILABLE, b );
    }

    /**
     * Included is the inverse of the LOWER_EXCLUSIVE bit, so the setter below stores the negated
     * flag; the upper side works the same way.
     */
    public boolean isLowerBoundIncluded()
    {
        return !hasOption( LOWER_EXCLUSIVE );
    }

    public void setLowerBoundIncluded( boolean b )
    {
        setOption( LOWER_EXCLUSIVE, !b );
    }

    public boolean isUpperBoundIncluded()
    {
        return !hasOption( UPPER_EXCLUSIVE );
    }

    public void setUpperBoundIncluded( boolean b )
    {
        setOption( UPPER_EXCLUSIVE, !b );
    }

    public boolean isNull()
    {
        return hasOption( NULL_FLAG );
    }

    public void setNull( boolean b )
    {
        setOption( NULL_FLAG, b );
    }

    public IReportParameterSingleValue getToValue()
    {
        return upperValue;
    }

    /**
     * Writes the lower side, then "..", then the upper side, using "[" or "]" for an included
     * bound and parentheses for an excluded or unavailable one; an unavailable side shows no
     * value. Example: lower 1 included and upper 5 excluded, with type 0 and no descriptions, give
     * "[1.00..5.00)" in a dot-decimal locale. With the lower side unavailable, the result is
     * "(..5.00)".
     */
    public String makeDisplayString( java.util.Locale locale )
    {
        StringBuffer sb = new StringBuffer();
        if ( isLowerBoundNotAvailable() )
            sb.append( "(" );
        else
        {
            if ( isLowerBoundIncluded() )
                sb.append( "[" );
            else
                sb.append( "(" );
            sb.append( lowerValue.makeDisplayString( locale ) );
        }
        sb.append( ".." );

        if ( isUpperBoundNotAvailable() )
            sb.append( ")" );
        else
        {
            sb.append( upperValue.makeDisplayString( locale ) );
            if ( isUpperBoundIncluded() )
                sb.append( "]" );
            else
                sb.append( ")" );
        }
        return sb.toString();
    }

    /**
     * Resets the options mask to 0 and adds SI_MIN and SI_MAX as bag-typed entries; the
     * constructor then requires both to hold a bag, or it throws PropertyNotFound.
     */
    public static void initialize( IProperties properties )
    {
        properties.setProperty( PropertyIDs.SI_OPTIONS, DEFAULT_OPTIONS );
        properties.add( PropertyIDs.SI_MIN,
                        null,
                        IProperty.BAG );
        properties.add( PropertyIDs.SI_MAX,
                        null,
                        IProperty.BAG );
    }

    /**
     * Same mask logic as the single value: a missing SI_OPTIONS reads as all bits clear.
     */
    private boolean hasOption( int flag )
    {
        if ( properties.getProperty( PropertyIDs.SI_OPTIONS ) == null )
            return false;
        return ( ( ( ( Integer ) properties.getProperty( PropertyIDs.SI_OPTIONS )
                .getValue() ).intValue() & flag ) != 0 );
    }

    /**
     * Keeps the other bits intact. Example: mask 4 with setLowerBoundIncluded(true) clears bit 4
     * to give 0, and setUpperBoundNotAvailable(true) then gives 0|8 = 8.
     */
    private void setOption( int flag, boolean set )
    {
        IProperty p = properties.getProperty( PropertyIDs.SI_OPTIONS );
        int value = ( p == null ) ? ( 0 ) : ( ( ( Integer ) p.getValue() )
                .intValue() );
        if ( set )
            properties.setProperty( PropertyIDs.SI_OPTIONS, new Integer( value
                    | flag ) );
        else
            properties.setProperty( PropertyIDs.SI_OPTIONS, new Integer( value
                    & ~flag ) );
    }
}
