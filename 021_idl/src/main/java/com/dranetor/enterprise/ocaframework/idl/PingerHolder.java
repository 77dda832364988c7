/*
 * Boxes one Pinger reference for out and inout arguments, passing _read, _write and _type to
 * PingerHelper.
 */
package com.dranetor.enterprise.ocaframework.idl;

import com.dranetor.thirdparty.org.omg.CORBA.TypeCode;
import com.dranetor.thirdparty.org.omg.CORBA.portable.InputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.OutputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.Streamable;

/**
 * Holder for Pinger values passed as out or inout arguments.
 */
public final class PingerHolder implements Streamable
{
    /**
     * Public, so callers read the result directly after the call.
     */
    public Pinger value;

    public PingerHolder()
    {
    }

    public PingerHolder(Pinger initialValue)
    {
        value = initialValue;
    }

    public void _read(InputStream in)
    {
        // Overwrites value with the reference decoded from the stream, and the previous reference
        // is dropped.
        value = PingerHelper.read(in);
    }

    public void _write(OutputStream out)
    {
        PingerHelper.write(out, value);
    }

    public TypeCode _type()
    {
        return PingerHelper.type();
    }
}
