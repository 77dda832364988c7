/*
 * Carries one LogonEx reference in the public value field, which the callee or _read may replace.
 * _read, _write and _type all defer to LogonExHelper, so stream format and TypeCode stay identical
 * to the helper's.
 */
package com.dranetor.enterprise.ocaframework.idl.OCA.OCAs;

import com.dranetor.thirdparty.org.omg.CORBA.TypeCode;
import com.dranetor.thirdparty.org.omg.CORBA.portable.InputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.OutputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.Streamable;

/**
 * Holder for LogonEx values passed as out or inout arguments.
 */
public final class LogonExHolder implements Streamable
{
    public LogonEx value;

    public LogonExHolder()
    {
    }

    public LogonExHolder(LogonEx initialValue)
    {
        value = initialValue;
    }

    public void _read(InputStream in)
    {
        // A nil reference on the stream leaves value null; a reference that is not already a
        // LogonEx comes back wrapped in a _LogonExStub.
        value = LogonExHelper.read(in);
    }

    public void _write(OutputStream out)
    {
        LogonExHelper.write(out, value);
    }

    public TypeCode _type()
    {
        return LogonExHelper.type();
    }
}
