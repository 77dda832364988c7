/*
 * Pairs the two clock types with int codes 0 and 1, which intValue returns and fromInt resolves
 * back through EnumHelper.getValue.
 */
package com.priterio.sdk.enums;

import com.dranetor.reports.common.enums.EnumHelper;
import com.dranetor.reports.common.enums.EnumValueProvider;

/**
 * Enumeration of time clock types.
 */
public enum ClockType implements EnumValueProvider
{
    mod12(0),
    mod24(1);

    /**
     * Set once by the constructor, so reordering the constants leaves these codes unchanged.
     */
    private final int value;

    /**
     * @param value the value to set
     */
    private ClockType(int value)
    {
        this.value = value;
    }

    public int intValue()
    {
        return value;
    }

    public static ClockType fromInt(int value)
    {
        return EnumHelper.getValue(ClockType.class, value);
    }
    
}
