/*
 * Carries an InfoStore reference for out and inout arguments, and hands marshaling and the
 * TypeCode to InfoStoreHelper.
 */
package com.dranetor.enterprise.ocaframework.idl.OCA.OCAi;

import com.dranetor.thirdparty.org.omg.CORBA.TypeCode;
import com.dranetor.thirdparty.org.omg.CORBA.portable.InputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.OutputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.Streamable;

/**
 * Holder for InfoStore values passed as out or inout arguments.
 */
public final class InfoStoreHolder implements Streamable
{
    public InfoStore value;

    public InfoStoreHolder()
    {
    }

    public InfoStoreHolder(InfoStore initialValue)
    {
        value = initialValue;
    }

    public void _read(InputStream in)
    {
        // InfoStoreHelper.read returns null for a nil reference and wraps a reference of another
        // class in a new _InfoStoreStub, so value can be null or a stub after a read.
        value = InfoStoreHelper.read(in);
    }

    public void _write(OutputStream out)
    {
        InfoStoreHelper.write(out, value);
    }

    public TypeCode _type()
    {
        return InfoStoreHelper.type();
    }
}
