/*
 * Keeps one SessionBatchEx3 reference in value and hands all marshalling to SessionBatchEx3Helper,
 * so reading, writing and the reported TypeCode match that helper exactly.
 */
package com.dranetor.enterprise.ocaframework.idl.OCA.OCAs;

import com.dranetor.thirdparty.org.omg.CORBA.TypeCode;
import com.dranetor.thirdparty.org.omg.CORBA.portable.InputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.OutputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.Streamable;

/**
 * Holder for SessionBatchEx3 values passed as out or inout arguments.
 */
public final class SessionBatchEx3Holder implements Streamable
{
    public SessionBatchEx3 value;

    public SessionBatchEx3Holder()
    {
    }

    public SessionBatchEx3Holder(SessionBatchEx3 initialValue)
    {
        value = initialValue;
    }

    public void _read(InputStream in)
    {
        // A reference that is not already a SessionBatchEx3 is wrapped by the helper in a new
        // _SessionBatchEx3Stub that shares its delegate.
        value = SessionBatchEx3Helper.read(in);
    }

    public void _write(OutputStream out)
    {
        SessionBatchEx3Helper.write(out, value);
    }

    public TypeCode _type()
    {
        return SessionBatchEx3Helper.type();
    }
}
