/*
 * Carries one Channel reference in the public value field so an operation can pass it as an out or
 * inout argument; _read and _write delegate to ChannelHelper, and _type returns that helper's
 * cached TypeCode.
 */
package com.dranetor.enterprise.ocaframework.idl.OCA2;

import com.dranetor.thirdparty.org.omg.CORBA.TypeCode;
import com.dranetor.thirdparty.org.omg.CORBA.portable.InputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.OutputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.Streamable;

/**
 * Holder for Channel values passed as out or inout arguments.
 */
public final class ChannelHolder implements Streamable
{
    public Channel value;

    public ChannelHolder()
    {
    }

    public ChannelHolder(Channel initialValue)
    {
        value = initialValue;
    }

    public void _read(InputStream in)
    {
        // A nil reference on the stream leaves value null.
        value = ChannelHelper.read(in);
    }

    public void _write(OutputStream out)
    {
        ChannelHelper.write(out, value);
    }

    public TypeCode _type()
    {
        return ChannelHelper.type();
    }
}
