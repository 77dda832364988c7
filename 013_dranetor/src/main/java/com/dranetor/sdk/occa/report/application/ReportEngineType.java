package com.dranetor.sdk.occa.report.application;

/**
 * The engine that processes a managed report (the report's SI_REPORT_ENGINE_TYPE): crpe, the
 * default one that a report without a stated engine gets, or jrc.
 */
public final class ReportEngineType
{
    public static final int _crpe = 1;
    public static final int _jrc = 2;

    public static final ReportEngineType crpe = new ReportEngineType(_crpe);
    public static final ReportEngineType jrc = new ReportEngineType(_jrc);

    private final int value;

    private ReportEngineType(int value)
    {
        this.value = value;
    }

    public int value()
    {
        return value;
    }

    /**
     * The engine of the given value; any value but jrc's is crpe.
     */
    public static ReportEngineType from_int(int value)
    {
        return (value == _jrc) ? jrc : crpe;
    }
}
