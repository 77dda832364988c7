/*
 * Represents the two message_type enum members as singletons keyed by ordinal. from_int maps 0 and
 * 1 back to them. readResolve sends deserialization through from_int, so comparing by identity
 * keeps working.
 */
package com.dranetor.enterprise.ocaframework.idl.OCA;

import com.dranetor.thirdparty.org.omg.CORBA.BAD_PARAM;
import com.dranetor.thirdparty.org.omg.CORBA.portable.IDLEntity;

/**
 * The IDL enum message_type (IDL:OCA/message_type:1.0).
 */
public class message_type implements IDLEntity
{
    private final int value_;

    public static final int _mt_id = 0;
    public static final message_type mt_id = new message_type(_mt_id);
    public static final int _mt_string = 1;
    public static final message_type mt_string = new message_type(_mt_string);

    protected message_type(int value)
    {
        value_ = value;
    }

    public int value()
    {
        return value_;
    }

    /**
     * Any ordinal other than 0 or 1 raises BAD_PARAM, e.g. a stream value of 2.
     */
    public static message_type from_int(int value)
    {
        switch (value) {
            case _mt_id: return mt_id;
            case _mt_string: return mt_string;
            default: throw new BAD_PARAM();
        }
    }

    public String toString()
    {
        // Gives the member name, e.g. mt_string for 1.
        return value_ == _mt_id ? "mt_id" : value_ == _mt_string ? "mt_string" : String.valueOf(value_);
    }

    private java.lang.Object readResolve() throws java.io.ObjectStreamException
    {
        return from_int(value());
    }
}
