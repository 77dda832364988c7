/*
 * Wraps a BIPTransport object reference for out and inout arguments. _read goes through
 * BIPTransportHelper.read, so a nil reference becomes null and a foreign reference is wrapped in a
 * stub. _write sends value as an object reference.
 */
package com.dranetor.enterprise.ocaframework.idl.OCA2;

import com.dranetor.thirdparty.org.omg.CORBA.TypeCode;
import com.dranetor.thirdparty.org.omg.CORBA.portable.InputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.OutputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.Streamable;

/**
 * Holder for BIPTransport values passed as out or inout arguments.
 */
public final class BIPTransportHolder implements Streamable
{
    /**
     * May be null, since reading a nil reference yields null.
     */
    public BIPTransport value;

    public BIPTransportHolder()
    {
    }

    public BIPTransportHolder(BIPTransport initialValue)
    {
        value = initialValue;
    }

    public void _read(InputStream in)
    {
        value = BIPTransportHelper.read(in);
    }

    public void _write(OutputStream out)
    {
        BIPTransportHelper.write(out, value);
    }

    public TypeCode _type()
    {
        return BIPTransportHelper.type();
    }
}
