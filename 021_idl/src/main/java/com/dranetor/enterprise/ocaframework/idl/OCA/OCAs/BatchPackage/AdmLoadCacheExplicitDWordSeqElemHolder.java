/*
 * Wraps one AdmLoadCacheExplicitDWordSeqElem reference for the ORB, delegating _read, _write and
 * _type to AdmLoadCacheExplicitDWordSeqElemHelper.
 */
package com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.BatchPackage;

import com.dranetor.thirdparty.org.omg.CORBA.TypeCode;
import com.dranetor.thirdparty.org.omg.CORBA.portable.InputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.OutputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.Streamable;

/**
 * Holder for AdmLoadCacheExplicitDWordSeqElem values passed as out or inout arguments.
 */
public final class AdmLoadCacheExplicitDWordSeqElemHolder implements Streamable
{
    public AdmLoadCacheExplicitDWordSeqElem value;

    public AdmLoadCacheExplicitDWordSeqElemHolder()
    {
    }

    public AdmLoadCacheExplicitDWordSeqElemHolder(AdmLoadCacheExplicitDWordSeqElem initialValue)
    {
        value = initialValue;
    }

    public void _read(InputStream in)
    {
        // Assigns the new object the helper builds, replacing any earlier reference rather than
        // updating it.
        value = AdmLoadCacheExplicitDWordSeqElemHelper.read(in);
    }

    public void _write(OutputStream out)
    {
        // If value is still null, the helper throws NullPointerException when it reads
        // val.PrincipalID.
        AdmLoadCacheExplicitDWordSeqElemHelper.write(out, value);
    }

    public TypeCode _type()
    {
        return AdmLoadCacheExplicitDWordSeqElemHelper.type();
    }
}
