/*
 * Lets an info_wire_ob array travel as a CORBA out or inout argument. The ORB streams it through
 * _read and _write, and those two methods, along with _type, hand off to InfoWireObjectsHelper.
 */
package com.dranetor.enterprise.ocaframework.idl.OCA.OCAi;

import com.dranetor.thirdparty.org.omg.CORBA.TypeCode;
import com.dranetor.thirdparty.org.omg.CORBA.portable.InputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.OutputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.Streamable;

/**
 * Holder for InfoWireObjects values passed as out or inout arguments.
 */
public final class InfoWireObjectsHolder implements Streamable
{
    /**
     * Null until the constructor or _read sets it; _read replaces the array instead of filling it.
     */
    public com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.info_wire_ob[] value;

    public InfoWireObjectsHolder()
    {
    }

    public InfoWireObjectsHolder(com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.info_wire_ob[] initialValue)
    {
        value = initialValue;
    }

    public void _read(InputStream in)
    {
        value = InfoWireObjectsHelper.read(in);
    }

    public void _write(OutputStream out)
    {
        InfoWireObjectsHelper.write(out, value);
    }

    public TypeCode _type()
    {
        return InfoWireObjectsHelper.type();
    }
}
