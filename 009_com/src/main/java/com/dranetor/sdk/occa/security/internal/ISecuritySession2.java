package com.dranetor.sdk.occa.security.internal;

import com.dranetor.sdk.exception.SDKException;

/**
 * A session of the new style (made by the logon service of ISecurityMgr2): it ends either the
 * whole session or only the component that holds it, and hands out the internal token manager.
 */
public interface ISecuritySession2 extends ISecuritySession
{
    /**
     * What a logoff ends: the whole session, or only the component's hold on it.
     */
    public enum LogoffType
    {
        SESSION,
        COMPONENT
    }

    /**
     * @return the token manager of the new style for this session
     */
    ILogonTokenMgr2 getLogonTokenMgr2() throws SDKException;

    /**
     * Logs off as the type says.
     */
    void logoff(LogoffType type);

    /**
     * @return true for a session made in the new session format
     */
    boolean isNewSession();
}
