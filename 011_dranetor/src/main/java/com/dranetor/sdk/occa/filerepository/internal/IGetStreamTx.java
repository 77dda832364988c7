package com.dranetor.sdk.occa.filerepository.internal;

/**
 * A download into a caller's stream; getSize gives the number of bytes that commit copied.
 */
public interface IGetStreamTx extends IFileTx {
    long getSize();
}
