package com.dranetor.reports.common.enums;

/**
 * Maps int codes back to the constants of enums that implement EnumValueProvider.
 */
public final class EnumHelper
{
    private EnumHelper()
    {
    }

    /**
     * @return the first constant of enumClass, in declaration order, whose intValue is value
     * @throws IllegalArgumentException if no constant has that code
     */
    public static <E extends Enum<E> & EnumValueProvider> E getValue(Class<E> enumClass, int value)
    {
        for (E constant : enumClass.getEnumConstants())
        {
            if (constant.intValue() == value)
                return constant;
        }
        throw new IllegalArgumentException("No constant of " + enumClass.getName() + " has the value " + value);
    }
}
