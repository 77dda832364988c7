/*
 * Wraps a BlobInfo for use as a CORBA out or inout parameter. Marshalling and the type code come
 * from BlobInfoHelper.
 */
package com.dranetor.enterprise.ocaframework.idl.OCA.OCAcdz.WICDZServer;

import com.dranetor.thirdparty.org.omg.CORBA.TypeCode;
import com.dranetor.thirdparty.org.omg.CORBA.portable.InputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.OutputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.Streamable;

public final class BlobInfoHolder implements Streamable
{
    /**
     * Replaced by a newly built BlobInfo on each _read.
     */
    public BlobInfo value;

    public BlobInfoHolder() {}

    public BlobInfoHolder(BlobInfo _val)
    {
        value = _val;
    }

    public void _read(InputStream _is)
    {
        value = BlobInfoHelper.read(_is);
    }

    public void _write(OutputStream _os)
    {
        BlobInfoHelper.write(_os, value);
    }

    public TypeCode _type()
    {
        return BlobInfoHelper.type();
    }
}
