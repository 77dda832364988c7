/*
 * Carries one LogonEx3 object reference in a public mutable field for out or inout arguments. Its
 * stream and TypeCode handling is delegated to LogonEx3Helper.
 */
package com.dranetor.enterprise.ocaframework.idl.OCA.OCAs;

import com.dranetor.thirdparty.org.omg.CORBA.TypeCode;
import com.dranetor.thirdparty.org.omg.CORBA.portable.InputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.OutputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.Streamable;

/**
 * Holder for LogonEx3 values passed as out or inout arguments.
 */
public final class LogonEx3Holder implements Streamable
{
    public LogonEx3 value;

    public LogonEx3Holder()
    {
    }

    public LogonEx3Holder(LogonEx3 initialValue)
    {
        value = initialValue;
    }

    public void _read(InputStream in)
    {
        // LogonEx3Helper.read returns null for a nil reference and otherwise may wrap the
        // reference in a _LogonEx3Stub, so value can be either.
        value = LogonEx3Helper.read(in);
    }

    public void _write(OutputStream out)
    {
        LogonEx3Helper.write(out, value);
    }

    public TypeCode _type()
    {
        return LogonEx3Helper.type();
    }
}
