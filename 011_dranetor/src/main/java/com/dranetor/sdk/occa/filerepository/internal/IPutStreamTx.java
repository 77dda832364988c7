package com.dranetor.sdk.occa.filerepository.internal;

import com.dranetor.sdk.exception.SDKException;

import java.io.InputStream;

/**
 * Adds ways of feeding content to an IFileTx. getSize, unlike most repository calls, declares no
 * SDKException.
 */
public interface IPutStreamTx extends IFileTx {
    void putContent(final byte[] p0) throws SDKException;

    void putContent(final byte[] p0, final int p1, final int p2) throws SDKException;

    long putContent(final InputStream p0) throws SDKException;

    long getSize();

    /**
     * The form of this upload that another process can take up: the repository path the content
     * is written to.
     */
    String serialize();
}
