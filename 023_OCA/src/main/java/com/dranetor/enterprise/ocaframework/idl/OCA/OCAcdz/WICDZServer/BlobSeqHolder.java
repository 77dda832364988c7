/*
 * Wraps an array of Blob structs for use as a CORBA out or inout parameter. Reading, writing and
 * the type code are delegated to BlobSeqHelper.
 */
package com.dranetor.enterprise.ocaframework.idl.OCA.OCAcdz.WICDZServer;

import com.dranetor.thirdparty.org.omg.CORBA.TypeCode;
import com.dranetor.thirdparty.org.omg.CORBA.portable.InputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.OutputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.Streamable;

public final class BlobSeqHolder implements Streamable
{
    /**
     * Each _read replaces this array with a newly read one.
     */
    public Blob[] value;

    public BlobSeqHolder() {}

    public BlobSeqHolder(Blob[] _val)
    {
        value = _val;
    }

    public void _read(InputStream _is)
    {
        value = BlobSeqHelper.read(_is);
    }

    public void _write(OutputStream _os)
    {
        BlobSeqHelper.write(_os, value);
    }

    public TypeCode _type()
    {
        return BlobSeqHelper.type();
    }
}
