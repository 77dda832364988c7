/*
 * Plain data holder for a 32-bit integer grant request: a right id, three wide strings naming the
 * group, object and object type, and an integer value. GrantRightDWordInStructHelper marshals it.
 */
package com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.BatchPackage;

import com.dranetor.thirdparty.org.omg.CORBA.portable.IDLEntity;

/**
 * The IDL struct GrantRightDWordInStruct (IDL:OCA/OCAs/Batch/GrantRightDWordInStruct:3.0), marshalled in the order of its fields.
 */
public final class GrantRightDWordInStruct implements IDLEntity
{
    public int RightID;
    public String GroupID;
    public String ObjectID;
    public String ObjectType;
    /**
     * Sent as a signed IDL long, so its range is that of a Java int.
     */
    public int Value;

    public GrantRightDWordInStruct()
    {
    }

    public GrantRightDWordInStruct(int RightID, String GroupID, String ObjectID, String ObjectType, int Value)
    {
        this.RightID = RightID;
        this.GroupID = GroupID;
        this.ObjectID = ObjectID;
        this.ObjectType = ObjectType;
        this.Value = Value;
    }
}
