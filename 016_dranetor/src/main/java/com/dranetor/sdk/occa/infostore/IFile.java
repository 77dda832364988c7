package com.dranetor.sdk.occa.infostore;

import com.dranetor.sdk.exception.SDKException;

/**
 * Represents a file.
 * <P/>
 * 
 * Commons attributes of all files are represented in this interface. From this
 * interface specific types of files can be expressed.
 */
public interface IFile
{
    /**
     * @return The system resource name.
     */
    String getName();

    /**
     * @throws SDKException When the commit fails.
     */
    void commit() throws SDKException;

    /**
     * Removes the pending file. This is a no-op if there is no pending file to
     * abort.
     */
    void abort();

    /**
     * @return The size of the file in bytes.
     * @throws SDKException When the size cannot be read.
     */
    long getSize() throws SDKException;

}
