package com.dranetor.sdk.occa.report.lib;

/**
 * Error codes of the report server that the client raises itself.
 */
public class ReportSDKServerError
{
    /** The generic failure code (E_FAIL). */
    public static final int _failed = -2147467259;

    public static final ReportSDKServerError failed = new ReportSDKServerError(_failed);

    private final int m_Value;

    private ReportSDKServerError(int value)
    {
        m_Value = value;
    }

    public int value()
    {
        return m_Value;
    }
}
