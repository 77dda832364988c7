/*
 * Holds a property array for out and inout parameters. Each Streamable method delegates to
 * SeqPropertyHelper, so the layout is a ulong count followed by the elements.
 */
package com.dranetor.enterprise.ocaframework.idl.OCA;

import com.dranetor.thirdparty.org.omg.CORBA.TypeCode;
import com.dranetor.thirdparty.org.omg.CORBA.portable.InputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.OutputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.Streamable;

/**
 * Holder for SeqProperty values passed as out or inout arguments.
 */
public final class SeqPropertyHolder implements Streamable
{
    /**
     * Null until it is set by the constructor or _read; writing while it is null fails in the
     * helper on val.length.
     */
    public com.dranetor.enterprise.ocaframework.idl.OCA.property[] value;

    public SeqPropertyHolder()
    {
    }

    public SeqPropertyHolder(com.dranetor.enterprise.ocaframework.idl.OCA.property[] initialValue)
    {
        value = initialValue;
    }

    public void _read(InputStream in)
    {
        value = SeqPropertyHelper.read(in);
    }

    public void _write(OutputStream out)
    {
        // Writes the array unchanged.
        SeqPropertyHelper.write(out, value);
    }

    public TypeCode _type()
    {
        return SeqPropertyHelper.type();
    }
}
