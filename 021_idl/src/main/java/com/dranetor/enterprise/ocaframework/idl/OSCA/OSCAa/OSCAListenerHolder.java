/*
 * Boxes one OSCAListener reference for out and inout arguments, handing reading, writing and
 * TypeCode lookup to OSCAListenerHelper so the holder's wire form is exactly the helper's.
 */
package com.dranetor.enterprise.ocaframework.idl.OSCA.OSCAa;

import com.dranetor.thirdparty.org.omg.CORBA.TypeCode;
import com.dranetor.thirdparty.org.omg.CORBA.portable.InputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.OutputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.Streamable;

/**
 * Holder for OSCAListener values passed as out or inout arguments.
 */
public final class OSCAListenerHolder implements Streamable
{
    /**
     * Stays null after the no-argument constructor until _read or the caller assigns it.
     */
    public OSCAListener value;

    public OSCAListenerHolder()
    {
    }

    public OSCAListenerHolder(OSCAListener initialValue)
    {
        value = initialValue;
    }

    public void _read(InputStream in)
    {
        value = OSCAListenerHelper.read(in);
    }

    public void _write(OutputStream out)
    {
        OSCAListenerHelper.write(out, value);
    }

    public TypeCode _type()
    {
        return OSCAListenerHelper.type();
    }
}
