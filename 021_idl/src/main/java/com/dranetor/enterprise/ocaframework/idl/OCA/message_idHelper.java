/*
 * Marshals a message_id struct as a ulong msgId followed by a short num_strings. It supplies a
 * cached struct TypeCode with the same two members. insert and extract carry the struct through an
 * Any, and message_idHolder goes through read and write.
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
 * Helper for the IDL struct message_id (IDL:OCA/message_id:1.0).
 */
public final class message_idHelper
{
    /**
     * Created on the first type() call and reused on every later call.
     */
    private static TypeCode typeCode_;

    public static void insert(Any any, message_id val)
    {
        // The value is marshalled first and then read back, so the Any holds it under this TypeCode.
        OutputStream out = any.create_output_stream();
        write(out, val);
        any.read_value(out.create_input_stream(), type());
    }

    public static message_id extract(Any any)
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
            // msgId is declared tk_ulong but held in a Java int, so wire values above 2147483647
            // appear negative in Java; e.g. 4294967295 reads as -1.
            typeCode_ = orb.create_struct_tc(id(), "message_id", new StructMember[] {
                new StructMember("msgId", orb.get_primitive_tc(TCKind.tk_ulong), null),
                new StructMember("num_strings", orb.get_primitive_tc(TCKind.tk_short), null)
            });
        }
        return typeCode_;
    }

    public static String id()
    {
        return "IDL:OCA/message_id:1.0";
    }

    public static message_id read(InputStream in)
    {
        message_id _ob_v = new message_id();
        // Fields are read in the order write emits them; num_strings is returned as read,
        // including negative values.
        _ob_v.msgId = in.read_ulong();
        _ob_v.num_strings = in.read_short();
        return _ob_v;
    }

    public static void write(OutputStream out, message_id val)
    {
        out.write_ulong(val.msgId);
        out.write_short(val.num_strings);
    }
}
