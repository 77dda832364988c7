package com.dranetor.celib.datetime;

import com.dranetor.celib.conversion.DateConversion;

import java.util.Date;
import java.util.TimeZone;

/**
 * Parses the date and time literals of report values: Date(y,m,d), Time(h,m,s) and
 * DateTime(y,m,d,h,m,s), read in the given zone (see DateConversion).
 */
public class DateTimeParser
{
    private DateTimeParser()
    {
    }

    /**
     * @return midnight of the day in the zone, or null when the text is no date literal
     */
    public static Date parseDate(String s, TimeZone zone)
    {
        return DateConversion.convertCRDate(s, zone);
    }

    /**
     * @return the time of day in the zone, or null when the text is no time literal
     */
    public static Date parseTime(String s, TimeZone zone)
    {
        return DateConversion.convertCRTime(s, zone);
    }

    /**
     * @return the moment in the zone, or null when the text is no date-time literal
     */
    public static Date parseDateTime(String s, TimeZone zone)
    {
        return DateConversion.convertCRDateTime(s, zone);
    }
}
