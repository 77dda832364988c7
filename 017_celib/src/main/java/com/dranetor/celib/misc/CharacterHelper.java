package com.dranetor.celib.misc;

/**
 * Character helpers.
 */
public class CharacterHelper
{
    private CharacterHelper()
    {
    }

    /**
     * @return the string of the one character
     */
    public static String toString(char c)
    {
        return String.valueOf(c);
    }
}
