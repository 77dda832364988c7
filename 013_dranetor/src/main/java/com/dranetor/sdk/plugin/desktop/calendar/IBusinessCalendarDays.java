package com.dranetor.sdk.plugin.desktop.calendar;

import com.dranetor.sdk.properties.ISDKList;

/**
 * The days of a calendar. Each entry is a range of dates, optionally limited to a day of the week
 * and a week of the month, and belongs to a group; -1 leaves a field unset.
 */
public interface IBusinessCalendarDays extends ISDKList
{
    /**
     * Adds an entry; a groupID of -1 puts it into a new group.
     *
     * @return the entry added
     */
    public IBusinessCalendarDay add(int startDay, int startMonth, int startYear, int endDay, int endMonth, int endYear, int dayOfWeek, int nthWeek, int groupID);

    /**
     * Adds an entry with every field unset, in a new group.
     *
     * @return the entry added
     */
    public IBusinessCalendarDay add();

    /**
     * @return a group id not used yet
     */
    public int getNextGroupID();

    /**
     * @return whether the fields make a valid entry
     */
    public boolean isValidDateRange(int startDay, int startMonth, int startYear, int endDay, int endMonth, int endYear, int dayOfWeek, int nthWeek);
}
