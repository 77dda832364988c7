/*
 * Marshals arrays of AuditQTopNActiveReportsDetails as an IDL sequence. write emits the element
 * count and then each element through AuditQTopNActiveReportsDetailsHelper, and read rebuilds the
 * array in that same order. insert and extract move such arrays into and out of an Any through
 * these two methods, checked against the alias TypeCode that type builds once and then caches.
 */
package com.dranetor.enterprise.ocaframework.idl.OCA.OCAAuditQ;

import com.dranetor.thirdparty.org.omg.CORBA.Any;
import com.dranetor.thirdparty.org.omg.CORBA.BAD_OPERATION;
import com.dranetor.thirdparty.org.omg.CORBA.ORB;
import com.dranetor.thirdparty.org.omg.CORBA.TCKind;
import com.dranetor.thirdparty.org.omg.CORBA.TypeCode;
import com.dranetor.thirdparty.org.omg.CORBA.portable.InputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.OutputStream;

/**
 * Helper for the IDL typedef AuditQTopNActiveReportsDetailsSeq (IDL:OCA/OCAAuditQ/AuditQTopNActiveReportsDetailsSeq:1.0), marshalled as the type it names.
 */
public final class AuditQTopNActiveReportsDetailsSeqHelper
{
    /**
     * Cached alias TypeCode, null until type() is first called and then reused on every later
     * call.
     */
    private static TypeCode typeCode_;

    public static void insert(Any any, com.dranetor.enterprise.ocaframework.idl.OCA.OCAAuditQ.AuditQTopNActiveReportsDetails[] val)
    {
        // The value is marshalled first and then read back, so the Any holds it under this TypeCode.
        OutputStream out = any.create_output_stream();
        write(out, val);
        any.read_value(out.create_input_stream(), type());
    }

    public static com.dranetor.enterprise.ocaframework.idl.OCA.OCAAuditQ.AuditQTopNActiveReportsDetails[] extract(Any any)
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
            // A bound of 0 makes the sequence unbounded, and the alias wraps it under this
            // helper's repository id and typedef name.
            typeCode_ = orb.create_alias_tc(id(), "AuditQTopNActiveReportsDetailsSeq", orb.create_sequence_tc(0, com.dranetor.enterprise.ocaframework.idl.OCA.OCAAuditQ.AuditQTopNActiveReportsDetailsHelper.type()));
        }
        return typeCode_;
    }

    public static String id()
    {
        return "IDL:OCA/OCAAuditQ/AuditQTopNActiveReportsDetailsSeq:1.0";
    }

    public static com.dranetor.enterprise.ocaframework.idl.OCA.OCAAuditQ.AuditQTopNActiveReportsDetails[] read(InputStream in)
    {
        com.dranetor.enterprise.ocaframework.idl.OCA.OCAAuditQ.AuditQTopNActiveReportsDetails[] _ob_v;
        // The count prefix sizes the array exactly, so a count of 0 gives an empty array and reads
        // no elements; a count of 3 reads three details records in turn.
        int _len1 = in.read_ulong();
        _ob_v = new com.dranetor.enterprise.ocaframework.idl.OCA.OCAAuditQ.AuditQTopNActiveReportsDetails[_len1];
        for (int _i1 = 0; _i1 < _len1; _i1++) {
            _ob_v[_i1] = com.dranetor.enterprise.ocaframework.idl.OCA.OCAAuditQ.AuditQTopNActiveReportsDetailsHelper.read(in);
        }
        return _ob_v;
    }

    public static void write(OutputStream out, com.dranetor.enterprise.ocaframework.idl.OCA.OCAAuditQ.AuditQTopNActiveReportsDetails[] val)
    {
        // val must not be null, since its length is read first; the count written here is what
        // read uses to size its array, so the two must stay in step.
        out.write_ulong(val.length);
        for (int _i1 = 0; _i1 < val.length; _i1++) {
            com.dranetor.enterprise.ocaframework.idl.OCA.OCAAuditQ.AuditQTopNActiveReportsDetailsHelper.write(out, val[_i1]);
        }
    }
}
