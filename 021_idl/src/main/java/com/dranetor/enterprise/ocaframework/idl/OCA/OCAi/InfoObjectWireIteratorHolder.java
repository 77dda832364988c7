/*
 * Boxes one InfoObjectWireIterator reference in value, with _read, _write and _type each
 * forwarding to InfoObjectWireIteratorHelper. It is the holder type that queryEx in
 * InfoStoreEx2Operations takes for its iterator argument.
 */
package com.dranetor.enterprise.ocaframework.idl.OCA.OCAi;

import com.dranetor.thirdparty.org.omg.CORBA.TypeCode;
import com.dranetor.thirdparty.org.omg.CORBA.portable.InputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.OutputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.Streamable;

/**
 * Holder for InfoObjectWireIterator values passed as out or inout arguments.
 */
public final class InfoObjectWireIteratorHolder implements Streamable
{
    public InfoObjectWireIterator value;

    public InfoObjectWireIteratorHolder()
    {
    }

    public InfoObjectWireIteratorHolder(InfoObjectWireIterator initialValue)
    {
        value = initialValue;
    }

    public void _read(InputStream in)
    {
        // A nil reference yields null, and any other reference not already of this interface is
        // wrapped in a _InfoObjectWireIteratorStub.
        value = InfoObjectWireIteratorHelper.read(in);
    }

    public void _write(OutputStream out)
    {
        InfoObjectWireIteratorHelper.write(out, value);
    }

    public TypeCode _type()
    {
        return InfoObjectWireIteratorHelper.type();
    }
}
