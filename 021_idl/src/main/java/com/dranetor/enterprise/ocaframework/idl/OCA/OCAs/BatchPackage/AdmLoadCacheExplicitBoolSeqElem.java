/*
 * One element of AdmLoadCacheExplicitBoolOutStruct.Elements: a PrincipalID string, an int Right
 * and a boolean Allowed, marshalled in that order by AdmLoadCacheExplicitBoolSeqElemHelper.
 */
package com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.BatchPackage;

import com.dranetor.thirdparty.org.omg.CORBA.portable.IDLEntity;

/**
 * The IDL struct AdmLoadCacheExplicitBoolSeqElem (IDL:OCA/OCAs/Batch/AdmLoadCacheExplicitBoolSeqElem:3.0), marshalled in the order of its fields.
 */
public final class AdmLoadCacheExplicitBoolSeqElem implements IDLEntity
{
    public String PrincipalID;
    public int Right;
    public boolean Allowed;

    /**
     * PrincipalID starts null, Right 0 and Allowed false.
     */
    public AdmLoadCacheExplicitBoolSeqElem()
    {
    }

    public AdmLoadCacheExplicitBoolSeqElem(String PrincipalID, int Right, boolean Allowed)
    {
        this.PrincipalID = PrincipalID;
        this.Right = Right;
        this.Allowed = Allowed;
    }
}
