/*
 * Models the enum as two shared instances, each carrying its ordinal. from_int maps 0 and 1 back
 * to those instances and throws BAD_PARAM for any other number, so kinds read from a stream can be
 * compared with ==.
 */
package com.dranetor.enterprise.ocaframework.idl.OCA2;

import com.dranetor.thirdparty.org.omg.CORBA.BAD_PARAM;
import com.dranetor.thirdparty.org.omg.CORBA.portable.IDLEntity;

/**
 * The IDL enum PayloadKind (IDL:OCA2/PayloadKind:1.0).
 */
public class PayloadKind implements IDLEntity
{
    private final int value_;

    public static final int _IDENTITY = 0;
    public static final PayloadKind IDENTITY = new PayloadKind(_IDENTITY);
    public static final int _CHUNKED = 1;
    public static final PayloadKind CHUNKED = new PayloadKind(_CHUNKED);

    protected PayloadKind(int value)
    {
        value_ = value;
    }

    public int value()
    {
        return value_;
    }

    public static PayloadKind from_int(int value)
    {
        switch (value) {
            case _IDENTITY: return IDENTITY;
            case _CHUNKED: return CHUNKED;
            default: throw new BAD_PARAM();
        }
    }

    public String toString()
    {
        // A number other than the two known ordinals prints as itself, e.g. 5 prints as "5".
        return value_ == _IDENTITY ? "IDENTITY" : value_ == _CHUNKED ? "CHUNKED" : String.valueOf(value_);
    }

    private java.lang.Object readResolve() throws java.io.ObjectStreamException
    {
        // When Java deserialization calls this, the new copy is replaced by the matching shared
        // constant, so == still holds.
        return from_int(value());
    }
}
