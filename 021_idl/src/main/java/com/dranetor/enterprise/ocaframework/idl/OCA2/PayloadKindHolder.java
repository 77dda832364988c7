/*
 * Keeps one PayloadKind in a public field; _read, _write and _type delegate to PayloadKindHelper,
 * so the enum travels as its ulong ordinal.
 */
package com.dranetor.enterprise.ocaframework.idl.OCA2;

import com.dranetor.thirdparty.org.omg.CORBA.TypeCode;
import com.dranetor.thirdparty.org.omg.CORBA.portable.InputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.OutputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.Streamable;

/**
 * Holder for PayloadKind values passed as out or inout arguments.
 */
public final class PayloadKindHolder implements Streamable
{
    /**
     * Null until assigned; _write with null throws NullPointerException at the helper's
     * val.value() call.
     */
    public PayloadKind value;

    public PayloadKindHolder()
    {
    }

    public PayloadKindHolder(PayloadKind initialValue)
    {
        value = initialValue;
    }

    public void _read(InputStream in)
    {
        // An ordinal other than 0 or 1 makes from_int throw BAD_PARAM, which leaves value as it
        // was.
        value = PayloadKindHelper.read(in);
    }

    public void _write(OutputStream out)
    {
        PayloadKindHelper.write(out, value);
    }

    public TypeCode _type()
    {
        return PayloadKindHelper.type();
    }
}
