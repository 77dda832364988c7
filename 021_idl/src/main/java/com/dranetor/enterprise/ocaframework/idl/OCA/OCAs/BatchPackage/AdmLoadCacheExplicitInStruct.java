package com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.BatchPackage;

import com.dranetor.thirdparty.org.omg.CORBA.portable.IDLEntity;

/**
 * The IDL struct AdmLoadCacheExplicitInStruct (IDL:OCA/OCAs/Batch/AdmLoadCacheExplicitInStruct:3.0), marshalled in the order of its fields.
 */
public final class AdmLoadCacheExplicitInStruct implements IDLEntity
{
    public String ObjectID;

    public AdmLoadCacheExplicitInStruct()
    {
    }

    public AdmLoadCacheExplicitInStruct(String ObjectID)
    {
        this.ObjectID = ObjectID;
    }
}
