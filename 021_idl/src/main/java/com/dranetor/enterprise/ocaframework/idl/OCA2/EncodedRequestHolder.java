/*
 * Keeps one EncodedRequest union in the public value field for out and inout arguments;
 * EncodedRequestHelper does the marshalling and supplies the TypeCode.
 */
package com.dranetor.enterprise.ocaframework.idl.OCA2;

import com.dranetor.thirdparty.org.omg.CORBA.TypeCode;
import com.dranetor.thirdparty.org.omg.CORBA.portable.InputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.OutputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.Streamable;

/**
 * Holder for EncodedRequest values passed as out or inout arguments.
 */
public final class EncodedRequestHolder implements Streamable
{
    public EncodedRequest value;

    public EncodedRequestHolder()
    {
    }

    public EncodedRequestHolder(EncodedRequest initialValue)
    {
        value = initialValue;
    }

    public void _read(InputStream in)
    {
        value = EncodedRequestHelper.read(in);
    }

    public void _write(OutputStream out)
    {
        // If value has no branch set, the helper's write throws BAD_OPERATION before anything
        // reaches the stream.
        EncodedRequestHelper.write(out, value);
    }

    public TypeCode _type()
    {
        return EncodedRequestHelper.type();
    }
}
