package com.dranetor.reports.common;

/**
 * An argument that the report engine's common code refuses. The root cause identifier
 * ("RCIPrompt00000064") names the place the error was raised; it stands as the message.
 */
public class CrystalIllegalArgumentException extends IllegalArgumentException
{
    private final String m_RootCauseIdentifier;

    public CrystalIllegalArgumentException(String rootCauseIdentifier)
    {
        super(rootCauseIdentifier);
        m_RootCauseIdentifier = rootCauseIdentifier;
    }

    public String getRootCauseIdentifier()
    {
        return m_RootCauseIdentifier;
    }
}
