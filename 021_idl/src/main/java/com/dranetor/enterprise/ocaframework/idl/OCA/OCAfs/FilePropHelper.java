/*
 * Converts FileProp structs to and from CORBA streams and Any values. write puts m_filename on the
 * stream as a wide string, then m_attr and m_size as IDL longs, and read takes them back in that
 * same order. The struct TypeCode that type() builds lists the members in that order too, so all
 * three must change together. insert and extract both pass through write and read, using type() to
 * tag or check the Any.
 */
package com.dranetor.enterprise.ocaframework.idl.OCA.OCAfs;

import com.dranetor.thirdparty.org.omg.CORBA.Any;
import com.dranetor.thirdparty.org.omg.CORBA.BAD_OPERATION;
import com.dranetor.thirdparty.org.omg.CORBA.ORB;
import com.dranetor.thirdparty.org.omg.CORBA.TCKind;
import com.dranetor.thirdparty.org.omg.CORBA.TypeCode;
import com.dranetor.thirdparty.org.omg.CORBA.portable.InputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.OutputStream;
import com.dranetor.thirdparty.org.omg.CORBA.StructMember;

/**
 * Helper for the IDL struct FileProp (IDL:OCA/OCAfs/FileProp:1.0).
 */
public final class FilePropHelper
{
    private static TypeCode typeCode_;

    public static void insert(Any any, FileProp val)
    {
        // The value is marshalled first and then read back, so the Any holds it under this TypeCode.
        OutputStream out = any.create_output_stream();
        write(out, val);
        any.read_value(out.create_input_stream(), type());
    }

    public static FileProp extract(Any any)
    {
        // A mismatched TypeCode raises BAD_OPERATION instead of attempting to read.
        if (any.type().equivalent(type()))
            return read(any.create_input_stream());
        throw new BAD_OPERATION();
    }

    public static TypeCode type()
    {
        // The TypeCode is built on the first call and kept in typeCode_, so later calls return the
        // same object.
        if (typeCode_ == null) {
            ORB orb = ORB.init();
            typeCode_ = orb.create_struct_tc(id(), "FileProp", new StructMember[] {
                new StructMember("m_filename", orb.get_primitive_tc(TCKind.tk_wstring), null),
                new StructMember("m_attr", orb.get_primitive_tc(TCKind.tk_long), null),
                new StructMember("m_size", orb.get_primitive_tc(TCKind.tk_long), null)
            });
        }
        return typeCode_;
    }

    public static String id()
    {
        return "IDL:OCA/OCAfs/FileProp:1.0";
    }

    public static FileProp read(InputStream in)
    {
        FileProp _ob_v = new FileProp();
        _ob_v.m_filename = in.read_wstring();
        _ob_v.m_attr = in.read_long();
        _ob_v.m_size = in.read_long();
        return _ob_v;
    }

    /**
     * A null val throws NullPointerException on the first field access, because its fields are
     * read directly.
     */
    public static void write(OutputStream out, FileProp val)
    {
        out.write_wstring(val.m_filename);
        out.write_long(val.m_attr);
        out.write_long(val.m_size);
    }
}
