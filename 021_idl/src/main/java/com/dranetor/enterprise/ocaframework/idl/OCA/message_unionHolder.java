/*
 * Wraps a message_union for out and inout arguments. _read replaces value with a new union built
 * by message_unionHelper.read, and _write hands value to message_unionHelper.write, which needs a
 * union whose branch has been set.
 */
package com.dranetor.enterprise.ocaframework.idl.OCA;

import com.dranetor.thirdparty.org.omg.CORBA.TypeCode;
import com.dranetor.thirdparty.org.omg.CORBA.portable.InputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.OutputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.Streamable;

/**
 * Holder for message_union values passed as out or inout arguments.
 */
public final class message_unionHolder implements Streamable
{
    /**
     * Null after the no-argument constructor.
     */
    public message_union value;

    public message_unionHolder()
    {
    }

    public message_unionHolder(message_union initialValue)
    {
        value = initialValue;
    }

    public void _read(InputStream in)
    {
        value = message_unionHelper.read(in);
    }

    public void _write(OutputStream out)
    {
        message_unionHelper.write(out, value);
    }

    public TypeCode _type()
    {
        return message_unionHelper.type();
    }
}
