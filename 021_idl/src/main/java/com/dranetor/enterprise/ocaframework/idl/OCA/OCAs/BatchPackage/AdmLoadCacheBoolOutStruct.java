/*
 * Plain data holder of three boolean flags that AdmLoadCacheBoolOutStructHelper writes and reads
 * in declaration order: Right, AggregateParentObject, AggregateParentGroup.
 */
package com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.BatchPackage;

import com.dranetor.thirdparty.org.omg.CORBA.portable.IDLEntity;

/**
 * The IDL struct AdmLoadCacheBoolOutStruct (IDL:OCA/OCAs/Batch/AdmLoadCacheBoolOutStruct:3.0), marshalled in the order of its fields.
 */
public final class AdmLoadCacheBoolOutStruct implements IDLEntity
{
    public boolean Right;
    public boolean AggregateParentObject;
    public boolean AggregateParentGroup;

    /**
     * All three flags start false.
     */
    public AdmLoadCacheBoolOutStruct()
    {
    }

    /**
     * Assigns the fields without checks; the argument order matches the wire order.
     */
    public AdmLoadCacheBoolOutStruct(boolean Right, boolean AggregateParentObject, boolean AggregateParentGroup)
    {
        this.Right = Right;
        this.AggregateParentObject = AggregateParentObject;
        this.AggregateParentGroup = AggregateParentGroup;
    }
}
