/*
 * Maps each boolean display style to a fixed int code and back, with fromInt handing the lookup to
 * EnumHelper.getValue.
 */
package com.priterio.sdk.enums;

import com.dranetor.reports.common.enums.EnumHelper;
import com.dranetor.reports.common.enums.EnumValueProvider;

/**
 * Enumeration of boolean display styles.
 */
public enum BooleanOutputType implements EnumValueProvider
{
    trueOrFalse(0),
    tOrF(1),
    yesOrNo(2),
    yOrN(3),
    oneOrZero(4);

    /**
     * Codes run 0 to 4 in declaration order, and intValue returns this field rather than
     * ordinal().
     */
    private final int value;

    /**
     * @param value the value to set
     */
    private BooleanOutputType(int value)
    {
        this.value = value;
    }

    public int intValue()
    {
        return value;
    }

    public static BooleanOutputType fromInt(int value)
    {
        return EnumHelper.getValue(BooleanOutputType.class, value);
    }

}
