/*
 * Holds one AdmLoadCacheExplicitBoolSeqElem for the ORB. _read and _write hand all stream work to
 * AdmLoadCacheExplicitBoolSeqElemHelper, and _type reports that helper's TypeCode, so the class
 * has no encoding logic of its own.
 */
package com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.BatchPackage;

import com.dranetor.thirdparty.org.omg.CORBA.TypeCode;
import com.dranetor.thirdparty.org.omg.CORBA.portable.InputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.OutputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.Streamable;

/**
 * Holder for AdmLoadCacheExplicitBoolSeqElem values passed as out or inout arguments.
 */
public final class AdmLoadCacheExplicitBoolSeqElemHolder implements Streamable
{
    /**
     * Null after the no-argument constructor; each _read replaces it with whatever the helper
     * returns.
     */
    public AdmLoadCacheExplicitBoolSeqElem value;

    public AdmLoadCacheExplicitBoolSeqElemHolder()
    {
    }

    public AdmLoadCacheExplicitBoolSeqElemHolder(AdmLoadCacheExplicitBoolSeqElem initialValue)
    {
        value = initialValue;
    }

    public void _read(InputStream in)
    {
        value = AdmLoadCacheExplicitBoolSeqElemHelper.read(in);
    }

    public void _write(OutputStream out)
    {
        AdmLoadCacheExplicitBoolSeqElemHelper.write(out, value);
    }

    public TypeCode _type()
    {
        return AdmLoadCacheExplicitBoolSeqElemHelper.type();
    }
}
