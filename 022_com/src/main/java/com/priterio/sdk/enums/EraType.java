/*
 * Gives short, long and no era display the int codes 0, 1 and 2, read by intValue and turned back
 * into a constant by fromInt through EnumHelper.getValue.
 */
package com.priterio.sdk.enums;

import com.dranetor.reports.common.enums.EnumHelper;
import com.dranetor.reports.common.enums.EnumValueProvider;

/**
 * Enumeration of ERA types.
 */
public enum EraType implements EnumValueProvider
{
    shortEra(0),
    longEra(1),
    noEra(2);

    private final int value;

    /**
     * @param value the value to set
     */
    private EraType(int value)
    {
        this.value = value;
    }

    public int intValue()
    {
        return value;
    }

    public static EraType fromInt(int value)
    {
        return EnumHelper.getValue(EraType.class, value);
    }
    
}
