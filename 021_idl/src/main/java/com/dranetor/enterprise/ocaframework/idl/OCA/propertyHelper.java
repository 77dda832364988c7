/*
 * Marshals property structs as a narrow-string name, an Any value and a 32-bit long flag, in that
 * order in read, write and the struct TypeCode. insert and extract pass a property through an Any
 * by encoding and decoding it under type(). The TypeCode is created once and cached in typeCode_.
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
 * Helper for the IDL struct property (IDL:OCA/property:1.0).
 */
public final class propertyHelper
{
    /**
     * Null until type() first runs.
     */
    private static TypeCode typeCode_;

    public static void insert(Any any, property val)
    {
        // The value is marshalled first and then read back, so the Any holds it under this TypeCode.
        OutputStream out = any.create_output_stream();
        write(out, val);
        any.read_value(out.create_input_stream(), type());
    }

    public static property extract(Any any)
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
            // Unlike nameValuePair, the name here is tk_string, matching read_string and
            // write_string below; the TypeCode and the stream calls must change together.
            typeCode_ = orb.create_struct_tc(id(), "property", new StructMember[] {
                new StructMember("name", orb.get_primitive_tc(TCKind.tk_string), null),
                new StructMember("value", orb.get_primitive_tc(TCKind.tk_any), null),
                new StructMember("flag", orb.get_primitive_tc(TCKind.tk_long), null)
            });
        }
        return typeCode_;
    }

    public static String id()
    {
        return "IDL:OCA/property:1.0";
    }

    public static property read(InputStream in)
    {
        property _ob_v = new property();
        _ob_v.name = in.read_string();
        // The nested Any carries its own TypeCode on the wire, so value can hold any IDL type.
        _ob_v.value = in.read_any();
        // IDL long is 32 bits, which is why the flag maps to a Java int.
        _ob_v.flag = in.read_long();
        return _ob_v;
    }

    public static void write(OutputStream out, property val)
    {
        out.write_string(val.name);
        out.write_any(val.value);
        out.write_long(val.flag);
    }
}
