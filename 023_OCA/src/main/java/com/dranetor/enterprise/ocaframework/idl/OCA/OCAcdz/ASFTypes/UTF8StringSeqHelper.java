/*
 * Marshals arrays of UTF8String byte arrays for CORBA streams and Any values. The wire form is an
 * outer unsigned-long count followed by each element in the UTF8String form, so read and write
 * both hand each element to UTF8StringHelper. The type code is an alias over a sequence of
 * UTF8StringHelper's type, built once and then cached.
 */
package com.dranetor.enterprise.ocaframework.idl.OCA.OCAcdz.ASFTypes;

import com.dranetor.thirdparty.org.omg.CORBA.Any;
import com.dranetor.thirdparty.org.omg.CORBA.BAD_OPERATION;
import com.dranetor.thirdparty.org.omg.CORBA.ORB;
import com.dranetor.thirdparty.org.omg.CORBA.TypeCode;
import com.dranetor.thirdparty.org.omg.CORBA.portable.InputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.OutputStream;

/**
 * Marshals UTF8StringSeq, a sequence of UTF8String values held as byte[][].
 */
public final class UTF8StringSeqHelper
{
    private static TypeCode typeCode_;

    public static void insert(Any any, byte[][] val)
    {
        OutputStream out = any.create_output_stream();
        write(out, val);
        any.read_value(out.create_input_stream(), type());
    }

    public static byte[][] extract(Any any)
    {
        if (any.type().equivalent(type()))
            return read(any.create_input_stream());
        throw new BAD_OPERATION();
    }

    public static TypeCode type()
    {
        if (typeCode_ == null)
        {
            ORB orb = ORB.init();
            // Bound 0 makes the sequence unbounded. The element type code comes from
            // UTF8StringHelper, which builds its own on first use.
            typeCode_ = orb.create_alias_tc(id(), "UTF8StringSeq", orb.create_sequence_tc(0, UTF8StringHelper.type()));
        }
        return typeCode_;
    }

    public static String id()
    {
        return "IDL:wi.busobj.com/ASFTypes/UTF8StringSeq:1.0";
    }

    public static byte[][] read(InputStream in)
    {
        byte[][] v;
        int len0 = in.read_ulong();
        v = new byte[len0][];
        for (int i0 = 0; i0 < len0; i0++)
        {
            // For example, {{1},{2,3}} is laid out as 2, then 1 and 1, then 2, 2 and 3, and read
            // rebuilds it in that order.
            v[i0] = UTF8StringHelper.read(in);
        }
        return v;
    }

    public static void write(OutputStream out, byte[][] val)
    {
        // val and each of its elements must be non-null, because their lengths are read directly.
        int len0 = val.length;
        out.write_ulong(len0);
        for (int i0 = 0; i0 < len0; i0++)
        {
            UTF8StringHelper.write(out, val[i0]);
        }
    }
}
