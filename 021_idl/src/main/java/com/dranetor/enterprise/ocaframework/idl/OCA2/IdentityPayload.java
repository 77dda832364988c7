package com.dranetor.enterprise.ocaframework.idl.OCA2;

import com.dranetor.thirdparty.org.omg.CORBA.portable.IDLEntity;

/**
 * The IDL struct IdentityPayload (IDL:OCA2/IdentityPayload:1.0), marshalled in the order of its fields.
 */
public final class IdentityPayload implements IDLEntity
{
    public String headerBag;
    public byte[] body;

    public IdentityPayload()
    {
    }

    public IdentityPayload(String headerBag, byte[] body)
    {
        this.headerBag = headerBag;
        this.body = body;
    }
}
