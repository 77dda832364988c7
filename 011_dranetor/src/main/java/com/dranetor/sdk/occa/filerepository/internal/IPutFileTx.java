package com.dranetor.sdk.occa.filerepository.internal;

import com.dranetor.sdk.exception.SDKException;

/**
 * An upload of a local file to the file repository. uploadContent sends the content at once,
 * before the commit; commit sends it when that has not happened yet.
 */
public interface IPutFileTx extends IFileTx {
    void uploadContent() throws SDKException;
}
