/*
 * Boxes a byte array for byteStream out and inout arguments, handing streaming and the TypeCode to
 * byteStreamHelper.
 */
package com.dranetor.enterprise.ocaframework.idl.OCA.OCAftp;

import com.dranetor.thirdparty.org.omg.CORBA.TypeCode;
import com.dranetor.thirdparty.org.omg.CORBA.portable.InputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.OutputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.Streamable;

/**
 * Holder for byteStream values passed as out or inout arguments.
 */
public final class byteStreamHolder implements Streamable
{
    public byte[] value;

    public byteStreamHolder()
    {
    }

    public byteStreamHolder(byte[] initialValue)
    {
        value = initialValue;
    }

    public void _read(InputStream in)
    {
        // The helper reads a ulong length and then that many octets into a fresh array, so value
        // is replaced, not filled in place.
        value = byteStreamHelper.read(in);
    }

    public void _write(OutputStream out)
    {
        // A null value fails when the helper reads val.length.
        byteStreamHelper.write(out, value);
    }

    public TypeCode _type()
    {
        return byteStreamHelper.type();
    }
}
