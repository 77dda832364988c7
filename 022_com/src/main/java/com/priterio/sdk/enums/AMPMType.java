package com.priterio.sdk.enums;

import com.dranetor.reports.common.enums.EnumHelper;
import com.dranetor.reports.common.enums.EnumValueProvider;

/**
 * Enumeration of relative positions of AM PM
 */
public enum AMPMType implements EnumValueProvider
{
    /**
     * intValue returns these numbers and fromInt looks them up, so each constant must keep its
     * number.
     */
    before(0),
    after(1);

    private final int value;

    /**
     * @param value the value to set
     */
    private AMPMType(int value)
    {
        this.value = value;
    }

    public int intValue()
    {
        return value;
    }

    public static AMPMType fromInt(int value)
    {
        return EnumHelper.getValue(AMPMType.class, value);
    }

}
