/*
 * Marshals LoadCacheStringOutStruct, whose only member is an unbounded sequence of wide strings,
 * and converts it to and from Any. write sends a length and then each element, and read rebuilds
 * an array of that length. insert and extract build on that pair, using the TypeCode that type()
 * caches in typeCode_.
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
 * Helper for the IDL struct LoadCacheStringOutStruct (IDL:OCA/OCAs/Batch/LoadCacheStringOutStruct:3.0).
 */
public final class LoadCacheStringOutStructHelper
{
    private static TypeCode typeCode_;

    public static void insert(Any any, LoadCacheStringOutStruct val)
    {
        // The value is marshalled first and then read back, so the Any holds it under this TypeCode.
        OutputStream out = any.create_output_stream();
        write(out, val);
        any.read_value(out.create_input_stream(), type());
    }

    public static LoadCacheStringOutStruct extract(Any any)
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
            // A bound of 0 makes the sequence unbounded, so this TypeCode describes an array of
            // any length.
            typeCode_ = orb.create_struct_tc(id(), "LoadCacheStringOutStruct", new StructMember[] {
                new StructMember("Right", orb.create_sequence_tc(0, orb.get_primitive_tc(TCKind.tk_wstring)), null)
            });
        }
        return typeCode_;
    }

    public static String id()
    {
        return "IDL:OCA/OCAs/Batch/LoadCacheStringOutStruct:3.0";
    }

    public static LoadCacheStringOutStruct read(InputStream in)
    {
        LoadCacheStringOutStruct _ob_v = new LoadCacheStringOutStruct();
        // The ulong count is held in a Java int, so a count above 2147483647 reads as negative and
        // the array allocation throws NegativeArraySizeException. For Right = {"x", "y"}, the
        // stream carries 2, then "x", then "y".
        int _len1 = in.read_ulong();
        _ob_v.Right = new String[_len1];
        for (int _i1 = 0; _i1 < _len1; _i1++) {
            _ob_v.Right[_i1] = in.read_wstring();
        }
        return _ob_v;
    }

    public static void write(OutputStream out, LoadCacheStringOutStruct val)
    {
        // A null Right array, which the no-argument constructor leaves, throws
        // NullPointerException here. An empty array writes just a zero count.
        out.write_ulong(val.Right.length);
        for (int _i1 = 0; _i1 < val.Right.length; _i1++) {
            out.write_wstring(val.Right[_i1]);
        }
    }
}
