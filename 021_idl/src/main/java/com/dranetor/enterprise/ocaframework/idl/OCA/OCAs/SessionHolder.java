/*
 * Carries one Session reference for out and inout arguments; _read and _write go through
 * SessionHelper, so a nil reference on the stream becomes a null value, and _type returns the
 * TypeCode that SessionHelper creates once and reuses.
 */
package com.dranetor.enterprise.ocaframework.idl.OCA.OCAs;

import com.dranetor.thirdparty.org.omg.CORBA.TypeCode;
import com.dranetor.thirdparty.org.omg.CORBA.portable.InputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.OutputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.Streamable;

/**
 * Holder for Session values passed as out or inout arguments.
 */
public final class SessionHolder implements Streamable
{
    public Session value;

    public SessionHolder()
    {
    }

    public SessionHolder(Session initialValue)
    {
        value = initialValue;
    }

    public void _read(InputStream in)
    {
        value = SessionHelper.read(in);
    }

    public void _write(OutputStream out)
    {
        SessionHelper.write(out, value);
    }

    public TypeCode _type()
    {
        return SessionHelper.type();
    }
}
