/*
 * Declares the operations on one named file repository: counting and sizing its contents, listing,
 * testing and fetching entries, and adding, removing and copying files. Lookups return
 * IFileRepositoryObject handles, while changes return transactions; in the transaction classes
 * here, such as FileCopyTx, the work happens only at commit. The overload taking an InputStream
 * returns IPutStreamTx, which adds calls that feed content piece by piece.
 */
package com.dranetor.sdk.occa.filerepository.internal;

import com.dranetor.sdk.exception.SDKException;

import java.io.InputStream;

public interface IFileRepository {
    String getName();

    int getCount() throws SDKException;

    long getTotalSize() throws SDKException;

    IFileEntry[] listing(final String p0) throws SDKException;

    boolean exists(final String p0) throws SDKException;

    IFileRepositoryObject checkout(final String p0) throws SDKException;

    IFileRepositoryObject get(final String p0) throws SDKException;

    IFileTx put(final String p0, final String p1) throws SDKException;

    IFileTx put(final byte[] p0, final String p1) throws SDKException;

    IPutStreamTx put(final long p0, final InputStream p1, final String p2) throws SDKException;

    IFileTx put(final long p0, final String p1) throws SDKException;

    IFileTx putUnique(final String p0, final String p1, final String p2, final String p3) throws SDKException;

    IFileTx putUnique(final byte[] p0, final String p1, final String p2, final String p3) throws SDKException;

    IPutStreamTx putUnique(final long p0, final InputStream p1, final String p2, final String p3, final String p4) throws SDKException;

    IFileTx putUnique(final long p0, final String p1, final String p2, final String p3) throws SDKException;

    IFileTx remove(final String p0) throws SDKException;

    IFileTx copy(final String p0, final String p1, final boolean p2) throws SDKException;
}
