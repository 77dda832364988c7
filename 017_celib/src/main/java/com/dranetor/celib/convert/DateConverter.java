package com.dranetor.celib.convert;

import com.dranetor.celib.conversion.DateConversion;

import java.util.Date;
import java.util.TimeZone;

/**
 * Dates as the servers send them: variant dates, days since 30 December 1899 with the time of
 * day as the fraction, in the time zone given (null means GMT). See DateConversion.
 */
public class DateConverter
{
    protected DateConverter()
    {
    }

    public static Date toDate(double variant, TimeZone tz)
    {
        return DateConversion.convertVariantDate(variant, tz);
    }

    public static double toDouble(Date date, TimeZone tz)
    {
        return DateConversion.convertToVariantDate(date, tz);
    }
}
