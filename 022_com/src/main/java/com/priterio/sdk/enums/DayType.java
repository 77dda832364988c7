package com.priterio.sdk.enums;

import com.dranetor.reports.common.enums.EnumHelper;
import com.dranetor.reports.common.enums.EnumValueProvider;

/**
 * Enumeration of legal display types for the day.
 */
public enum DayType implements EnumValueProvider
{
    /**
     * These numbers are what intValue returns and fromInt accepts; keep each one fixed.
     */
    numericDay(0),
    leadingZeroNumericDay(1),
    noDay(2);

    private final int value;

    /**
     * @param value the value to set
     */
    private DayType(int value)
    {
        this.value = value;
    }

    public int intValue()
    {
        return value;
    }

    public static DayType fromInt(int value)
    {
        return EnumHelper.getValue(DayType.class, value);
    }

}
