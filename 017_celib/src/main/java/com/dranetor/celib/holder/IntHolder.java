package com.dranetor.celib.holder;

/**
 * Holds a int that a called method hands back to its caller.
 */
public class IntHolder
{
    public int value;

    public IntHolder()
    {
    }

    public IntHolder(int value)
    {
        this.value = value;
    }

    public int get()
    {
        return value;
    }

    public void set(int value)
    {
        this.value = value;
    }
}
