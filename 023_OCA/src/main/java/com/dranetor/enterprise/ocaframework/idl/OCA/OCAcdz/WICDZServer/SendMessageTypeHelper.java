/*
 * Marshals SendMessageType, an int aliased to CORBA long, into streams and Anys. write and read
 * each handle one signed 32-bit value. insert reuses write, and extract reuses read after an
 * equivalence check against the alias TypeCode, which type() builds on its first call and keeps.
 */
package com.dranetor.enterprise.ocaframework.idl.OCA.OCAcdz.WICDZServer;

import com.dranetor.thirdparty.org.omg.CORBA.Any;
import com.dranetor.thirdparty.org.omg.CORBA.BAD_OPERATION;
import com.dranetor.thirdparty.org.omg.CORBA.ORB;
import com.dranetor.thirdparty.org.omg.CORBA.TCKind;
import com.dranetor.thirdparty.org.omg.CORBA.TypeCode;
import com.dranetor.thirdparty.org.omg.CORBA.portable.InputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.OutputStream;

/**
 * Helper for SendMessageType, an IDL long passed as a Java int.
 */
public final class SendMessageTypeHelper
{
    private static TypeCode typeCode_;

    public static void insert(Any any, int val)
    {
        OutputStream out = any.create_output_stream();
        write(out, val);
        any.read_value(out.create_input_stream(), type());
    }

    public static int extract(Any any)
    {
        if (any.type().equivalent(type()))
            return read(any.create_input_stream());
        // Thrown for an Any holding any type not equivalent to the alias; the Any is left
        // unchanged.
        throw new BAD_OPERATION();
    }

    public static TypeCode type()
    {
        if (typeCode_ == null)
        {
            ORB orb = ORB.init();
            typeCode_ = orb.create_alias_tc(id(), "SendMessageType", orb.get_primitive_tc(TCKind.tk_long));
        }
        return typeCode_;
    }

    public static String id()
    {
        return "IDL:wi.busobj.com/WICDZServer/SendMessageType:1.0";
    }

    public static int read(InputStream in)
    {
        return in.read_long();
    }

    public static void write(OutputStream out, int val)
    {
        // There is no range check; the int is sent as it is.
        out.write_long(val);
    }
}
