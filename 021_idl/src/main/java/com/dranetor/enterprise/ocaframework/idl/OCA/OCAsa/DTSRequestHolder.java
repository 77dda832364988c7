/*
 * Carries one DTSRequest reference in its public value field for out and inout arguments; _read,
 * _write and _type delegate to DTSRequestHelper.
 */
package com.dranetor.enterprise.ocaframework.idl.OCA.OCAsa;

import com.dranetor.thirdparty.org.omg.CORBA.TypeCode;
import com.dranetor.thirdparty.org.omg.CORBA.portable.InputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.OutputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.Streamable;

/**
 * Holder for DTSRequest values passed as out or inout arguments.
 */
public final class DTSRequestHolder implements Streamable
{
    public DTSRequest value;

    public DTSRequestHolder()
    {
    }

    public DTSRequestHolder(DTSRequest initialValue)
    {
        value = initialValue;
    }

    public void _read(InputStream in)
    {
        // Replaces value with the reference read from the stream.
        value = DTSRequestHelper.read(in);
    }

    public void _write(OutputStream out)
    {
        DTSRequestHelper.write(out, value);
    }

    public TypeCode _type()
    {
        return DTSRequestHelper.type();
    }
}
