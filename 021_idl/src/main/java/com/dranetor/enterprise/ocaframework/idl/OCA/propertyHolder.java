/*
 * Wraps a property for out and inout arguments. _read builds a new property from the stream with
 * propertyHelper, _write encodes value with it, and _type returns the cached struct TypeCode.
 */
package com.dranetor.enterprise.ocaframework.idl.OCA;

import com.dranetor.thirdparty.org.omg.CORBA.TypeCode;
import com.dranetor.thirdparty.org.omg.CORBA.portable.InputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.OutputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.Streamable;

/**
 * Holder for property values passed as out or inout arguments.
 */
public final class propertyHolder implements Streamable
{
    /**
     * Null after the no-argument constructor.
     */
    public property value;

    public propertyHolder()
    {
    }

    public propertyHolder(property initialValue)
    {
        value = initialValue;
    }

    public void _read(InputStream in)
    {
        value = propertyHelper.read(in);
    }

    public void _write(OutputStream out)
    {
        propertyHelper.write(out, value);
    }

    public TypeCode _type()
    {
        return propertyHelper.type();
    }
}
