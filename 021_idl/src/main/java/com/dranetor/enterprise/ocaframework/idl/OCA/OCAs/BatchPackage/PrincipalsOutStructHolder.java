/*
 * Lets a PrincipalsOutStruct be handed back through an out or inout parameter, with _read, _write
 * and _type all delegating to PrincipalsOutStructHelper.
 */
package com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.BatchPackage;

import com.dranetor.thirdparty.org.omg.CORBA.TypeCode;
import com.dranetor.thirdparty.org.omg.CORBA.portable.InputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.OutputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.Streamable;

/**
 * Holder for PrincipalsOutStruct values passed as out or inout arguments.
 */
public final class PrincipalsOutStructHolder implements Streamable
{
    public PrincipalsOutStruct value;

    public PrincipalsOutStructHolder()
    {
    }

    public PrincipalsOutStructHolder(PrincipalsOutStruct initialValue)
    {
        value = initialValue;
    }

    public void _read(InputStream in)
    {
        // Each call allocates a new Principals array from the stream and replaces value.
        value = PrincipalsOutStructHelper.read(in);
    }

    public void _write(OutputStream out)
    {
        // Both value and its Principals array must be set before this runs.
        PrincipalsOutStructHelper.write(out, value);
    }

    public TypeCode _type()
    {
        return PrincipalsOutStructHelper.type();
    }
}
