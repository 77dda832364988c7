package com.dranetor.sdk.plugin.desktop.calendar;

/**
 * An entry of a calendar: a range of dates, optionally limited to a day of the week (1 to 7) and
 * a week of the month (1 to 6), in a group; -1 marks an unset field.
 */
public interface IBusinessCalendarDay
{
    public int getStartDay();

    public void setStartDay(int startDay);

    public int getStartMonth();

    public void setStartMonth(int startMonth);

    public int getStartYear();

    public void setStartYear(int startYear);

    public int getEndDay();

    public void setEndDay(int endDay);

    public int getEndMonth();

    public void setEndMonth(int endMonth);

    public int getEndYear();

    public void setEndYear(int endYear);

    public int getDayOfWeek();

    public void setDayOfWeek(int dayOfWeek);

    public int getWeekNumber();

    public void setWeekNumber(int nthWeek);

    public int getGroupID();

    public void setGroupID(int groupID);
}
