/*
 * Holds a String array for out and inout parameters. SeqNamesHelper sends it as a ulong count
 * followed by wide strings, and each Streamable method forwards to that helper.
 */
package com.dranetor.enterprise.ocaframework.idl.OCA;

import com.dranetor.thirdparty.org.omg.CORBA.TypeCode;
import com.dranetor.thirdparty.org.omg.CORBA.portable.InputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.OutputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.Streamable;

/**
 * Holder for SeqNames values passed as out or inout arguments.
 */
public final class SeqNamesHolder implements Streamable
{
    public String[] value;

    public SeqNamesHolder()
    {
    }

    public SeqNamesHolder(String[] initialValue)
    {
        value = initialValue;
    }

    public void _read(InputStream in)
    {
        value = SeqNamesHelper.read(in);
    }

    /**
     * A null value fails inside SeqNamesHelper.write when it reads the array length.
     */
    public void _write(OutputStream out)
    {
        SeqNamesHelper.write(out, value);
    }

    public TypeCode _type()
    {
        return SeqNamesHelper.type();
    }
}
