package com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.BatchPackage;

import com.dranetor.thirdparty.org.omg.CORBA.portable.IDLEntity;

/**
 * The IDL struct ProgIdsWithCustomRightsInStruct (IDL:OCA/OCAs/Batch/ProgIdsWithCustomRightsInStruct:3.0), marshalled in the order of its fields.
 */
public final class ProgIdsWithCustomRightsInStruct implements IDLEntity
{
    public String ObjectID;
    public String ObjectType;

    public ProgIdsWithCustomRightsInStruct()
    {
    }

    public ProgIdsWithCustomRightsInStruct(String ObjectID, String ObjectType)
    {
        this.ObjectID = ObjectID;
        this.ObjectType = ObjectType;
    }
}
