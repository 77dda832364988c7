/*
 * Fixes int codes 0 to 4 for the ways a day-of-week name may be enclosed, with none at 0; intValue
 * exposes the code and fromInt maps it back through EnumHelper.getValue.
 */
package com.priterio.sdk.enums;

import com.dranetor.reports.common.enums.EnumHelper;
import com.dranetor.reports.common.enums.EnumValueProvider;

/**
 * Enumeration of enclosures for day of week
 */
public enum DayOfWeekEnclosure implements EnumValueProvider
{

    none(0),
    inParentheses(1),
    inFWParentheses(2),
    inSquareBrackets(3),
    inFWSquareBrackets(4);

    private final int value;

    /**
     * @param value the value to set
     */
    private DayOfWeekEnclosure(int value)
    {
        this.value = value;
    }

    public int intValue()
    {
        return value;
    }

    public static DayOfWeekEnclosure fromInt(int value)
    {
        return EnumHelper.getValue(DayOfWeekEnclosure.class, value);
    }
    
}
