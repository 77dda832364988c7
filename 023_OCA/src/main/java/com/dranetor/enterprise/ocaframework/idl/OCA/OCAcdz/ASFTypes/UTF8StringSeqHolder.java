/*
 * Wraps a sequence of UTF8Strings, one byte array per string, so it can travel as a CORBA out or
 * inout parameter. Marshalling and the type code are delegated to UTF8StringSeqHelper.
 */
package com.dranetor.enterprise.ocaframework.idl.OCA.OCAcdz.ASFTypes;

import com.dranetor.thirdparty.org.omg.CORBA.TypeCode;
import com.dranetor.thirdparty.org.omg.CORBA.portable.InputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.OutputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.Streamable;

public final class UTF8StringSeqHolder implements Streamable
{
    /**
     * Replaced as a whole by each _read, not filled in place.
     */
    public byte[][] value;

    public UTF8StringSeqHolder() {}

    public UTF8StringSeqHolder(byte[][] _val)
    {
        value = _val;
    }

    public void _read(InputStream _is)
    {
        value = UTF8StringSeqHelper.read(_is);
    }

    public void _write(OutputStream _os)
    {
        UTF8StringSeqHelper.write(_os, value);
    }

    public TypeCode _type()
    {
        return UTF8StringSeqHelper.type();
    }
}
