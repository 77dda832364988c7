/*
 * Holds a String array so a SeqSessionIds value can travel as an out or inout argument; _read,
 * _write and _type all delegate to SeqSessionIdsHelper, which marshals the array as a ulong count
 * followed by each string.
 */
package com.dranetor.enterprise.ocaframework.idl;

import com.dranetor.thirdparty.org.omg.CORBA.TypeCode;
import com.dranetor.thirdparty.org.omg.CORBA.portable.InputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.OutputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.Streamable;

/**
 * Holder for SeqSessionIds values passed as out or inout arguments.
 */
public final class SeqSessionIdsHolder implements Streamable
{
    public String[] value;

    public SeqSessionIdsHolder()
    {
    }

    public SeqSessionIdsHolder(String[] initialValue)
    {
        value = initialValue;
    }

    public void _read(InputStream in)
    {
        // Replaces value with a new array sized by the count read from the stream.
        value = SeqSessionIdsHelper.read(in);
    }

    public void _write(OutputStream out)
    {
        SeqSessionIdsHelper.write(out, value);
    }

    public TypeCode _type()
    {
        return SeqSessionIdsHelper.type();
    }
}
