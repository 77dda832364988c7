package com.priterio.sdk.enums;

import com.dranetor.reports.common.enums.EnumHelper;
import com.dranetor.reports.common.enums.EnumValueProvider;

/**
 * Enumeration of the legal day of week types
 */
public enum DayOfWeekType implements EnumValueProvider
{

    /**
     * intValue returns these numbers and fromInt looks them up, so each constant must keep its
     * number.
     */
    shortDayOfWeek(0),
    longDayOfWeek(1),
    noDayOfWeek(2);

    private final int value;

    /**
     * @param value the value to set
     */
    private DayOfWeekType(int value)
    {
        this.value = value;
    }

    public int intValue()
    {
        return value;
    }

    public static DayOfWeekType fromInt(int value)
    {
        return EnumHelper.getValue(DayOfWeekType.class, value);
    }

}
