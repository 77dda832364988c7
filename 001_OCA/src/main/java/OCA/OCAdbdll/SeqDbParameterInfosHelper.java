/*
 * Serializes DbParameterInfo arrays by writing their length as an unsigned long and then every
 * element through DbParameterInfoHelper, and deserializes them by the reverse steps. insert and
 * extract add the Any wrapping, guarded by the TypeCode that type() builds on first use.
 */
package OCA.OCAdbdll;

import com.dranetor.thirdparty.org.omg.CORBA.Any;
import com.dranetor.thirdparty.org.omg.CORBA.BAD_OPERATION;
import com.dranetor.thirdparty.org.omg.CORBA.ORB;
import com.dranetor.thirdparty.org.omg.CORBA.TypeCode;
import com.dranetor.thirdparty.org.omg.CORBA.portable.InputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.OutputStream;

/**
 * Marshals SeqDbParameterInfos, a sequence of DbParameterInfo.
 */
public final class SeqDbParameterInfosHelper
{
    private static TypeCode typeCode_;

    public static void insert(Any any, DbParameterInfo[] val)
    {
        OutputStream out = any.create_output_stream();
        write(out, val);
        any.read_value(out.create_input_stream(), type());
    }

    public static DbParameterInfo[] extract(Any any)
    {
        if (any.type().equivalent(type()))
            return read(any.create_input_stream());
        // Thrown when the Any carries some other type, before its stream is touched.
        throw new BAD_OPERATION();
    }

    public static TypeCode type()
    {
        if (typeCode_ == null)
        {
            ORB orb = ORB.init();
            // Built only while typeCode_ is null, so every later call returns the same object.
            typeCode_ = orb.create_alias_tc(id(), "SeqDbParameterInfos", orb.create_sequence_tc(0, DbParameterInfoHelper.type()));
        }
        return typeCode_;
    }

    public static String id()
    {
        return "IDL:OCA/OCAdbdll/SeqDbParameterInfos:1.0";
    }

    public static DbParameterInfo[] read(InputStream in)
    {
        DbParameterInfo[] v;
        int len0 = in.read_ulong();
        v = new DbParameterInfo[len0];
        for (int i0 = 0; i0 < len0; i0++)
        {
            v[i0] = DbParameterInfoHelper.read(in);
        }
        return v;
    }

    public static void write(OutputStream out, DbParameterInfo[] val)
    {
        // A null array fails here with NullPointerException before anything is written, while an
        // empty one produces just the count 0.
        int len0 = val.length;
        out.write_ulong(len0);
        for (int i0 = 0; i0 < len0; i0++)
        {
            DbParameterInfoHelper.write(out, val[i0]);
        }
    }
}
