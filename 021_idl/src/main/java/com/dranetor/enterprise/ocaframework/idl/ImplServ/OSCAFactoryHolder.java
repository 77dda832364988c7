/*
 * Wraps one OSCAFactory reference so it can be passed as an out or inout argument, with _read,
 * _write and _type all passed to OSCAFactoryHelper.
 */
package com.dranetor.enterprise.ocaframework.idl.ImplServ;

import com.dranetor.thirdparty.org.omg.CORBA.TypeCode;
import com.dranetor.thirdparty.org.omg.CORBA.portable.InputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.OutputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.Streamable;

/**
 * Holder for OSCAFactory values passed as out or inout arguments.
 */
public final class OSCAFactoryHolder implements Streamable
{
    /**
     * Null after the no-argument constructor until a caller or _read sets it.
     */
    public OSCAFactory value;

    public OSCAFactoryHolder()
    {
    }

    public OSCAFactoryHolder(OSCAFactory initialValue)
    {
        value = initialValue;
    }

    public void _read(InputStream in)
    {
        // Replaces the held reference with whatever OSCAFactoryHelper reads from the stream.
        value = OSCAFactoryHelper.read(in);
    }

    public void _write(OutputStream out)
    {
        OSCAFactoryHelper.write(out, value);
    }

    public TypeCode _type()
    {
        return OSCAFactoryHelper.type();
    }
}
