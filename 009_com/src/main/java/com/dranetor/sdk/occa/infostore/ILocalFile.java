package com.dranetor.sdk.occa.infostore;

import com.dranetor.sdk.exception.SDKException;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * A file of a repository object on the local disk: its name, its path, and streams to read or write
 * it; commit keeps what was written, abort drops it.
 */
public interface ILocalFile extends IFile
{
    String getName();

    String getLocalFile();

    File getFile();

    InputStream getInputStream() throws IOException;

    OutputStream getOutputStream() throws IOException;

    long getSize() throws SDKException;

    void commit() throws SDKException;

    void abort();
}
