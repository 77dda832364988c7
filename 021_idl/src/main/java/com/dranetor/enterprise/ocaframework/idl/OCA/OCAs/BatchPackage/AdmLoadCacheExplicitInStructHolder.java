/*
 * Wraps one AdmLoadCacheExplicitInStruct reference. All encoding is handed to
 * AdmLoadCacheExplicitInStructHelper, and _type reports that helper's TypeCode.
 */
package com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.BatchPackage;

import com.dranetor.thirdparty.org.omg.CORBA.TypeCode;
import com.dranetor.thirdparty.org.omg.CORBA.portable.InputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.OutputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.Streamable;

/**
 * Holder for AdmLoadCacheExplicitInStruct values passed as out or inout arguments.
 */
public final class AdmLoadCacheExplicitInStructHolder implements Streamable
{
    /**
     * Null after the no-argument constructor. Calling _write in that state throws
     * NullPointerException in the helper when it reads val.ObjectID.
     */
    public AdmLoadCacheExplicitInStruct value;

    public AdmLoadCacheExplicitInStructHolder()
    {
    }

    public AdmLoadCacheExplicitInStructHolder(AdmLoadCacheExplicitInStruct initialValue)
    {
        value = initialValue;
    }

    public void _read(InputStream in)
    {
        // Replaces value with the freshly decoded struct.
        value = AdmLoadCacheExplicitInStructHelper.read(in);
    }

    public void _write(OutputStream out)
    {
        AdmLoadCacheExplicitInStructHelper.write(out, value);
    }

    public TypeCode _type()
    {
        return AdmLoadCacheExplicitInStructHelper.type();
    }
}
