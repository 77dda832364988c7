/*
 * Checked exception for a refused right; it extends ReportSDKServerException, which extends
 * ReportSDKException, so handlers for either type also catch it. Constructors forward unchanged
 * down to ReportSDKExceptionBase, which stores the error code and an empty string for a null root
 * cause identifier, and the static helpers create and throw in one call.
 */
package com.dranetor.sdk.occa.report.lib;

/**
 * The user lacks the right that the request needs.
 */
public class ReportSDKInvalidSecurityRightsException extends ReportSDKServerException
{
    public ReportSDKInvalidSecurityRightsException(int errorCode, String message)
    {
        super(errorCode, message);
    }

    public ReportSDKInvalidSecurityRightsException(int errorCode, String message, Throwable cause)
    {
        super(errorCode, message, cause);
    }

    /**
     * An identifier given here is returned as is by getRootCauseIdentifier; passing null gives an
     * empty string.
     */
    public ReportSDKInvalidSecurityRightsException(String rootCauseIdentifier, int errorCode, String message)
    {
        super(rootCauseIdentifier, errorCode, message);
    }

    public ReportSDKInvalidSecurityRightsException(String rootCauseIdentifier, int errorCode, String message, Throwable cause)
    {
        super(rootCauseIdentifier, errorCode, message, cause);
    }

    /**
     * Declared void though it always throws, so the compiler cannot tell that code after the call
     * is unreachable.
     */
    public static void throwReportSDKInvalidSecurityRightsException(int errorCode, String message) throws ReportSDKInvalidSecurityRightsException
    {
        throw new ReportSDKInvalidSecurityRightsException(errorCode, message);
    }

    public static void throwReportSDKInvalidSecurityRightsException(int errorCode, String message, Throwable cause) throws ReportSDKInvalidSecurityRightsException
    {
        throw new ReportSDKInvalidSecurityRightsException(errorCode, message, cause);
    }

    public static void throwReportSDKInvalidSecurityRightsException(String rootCauseIdentifier, int errorCode, String message) throws ReportSDKInvalidSecurityRightsException
    {
        throw new ReportSDKInvalidSecurityRightsException(rootCauseIdentifier, errorCode, message);
    }

    public static void throwReportSDKInvalidSecurityRightsException(String rootCauseIdentifier, int errorCode, String message, Throwable cause) throws ReportSDKInvalidSecurityRightsException
    {
        throw new ReportSDKInvalidSecurityRightsException(rootCauseIdentifier, errorCode, message, cause);
    }
}
