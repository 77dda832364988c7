/*
 * Checked exception for result field errors; as a subclass of ReportSDKException it is caught by
 * handlers for that type. Constructors only forward to the base, which stores the error code,
 * keeps the message and cause through Exception, and stores an empty string for a null root cause
 * identifier. Static helpers create and throw in one step.
 */
package com.dranetor.sdk.occa.report.lib;

/**
 * An error about a result field.
 */
public class ReportSDKResultFieldException extends ReportSDKException
{
    public ReportSDKResultFieldException(int errorCode, String message)
    {
        super(errorCode, message);
    }

    public ReportSDKResultFieldException(int errorCode, String message, Throwable cause)
    {
        super(errorCode, message, cause);
    }

    public ReportSDKResultFieldException(String rootCauseIdentifier, int errorCode, String message)
    {
        super(rootCauseIdentifier, errorCode, message);
    }

    public ReportSDKResultFieldException(String rootCauseIdentifier, int errorCode, String message, Throwable cause)
    {
        super(rootCauseIdentifier, errorCode, message, cause);
    }

    /**
     * Never returns normally, but being void the compiler still treats what follows as reachable,
     * so callers returning a value add a return or throw.
     */
    public static void throwReportSDKResultFieldException(int errorCode, String message) throws ReportSDKResultFieldException
    {
        throw new ReportSDKResultFieldException(errorCode, message);
    }

    public static void throwReportSDKResultFieldException(int errorCode, String message, Throwable cause) throws ReportSDKResultFieldException
    {
        throw new ReportSDKResultFieldException(errorCode, message, cause);
    }

    public static void throwReportSDKResultFieldException(String rootCauseIdentifier, int errorCode, String message) throws ReportSDKResultFieldException
    {
        throw new ReportSDKResultFieldException(rootCauseIdentifier, errorCode, message);
    }

    public static void throwReportSDKResultFieldException(String rootCauseIdentifier, int errorCode, String message, Throwable cause) throws ReportSDKResultFieldException
    {
        throw new ReportSDKResultFieldException(rootCauseIdentifier, errorCode, message, cause);
    }
}
