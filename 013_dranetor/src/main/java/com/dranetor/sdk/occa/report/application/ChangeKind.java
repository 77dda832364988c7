package com.dranetor.sdk.occa.report.application;

/**
 * What part of the data definition a data definition event is about. A change of a value only
 * does not mark the data as changed.
 */
public final class ChangeKind
{
    public static final int _VALUE = 0;
    public static final int _RESULT_FIELD = 1;
    public static final int _group = 2;
    public static final int _sort = 3;
    public static final int _filter = 4;
    public static final int _formula = 5;

    public static final ChangeKind VALUE = new ChangeKind(_VALUE);
    public static final ChangeKind RESULT_FIELD = new ChangeKind(_RESULT_FIELD);
    public static final ChangeKind group = new ChangeKind(_group);
    public static final ChangeKind sort = new ChangeKind(_sort);
    public static final ChangeKind filter = new ChangeKind(_filter);
    public static final ChangeKind formula = new ChangeKind(_formula);

    private final int value;

    private ChangeKind(int value)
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
