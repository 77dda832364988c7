/*
 * Wraps one AdmLoadCacheStringOutStruct reference, delegating _read, _write and _type to
 * AdmLoadCacheStringOutStructHelper.
 */
package com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.BatchPackage;

import com.dranetor.thirdparty.org.omg.CORBA.TypeCode;
import com.dranetor.thirdparty.org.omg.CORBA.portable.InputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.OutputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.Streamable;

/**
 * Holder for AdmLoadCacheStringOutStruct values passed as out or inout arguments.
 */
public final class AdmLoadCacheStringOutStructHolder implements Streamable
{
    /**
     * Null after the no-argument constructor. It must be assigned before _write, since the helper
     * reads value.Right.length first.
     */
    public AdmLoadCacheStringOutStruct value;

    public AdmLoadCacheStringOutStructHolder()
    {
    }

    public AdmLoadCacheStringOutStructHolder(AdmLoadCacheStringOutStruct initialValue)
    {
        value = initialValue;
    }

    public void _read(InputStream in)
    {
        // Replaces value with a new struct built by the helper, rather than updating the old one.
        value = AdmLoadCacheStringOutStructHelper.read(in);
    }

    public void _write(OutputStream out)
    {
        AdmLoadCacheStringOutStructHelper.write(out, value);
    }

    public TypeCode _type()
    {
        return AdmLoadCacheStringOutStructHelper.type();
    }
}
