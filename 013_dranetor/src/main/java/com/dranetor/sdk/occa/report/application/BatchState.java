package com.dranetor.sdk.occa.report.application;

/**
 * What is loaded of one batch of a rowset: nothing, only the record keys, some of the values, or
 * all of it.
 */
public final class BatchState
{
    public static final int _empty = 0;
    public static final int _keyOnly = 1;
    public static final int _partial = 2;
    public static final int _complete = 3;

    public static final BatchState empty = new BatchState(_empty);
    public static final BatchState keyOnly = new BatchState(_keyOnly);
    public static final BatchState partial = new BatchState(_partial);
    public static final BatchState complete = new BatchState(_complete);

    private final int value;

    private BatchState(int value)
    {
        this.value = value;
    }

    public int value()
    {
        return value;
    }

    public String toString()
    {
        return String.valueOf(value);
    }
}
