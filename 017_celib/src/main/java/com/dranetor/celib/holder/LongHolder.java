package com.dranetor.celib.holder;

/**
 * Holds a long that a called method hands back to its caller.
 */
public class LongHolder
{
    public long value;

    public LongHolder()
    {
    }

    public LongHolder(long value)
    {
        this.value = value;
    }

    public long get()
    {
        return value;
    }

    public void set(long value)
    {
        this.value = value;
    }
}
