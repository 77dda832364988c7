/*
 * Holds a nameValuePair array for out and inout parameters. It forwards reading, writing and the
 * TypeCode to SeqNVPairHelper, so the holder and the helper share one wire format.
 */
package com.dranetor.enterprise.ocaframework.idl.OCA;

import com.dranetor.thirdparty.org.omg.CORBA.TypeCode;
import com.dranetor.thirdparty.org.omg.CORBA.portable.InputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.OutputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.Streamable;

/**
 * Holder for SeqNVPair values passed as out or inout arguments.
 */
public final class SeqNVPairHolder implements Streamable
{
    public com.dranetor.enterprise.ocaframework.idl.OCA.nameValuePair[] value;

    public SeqNVPairHolder()
    {
    }

    public SeqNVPairHolder(com.dranetor.enterprise.ocaframework.idl.OCA.nameValuePair[] initialValue)
    {
        value = initialValue;
    }

    /**
     * Replaces value with a newly read array rather than filling the existing one.
     */
    public void _read(InputStream in)
    {
        value = SeqNVPairHelper.read(in);
    }

    public void _write(OutputStream out)
    {
        SeqNVPairHelper.write(out, value);
    }

    public TypeCode _type()
    {
        return SeqNVPairHelper.type();
    }
}
