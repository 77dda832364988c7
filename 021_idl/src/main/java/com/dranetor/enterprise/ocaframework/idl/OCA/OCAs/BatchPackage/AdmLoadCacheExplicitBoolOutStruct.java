/*
 * Wraps one array of AdmLoadCacheExplicitBoolSeqElem entries, sent by
 * AdmLoadCacheExplicitBoolOutStructHelper as a length-prefixed sequence.
 */
package com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.BatchPackage;

import com.dranetor.thirdparty.org.omg.CORBA.portable.IDLEntity;

/**
 * The IDL struct AdmLoadCacheExplicitBoolOutStruct (IDL:OCA/OCAs/Batch/AdmLoadCacheExplicitBoolOutStruct:3.0), marshalled in the order of its fields.
 */
public final class AdmLoadCacheExplicitBoolOutStruct implements IDLEntity
{
    public com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.BatchPackage.AdmLoadCacheExplicitBoolSeqElem[] Elements;

    /**
     * Leaves Elements null, which must be replaced with an array, even an empty one, before the
     * struct is written.
     */
    public AdmLoadCacheExplicitBoolOutStruct()
    {
    }

    public AdmLoadCacheExplicitBoolOutStruct(com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.BatchPackage.AdmLoadCacheExplicitBoolSeqElem[] Elements)
    {
        this.Elements = Elements;
    }
}
