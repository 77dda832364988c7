/*
 * Carries a BatchOutChunk array as an out or inout argument. It hands reading, writing and the
 * TypeCode to BatchOutStreamHelper, so the array travels as a count followed by its elements.
 */
package com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.BatchPackage;

import com.dranetor.thirdparty.org.omg.CORBA.TypeCode;
import com.dranetor.thirdparty.org.omg.CORBA.portable.InputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.OutputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.Streamable;

/**
 * Holder for BatchOutStream values passed as out or inout arguments.
 */
public final class BatchOutStreamHolder implements Streamable
{
    public com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.BatchPackage.BatchOutChunk[] value;

    public BatchOutStreamHolder()
    {
    }

    public BatchOutStreamHolder(com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.BatchPackage.BatchOutChunk[] initialValue)
    {
        value = initialValue;
    }

    public void _read(InputStream in)
    {
        // Reading replaces value with a new array sized by the count on the wire and does not
        // reuse the array held before.
        value = BatchOutStreamHelper.read(in);
    }

    public void _write(OutputStream out)
    {
        BatchOutStreamHelper.write(out, value);
    }

    public TypeCode _type()
    {
        return BatchOutStreamHelper.type();
    }
}
