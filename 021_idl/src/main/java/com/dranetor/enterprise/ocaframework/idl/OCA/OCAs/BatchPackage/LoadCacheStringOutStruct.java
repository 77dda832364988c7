package com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.BatchPackage;

import com.dranetor.thirdparty.org.omg.CORBA.portable.IDLEntity;

/**
 * The IDL struct LoadCacheStringOutStruct (IDL:OCA/OCAs/Batch/LoadCacheStringOutStruct:3.0), marshalled in the order of its fields.
 */
public final class LoadCacheStringOutStruct implements IDLEntity
{
    public String[] Right;

    public LoadCacheStringOutStruct()
    {
    }

    public LoadCacheStringOutStruct(String[] Right)
    {
        this.Right = Right;
    }
}
