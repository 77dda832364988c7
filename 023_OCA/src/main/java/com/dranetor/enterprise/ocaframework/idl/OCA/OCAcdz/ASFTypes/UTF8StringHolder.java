/*
 * Wraps one UTF8String, held as raw bytes, so it can be passed as a CORBA out or inout parameter.
 * _read, _write and _type all delegate to UTF8StringHelper, so the wire format and type code live
 * there.
 */
package com.dranetor.enterprise.ocaframework.idl.OCA.OCAcdz.ASFTypes;

import com.dranetor.thirdparty.org.omg.CORBA.TypeCode;
import com.dranetor.thirdparty.org.omg.CORBA.portable.InputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.OutputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.Streamable;

public final class UTF8StringHolder implements Streamable
{
    /**
     * Null until it is set by the constructor or by _read; _write hands it to the helper as it is.
     */
    public byte[] value;

    public UTF8StringHolder() {}

    public UTF8StringHolder(byte[] _val)
    {
        value = _val;
    }

    public void _read(InputStream _is)
    {
        value = UTF8StringHelper.read(_is);
    }

    public void _write(OutputStream _os)
    {
        UTF8StringHelper.write(_os, value);
    }

    public TypeCode _type()
    {
        return UTF8StringHelper.type();
    }
}
