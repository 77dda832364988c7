/*
 * Encodes a topic_verbosity as a wide string followed by a 32-bit long. It describes that layout
 * in a struct TypeCode with the members topic and verbosity in the same order. insert and extract
 * use this TypeCode to move a value through an Any.
 */
package com.dranetor.enterprise.ocaframework.idl.OCA.OCAdiag;

import com.dranetor.thirdparty.org.omg.CORBA.Any;
import com.dranetor.thirdparty.org.omg.CORBA.BAD_OPERATION;
import com.dranetor.thirdparty.org.omg.CORBA.ORB;
import com.dranetor.thirdparty.org.omg.CORBA.TCKind;
import com.dranetor.thirdparty.org.omg.CORBA.TypeCode;
import com.dranetor.thirdparty.org.omg.CORBA.portable.InputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.OutputStream;
import com.dranetor.thirdparty.org.omg.CORBA.StructMember;

/**
 * Helper for the IDL struct topic_verbosity (IDL:img.seagatesoftware.com/OCA/OCAdiag/topic_verbosity:1.0).
 */
public final class topic_verbosityHelper
{
    /**
     * Stays null until type() first runs, then is reused.
     */
    private static TypeCode typeCode_;

    public static void insert(Any any, topic_verbosity val)
    {
        // The value is marshalled first and then read back, so the Any holds it under this TypeCode.
        OutputStream out = any.create_output_stream();
        write(out, val);
        any.read_value(out.create_input_stream(), type());
    }

    public static topic_verbosity extract(Any any)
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
            // Member order here must match the order in read and write, because fields are sent
            // one after another with no names.
            typeCode_ = orb.create_struct_tc(id(), "topic_verbosity", new StructMember[] {
                new StructMember("topic", orb.get_primitive_tc(TCKind.tk_wstring), null),
                new StructMember("verbosity", orb.get_primitive_tc(TCKind.tk_long), null)
            });
        }
        return typeCode_;
    }

    public static String id()
    {
        return "IDL:img.seagatesoftware.com/OCA/OCAdiag/topic_verbosity:1.0";
    }

    public static topic_verbosity read(InputStream in)
    {
        topic_verbosity _ob_v = new topic_verbosity();
        _ob_v.topic = in.read_wstring();
        // IDL long is 32 bits, so verbosity fits a Java int with no conversion.
        _ob_v.verbosity = in.read_long();
        return _ob_v;
    }

    public static void write(OutputStream out, topic_verbosity val)
    {
        out.write_wstring(val.topic);
        out.write_long(val.verbosity);
    }
}
