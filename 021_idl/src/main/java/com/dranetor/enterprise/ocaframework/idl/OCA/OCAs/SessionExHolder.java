/*
 * Carries one SessionEx reference for out and inout arguments; _read and _write go through
 * SessionExHelper, and _type returns that helper's TypeCode, created once and reused.
 */
package com.dranetor.enterprise.ocaframework.idl.OCA.OCAs;

import com.dranetor.thirdparty.org.omg.CORBA.TypeCode;
import com.dranetor.thirdparty.org.omg.CORBA.portable.InputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.OutputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.Streamable;

/**
 * Holder for SessionEx values passed as out or inout arguments.
 */
public final class SessionExHolder implements Streamable
{
    /**
     * Null until a value is set, and null again after reading a nil reference.
     */
    public SessionEx value;

    public SessionExHolder()
    {
    }

    public SessionExHolder(SessionEx initialValue)
    {
        value = initialValue;
    }

    public void _read(InputStream in)
    {
        value = SessionExHelper.read(in);
    }

    public void _write(OutputStream out)
    {
        SessionExHelper.write(out, value);
    }

    public TypeCode _type()
    {
        return SessionExHelper.type();
    }
}
