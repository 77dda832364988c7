package com.dranetor.celib.numbers;

/**
 * Parses numbers without throwing.
 */
public class NumberParser
{
    private NumberParser()
    {
    }

    /**
     * @return the decimal int of the text (white space around it allowed), or null when the text
     * is none
     */
    public static Integer parseInteger(String s)
    {
        if (s == null)
            return null;
        try
        {
            return Integer.valueOf(s.trim());
        }
        catch (NumberFormatException e)
        {
            return null;
        }
    }
}
