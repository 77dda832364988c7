package com.dranetor.sdk.occa.infostore;

/**
 * Whether a repository object is locked.
 */
public interface ILockInfo
{
    int getLockStatus();
}
