/*
 * Wraps one AdmLoadCacheInStruct reference and delegates _read, _write and _type to
 * AdmLoadCacheInStructHelper.
 */
package com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.BatchPackage;

import com.dranetor.thirdparty.org.omg.CORBA.TypeCode;
import com.dranetor.thirdparty.org.omg.CORBA.portable.InputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.OutputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.Streamable;

/**
 * Holder for AdmLoadCacheInStruct values passed as out or inout arguments.
 */
public final class AdmLoadCacheInStructHolder implements Streamable
{
    public AdmLoadCacheInStruct value;

    public AdmLoadCacheInStructHolder()
    {
    }

    public AdmLoadCacheInStructHolder(AdmLoadCacheInStruct initialValue)
    {
        // Stores the reference itself, so later changes to that struct appear in the next _write.
        value = initialValue;
    }

    public void _read(InputStream in)
    {
        value = AdmLoadCacheInStructHelper.read(in);
    }

    public void _write(OutputStream out)
    {
        // value must be non-null here, because the helper dereferences it for RightID before
        // writing anything.
        AdmLoadCacheInStructHelper.write(out, value);
    }

    public TypeCode _type()
    {
        return AdmLoadCacheInStructHelper.type();
    }
}
