package com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.BatchPackage;

import com.dranetor.thirdparty.org.omg.CORBA.portable.IDLEntity;

/**
 * The IDL struct LoadCacheDWordOutStruct (IDL:OCA/OCAs/Batch/LoadCacheDWordOutStruct:3.0), marshalled in the order of its fields.
 */
public final class LoadCacheDWordOutStruct implements IDLEntity
{
    public int MinRight;
    public int MaxRight;

    public LoadCacheDWordOutStruct()
    {
    }

    public LoadCacheDWordOutStruct(int MinRight, int MaxRight)
    {
        this.MinRight = MinRight;
        this.MaxRight = MaxRight;
    }
}
