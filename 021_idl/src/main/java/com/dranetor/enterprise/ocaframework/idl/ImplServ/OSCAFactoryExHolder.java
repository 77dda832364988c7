/*
 * Wraps one OSCAFactoryEx reference for out or inout use. _read, _write and _type all go to
 * OSCAFactoryExHelper, so a nil reference read from the stream leaves value null.
 */
package com.dranetor.enterprise.ocaframework.idl.ImplServ;

import com.dranetor.thirdparty.org.omg.CORBA.TypeCode;
import com.dranetor.thirdparty.org.omg.CORBA.portable.InputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.OutputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.Streamable;

/**
 * Holder for OSCAFactoryEx values passed as out or inout arguments.
 */
public final class OSCAFactoryExHolder implements Streamable
{
    /**
     * Null after the no-argument constructor until a caller or _read sets it.
     */
    public OSCAFactoryEx value;

    public OSCAFactoryExHolder()
    {
    }

    public OSCAFactoryExHolder(OSCAFactoryEx initialValue)
    {
        value = initialValue;
    }

    public void _read(InputStream in)
    {
        // OSCAFactoryExHelper.read wraps a foreign reference in an _OSCAFactoryExStub without an
        // _is_a check, so value can be a stub.
        value = OSCAFactoryExHelper.read(in);
    }

    public void _write(OutputStream out)
    {
        OSCAFactoryExHelper.write(out, value);
    }

    public TypeCode _type()
    {
        return OSCAFactoryExHelper.type();
    }
}
