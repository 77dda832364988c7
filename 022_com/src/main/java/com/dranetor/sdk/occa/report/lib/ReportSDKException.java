/*
 * Checked exception that carries an error code, a message and, optionally, a cause and a root
 * cause identifier. Every constructor forwards unchanged to ReportSDKExceptionBase, which stores
 * the code and turns a null identifier into an empty string; the static helpers build and throw in
 * one call.
 */
package com.dranetor.sdk.occa.report.lib;

/**
 * The general checked exception of the report SDK.
 */
public class ReportSDKException extends ReportSDKExceptionBase
{
    public ReportSDKException(int errorCode, String message)
    {
        super(errorCode, message);
    }

    public ReportSDKException(int errorCode, String message, Throwable cause)
    {
        super(errorCode, message, cause);
    }

    public ReportSDKException(String rootCauseIdentifier, int errorCode, String message)
    {
        super(rootCauseIdentifier, errorCode, message);
    }

    public ReportSDKException(String rootCauseIdentifier, int errorCode, String message, Throwable cause)
    {
        super(rootCauseIdentifier, errorCode, message, cause);
    }

    /**
     * Always throws, yet is declared void, so the compiler still sees the code after a call as
     * reachable; a caller that must return a value needs its own return or throw after it.
     */
    public static void throwReportSDKException(int errorCode, String message) throws ReportSDKException
    {
        throw new ReportSDKException(errorCode, message);
    }

    public static void throwReportSDKException(int errorCode, String message, Throwable cause) throws ReportSDKException
    {
        throw new ReportSDKException(errorCode, message, cause);
    }

    public static void throwReportSDKException(String rootCauseIdentifier, int errorCode, String message) throws ReportSDKException
    {
        throw new ReportSDKException(rootCauseIdentifier, errorCode, message);
    }

    public static void throwReportSDKException(String rootCauseIdentifier, int errorCode, String message, Throwable cause) throws ReportSDKException
    {
        throw new ReportSDKException(rootCauseIdentifier, errorCode, message, cause);
    }
}
