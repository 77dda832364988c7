/*
 * Signals that the enterprise repository logon was refused; it extends ReportSDKLogonException, so
 * a handler for that type also catches this one, and catching this type first separates a
 * repository logon failure from other logon failures.
 */
package com.dranetor.sdk.occa.report.lib;

/**
 * The server refused the enterprise (repository) logon.
 */
public class ReportSDKEnterpriseLogonException extends ReportSDKLogonException
{
    /**
     * All four constructors forward their arguments unchanged to the matching
     * ReportSDKLogonException constructor.
     */
    public ReportSDKEnterpriseLogonException(int errorCode, String message)
    {
        super(errorCode, message);
    }

    public ReportSDKEnterpriseLogonException(int errorCode, String message, Throwable cause)
    {
        super(errorCode, message, cause);
    }

    public ReportSDKEnterpriseLogonException(String rootCauseIdentifier, int errorCode, String message)
    {
        super(rootCauseIdentifier, errorCode, message);
    }

    public ReportSDKEnterpriseLogonException(String rootCauseIdentifier, int errorCode, String message, Throwable cause)
    {
        super(rootCauseIdentifier, errorCode, message, cause);
    }

    /**
     * Builds the exception from the same arguments as the matching constructor and throws it, so
     * the call never completes normally; the declared type lets callers catch exactly this
     * exception.
     */
    public static void throwReportSDKEnterpriseLogonException(int errorCode, String message) throws ReportSDKEnterpriseLogonException
    {
        throw new ReportSDKEnterpriseLogonException(errorCode, message);
    }

    public static void throwReportSDKEnterpriseLogonException(int errorCode, String message, Throwable cause) throws ReportSDKEnterpriseLogonException
    {
        throw new ReportSDKEnterpriseLogonException(errorCode, message, cause);
    }

    public static void throwReportSDKEnterpriseLogonException(String rootCauseIdentifier, int errorCode, String message) throws ReportSDKEnterpriseLogonException
    {
        throw new ReportSDKEnterpriseLogonException(rootCauseIdentifier, errorCode, message);
    }

    public static void throwReportSDKEnterpriseLogonException(String rootCauseIdentifier, int errorCode, String message, Throwable cause) throws ReportSDKEnterpriseLogonException
    {
        throw new ReportSDKEnterpriseLogonException(rootCauseIdentifier, errorCode, message, cause);
    }
}
