package com.dranetor.sdk.occa.infostore;

/**
 * A run day, or a range of run days, of a calendar.
 */
public interface ICalendarDay
{
    int getDayOfWeek();

    void setDayOfWeek(int dayOfWeek);

    int getWeekNumber();

    void setWeekNumber(int weekNumber);

    int getStartDay();

    void setStartDay(int startDay);

    int getStartMonth();

    void setStartMonth(int startMonth);

    int getStartYear();

    void setStartYear(int startYear);

    int getEndDay();

    void setEndDay(int endDay);

    int getEndMonth();

    void setEndMonth(int endMonth);

    int getEndYear();

    void setEndYear(int endYear);
}
