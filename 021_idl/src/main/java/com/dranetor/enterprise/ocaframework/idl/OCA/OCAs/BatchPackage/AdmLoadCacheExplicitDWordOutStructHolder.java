/*
 * Wraps one mutable reference that the ORB reads into or writes from. _read, _write and _type all
 * delegate to AdmLoadCacheExplicitDWordOutStructHelper.
 */
package com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.BatchPackage;

import com.dranetor.thirdparty.org.omg.CORBA.TypeCode;
import com.dranetor.thirdparty.org.omg.CORBA.portable.InputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.OutputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.Streamable;

/**
 * Holder for AdmLoadCacheExplicitDWordOutStruct values passed as out or inout arguments.
 */
public final class AdmLoadCacheExplicitDWordOutStructHolder implements Streamable
{
    public AdmLoadCacheExplicitDWordOutStruct value;

    public AdmLoadCacheExplicitDWordOutStructHolder()
    {
    }

    public AdmLoadCacheExplicitDWordOutStructHolder(AdmLoadCacheExplicitDWordOutStruct initialValue)
    {
        // Keeps the given reference; the struct is not copied.
        value = initialValue;
    }

    public void _read(InputStream in)
    {
        value = AdmLoadCacheExplicitDWordOutStructHelper.read(in);
    }

    public void _write(OutputStream out)
    {
        // value must be set first. With the null left by the no-argument constructor, the helper
        // throws NullPointerException when it reads val.Elements.
        AdmLoadCacheExplicitDWordOutStructHelper.write(out, value);
    }

    public TypeCode _type()
    {
        return AdmLoadCacheExplicitDWordOutStructHelper.type();
    }
}
