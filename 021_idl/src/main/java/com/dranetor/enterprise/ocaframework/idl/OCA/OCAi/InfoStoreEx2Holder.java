/*
 * Keeps one InfoStoreEx2 reference in a public field, and _read, _write and _type forward to
 * InfoStoreEx2Helper, so a nil reference read from the stream leaves value null.
 */
package com.dranetor.enterprise.ocaframework.idl.OCA.OCAi;

import com.dranetor.thirdparty.org.omg.CORBA.TypeCode;
import com.dranetor.thirdparty.org.omg.CORBA.portable.InputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.OutputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.Streamable;

/**
 * Holder for InfoStoreEx2 values passed as out or inout arguments.
 */
public final class InfoStoreEx2Holder implements Streamable
{
    public InfoStoreEx2 value;

    public InfoStoreEx2Holder()
    {
    }

    public InfoStoreEx2Holder(InfoStoreEx2 initialValue)
    {
        value = initialValue;
    }

    public void _read(InputStream in)
    {
        value = InfoStoreEx2Helper.read(in);
    }

    public void _write(OutputStream out)
    {
        // The current value is written as is, with no check that it is set.
        InfoStoreEx2Helper.write(out, value);
    }

    public TypeCode _type()
    {
        return InfoStoreEx2Helper.type();
    }
}
