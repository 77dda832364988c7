/*
 * Holds one report parameter value inside a property bag: the raw string under SI_DATA, a
 * description, a show-description-only flag, and an SI_OPTIONS bit mask whose lowest bit marks the
 * value as null. Every getter and setter reads or writes that bag directly, so wrappers over the
 * same bag see the same data. setValue checks a string against the type code given at construction
 * before storing it. makeDisplayString turns the stored string into locale-formatted text, and
 * getParameterFieldValue turns it into a typed discrete value.
 */
package com.dranetor.sdk.plugin.desktop.report.internal;

import com.dranetor.celib.conversion.DateConversion;
import com.dranetor.celib.conversion.LocaleConversion;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.exception.SDKRuntimeException;
import com.dranetor.sdk.occa.report.data.ParameterFieldDiscreteValue;
import com.dranetor.sdk.occa.report.data.ParameterFieldValue;
import com.dranetor.sdk.plugin.desktop.common.IReportParameterSingleValue;
import com.dranetor.sdk.plugin.desktop.common.IReportParameterValue;
import com.dranetor.sdk.properties.IProperties;
import com.dranetor.sdk.properties.IProperty;
import com.dranetor.sdk.properties.internal.PropertyIDs;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Locale;
import java.util.TimeZone;

class ReportParameterSingleValue implements IReportParameterSingleValue, IReportParameterValue
{

    /**
     * Type code that selects the check in setValue and the formatting in makeDisplayString; the
     * per-case comments in setValue give the meaning of codes 0 to 5, and any other code skips
     * both.
     */
    private final int valueType;

    private static final Integer DEFAULT_OPTIONS = new Integer( 0 );

    /**
     * Bit in the SI_OPTIONS mask that marks the value as null; the mask starts at DEFAULT_OPTIONS,
     * which is 0, so a freshly defaulted value is not null.
     */
    private static final int NULL_FLAG = 1;

    private IProperties properties;

    ReportParameterSingleValue( IProperties properties,
                                int valueType,
                                boolean applyDefaults )
    {
        this.valueType = valueType;
        this.properties = properties;
        // With applyDefaults set, the passed bag is overwritten, replacing any value, description
        // or options already stored there.
        if ( applyDefaults )
        {
            setDefaults( properties );
        }
    }

    /**
     * Writes options 0, empty data and description, and show-description-only false, so that
     * getValue and the other getters find their properties afterwards; it is static so a bag can
     * be prepared without building a wrapper.
     */
    public static void setDefaults( IProperties properties )
    {
        properties.setProperty( PropertyIDs.SI_OPTIONS, DEFAULT_OPTIONS );
        properties.setProperty( PropertyIDs.SI_DATA, "" );
        properties.setProperty( PropertyIDs.SI_DESCRIPTION, "" );
        properties.setProperty( PropertyIDs.SI_SHOWDESCONLY, Boolean.FALSE );
    }

    public String getDescription()
    {
        IProperty p = properties.getProperty( PropertyIDs.SI_DESCRIPTION );
        // A missing property and a property holding null both read as an empty string, so callers
        // can test the length without a null check.
        return p != null ? ( null == p.getValue() ? "" : p.getValue()
                .toString() ) : "";
    }

    /**
     * Types the stored string with the code passed in, not the one given at construction; a
     * conversion failure is rethrown unchecked, carrying that code.
     */
    public ParameterFieldValue getParameterFieldValue( int valueType )
    {
        ParameterFieldDiscreteValue pfdv = new ParameterFieldDiscreteValue();
        pfdv.setDescription( getDescription() );
        try
        {
            pfdv.setValue( TypedObjectFactory.createTypedObject( getValue(), valueType ) );
        }
        catch ( SDKException e )
        {
            throw new SDKRuntimeException.UnexpectedValue( e.getMessage(),
                                                           valueType );
        }
        return pfdv;
    }

    public void setDescription( String description )
    {
        properties.setProperty( PropertyIDs.SI_DESCRIPTION, description );
    }

    public boolean isShowDescriptionOnly()
    {
        IProperty p = properties.getProperty( PropertyIDs.SI_SHOWDESCONLY );
        // A missing flag reads as false.
        return p != null ? ( ( Boolean ) p.getValue() ).booleanValue()
                        : false;
    }

    public void setShowDescriptionOnly( boolean showOnly )
    {
        properties.setProperty( PropertyIDs.SI_SHOWDESCONLY,
                                ( showOnly ? Boolean.TRUE : Boolean.FALSE ) );
    }

