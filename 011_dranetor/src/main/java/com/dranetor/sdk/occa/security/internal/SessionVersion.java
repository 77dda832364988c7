package com.dranetor.sdk.occa.security.internal;

/**
 * The style of the session that a logon service or token manager talks to: OLD for the session
 * interfaces of older servers, NEW for servers that issue session tokens.
 */
enum SessionVersion
{
    OLD,
    NEW
}
