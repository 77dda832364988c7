/*
 * Boxes one OSCAAdministrator reference so it can be passed as an out or inout argument; _read,
 * _write and _type each pass to OSCAAdministratorHelper, so the holder adds no marshalling rules
 * of its own.
 */
package com.dranetor.enterprise.ocaframework.idl.OSCA.OSCAa;

import com.dranetor.thirdparty.org.omg.CORBA.TypeCode;
import com.dranetor.thirdparty.org.omg.CORBA.portable.InputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.OutputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.Streamable;

/**
 * Holder for OSCAAdministrator values passed as out or inout arguments.
 */
public final class OSCAAdministratorHolder implements Streamable
{
    /**
     * Null until set by the constructor argument, by the caller or by _read.
     */
    public OSCAAdministrator value;

    public OSCAAdministratorHolder()
    {
    }

    public OSCAAdministratorHolder(OSCAAdministrator initialValue)
    {
        value = initialValue;
    }

    public void _read(InputStream in)
    {
        value = OSCAAdministratorHelper.read(in);
    }

    public void _write(OutputStream out)
    {
        OSCAAdministratorHelper.write(out, value);
    }

    public TypeCode _type()
    {
        return OSCAAdministratorHelper.type();
    }
}
