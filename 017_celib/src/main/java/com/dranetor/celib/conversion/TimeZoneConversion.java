package com.dranetor.celib.conversion;

import java.util.Calendar;
import java.util.TimeZone;

/**
 * Converts between Java time zones and the numeric time zone ids that the servers store. Id 0 is
 * the default time zone of this machine; ids from 1 name the zones of the table below, in order.
 */
public class TimeZoneConversion
{
    private static final String[] ZONES = {
        "Pacific/Kwajalein", "Pacific/Midway", "Pacific/Honolulu", "America/Anchorage",
        "America/Los_Angeles", "America/Phoenix", "America/Denver", "America/Chicago",
        "America/Mexico_City", "America/Regina", "America/Bogota", "America/New_York",
        "America/Indianapolis", "America/Halifax", "America/Caracas", "America/Santiago",
        "America/St_Johns", "America/Sao_Paulo", "America/Buenos_Aires", "America/Godthab",
        "Atlantic/South_Georgia", "Atlantic/Azores", "Atlantic/Cape_Verde", "Africa/Casablanca",
        "Europe/London", "Europe/Berlin", "Europe/Belgrade", "Europe/Paris", "Europe/Warsaw",
        "Africa/Lagos", "Europe/Athens", "Europe/Bucharest", "Africa/Cairo", "Africa/Johannesburg",
        "Europe/Helsinki", "Asia/Jerusalem", "Asia/Baghdad", "Asia/Riyadh", "Europe/Moscow",
        "Africa/Nairobi", "Asia/Tehran", "Asia/Dubai", "Asia/Baku", "Asia/Kabul",
        "Asia/Yekaterinburg", "Asia/Karachi", "Asia/Calcutta", "Asia/Katmandu", "Asia/Almaty",
        "Asia/Dhaka", "Asia/Colombo", "Asia/Rangoon", "Asia/Bangkok", "Asia/Krasnoyarsk",
        "Asia/Shanghai", "Asia/Irkutsk", "Asia/Singapore", "Australia/Perth", "Asia/Taipei",
        "Asia/Tokyo", "Asia/Seoul", "Asia/Yakutsk", "Australia/Adelaide", "Australia/Darwin",
        "Australia/Brisbane", "Australia/Sydney", "Pacific/Guam", "Australia/Hobart",
        "Asia/Vladivostok", "Asia/Magadan", "Pacific/Auckland", "Pacific/Fiji", "Pacific/Tongatapu",
        "UTC",
    };

    private TimeZoneConversion()
    {
    }

    /**
     * @return the zone of the id; the default zone for 0 or an id outside the table
     */
    public static TimeZone convertToTimeZone(int id)
    {
        if (id < 1 || id > ZONES.length)
            return TimeZone.getDefault();
        return TimeZone.getTimeZone(ZONES[id - 1]);
    }

    /**
     * @return the id of the zone: of the table entry of the same name, else of the first entry
     * with the same offsets from GMT in mid January and mid July of this year; 0 (the default
     * zone) when none fits
     */
    public static int convertToID(TimeZone zone)
    {
        if (zone == null)
            return 0;
        for (int i = 0; i < ZONES.length; i++)
        {
            if (ZONES[i].equals(zone.getID()))
                return i + 1;
        }
        long[] when = sampleTimes();
        for (int i = 0; i < ZONES.length; i++)
        {
            TimeZone candidate = TimeZone.getTimeZone(ZONES[i]);
            boolean same = true;
            for (int k = 0; k < when.length && same; k++)
                same = candidate.getOffset(when[k]) == zone.getOffset(when[k]);
            if (same)
                return i + 1;
        }
        return 0;
    }

    /**
     * @return mid January and mid July of this year, in milliseconds
     */
    private static long[] sampleTimes()
    {
        Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
        int year = cal.get(Calendar.YEAR);
        cal.clear();
        cal.set(year, Calendar.JANUARY, 15, 12, 0, 0);
        long winter = cal.getTimeInMillis();
        cal.set(year, Calendar.JULY, 15, 12, 0, 0);
        return new long[] { winter, cal.getTimeInMillis() };
    }
}
