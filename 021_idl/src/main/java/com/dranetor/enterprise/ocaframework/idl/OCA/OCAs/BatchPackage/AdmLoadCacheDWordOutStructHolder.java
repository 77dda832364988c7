/*
 * Carries one AdmLoadCacheDWordOutStruct as an out or inout argument, with _read, _write and _type
 * all forwarding to AdmLoadCacheDWordOutStructHelper.
 */
package com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.BatchPackage;

import com.dranetor.thirdparty.org.omg.CORBA.TypeCode;
import com.dranetor.thirdparty.org.omg.CORBA.portable.InputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.OutputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.Streamable;

/**
 * Holder for AdmLoadCacheDWordOutStruct values passed as out or inout arguments.
 */
public final class AdmLoadCacheDWordOutStructHolder implements Streamable
{
    /**
     * Null after the no-argument constructor; _read replaces it with a newly built struct rather
     * than updating the old one.
     */
    public AdmLoadCacheDWordOutStruct value;

    public AdmLoadCacheDWordOutStructHolder()
    {
    }

    public AdmLoadCacheDWordOutStructHolder(AdmLoadCacheDWordOutStruct initialValue)
    {
        value = initialValue;
    }

    public void _read(InputStream in)
    {
        value = AdmLoadCacheDWordOutStructHelper.read(in);
    }

    public void _write(OutputStream out)
    {
        // Must not be called with a null value, since the helper dereferences it.
        AdmLoadCacheDWordOutStructHelper.write(out, value);
    }

    public TypeCode _type()
    {
        return AdmLoadCacheDWordOutStructHelper.type();
    }
}
