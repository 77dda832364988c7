/*
 * Marshals an unbounded sequence of InfoObjectWireIteratorEx3 references under the typedef id
 * InfoObjectWireIteratorBatch3. The count goes first as a ulong, then each element goes through
 * InfoObjectWireIteratorEx3Helper. insert and extract wrap that with the alias TypeCode cached in
 * typeCode_.
 */
package com.dranetor.enterprise.ocaframework.idl.OCA.OCAi;

import com.dranetor.thirdparty.org.omg.CORBA.Any;
import com.dranetor.thirdparty.org.omg.CORBA.BAD_OPERATION;
import com.dranetor.thirdparty.org.omg.CORBA.ORB;
import com.dranetor.thirdparty.org.omg.CORBA.TCKind;
import com.dranetor.thirdparty.org.omg.CORBA.TypeCode;
import com.dranetor.thirdparty.org.omg.CORBA.portable.InputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.OutputStream;

/**
 * Helper for the IDL typedef InfoObjectWireIteratorBatch3 (IDL:OCA/OCAi/InfoObjectWireIteratorBatch3:1.0), marshalled as the type it names.
 */
public final class InfoObjectWireIteratorBatch3Helper
{
    private static TypeCode typeCode_;

    public static void insert(Any any, com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.InfoObjectWireIteratorEx3[] val)
    {
        // The value is marshalled first and then read back, so the Any holds it under this TypeCode.
        OutputStream out = any.create_output_stream();
        write(out, val);
        any.read_value(out.create_input_stream(), type());
    }

    public static com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.InfoObjectWireIteratorEx3[] extract(Any any)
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
            // Bound 0 in create_sequence_tc means the sequence has no maximum length, and the
            // alias wraps it so the Any carries this typedef's id.
            typeCode_ = orb.create_alias_tc(id(), "InfoObjectWireIteratorBatch3", orb.create_sequence_tc(0, com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.InfoObjectWireIteratorEx3Helper.type()));
        }
        return typeCode_;
    }

    public static String id()
    {
        return "IDL:OCA/OCAi/InfoObjectWireIteratorBatch3:1.0";
    }

    public static com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.InfoObjectWireIteratorEx3[] read(InputStream in)
    {
        com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.InfoObjectWireIteratorEx3[] _ob_v;
        // A count above Integer.MAX_VALUE comes back negative from read_ulong and makes the
        // allocation below throw NegativeArraySizeException.
        int _len2 = in.read_ulong();
        _ob_v = new com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.InfoObjectWireIteratorEx3[_len2];
        for (int _i2 = 0; _i2 < _len2; _i2++) {
            // Elements are read in stream order. A nil reference becomes a null entry, and a
            // reference that is not already the interface is wrapped in a stub.
            _ob_v[_i2] = com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.InfoObjectWireIteratorEx3Helper.read(in);
        }
        return _ob_v;
    }

    public static void write(OutputStream out, com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.InfoObjectWireIteratorEx3[] val)
    {
        // val must be non-null, and an empty array writes only the count 0. For example, two
        // references write the ulong 2 followed by the two references.
        out.write_ulong(val.length);
        for (int _i2 = 0; _i2 < val.length; _i2++) {
            com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.InfoObjectWireIteratorEx3Helper.write(out, val[_i2]);
        }
    }
}
