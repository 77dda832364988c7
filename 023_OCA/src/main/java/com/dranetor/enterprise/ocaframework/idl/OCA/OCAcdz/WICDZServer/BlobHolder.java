/*
 * Wraps a Blob for use as a CORBA out or inout parameter. Marshalling and the type code come from
 * BlobHelper.
 */
package com.dranetor.enterprise.ocaframework.idl.OCA.OCAcdz.WICDZServer;

import com.dranetor.thirdparty.org.omg.CORBA.TypeCode;
import com.dranetor.thirdparty.org.omg.CORBA.portable.InputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.OutputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.Streamable;

public final class BlobHolder implements Streamable
{
    /**
     * Replaced by a newly read Blob on each _read.
     */
    public Blob value;

    public BlobHolder() {}

    public BlobHolder(Blob _val)
    {
        value = _val;
    }

    public void _read(InputStream _is)
    {
        value = BlobHelper.read(_is);
    }

    public void _write(OutputStream _os)
    {
        BlobHelper.write(_os, value);
    }

    public TypeCode _type()
    {
        return BlobHelper.type();
    }
}
