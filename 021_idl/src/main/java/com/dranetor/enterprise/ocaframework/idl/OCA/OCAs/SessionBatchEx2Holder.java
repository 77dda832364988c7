/*
 * Holds one SessionBatchEx2 reference and delegates _read, _write and _type to
 * SessionBatchEx2Helper. A SessionBatchEx3 reference also fits value because that interface
 * extends SessionBatchEx2, though _type still reports the SessionBatchEx2 TypeCode.
 */
package com.dranetor.enterprise.ocaframework.idl.OCA.OCAs;

import com.dranetor.thirdparty.org.omg.CORBA.TypeCode;
import com.dranetor.thirdparty.org.omg.CORBA.portable.InputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.OutputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.Streamable;

/**
 * Holder for SessionBatchEx2 values passed as out or inout arguments.
 */
public final class SessionBatchEx2Holder implements Streamable
{
    public SessionBatchEx2 value;

    public SessionBatchEx2Holder()
    {
    }

    public SessionBatchEx2Holder(SessionBatchEx2 initialValue)
    {
        value = initialValue;
    }

    public void _read(InputStream in)
    {
        value = SessionBatchEx2Helper.read(in);
    }

    public void _write(OutputStream out)
    {
        SessionBatchEx2Helper.write(out, value);
    }

    public TypeCode _type()
    {
        // The helper builds this TypeCode through ORB.init on the first call, then returns the
        // cached instance.
        return SessionBatchEx2Helper.type();
    }
}
