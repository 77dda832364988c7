/*
 * A plain IDL struct that holds a blob's MIME type as raw bytes, its size and an integer
 * descriptor. The no-argument constructor leaves mimeType null and both numbers zero.
 */
package com.dranetor.enterprise.ocaframework.idl.OCA.OCAcdz.WICDZServer;

import com.dranetor.thirdparty.org.omg.CORBA.portable.IDLEntity;

/**
 * MIME type, size and descriptor of a blob.
 */
public final class BlobInfo implements IDLEntity
{
    public byte[] mimeType;
    public int blobSize;
    public int blobdescriptor;

    public BlobInfo()
    {
    }

    public BlobInfo(byte[] mimeType, int blobSize, int blobdescriptor)
    {
        this.mimeType = mimeType;
        this.blobSize = blobSize;
        this.blobdescriptor = blobdescriptor;
    }
}
