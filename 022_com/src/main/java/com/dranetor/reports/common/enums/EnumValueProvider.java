package com.dranetor.reports.common.enums;

/**
 * Implemented by enums whose constants map to fixed int codes.
 */
public interface EnumValueProvider
{
    /**
     * @return the int code of the constant
     */
    int intValue();
}
