/*
 * Wraps a string array so that the UIDs sequence can be passed as a CORBA out or inout argument,
 * with UIDsHelper doing the streaming and supplying the TypeCode.
 */
package com.dranetor.enterprise.ocaframework.idl.OCA.OCAi;

import com.dranetor.thirdparty.org.omg.CORBA.TypeCode;
import com.dranetor.thirdparty.org.omg.CORBA.portable.InputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.OutputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.Streamable;

/**
 * Holder for UIDs values passed as out or inout arguments.
 */
public final class UIDsHolder implements Streamable
{
    /**
     * Null until set; _read replaces it with a new array sized by the count on the wire.
     */
    public String[] value;

    public UIDsHolder()
    {
    }

    public UIDsHolder(String[] initialValue)
    {
        value = initialValue;
    }

    public void _read(InputStream in)
    {
        value = UIDsHelper.read(in);
    }

    public void _write(OutputStream out)
    {
        UIDsHelper.write(out, value);
    }

    public TypeCode _type()
    {
        return UIDsHelper.type();
    }
}
