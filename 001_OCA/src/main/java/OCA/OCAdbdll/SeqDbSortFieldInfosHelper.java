/*
 * Converts DbSortFieldInfo arrays to a stream form of count then elements, with element encoding
 * left to DbSortFieldInfoHelper, and converts them back. insert and extract carry that form inside
 * an Any. The Any's TypeCode comes from type(): an alias over an unbounded sequence, created once
 * and cached.
 */
package OCA.OCAdbdll;

import com.dranetor.thirdparty.org.omg.CORBA.Any;
import com.dranetor.thirdparty.org.omg.CORBA.BAD_OPERATION;
import com.dranetor.thirdparty.org.omg.CORBA.ORB;
import com.dranetor.thirdparty.org.omg.CORBA.TypeCode;
import com.dranetor.thirdparty.org.omg.CORBA.portable.InputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.OutputStream;

/**
 * Marshals SeqDbSortFieldInfos, a sequence of DbSortFieldInfo.
 */
public final class SeqDbSortFieldInfosHelper
{
    private static TypeCode typeCode_;

    public static void insert(Any any, DbSortFieldInfo[] val)
    {
        OutputStream out = any.create_output_stream();
        write(out, val);
        // Writing and then reading back through a new input stream is how the value and its
        // TypeCode end up stored in the Any.
        any.read_value(out.create_input_stream(), type());
    }

    public static DbSortFieldInfo[] extract(Any any)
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
            typeCode_ = orb.create_alias_tc(id(), "SeqDbSortFieldInfos", orb.create_sequence_tc(0, DbSortFieldInfoHelper.type()));
        }
        return typeCode_;
    }

    public static String id()
    {
        return "IDL:OCA/OCAdbdll/SeqDbSortFieldInfos:1.0";
    }

    public static DbSortFieldInfo[] read(InputStream in)
    {
        DbSortFieldInfo[] v;
        // The returned array's length always equals this count. With a count of 0, the loop is
        // skipped and an empty array is returned.
        int len0 = in.read_ulong();
        v = new DbSortFieldInfo[len0];
        for (int i0 = 0; i0 < len0; i0++)
        {
            v[i0] = DbSortFieldInfoHelper.read(in);
        }
        return v;
    }

    public static void write(OutputStream out, DbSortFieldInfo[] val)
    {
        int len0 = val.length;
        out.write_ulong(len0);
        for (int i0 = 0; i0 < len0; i0++)
        {
            DbSortFieldInfoHelper.write(out, val[i0]);
        }
    }
}
