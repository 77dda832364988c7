/*
 * Boxes one SessionManager reference for out and inout parameters, with reading, writing and the
 * interface TypeCode all handed to SessionManagerHelper.
 */
package com.dranetor.enterprise.ocaframework.idl.OCCA.OCCAs;

import com.dranetor.thirdparty.org.omg.CORBA.TypeCode;
import com.dranetor.thirdparty.org.omg.CORBA.portable.InputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.OutputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.Streamable;

/**
 * Holder for SessionManager values passed as out or inout arguments.
 */
public final class SessionManagerHolder implements Streamable
{
    public SessionManager value;

    public SessionManagerHolder()
    {
    }

    public SessionManagerHolder(SessionManager initialValue)
    {
        value = initialValue;
    }

    public void _read(InputStream in)
    {
        // A nil reference yields null; any other reference that is not already a SessionManager is
        // wrapped in a new stub that shares its delegate.
        value = SessionManagerHelper.read(in);
    }

    public void _write(OutputStream out)
    {
        SessionManagerHelper.write(out, value);
    }

    public TypeCode _type()
    {
        return SessionManagerHelper.type();
    }
}
