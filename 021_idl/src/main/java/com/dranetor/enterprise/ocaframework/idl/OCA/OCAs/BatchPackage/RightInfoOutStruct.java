package com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.BatchPackage;

import com.dranetor.thirdparty.org.omg.CORBA.portable.IDLEntity;

/**
 * The IDL struct RightInfoOutStruct (IDL:OCA/OCAs/Batch/RightInfoOutStruct:3.0), marshalled in the order of its fields.
 */
public final class RightInfoOutStruct implements IDLEntity
{
    public int Reason;

    public RightInfoOutStruct()
    {
    }

    public RightInfoOutStruct(int Reason)
    {
        this.Reason = Reason;
    }
}
