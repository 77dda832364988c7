package com.dranetor.celib.convert;

import com.dranetor.celib.conversion.IntegerConversion;

/**
 * Conversions between Java values and the COM-style values kept in property bags: a boolean is
 * an int (COM's TRUE -1, or 0), and a property holds an int as an Integer.
 */
public class TypeConverter
{
    private TypeConverter()
    {
    }

    /**
     * @return true for any value but 0
     */
    public static boolean toBoolean(int value)
    {
        return IntegerConversion.comIntToBoolean(value);
    }

    /**
     * @return -1 (COM's TRUE) for true, 0 for false
     */
    public static int fromBoolean(boolean value)
    {
        return IntegerConversion.booleanToCOMInt(value);
    }

    /**
     * @return the value as a property bag holds it
     */
    public static Object toPropertyValue(int value)
    {
        return IntegerConversion.getDefaultInteger(value);
    }
}
