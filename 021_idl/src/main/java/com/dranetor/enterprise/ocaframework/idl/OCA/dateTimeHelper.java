/*
 * Converts a dateTime struct to and from a CDR stream as three shorts followed by one long, in
 * field order. It builds a matching struct TypeCode once and caches it. insert and extract carry a
 * dateTime through an Any using that TypeCode. dateTimeHolder also calls read and write.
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
 * Helper for the IDL struct dateTime (IDL:OCA/dateTime:1.0).
 */
public final class dateTimeHelper
{
    private static TypeCode typeCode_;

    public static void insert(Any any, dateTime val)
    {
        // The value is marshalled first and then read back, so the Any holds it under this TypeCode.
        OutputStream out = any.create_output_stream();
        write(out, val);
        any.read_value(out.create_input_stream(), type());
    }

    public static dateTime extract(Any any)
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
            // Member order and kinds here must match read and write: year, month and day are
            // tk_short, and milliseconds is tk_long, which maps to a Java int.
            typeCode_ = orb.create_struct_tc(id(), "dateTime", new StructMember[] {
                new StructMember("year", orb.get_primitive_tc(TCKind.tk_short), null),
                new StructMember("month", orb.get_primitive_tc(TCKind.tk_short), null),
                new StructMember("day", orb.get_primitive_tc(TCKind.tk_short), null),
                new StructMember("milliseconds", orb.get_primitive_tc(TCKind.tk_long), null)
            });
        }
        return typeCode_;
    }

    public static String id()
    {
        return "IDL:OCA/dateTime:1.0";
    }

    public static dateTime read(InputStream in)
    {
        // Each call returns a new object; no field is range-checked, so a month of 13 is kept
        // exactly as read.
        dateTime _ob_v = new dateTime();
        _ob_v.year = in.read_short();
        _ob_v.month = in.read_short();
        _ob_v.day = in.read_short();
        _ob_v.milliseconds = in.read_long();
        return _ob_v;
    }

    public static void write(OutputStream out, dateTime val)
    {
        // The write order must equal the read order or the receiving side puts values in the wrong
        // fields; a null val throws NullPointerException on val.year.
        out.write_short(val.year);
        out.write_short(val.month);
        out.write_short(val.day);
        out.write_long(val.milliseconds);
    }
}
