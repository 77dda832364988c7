/*
 * Carries one AdmLoadCacheExplicitBoolOutStruct as an out or inout argument; _read stores the
 * struct decoded by AdmLoadCacheExplicitBoolOutStructHelper, including its element array, and
 * _write encodes value with that helper.
 */
package com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.BatchPackage;

import com.dranetor.thirdparty.org.omg.CORBA.TypeCode;
import com.dranetor.thirdparty.org.omg.CORBA.portable.InputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.OutputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.Streamable;

/**
 * Holder for AdmLoadCacheExplicitBoolOutStruct values passed as out or inout arguments.
 */
public final class AdmLoadCacheExplicitBoolOutStructHolder implements Streamable
{
    /**
     * Null until set; writing while it or its Elements array is null throws NullPointerException
     * in the helper.
     */
    public AdmLoadCacheExplicitBoolOutStruct value;

    public AdmLoadCacheExplicitBoolOutStructHolder()
    {
    }

    public AdmLoadCacheExplicitBoolOutStructHolder(AdmLoadCacheExplicitBoolOutStruct initialValue)
    {
        value = initialValue;
    }

    public void _read(InputStream in)
    {
        value = AdmLoadCacheExplicitBoolOutStructHelper.read(in);
    }

    public void _write(OutputStream out)
    {
        AdmLoadCacheExplicitBoolOutStructHelper.write(out, value);
    }

    public TypeCode _type()
    {
        return AdmLoadCacheExplicitBoolOutStructHelper.type();
    }
}
