/*
 * Boxes one InfoCollectionListener reference in a public value field that the ORB reads and writes
 * through InfoCollectionListenerHelper, which also supplies the interface TypeCode for _type.
 */
package com.dranetor.enterprise.ocaframework.idl.OCA.OCAi;

import com.dranetor.thirdparty.org.omg.CORBA.TypeCode;
import com.dranetor.thirdparty.org.omg.CORBA.portable.InputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.OutputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.Streamable;

/**
 * Holder for InfoCollectionListener values passed as out or inout arguments.
 */
public final class InfoCollectionListenerHolder implements Streamable
{
    public InfoCollectionListener value;

    public InfoCollectionListenerHolder()
    {
    }

    public InfoCollectionListenerHolder(InfoCollectionListener initialValue)
    {
        value = initialValue;
    }

    public void _read(InputStream in)
    {
        // A nil reference on the stream sets value to null, and the helper wraps a foreign
        // reference in a _InfoCollectionListenerStub.
        value = InfoCollectionListenerHelper.read(in);
    }

    public void _write(OutputStream out)
    {
        InfoCollectionListenerHelper.write(out, value);
    }

    public TypeCode _type()
    {
        return InfoCollectionListenerHelper.type();
    }
}
