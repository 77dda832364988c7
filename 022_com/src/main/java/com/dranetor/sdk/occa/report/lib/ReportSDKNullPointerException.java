package com.dranetor.sdk.occa.report.lib;

import java.util.Locale;

/**
 * A required object was null.
 * The first argument of every constructor is the root cause identifier ("CRSDK00002048") that
 * names the place the error was raised; without a message, it stands as the message.
 */
public class ReportSDKNullPointerException extends NullPointerException
{
    private final String m_RootCauseIdentifier;

    public ReportSDKNullPointerException(String rootCauseIdentifier)
    {
        this(rootCauseIdentifier, (String)null);
    }

    public ReportSDKNullPointerException(String rootCauseIdentifier, Locale locale)
    {
        this(rootCauseIdentifier, (String)null);
    }

    public ReportSDKNullPointerException(String rootCauseIdentifier, String message)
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
