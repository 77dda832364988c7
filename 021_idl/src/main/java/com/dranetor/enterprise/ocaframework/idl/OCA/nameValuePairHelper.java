/*
 * Marshals nameValuePair structs as two wide strings, name then value, in the same order in read,
 * write and the struct TypeCode. insert and extract carry a pair through an Any by writing it to
 * the Any's stream and reading it back under type(). The TypeCode is built on first use and cached
 * in typeCode_.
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
 * Helper for the IDL struct nameValuePair (IDL:OCA/nameValuePair:1.0).
 */
public final class nameValuePairHelper
{
    /**
     * Null until the first type() call builds the struct TypeCode.
     */
    private static TypeCode typeCode_;

    public static void insert(Any any, nameValuePair val)
    {
        // The value is marshalled first and then read back, so the Any holds it under this TypeCode.
        OutputStream out = any.create_output_stream();
        write(out, val);
        any.read_value(out.create_input_stream(), type());
    }

    public static nameValuePair extract(Any any)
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
            // Both members use tk_wstring, matching the read_wstring and write_wstring calls
            // below; changing one side alone breaks the wire format.
            typeCode_ = orb.create_struct_tc(id(), "nameValuePair", new StructMember[] {
                new StructMember("name", orb.get_primitive_tc(TCKind.tk_wstring), null),
                new StructMember("value", orb.get_primitive_tc(TCKind.tk_wstring), null)
            });
        }
        return typeCode_;
    }

    public static String id()
    {
        return "IDL:OCA/nameValuePair:1.0";
    }

    public static nameValuePair read(InputStream in)
    {
        // Fields are read in declaration order because the stream carries no field names.
        nameValuePair _ob_v = new nameValuePair();
        _ob_v.name = in.read_wstring();
        _ob_v.value = in.read_wstring();
        return _ob_v;
    }

    public static void write(OutputStream out, nameValuePair val)
    {
        out.write_wstring(val.name);
        out.write_wstring(val.value);
    }
}
