/*
 * Wraps one Batch reference for out or inout arguments, delegating to BatchHelper: _read stores
 * null when the stream carries a nil reference, and _write sends value through write_Object.
 */
package com.dranetor.enterprise.ocaframework.idl.OCA.OCAs;

import com.dranetor.thirdparty.org.omg.CORBA.TypeCode;
import com.dranetor.thirdparty.org.omg.CORBA.portable.InputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.OutputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.Streamable;

/**
 * Holder for Batch values passed as out or inout arguments.
 */
public final class BatchHolder implements Streamable
{
    public Batch value;

    public BatchHolder()
    {
    }

    public BatchHolder(Batch initialValue)
    {
        value = initialValue;
    }

    public void _read(InputStream in)
    {
        // A reference that is not already a Batch arrives wrapped in a _BatchStub built by
        // BatchHelper.read.
        value = BatchHelper.read(in);
    }

    public void _write(OutputStream out)
    {
        BatchHelper.write(out, value);
    }

    public TypeCode _type()
    {
        return BatchHelper.type();
    }
}
