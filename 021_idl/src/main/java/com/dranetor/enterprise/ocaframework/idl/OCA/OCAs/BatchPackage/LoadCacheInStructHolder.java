/*
 * Holds a LoadCacheInStruct for out or inout passing. The ORB drives it through Streamable, and
 * every method defers to LoadCacheInStructHelper for encoding and the TypeCode.
 */
package com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.BatchPackage;

import com.dranetor.thirdparty.org.omg.CORBA.TypeCode;
import com.dranetor.thirdparty.org.omg.CORBA.portable.InputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.OutputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.Streamable;

/**
 * Holder for LoadCacheInStruct values passed as out or inout arguments.
 */
public final class LoadCacheInStructHolder implements Streamable
{
    public LoadCacheInStruct value;

    public LoadCacheInStructHolder()
    {
    }

    public LoadCacheInStructHolder(LoadCacheInStruct initialValue)
    {
        value = initialValue;
    }

    public void _read(InputStream in)
    {
        // Overwrites value with the newly decoded struct; the old object is not modified.
        value = LoadCacheInStructHelper.read(in);
    }

    public void _write(OutputStream out)
    {
        // Requires value to be non-null, because the helper reads its fields directly.
        LoadCacheInStructHelper.write(out, value);
    }

    public TypeCode _type()
    {
        return LoadCacheInStructHelper.type();
    }
}
