/*
 * Carries a message_union array across a call in a public field. It hands reading, writing and the
 * type description to SeqMessagesHelper, so the wire format is defined in one place.
 */
package com.dranetor.enterprise.ocaframework.idl.OCA;

import com.dranetor.thirdparty.org.omg.CORBA.TypeCode;
import com.dranetor.thirdparty.org.omg.CORBA.portable.InputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.OutputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.Streamable;

/**
 * Holder for SeqMessages values passed as out or inout arguments.
 */
public final class SeqMessagesHolder implements Streamable
{
    /**
     * Null until it is set by the constructor or by _read; _write passes it to the helper as is.
     */
    public com.dranetor.enterprise.ocaframework.idl.OCA.message_union[] value;

    public SeqMessagesHolder()
    {
    }

    public SeqMessagesHolder(com.dranetor.enterprise.ocaframework.idl.OCA.message_union[] initialValue)
    {
        value = initialValue;
    }

    public void _read(InputStream in)
    {
        value = SeqMessagesHelper.read(in);
    }

    public void _write(OutputStream out)
    {
        SeqMessagesHelper.write(out, value);
    }

    public TypeCode _type()
    {
        return SeqMessagesHelper.type();
    }
}
