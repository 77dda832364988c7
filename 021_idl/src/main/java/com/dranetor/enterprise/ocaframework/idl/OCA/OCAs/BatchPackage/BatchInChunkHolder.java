/*
 * Carries one BatchInChunk through the Streamable interface and hands _read, _write and _type to
 * BatchInChunkHelper, so its wire format and TypeCode are the helper's.
 */
package com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.BatchPackage;

import com.dranetor.thirdparty.org.omg.CORBA.TypeCode;
import com.dranetor.thirdparty.org.omg.CORBA.portable.InputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.OutputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.Streamable;

/**
 * Holder for BatchInChunk values passed as out or inout arguments.
 */
public final class BatchInChunkHolder implements Streamable
{
    /**
     * Null after the no-argument constructor; _write on a null value fails inside the helper when
     * it asks for the discriminator.
     */
    public BatchInChunk value;

    public BatchInChunkHolder()
    {
    }

    public BatchInChunkHolder(BatchInChunk initialValue)
    {
        value = initialValue;
    }

    public void _read(InputStream in)
    {
        // Replaces value with a newly read union instead of filling in the existing one.
        value = BatchInChunkHelper.read(in);
    }

    public void _write(OutputStream out)
    {
        BatchInChunkHelper.write(out, value);
    }

    public TypeCode _type()
    {
        return BatchInChunkHelper.type();
    }
}
