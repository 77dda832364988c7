package com.dranetor.sdk.occa.security;

import com.dranetor.sdk.exception.SDKException;

/**
 * Groups security changes: batch starts collecting them, commit sends what was collected and
 * rollback drops it.
 */
public interface IBatch
{
    int batch() throws SDKException;

    int batch(boolean useCache) throws SDKException;

    int commit() throws SDKException;

    int rollback() throws SDKException;
}
