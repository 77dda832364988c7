package com.dranetor.sdk.plugin.desktop.calendar.internal;

import java.util.Comparator;

/**
 * A calendar day entry as a plain value, used while the entries of a calendar are rewritten into
 * fewer ones: a start and an end date, a day of the week (1 Sunday to 7 Saturday), a week of the
 * month (1 to 5, 6 the last seven days) and a group ID; -1 leaves a field open.
 */
class DayRecord
{
    private final int startDay;
    private final int startMonth;
    private final int startYear;
    private final int endDay;
    private final int endMonth;
    private final int endYear;
    private final int dayOfWeek;
    private final int weekNumber;
    private final int groupID;

    DayRecord(int startDay, int startMonth, int startYear, int endDay, int endMonth, int endYear, int dayOfWeek, int weekNumber, int groupID)
    {
        this.startDay = startDay;
        this.startMonth = startMonth;
        this.startYear = startYear;
        this.endDay = endDay;
        this.endMonth = endMonth;
        this.endYear = endYear;
        this.dayOfWeek = dayOfWeek;
        this.weekNumber = weekNumber;
        this.groupID = groupID;
    }

    /**
     * The week of the month a day falls in: days 1 to 7 are week 1, 8 to 14 week 2, and so on.
     */
    static int weekNumberOf(int day)
    {
        return (day - 1) / 7 + 1;
    }

    int getStartDay()
    {
        return startDay;
    }

    int getStartMonth()
    {
        return startMonth;
    }

    int getStartYear()
    {
        return startYear;
    }

    int getEndDay()
    {
        return endDay;
    }

    int getEndMonth()
    {
        return endMonth;
    }

    int getEndYear()
    {
        return endYear;
    }

    int getDayOfWeek()
    {
        return dayOfWeek;
    }

    int getWeekNumber()
    {
        return weekNumber;
    }

    int getGroupID()
    {
        return groupID;
    }

    CalendarDate getStartDate()
    {
        return new CalendarDate(startDay, startMonth, startYear);
    }

    CalendarDate getEndDate()
    {
        return new CalendarDate(endDay, endMonth, endYear);
    }

    /**
     * True when a day, month or year of the range is left open, so the range is no single span
     * of dates.
     */
    boolean isOpenEnded()
    {
        return startDay == -1 || startMonth == -1 || startYear == -1 || endDay == -1 || endMonth == -1 || endYear == -1;
    }

    public boolean equals(Object o)
    {
        if (!(o instanceof DayRecord))
        {
            return false;
        }
        DayRecord other = (DayRecord) o;
        return startDay == other.startDay && startMonth == other.startMonth && startYear == other.startYear
            && endDay == other.endDay && endMonth == other.endMonth && endYear == other.endYear
            && dayOfWeek == other.dayOfWeek && weekNumber == other.weekNumber && groupID == other.groupID;
    }

    public int hashCode()
    {
        return ((groupID * 31 + getStartDate().hashCode()) * 31 + getEndDate().hashCode()) * 31 + dayOfWeek * 7 + weekNumber;
    }

    private static int compareDates(DayRecord a, DayRecord b)
    {
        int result = a.getStartDate().compareYear(b.getStartDate());
        return result != 0 ? result : a.getEndDate().compareYear(b.getEndDate());
    }

    /**
     * Orders by group, then range, then week number, then day of week: the records of one group,
     * range and week number stand together, their days of the week in order.
     */
    static class DayRecordStartComparator implements Comparator
    {
        public int compare(Object o1, Object o2)
        {
            DayRecord a = (DayRecord) o1;
            DayRecord b = (DayRecord) o2;
            int result = Integer.compare(a.groupID, b.groupID);
            if (result == 0) result = compareDates(a, b);
            if (result == 0) result = Integer.compare(a.weekNumber, b.weekNumber);
            if (result == 0) result = Integer.compare(a.dayOfWeek, b.dayOfWeek);
            return result;
        }
    }

    /**
     * Orders by group, then range, then day of week, then week number: the records of one group,
     * range and day of week stand together, their weeks of the month in order.
     */
    static class DayRecordMonthComparator implements Comparator
    {
        public int compare(Object o1, Object o2)
        {
            DayRecord a = (DayRecord) o1;
            DayRecord b = (DayRecord) o2;
            int result = Integer.compare(a.groupID, b.groupID);
            if (result == 0) result = compareDates(a, b);
            if (result == 0) result = Integer.compare(a.dayOfWeek, b.dayOfWeek);
            if (result == 0) result = Integer.compare(a.weekNumber, b.weekNumber);
            return result;
        }
    }

    /**
     * Orders by group, then day of week and week number, then range: the records of one group and
     * the same filters stand together, their ranges in date order.
     */
    static class DayRecordYearComparator implements Comparator
    {
        public int compare(Object o1, Object o2)
        {
            DayRecord a = (DayRecord) o1;
            DayRecord b = (DayRecord) o2;
            int result = Integer.compare(a.groupID, b.groupID);
            if (result == 0) result = Integer.compare(a.dayOfWeek, b.dayOfWeek);
            if (result == 0) result = Integer.compare(a.weekNumber, b.weekNumber);
            if (result == 0) result = compareDates(a, b);
            return result;
        }
    }
}
