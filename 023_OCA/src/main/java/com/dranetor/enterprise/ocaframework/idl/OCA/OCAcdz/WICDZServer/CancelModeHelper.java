/*
 * Moves CancelMode values through CORBA streams and Any values as a bare unsigned long. Reading
 * goes through CancelMode.from_int, so equal ordinals give the same shared instance and negative
 * ones are refused. The enum type code is built once, with no member names, and then cached.
 */
package com.dranetor.enterprise.ocaframework.idl.OCA.OCAcdz.WICDZServer;

import com.dranetor.thirdparty.org.omg.CORBA.Any;
import com.dranetor.thirdparty.org.omg.CORBA.BAD_OPERATION;
import com.dranetor.thirdparty.org.omg.CORBA.ORB;
import com.dranetor.thirdparty.org.omg.CORBA.TypeCode;
import com.dranetor.thirdparty.org.omg.CORBA.portable.InputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.OutputStream;

/**
 * Marshals CancelMode as its ordinal (an unsigned long on the wire).
 */
public final class CancelModeHelper
{
    private static TypeCode typeCode_;

    public static void insert(Any any, CancelMode val)
    {
        OutputStream out = any.create_output_stream();
        write(out, val);
        any.read_value(out.create_input_stream(), type());
    }

    public static CancelMode extract(Any any)
    {
        if (any.type().equivalent(type()))
            return read(any.create_input_stream());
        throw new BAD_OPERATION();
    }

    public static TypeCode type()
    {
        if (typeCode_ == null)
        {
            ORB orb = ORB.init();
            // The empty name array gives an enum type code that lists no members.
            typeCode_ = orb.create_enum_tc(id(), "CancelMode", new String[0]);
        }
        return typeCode_;
    }

    public static String id()
    {
        return "IDL:wi.busobj.com/WICDZServer/CancelMode:1.0";
    }

    public static CancelMode read(InputStream in)
    {
        // An ordinal of 2^31 or more arrives as a negative int, which from_int rejects with
        // BAD_PARAM.
        return CancelMode.from_int(in.read_ulong());
    }

    public static void write(OutputStream out, CancelMode val)
    {
        out.write_ulong(val.value());
    }
}
