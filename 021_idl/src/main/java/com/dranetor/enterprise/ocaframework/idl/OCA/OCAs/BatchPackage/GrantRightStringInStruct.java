/*
 * Plain data holder for a string grant request: an integer right id and four wide strings for the
 * group, object, object type and value. GrantRightStringInStructHelper marshals it.
 */
package com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.BatchPackage;

import com.dranetor.thirdparty.org.omg.CORBA.portable.IDLEntity;

/**
 * The IDL struct GrantRightStringInStruct (IDL:OCA/OCAs/Batch/GrantRightStringInStruct:3.0), marshalled in the order of its fields.
 */
public final class GrantRightStringInStruct implements IDLEntity
{
    public int RightID;
    public String GroupID;
    public String ObjectID;
    public String ObjectType;
    /**
     * The no-argument constructor leaves this and the other strings null.
     */
    public String Value;

    public GrantRightStringInStruct()
    {
    }

    public GrantRightStringInStruct(int RightID, String GroupID, String ObjectID, String ObjectType, String Value)
    {
        this.RightID = RightID;
        this.GroupID = GroupID;
        this.ObjectID = ObjectID;
        this.ObjectType = ObjectType;
        this.Value = Value;
    }
}
