/*
 * Checked exception for a refused logon, a subclass of ReportSDKServerException, so a handler for
 * server errors or for ReportSDKException also catches it. Each constructor forwards its arguments
 * unchanged; ReportSDKExceptionBase keeps the error code and turns a null root cause identifier
 * into an empty string.
 */
package com.dranetor.sdk.occa.report.lib;

/**
 * The server refused the database or server logon.
 */
public class ReportSDKLogonException extends ReportSDKServerException
{
    public ReportSDKLogonException(int errorCode, String message)
    {
        super(errorCode, message);
    }

    public ReportSDKLogonException(int errorCode, String message, Throwable cause)
    {
        super(errorCode, message, cause);
    }

    public ReportSDKLogonException(String rootCauseIdentifier, int errorCode, String message)
    {
        super(rootCauseIdentifier, errorCode, message);
    }

    /**
     * Keeps the underlying failure as the cause, readable through getCause.
     */
    public ReportSDKLogonException(String rootCauseIdentifier, int errorCode, String message, Throwable cause)
    {
        super(rootCauseIdentifier, errorCode, message, cause);
    }

    /**
     * Always throws; as a void method it leaves following code reachable to the compiler, so
     * callers returning a value need a return or throw after it.
     */
    public static void throwReportSDKLogonException(int errorCode, String message) throws ReportSDKLogonException
    {
        throw new ReportSDKLogonException(errorCode, message);
    }

    public static void throwReportSDKLogonException(int errorCode, String message, Throwable cause) throws ReportSDKLogonException
    {
        throw new ReportSDKLogonException(errorCode, message, cause);
    }

    public static void throwReportSDKLogonException(String rootCauseIdentifier, int errorCode, String message) throws ReportSDKLogonException
    {
        throw new ReportSDKLogonException(rootCauseIdentifier, errorCode, message);
    }

    public static void throwReportSDKLogonException(String rootCauseIdentifier, int errorCode, String message, Throwable cause) throws ReportSDKLogonException
    {
        throw new ReportSDKLogonException(rootCauseIdentifier, errorCode, message, cause);
    }
}
