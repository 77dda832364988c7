/*
 * Holds a blob's MIME type and content as raw bytes; BlobHelper marshals the two fields in
 * declaration order.
 */
package com.dranetor.enterprise.ocaframework.idl.OCA.OCAcdz.WICDZServer;

import com.dranetor.thirdparty.org.omg.CORBA.portable.IDLEntity;

public final class Blob implements IDLEntity
{
    public byte[] mimeType;
    public byte[] blobContent;

    public Blob()
    {
    }

    public Blob(byte[] _mimeType, byte[] _blobContent)
    {
        mimeType = _mimeType;
        blobContent = _blobContent;
    }
}
