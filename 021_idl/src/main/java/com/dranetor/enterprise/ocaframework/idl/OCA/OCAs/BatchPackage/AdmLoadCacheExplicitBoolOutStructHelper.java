/*
 * Marshals AdmLoadCacheExplicitBoolOutStruct, whose only member is a sequence of
 * AdmLoadCacheExplicitBoolSeqElem. write sends the element count and then each element through
 * AdmLoadCacheExplicitBoolSeqElemHelper, read reverses that into a new array, and type nests the
 * element helper's TypeCode in a sequence inside a struct TypeCode; insert and extract combine
 * these for Any values.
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
 * Helper for the IDL struct AdmLoadCacheExplicitBoolOutStruct (IDL:OCA/OCAs/Batch/AdmLoadCacheExplicitBoolOutStruct:3.0).
 */
public final class AdmLoadCacheExplicitBoolOutStructHelper
{
    /**
     * Lazily built by type and reused on later calls.
     */
    private static TypeCode typeCode_;

    public static void insert(Any any, AdmLoadCacheExplicitBoolOutStruct val)
    {
        // The value is marshalled first and then read back, so the Any holds it under this TypeCode.
        OutputStream out = any.create_output_stream();
        write(out, val);
        any.read_value(out.create_input_stream(), type());
    }

    public static AdmLoadCacheExplicitBoolOutStruct extract(Any any)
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
            // A bound of 0 declares an unbounded sequence, so no length limit is enforced here.
            typeCode_ = orb.create_struct_tc(id(), "AdmLoadCacheExplicitBoolOutStruct", new StructMember[] {
                new StructMember("Elements", orb.create_sequence_tc(0, com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.BatchPackage.AdmLoadCacheExplicitBoolSeqElemHelper.type()), null)
            });
        }
        return typeCode_;
    }

    public static String id()
    {
        return "IDL:OCA/OCAs/Batch/AdmLoadCacheExplicitBoolOutStruct:3.0";
    }

    public static AdmLoadCacheExplicitBoolOutStruct read(InputStream in)
    {
        AdmLoadCacheExplicitBoolOutStruct _ob_v = new AdmLoadCacheExplicitBoolOutStruct();
        // The count is an unsigned long read into an int; a count above Integer.MAX_VALUE becomes
        // negative and the array allocation below throws NegativeArraySizeException.
        int _len5 = in.read_ulong();
        _ob_v.Elements = new com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.BatchPackage.AdmLoadCacheExplicitBoolSeqElem[_len5];
        // Elements are decoded in stream order, for example a count of 2 followed by two
        // PrincipalID, Right, Allowed triples.
        for (int _i5 = 0; _i5 < _len5; _i5++) {
            _ob_v.Elements[_i5] = com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.BatchPackage.AdmLoadCacheExplicitBoolSeqElemHelper.read(in);
        }
        return _ob_v;
    }

    public static void write(OutputStream out, AdmLoadCacheExplicitBoolOutStruct val)
    {
        // An empty array writes just the count 0; a null Elements array throws
        // NullPointerException here.
        out.write_ulong(val.Elements.length);
        for (int _i5 = 0; _i5 < val.Elements.length; _i5++) {
            com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.BatchPackage.AdmLoadCacheExplicitBoolSeqElemHelper.write(out, val.Elements[_i5]);
        }
    }
}
