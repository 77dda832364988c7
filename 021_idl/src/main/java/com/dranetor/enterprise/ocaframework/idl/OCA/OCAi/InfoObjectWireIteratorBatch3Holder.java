/*
 * Keeps an InfoObjectWireIteratorEx3 array in value so a call can return a whole batch through an
 * argument. _read replaces the array with a newly allocated one and _write sends the current one,
 * both through InfoObjectWireIteratorBatch3Helper.
 */
package com.dranetor.enterprise.ocaframework.idl.OCA.OCAi;

import com.dranetor.thirdparty.org.omg.CORBA.TypeCode;
import com.dranetor.thirdparty.org.omg.CORBA.portable.InputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.OutputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.Streamable;

/**
 * Holder for InfoObjectWireIteratorBatch3 values passed as out or inout arguments.
 */
public final class InfoObjectWireIteratorBatch3Holder implements Streamable
{
    public com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.InfoObjectWireIteratorEx3[] value;

    public InfoObjectWireIteratorBatch3Holder()
    {
    }

    public InfoObjectWireIteratorBatch3Holder(com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.InfoObjectWireIteratorEx3[] initialValue)
    {
        value = initialValue;
    }

    public void _read(InputStream in)
    {
        value = InfoObjectWireIteratorBatch3Helper.read(in);
    }

    public void _write(OutputStream out)
    {
        // value must not be null, and an empty array is sent as a count of 0.
        InfoObjectWireIteratorBatch3Helper.write(out, value);
    }

    public TypeCode _type()
    {
        return InfoObjectWireIteratorBatch3Helper.type();
    }
}
