/*
 * Carries a ConfChannel reference for out and inout parameters; ConfChannelHelper does the stream
 * and TypeCode work.
 */
package com.dranetor.enterprise.ocaframework.idl.OCA.OCAcc;

import com.dranetor.thirdparty.org.omg.CORBA.TypeCode;
import com.dranetor.thirdparty.org.omg.CORBA.portable.InputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.OutputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.Streamable;

/**
 * Holder for ConfChannel values passed as out or inout arguments.
 */
public final class ConfChannelHolder implements Streamable
{
    public ConfChannel value;

    public ConfChannelHolder()
    {
    }

    public ConfChannelHolder(ConfChannel initialValue)
    {
        value = initialValue;
    }

    public void _read(InputStream in)
    {
        // A nil reference on the stream leaves value null; a reference that is not already a
        // ConfChannel is wrapped in a _ConfChannelStub.
        value = ConfChannelHelper.read(in);
    }

    public void _write(OutputStream out)
    {
        ConfChannelHelper.write(out, value);
    }

    public TypeCode _type()
    {
        return ConfChannelHelper.type();
    }
}
