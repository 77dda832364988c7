/*
 * Converts CallFailureOutStruct to and from its CORBA wire form and to and from an Any. write
 * sends Reason and Index as IDL longs and then CallType through BatchInTypeHelper, and read
 * consumes them in that same order into a new struct. The struct TypeCode built in type lists the
 * members in that order and is created once and then cached.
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
 * Helper for the IDL struct CallFailureOutStruct (IDL:OCA/OCAs/Batch/CallFailureOutStruct:3.0).
 */
public final class CallFailureOutStructHelper
{
    private static TypeCode typeCode_;

    public static void insert(Any any, CallFailureOutStruct val)
    {
        // The value is marshalled first and then read back, so the Any holds it under this TypeCode.
        OutputStream out = any.create_output_stream();
        write(out, val);
        any.read_value(out.create_input_stream(), type());
    }

    public static CallFailureOutStruct extract(Any any)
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
            // The member list must keep the order and kinds used by read and write, because insert
            // decodes the Any's contents with this TypeCode and not with those methods.
            typeCode_ = orb.create_struct_tc(id(), "CallFailureOutStruct", new StructMember[] {
                new StructMember("Reason", orb.get_primitive_tc(TCKind.tk_long), null),
                new StructMember("Index", orb.get_primitive_tc(TCKind.tk_long), null),
                new StructMember("CallType", com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.BatchPackage.BatchInTypeHelper.type(), null)
            });
        }
        return typeCode_;
    }

    public static String id()
    {
        return "IDL:OCA/OCAs/Batch/CallFailureOutStruct:3.0";
    }

    public static CallFailureOutStruct read(InputStream in)
    {
        CallFailureOutStruct _ob_v = new CallFailureOutStruct();
        // Fields are read in exactly the order write sends them. Swapping two lines on only one
        // side would shift every later field.
        _ob_v.Reason = in.read_long();
        _ob_v.Index = in.read_long();
        _ob_v.CallType = com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.BatchPackage.BatchInTypeHelper.read(in);
        return _ob_v;
    }

    public static void write(OutputStream out, CallFailureOutStruct val)
    {
        // Reason and Index are signed 32-bit IDL longs, so any Java int value passes through
        // unchanged.
        out.write_long(val.Reason);
        out.write_long(val.Index);
        com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.BatchPackage.BatchInTypeHelper.write(out, val.CallType);
    }
}
