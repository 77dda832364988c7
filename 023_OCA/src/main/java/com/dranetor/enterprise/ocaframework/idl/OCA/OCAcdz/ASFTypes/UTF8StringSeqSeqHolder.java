/*
 * Wraps a byte[][][] sequence of UTF8String sequences for use as a CORBA out or inout parameter.
 * Reading, writing and the type code are all delegated to UTF8StringSeqSeqHelper.
 */
package com.dranetor.enterprise.ocaframework.idl.OCA.OCAcdz.ASFTypes;

import com.dranetor.thirdparty.org.omg.CORBA.TypeCode;
import com.dranetor.thirdparty.org.omg.CORBA.portable.InputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.OutputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.Streamable;

public final class UTF8StringSeqSeqHolder implements Streamable
{
    /**
     * Each _read replaces this array with a newly read one.
     */
    public byte[][][] value;

    public UTF8StringSeqSeqHolder() {}

    public UTF8StringSeqSeqHolder(byte[][][] _val)
    {
        value = _val;
    }

    public void _read(InputStream _is)
    {
        value = UTF8StringSeqSeqHelper.read(_is);
    }

    public void _write(OutputStream _os)
    {
        UTF8StringSeqSeqHelper.write(_os, value);
    }

    public TypeCode _type()
    {
        return UTF8StringSeqSeqHelper.type();
    }
}
