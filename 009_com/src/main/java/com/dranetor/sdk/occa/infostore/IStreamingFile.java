package com.dranetor.sdk.occa.infostore;

import com.dranetor.sdk.exception.SDKException;

/**
 * A file read chunk by chunk: open it, take chunks while there are more, close it.
 */
public interface IStreamingFile
{
    void openFile() throws SDKException;

    boolean hasNextChunk() throws SDKException;

    byte[] nextChunk() throws SDKException;

    void closeFile() throws SDKException;
}
