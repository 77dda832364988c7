/*
 * Boxes one InfoObjectWireIteratorEx3 reference for the ORB to fill or send. Every method forwards
 * to InfoObjectWireIteratorEx3Helper, so nil handling, stub wrapping and the TypeCode all come
 * from there.
 */
package com.dranetor.enterprise.ocaframework.idl.OCA.OCAi;

import com.dranetor.thirdparty.org.omg.CORBA.TypeCode;
import com.dranetor.thirdparty.org.omg.CORBA.portable.InputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.OutputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.Streamable;

/**
 * Holder for InfoObjectWireIteratorEx3 values passed as out or inout arguments.
 */
public final class InfoObjectWireIteratorEx3Holder implements Streamable
{
    public InfoObjectWireIteratorEx3 value;

    public InfoObjectWireIteratorEx3Holder()
    {
    }

    public InfoObjectWireIteratorEx3Holder(InfoObjectWireIteratorEx3 initialValue)
    {
        value = initialValue;
    }

    public void _read(InputStream in)
    {
        // After a nil reference on the stream, value is null rather than a stub.
        value = InfoObjectWireIteratorEx3Helper.read(in);
    }

    public void _write(OutputStream out)
    {
        InfoObjectWireIteratorEx3Helper.write(out, value);
    }

    public TypeCode _type()
    {
        return InfoObjectWireIteratorEx3Helper.type();
    }
}
