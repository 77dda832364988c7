package com.dranetor.celib.conversion;

/**
 * Converts text to the value objects that properties hold.
 */
public class Converter
{
    private Converter()
    {
    }

    /**
     * @return the Integer that the text gives in decimal, or null when it is no number
     */
    public static Object toInteger(String s)
    {
        return IntegerConversion.parseInteger(s);
    }
}
