/*
 * Marshals arrays of untyped CORBA object references as the SeqObjects sequence. write puts a
 * ulong count ahead of the references, and read rebuilds an array of that length from the same
 * layout. insert and extract use that pair under the alias TypeCode that type() creates once and
 * reuses.
 */
package com.dranetor.enterprise.ocaframework.idl.ImplServ.OSCAFactoryPackage;

import com.dranetor.thirdparty.org.omg.CORBA.Any;
import com.dranetor.thirdparty.org.omg.CORBA.BAD_OPERATION;
import com.dranetor.thirdparty.org.omg.CORBA.ORB;
import com.dranetor.thirdparty.org.omg.CORBA.TCKind;
import com.dranetor.thirdparty.org.omg.CORBA.TypeCode;
import com.dranetor.thirdparty.org.omg.CORBA.portable.InputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.OutputStream;

/**
 * Helper for the IDL typedef SeqObjects (IDL:img.seagatesoftware.com/ImplServ/OSCAFactory/SeqObjects:3.1), marshalled as the type it names.
 */
public final class SeqObjectsHelper
{
    /**
     * Stays null until type() first runs, then is shared by every caller.
     */
    private static TypeCode typeCode_;

    public static void insert(Any any, com.dranetor.thirdparty.org.omg.CORBA.Object[] val)
    {
        // The value is marshalled first and then read back, so the Any holds it under this TypeCode.
        OutputStream out = any.create_output_stream();
        write(out, val);
        any.read_value(out.create_input_stream(), type());
    }

    public static com.dranetor.thirdparty.org.omg.CORBA.Object[] extract(Any any)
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
            // A bound of 0 makes the sequence unbounded, and each element carries the base Object
            // interface TypeCode, so a reference of any interface fits.
            typeCode_ = orb.create_alias_tc(id(), "SeqObjects", orb.create_sequence_tc(0, orb.create_interface_tc("IDL:omg.org/CORBA/Object:1.0", "Object")));
        }
        return typeCode_;
    }

    public static String id()
    {
        return "IDL:img.seagatesoftware.com/ImplServ/OSCAFactory/SeqObjects:3.1";
    }

    public static com.dranetor.thirdparty.org.omg.CORBA.Object[] read(InputStream in)
    {
        com.dranetor.thirdparty.org.omg.CORBA.Object[] _ob_v;
        // The count sizes the array before any element is read, so a count of 0 yields an empty
        // array and a count of 3 reads exactly three references.
        int _len1 = in.read_ulong();
        _ob_v = new com.dranetor.thirdparty.org.omg.CORBA.Object[_len1];
        for (int _i1 = 0; _i1 < _len1; _i1++) {
            _ob_v[_i1] = in.read_Object();
        }
        return _ob_v;
    }

    public static void write(OutputStream out, com.dranetor.thirdparty.org.omg.CORBA.Object[] val)
    {
        // A null array throws NullPointerException here before anything is written; a two-element
        // array writes count 2 and then both references in index order.
        out.write_ulong(val.length);
        for (int _i1 = 0; _i1 < val.length; _i1++) {
            out.write_Object(val[_i1]);
        }
    }
}
