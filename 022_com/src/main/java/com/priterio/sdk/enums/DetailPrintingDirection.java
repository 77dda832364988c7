package com.priterio.sdk.enums;

import com.dranetor.reports.common.enums.EnumHelper;
import com.dranetor.reports.common.enums.EnumValueProvider;

/**
 * Enum of printing direction of detail section
 */
public enum DetailPrintingDirection implements EnumValueProvider
{

    /**
     * intValue returns these numbers and fromInt looks them up, so each constant must keep its
     * number when constants are added.
     */
    acrossThenDown(0),
    downThenAcross(1);

    private final int value;

    /**
     * @param value the value to set
     */
    private DetailPrintingDirection(int value)
    {
        this.value = value;
    }

    public int intValue()
    {
        return value;
    }

    public static DetailPrintingDirection fromInt(int value)
    {
        return EnumHelper.getValue(DetailPrintingDirection.class, value);
    }

}
