/*
 * Wraps one BatchOutChunk in a public field so an operation can pass it back through an out or
 * inout argument. _read and _write leave all stream work to BatchOutChunkHelper, and _type returns
 * that helper's TypeCode.
 */
package com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.BatchPackage;

import com.dranetor.thirdparty.org.omg.CORBA.TypeCode;
import com.dranetor.thirdparty.org.omg.CORBA.portable.InputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.OutputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.Streamable;

/**
 * Holder for BatchOutChunk values passed as out or inout arguments.
 */
public final class BatchOutChunkHolder implements Streamable
{
    public BatchOutChunk value;

    public BatchOutChunkHolder()
    {
    }

    public BatchOutChunkHolder(BatchOutChunk initialValue)
    {
        value = initialValue;
    }

    public void _read(InputStream in)
    {
        // Reading stores a newly decoded chunk in value and does not fill in the object held
        // before.
        value = BatchOutChunkHelper.read(in);
    }

    public void _write(OutputStream out)
    {
        BatchOutChunkHelper.write(out, value);
    }

    public TypeCode _type()
    {
        return BatchOutChunkHelper.type();
    }
}
