/*
 * Carries one DTSReplyListener reference in its public value field for out and inout arguments,
 * with _read, _write and _type delegating to DTSReplyListenerHelper.
 */
package com.dranetor.enterprise.ocaframework.idl.OCA.OCAsa;

import com.dranetor.thirdparty.org.omg.CORBA.TypeCode;
import com.dranetor.thirdparty.org.omg.CORBA.portable.InputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.OutputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.Streamable;

/**
 * Holder for DTSReplyListener values passed as out or inout arguments.
 */
public final class DTSReplyListenerHolder implements Streamable
{
    /**
     * Null after the no-argument constructor; _read overwrites it and _write sends its current
     * content.
     */
    public DTSReplyListener value;

    public DTSReplyListenerHolder()
    {
    }

    public DTSReplyListenerHolder(DTSReplyListener initialValue)
    {
        value = initialValue;
    }

    public void _read(InputStream in)
    {
        value = DTSReplyListenerHelper.read(in);
    }

    public void _write(OutputStream out)
    {
        DTSReplyListenerHelper.write(out, value);
    }

    public TypeCode _type()
    {
        return DTSReplyListenerHelper.type();
    }
}
