/*
 * Wraps a PrincipalsInStruct so it can be returned through a parameter; each Streamable method
 * forwards to PrincipalsInStructHelper.
 */
package com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.BatchPackage;

import com.dranetor.thirdparty.org.omg.CORBA.TypeCode;
import com.dranetor.thirdparty.org.omg.CORBA.portable.InputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.OutputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.Streamable;

/**
 * Holder for PrincipalsInStruct values passed as out or inout arguments.
 */
public final class PrincipalsInStructHolder implements Streamable
{
    public PrincipalsInStruct value;

    public PrincipalsInStructHolder()
    {
    }

    public PrincipalsInStructHolder(PrincipalsInStruct initialValue)
    {
        value = initialValue;
    }

    public void _read(InputStream in)
    {
        // Builds a new struct from the next two wide strings and replaces value with it.
        value = PrincipalsInStructHelper.read(in);
    }

    public void _write(OutputStream out)
    {
        // value must be non-null, because the helper dereferences it to read ObjectID.
        PrincipalsInStructHelper.write(out, value);
    }

    public TypeCode _type()
    {
        return PrincipalsInStructHelper.type();
    }
}
