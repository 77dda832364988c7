package com.dranetor.sdk.occa.report.lib;

/**
 * Error codes that the report definition controllers raise when a name is refused. The codes are
 * the ones the controllers use for the same faults elsewhere (an empty area, object or section
 * name).
 */
public class ReportSDKError
{
    public static final int _invalidReportAreaName = -2147213286;
    public static final int _invalidReportObjectName = -2147213284;
    public static final int _invalidReportSectionName = -2147213296;

    public static final ReportSDKError invalidReportAreaName = new ReportSDKError(_invalidReportAreaName);
    public static final ReportSDKError invalidReportObjectName = new ReportSDKError(_invalidReportObjectName);
    public static final ReportSDKError invalidReportSectionName = new ReportSDKError(_invalidReportSectionName);

    private final int m_Value;

    private ReportSDKError(int value)
    {
        m_Value = value;
    }

    public int value()
    {
        return m_Value;
    }
}
