package com.dranetor.sdk.occa.filerepository.internal;

import com.dranetor.sdk.exception.SDKException;

/**
 * One pending file transfer with the file repository. commit carries it out and returns its
 * result (a path, the bytes or the stream written to, depending on the kind); destroy drops it and
 * frees what it holds.
 */
public interface IFileTx {
    Object getSource();

    Object getDestination();

    Object commit() throws SDKException;

    void destroy() throws SDKException;
}
