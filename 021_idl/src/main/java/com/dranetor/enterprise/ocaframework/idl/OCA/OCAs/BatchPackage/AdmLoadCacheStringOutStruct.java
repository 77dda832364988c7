/*
 * Mutable record of a string array and two flags. AdmLoadCacheStringOutStructHelper writes the
 * array as a count plus wstrings, then each boolean.
 */
package com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.BatchPackage;

import com.dranetor.thirdparty.org.omg.CORBA.portable.IDLEntity;

/**
 * The IDL struct AdmLoadCacheStringOutStruct (IDL:OCA/OCAs/Batch/AdmLoadCacheStringOutStruct:3.0), marshalled in the order of its fields.
 */
public final class AdmLoadCacheStringOutStruct implements IDLEntity
{
    /**
     * Null after the no-argument constructor, which makes the helper's write throw
     * NullPointerException. An empty array encodes as a count of 0.
     */
    public String[] Right;
    public boolean AggregateParentObject;
    public boolean AggregateParentGroup;

    public AdmLoadCacheStringOutStruct()
    {
    }

    public AdmLoadCacheStringOutStruct(String[] Right, boolean AggregateParentObject, boolean AggregateParentGroup)
    {
        this.Right = Right;
        this.AggregateParentObject = AggregateParentObject;
        this.AggregateParentGroup = AggregateParentGroup;
    }
}
