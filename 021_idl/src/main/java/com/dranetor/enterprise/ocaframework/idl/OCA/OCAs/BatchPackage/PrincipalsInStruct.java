package com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.BatchPackage;

import com.dranetor.thirdparty.org.omg.CORBA.portable.IDLEntity;

/**
 * The IDL struct PrincipalsInStruct (IDL:OCA/OCAs/Batch/PrincipalsInStruct:3.0), marshalled in the order of its fields.
 */
public final class PrincipalsInStruct implements IDLEntity
{
    public String ObjectID;
    public String ObjectType;

    public PrincipalsInStruct()
    {
    }

    public PrincipalsInStruct(String ObjectID, String ObjectType)
    {
        this.ObjectID = ObjectID;
        this.ObjectType = ObjectType;
    }
}
