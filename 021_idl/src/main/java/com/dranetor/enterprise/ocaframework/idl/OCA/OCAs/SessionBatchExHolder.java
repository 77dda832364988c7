/*
 * Stores one SessionBatchEx reference and defers _read, _write and _type to SessionBatchExHelper.
 * SessionBatchEx2 and SessionBatchEx3 references also fit value through inheritance, but the
 * reported TypeCode stays SessionBatchEx's.
 */
package com.dranetor.enterprise.ocaframework.idl.OCA.OCAs;

import com.dranetor.thirdparty.org.omg.CORBA.TypeCode;
import com.dranetor.thirdparty.org.omg.CORBA.portable.InputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.OutputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.Streamable;

/**
 * Holder for SessionBatchEx values passed as out or inout arguments.
 */
public final class SessionBatchExHolder implements Streamable
{
    public SessionBatchEx value;

    public SessionBatchExHolder()
    {
    }

    public SessionBatchExHolder(SessionBatchEx initialValue)
    {
        value = initialValue;
    }

    public void _read(InputStream in)
    {
        // A nil reference on the stream leaves value null instead of producing a stub.
        value = SessionBatchExHelper.read(in);
    }

    public void _write(OutputStream out)
    {
        SessionBatchExHelper.write(out, value);
    }

    public TypeCode _type()
    {
        return SessionBatchExHelper.type();
    }
}
