package com.dranetor.sdk.occa.infostore;

import java.util.List;

/**
 * The days of a calendar on which a scheduled object runs.
 */
public interface ICalendarRunDays extends List
{
    ICalendarDay add(int day, int month, int year, int week, int expandedYear, int expandedMonthlyWeek,
            int expandedAnnualWeek, int expandedAnnualMonthlyWeek);

    ICalendarDay add();
}
