/*
 * Marshals arrays of topic_verbosity under the typedef SeqTopicVerbosity. write sends an unsigned
 * long count and then each element through topic_verbosityHelper, and read rebuilds the array in
 * the same order. type() wraps an unbounded sequence TypeCode of topic_verbosity in an alias, and
 * insert and extract use it to move whole arrays through an Any.
 */
package com.dranetor.enterprise.ocaframework.idl.OCA.OCAdiag;

import com.dranetor.thirdparty.org.omg.CORBA.Any;
import com.dranetor.thirdparty.org.omg.CORBA.BAD_OPERATION;
import com.dranetor.thirdparty.org.omg.CORBA.ORB;
import com.dranetor.thirdparty.org.omg.CORBA.TCKind;
import com.dranetor.thirdparty.org.omg.CORBA.TypeCode;
import com.dranetor.thirdparty.org.omg.CORBA.portable.InputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.OutputStream;

/**
 * Helper for the IDL typedef SeqTopicVerbosity (IDL:img.seagatesoftware.com/OCA/OCAdiag/SeqTopicVerbosity:1.0), marshalled as the type it names.
 */
public final class SeqTopicVerbosityHelper
{
    private static TypeCode typeCode_;

    public static void insert(Any any, com.dranetor.enterprise.ocaframework.idl.OCA.OCAdiag.topic_verbosity[] val)
    {
        // The value is marshalled first and then read back, so the Any holds it under this TypeCode.
        OutputStream out = any.create_output_stream();
        write(out, val);
        any.read_value(out.create_input_stream(), type());
    }

    public static com.dranetor.enterprise.ocaframework.idl.OCA.OCAdiag.topic_verbosity[] extract(Any any)
    {
        // A mismatched TypeCode raises BAD_OPERATION instead of attempting to read.
        if (any.type().equivalent(type()))
            return read(any.create_input_stream());
        throw new BAD_OPERATION();
    }

    public static TypeCode type()
    {
        // Built once on the first call and then cached. The bound 0 passed to create_sequence_tc
        // marks the sequence as unbounded.
        if (typeCode_ == null) {
            ORB orb = ORB.init();
            typeCode_ = orb.create_alias_tc(id(), "SeqTopicVerbosity", orb.create_sequence_tc(0, com.dranetor.enterprise.ocaframework.idl.OCA.OCAdiag.topic_verbosityHelper.type()));
        }
        return typeCode_;
    }

    public static String id()
    {
        return "IDL:img.seagatesoftware.com/OCA/OCAdiag/SeqTopicVerbosity:1.0";
    }

    public static com.dranetor.enterprise.ocaframework.idl.OCA.OCAdiag.topic_verbosity[] read(InputStream in)
    {
        com.dranetor.enterprise.ocaframework.idl.OCA.OCAdiag.topic_verbosity[] _ob_v;
        // The count comes before the elements, so the array can be sized before any element is
        // read. A count of 0 yields an empty array, never null.
        int _len4 = in.read_ulong();
        _ob_v = new com.dranetor.enterprise.ocaframework.idl.OCA.OCAdiag.topic_verbosity[_len4];
        for (int _i4 = 0; _i4 < _len4; _i4++) {
            _ob_v[_i4] = com.dranetor.enterprise.ocaframework.idl.OCA.OCAdiag.topic_verbosityHelper.read(in);
        }
        return _ob_v;
    }

    public static void write(OutputStream out, com.dranetor.enterprise.ocaframework.idl.OCA.OCAdiag.topic_verbosity[] val)
    {
        // Example: two elements go out as the count 2 followed by two wstring and long pairs. A
        // null array fails here on val.length.
        out.write_ulong(val.length);
        for (int _i4 = 0; _i4 < val.length; _i4++) {
            com.dranetor.enterprise.ocaframework.idl.OCA.OCAdiag.topic_verbosityHelper.write(out, val[_i4]);
        }
    }
}
