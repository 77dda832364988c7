package com.dranetor.celib.holder;

/**
 * Holds a Object that a called method hands back to its caller.
 */
public class ObjectHolder
{
    public Object value;

    public ObjectHolder()
    {
    }

    public ObjectHolder(Object value)
    {
        this.value = value;
    }

    public Object get()
    {
        return value;
    }

    public void set(Object value)
    {
        this.value = value;
    }
}
