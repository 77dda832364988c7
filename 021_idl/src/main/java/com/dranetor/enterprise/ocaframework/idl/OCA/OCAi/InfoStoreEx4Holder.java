/*
 * Carries an InfoStoreEx4 reference for out and inout arguments, and hands marshaling and the
 * TypeCode to InfoStoreEx4Helper.
 */
package com.dranetor.enterprise.ocaframework.idl.OCA.OCAi;

import com.dranetor.thirdparty.org.omg.CORBA.TypeCode;
import com.dranetor.thirdparty.org.omg.CORBA.portable.InputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.OutputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.Streamable;

/**
 * Holder for InfoStoreEx4 values passed as out or inout arguments.
 */
public final class InfoStoreEx4Holder implements Streamable
{
    public InfoStoreEx4 value;

    public InfoStoreEx4Holder()
    {
    }

    public InfoStoreEx4Holder(InfoStoreEx4 initialValue)
    {
        value = initialValue;
    }

    public void _read(InputStream in)
    {
        // InfoStoreEx4Helper.read returns null for a nil reference and wraps a reference of
        // another class in a new _InfoStoreEx4Stub, so value can be null or a stub after a read.
        value = InfoStoreEx4Helper.read(in);
    }

    public void _write(OutputStream out)
    {
        InfoStoreEx4Helper.write(out, value);
    }

    public TypeCode _type()
    {
        return InfoStoreEx4Helper.type();
    }
}
