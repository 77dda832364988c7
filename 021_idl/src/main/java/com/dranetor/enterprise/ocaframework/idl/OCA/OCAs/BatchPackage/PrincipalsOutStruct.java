package com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.BatchPackage;

import com.dranetor.thirdparty.org.omg.CORBA.portable.IDLEntity;

/**
 * The IDL struct PrincipalsOutStruct (IDL:OCA/OCAs/Batch/PrincipalsOutStruct:3.0), marshalled in the order of its fields.
 */
public final class PrincipalsOutStruct implements IDLEntity
{
    public com.dranetor.enterprise.ocaframework.idl.OCA.nameValuePair[] Principals;

    public PrincipalsOutStruct()
    {
    }

    public PrincipalsOutStruct(com.dranetor.enterprise.ocaframework.idl.OCA.nameValuePair[] Principals)
    {
        this.Principals = Principals;
    }
}
