package com.dranetor.enterprise.ocaframework.idl.OCA;

import com.dranetor.thirdparty.org.omg.CORBA.portable.IDLEntity;

/**
 * The IDL struct property (IDL:OCA/property:1.0), marshalled in the order of its fields.
 */
public final class property implements IDLEntity
{
    public String name;
    public com.dranetor.thirdparty.org.omg.CORBA.Any value;
    public int flag;

    public property()
    {
    }

    public property(String name, com.dranetor.thirdparty.org.omg.CORBA.Any value, int flag)
    {
        this.name = name;
        this.value = value;
        this.flag = flag;
    }
}
