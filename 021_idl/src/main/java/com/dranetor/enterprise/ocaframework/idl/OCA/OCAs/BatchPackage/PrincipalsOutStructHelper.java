/*
 * Marshals PrincipalsOutStruct, an unbounded sequence of nameValuePair elements, and wraps it in
 * or takes it out of an Any. write emits the element count and then hands each element to
 * nameValuePairHelper.write, and read mirrors that. The struct TypeCode, built once by type(),
 * embeds nameValuePairHelper.type() as the element type.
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
 * Helper for the IDL struct PrincipalsOutStruct (IDL:OCA/OCAs/Batch/PrincipalsOutStruct:3.0).
 */
public final class PrincipalsOutStructHelper
{
    private static TypeCode typeCode_;

    public static void insert(Any any, PrincipalsOutStruct val)
    {
        // The value is marshalled first and then read back, so the Any holds it under this TypeCode.
        OutputStream out = any.create_output_stream();
        write(out, val);
        any.read_value(out.create_input_stream(), type());
    }

    public static PrincipalsOutStruct extract(Any any)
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
            // A bound of 0 marks the sequence unbounded. The element TypeCode is taken from
            // nameValuePairHelper rather than built here.
            typeCode_ = orb.create_struct_tc(id(), "PrincipalsOutStruct", new StructMember[] {
                new StructMember("Principals", orb.create_sequence_tc(0, com.dranetor.enterprise.ocaframework.idl.OCA.nameValuePairHelper.type()), null)
            });
        }
        return typeCode_;
    }

    public static String id()
    {
        return "IDL:OCA/OCAs/Batch/PrincipalsOutStruct:3.0";
    }

    public static PrincipalsOutStruct read(InputStream in)
    {
        PrincipalsOutStruct _ob_v = new PrincipalsOutStruct();
        // A count above 2147483647 arrives as a negative int, and the array allocation throws
        // NegativeArraySizeException. For a count of 3, nameValuePairHelper.read is called three
        // times, each call consuming the next element from the stream in order.
        int _len3 = in.read_ulong();
        _ob_v.Principals = new com.dranetor.enterprise.ocaframework.idl.OCA.nameValuePair[_len3];
        for (int _i3 = 0; _i3 < _len3; _i3++) {
            _ob_v.Principals[_i3] = com.dranetor.enterprise.ocaframework.idl.OCA.nameValuePairHelper.read(in);
        }
        return _ob_v;
    }

    public static void write(OutputStream out, PrincipalsOutStruct val)
    {
        // A null Principals array throws NullPointerException before anything is written. A null
        // element is passed to nameValuePairHelper.write unchanged.
        out.write_ulong(val.Principals.length);
        for (int _i3 = 0; _i3 < val.Principals.length; _i3++) {
            com.dranetor.enterprise.ocaframework.idl.OCA.nameValuePairHelper.write(out, val.Principals[_i3]);
        }
    }
}
