/*
 * Holds three date-format default choices with int codes 0 to 2, converting between constant and
 * code through intValue and fromInt.
 */
package com.priterio.sdk.enums;

import com.dranetor.reports.common.enums.EnumHelper;
import com.dranetor.reports.common.enums.EnumValueProvider;

/**
 * Enumeration of date formats for system defaults.
 */
public enum DateSystemDefaultType implements EnumValueProvider
{
    useWindowsLongDate(0),
    useWindowsShortDate(1),
    /**
     * The last code, 2, selects neither of the two system defaults above it.
     */
    notUsingWindowsDefaults(2);

    private final int value;

    /**
     * @param value the value to set
     */
    private DateSystemDefaultType(int value)
    {
        this.value = value;
    }

    public int intValue()
    {
        return value;
    }


    public static DateSystemDefaultType fromInt(int value)
    {
        return EnumHelper.getValue(DateSystemDefaultType.class, value);
    }
    
}
