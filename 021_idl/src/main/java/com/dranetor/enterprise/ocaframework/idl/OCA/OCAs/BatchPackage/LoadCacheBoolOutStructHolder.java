/*
 * Wraps a mutable LoadCacheBoolOutStruct reference so that a call can hand a struct back through a
 * parameter. Reading, writing and the TypeCode all delegate to LoadCacheBoolOutStructHelper.
 */
package com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.BatchPackage;

import com.dranetor.thirdparty.org.omg.CORBA.TypeCode;
import com.dranetor.thirdparty.org.omg.CORBA.portable.InputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.OutputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.Streamable;

/**
 * Holder for LoadCacheBoolOutStruct values passed as out or inout arguments.
 */
public final class LoadCacheBoolOutStructHolder implements Streamable
{
    public LoadCacheBoolOutStruct value;

    public LoadCacheBoolOutStructHolder()
    {
    }

    public LoadCacheBoolOutStructHolder(LoadCacheBoolOutStruct initialValue)
    {
        value = initialValue;
    }

    public void _read(InputStream in)
    {
        // Replaces value with a freshly decoded struct rather than updating the old one in place.
        value = LoadCacheBoolOutStructHelper.read(in);
    }

    public void _write(OutputStream out)
    {
        // The no-argument constructor leaves value null, so set value before this runs or the
        // helper's field access throws.
        LoadCacheBoolOutStructHelper.write(out, value);
    }

    public TypeCode _type()
    {
        return LoadCacheBoolOutStructHelper.type();
    }
}
