package com.dranetor.celib.date;

import com.dranetor.celib.conversion.DateConversion;

import java.util.Date;
import java.util.TimeZone;

/**
 * Dates as text that sorts and compares like the dates: the query string form
 * yyyy.MM.dd.HH.mm.ss of DateConversion.
 */
public class DateUtil
{
    private DateUtil()
    {
    }

    /**
     * @return the date in the query string form of the zone (GMT for a null zone), null for no date
     */
    public static String format(Date date, TimeZone zone)
    {
        return DateConversion.convertToQueryString(date, zone);
    }
}
