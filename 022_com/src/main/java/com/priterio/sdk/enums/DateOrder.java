package com.priterio.sdk.enums;

import com.dranetor.reports.common.enums.EnumHelper;
import com.dranetor.reports.common.enums.EnumValueProvider;

/**
 * Enumeration of the legal orderings of the date
 */
public enum DateOrder implements EnumValueProvider
{
    /**
     * These numbers are what intValue returns and fromInt accepts; keep each one fixed when adding
     * constants.
     */
    yearMonthDay(0),
    dayMonthYear(1),
    monthDayYear(2);

    private final int value;

    /**
     * @param value the value to set
     */
    private DateOrder(int value)
    {
        this.value = value;
    }

    public int intValue()
    {
        return value;
    }

    public static DateOrder fromInt(int value)
    {
        return EnumHelper.getValue(DateOrder.class, value);
    }
    
}
