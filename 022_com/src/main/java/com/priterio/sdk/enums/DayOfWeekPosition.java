package com.priterio.sdk.enums;

import com.dranetor.reports.common.enums.EnumHelper;
import com.dranetor.reports.common.enums.EnumValueProvider;

/**
 * Enumeration of relative positions of the day of week
 */
public enum DayOfWeekPosition implements EnumValueProvider
{
    /**
     * These numbers are what intValue returns and fromInt accepts; keep each one fixed when adding
     * constants.
     */
    leadingDayOfWeek(0),
    trailingDayOfWeek(1);

    private final int value;

    /**
     * @param value the value to set
     */
    private DayOfWeekPosition(int value)
    {
        this.value = value;
    }

    public int intValue()
    {
        return value;
    }

    public static DayOfWeekPosition fromInt(int value)
    {
        return EnumHelper.getValue(DayOfWeekPosition.class, value);
    }
    
}
