package com.dranetor.sdk.occa.infostore;

import com.dranetor.sdk.exception.SDKException;

/**
 * A repository file downloaded chunk by chunk; its size is known and bytes can be skipped.
 */
public interface IStreamingDownloadFile extends IStreamingFile
{
    long getSize() throws SDKException;

    long skip(long num) throws SDKException;
}
