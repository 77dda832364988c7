/*
 * Wraps one mutable file_write_mode so the ORB can fill or send it through _read and _write. Both
 * go through file_write_modeHelper, so the wire form matches a plain enum argument.
 */
package com.dranetor.enterprise.ocaframework.idl.OCA.OCAftp;

import com.dranetor.thirdparty.org.omg.CORBA.TypeCode;
import com.dranetor.thirdparty.org.omg.CORBA.portable.InputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.OutputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.Streamable;

/**
 * Holder for file_write_mode values passed as out or inout arguments.
 */
public final class file_write_modeHolder implements Streamable
{
    public file_write_mode value;

    public file_write_modeHolder()
    {
    }

    public file_write_modeHolder(file_write_mode initialValue)
    {
        value = initialValue;
    }

    public void _read(InputStream in)
    {
        value = file_write_modeHelper.read(in);
    }

    public void _write(OutputStream out)
    {
        // value must be non-null here, since the helper calls value() on it to get the ulong.
        file_write_modeHelper.write(out, value);
    }

    public TypeCode _type()
    {
        return file_write_modeHelper.type();
    }
}
