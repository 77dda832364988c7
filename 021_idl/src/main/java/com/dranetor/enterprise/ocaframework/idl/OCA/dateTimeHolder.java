/*
 * Holds a dateTime for out and inout parameters. It forwards all marshalling and the TypeCode to
 * dateTimeHelper, so the struct layout is defined in one place.
 */
package com.dranetor.enterprise.ocaframework.idl.OCA;

import com.dranetor.thirdparty.org.omg.CORBA.TypeCode;
import com.dranetor.thirdparty.org.omg.CORBA.portable.InputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.OutputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.Streamable;

/**
 * Holder for dateTime values passed as out or inout arguments.
 */
public final class dateTimeHolder implements Streamable
{
    public dateTime value;

    public dateTimeHolder()
    {
    }

    public dateTimeHolder(dateTime initialValue)
    {
        value = initialValue;
    }

    /**
     * Replaces value with a new dateTime instead of updating the existing object.
     */
    public void _read(InputStream in)
    {
        value = dateTimeHelper.read(in);
    }

    public void _write(OutputStream out)
    {
        dateTimeHelper.write(out, value);
    }

    public TypeCode _type()
    {
        return dateTimeHelper.type();
    }
}
