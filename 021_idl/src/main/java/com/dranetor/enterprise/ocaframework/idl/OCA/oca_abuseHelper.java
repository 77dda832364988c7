/*
 * Marshals the oca_abuse exception in this order: the repository id as a narrow string, errCode,
 * the messages sequence as an unsigned-long count followed by each union, details as a wide string
 * and supplErrInfo as an Any. insert and extract pass an exception through an Any by encoding it
 * and decoding it again under type(). That exception TypeCode is built on first use and cached in
 * typeCode_.
 */
package com.dranetor.enterprise.ocaframework.idl.OCA;

import com.dranetor.thirdparty.org.omg.CORBA.Any;
import com.dranetor.thirdparty.org.omg.CORBA.BAD_OPERATION;
import com.dranetor.thirdparty.org.omg.CORBA.ORB;
import com.dranetor.thirdparty.org.omg.CORBA.TCKind;
import com.dranetor.thirdparty.org.omg.CORBA.TypeCode;
import com.dranetor.thirdparty.org.omg.CORBA.portable.InputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.OutputStream;
import com.dranetor.thirdparty.org.omg.CORBA.StructMember;

/**
 * Helper for the IDL exception oca_abuse (IDL:OCA/oca_abuse:1.0).
 */
public final class oca_abuseHelper
{
    /**
     * Null until the first type() call.
     */
    private static TypeCode typeCode_;

    public static void insert(Any any, oca_abuse val)
    {
        // The value is marshalled first and then read back, so the Any holds it under this TypeCode.
        OutputStream out = any.create_output_stream();
        write(out, val);
        any.read_value(out.create_input_stream(), type());
    }

    public static oca_abuse extract(Any any)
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
            // A bound of 0 in create_sequence_tc makes messages an unbounded sequence of
            // message_union.
            typeCode_ = orb.create_exception_tc(id(), "oca_abuse", new StructMember[] {
                new StructMember("errCode", orb.get_primitive_tc(TCKind.tk_short), null),
                new StructMember("messages", orb.create_sequence_tc(0, com.dranetor.enterprise.ocaframework.idl.OCA.message_unionHelper.type()), null),
                new StructMember("details", orb.get_primitive_tc(TCKind.tk_wstring), null),
                new StructMember("supplErrInfo", orb.get_primitive_tc(TCKind.tk_any), null)
            });
        }
        return typeCode_;
    }

    public static String id()
    {
        return "IDL:OCA/oca_abuse:1.0";
    }

    public static oca_abuse read(InputStream in)
    {
        oca_abuse _ob_v = new oca_abuse();
        // The repository id comes first on the wire.
        in.read_string();
        _ob_v.errCode = in.read_short();
        // The count comes from the stream and sizes the array before any element is read. A count
        // of 0 gives an empty array, and a count above 2147483647 arrives negative in the Java
        // int, so the allocation throws NegativeArraySizeException.
        int _len2 = in.read_ulong();
        _ob_v.messages = new com.dranetor.enterprise.ocaframework.idl.OCA.message_union[_len2];
        for (int _i2 = 0; _i2 < _len2; _i2++) {
            _ob_v.messages[_i2] = com.dranetor.enterprise.ocaframework.idl.OCA.message_unionHelper.read(in);
        }
        _ob_v.details = in.read_wstring();
        _ob_v.supplErrInfo = in.read_any();
        return _ob_v;
    }

    public static void write(OutputStream out, oca_abuse val)
    {
        // Written first to match read, which consumes a string before errCode.
        out.write_string(id());
        out.write_short(val.errCode);
        // An empty array writes a count of 0 and no elements, while a null array throws
        // NullPointerException here.
        out.write_ulong(val.messages.length);
        for (int _i2 = 0; _i2 < val.messages.length; _i2++) {
            com.dranetor.enterprise.ocaframework.idl.OCA.message_unionHelper.write(out, val.messages[_i2]);
        }
        out.write_wstring(val.details);
        out.write_any(val.supplErrInfo);
    }
}
