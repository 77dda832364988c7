package com.dranetor.celib.holder;

/**
 * Holds a String that a called method hands back to its caller.
 */
public class StringHolder
{
    public String value;

    public StringHolder()
    {
    }

    public StringHolder(String value)
    {
        this.value = value;
    }

    public String get()
    {
        return value;
    }

    public void set(String value)
    {
        this.value = value;
    }
}
