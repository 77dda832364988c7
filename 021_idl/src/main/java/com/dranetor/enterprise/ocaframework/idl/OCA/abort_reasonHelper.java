/*
 * Converts the abort_reason enum between Java objects, CDR streams and Any values. On the wire
 * each member is a ulong ordinal from value(), and read turns the ordinal back into a member with
 * from_int. type builds the enum TypeCode once, with the member names in ordinal order.
 */
package com.dranetor.enterprise.ocaframework.idl.OCA;

import com.dranetor.thirdparty.org.omg.CORBA.Any;
import com.dranetor.thirdparty.org.omg.CORBA.BAD_OPERATION;
import com.dranetor.thirdparty.org.omg.CORBA.ORB;
import com.dranetor.thirdparty.org.omg.CORBA.TCKind;
import com.dranetor.thirdparty.org.omg.CORBA.TypeCode;
import com.dranetor.thirdparty.org.omg.CORBA.portable.InputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.OutputStream;

/**
 * Helper for the IDL enum abort_reason (IDL:OCA/abort_reason:1.0), sent as its ordinal.
 */
public final class abort_reasonHelper
{
    private static TypeCode typeCode_;

    public static void insert(Any any, abort_reason val)
    {
        OutputStream out = any.create_output_stream();
        write(out, val);
        any.read_value(out.create_input_stream(), type());
    }

    public static abort_reason extract(Any any)
    {
        if (any.type().equivalent(type()))
            return read(any.create_input_stream());
        throw new BAD_OPERATION();
    }

    public static TypeCode type()
    {
        if (typeCode_ == null) {
            ORB orb = ORB.init();
            // Member positions here define the ordinals the TypeCode describes: server_shutdown is
            // 0, server_abort 1 and connection_lost 2. Reordering this list changes which name an
            // Any's ordinal maps to.
            typeCode_ = orb.create_enum_tc(id(), "abort_reason", new String[] { "server_shutdown", "server_abort", "connection_lost" });
        }
        return typeCode_;
    }

    public static String id()
    {
        return "IDL:OCA/abort_reason:1.0";
    }

    public static abort_reason read(InputStream in)
    {
        return abort_reason.from_int(in.read_ulong());
    }

    public static void write(OutputStream out, abort_reason val)
    {
        out.write_ulong(val.value());
    }
}
