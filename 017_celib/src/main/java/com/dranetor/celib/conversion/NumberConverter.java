package com.dranetor.celib.conversion;

import java.util.Date;
import java.util.TimeZone;

/**
 * Numbers in packed property values. A double that carries the date flag (Property.DATE) is a
 * variant date.
 */
public class NumberConverter
{
    private NumberConverter()
    {
    }

    /**
     * @return the date of the variant date in the zone (null means GMT)
     */
    public static Date fromDouble(double variant, TimeZone tz)
    {
        return DateConversion.convertVariantDate(variant, tz);
    }
}
