package com.dranetor.sdk.occa.report.lib;

import java.util.Locale;

/**
 * An argument given to the report SDK is not valid.
 * The first argument of every constructor is the root cause identifier ("CRSDK00002048") that
 * names the place the error was raised; without a message, it stands as the message.
 */
public class ReportSDKIllegalArgumentException extends IllegalArgumentException
{
    private final String m_RootCauseIdentifier;

    public ReportSDKIllegalArgumentException(String rootCauseIdentifier)
    {
        this(rootCauseIdentifier, (String)null);
    }

    public ReportSDKIllegalArgumentException(String rootCauseIdentifier, Locale locale)
    {
        this(rootCauseIdentifier, (String)null);
    }

    public ReportSDKIllegalArgumentException(String rootCauseIdentifier, String message)
    {
        super((message == null || message.length() == 0) ? rootCauseIdentifier : message);
        m_RootCauseIdentifier = rootCauseIdentifier;
    }

    /**
     * @return the root cause identifier given when the exception was raised
     */
    public String getRootCauseIdentifier()
    {
        return m_RootCauseIdentifier;
    }
}
