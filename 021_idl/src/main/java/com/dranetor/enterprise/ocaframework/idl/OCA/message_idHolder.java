/*
 * Holds a message_id for out and inout parameters. Every Streamable method forwards to
 * message_idHelper, which keeps the ulong-then-short layout.
 */
package com.dranetor.enterprise.ocaframework.idl.OCA;

import com.dranetor.thirdparty.org.omg.CORBA.TypeCode;
import com.dranetor.thirdparty.org.omg.CORBA.portable.InputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.OutputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.Streamable;

/**
 * Holder for message_id values passed as out or inout arguments.
 */
public final class message_idHolder implements Streamable
{
    public message_id value;

    public message_idHolder()
    {
    }

    public message_idHolder(message_id initialValue)
    {
        value = initialValue;
    }

    /**
     * A newly read message_id replaces value; the previous object is left untouched.
     */
    public void _read(InputStream in)
    {
        value = message_idHelper.read(in);
    }

    public void _write(OutputStream out)
    {
        message_idHelper.write(out, value);
    }

    public TypeCode _type()
    {
        return message_idHelper.type();
    }
}
