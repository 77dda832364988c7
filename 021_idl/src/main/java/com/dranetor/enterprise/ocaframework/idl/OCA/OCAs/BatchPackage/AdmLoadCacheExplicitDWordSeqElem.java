/*
 * Mutable record of a wide-string PrincipalID and two 32-bit ints.
 * AdmLoadCacheExplicitDWordSeqElemHelper encodes them as one wstring and then two longs.
 */
package com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.BatchPackage;

import com.dranetor.thirdparty.org.omg.CORBA.portable.IDLEntity;

/**
 * The IDL struct AdmLoadCacheExplicitDWordSeqElem (IDL:OCA/OCAs/Batch/AdmLoadCacheExplicitDWordSeqElem:3.0), marshalled in the order of its fields.
 */
public final class AdmLoadCacheExplicitDWordSeqElem implements IDLEntity
{
    /**
     * Left null by the no-argument constructor; Right and Value default to 0.
     */
    public String PrincipalID;
    public int Right;
    public int Value;

    public AdmLoadCacheExplicitDWordSeqElem()
    {
    }

    public AdmLoadCacheExplicitDWordSeqElem(String PrincipalID, int Right, int Value)
    {
        this.PrincipalID = PrincipalID;
        this.Right = Right;
        this.Value = Value;
    }
}
