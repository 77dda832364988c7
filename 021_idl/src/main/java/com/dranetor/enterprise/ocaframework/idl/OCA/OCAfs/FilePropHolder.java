/*
 * Wraps one FileProp so the ORB can fill in an out or inout argument. _read, _write and _type all
 * delegate to FilePropHelper, so the holder uses the same wire layout and TypeCode.
 */
package com.dranetor.enterprise.ocaframework.idl.OCA.OCAfs;

import com.dranetor.thirdparty.org.omg.CORBA.TypeCode;
import com.dranetor.thirdparty.org.omg.CORBA.portable.InputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.OutputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.Streamable;

/**
 * Holder for FileProp values passed as out or inout arguments.
 */
public final class FilePropHolder implements Streamable
{
    public FileProp value;

    public FilePropHolder()
    {
    }

    public FilePropHolder(FileProp initialValue)
    {
        value = initialValue;
    }

    public void _read(InputStream in)
    {
        value = FilePropHelper.read(in);
    }

    public void _write(OutputStream out)
    {
        // Throws NullPointerException while value is still null, as it is after the no-arg
        // constructor.
        FilePropHelper.write(out, value);
    }

    public TypeCode _type()
    {
        return FilePropHelper.type();
    }
}
