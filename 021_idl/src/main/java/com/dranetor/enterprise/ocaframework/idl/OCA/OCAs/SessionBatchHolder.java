/*
 * Holds one SessionBatch reference and relies on SessionBatchHelper for every stream and TypeCode
 * operation. SessionBatchEx and its sub-interfaces may be stored too, yet _type reports
 * SessionBatch.
 */
package com.dranetor.enterprise.ocaframework.idl.OCA.OCAs;

import com.dranetor.thirdparty.org.omg.CORBA.TypeCode;
import com.dranetor.thirdparty.org.omg.CORBA.portable.InputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.OutputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.Streamable;

/**
 * Holder for SessionBatch values passed as out or inout arguments.
 */
public final class SessionBatchHolder implements Streamable
{
    public SessionBatch value;

    public SessionBatchHolder()
    {
    }

    public SessionBatchHolder(SessionBatch initialValue)
    {
        value = initialValue;
    }

    public void _read(InputStream in)
    {
        value = SessionBatchHelper.read(in);
    }

    public void _write(OutputStream out)
    {
        SessionBatchHelper.write(out, value);
    }

    public TypeCode _type()
    {
        // The helper creates this TypeCode through ORB.init on the first call and returns the same
        // instance afterwards.
        return SessionBatchHelper.type();
    }
}
