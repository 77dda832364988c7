/*
 * Encodes a DbFieldKind as its ordinal in an unsigned long and decodes it back through
 * DbFieldKind.from_int, which yields the shared constant. type() builds an enum TypeCode whose
 * member names follow ordinal order, and insert and extract move that encoding into and out of an
 * Any.
 */
package OCA.OCAdbdll;

import com.dranetor.thirdparty.org.omg.CORBA.Any;
import com.dranetor.thirdparty.org.omg.CORBA.BAD_OPERATION;
import com.dranetor.thirdparty.org.omg.CORBA.ORB;
import com.dranetor.thirdparty.org.omg.CORBA.TypeCode;
import com.dranetor.thirdparty.org.omg.CORBA.portable.InputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.OutputStream;

/**
 * Marshals DbFieldKind as its ordinal (an unsigned long on the wire).
 */
public final class DbFieldKindHelper
{
    private static TypeCode typeCode_;

    public static void insert(Any any, DbFieldKind val)
    {
        OutputStream out = any.create_output_stream();
        write(out, val);
        any.read_value(out.create_input_stream(), type());
    }

    public static DbFieldKind extract(Any any)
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
            // Position in this array is the ordinal, so entries must stay in the same order as
            // DbFieldKind's values.
            String[] members = new String[] {
                "DbFieldKind_Unknown",
                "DbFieldKind_Database",
            };
            typeCode_ = orb.create_enum_tc(id(), "DbFieldKind", members);
        }
        return typeCode_;
    }

    public static String id()
    {
        return "IDL:OCA/OCAdbdll/DbFieldKind:1.0";
    }

    public static DbFieldKind read(InputStream in)
    {
        // An ordinal outside 0..1 makes from_int throw BAD_PARAM.
        return DbFieldKind.from_int(in.read_ulong());
    }

    public static void write(OutputStream out, DbFieldKind val)
    {
        out.write_ulong(val.value());
    }
}