    public String getValue()
    {
        IProperty p = properties.getProperty( PropertyIDs.SI_DATA );
        if ( p != null )
            return ( String ) p.getValue();
        // Unlike getDescription, a missing SI_DATA is an unchecked PropertyNotFound rather than an
        // empty string.
        throw new SDKRuntimeException.PropertyNotFound( "SI_DATA" );
    }

    public boolean isNull()
    {
        return hasOption( NULL_FLAG );
    }

    public void setNull( boolean isNull )
    {
        setOption( NULL_FLAG, isNull );
    }

    /**
     * Validation runs before the write, so a rejected string leaves the stored value unchanged.
     * For number and currency codes, Double.parseDouble also accepts forms such as "1e3" or " 12.5
     * ". A null value in the boolean or numeric cases surfaces as a NullPointerException from the
     * check itself, and the date and time checks use the default time zone.
     */
    public void setValue( String value )
    {
        boolean valid = true;
        switch ( valueType )
        {
            case 2: // boolean
                valid = value.equalsIgnoreCase( "true" )
                        || value.equalsIgnoreCase( "false" );
                break;
            case 1: // currency
            case 0: // number
                try
                {
                    Double.parseDouble( value );
                }
                catch ( NumberFormatException nfe )
                {
                    valid = false;
                }
                break;
            case 3: // date
                valid = DateConversion.convertCRDate( value,
                                                      TimeZone.getDefault() ) != null;
                break;
            case 4: // time
                valid = DateConversion.convertCRTime( value,
                                                      TimeZone.getDefault() ) != null;
                break;
            case 5: // date and time
                valid = DateConversion.convertCRDateTime( value,
                                                          TimeZone.getDefault() ) != null;
                break;
            // Any other type code stores the string without a check.
            default:
        }
        if ( valid == false )
            throw new IllegalArgumentException( "Invalid argument type" );
        properties.setProperty( PropertyIDs.SI_DATA, value );
    }

    /**
     * A null value takes precedence over show-description-only, which takes precedence over the
     * value. For codes 1 and 0, the value is parsed and reformatted with at least two fraction
     * digits using the locale from LocaleConversion, and an empty string skips formatting.
     * Example: type 0, value "1234.5" and description "Q1" give "1,234.50 - Q1" in a locale that
     * groups with commas and uses a dot decimal.
     */
    public String makeDisplayString( java.util.Locale locale )
    {
        String rv = "";

        if ( isNull() )
        {
            rv = "null";
        }
        else if ( isShowDescriptionOnly() )
        {
            rv = getDescription();
        }
        else
        {
            rv = getValue();
            try
            {
                double amount;
                if ( valueType == 1
                        && rv.length() != 0 )
                {
                    amount = Double.parseDouble( rv );
                    DecimalFormat df = ( DecimalFormat ) NumberFormat
                            .getCurrencyInstance( LocaleConversion.convertToCountryLocale(locale) );
                    df.setMinimumFractionDigits( 2 );
                    rv = df.format( amount );
                }
                else if ( valueType == 0
                          && rv.length() != 0 )
                {
                    amount = Double.parseDouble( rv );
                    NumberFormat nf = NumberFormat
                            .getNumberInstance( LocaleConversion.convertToCountryLocale(locale) );
                    nf.setMinimumFractionDigits( 2 );
                    rv = nf.format( amount );
                }
            }
            catch ( NumberFormatException ex )
            {
                // the stored value is not in the expected numeric format
                throw new SDKRuntimeException.UnexpectedValue( rv,
                                                               valueType );
            }

            // The description is appended only on this branch; the null and description-only
            // branches return without it.
            if ( getDescription().length() != 0 )
                rv = rv + " - " + getDescription();
        }
        return rv;
    }

    /**
     * A missing SI_OPTIONS reads as all bits clear.
     */
    private boolean hasOption( int flag )
    {
        if ( properties.getProperty( PropertyIDs.SI_OPTIONS ) == null )
            return false;
        return ( ( ( ( Integer ) properties.getProperty( PropertyIDs.SI_OPTIONS )
                .getValue() ).intValue() & flag ) != 0 );
    }

    /**
     * Read-modify-write on the mask, so other bits survive. Example: mask 0 with set true gives
     * 0|1 = 1, and a later set false gives 1 & ~1 = 0.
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
