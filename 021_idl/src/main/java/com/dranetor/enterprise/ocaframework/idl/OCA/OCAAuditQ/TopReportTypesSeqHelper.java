/*
 * Converts a String array to and from the TopReportTypesSeq typedef, an unbounded sequence of wide
 * strings, and to and from a CORBA Any. write sends the element count followed by each string as a
 * wstring. read allocates an array of that count and fills it in order. insert and extract pass an
 * Any through write and read, checking it against the alias TypeCode that type() builds on first
 * use and caches.
 */
package com.dranetor.enterprise.ocaframework.idl.OCA.OCAAuditQ;

import com.dranetor.thirdparty.org.omg.CORBA.Any;
import com.dranetor.thirdparty.org.omg.CORBA.BAD_OPERATION;
import com.dranetor.thirdparty.org.omg.CORBA.ORB;
import com.dranetor.thirdparty.org.omg.CORBA.TCKind;
import com.dranetor.thirdparty.org.omg.CORBA.TypeCode;
import com.dranetor.thirdparty.org.omg.CORBA.portable.InputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.OutputStream;

/**
 * Helper for the IDL typedef TopReportTypesSeq (IDL:OCA/OCAAuditQ/TopReportTypesSeq:1.0), marshalled as the type it names.
 */
public final class TopReportTypesSeqHelper
{
    /**
     * Holds the alias TypeCode once type() has built it; null before that.
     */
    private static TypeCode typeCode_;

    public static void insert(Any any, String[] val)
    {
        OutputStream out = any.create_output_stream();
        write(out, val);
        any.read_value(out.create_input_stream(), type());
    }

    public static String[] extract(Any any)
    {
        if (any.type().equivalent(type()))
            return read(any.create_input_stream());
        // An Any holding any other type is refused with BAD_OPERATION.
        throw new BAD_OPERATION();
    }

    public static TypeCode type()
    {
        if (typeCode_ == null) {
            ORB orb = ORB.init();
            // The alias wraps a sequence with bound 0, meaning unbounded, of wide strings.
            typeCode_ = orb.create_alias_tc(id(), "TopReportTypesSeq", orb.create_sequence_tc(0, orb.get_primitive_tc(TCKind.tk_wstring)));
        }
        return typeCode_;
    }

    public static String id()
    {
        return "IDL:OCA/OCAAuditQ/TopReportTypesSeq:1.0";
    }

    public static String[] read(InputStream in)
    {
        String[] _ob_v;
        // Example: {"a","bc"} arrives as the count 2 and then the wstrings "a" and "bc", and is
        // read back as a two-element array.
        int _len4 = in.read_ulong();
        _ob_v = new String[_len4];
        for (int _i4 = 0; _i4 < _len4; _i4++) {
            _ob_v[_i4] = in.read_wstring();
        }
        return _ob_v;
    }

    public static void write(OutputStream out, String[] val)
    {
        // val must be non-null; each element goes through write_wstring in index order, the same
        // order read uses.
        out.write_ulong(val.length);
        for (int _i4 = 0; _i4 < val.length; _i4++) {
            out.write_wstring(val[_i4]);
        }
    }
}
