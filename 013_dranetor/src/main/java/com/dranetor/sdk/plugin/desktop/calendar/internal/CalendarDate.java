package com.dranetor.sdk.plugin.desktop.calendar.internal;

import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * One end of a calendar day entry: a day of the month (1 to 31), a month (0 to 11, as in
 * java.util.Calendar) and a year, each of which may be -1 for "any".
 */
class CalendarDate
{
    private final int day;
    private final int month;
    private final int year;

    CalendarDate(int day, int month, int year)
    {
        this.day = day;
        this.month = month;
        this.year = year;
    }

    int getDay()
    {
        return day;
    }

    int getMonth()
    {
        return month;
    }

    int getYear()
    {
        return year;
    }

    /**
     * The date as a calendar with no time fields. An open field is taken as its lowest value:
     * day 1, January, year 1.
     */
    GregorianCalendar getCalendar()
    {
        GregorianCalendar calendar = new GregorianCalendar();
        calendar.clear();
        calendar.set(year == -1 ? 1 : year, month == -1 ? Calendar.JANUARY : month, day == -1 ? 1 : day);
        return calendar;
    }

    /**
     * True when both dates leave the same fields open, so that they can be compared field by
     * field.
     */
    boolean matches(CalendarDate other)
    {
        return (day == -1) == (other.day == -1) && (month == -1) == (other.month == -1) && (year == -1) == (other.year == -1);
    }

    /**
     * Compares by year, then month, then day.
     * @return 1 if this date is later, -1 if it is earlier, 0 if they are the same
     */
    int compareYear(CalendarDate other)
    {
        int result = Integer.compare(year, other.year);
        return result != 0 ? Integer.signum(result) : compareMonth(other);
    }

    /**
     * Compares by month, then day; the years are not looked at.
     * @return 1 if this date is later, -1 if it is earlier, 0 if they are the same
     */
    int compareMonth(CalendarDate other)
    {
        int result = Integer.compare(month, other.month);
        return result != 0 ? Integer.signum(result) : compareDay(other);
    }

    /**
     * Compares the days of the month only.
     * @return 1 if this day is later, -1 if it is earlier, 0 if they are the same
     */
    int compareDay(CalendarDate other)
    {
        return Integer.signum(Integer.compare(day, other.day));
    }

    public boolean equals(Object o)
    {
        if (!(o instanceof CalendarDate))
        {
            return false;
        }
        CalendarDate other = (CalendarDate) o;
        return day == other.day && month == other.month && year == other.year;
    }

    public int hashCode()
    {
        return (year * 12 + month) * 32 + day;
    }
}
