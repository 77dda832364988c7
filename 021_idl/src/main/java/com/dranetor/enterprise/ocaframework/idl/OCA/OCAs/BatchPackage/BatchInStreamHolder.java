/*
 * Holds a BatchInChunk array for Streamable use, with _read, _write and _type all handed to
 * BatchInStreamHelper, so a chunk sequence travels as its count followed by each union.
 */
package com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.BatchPackage;

import com.dranetor.thirdparty.org.omg.CORBA.TypeCode;
import com.dranetor.thirdparty.org.omg.CORBA.portable.InputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.OutputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.Streamable;

/**
 * Holder for BatchInStream values passed as out or inout arguments.
 */
public final class BatchInStreamHolder implements Streamable
{
    /**
     * The holder keeps the array reference it is given. _read replaces it with a new array, and
     * _write sends whatever it refers to, failing if it is null.
     */
    public com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.BatchPackage.BatchInChunk[] value;

    public BatchInStreamHolder()
    {
    }

    public BatchInStreamHolder(com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.BatchPackage.BatchInChunk[] initialValue)
    {
        value = initialValue;
    }

    public void _read(InputStream in)
    {
        value = BatchInStreamHelper.read(in);
    }

    public void _write(OutputStream out)
    {
        BatchInStreamHelper.write(out, value);
    }

    public TypeCode _type()
    {
        return BatchInStreamHelper.type();
    }
}
