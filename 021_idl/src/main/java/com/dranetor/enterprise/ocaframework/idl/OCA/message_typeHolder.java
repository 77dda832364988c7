/*
 * Wraps one message_type so a call can hand a value back through an out or inout argument. _read
 * and _write delegate to message_typeHelper, so the value travels as the enum's ordinal in an
 * unsigned long.
 */
package com.dranetor.enterprise.ocaframework.idl.OCA;

import com.dranetor.thirdparty.org.omg.CORBA.TypeCode;
import com.dranetor.thirdparty.org.omg.CORBA.portable.InputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.OutputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.Streamable;

/**
 * Holder for message_type values passed as out or inout arguments.
 */
public final class message_typeHolder implements Streamable
{
    /**
     * Null after the no-argument constructor; _write then fails, because message_typeHelper.write
     * calls value() on it.
     */
    public message_type value;

    public message_typeHolder()
    {
    }

    public message_typeHolder(message_type initialValue)
    {
        value = initialValue;
    }

    public void _read(InputStream in)
    {
        value = message_typeHelper.read(in);
    }

    public void _write(OutputStream out)
    {
        message_typeHelper.write(out, value);
    }

    public TypeCode _type()
    {
        return message_typeHelper.type();
    }
}
