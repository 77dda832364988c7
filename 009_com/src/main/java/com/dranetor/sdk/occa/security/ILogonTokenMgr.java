package com.dranetor.sdk.occa.security;

import com.dranetor.sdk.exception.SDKException;

/**
 * Creates and releases the logon tokens of a session.
 */
public interface ILogonTokenMgr
{
    String createLogonToken(String clientComputerName, int validMinutes, int validNumOfLogons) throws SDKException;

    void releaseToken(String token) throws SDKException;

    String getDefaultToken();
}
