package com.dranetor.sdk.occa.report.application;

/**
 * Which filter of the data definition a filter controller works on: the record selection, the
 * group selection, or another selection formula (the view-time selection).
 */
public final class FilterKind
{
    public static final int _RECORD = 0;
    public static final int _GROUP = 1;
    public static final int _OTHER = 2;

    public static final FilterKind RECORD = new FilterKind(_RECORD);
    public static final FilterKind GROUP = new FilterKind(_GROUP);
    public static final FilterKind OTHER = new FilterKind(_OTHER);

    private final int value;

    private FilterKind(int value)
    {
        this.value = value;
    }

    public int value()
    {
        return value;
    }

}
