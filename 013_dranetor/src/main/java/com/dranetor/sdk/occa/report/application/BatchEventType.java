package com.dranetor.sdk.occa.report.application;

/**
 * What happened to the batches of a rowset: a batch was fetched from the server.
 */
public final class BatchEventType
{
    public static final int _batchFetched = 0;

    public static final BatchEventType batchFetched = new BatchEventType(_batchFetched);

    private final int value;

    private BatchEventType(int value)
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
