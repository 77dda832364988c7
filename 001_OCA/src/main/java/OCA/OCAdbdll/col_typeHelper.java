/*
 * Puts col_type on CORBA streams as its int code, and describes it as an enum TypeCode whose
 * member names are listed in code order. insert and extract go through that cached TypeCode. read
 * maps the code back to the shared instance.
 */
package OCA.OCAdbdll;

import com.dranetor.thirdparty.org.omg.CORBA.Any;
import com.dranetor.thirdparty.org.omg.CORBA.BAD_OPERATION;
import com.dranetor.thirdparty.org.omg.CORBA.ORB;
import com.dranetor.thirdparty.org.omg.CORBA.TypeCode;
import com.dranetor.thirdparty.org.omg.CORBA.portable.InputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.OutputStream;

/**
 * Marshals col_type as its ordinal (an unsigned long on the wire).
 */
public final class col_typeHelper
{
    private static TypeCode typeCode_;

    public static void insert(Any any, col_type val)
    {
        OutputStream out = any.create_output_stream();
        write(out, val);
        any.read_value(out.create_input_stream(), type());
    }

    public static col_type extract(Any any)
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
            // Position in this list must equal each constant's code, because an enum TypeCode
            // numbers its members by position. For example, ct_date is 5 in both places.
            String[] members = new String[] {
                "ct_null",
                "ct_bool",
                "ct_s16",
                "ct_s32",
                "ct_number",
                "ct_date",
                "ct_time",
                "ct_datetime",
                "ct_string",
                "ct_blob",
            };
            typeCode_ = orb.create_enum_tc(id(), "col_type", members);
        }
        return typeCode_;
    }

    public static String id()
    {
        return "IDL:OCA/OCAdbdll/col_type:1.0";
    }

    public static col_type read(InputStream in)
    {
        // An unknown ordinal, such as 10, makes from_int throw BAD_PARAM. A value of 2^31 or more
        // arrives negative and fails the same way.
        return col_type.from_int(in.read_ulong());
    }

    public static void write(OutputStream out, col_type val)
    {
        // ct_datetime goes out as 7. val must be non-null.
        out.write_ulong(val.value());
    }
}
