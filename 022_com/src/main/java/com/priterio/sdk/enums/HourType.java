/*
 * Assigns the three hour display types int codes 0 to 2; intValue returns the code and fromInt
 * resolves a code back to its constant via EnumHelper.getValue.
 */
package com.priterio.sdk.enums;

import com.dranetor.reports.common.enums.EnumHelper;
import com.dranetor.reports.common.enums.EnumValueProvider;

/**
 * Enumeration of hour types .
 */
public enum HourType implements EnumValueProvider
{
    numericHour(0),
    numericHourNoLeadingZero(1),
    noHour(2);

    private final int value;

    /**
     * @param value the value to set
     */
    private HourType(int value)
    {
        this.value = value;
    }

    public int intValue()
    {
        return value;
    }

    public static HourType fromInt(int value)
    {
        return EnumHelper.getValue(HourType.class, value);
    }
    
}
