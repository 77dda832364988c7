/*
 * Wraps one RemoveRightInStruct in a public mutable field so a CORBA call can pass it as an out or
 * inout argument. _read, _write and _type all delegate to RemoveRightInStructHelper, so the holder
 * always uses the helper's wire format and TypeCode.
 */
package com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.BatchPackage;

import com.dranetor.thirdparty.org.omg.CORBA.TypeCode;
import com.dranetor.thirdparty.org.omg.CORBA.portable.InputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.OutputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.Streamable;

/**
 * Holder for RemoveRightInStruct values passed as out or inout arguments.
 */
public final class RemoveRightInStructHolder implements Streamable
{
    /**
     * Stays null under the no-argument constructor until it is set or filled by _read; _write
     * hands it to the helper as it is.
     */
    public RemoveRightInStruct value;

    public RemoveRightInStructHolder()
    {
    }

    public RemoveRightInStructHolder(RemoveRightInStruct initialValue)
    {
        value = initialValue;
    }

    public void _read(InputStream in)
    {
        // This replaces value with a freshly read struct rather than updating the existing object
        // in place.
        value = RemoveRightInStructHelper.read(in);
    }

    public void _write(OutputStream out)
    {
        RemoveRightInStructHelper.write(out, value);
    }

    public TypeCode _type()
    {
        return RemoveRightInStructHelper.type();
    }
}
