/*
 * Converts EventStruct values to and from CORBA streams and Any values. read and write walk the
 * fields in the same order: eventId as a long, source as a wide string, then params as a count
 * followed by that many property values. insert and extract check or attach the struct TypeCode
 * from type(), which is built once and cached in typeCode_.
 */
package com.dranetor.enterprise.ocaframework.idl.OCA.OCAa.OCAListenerPackage;

import com.dranetor.thirdparty.org.omg.CORBA.Any;
import com.dranetor.thirdparty.org.omg.CORBA.BAD_OPERATION;
import com.dranetor.thirdparty.org.omg.CORBA.ORB;
import com.dranetor.thirdparty.org.omg.CORBA.TCKind;
import com.dranetor.thirdparty.org.omg.CORBA.TypeCode;
import com.dranetor.thirdparty.org.omg.CORBA.portable.InputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.OutputStream;
import com.dranetor.thirdparty.org.omg.CORBA.StructMember;

/**
 * Helper for the IDL struct EventStruct (IDL:img.seagatesoftware.com/OCA/OCAa/OCAListener/EventStruct:3.0).
 */
public final class EventStructHelper
{
    /**
     * Null until the first type() call builds it; later calls return the same instance.
     */
    private static TypeCode typeCode_;

    public static void insert(Any any, EventStruct val)
    {
        // The value is marshalled first and then read back, so the Any holds it under this TypeCode.
        OutputStream out = any.create_output_stream();
        write(out, val);
        any.read_value(out.create_input_stream(), type());
    }

    public static EventStruct extract(Any any)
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
            // Member order and kinds must match read and write, because an Any decodes its bytes
            // by this TypeCode; bound 0 makes params an unbounded sequence.
            typeCode_ = orb.create_struct_tc(id(), "EventStruct", new StructMember[] {
                new StructMember("eventId", orb.get_primitive_tc(TCKind.tk_long), null),
                new StructMember("source", orb.get_primitive_tc(TCKind.tk_wstring), null),
                new StructMember("params", orb.create_sequence_tc(0, com.dranetor.enterprise.ocaframework.idl.OCA.propertyHelper.type()), null)
            });
        }
        return typeCode_;
    }

    public static String id()
    {
        return "IDL:img.seagatesoftware.com/OCA/OCAa/OCAListener/EventStruct:3.0";
    }

    public static EventStruct read(InputStream in)
    {
        EventStruct _ob_v = new EventStruct();
        _ob_v.eventId = in.read_long();
        _ob_v.source = in.read_wstring();
        // A count of 0 yields an empty array; read_ulong returns the unsigned count in an int, so
        // a count of 2^31 or more comes back negative and the allocation throws
        // NegativeArraySizeException.
        int _len2 = in.read_ulong();
        _ob_v.params = new com.dranetor.enterprise.ocaframework.idl.OCA.property[_len2];
        for (int _i2 = 0; _i2 < _len2; _i2++) {
            _ob_v.params[_i2] = com.dranetor.enterprise.ocaframework.idl.OCA.propertyHelper.read(in);
        }
        return _ob_v;
    }

    public static void write(OutputStream out, EventStruct val)
    {
        out.write_long(val.eventId);
        out.write_wstring(val.source);
        // For two properties this writes 2 and then two property encodings; a null params array
        // throws NullPointerException here.
        out.write_ulong(val.params.length);
        for (int _i2 = 0; _i2 < val.params.length; _i2++) {
            com.dranetor.enterprise.ocaframework.idl.OCA.propertyHelper.write(out, val.params[_i2]);
        }
    }
}
