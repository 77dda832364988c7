/*
 * Carries a BatchError for out and inout arguments, and hands marshaling and the TypeCode to
 * BatchErrorHelper.
 */
package com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.InfoStorePackage;

import com.dranetor.thirdparty.org.omg.CORBA.TypeCode;
import com.dranetor.thirdparty.org.omg.CORBA.portable.InputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.OutputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.Streamable;

/**
 * Holder for BatchError values passed as out or inout arguments.
 */
public final class BatchErrorHolder implements Streamable
{
    public BatchError value;

    public BatchErrorHolder()
    {
    }

    public BatchErrorHolder(BatchError initialValue)
    {
        value = initialValue;
    }

    public void _read(InputStream in)
    {
        // BatchErrorHelper.read always builds a new BatchError, so this replaces the held object
        // rather than filling it.
        value = BatchErrorHelper.read(in);
    }

    public void _write(OutputStream out)
    {
        // BatchErrorHelper.write reads the length of each of the three arrays, so value and all
        // its fields must be non-null.
        BatchErrorHelper.write(out, value);
    }

    public TypeCode _type()
    {
        return BatchErrorHelper.type();
    }
}
