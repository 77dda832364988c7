/*
 * Represents the three abort_reason enum members as shared singleton instances, each holding its
 * ordinal. from_int maps an ordinal back to its singleton and rejects any other number.
 * readResolve goes through from_int, so Java deserialization returns the same instances and
 * callers can compare by reference.
 */
package com.dranetor.enterprise.ocaframework.idl.OCA;

import com.dranetor.thirdparty.org.omg.CORBA.BAD_PARAM;
import com.dranetor.thirdparty.org.omg.CORBA.portable.IDLEntity;

/**
 * The IDL enum abort_reason (IDL:OCA/abort_reason:1.0).
 */
public class abort_reason implements IDLEntity
{
    /**
     * The ordinal written on the wire by abort_reasonHelper.
     */
    private final int value_;

    public static final int _server_shutdown = 0;
    public static final abort_reason server_shutdown = new abort_reason(_server_shutdown);
    public static final int _server_abort = 1;
    public static final abort_reason server_abort = new abort_reason(_server_abort);
    public static final int _connection_lost = 2;
    public static final abort_reason connection_lost = new abort_reason(_connection_lost);

    protected abort_reason(int value)
    {
        value_ = value;
    }

    public int value()
    {
        return value_;
    }

    /**
     * Ordinals 0 to 2 return the constants; e.g. from_int(1) gives server_abort, while 3 or -1
     * raise BAD_PARAM.
     */
    public static abort_reason from_int(int value)
    {
        switch (value) {
            case _server_shutdown: return server_shutdown;
            case _server_abort: return server_abort;
            case _connection_lost: return connection_lost;
            default: throw new BAD_PARAM();
        }
    }

    public String toString()
    {
        return value_ == _server_shutdown ? "server_shutdown" : value_ == _server_abort ? "server_abort" : value_ == _connection_lost ? "connection_lost" : String.valueOf(value_);
    }

    /**
     * Swaps a deserialized copy for the matching constant.
     */
    private java.lang.Object readResolve() throws java.io.ObjectStreamException
    {
        return from_int(value());
    }
}
