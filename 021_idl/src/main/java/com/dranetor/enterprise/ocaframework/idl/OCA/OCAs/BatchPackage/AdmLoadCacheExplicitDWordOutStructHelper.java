/*
 * Converts AdmLoadCacheExplicitDWordOutStruct to and from CORBA streams and Any values. read and
 * write encode the Elements array as an unsigned 32-bit count followed by each entry, using
 * AdmLoadCacheExplicitDWordSeqElemHelper. insert and extract go through those same two methods.
 * type() builds the matching struct TypeCode once and caches it in typeCode_.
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
 * Helper for the IDL struct AdmLoadCacheExplicitDWordOutStruct (IDL:OCA/OCAs/Batch/AdmLoadCacheExplicitDWordOutStruct:3.0).
 */
public final class AdmLoadCacheExplicitDWordOutStructHelper
{
    /**
     * Built lazily by type() and returned to every later caller for the life of the class.
     */
    private static TypeCode typeCode_;

    public static void insert(Any any, AdmLoadCacheExplicitDWordOutStruct val)
    {
        // The value is marshalled first and then read back, so the Any holds it under this TypeCode.
        OutputStream out = any.create_output_stream();
        write(out, val);
        any.read_value(out.create_input_stream(), type());
    }

    public static AdmLoadCacheExplicitDWordOutStruct extract(Any any)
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
            // The bound of 0 marks Elements as an unbounded sequence, which matches read and
            // write: neither limits the count.
            typeCode_ = orb.create_struct_tc(id(), "AdmLoadCacheExplicitDWordOutStruct", new StructMember[] {
                new StructMember("Elements", orb.create_sequence_tc(0, com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.BatchPackage.AdmLoadCacheExplicitDWordSeqElemHelper.type()), null)
            });
        }
        return typeCode_;
    }

    public static String id()
    {
        return "IDL:OCA/OCAs/Batch/AdmLoadCacheExplicitDWordOutStruct:3.0";
    }

    public static AdmLoadCacheExplicitDWordOutStruct read(InputStream in)
    {
        AdmLoadCacheExplicitDWordOutStruct _ob_v = new AdmLoadCacheExplicitDWordOutStruct();
        // The ulong count is stored in an int. A count above 2^31-1 therefore becomes negative,
        // and the array allocation below throws NegativeArraySizeException. For a count of 3,
        // three elements are read in wire order.
        int _len6 = in.read_ulong();
        _ob_v.Elements = new com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.BatchPackage.AdmLoadCacheExplicitDWordSeqElem[_len6];
        for (int _i6 = 0; _i6 < _len6; _i6++) {
            _ob_v.Elements[_i6] = com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.BatchPackage.AdmLoadCacheExplicitDWordSeqElemHelper.read(in);
        }
        return _ob_v;
    }

    public static void write(OutputStream out, AdmLoadCacheExplicitDWordOutStruct val)
    {
        // A null Elements array throws NullPointerException here, before anything is written. An
        // empty array writes only the count 0.
        out.write_ulong(val.Elements.length);
        for (int _i6 = 0; _i6 < val.Elements.length; _i6++) {
            com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.BatchPackage.AdmLoadCacheExplicitDWordSeqElemHelper.write(out, val.Elements[_i6]);
        }
    }
}
