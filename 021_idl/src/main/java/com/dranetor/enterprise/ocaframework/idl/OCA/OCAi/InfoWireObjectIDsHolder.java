/*
 * Carries an int array for out and inout arguments, such as the one prepare_commit fills, and
 * hands marshaling to InfoWireObjectIDsHelper.
 */
package com.dranetor.enterprise.ocaframework.idl.OCA.OCAi;

import com.dranetor.thirdparty.org.omg.CORBA.TypeCode;
import com.dranetor.thirdparty.org.omg.CORBA.portable.InputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.OutputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.Streamable;

/**
 * Holder for InfoWireObjectIDs values passed as out or inout arguments.
 */
public final class InfoWireObjectIDsHolder implements Streamable
{
    public int[] value;

    public InfoWireObjectIDsHolder()
    {
    }

    public InfoWireObjectIDsHolder(int[] initialValue)
    {
        value = initialValue;
    }

    public void _read(InputStream in)
    {
        // InfoWireObjectIDsHelper.read reads a ulong count and then that many longs into a new
        // array, replacing the held one.
        value = InfoWireObjectIDsHelper.read(in);
    }

    public void _write(OutputStream out)
    {
        // The helper writes value.length first, so a null value throws NullPointerException.
        InfoWireObjectIDsHelper.write(out, value);
    }

    public TypeCode _type()
    {
        return InfoWireObjectIDsHelper.type();
    }
}
