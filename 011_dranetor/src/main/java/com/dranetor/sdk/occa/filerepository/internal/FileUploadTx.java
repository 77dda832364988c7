/*
 * Writes a remote file, read through a sequential reader, into a local file when commit runs, and
 * reports the local file's canonical path as both destination and result. destroy abandons the
 * transfer and closes the reader.
 */
package com.dranetor.sdk.occa.filerepository.internal;

import com.dranetor.enterprise.ocaframework.idl.OCA.OCAftp.FileSeqReader;
import com.dranetor.sdk.exception.SDKException;

import java.io.File;
import java.io.IOException;

class FileUploadTx implements IFileTx {
    private FileSeqReader m_reader;
    private File m_file;
    private String m_source;
    private String m_destination;
    private boolean m_pending;

    FileUploadTx(final FileSeqReader reader, final String source, final File file) {
        this.m_reader = reader;
        this.m_file = file;
        this.m_source = source;
        this.m_pending = true;
        try {
            // If the canonical path cannot be resolved, the destination stays null; the transfer
            // itself is not affected.
            this.m_destination = this.m_file.getCanonicalPath();
        }
        catch (IOException ex) {}
    }

    @Override
    public Object getSource() {
        return this.m_source;
    }

    @Override
    public Object getDestination() {
        return this.m_destination;
    }

    @Override
    public Object commit() throws SDKException {
        if (this.m_pending) {
            try {
                FileTxHelper.downloadFile(this.m_file, this.m_reader);
            }
            catch (IOException ex) {
                // An I/O failure is reported against the remote source and keeps the reader, so
                // destroy can still close it.
                throw new SDKException.FileRead(this.m_source, ex);
            }
            FileTxHelper.freeReader(this.m_reader);
            this.m_reader = null;
            this.m_pending = false;
        }
        // After destroy the file is cleared and commit returns null; a repeated commit after
        // success skips the transfer and just returns the path again.
        if (this.m_file != null) {
            try {
                return this.m_file.getCanonicalPath();
            }
            catch (IOException ex) {
                return null;
            }
        }
        return null;
    }

    @Override
    public void destroy() throws SDKException {
        if (this.m_reader != null) {
            FileTxHelper.closeReader(this.m_reader);
            this.m_reader = null;
            this.m_file = null;
            this.m_pending = false;
        }
    }
}
