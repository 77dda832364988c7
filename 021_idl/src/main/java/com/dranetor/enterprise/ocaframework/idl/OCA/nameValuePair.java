package com.dranetor.enterprise.ocaframework.idl.OCA;

import com.dranetor.thirdparty.org.omg.CORBA.portable.IDLEntity;

/**
 * The IDL struct nameValuePair (IDL:OCA/nameValuePair:1.0), marshalled in the order of its fields.
 */
public final class nameValuePair implements IDLEntity
{
    public String name;
    public String value;

    public nameValuePair()
    {
    }

    public nameValuePair(String name, String value)
    {
        this.name = name;
        this.value = value;
    }
}
