/*
 * Carries one AdmLoadCacheBoolOutStruct as an out or inout argument; _read replaces value with a
 * fresh struct decoded by AdmLoadCacheBoolOutStructHelper, _write encodes the current value, and
 * _type returns the helper's cached TypeCode.
 */
package com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.BatchPackage;

import com.dranetor.thirdparty.org.omg.CORBA.TypeCode;
import com.dranetor.thirdparty.org.omg.CORBA.portable.InputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.OutputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.Streamable;

/**
 * Holder for AdmLoadCacheBoolOutStruct values passed as out or inout arguments.
 */
public final class AdmLoadCacheBoolOutStructHolder implements Streamable
{
    public AdmLoadCacheBoolOutStruct value;

    public AdmLoadCacheBoolOutStructHolder()
    {
    }

    public AdmLoadCacheBoolOutStructHolder(AdmLoadCacheBoolOutStruct initialValue)
    {
        value = initialValue;
    }

    public void _read(InputStream in)
    {
        value = AdmLoadCacheBoolOutStructHelper.read(in);
    }

    public void _write(OutputStream out)
    {
        // A null value makes the helper's write throw NullPointerException, so value must be set
        // before the holder is marshalled.
        AdmLoadCacheBoolOutStructHelper.write(out, value);
    }

    public TypeCode _type()
    {
        return AdmLoadCacheBoolOutStructHelper.type();
    }
}
