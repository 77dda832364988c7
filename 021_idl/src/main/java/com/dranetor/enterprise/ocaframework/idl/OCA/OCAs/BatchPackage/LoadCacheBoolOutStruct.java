package com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.BatchPackage;

import com.dranetor.thirdparty.org.omg.CORBA.portable.IDLEntity;

/**
 * The IDL struct LoadCacheBoolOutStruct (IDL:OCA/OCAs/Batch/LoadCacheBoolOutStruct:3.0), marshalled in the order of its fields.
 */
public final class LoadCacheBoolOutStruct implements IDLEntity
{
    public boolean Right;

    public LoadCacheBoolOutStruct()
    {
    }

    public LoadCacheBoolOutStruct(boolean Right)
    {
        this.Right = Right;
    }
}
