package com.dranetor.sdk.occa.report.lib;

/**
 * Root of the checked exceptions of the report SDK. Every such exception carries the error code
 * (an HRESULT-style value such as -2147467259) and, where the thrower gives one, the root cause
 * identifier ("CRSDK00000805") that names the place the error was raised.
 */
public class ReportSDKExceptionBase extends Exception
{
    private final int m_ErrorCode;

    private final String m_RootCauseIdentifier;

    public ReportSDKExceptionBase(int errorCode, String message)
    {
        this(null, errorCode, message, null);
    }

    public ReportSDKExceptionBase(int errorCode, String message, Throwable cause)
    {
        this(null, errorCode, message, cause);
    }

    public ReportSDKExceptionBase(String rootCauseIdentifier, int errorCode, String message)
    {
        this(rootCauseIdentifier, errorCode, message, null);
    }

    public ReportSDKExceptionBase(String rootCauseIdentifier, int errorCode, String message, Throwable cause)
    {
        super(message, cause);
        m_ErrorCode = errorCode;
        m_RootCauseIdentifier = (rootCauseIdentifier == null) ? "" : rootCauseIdentifier;
    }

    /**
     * @return the error code given when the exception was raised
     */
    public int errorCode()
    {
        return m_ErrorCode;
    }

    /**
     * @return the root cause identifier, or an empty string if the thrower gave none
     */
    public String getRootCauseIdentifier()
    {
        return m_RootCauseIdentifier;
    }
}
