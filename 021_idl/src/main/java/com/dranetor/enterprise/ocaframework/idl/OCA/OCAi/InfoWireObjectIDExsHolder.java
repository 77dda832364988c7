/*
 * Carries an ObjectID_Ex array for out and inout arguments, such as the one prepare_commitEx3
 * fills, and hands marshaling to InfoWireObjectIDExsHelper.
 */
package com.dranetor.enterprise.ocaframework.idl.OCA.OCAi;

import com.dranetor.thirdparty.org.omg.CORBA.TypeCode;
import com.dranetor.thirdparty.org.omg.CORBA.portable.InputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.OutputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.Streamable;

/**
 * Holder for InfoWireObjectIDExs values passed as out or inout arguments.
 */
public final class InfoWireObjectIDExsHolder implements Streamable
{
    public com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.ObjectID_Ex[] value;

    public InfoWireObjectIDExsHolder()
    {
    }

    public InfoWireObjectIDExsHolder(com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.ObjectID_Ex[] initialValue)
    {
        value = initialValue;
    }

    public void _read(InputStream in)
    {
        // The helper allocates a new array sized by the count it reads, so this replaces any array
        // held before.
        value = InfoWireObjectIDExsHelper.read(in);
    }

    public void _write(OutputStream out)
    {
        // The helper reads value.length first, so value must not be null when written.
        InfoWireObjectIDExsHelper.write(out, value);
    }

    public TypeCode _type()
    {
        return InfoWireObjectIDExsHelper.type();
    }
}
