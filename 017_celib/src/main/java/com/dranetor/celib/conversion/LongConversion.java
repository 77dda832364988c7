package com.dranetor.celib.conversion;

/**
 * Long conversions used when properties come from the wire.
 */
public class LongConversion
{
    public static Long getDefaultLong(long value)
    {
        return Long.valueOf(value);
    }

    /**
     * @return the Long that the characters from begin up to end give in the radix, or null when
     * they are no number
     */
    public static Long parseLong(String s, int begin, int end, int radix)
    {
        try
        {
            return Long.valueOf(Long.parseLong(s, begin, end, radix));
        }
        catch (NumberFormatException e)
        {
            return null;
        }
    }
}
