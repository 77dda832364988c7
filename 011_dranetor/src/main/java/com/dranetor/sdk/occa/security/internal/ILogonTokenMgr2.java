package com.dranetor.sdk.occa.security.internal;

import com.dranetor.sdk.exception.SDKException;

/**
 * Logon token manager of servers that issue session tokens: a session token stays valid for the
 * given minutes after the session itself has ended.
 */
public interface ILogonTokenMgr2
{
    String createSessionToken(int validMinutesAfterSessionInvalidation) throws SDKException;
}
