/*
 * Wraps one AdmRightInfoOutStruct reference, delegating _read, _write and _type to
 * AdmRightInfoOutStructHelper.
 */
package com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.BatchPackage;

import com.dranetor.thirdparty.org.omg.CORBA.TypeCode;
import com.dranetor.thirdparty.org.omg.CORBA.portable.InputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.OutputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.Streamable;

/**
 * Holder for AdmRightInfoOutStruct values passed as out or inout arguments.
 */
public final class AdmRightInfoOutStructHolder implements Streamable
{
    public AdmRightInfoOutStruct value;

    public AdmRightInfoOutStructHolder()
    {
    }

    /**
     * Keeps the reference as given, without copying.
     */
    public AdmRightInfoOutStructHolder(AdmRightInfoOutStruct initialValue)
    {
        value = initialValue;
    }

    public void _read(InputStream in)
    {
        // Replaces value with the new struct the helper returns.
        value = AdmRightInfoOutStructHelper.read(in);
    }

    public void _write(OutputStream out)
    {
        // value must be non-null. The helper reads val.Reason first and throws
        // NullPointerException otherwise.
        AdmRightInfoOutStructHelper.write(out, value);
    }

    public TypeCode _type()
    {
        return AdmRightInfoOutStructHelper.type();
    }
}
