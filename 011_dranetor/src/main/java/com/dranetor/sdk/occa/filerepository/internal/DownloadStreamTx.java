/*
 * Copies a remote file, read through a sequential reader, into a caller's output stream as one
 * transaction: construction only records the reader, source and stream, commit does the copy, and
 * destroy closes the reader if the copy never completed.
 */
package com.dranetor.sdk.occa.filerepository.internal;

import com.dranetor.enterprise.ocaframework.idl.OCA.OCAftp.FileSeqReader;
import com.dranetor.sdk.exception.SDKException;

import java.io.IOException;
import java.io.OutputStream;

class DownloadStreamTx implements IGetStreamTx {
    private FileSeqReader m_reader;
    private OutputStream m_output;
    private String m_source;
    /**
     * Bytes copied by the successful commit; 0 before then.
     */
    private long m_size;
    /**
     * True until commit succeeds or destroy runs.
     */
    private boolean m_pending;

    DownloadStreamTx(final FileSeqReader reader, final String source, final OutputStream output) {
        this.m_reader = reader;
        this.m_output = output;
        this.m_source = source;
        this.m_pending = true;
    }

    @Override
    public Object getSource() {
        return this.m_source;
    }

    @Override
    public Object getDestination() {
        return this.m_output;
    }

    @Override
    public Object commit() throws SDKException {
        if (this.m_pending) {
            try {
                // Reads the whole file into the stream; the byte count is what getSize reports
                // afterwards.
                this.m_size = FileTxHelper.readToStream(this.m_output, this.m_reader);
            }
            catch (IOException ex) {
                // A read failure keeps the reader and the pending mark, so destroy can still close
                // the reader.
                throw new SDKException.FileRead(this.m_source, ex);
            }
            // After success the reader is freed and both references dropped, so a second commit
            // returns null and destroy does nothing.
            FileTxHelper.freeReader(this.m_reader);
            final OutputStream output = this.m_output;
            this.m_output = null;
            this.m_reader = null;
            this.m_pending = false;
            return output;
        }
        return null;
    }

    @Override
    public long getSize() {
        return this.m_size;
    }

    @Override
    public void destroy() throws SDKException {
        if (this.m_reader != null) {
            FileTxHelper.closeReader(this.m_reader);
            this.m_reader = null;
            this.m_output = null;
            this.m_pending = false;
        }
    }
}
