package com.dranetor.celib.convert;

/**
 * Numbers in packed property values.
 */
public class NumberConverter
{
    private NumberConverter()
    {
    }

    /**
     * @return the decimal number as an Integer, or as a Long when it does not fit an int; null
     * when the text is no decimal number
     */
    public static Number toNumber(String s)
    {
        if (s == null)
            return null;
        try
        {
            long value = Long.parseLong(s.trim());
            if (value >= Integer.MIN_VALUE && value <= Integer.MAX_VALUE)
                return Integer.valueOf((int) value);
            return Long.valueOf(value);
        }
        catch (NumberFormatException e)
        {
            return null;
        }
    }

    /**
     * @throws NumberFormatException when the text is no decimal int
     */
    public static int toInt(String s)
    {
        return Integer.parseInt(s.trim());
    }
}
