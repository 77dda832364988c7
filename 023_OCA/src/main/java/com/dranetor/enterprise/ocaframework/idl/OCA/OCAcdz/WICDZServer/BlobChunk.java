package com.dranetor.enterprise.ocaframework.idl.OCA.OCAcdz.WICDZServer;

import com.dranetor.thirdparty.org.omg.CORBA.portable.IDLEntity;

/**
 * Which part of a blob to read: the start index, the chunk size, and whether to close the blob descriptor after it.
 */
public final class BlobChunk implements IDLEntity
{
    public int startIndex;
    public int chunkSize;
    public boolean closeDescriptor;

    public BlobChunk()
    {
    }

    public BlobChunk(int startIndex, int chunkSize, boolean closeDescriptor)
    {
        this.startIndex = startIndex;
        this.chunkSize = chunkSize;
        this.closeDescriptor = closeDescriptor;
    }
}
