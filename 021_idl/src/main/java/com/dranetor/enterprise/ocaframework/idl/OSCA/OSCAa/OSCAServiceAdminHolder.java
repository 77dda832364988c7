/*
 * Boxes one OSCAServiceAdmin reference so it can travel as an out or inout argument, passing
 * _read, _write and _type to OSCAServiceAdminHelper.
 */
package com.dranetor.enterprise.ocaframework.idl.OSCA.OSCAa;

import com.dranetor.thirdparty.org.omg.CORBA.TypeCode;
import com.dranetor.thirdparty.org.omg.CORBA.portable.InputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.OutputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.Streamable;

/**
 * Holder for OSCAServiceAdmin values passed as out or inout arguments.
 */
public final class OSCAServiceAdminHolder implements Streamable
{
    /**
     * Public; the caller sets it before _write and reads it after _read.
     */
    public OSCAServiceAdmin value;

    public OSCAServiceAdminHolder()
    {
    }

    public OSCAServiceAdminHolder(OSCAServiceAdmin initialValue)
    {
        value = initialValue;
    }

    public void _read(InputStream in)
    {
        value = OSCAServiceAdminHelper.read(in);
    }

    public void _write(OutputStream out)
    {
        OSCAServiceAdminHelper.write(out, value);
    }

    public TypeCode _type()
    {
        return OSCAServiceAdminHelper.type();
    }
}
