/*
 * Wraps one topic_verbosity array so that a callee can replace it as an out or inout argument. The
 * holder forwards reading, writing and its TypeCode to SeqTopicVerbosityHelper.
 */
package com.dranetor.enterprise.ocaframework.idl.OCA.OCAdiag;

import com.dranetor.thirdparty.org.omg.CORBA.TypeCode;
import com.dranetor.thirdparty.org.omg.CORBA.portable.InputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.OutputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.Streamable;

/**
 * Holder for SeqTopicVerbosity values passed as out or inout arguments.
 */
public final class SeqTopicVerbosityHolder implements Streamable
{
    public com.dranetor.enterprise.ocaframework.idl.OCA.OCAdiag.topic_verbosity[] value;

    public SeqTopicVerbosityHolder()
    {
    }

    public SeqTopicVerbosityHolder(com.dranetor.enterprise.ocaframework.idl.OCA.OCAdiag.topic_verbosity[] initialValue)
    {
        value = initialValue;
    }

    public void _read(InputStream in)
    {
        value = SeqTopicVerbosityHelper.read(in);
    }

    /**
     * value must be non-null here, because SeqTopicVerbosityHelper.write reads val.length. An
     * empty array sends only the count 0.
     */
    public void _write(OutputStream out)
    {
        SeqTopicVerbosityHelper.write(out, value);
    }

    public TypeCode _type()
    {
        return SeqTopicVerbosityHelper.type();
    }
}
