/*
 * Marshals the two-field Int64sWire struct. write puts MS on the stream as a signed IDL long and
 * LS as an unsigned IDL long, and read takes them back in that order. type() builds a matching
 * struct TypeCode once and caches it in typeCode_. insert and extract go through these same
 * methods.
 */
package com.dranetor.enterprise.ocaframework.idl.OCA.OCAfs;

import com.dranetor.thirdparty.org.omg.CORBA.Any;
import com.dranetor.thirdparty.org.omg.CORBA.BAD_OPERATION;
import com.dranetor.thirdparty.org.omg.CORBA.ORB;
import com.dranetor.thirdparty.org.omg.CORBA.TCKind;
import com.dranetor.thirdparty.org.omg.CORBA.TypeCode;
import com.dranetor.thirdparty.org.omg.CORBA.portable.InputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.OutputStream;
import com.dranetor.thirdparty.org.omg.CORBA.StructMember;

/**
 * Helper for the IDL struct Int64sWire (IDL:OCA/OCAfs/Int64sWire:1.0).
 */
public final class Int64sWireHelper
{
    private static TypeCode typeCode_;

    public static void insert(Any any, Int64sWire val)
    {
        // The value is marshalled first and then read back, so the Any holds it under this TypeCode.
        OutputStream out = any.create_output_stream();
        write(out, val);
        any.read_value(out.create_input_stream(), type());
    }

    public static Int64sWire extract(Any any)
    {
        // A mismatched TypeCode raises BAD_OPERATION instead of attempting to read.
        if (any.type().equivalent(type()))
            return read(any.create_input_stream());
        throw new BAD_OPERATION();
    }

    public static TypeCode type()
    {
        if (typeCode_ == null) {
            ORB orb = ORB.init();
            typeCode_ = orb.create_struct_tc(id(), "Int64sWire", new StructMember[] {
                new StructMember("MS", orb.get_primitive_tc(TCKind.tk_long), null),
                new StructMember("LS", orb.get_primitive_tc(TCKind.tk_ulong), null)
            });
        }
        return typeCode_;
    }

    public static String id()
    {
        return "IDL:OCA/OCAfs/Int64sWire:1.0";
    }

    public static Int64sWire read(InputStream in)
    {
        Int64sWire _ob_v = new Int64sWire();
        _ob_v.MS = in.read_long();
        // Both IDL types map to Java int, so an LS above 2^31-1 on the wire reads as negative; for
        // example, 4294967295 arrives as -1.
        _ob_v.LS = in.read_ulong();
        return _ob_v;
    }

    public static void write(OutputStream out, Int64sWire val)
    {
        out.write_long(val.MS);
        // write_ulong sends the int's 32 bits unchanged, so LS = -1 goes out as 4294967295 and
        // reads back as -1.
        out.write_ulong(val.LS);
    }
}
