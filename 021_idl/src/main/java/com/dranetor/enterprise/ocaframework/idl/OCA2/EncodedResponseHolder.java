/*
 * Holds one EncodedResponse union in the public value field, letting an operation return it
 * through an out or inout argument; EncodedResponseHelper marshals it and supplies its TypeCode.
 */
package com.dranetor.enterprise.ocaframework.idl.OCA2;

import com.dranetor.thirdparty.org.omg.CORBA.TypeCode;
import com.dranetor.thirdparty.org.omg.CORBA.portable.InputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.OutputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.Streamable;

/**
 * Holder for EncodedResponse values passed as out or inout arguments.
 */
public final class EncodedResponseHolder implements Streamable
{
    public EncodedResponse value;

    public EncodedResponseHolder()
    {
    }

    public EncodedResponseHolder(EncodedResponse initialValue)
    {
        value = initialValue;
    }

    public void _read(InputStream in)
    {
        // Replaces value with a freshly built union whose active branch is the one named by the
        // discriminator on the stream.
        value = EncodedResponseHelper.read(in);
    }

    public void _write(OutputStream out)
    {
        EncodedResponseHelper.write(out, value);
    }

    public TypeCode _type()
    {
        return EncodedResponseHelper.type();
    }
}
