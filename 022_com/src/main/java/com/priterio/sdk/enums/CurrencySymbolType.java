package com.priterio.sdk.enums;

import com.dranetor.reports.common.enums.EnumHelper;
import com.dranetor.reports.common.enums.EnumValueProvider;

/**
 * Enumeration of the legal types
 * of symbols to use for formatting the currencies.
 */
public enum CurrencySymbolType implements EnumValueProvider
{

    /**
     * intValue returns these numbers and fromInt looks them up, so reordering must not change any
     * constant's number.
     */
    none(0),
    fixed(1),
    floating(2);

    private final int value;

    /**
     * @param value the value to set
     */
    private CurrencySymbolType(int value)
    {
        this.value = value;
    }

    public int intValue()
    {
        return value;
    }

    public static CurrencySymbolType fromInt(int value)
    {
        return EnumHelper.getValue(CurrencySymbolType.class, value);
    }
    
}
