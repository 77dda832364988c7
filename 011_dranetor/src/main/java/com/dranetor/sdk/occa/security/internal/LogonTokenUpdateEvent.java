package com.dranetor.sdk.occa.security.internal;

/**
 * Told when the server has issued a new default (failover) logon token for the session, given
 * without its host part.
 */
interface LogonTokenUpdateEvent
{
    void logonTokenNoHostUpdated(String newTokenWithoutHost);
}
