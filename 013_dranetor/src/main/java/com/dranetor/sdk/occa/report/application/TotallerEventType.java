package com.dranetor.sdk.occa.report.application;

/**
 * What happened to the group tree (totaller) of a report: the children of a node were fetched.
 */
public final class TotallerEventType
{
    public static final int _childrenFetched = 0;

    public static final TotallerEventType childrenFetched = new TotallerEventType(_childrenFetched);

    private final int value;

    private TotallerEventType(int value)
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
