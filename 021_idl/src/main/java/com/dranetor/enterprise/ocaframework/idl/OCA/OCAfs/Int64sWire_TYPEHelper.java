/*
 * Handles the IDL typedef Int64sWire_TYPE, an alias of the Int64sWire struct. read and write pass
 * straight through to Int64sWireHelper, so the bytes on the wire are the same as for a plain
 * Int64sWire. Only the TypeCode differs: it is an alias TypeCode with this id wrapped around the
 * struct's TypeCode. insert tags an Any with that alias TypeCode, and extract checks against it.
 */
package com.dranetor.enterprise.ocaframework.idl.OCA.OCAfs;

import com.dranetor.thirdparty.org.omg.CORBA.Any;
import com.dranetor.thirdparty.org.omg.CORBA.BAD_OPERATION;
import com.dranetor.thirdparty.org.omg.CORBA.ORB;
import com.dranetor.thirdparty.org.omg.CORBA.TCKind;
import com.dranetor.thirdparty.org.omg.CORBA.TypeCode;
import com.dranetor.thirdparty.org.omg.CORBA.portable.InputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.OutputStream;

/**
 * Helper for the IDL typedef Int64sWire_TYPE (IDL:OCA/OCAfs/Int64sWire_TYPE:1.0), marshalled as the type it names.
 */
public final class Int64sWire_TYPEHelper
{
    private static TypeCode typeCode_;

    public static void insert(Any any, com.dranetor.enterprise.ocaframework.idl.OCA.OCAfs.Int64sWire val)
    {
        // The value is marshalled first and then read back, so the Any holds it under this TypeCode.
        OutputStream out = any.create_output_stream();
        write(out, val);
        any.read_value(out.create_input_stream(), type());
    }

    public static com.dranetor.enterprise.ocaframework.idl.OCA.OCAfs.Int64sWire extract(Any any)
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
            // Calling Int64sWireHelper.type() here also builds and caches the struct TypeCode if
            // it does not exist yet.
            typeCode_ = orb.create_alias_tc(id(), "Int64sWire_TYPE", com.dranetor.enterprise.ocaframework.idl.OCA.OCAfs.Int64sWireHelper.type());
        }
        return typeCode_;
    }

    public static String id()
    {
        return "IDL:OCA/OCAfs/Int64sWire_TYPE:1.0";
    }

    public static com.dranetor.enterprise.ocaframework.idl.OCA.OCAfs.Int64sWire read(InputStream in)
    {
        com.dranetor.enterprise.ocaframework.idl.OCA.OCAfs.Int64sWire _ob_v;
        _ob_v = com.dranetor.enterprise.ocaframework.idl.OCA.OCAfs.Int64sWireHelper.read(in);
        return _ob_v;
    }

    public static void write(OutputStream out, com.dranetor.enterprise.ocaframework.idl.OCA.OCAfs.Int64sWire val)
    {
        // A null val fails inside Int64sWireHelper.write when it reads MS.
        com.dranetor.enterprise.ocaframework.idl.OCA.OCAfs.Int64sWireHelper.write(out, val);
    }
}
