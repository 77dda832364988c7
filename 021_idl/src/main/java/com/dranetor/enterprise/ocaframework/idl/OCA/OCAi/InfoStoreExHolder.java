/*
 * Carries an InfoStoreEx reference for out and inout arguments, and hands marshaling and the
 * TypeCode to InfoStoreExHelper.
 */
package com.dranetor.enterprise.ocaframework.idl.OCA.OCAi;

import com.dranetor.thirdparty.org.omg.CORBA.TypeCode;
import com.dranetor.thirdparty.org.omg.CORBA.portable.InputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.OutputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.Streamable;

/**
 * Holder for InfoStoreEx values passed as out or inout arguments.
 */
public final class InfoStoreExHolder implements Streamable
{
    public InfoStoreEx value;

    public InfoStoreExHolder()
    {
    }

    public InfoStoreExHolder(InfoStoreEx initialValue)
    {
        value = initialValue;
    }

    public void _read(InputStream in)
    {
        // InfoStoreExHelper.read returns null for a nil reference and wraps a reference of another
        // class in a new _InfoStoreExStub, so value can be null or a stub after a read.
        value = InfoStoreExHelper.read(in);
    }

    public void _write(OutputStream out)
    {
        InfoStoreExHelper.write(out, value);
    }

    public TypeCode _type()
    {
        return InfoStoreExHelper.type();
    }
}
