/*
 * Gives the typedef abort_reason_TYPE its own TypeCode, an alias of the abort_reason enum
 * TypeCode. Reading and writing produce exactly the bytes that abort_reasonHelper does. insert
 * stores a value in an Any under this alias, and extract reads one back after an equivalence
 * check. type() builds the alias once and caches it.
 */
package com.dranetor.enterprise.ocaframework.idl.OCA;

import com.dranetor.thirdparty.org.omg.CORBA.Any;
import com.dranetor.thirdparty.org.omg.CORBA.BAD_OPERATION;
import com.dranetor.thirdparty.org.omg.CORBA.ORB;
import com.dranetor.thirdparty.org.omg.CORBA.TCKind;
import com.dranetor.thirdparty.org.omg.CORBA.TypeCode;
import com.dranetor.thirdparty.org.omg.CORBA.portable.InputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.OutputStream;

/**
 * Helper for the IDL typedef abort_reason_TYPE (IDL:OCA/abort_reason_TYPE:1.0), marshalled as the type it names.
 */
public final class abort_reason_TYPEHelper
{
    private static TypeCode typeCode_;

    public static void insert(Any any, com.dranetor.enterprise.ocaframework.idl.OCA.abort_reason val)
    {
        // The value is marshalled first and then read back, so the Any holds it under this TypeCode.
        OutputStream out = any.create_output_stream();
        write(out, val);
        any.read_value(out.create_input_stream(), type());
    }

    public static com.dranetor.enterprise.ocaframework.idl.OCA.abort_reason extract(Any any)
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
            // The enum TypeCode from abort_reasonHelper is nested inside the alias, so the first
            // call here also initializes that helper's type().
            typeCode_ = orb.create_alias_tc(id(), "abort_reason_TYPE", com.dranetor.enterprise.ocaframework.idl.OCA.abort_reasonHelper.type());
        }
        return typeCode_;
    }

    public static String id()
    {
        return "IDL:OCA/abort_reason_TYPE:1.0";
    }

    public static com.dranetor.enterprise.ocaframework.idl.OCA.abort_reason read(InputStream in)
    {
        com.dranetor.enterprise.ocaframework.idl.OCA.abort_reason _ob_v;
        // The alias adds nothing on the wire, so the ulong ordinal is read directly; e.g. 2 yields
        // connection_lost.
        _ob_v = com.dranetor.enterprise.ocaframework.idl.OCA.abort_reasonHelper.read(in);
        return _ob_v;
    }

    public static void write(OutputStream out, com.dranetor.enterprise.ocaframework.idl.OCA.abort_reason val)
    {
        // A null val fails inside abort_reasonHelper.write on val.value().
        com.dranetor.enterprise.ocaframework.idl.OCA.abort_reasonHelper.write(out, val);
    }
}
