/*
 * Wraps a GrantRightBoolInStruct in a mutable value field so it can be passed as a Streamable,
 * with reading, writing and type lookup all handed to GrantRightBoolInStructHelper.
 */
package com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.BatchPackage;

import com.dranetor.thirdparty.org.omg.CORBA.TypeCode;
import com.dranetor.thirdparty.org.omg.CORBA.portable.InputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.OutputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.Streamable;

/**
 * Holder for GrantRightBoolInStruct values passed as out or inout arguments.
 */
public final class GrantRightBoolInStructHolder implements Streamable
{
    public GrantRightBoolInStruct value;

    public GrantRightBoolInStructHolder()
    {
    }

    public GrantRightBoolInStructHolder(GrantRightBoolInStruct initialValue)
    {
        value = initialValue;
    }

    public void _read(InputStream in)
    {
        // Replaces the held value with a newly read struct rather than filling the old one in
        // place.
        value = GrantRightBoolInStructHelper.read(in);
    }

    public void _write(OutputStream out)
    {
        GrantRightBoolInStructHelper.write(out, value);
    }

    public TypeCode _type()
    {
        return GrantRightBoolInStructHelper.type();
    }
}
