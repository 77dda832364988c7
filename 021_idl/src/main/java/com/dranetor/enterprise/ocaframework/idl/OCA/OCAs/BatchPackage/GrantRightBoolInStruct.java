/*
 * Plain data holder for a boolean grant request: an integer right id, three wide strings naming
 * the group, object and object type, and a boolean value. GrantRightBoolInStructHelper marshals
 * it.
 */
package com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.BatchPackage;

import com.dranetor.thirdparty.org.omg.CORBA.portable.IDLEntity;

/**
 * The IDL struct GrantRightBoolInStruct (IDL:OCA/OCAs/Batch/GrantRightBoolInStruct:3.0), marshalled in the order of its fields.
 */
public final class GrantRightBoolInStruct implements IDLEntity
{
    public int RightID;
    /**
     * The no-argument constructor leaves all three strings null.
     */
    public String GroupID;
    public String ObjectID;
    public String ObjectType;
    public boolean Value;

    public GrantRightBoolInStruct()
    {
    }

    public GrantRightBoolInStruct(int RightID, String GroupID, String ObjectID, String ObjectType, boolean Value)
    {
        this.RightID = RightID;
        this.GroupID = GroupID;
        this.ObjectID = ObjectID;
        this.ObjectType = ObjectType;
        this.Value = Value;
    }
}
