/*
 * Wraps a BlobChunk for use as a CORBA out or inout parameter. Marshalling and the type code come
 * from BlobChunkHelper.
 */
package com.dranetor.enterprise.ocaframework.idl.OCA.OCAcdz.WICDZServer;

import com.dranetor.thirdparty.org.omg.CORBA.TypeCode;
import com.dranetor.thirdparty.org.omg.CORBA.portable.InputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.OutputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.Streamable;

public final class BlobChunkHolder implements Streamable
{
    /**
     * Replaced by a newly built BlobChunk on each _read.
     */
    public BlobChunk value;

    public BlobChunkHolder() {}

    public BlobChunkHolder(BlobChunk _val)
    {
        value = _val;
    }

    public void _read(InputStream _is)
    {
        value = BlobChunkHelper.read(_is);
    }

    public void _write(OutputStream _os)
    {
        BlobChunkHelper.write(_os, value);
    }

    public TypeCode _type()
    {
        return BlobChunkHelper.type();
    }
}
