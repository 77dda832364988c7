/*
 * Converts IdentityPayload values to and from CORBA streams and Any values, and builds the
 * TypeCode that describes them. read and write mirror each other: a wide string for headerBag,
 * then a ulong length followed by that many octets for body, so a change to one must be made in
 * the other. insert and extract sit on top of write and read, and both depend on the TypeCode that
 * type() builds.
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
 * Helper for the IDL struct IdentityPayload (IDL:OCA2/IdentityPayload:1.0).
 */
public final class IdentityPayloadHelper
{
    /**
     * Filled by the first call to type() and reused after that.
     */
    private static TypeCode typeCode_;

    public static void insert(Any any, IdentityPayload val)
    {
        // The value is marshalled first and then read back, so the Any holds it under this TypeCode.
        OutputStream out = any.create_output_stream();
        write(out, val);
        any.read_value(out.create_input_stream(), type());
    }

    public static IdentityPayload extract(Any any)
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
            // The member order here must match write and read: headerBag as tk_wstring, then body
            // as an octet sequence whose bound 0 means unbounded.
            typeCode_ = orb.create_struct_tc(id(), "IdentityPayload", new StructMember[] {
                new StructMember("headerBag", orb.get_primitive_tc(TCKind.tk_wstring), null),
                new StructMember("body", orb.create_sequence_tc(0, orb.get_primitive_tc(TCKind.tk_octet)), null)
            });
        }
        return typeCode_;
    }

    public static String id()
    {
        return "IDL:OCA2/IdentityPayload:1.0";
    }

    public static IdentityPayload read(InputStream in)
    {
        IdentityPayload _ob_v = new IdentityPayload();
        _ob_v.headerBag = in.read_wstring();
        // This is the length prefix that write puts out, e.g. a 3-byte body arrives as ulong 3
        // followed by 3 octets; a prefix above Integer.MAX_VALUE reads as negative and makes the
        // allocation throw NegativeArraySizeException.
        int _len1 = in.read_ulong();
        _ob_v.body = new byte[_len1];
        in.read_octet_array(_ob_v.body, 0, _len1);
        return _ob_v;
    }

    public static void write(OutputStream out, IdentityPayload val)
    {
        out.write_wstring(val.headerBag);
        // A null body throws NullPointerException here, before its length is written.
        out.write_ulong(val.body.length);
        out.write_octet_array(val.body, 0, val.body.length);
    }
}
