/*
 * Carries one LogonEx6 object reference in a public mutable field for out or inout arguments. Its
 * reading, writing and TypeCode all go through LogonEx6Helper.
 */
package com.dranetor.enterprise.ocaframework.idl.OCA.OCAs;

import com.dranetor.thirdparty.org.omg.CORBA.TypeCode;
import com.dranetor.thirdparty.org.omg.CORBA.portable.InputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.OutputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.Streamable;

/**
 * Holder for LogonEx6 values passed as out or inout arguments.
 */
public final class LogonEx6Holder implements Streamable
{
    public LogonEx6 value;

    public LogonEx6Holder()
    {
    }

    public LogonEx6Holder(LogonEx6 initialValue)
    {
        value = initialValue;
    }

    public void _read(InputStream in)
    {
        // LogonEx6Helper.read maps a nil reference to null and may wrap a foreign reference in a
        // _LogonEx6Stub.
        value = LogonEx6Helper.read(in);
    }

    public void _write(OutputStream out)
    {
        LogonEx6Helper.write(out, value);
    }

    public TypeCode _type()
    {
        return LogonEx6Helper.type();
    }
}
