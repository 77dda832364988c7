/*
 * Converts a String array to and from CORBA streams and Any values. Each element is a wide string.
 * write emits the element count, then each string. read rebuilds the array in the same order, and
 * type caches an alias TypeCode over an unbounded wstring sequence.
 */
package OCA.OCAdbdll;

import com.dranetor.thirdparty.org.omg.CORBA.Any;
import com.dranetor.thirdparty.org.omg.CORBA.BAD_OPERATION;
import com.dranetor.thirdparty.org.omg.CORBA.ORB;
import com.dranetor.thirdparty.org.omg.CORBA.TCKind;
import com.dranetor.thirdparty.org.omg.CORBA.TypeCode;
import com.dranetor.thirdparty.org.omg.CORBA.portable.InputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.OutputStream;

/**
 * Marshals SeqWstring, a sequence of wide strings.
 */
public final class SeqWstringHelper
{
    /**
     * Built on the first type() call and reused afterwards.
     */
    private static TypeCode typeCode_;

    public static void insert(Any any, String[] val)
    {
        OutputStream out = any.create_output_stream();
        write(out, val);
        // Re-reading the written bytes under the alias TypeCode lets extract recognise the Any
        // later.
        any.read_value(out.create_input_stream(), type());
    }

    public static String[] extract(Any any)
    {
        if (any.type().equivalent(type()))
            return read(any.create_input_stream());
        // Any other contained type throws BAD_OPERATION.
        throw new BAD_OPERATION();
    }

    public static TypeCode type()
    {
        if (typeCode_ == null)
        {
            ORB orb = ORB.init();
            typeCode_ = orb.create_alias_tc(id(), "SeqWstring", orb.create_sequence_tc(0, orb.get_primitive_tc(TCKind.tk_wstring)));
        }
        return typeCode_;
    }

    public static String id()
    {
        return "IDL:OCA/OCAdbdll/SeqWstring:1.0";
    }

    public static String[] read(InputStream in)
    {
        String[] v;
        // For ["a", "bc"] the stream holds 2 and then the two wide strings. A count of 2^31 or
        // more becomes negative here, and the allocation throws.
        int len0 = in.read_ulong();
        v = new String[len0];
        for (int i0 = 0; i0 < len0; i0++)
        {
            v[i0] = in.read_wstring();
        }
        return v;
    }

    public static void write(OutputStream out, String[] val)
    {
        // val must be non-null. An empty array is written as a single 0.
        int len0 = val.length;
        out.write_ulong(len0);
        for (int i0 = 0; i0 < len0; i0++)
        {
            out.write_wstring(val[i0]);
        }
    }
}
