/*
 * Wraps a single Logon reference in the public value field and routes _read, _write and _type
 * through LogonHelper, so this holder marshals exactly as the helper does.
 */
package com.dranetor.enterprise.ocaframework.idl.OCA.OCAs;

import com.dranetor.thirdparty.org.omg.CORBA.TypeCode;
import com.dranetor.thirdparty.org.omg.CORBA.portable.InputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.OutputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.Streamable;

/**
 * Holder for Logon values passed as out or inout arguments.
 */
public final class LogonHolder implements Streamable
{
    /**
     * Stays null after the no-argument constructor until it is assigned or filled by _read.
     */
    public Logon value;

    public LogonHolder()
    {
    }

    public LogonHolder(Logon initialValue)
    {
        value = initialValue;
    }

    public void _read(InputStream in)
    {
        value = LogonHelper.read(in);
    }

    public void _write(OutputStream out)
    {
        LogonHelper.write(out, value);
    }

    public TypeCode _type()
    {
        return LogonHelper.type();
    }
}
