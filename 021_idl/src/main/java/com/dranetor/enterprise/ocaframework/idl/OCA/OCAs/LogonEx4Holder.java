/*
 * Carries one LogonEx4 object reference in a public mutable field for out or inout arguments. All
 * marshalling and the TypeCode come from LogonEx4Helper.
 */
package com.dranetor.enterprise.ocaframework.idl.OCA.OCAs;

import com.dranetor.thirdparty.org.omg.CORBA.TypeCode;
import com.dranetor.thirdparty.org.omg.CORBA.portable.InputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.OutputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.Streamable;

/**
 * Holder for LogonEx4 values passed as out or inout arguments.
 */
public final class LogonEx4Holder implements Streamable
{
    public LogonEx4 value;

    public LogonEx4Holder()
    {
    }

    public LogonEx4Holder(LogonEx4 initialValue)
    {
        value = initialValue;
    }

    public void _read(InputStream in)
    {
        // Through LogonEx4Helper.read, value becomes null for a nil reference or a _LogonEx4Stub
        // wrapping a foreign reference.
        value = LogonEx4Helper.read(in);
    }

    public void _write(OutputStream out)
    {
        LogonEx4Helper.write(out, value);
    }

    public TypeCode _type()
    {
        return LogonEx4Helper.type();
    }
}
