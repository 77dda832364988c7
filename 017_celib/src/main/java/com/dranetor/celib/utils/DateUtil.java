package com.dranetor.celib.utils;

import com.dranetor.celib.conversion.DateConversion;

import java.util.Date;
import java.util.TimeZone;

/**
 * Dates in query text: the query string form yyyy.MM.dd.HH.mm.ss of DateConversion.
 */
public class DateUtil
{
    private DateUtil()
    {
    }

    /**
     * @return the date in the query string form of the zone (GMT for a null zone)
     */
    public static String toQueryString(Date date, TimeZone zone)
    {
        return DateConversion.convertToQueryString(date, zone);
    }
}
