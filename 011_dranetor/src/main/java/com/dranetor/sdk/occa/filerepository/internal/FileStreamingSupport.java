/*
 * Reads a repository file in chunks through a sequential reader, tracking how many bytes have been
 * consumed against the object's reported size. close frees the reader, and finalization calls
 * close as a last resort.
 */
package com.dranetor.sdk.occa.filerepository.internal;

import com.dranetor.enterprise.ocaframework.idl.OCA.OCAftp.FileSeqReader;
import com.dranetor.sdk.exception.SDKException;

public class FileStreamingSupport implements IStreamingSupport {
    private FileSeqReader m_reader;
    private long m_position;
    private IFileRepositoryObject m_object;

    public FileStreamingSupport(final FileSeqReader reader, final IFileRepositoryObject object) {
        this.m_reader = reader;
        this.m_object = object;
        this.m_position = 0L;
    }

    @Override
    public boolean hasNext() throws SDKException {
        // Asks the object for its size on every call; there is more to read while the position is
        // below it.
        return this.m_object.getSize() - this.m_position > 0L;
    }

    @Override
    public byte[] next() throws SDKException {
        if (this.hasNext()) {
            final byte[] content = FileTxHelper.readContent(this.m_reader);
            // The position grows by each chunk's actual length, whatever size the helper returns.
            this.m_position += content.length;
            return content;
        }
        throw new SDKException.EndOfFile();
    }

    @Override
    public void close() throws SDKException {
        if (this.m_reader != null) {
            FileTxHelper.freeReader(this.m_reader);
            this.m_reader = null;
        }
    }

    @Override
    public long getSize() throws SDKException {
        return this.m_object.getSize();
    }

    @Override
    protected void finalize() throws Throwable {
        try {
            this.close();
        }
        catch (Throwable t) {}
        super.finalize();
    }

    @Override
    public long skip(final long n) throws SDKException {
        if (this.hasNext()) {
            // n is added to the current position and the new absolute position is returned, not
            // the count skipped: with size 100 and position 40, skip(50) seeks to 90 and returns
            // 90, while skip(70) throws EndOfFile; landing exactly on the size is allowed.
            final long newPosition = this.m_position + n;
            if (newPosition > this.m_object.getSize()) {
                throw new SDKException.EndOfFile();
            }
            FileTxHelper.seekReader(newPosition, this.m_reader);
            this.m_position = newPosition;
            return this.m_position;
        }
        else {
            throw new SDKException.EndOfFile();
        }
    }
}
