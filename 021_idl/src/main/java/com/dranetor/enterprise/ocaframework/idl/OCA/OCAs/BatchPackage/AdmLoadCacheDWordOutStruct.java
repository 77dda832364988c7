/*
 * Plain data holder of two int limits and two boolean flags, marshalled by
 * AdmLoadCacheDWordOutStructHelper as MinRight, MaxRight, AggregateParentObject,
 * AggregateParentGroup.
 */
package com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.BatchPackage;

import com.dranetor.thirdparty.org.omg.CORBA.portable.IDLEntity;

/**
 * The IDL struct AdmLoadCacheDWordOutStruct (IDL:OCA/OCAs/Batch/AdmLoadCacheDWordOutStruct:3.0), marshalled in the order of its fields.
 */
public final class AdmLoadCacheDWordOutStruct implements IDLEntity
{
    public int MinRight;
    public int MaxRight;
    public boolean AggregateParentObject;
    public boolean AggregateParentGroup;

    /**
     * Leaves both ints at 0 and both flags false.
     */
    public AdmLoadCacheDWordOutStruct()
    {
    }

    /**
     * Stores the values as given; nothing here checks that MinRight is at most MaxRight.
     */
    public AdmLoadCacheDWordOutStruct(int MinRight, int MaxRight, boolean AggregateParentObject, boolean AggregateParentGroup)
    {
        this.MinRight = MinRight;
        this.MaxRight = MaxRight;
        this.AggregateParentObject = AggregateParentObject;
        this.AggregateParentGroup = AggregateParentGroup;
    }
}
