/*
 * Marshals arrays of CORBA Any values as an unbounded sequence and wraps them in Any values. On
 * the wire this is a ulong count followed by that many Anys: write produces it and read consumes
 * it in the same order. insert and extract build on write and read, and type caches an alias
 * TypeCode over that sequence.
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
 * Helper for the IDL typedef SeqAny (IDL:OCA/SeqAny:1.0), marshalled as the type it names.
 */
public final class SeqAnyHelper
{
    private static TypeCode typeCode_;

    public static void insert(Any any, com.dranetor.thirdparty.org.omg.CORBA.Any[] val)
    {
        // The value is marshalled first and then read back, so the Any holds it under this TypeCode.
        OutputStream out = any.create_output_stream();
        write(out, val);
        any.read_value(out.create_input_stream(), type());
    }

    public static com.dranetor.thirdparty.org.omg.CORBA.Any[] extract(Any any)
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
            // Bound 0 in create_sequence_tc marks the sequence as unbounded.
            typeCode_ = orb.create_alias_tc(id(), "SeqAny", orb.create_sequence_tc(0, orb.get_primitive_tc(TCKind.tk_any)));
        }
        return typeCode_;
    }

    public static String id()
    {
        return "IDL:OCA/SeqAny:1.0";
    }

    public static com.dranetor.thirdparty.org.omg.CORBA.Any[] read(InputStream in)
    {
        com.dranetor.thirdparty.org.omg.CORBA.Any[] _ob_v;
        // The count arrives as an unsigned value held in a Java int, so a count above
        // Integer.MAX_VALUE is negative here and the allocation below throws
        // NegativeArraySizeException.
        int _len6 = in.read_ulong();
        _ob_v = new com.dranetor.thirdparty.org.omg.CORBA.Any[_len6];
        for (int _i6 = 0; _i6 < _len6; _i6++) {
            _ob_v[_i6] = in.read_any();
        }
        return _ob_v;
    }

    public static void write(OutputStream out, com.dranetor.thirdparty.org.omg.CORBA.Any[] val)
    {
        // For two elements this writes the count 2 and then both Anys; a null array throws
        // NullPointerException at val.length.
        out.write_ulong(val.length);
        for (int _i6 = 0; _i6 < val.length; _i6++) {
            out.write_any(val[_i6]);
        }
    }
}
