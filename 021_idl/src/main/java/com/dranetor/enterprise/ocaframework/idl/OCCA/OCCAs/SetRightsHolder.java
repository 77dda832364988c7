/*
 * Boxes one SetRights reference for out and inout parameters, handing marshalling and its TypeCode
 * to SetRightsHelper.
 */
package com.dranetor.enterprise.ocaframework.idl.OCCA.OCCAs;

import com.dranetor.thirdparty.org.omg.CORBA.TypeCode;
import com.dranetor.thirdparty.org.omg.CORBA.portable.InputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.OutputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.Streamable;

/**
 * Holder for SetRights values passed as out or inout arguments.
 */
public final class SetRightsHolder implements Streamable
{
    public SetRights value;

    public SetRightsHolder()
    {
    }

    public SetRightsHolder(SetRights initialValue)
    {
        value = initialValue;
    }

    public void _read(InputStream in)
    {
        // Nil reads back as null; a reference of another class gets a new stub that reuses its
        // delegate, with no _is_a check.
        value = SetRightsHelper.read(in);
    }

    public void _write(OutputStream out)
    {
        SetRightsHelper.write(out, value);
    }

    public TypeCode _type()
    {
        return SetRightsHelper.type();
    }
}
