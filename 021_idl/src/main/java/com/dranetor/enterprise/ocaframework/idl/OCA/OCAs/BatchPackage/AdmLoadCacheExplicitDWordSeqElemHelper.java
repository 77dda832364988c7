/*
 * Encodes one AdmLoadCacheExplicitDWordSeqElem as a wide string followed by two signed 32-bit
 * longs, and decodes it in the same order. insert and extract go through read and write. type()
 * builds a struct TypeCode whose member list mirrors that order, and caches it in typeCode_ after
 * the first call.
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
 * Helper for the IDL struct AdmLoadCacheExplicitDWordSeqElem (IDL:OCA/OCAs/Batch/AdmLoadCacheExplicitDWordSeqElem:3.0).
 */
public final class AdmLoadCacheExplicitDWordSeqElemHelper
{
    /**
     * Null until type() first runs; reused after that.
     */
    private static TypeCode typeCode_;

    public static void insert(Any any, AdmLoadCacheExplicitDWordSeqElem val)
    {
        // The value is marshalled first and then read back, so the Any holds it under this TypeCode.
        OutputStream out = any.create_output_stream();
        write(out, val);
        any.read_value(out.create_input_stream(), type());
    }

    public static AdmLoadCacheExplicitDWordSeqElem extract(Any any)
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
            // The member order and kinds here must stay aligned with read and write: PrincipalID
            // as tk_wstring, then Right and Value as tk_long.
            typeCode_ = orb.create_struct_tc(id(), "AdmLoadCacheExplicitDWordSeqElem", new StructMember[] {
                new StructMember("PrincipalID", orb.get_primitive_tc(TCKind.tk_wstring), null),
                new StructMember("Right", orb.get_primitive_tc(TCKind.tk_long), null),
                new StructMember("Value", orb.get_primitive_tc(TCKind.tk_long), null)
            });
        }
        return typeCode_;
    }

    public static String id()
    {
        return "IDL:OCA/OCAs/Batch/AdmLoadCacheExplicitDWordSeqElem:3.0";
    }

    public static AdmLoadCacheExplicitDWordSeqElem read(InputStream in)
    {
        AdmLoadCacheExplicitDWordSeqElem _ob_v = new AdmLoadCacheExplicitDWordSeqElem();
        // Fields are read strictly in declaration order. Right and Value are both longs, so
        // swapping their reads would exchange the two values without any error.
        _ob_v.PrincipalID = in.read_wstring();
        _ob_v.Right = in.read_long();
        _ob_v.Value = in.read_long();
        return _ob_v;
    }

    public static void write(OutputStream out, AdmLoadCacheExplicitDWordSeqElem val)
    {
        // A null val throws NullPointerException before any byte is written.
        out.write_wstring(val.PrincipalID);
        out.write_long(val.Right);
        out.write_long(val.Value);
    }
}
