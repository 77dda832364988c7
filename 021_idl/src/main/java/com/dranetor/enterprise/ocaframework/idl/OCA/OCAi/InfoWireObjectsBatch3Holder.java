/*
 * Carries a batch of InfoWireObjects3 sequences, an info_wire_ob3[][], as an out or inout
 * argument. _read, _write and _type all delegate to InfoWireObjectsBatch3Helper, and batchQuery in
 * the InfoStoreEx4 stub fills its value from the reply.
 */
package com.dranetor.enterprise.ocaframework.idl.OCA.OCAi;

import com.dranetor.thirdparty.org.omg.CORBA.TypeCode;
import com.dranetor.thirdparty.org.omg.CORBA.portable.InputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.OutputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.Streamable;

/**
 * Holder for InfoWireObjectsBatch3 values passed as out or inout arguments.
 */
public final class InfoWireObjectsBatch3Holder implements Streamable
{
    /**
     * _read replaces this array outright rather than filling it in place; it is null until
     * assigned.
     */
    public com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.info_wire_ob3[][] value;

    public InfoWireObjectsBatch3Holder()
    {
    }

    public InfoWireObjectsBatch3Holder(com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.info_wire_ob3[][] initialValue)
    {
        value = initialValue;
    }

    public void _read(InputStream in)
    {
        value = InfoWireObjectsBatch3Helper.read(in);
    }

    public void _write(OutputStream out)
    {
        InfoWireObjectsBatch3Helper.write(out, value);
    }

    public TypeCode _type()
    {
        return InfoWireObjectsBatch3Helper.type();
    }
}
