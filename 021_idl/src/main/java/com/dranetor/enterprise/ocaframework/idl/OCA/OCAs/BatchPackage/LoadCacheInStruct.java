package com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.BatchPackage;

import com.dranetor.thirdparty.org.omg.CORBA.portable.IDLEntity;

/**
 * The IDL struct LoadCacheInStruct (IDL:OCA/OCAs/Batch/LoadCacheInStruct:3.0), marshalled in the order of its fields.
 */
public final class LoadCacheInStruct implements IDLEntity
{
    public int RightID;
    public String ObjectID;
    public String ObjectType;

    public LoadCacheInStruct()
    {
    }

    public LoadCacheInStruct(int RightID, String ObjectID, String ObjectType)
    {
        this.RightID = RightID;
        this.ObjectID = ObjectID;
        this.ObjectType = ObjectType;
    }
}
