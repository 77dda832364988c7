/*
 * Boxes one PingerEx reference for out and inout arguments; marshalling and the TypeCode come from
 * PingerExHelper, so this holder stays in step with whatever wire form that helper defines.
 */
package com.dranetor.enterprise.ocaframework.idl;

import com.dranetor.thirdparty.org.omg.CORBA.TypeCode;
import com.dranetor.thirdparty.org.omg.CORBA.portable.InputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.OutputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.Streamable;

/**
 * Holder for PingerEx values passed as out or inout arguments.
 */
public final class PingerExHolder implements Streamable
{
    /**
     * Null after the no-argument constructor until it is assigned or filled by _read.
     */
    public PingerEx value;

    public PingerExHolder()
    {
    }

    public PingerExHolder(PingerEx initialValue)
    {
        value = initialValue;
    }

    public void _read(InputStream in)
    {
        value = PingerExHelper.read(in);
    }

    public void _write(OutputStream out)
    {
        PingerExHelper.write(out, value);
    }

    public TypeCode _type()
    {
        return PingerExHelper.type();
    }
}
