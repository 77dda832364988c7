package com.dranetor.celib.convert;

import com.dranetor.celib.conversion.DateConversion;

import java.util.Date;
import java.util.TimeZone;

/**
 * Floating point values in packed property values. A double that carries the date flag
 * (Property.DATE) is a variant date.
 */
public class FloatConverter
{
    private FloatConverter()
    {
    }

    /**
     * @return the date of the variant date in the zone (null means GMT)
     */
    public static Date toFloat(double variant, TimeZone tz)
    {
        return DateConversion.convertVariantDate(variant, tz);
    }
}
