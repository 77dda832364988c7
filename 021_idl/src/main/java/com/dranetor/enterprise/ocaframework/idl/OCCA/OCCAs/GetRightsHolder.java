/*
 * Boxes one GetRights reference for out and inout parameters, handing marshalling and its TypeCode
 * to GetRightsHelper.
 */
package com.dranetor.enterprise.ocaframework.idl.OCCA.OCCAs;

import com.dranetor.thirdparty.org.omg.CORBA.TypeCode;
import com.dranetor.thirdparty.org.omg.CORBA.portable.InputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.OutputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.Streamable;

/**
 * Holder for GetRights values passed as out or inout arguments.
 */
public final class GetRightsHolder implements Streamable
{
    public GetRights value;

    public GetRightsHolder()
    {
    }

    public GetRightsHolder(GetRights initialValue)
    {
        value = initialValue;
    }

    public void _read(InputStream in)
    {
        // A nil reference on the stream leaves value null, and a reference that is not already a
        // GetRights is wrapped in a new stub.
        value = GetRightsHelper.read(in);
    }

    public void _write(OutputStream out)
    {
        GetRightsHelper.write(out, value);
    }

    public TypeCode _type()
    {
        return GetRightsHelper.type();
    }
}
