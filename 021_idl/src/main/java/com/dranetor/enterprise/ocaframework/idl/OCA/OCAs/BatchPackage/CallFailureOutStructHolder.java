/*
 * Lets a CallFailureOutStruct be returned through an out or inout argument. It keeps the struct in
 * a public field and leaves stream reads, writes and the TypeCode to CallFailureOutStructHelper.
 */
package com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.BatchPackage;

import com.dranetor.thirdparty.org.omg.CORBA.TypeCode;
import com.dranetor.thirdparty.org.omg.CORBA.portable.InputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.OutputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.Streamable;

/**
 * Holder for CallFailureOutStruct values passed as out or inout arguments.
 */
public final class CallFailureOutStructHolder implements Streamable
{
    public CallFailureOutStruct value;

    public CallFailureOutStructHolder()
    {
    }

    public CallFailureOutStructHolder(CallFailureOutStruct initialValue)
    {
        value = initialValue;
    }

    public void _read(InputStream in)
    {
        // Each read builds a new struct and replaces the reference, so structs handed out earlier
        // are not modified.
        value = CallFailureOutStructHelper.read(in);
    }

    public void _write(OutputStream out)
    {
        CallFailureOutStructHelper.write(out, value);
    }

    public TypeCode _type()
    {
        return CallFailureOutStructHelper.type();
    }
}
