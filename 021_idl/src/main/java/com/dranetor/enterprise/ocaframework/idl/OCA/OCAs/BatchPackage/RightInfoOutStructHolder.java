/*
 * Wraps one RightInfoOutStruct in a public mutable field for use as an out or inout argument.
 * Reading, writing and the TypeCode all come from RightInfoOutStructHelper, so the holder's format
 * follows the helper.
 */
package com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.BatchPackage;

import com.dranetor.thirdparty.org.omg.CORBA.TypeCode;
import com.dranetor.thirdparty.org.omg.CORBA.portable.InputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.OutputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.Streamable;

/**
 * Holder for RightInfoOutStruct values passed as out or inout arguments.
 */
public final class RightInfoOutStructHolder implements Streamable
{
    /**
     * Null under the no-argument constructor until it is assigned or filled by _read.
     */
    public RightInfoOutStruct value;

    public RightInfoOutStructHolder()
    {
    }

    public RightInfoOutStructHolder(RightInfoOutStruct initialValue)
    {
        value = initialValue;
    }

    public void _read(InputStream in)
    {
        // Each read builds a new struct and replaces whatever value held before.
        value = RightInfoOutStructHelper.read(in);
    }

    public void _write(OutputStream out)
    {
        RightInfoOutStructHelper.write(out, value);
    }

    public TypeCode _type()
    {
        return RightInfoOutStructHelper.type();
    }
}
