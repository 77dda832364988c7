package com.dranetor.celib.parser;

/**
 * A representation of a null value.
 */
public class NullValue
{
    static public NullValue getInstance()
    {
        return value;
    }
    
    public String toString()
    {
        return "NullValue";
    }

    /**
     * Shared instance returned by getInstance; the class holds no state.
     */
    public static final NullValue value = new NullValue();   // singleton
}
