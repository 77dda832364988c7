/*
 * Mutable record of an int Reason and two booleans. AdmRightInfoOutStructHelper writes them as a
 * long and two booleans in declaration order.
 */
package com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.BatchPackage;

import com.dranetor.thirdparty.org.omg.CORBA.portable.IDLEntity;

/**
 * The IDL struct AdmRightInfoOutStruct (IDL:OCA/OCAs/Batch/AdmRightInfoOutStruct:3.0), marshalled in the order of its fields.
 */
public final class AdmRightInfoOutStruct implements IDLEntity
{
    /**
     * After the no-argument constructor all three fields hold their defaults of 0 and false.
     */
    public int Reason;
    public boolean AggregateParentObject;
    public boolean AggregateParentGroup;

    public AdmRightInfoOutStruct()
    {
    }

    public AdmRightInfoOutStruct(int Reason, boolean AggregateParentObject, boolean AggregateParentGroup)
    {
        this.Reason = Reason;
        this.AggregateParentObject = AggregateParentObject;
        this.AggregateParentGroup = AggregateParentGroup;
    }
}
