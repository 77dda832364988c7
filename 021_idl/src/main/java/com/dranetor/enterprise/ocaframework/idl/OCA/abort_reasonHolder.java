/*
 * Holds an abort_reason for out and inout parameters. abort_reasonHelper writes it as its ordinal
 * in a ulong and reads it back through abort_reason.from_int.
 */
package com.dranetor.enterprise.ocaframework.idl.OCA;

import com.dranetor.thirdparty.org.omg.CORBA.TypeCode;
import com.dranetor.thirdparty.org.omg.CORBA.portable.InputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.OutputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.Streamable;

/**
 * Holder for abort_reason values passed as out or inout arguments.
 */
public final class abort_reasonHolder implements Streamable
{
    public abort_reason value;

    public abort_reasonHolder()
    {
    }

    public abort_reasonHolder(abort_reason initialValue)
    {
        value = initialValue;
    }

    /**
     * An ordinal outside 0 to 2 in the stream makes from_int throw BAD_PARAM, and value keeps its
     * old contents.
     */
    public void _read(InputStream in)
    {
        value = abort_reasonHelper.read(in);
    }

    public void _write(OutputStream out)
    {
        abort_reasonHelper.write(out, value);
    }

    public TypeCode _type()
    {
        return abort_reasonHelper.type();
    }
}
