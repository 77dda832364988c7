/*
 * Plain data holder for one failed batch call: two 32-bit integers and the BatchInType of the
 * call, read and written field by field by CallFailureOutStructHelper.
 */
package com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.BatchPackage;

import com.dranetor.thirdparty.org.omg.CORBA.portable.IDLEntity;

/**
 * The IDL struct CallFailureOutStruct (IDL:OCA/OCAs/Batch/CallFailureOutStruct:3.0), marshalled in the order of its fields.
 */
public final class CallFailureOutStruct implements IDLEntity
{
    public int Reason;
    public int Index;
    /**
     * The no-argument constructor leaves this null until it is set or read from a stream.
     */
    public com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.BatchPackage.BatchInType CallType;

    public CallFailureOutStruct()
    {
    }

    public CallFailureOutStruct(int Reason, int Index, com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.BatchPackage.BatchInType CallType)
    {
        this.Reason = Reason;
        this.Index = Index;
        this.CallType = CallType;
    }
}
