package com.dranetor.sdk.occa.infostore;

import com.dranetor.sdk.exception.SDKException;

/**
 * An object that can be scheduled: its processing information and its instances.
 */
public interface ISchedulable
{
    IProcessingInfo getProcessingInfo();

    IInfoObjects getInstances() throws SDKException;

    IInfoObjects getInstances(int properties, SearchPattern searchPattern, SortType sortType) throws SDKException;

    IInfoObject getLatestInstance() throws SDKException;

    IInfoObject getLatestInstance(int properties, SearchPattern searchPattern) throws SDKException;
}
