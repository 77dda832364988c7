package com.dranetor.enterprise.ocaframework.idl.OCA.OCAi;

import com.dranetor.thirdparty.org.omg.CORBA.portable.IDLEntity;

/**
 * The IDL struct ObjectID_Ex (IDL:OCA/OCAi/ObjectID_Ex:1.0), marshalled in the order of its fields.
 */
public final class ObjectID_Ex implements IDLEntity
{
    public int id;
    public String uid;

    public ObjectID_Ex()
    {
    }

    public ObjectID_Ex(int id, String uid)
    {
        this.id = id;
        this.uid = uid;
    }
}
