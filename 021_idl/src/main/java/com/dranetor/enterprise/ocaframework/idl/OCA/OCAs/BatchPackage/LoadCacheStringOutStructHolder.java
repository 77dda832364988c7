/*
 * Carries a LoadCacheStringOutStruct across an out or inout parameter, leaving the sequence
 * encoding, decoding and TypeCode to LoadCacheStringOutStructHelper.
 */
package com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.BatchPackage;

import com.dranetor.thirdparty.org.omg.CORBA.TypeCode;
import com.dranetor.thirdparty.org.omg.CORBA.portable.InputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.OutputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.Streamable;

/**
 * Holder for LoadCacheStringOutStruct values passed as out or inout arguments.
 */
public final class LoadCacheStringOutStructHolder implements Streamable
{
    public LoadCacheStringOutStruct value;

    public LoadCacheStringOutStructHolder()
    {
    }

    public LoadCacheStringOutStructHolder(LoadCacheStringOutStruct initialValue)
    {
        value = initialValue;
    }

    public void _read(InputStream in)
    {
        // The decoded struct holds a new String array sized from the stream, replacing whatever
        // value referenced before.
        value = LoadCacheStringOutStructHelper.read(in);
    }

    public void _write(OutputStream out)
    {
        // Both value and its Right array must be non-null here, since the helper reads the array
        // length directly.
        LoadCacheStringOutStructHelper.write(out, value);
    }

    public TypeCode _type()
    {
        return LoadCacheStringOutStructHelper.type();
    }
}
