/*
 * Keeps one CacheController object reference for an out or inout argument, and passes marshaling
 * and the TypeCode to CacheControllerHelper.
 */
package com.dranetor.enterprise.ocaframework.idl.OCCA.OCCAs;

import com.dranetor.thirdparty.org.omg.CORBA.TypeCode;
import com.dranetor.thirdparty.org.omg.CORBA.portable.InputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.OutputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.Streamable;

/**
 * Holder for CacheController values passed as out or inout arguments.
 */
public final class CacheControllerHolder implements Streamable
{
    public CacheController value;

    public CacheControllerHolder()
    {
    }

    public CacheControllerHolder(CacheController initialValue)
    {
        value = initialValue;
    }

    public void _read(InputStream in)
    {
        // A nil reference from the stream sets value to null. A reference that is not already a
        // CacheController is wrapped in a _CacheControllerStub by the helper.
        value = CacheControllerHelper.read(in);
    }

    public void _write(OutputStream out)
    {
        CacheControllerHelper.write(out, value);
    }

    public TypeCode _type()
    {
        return CacheControllerHelper.type();
    }
}
