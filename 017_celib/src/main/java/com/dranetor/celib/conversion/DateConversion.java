package com.dranetor.celib.conversion;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

/**
 * Date conversions: variant dates (days since 30 December 1899, the time of day as the
 * fraction), report formula literals (Date(y,m,d), Time(h,m,s), DateTime(y,m,d,h,m,s)) and the
 * query string form. A null time zone means GMT.
 */
public class DateConversion
{
    private static final long MS_PER_DAY = 24L * 60 * 60 * 1000;
    /** Days from 30 December 1899 to 1 January 1970. */
    private static final double EPOCH_DAYS = 25569.0;
    private static final TimeZone GMT = TimeZone.getTimeZone("GMT");
    private static final String QUERY_FORMAT = "yyyy.MM.dd.HH.mm.ss";

    private static TimeZone zone(TimeZone tz)
    {
        return tz == null ? GMT : tz;
    }

    /**
     * @return the variant date of the date's wall clock time in the zone
     */
    public static double convertToVariantDate(Date date, TimeZone tz)
    {
        long local = date.getTime() + zone(tz).getOffset(date.getTime());
        double linear = (double) local / MS_PER_DAY + EPOCH_DAYS;
        if (linear >= 0)
            return linear;
        // before the base day the whole days count down but the time of day still counts up
        double day = Math.floor(linear);
        double time = linear - day;
        return time == 0 ? day : day - time;
    }

    /**
     * The day count used when dates are packed; the same as the variant date.
     */
    public static double toDays(Date date, TimeZone tz)
    {
        return convertToVariantDate(date, tz);
    }

    /**
     * @return the date whose wall clock time in the zone is the variant date
     */
    public static Date convertVariantDate(double variant, TimeZone tz)
    {
        double linear;
        if (variant >= 0)
        {
            linear = variant;
        }
        else
        {
            double day = Math.ceil(variant);
            linear = day + (day - variant);
        }
        long local = Math.round((linear - EPOCH_DAYS) * MS_PER_DAY);
        TimeZone z = zone(tz);
        // the offset is that of the instant, found from the wall clock time
        long utc = local - z.getOffset(local);
        utc = local - z.getOffset(utc);
        return new Date(utc);
    }

    /**
     * @return the date in the query string form yyyy.MM.dd.HH.mm.ss of the zone, or null for no
     * date
     */
    public static String convertToQueryString(Date date, TimeZone tz)
    {
        if (date == null)
            return null;
        SimpleDateFormat f = new SimpleDateFormat(QUERY_FORMAT);
        f.setTimeZone(zone(tz));
        return f.format(date);
    }

    /**
     * @param s a literal such as Date(2002,3,14)
     * @return midnight of that day in the zone, or null when the text is no valid date literal
     */
    public static Date convertCRDate(String s, TimeZone tz)
    {
        int[] v = parseLiteral(s, "Date", 3);
        return v == null ? null : makeDate(tz, v[0], v[1], v[2], 0, 0, 0);
    }

    /**
     * @param s a literal such as Time(13,5,0)
     * @return that time of the day 1 January 1970 in the zone, or null when the text is no valid
     * time literal
     */
    public static Date convertCRTime(String s, TimeZone tz)
    {
        int[] v = parseLiteral(s, "Time", 3);
        return v == null ? null : makeDate(tz, 1970, 1, 1, v[0], v[1], v[2]);
    }

    /**
     * @param s a literal such as DateTime(2002,3,14,13,5,0)
     * @return that moment in the zone, or null when the text is no valid date-time literal
     */
    public static Date convertCRDateTime(String s, TimeZone tz)
    {
        int[] v = parseLiteral(s, "DateTime", 6);
        return v == null ? null : makeDate(tz, v[0], v[1], v[2], v[3], v[4], v[5]);
    }

    private static int[] parseLiteral(String s, String keyword, int count)
    {
        if (s == null)
            return null;
        String t = s.trim();
        if (!t.regionMatches(true, 0, keyword, 0, keyword.length()))
            return null;
        t = t.substring(keyword.length()).trim();
        if (!t.startsWith("(") || !t.endsWith(")"))
            return null;
        String[] parts = t.substring(1, t.length() - 1).split(",", -1);
        if (parts.length != count)
            return null;
        int[] v = new int[count];
        try
        {
            for (int i = 0; i < count; i++)
                v[i] = Integer.parseInt(parts[i].trim());
        }
        catch (NumberFormatException e)
        {
            return null;
        }
        return v;
    }

    private static Date makeDate(TimeZone tz, int year, int month, int day, int hour, int minute, int second)
    {
        Calendar c = Calendar.getInstance(zone(tz));
        c.setLenient(false);
        c.clear();
        c.set(year, month - 1, day, hour, minute, second);
        try
        {
            return c.getTime();
        }
        catch (IllegalArgumentException e)
        {
            return null;
        }
    }
}
