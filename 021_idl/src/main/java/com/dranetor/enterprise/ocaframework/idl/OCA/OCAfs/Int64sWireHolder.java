/*
 * Carries an Int64sWire struct for out or inout arguments. Int64sWireHelper provides the read, the
 * write and the TypeCode, so the holder's wire form matches a plain Int64sWire.
 */
package com.dranetor.enterprise.ocaframework.idl.OCA.OCAfs;

import com.dranetor.thirdparty.org.omg.CORBA.TypeCode;
import com.dranetor.thirdparty.org.omg.CORBA.portable.InputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.OutputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.Streamable;

/**
 * Holder for Int64sWire values passed as out or inout arguments.
 */
public final class Int64sWireHolder implements Streamable
{
    public Int64sWire value;

    public Int64sWireHolder()
    {
    }

    public Int64sWireHolder(Int64sWire initialValue)
    {
        value = initialValue;
    }

    public void _read(InputStream in)
    {
        value = Int64sWireHelper.read(in);
    }

    public void _write(OutputStream out)
    {
        // A null value throws NullPointerException here, because the helper reads MS and LS
        // directly.
        Int64sWireHelper.write(out, value);
    }

    public TypeCode _type()
    {
        return Int64sWireHelper.type();
    }
}
