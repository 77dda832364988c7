/*
 * Carries one ShutdownCallback reference for out and inout arguments, taking its marshalling and
 * its TypeCode from ShutdownCallbackHelper.
 */
package com.dranetor.enterprise.ocaframework.idl.OCA.OCAAudit;

import com.dranetor.thirdparty.org.omg.CORBA.TypeCode;
import com.dranetor.thirdparty.org.omg.CORBA.portable.InputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.OutputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.Streamable;

/**
 * Holder for ShutdownCallback values passed as out or inout arguments.
 */
public final class ShutdownCallbackHolder implements Streamable
{
    public ShutdownCallback value;

    public ShutdownCallbackHolder()
    {
    }

    public ShutdownCallbackHolder(ShutdownCallback initialValue)
    {
        value = initialValue;
    }

    public void _read(InputStream in)
    {
        // A nil reference on the stream leaves value null, and a reference that does not cast to
        // ShutdownCallback arrives wrapped by the helper in a _ShutdownCallbackStub.
        value = ShutdownCallbackHelper.read(in);
    }

    public void _write(OutputStream out)
    {
        ShutdownCallbackHelper.write(out, value);
    }

    public TypeCode _type()
    {
        return ShutdownCallbackHelper.type();
    }
}
