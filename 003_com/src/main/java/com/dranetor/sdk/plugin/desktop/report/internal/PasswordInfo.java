package com.dranetor.sdk.plugin.desktop.report.internal;

/**
 * The logon of one database connection of a report, as the report add found it in the report file.
 */
class PasswordInfo
{
    private final String m_userName;
    private final String m_password;

    PasswordInfo(String userName, String password)
    {
        m_userName = userName;
        m_password = password;
    }

    String getUserName()
    {
        return m_userName;
    }

    String getPassword()
    {
        return m_password;
    }
}
