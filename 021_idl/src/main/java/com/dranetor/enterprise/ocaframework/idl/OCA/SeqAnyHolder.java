/*
 * Carries one array of Any values in its public value field for out and inout arguments; _read,
 * _write and _type go through SeqAnyHelper.
 */
package com.dranetor.enterprise.ocaframework.idl.OCA;

import com.dranetor.thirdparty.org.omg.CORBA.TypeCode;
import com.dranetor.thirdparty.org.omg.CORBA.portable.InputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.OutputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.Streamable;

/**
 * Holder for SeqAny values passed as out or inout arguments.
 */
public final class SeqAnyHolder implements Streamable
{
    public com.dranetor.thirdparty.org.omg.CORBA.Any[] value;

    public SeqAnyHolder()
    {
    }

    public SeqAnyHolder(com.dranetor.thirdparty.org.omg.CORBA.Any[] initialValue)
    {
        value = initialValue;
    }

    public void _read(InputStream in)
    {
        // Replaces value with a newly allocated array sized from the count on the stream.
        value = SeqAnyHelper.read(in);
    }

    public void _write(OutputStream out)
    {
        SeqAnyHelper.write(out, value);
    }

    public TypeCode _type()
    {
        return SeqAnyHelper.type();
    }
}
