/*
 * Holds one topic_verbosity so that a callee can replace it as an out or inout argument. All
 * marshalling and the TypeCode come from topic_verbosityHelper.
 */
package com.dranetor.enterprise.ocaframework.idl.OCA.OCAdiag;

import com.dranetor.thirdparty.org.omg.CORBA.TypeCode;
import com.dranetor.thirdparty.org.omg.CORBA.portable.InputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.OutputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.Streamable;

/**
 * Holder for topic_verbosity values passed as out or inout arguments.
 */
public final class topic_verbosityHolder implements Streamable
{
    public topic_verbosity value;

    public topic_verbosityHolder()
    {
    }

    public topic_verbosityHolder(topic_verbosity initialValue)
    {
        value = initialValue;
    }

    /**
     * Builds a new topic_verbosity from the stream and replaces value, rather than filling the old
     * object.
     */
    public void _read(InputStream in)
    {
        value = topic_verbosityHelper.read(in);
    }

    public void _write(OutputStream out)
    {
        topic_verbosityHelper.write(out, value);
    }

    public TypeCode _type()
    {
        return topic_verbosityHelper.type();
    }
}
