/*
 * Marshals DbValue arrays as an unsigned-long count and then each element through DbValueHelper,
 * reading them back in the same order into a new array. insert and extract wrap the encoding in an
 * Any under the alias TypeCode that type() creates lazily and stores in typeCode_.
 */
package OCA.OCAdbdll;

import com.dranetor.thirdparty.org.omg.CORBA.Any;
import com.dranetor.thirdparty.org.omg.CORBA.BAD_OPERATION;
import com.dranetor.thirdparty.org.omg.CORBA.ORB;
import com.dranetor.thirdparty.org.omg.CORBA.TypeCode;
import com.dranetor.thirdparty.org.omg.CORBA.portable.InputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.OutputStream;

/**
 * Marshals SeqDbValues, a sequence of DbValue.
 */
public final class SeqDbValuesHelper
{
    private static TypeCode typeCode_;

    public static void insert(Any any, DbValue[] val)
    {
        OutputStream out = any.create_output_stream();
        write(out, val);
        any.read_value(out.create_input_stream(), type());
    }

    public static DbValue[] extract(Any any)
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
            // The sequence TypeCode has bound 0, meaning unbounded, and its element TypeCode is
            // whatever DbValueHelper.type() returns.
            typeCode_ = orb.create_alias_tc(id(), "SeqDbValues", orb.create_sequence_tc(0, DbValueHelper.type()));
        }
        return typeCode_;
    }

    public static String id()
    {
        return "IDL:OCA/OCAdbdll/SeqDbValues:1.0";
    }

    public static DbValue[] read(InputStream in)
    {
        DbValue[] v;
        int len0 = in.read_ulong();
        // For a count of 4, four DbValueHelper.read calls fill indexes 0 to 3 in turn.
        v = new DbValue[len0];
        for (int i0 = 0; i0 < len0; i0++)
        {
            v[i0] = DbValueHelper.read(in);
        }
        return v;
    }

    public static void write(OutputStream out, DbValue[] val)
    {
        int len0 = val.length;
        out.write_ulong(len0);
        for (int i0 = 0; i0 < len0; i0++)
        {
            DbValueHelper.write(out, val[i0]);
        }
    }
}
