/*
 * Converts GrantRightDWordInStruct to and from the wire and an Any. write sends RightID as an IDL
 * long, the three identifier strings as wide strings, and Value as another IDL long, and read
 * consumes them in the same order into a new struct. type creates the matching struct TypeCode on
 * first use and caches it, and insert and extract depend on it to store and check Any contents.
 */
package com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.BatchPackage;

import com.dranetor.thirdparty.org.omg.CORBA.Any;
import com.dranetor.thirdparty.org.omg.CORBA.BAD_OPERATION;
import com.dranetor.thirdparty.org.omg.CORBA.ORB;
import com.dranetor.thirdparty.org.omg.CORBA.TCKind;
import com.dranetor.thirdparty.org.omg.CORBA.TypeCode;
import com.dranetor.thirdparty.org.omg.CORBA.portable.InputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.OutputStream;
import com.dranetor.thirdparty.org.omg.CORBA.StructMember;

/**
 * Helper for the IDL struct GrantRightDWordInStruct (IDL:OCA/OCAs/Batch/GrantRightDWordInStruct:3.0).
 */
public final class GrantRightDWordInStructHelper
{
    private static TypeCode typeCode_;

    public static void insert(Any any, GrantRightDWordInStruct val)
    {
        // The value is marshalled first and then read back, so the Any holds it under this TypeCode.
        OutputStream out = any.create_output_stream();
        write(out, val);
        any.read_value(out.create_input_stream(), type());
    }

    public static GrantRightDWordInStruct extract(Any any)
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
            // Value is declared tk_long here and handled with write_long and read_long below. The
            // TypeCode and the stream methods must agree on that kind, or an Any filled by insert
            // would be decoded wrongly.
            typeCode_ = orb.create_struct_tc(id(), "GrantRightDWordInStruct", new StructMember[] {
                new StructMember("RightID", orb.get_primitive_tc(TCKind.tk_long), null),
                new StructMember("GroupID", orb.get_primitive_tc(TCKind.tk_wstring), null),
                new StructMember("ObjectID", orb.get_primitive_tc(TCKind.tk_wstring), null),
                new StructMember("ObjectType", orb.get_primitive_tc(TCKind.tk_wstring), null),
                new StructMember("Value", orb.get_primitive_tc(TCKind.tk_long), null)
            });
        }
        return typeCode_;
    }

    public static String id()
    {
        return "IDL:OCA/OCAs/Batch/GrantRightDWordInStruct:3.0";
    }

    public static GrantRightDWordInStruct read(InputStream in)
    {
        GrantRightDWordInStruct _ob_v = new GrantRightDWordInStruct();
        // The read order mirrors write field for field. Any change has to be made on both sides
        // and in the TypeCode member list together.
        _ob_v.RightID = in.read_long();
        _ob_v.GroupID = in.read_wstring();
        _ob_v.ObjectID = in.read_wstring();
        _ob_v.ObjectType = in.read_wstring();
        _ob_v.Value = in.read_long();
        return _ob_v;
    }

    public static void write(OutputStream out, GrantRightDWordInStruct val)
    {
        out.write_long(val.RightID);
        out.write_wstring(val.GroupID);
        out.write_wstring(val.ObjectID);
        out.write_wstring(val.ObjectType);
        // Value is the last 4-byte signed integer, so -1 is written and read back as -1 with no
        // conversion.
        out.write_long(val.Value);
    }
}
