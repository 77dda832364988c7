package com.dranetor.sdk.occa.report.lib;

import com.dranetor.reports.common.CrystalResourcesFactory;

import java.util.Locale;

/**
 * An error of the report SDK raised where no checked exception may be thrown: it carries the
 * error code and root cause identifier like ReportSDKException does.
 */
public class ReportSDKRuntimeException extends RuntimeException
{
    private final int m_ErrorCode;

    private final String m_RootCauseIdentifier;

    /**
     * Carries a checked SDK exception, its code and message, out of code that cannot throw it.
     */
    public ReportSDKRuntimeException(ReportSDKException cause)
    {
        super(cause.getMessage(), cause);
        m_ErrorCode = cause.errorCode();
        m_RootCauseIdentifier = cause.getRootCauseIdentifier();
    }

    /**
     * @param rootCauseIdentifier names the error; its text in the resources, formatted with
     *        params, is the message
     * @param defaultMessage the message when the resources have no text for rootCauseIdentifier
     */
    public ReportSDKRuntimeException(String rootCauseIdentifier, int errorCode,
        CrystalResourcesFactory resources, String defaultMessage, Object[] params, Locale locale,
        Throwable cause)
    {
        super(message(rootCauseIdentifier, resources, defaultMessage, params, locale), cause);
        m_ErrorCode = errorCode;
        m_RootCauseIdentifier = rootCauseIdentifier;
    }

    private static String message(String key, CrystalResourcesFactory resources, String defaultMessage,
        Object[] params, Locale locale)
    {
        String text = (resources == null) ? null : resources.getMessage(key, params, locale);
        return (text == null) ? defaultMessage : text;
    }

    public int errorCode()
    {
        return m_ErrorCode;
    }

    public String getRootCauseIdentifier()
    {
        return m_RootCauseIdentifier;
    }
}
