/*
 * Wraps a single ChunkedInputStream reference in the public value field for out and inout
 * arguments, handing all marshalling to ChunkedInputStreamHelper and reporting that helper's
 * TypeCode.
 */
package com.dranetor.enterprise.ocaframework.idl.OCA2;

import com.dranetor.thirdparty.org.omg.CORBA.TypeCode;
import com.dranetor.thirdparty.org.omg.CORBA.portable.InputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.OutputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.Streamable;

/**
 * Holder for ChunkedInputStream values passed as out or inout arguments.
 */
public final class ChunkedInputStreamHolder implements Streamable
{
    public ChunkedInputStream value;

    public ChunkedInputStreamHolder()
    {
    }

    public ChunkedInputStreamHolder(ChunkedInputStream initialValue)
    {
        value = initialValue;
    }

    public void _read(InputStream in)
    {
        // Replaces whatever value held before; a nil reference read from the stream becomes null.
        value = ChunkedInputStreamHelper.read(in);
    }

    public void _write(OutputStream out)
    {
        ChunkedInputStreamHelper.write(out, value);
    }

    public TypeCode _type()
    {
        return ChunkedInputStreamHelper.type();
    }
}
