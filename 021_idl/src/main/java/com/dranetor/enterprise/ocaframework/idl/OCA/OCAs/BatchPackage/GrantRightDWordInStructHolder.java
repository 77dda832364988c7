/*
 * Carries a GrantRightDWordInStruct through an out or inout argument in a public field. Stream
 * reads, writes and the TypeCode all go to GrantRightDWordInStructHelper.
 */
package com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.BatchPackage;

import com.dranetor.thirdparty.org.omg.CORBA.TypeCode;
import com.dranetor.thirdparty.org.omg.CORBA.portable.InputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.OutputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.Streamable;

/**
 * Holder for GrantRightDWordInStruct values passed as out or inout arguments.
 */
public final class GrantRightDWordInStructHolder implements Streamable
{
    public GrantRightDWordInStruct value;

    public GrantRightDWordInStructHolder()
    {
    }

    public GrantRightDWordInStructHolder(GrantRightDWordInStruct initialValue)
    {
        value = initialValue;
    }

    public void _read(InputStream in)
    {
        // Each read puts a newly built struct in value and does not modify the one held before.
        value = GrantRightDWordInStructHelper.read(in);
    }

    public void _write(OutputStream out)
    {
        GrantRightDWordInStructHelper.write(out, value);
    }

    public TypeCode _type()
    {
        return GrantRightDWordInStructHelper.type();
    }
}
