/*
 * Mutable carrier for a sequence of AdmLoadCacheExplicitDWordSeqElem entries.
 * AdmLoadCacheExplicitDWordOutStructHelper writes the array length and then each element.
 */
package com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.BatchPackage;

import com.dranetor.thirdparty.org.omg.CORBA.portable.IDLEntity;

/**
 * The IDL struct AdmLoadCacheExplicitDWordOutStruct (IDL:OCA/OCAs/Batch/AdmLoadCacheExplicitDWordOutStruct:3.0), marshalled in the order of its fields.
 */
public final class AdmLoadCacheExplicitDWordOutStruct implements IDLEntity
{
    /**
     * Null after the no-argument constructor, and the helper's write then throws
     * NullPointerException. An empty array is valid and encodes as a count of 0.
     */
    public com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.BatchPackage.AdmLoadCacheExplicitDWordSeqElem[] Elements;

    public AdmLoadCacheExplicitDWordOutStruct()
    {
    }

    public AdmLoadCacheExplicitDWordOutStruct(com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.BatchPackage.AdmLoadCacheExplicitDWordSeqElem[] Elements)
    {
        this.Elements = Elements;
    }
}
