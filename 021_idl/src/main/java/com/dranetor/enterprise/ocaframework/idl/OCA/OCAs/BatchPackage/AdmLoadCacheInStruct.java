/*
 * Mutable record of one int RightID and three strings. AdmLoadCacheInStructHelper writes RightID
 * as a long and the strings as wstrings, in the order declared here.
 */
package com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.BatchPackage;

import com.dranetor.thirdparty.org.omg.CORBA.portable.IDLEntity;

/**
 * The IDL struct AdmLoadCacheInStruct (IDL:OCA/OCAs/Batch/AdmLoadCacheInStruct:3.0), marshalled in the order of its fields.
 */
public final class AdmLoadCacheInStruct implements IDLEntity
{
    /**
     * Defaults to 0; the three strings default to null.
     */
    public int RightID;
    public String GroupID;
    public String ObjectID;
    public String ObjectType;

    public AdmLoadCacheInStruct()
    {
    }

    public AdmLoadCacheInStruct(int RightID, String GroupID, String ObjectID, String ObjectType)
    {
        this.RightID = RightID;
        this.GroupID = GroupID;
        this.ObjectID = ObjectID;
        this.ObjectType = ObjectType;
    }
}
