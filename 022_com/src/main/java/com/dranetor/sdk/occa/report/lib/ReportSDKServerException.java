/*
 * Checked exception for errors from the report server; ReportSDKInvalidSecurityRightsException and
 * ReportSDKLogonException extend it, so one handler for this type catches all three. Constructors
 * forward unchanged to ReportSDKException and on to ReportSDKExceptionBase, where a null root
 * cause identifier becomes an empty string.
 */
package com.dranetor.sdk.occa.report.lib;

/**
 * An error reported by the report server.
 */
public class ReportSDKServerException extends ReportSDKException
{
    /**
     * A code such as ReportSDKServerError._failed can be passed here; the value is stored without
     * any check.
     */
    public ReportSDKServerException(int errorCode, String message)
    {
        super(errorCode, message);
    }

    public ReportSDKServerException(int errorCode, String message, Throwable cause)
    {
        super(errorCode, message, cause);
    }

    public ReportSDKServerException(String rootCauseIdentifier, int errorCode, String message)
    {
        super(rootCauseIdentifier, errorCode, message);
    }

    public ReportSDKServerException(String rootCauseIdentifier, int errorCode, String message, Throwable cause)
    {
        super(rootCauseIdentifier, errorCode, message, cause);
    }

    /**
     * Always throws; being void, it leaves code after the call reachable to the compiler.
     */
    public static void throwReportSDKServerException(int errorCode, String message) throws ReportSDKServerException
    {
        throw new ReportSDKServerException(errorCode, message);
    }

    public static void throwReportSDKServerException(int errorCode, String message, Throwable cause) throws ReportSDKServerException
    {
        throw new ReportSDKServerException(errorCode, message, cause);
    }

    public static void throwReportSDKServerException(String rootCauseIdentifier, int errorCode, String message) throws ReportSDKServerException
    {
        throw new ReportSDKServerException(rootCauseIdentifier, errorCode, message);
    }

    public static void throwReportSDKServerException(String rootCauseIdentifier, int errorCode, String message, Throwable cause) throws ReportSDKServerException
    {
        throw new ReportSDKServerException(rootCauseIdentifier, errorCode, message, cause);
    }
}
