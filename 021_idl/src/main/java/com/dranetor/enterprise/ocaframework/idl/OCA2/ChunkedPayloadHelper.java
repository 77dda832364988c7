/*
 * Converts ChunkedPayload structs to and from CORBA streams and Any values and describes them with
 * a struct TypeCode. write emits headerBag as a wide string, chunkSize as a 32-bit long and body
 * as an object reference through ChunkedInputStreamHelper, and read consumes the same three items
 * in the same order. insert and extract reuse write and read, attaching or checking type(), which
 * is built on first call and then cached in typeCode_.
 */
package com.dranetor.enterprise.ocaframework.idl.OCA2;

import com.dranetor.thirdparty.org.omg.CORBA.Any;
import com.dranetor.thirdparty.org.omg.CORBA.BAD_OPERATION;
import com.dranetor.thirdparty.org.omg.CORBA.ORB;
import com.dranetor.thirdparty.org.omg.CORBA.TCKind;
import com.dranetor.thirdparty.org.omg.CORBA.TypeCode;
import com.dranetor.thirdparty.org.omg.CORBA.portable.InputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.OutputStream;
import com.dranetor.thirdparty.org.omg.CORBA.StructMember;

/**
 * Helper for the IDL struct ChunkedPayload (IDL:OCA2/ChunkedPayload:1.0).
 */
public final class ChunkedPayloadHelper
{
    private static TypeCode typeCode_;

    public static void insert(Any any, ChunkedPayload val)
    {
        // The value is marshalled first and then read back, so the Any holds it under this TypeCode.
        OutputStream out = any.create_output_stream();
        write(out, val);
        any.read_value(out.create_input_stream(), type());
    }

    public static ChunkedPayload extract(Any any)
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
            // Member order here matches the order read and write use; reordering one without the
            // others would make the TypeCode describe a different layout than the stream carries.
            typeCode_ = orb.create_struct_tc(id(), "ChunkedPayload", new StructMember[] {
                new StructMember("headerBag", orb.get_primitive_tc(TCKind.tk_wstring), null),
                new StructMember("chunkSize", orb.get_primitive_tc(TCKind.tk_long), null),
                new StructMember("body", com.dranetor.enterprise.ocaframework.idl.OCA2.ChunkedInputStreamHelper.type(), null)
            });
        }
        return typeCode_;
    }

    public static String id()
    {
        return "IDL:OCA2/ChunkedPayload:1.0";
    }

    public static ChunkedPayload read(InputStream in)
    {
        // A new struct is returned on each call, and a nil body reference ends up as null.
        ChunkedPayload _ob_v = new ChunkedPayload();
        _ob_v.headerBag = in.read_wstring();
        _ob_v.chunkSize = in.read_long();
        _ob_v.body = com.dranetor.enterprise.ocaframework.idl.OCA2.ChunkedInputStreamHelper.read(in);
        return _ob_v;
    }

    public static void write(OutputStream out, ChunkedPayload val)
    {
        out.write_wstring(val.headerBag);
        out.write_long(val.chunkSize);
        com.dranetor.enterprise.ocaframework.idl.OCA2.ChunkedInputStreamHelper.write(out, val.body);
    }
}
