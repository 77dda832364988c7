/*
 * Encodes AdmLoadCacheStringOutStruct as an unsigned 32-bit count, that many wide strings, and two
 * booleans, and decodes it in the same order. insert and extract build on read and write. type()
 * creates the matching struct TypeCode, with an unbounded wstring sequence member, and caches it
 * in typeCode_.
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
 * Helper for the IDL struct AdmLoadCacheStringOutStruct (IDL:OCA/OCAs/Batch/AdmLoadCacheStringOutStruct:3.0).
 */
public final class AdmLoadCacheStringOutStructHelper
{
    /**
     * Filled on the first type() call and returned unchanged after that.
     */
    private static TypeCode typeCode_;

    public static void insert(Any any, AdmLoadCacheStringOutStruct val)
    {
        // The value is marshalled first and then read back, so the Any holds it under this TypeCode.
        OutputStream out = any.create_output_stream();
        write(out, val);
        any.read_value(out.create_input_stream(), type());
    }

    public static AdmLoadCacheStringOutStruct extract(Any any)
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
            typeCode_ = orb.create_struct_tc(id(), "AdmLoadCacheStringOutStruct", new StructMember[] {
                new StructMember("Right", orb.create_sequence_tc(0, orb.get_primitive_tc(TCKind.tk_wstring)), null),
                new StructMember("AggregateParentObject", orb.get_primitive_tc(TCKind.tk_boolean), null),
                new StructMember("AggregateParentGroup", orb.get_primitive_tc(TCKind.tk_boolean), null)
            });
        }
        return typeCode_;
    }

    public static String id()
    {
        return "IDL:OCA/OCAs/Batch/AdmLoadCacheStringOutStruct:3.0";
    }

    public static AdmLoadCacheStringOutStruct read(InputStream in)
    {
        AdmLoadCacheStringOutStruct _ob_v = new AdmLoadCacheStringOutStruct();
        // read_ulong lands in an int, so a count above 2^31-1 turns negative and the allocation
        // throws NegativeArraySizeException. With a count of 2, two wstrings are read and then the
        // two booleans.
        int _len2 = in.read_ulong();
        _ob_v.Right = new String[_len2];
        for (int _i2 = 0; _i2 < _len2; _i2++) {
            _ob_v.Right[_i2] = in.read_wstring();
        }
        // The booleans follow the whole array, so where they sit in the stream depends on the
        // count read above.
        _ob_v.AggregateParentObject = in.read_boolean();
        _ob_v.AggregateParentGroup = in.read_boolean();
        return _ob_v;
    }

    public static void write(OutputStream out, AdmLoadCacheStringOutStruct val)
    {
        // A null Right throws NullPointerException before anything is written. Each array entry is
        // passed straight to write_wstring.
        out.write_ulong(val.Right.length);
        for (int _i2 = 0; _i2 < val.Right.length; _i2++) {
            out.write_wstring(val.Right[_i2]);
        }
        out.write_boolean(val.AggregateParentObject);
        out.write_boolean(val.AggregateParentGroup);
    }
}
