/*
 * Carries a GrantRightStringInStruct through an out or inout argument. It keeps the struct in a
 * public field and passes reading, writing and the TypeCode to GrantRightStringInStructHelper.
 */
package com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.BatchPackage;

import com.dranetor.thirdparty.org.omg.CORBA.TypeCode;
import com.dranetor.thirdparty.org.omg.CORBA.portable.InputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.OutputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.Streamable;

/**
 * Holder for GrantRightStringInStruct values passed as out or inout arguments.
 */
public final class GrantRightStringInStructHolder implements Streamable
{
    public GrantRightStringInStruct value;

    public GrantRightStringInStructHolder()
    {
    }

    public GrantRightStringInStructHolder(GrantRightStringInStruct initialValue)
    {
        value = initialValue;
    }

    public void _read(InputStream in)
    {
        // Reading replaces value with a newly built struct and leaves any struct handed out
        // earlier unchanged.
        value = GrantRightStringInStructHelper.read(in);
    }

    public void _write(OutputStream out)
    {
        GrantRightStringInStructHelper.write(out, value);
    }

    public TypeCode _type()
    {
        return GrantRightStringInStructHelper.type();
    }
}
