/*
 * Gives each leading or trailing, inside or outside placement of the currency symbol a fixed int
 * code from 0 to 3; intValue reads it and fromInt turns a code back into a constant via
 * EnumHelper.getValue.
 */
package com.priterio.sdk.enums;

import com.dranetor.reports.common.enums.EnumHelper;
import com.dranetor.reports.common.enums.EnumValueProvider;

/**
 * Enumeration of relative positions of currency symbols.
 */
public enum CurrencyPosition implements EnumValueProvider
{
    leadingCurrencyOutsideNegative(0),
    leadingCurrencyInsideNegative(1),
    trailingCurrencyOutsideNegative(2),
    trailingCurrencyInsideNegative(3);

    /**
     * Stored explicitly, so intValue does not depend on declaration order.
     */
    private final int value;

    /**
     * @param value the value to set
     */
    private CurrencyPosition(int value)
    {
        this.value = value;
    }

    public int intValue()
    {
        return value;
    }

    public static CurrencyPosition fromInt(int value)
    {
        return EnumHelper.getValue(CurrencyPosition.class, value);
    }

}
