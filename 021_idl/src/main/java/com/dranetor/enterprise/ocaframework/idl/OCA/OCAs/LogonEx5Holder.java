/*
 * Carries one LogonEx5 object reference in a public mutable field for out or inout arguments.
 * Stream handling and the TypeCode are delegated to LogonEx5Helper.
 */
package com.dranetor.enterprise.ocaframework.idl.OCA.OCAs;

import com.dranetor.thirdparty.org.omg.CORBA.TypeCode;
import com.dranetor.thirdparty.org.omg.CORBA.portable.InputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.OutputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.Streamable;

/**
 * Holder for LogonEx5 values passed as out or inout arguments.
 */
public final class LogonEx5Holder implements Streamable
{
    public LogonEx5 value;

    public LogonEx5Holder()
    {
    }

    public LogonEx5Holder(LogonEx5 initialValue)
    {
        value = initialValue;
    }

    public void _read(InputStream in)
    {
        // LogonEx5Helper.read yields null for a nil reference and may wrap other references in a
        // _LogonEx5Stub.
        value = LogonEx5Helper.read(in);
    }

    public void _write(OutputStream out)
    {
        LogonEx5Helper.write(out, value);
    }

    public TypeCode _type()
    {
        return LogonEx5Helper.type();
    }
}
