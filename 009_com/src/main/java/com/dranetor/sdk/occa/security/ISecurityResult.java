package com.dranetor.sdk.occa.security;

/**
 * The outcome of a security query: its status (0 when it succeeded) and, then, its result.
 */
public interface ISecurityResult
{
    int getStatus();

    Object getResult();
}
