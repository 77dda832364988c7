/*
 * Converts BatchError structs to and from CDR streams and Any values. read and write handle the
 * three int arrays in field order, and type() describes the same three members in that order.
 * insert and extract use write and read through a scratch stream, so any change to the field order
 * must be made in read, write and type() together.
 */
package com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.InfoStorePackage;

import com.dranetor.thirdparty.org.omg.CORBA.Any;
import com.dranetor.thirdparty.org.omg.CORBA.BAD_OPERATION;
import com.dranetor.thirdparty.org.omg.CORBA.ORB;
import com.dranetor.thirdparty.org.omg.CORBA.TCKind;
import com.dranetor.thirdparty.org.omg.CORBA.TypeCode;
import com.dranetor.thirdparty.org.omg.CORBA.portable.InputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.OutputStream;
import com.dranetor.thirdparty.org.omg.CORBA.StructMember;

/**
 * Helper for the IDL struct BatchError (IDL:OCA/OCAi/InfoStore/BatchError:1.0).
 */
public final class BatchErrorHelper
{
    /**
     * This is built on the first call to type() and reused afterward.
     */
    private static TypeCode typeCode_;

    public static void insert(Any any, BatchError val)
    {
        // The value is marshalled first and then read back, so the Any holds it under this TypeCode.
        OutputStream out = any.create_output_stream();
        write(out, val);
        // The Any takes the freshly written bytes and stores them under type().
        any.read_value(out.create_input_stream(), type());
    }

    public static BatchError extract(Any any)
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
            // Each member is an unbounded sequence of long, since a bound of 0 means no limit, and
            // the members are listed in the order read and write use.
            typeCode_ = orb.create_struct_tc(id(), "BatchError", new StructMember[] {
                new StructMember("failedItems", orb.create_sequence_tc(0, orb.get_primitive_tc(TCKind.tk_long)), null),
                new StructMember("failureCodes", orb.create_sequence_tc(0, orb.get_primitive_tc(TCKind.tk_long)), null),
                new StructMember("untriedItems", orb.create_sequence_tc(0, orb.get_primitive_tc(TCKind.tk_long)), null)
            });
        }
        return typeCode_;
    }

    public static String id()
    {
        return "IDL:OCA/OCAi/InfoStore/BatchError:1.0";
    }

    public static BatchError read(InputStream in)
    {
        BatchError _ob_v = new BatchError();
        // Each array comes as a ulong count followed by that many longs. A count above
        // Integer.MAX_VALUE reads as a negative int, and allocating the array then throws
        // NegativeArraySizeException.
        int _len17 = in.read_ulong();
        _ob_v.failedItems = new int[_len17];
        in.read_long_array(_ob_v.failedItems, 0, _len17);
        int _len18 = in.read_ulong();
        _ob_v.failureCodes = new int[_len18];
        in.read_long_array(_ob_v.failureCodes, 0, _len18);
        int _len19 = in.read_ulong();
        _ob_v.untriedItems = new int[_len19];
        in.read_long_array(_ob_v.untriedItems, 0, _len19);
        return _ob_v;
    }

    /**
     * For failedItems {4, 7}, failureCodes {2, 2} and untriedItems {}, the stream gets 2, 4, 7,
     * then 2, 2, 2, then 0. If any array is null, its length access throws NullPointerException.
     */
    public static void write(OutputStream out, BatchError val)
    {
        out.write_ulong(val.failedItems.length);
        out.write_long_array(val.failedItems, 0, val.failedItems.length);
        out.write_ulong(val.failureCodes.length);
        out.write_long_array(val.failureCodes, 0, val.failureCodes.length);
        out.write_ulong(val.untriedItems.length);
        out.write_long_array(val.untriedItems, 0, val.untriedItems.length);
    }
}
