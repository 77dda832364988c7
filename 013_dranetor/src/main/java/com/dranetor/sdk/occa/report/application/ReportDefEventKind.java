package com.dranetor.sdk.occa.report.application;

/**
 * What a report definition event is about: a chart object, the report style or another report
 * object.
 */
public final class ReportDefEventKind
{
    public static final int _chart = 0;
    public static final int _reportStyle = 1;
    public static final int _reportObject = 2;

    public static final ReportDefEventKind chart = new ReportDefEventKind(_chart);
    public static final ReportDefEventKind reportStyle = new ReportDefEventKind(_reportStyle);
    public static final ReportDefEventKind reportObject = new ReportDefEventKind(_reportObject);

    private final int value;

    private ReportDefEventKind(int value)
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
