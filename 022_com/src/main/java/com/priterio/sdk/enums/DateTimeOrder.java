/*
 * Lists four ways of ordering a date and a time, each tied to an int code from 0 to 3 that
 * intValue returns and fromInt maps back using EnumHelper.getValue.
 */
package com.priterio.sdk.enums;

import com.dranetor.reports.common.enums.EnumHelper;
import com.dranetor.reports.common.enums.EnumValueProvider;

/**
 * Enum of date and time order
 */
public enum DateTimeOrder implements EnumValueProvider
{

    dateThenTime(0),
    timeThenDate(1),
    dateOnly(2),
    timeOnly(3);

    private final int value;

    /**
     * @param value the value to set
     */
    private DateTimeOrder(int value)
    {
        this.value = value;
    }

    public int intValue()
    {
        return value;
    }

    public static DateTimeOrder fromInt(int value)
    {
        return EnumHelper.getValue(DateTimeOrder.class, value);
    }

}
