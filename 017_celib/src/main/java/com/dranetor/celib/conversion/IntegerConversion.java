package com.dranetor.celib.conversion;

/**
 * Integer conversions used when properties go to and come from the wire.
 */
public class IntegerConversion
{
    /** COM's TRUE. */
    private static final int COM_TRUE = -1;

    /**
     * @return the Integer of that value, shared for the usual small values
     */
    public static Integer getDefaultInteger(int value)
    {
        return Integer.valueOf(value);
    }

    /**
     * @return the Integer that the whole string gives in decimal, or null when it is no number
     */
    public static Integer parseInteger(String s)
    {
        return parseInteger(s, 0, s.length());
    }

    /**
     * @return the Integer that the characters from begin up to end give in decimal, or null
     * when they are no number
     */
    public static Integer parseInteger(String s, int begin, int end)
    {
        try
        {
            return Integer.valueOf(Integer.parseInt(s, begin, end, 10));
        }
        catch (NumberFormatException e)
        {
            return null;
        }
    }

    /**
     * @throws NumberFormatException when the characters from begin up to end are no number
     */
    public static int parseInt(String s, int begin, int end)
    {
        return Integer.parseInt(s, begin, end, 10);
    }

    /**
     * @return -1 for true (COM's TRUE), 0 for false
     */
    public static int booleanToCOMInt(boolean b)
    {
        return b ? COM_TRUE : 0;
    }

    /**
     * @return true for any value but 0
     */
    public static boolean comIntToBoolean(int i)
    {
        return i != 0;
    }

    /**
     * @return true for any value but 0; false for null
     */
    public static boolean comIntToBoolean(Integer i)
    {
        return i != null && i.intValue() != 0;
    }
}
