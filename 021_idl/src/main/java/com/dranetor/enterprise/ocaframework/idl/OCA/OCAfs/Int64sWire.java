package com.dranetor.enterprise.ocaframework.idl.OCA.OCAfs;

import com.dranetor.thirdparty.org.omg.CORBA.portable.IDLEntity;

/**
 * The IDL struct Int64sWire (IDL:OCA/OCAfs/Int64sWire:1.0), marshalled in the order of its fields.
 */
public final class Int64sWire implements IDLEntity
{
    public int MS;
    public int LS;

    public Int64sWire()
    {
    }

    public Int64sWire(int MS, int LS)
    {
        this.MS = MS;
        this.LS = LS;
    }
}
