/*
 * Holds one ChunkedPayload in the public value field so it can travel as an out or inout argument,
 * with reading, writing and the TypeCode all supplied by ChunkedPayloadHelper.
 */
package com.dranetor.enterprise.ocaframework.idl.OCA2;

import com.dranetor.thirdparty.org.omg.CORBA.TypeCode;
import com.dranetor.thirdparty.org.omg.CORBA.portable.InputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.OutputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.Streamable;

/**
 * Holder for ChunkedPayload values passed as out or inout arguments.
 */
public final class ChunkedPayloadHolder implements Streamable
{
    public ChunkedPayload value;

    public ChunkedPayloadHolder()
    {
    }

    public ChunkedPayloadHolder(ChunkedPayload initialValue)
    {
        value = initialValue;
    }

    public void _read(InputStream in)
    {
        // Builds a new ChunkedPayload rather than filling the existing one, so earlier references
        // to the old value keep their contents.
        value = ChunkedPayloadHelper.read(in);
    }

    public void _write(OutputStream out)
    {
        ChunkedPayloadHelper.write(out, value);
    }

    public TypeCode _type()
    {
        return ChunkedPayloadHelper.type();
    }
}
