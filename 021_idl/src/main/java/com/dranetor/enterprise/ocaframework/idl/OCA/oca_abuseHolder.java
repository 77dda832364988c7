/*
 * Wraps an oca_abuse for out and inout arguments and delegates _read, _write and _type to
 * oca_abuseHelper. The stream it reads must therefore start with the exception's repository id
 * string, as oca_abuseHelper.write puts it there.
 */
package com.dranetor.enterprise.ocaframework.idl.OCA;

import com.dranetor.thirdparty.org.omg.CORBA.TypeCode;
import com.dranetor.thirdparty.org.omg.CORBA.portable.InputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.OutputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.Streamable;

/**
 * Holder for oca_abuse values passed as out or inout arguments.
 */
public final class oca_abuseHolder implements Streamable
{
    public oca_abuse value;

    public oca_abuseHolder()
    {
    }

    public oca_abuseHolder(oca_abuse initialValue)
    {
        value = initialValue;
    }

    public void _read(InputStream in)
    {
        value = oca_abuseHelper.read(in);
    }

    public void _write(OutputStream out)
    {
        oca_abuseHelper.write(out, value);
    }

    public TypeCode _type()
    {
        return oca_abuseHelper.type();
    }
}
