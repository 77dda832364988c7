/*
 * Converts a two-level datum_value array to and from CORBA streams and Any values. write puts out
 * the row count, then for each row its length followed by its values through datum_valueHelper.
 * read mirrors that order exactly. type builds the alias TypeCode once and caches it for insert
 * and extract.
 */
package OCA.OCAdbdll;

import com.dranetor.thirdparty.org.omg.CORBA.Any;
import com.dranetor.thirdparty.org.omg.CORBA.BAD_OPERATION;
import com.dranetor.thirdparty.org.omg.CORBA.ORB;
import com.dranetor.thirdparty.org.omg.CORBA.TypeCode;
import com.dranetor.thirdparty.org.omg.CORBA.portable.InputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.OutputStream;

/**
 * Marshals SeqRowData: a sequence of rows, each a sequence of datum_value.
 */
public final class SeqRowDataHelper
{
    /**
     * Built on the first type() call and reused afterwards.
     */
    private static TypeCode typeCode_;

    public static void insert(Any any, datum_value[][] val)
    {
        OutputStream out = any.create_output_stream();
        write(out, val);
        // Loading the Any from the written bytes under the alias TypeCode is what lets extract's
        // equivalence check succeed later.
        any.read_value(out.create_input_stream(), type());
    }

    public static datum_value[][] extract(Any any)
    {
        // An Any holding any other type throws BAD_OPERATION.
        if (any.type().equivalent(type()))
            return read(any.create_input_stream());
        throw new BAD_OPERATION();
    }

    public static TypeCode type()
    {
        if (typeCode_ == null)
        {
            ORB orb = ORB.init();
            typeCode_ = orb.create_alias_tc(id(), "SeqRowData", orb.create_sequence_tc(0, orb.create_sequence_tc(0, datum_valueHelper.type())));
        }
        return typeCode_;
    }

    public static String id()
    {
        return "IDL:OCA/OCAdbdll/SeqRowData:1.0";
    }

    public static datum_value[][] read(InputStream in)
    {
        datum_value[][] v;
        // For rows [[a, b], [c]] the stream holds 2, then 2, a, b, then 1, c. A count of 2^31 or
        // more reads back as a negative int, and allocating the array then throws
        // NegativeArraySizeException.
        int len0 = in.read_ulong();
        v = new datum_value[len0][];
        for (int i0 = 0; i0 < len0; i0++)
        {
            int len1 = in.read_ulong();
            v[i0] = new datum_value[len1];
            for (int i1 = 0; i1 < len1; i1++)
            {
                v[i0][i1] = datum_valueHelper.read(in);
            }
        }
        return v;
    }

    public static void write(OutputStream out, datum_value[][] val)
    {
        int len0 = val.length;
        out.write_ulong(len0);
        for (int i0 = 0; i0 < len0; i0++)
        {
            // val and every row must be non-null, or this throws a NullPointerException. An empty
            // row is written as a lone 0.
            int len1 = val[i0].length;
            out.write_ulong(len1);
            for (int i1 = 0; i1 < len1; i1++)
            {
                datum_valueHelper.write(out, val[i0][i1]);
            }
        }
    }
}
