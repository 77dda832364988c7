package com.dranetor.sdk.occa.report.application;

/**
 * Which browse a browse event is about: the distinct values of a field or the records of a table.
 */
public final class BrowseEventType
{
    public static final int _fieldValues = 0;
    public static final int _tableValues = 1;

    public static final BrowseEventType fieldValues = new BrowseEventType(_fieldValues);
    public static final BrowseEventType tableValues = new BrowseEventType(_tableValues);

    private final int value;

    private BrowseEventType(int value)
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
