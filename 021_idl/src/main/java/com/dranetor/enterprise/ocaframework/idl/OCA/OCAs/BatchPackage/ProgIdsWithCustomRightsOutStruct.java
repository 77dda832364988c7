package com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.BatchPackage;

import com.dranetor.thirdparty.org.omg.CORBA.portable.IDLEntity;

/**
 * The IDL struct ProgIdsWithCustomRightsOutStruct (IDL:OCA/OCAs/Batch/ProgIdsWithCustomRightsOutStruct:3.0), marshalled in the order of its fields.
 */
public final class ProgIdsWithCustomRightsOutStruct implements IDLEntity
{
    public String[] Progids;

    public ProgIdsWithCustomRightsOutStruct()
    {
    }

    public ProgIdsWithCustomRightsOutStruct(String[] Progids)
    {
        this.Progids = Progids;
    }
}
