package com.dranetor.report.web.shared;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Formats dates for the web components' logs and messages.
 */
public final class DateFormatter
{
    private DateFormatter()
    {
    }

    /**
     * Format a date with a SimpleDateFormat pattern.
     * @param date the date
     * @param pattern the pattern, e.g. "yyyy-MM-dd kk:mm:ss"
     * @return the formatted date
     * @throws ParseException if the pattern is not valid
     */
    public static String formatStringDate(Date date, String pattern) throws ParseException
    {
        SimpleDateFormat format;
        try
        {
            format = new SimpleDateFormat(pattern);
        }
        catch (IllegalArgumentException e)
        {
            throw new ParseException(e.getMessage(), 0);
        }
        return format.format(date);
    }
}
