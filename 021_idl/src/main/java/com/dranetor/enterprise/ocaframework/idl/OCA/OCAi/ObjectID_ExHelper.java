/*
 * Marshals the ObjectID_Ex struct to and from CORBA streams and Any values. read and write handle
 * its two fields in one fixed order, a signed long id and then a string uid. type() describes that
 * same layout as a cached struct TypeCode, which insert and extract rely on.
 */
package com.dranetor.enterprise.ocaframework.idl.OCA.OCAi;

import com.dranetor.thirdparty.org.omg.CORBA.Any;
import com.dranetor.thirdparty.org.omg.CORBA.BAD_OPERATION;
import com.dranetor.thirdparty.org.omg.CORBA.ORB;
import com.dranetor.thirdparty.org.omg.CORBA.TCKind;
import com.dranetor.thirdparty.org.omg.CORBA.TypeCode;
import com.dranetor.thirdparty.org.omg.CORBA.portable.InputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.OutputStream;
import com.dranetor.thirdparty.org.omg.CORBA.StructMember;

/**
 * Helper for the IDL struct ObjectID_Ex (IDL:OCA/OCAi/ObjectID_Ex:1.0).
 */
public final class ObjectID_ExHelper
{
    /**
     * Built lazily by type(); null until then.
     */
    private static TypeCode typeCode_;

    public static void insert(Any any, ObjectID_Ex val)
    {
        // The value is marshalled first and then read back, so the Any holds it under this TypeCode.
        OutputStream out = any.create_output_stream();
        write(out, val);
        any.read_value(out.create_input_stream(), type());
    }

    public static ObjectID_Ex extract(Any any)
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
            // The member order here must match read and write, because this TypeCode is what
            // interprets the bytes an Any holds.
            typeCode_ = orb.create_struct_tc(id(), "ObjectID_Ex", new StructMember[] {
                new StructMember("id", orb.get_primitive_tc(TCKind.tk_long), null),
                new StructMember("uid", orb.get_primitive_tc(TCKind.tk_string), null)
            });
        }
        return typeCode_;
    }

    public static String id()
    {
        return "IDL:OCA/OCAi/ObjectID_Ex:1.0";
    }

    public static ObjectID_Ex read(InputStream in)
    {
        ObjectID_Ex _ob_v = new ObjectID_Ex();
        // id is read first because write emits it first; the order of the two reads must mirror
        // the order of the two writes.
        _ob_v.id = in.read_long();
        _ob_v.uid = in.read_string();
        return _ob_v;
    }

    public static void write(OutputStream out, ObjectID_Ex val)
    {
        // The uid string follows the long directly, so a reader that expects any other order would
        // misparse both fields.
        out.write_long(val.id);
        out.write_string(val.uid);
    }
}
