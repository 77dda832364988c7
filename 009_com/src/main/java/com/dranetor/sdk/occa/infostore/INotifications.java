package com.dranetor.sdk.occa.infostore;

import com.dranetor.sdk.exception.SDKException;

/**
 * What a scheduled job reports when it ends: its audit option and where notices go on success
 * and on failure.
 */
public interface INotifications
{
    int getAuditOption() throws SDKException;

    void setAuditOption(int option) throws SDKException;

    IDestinations getDestinationsOnSuccess() throws SDKException;

    IDestinations getDestinationsOnFailure() throws SDKException;
}
