/*
 * Marshals DbError as an enum. write sends the ordinal from value() as an unsigned long, and read
 * maps the received number back through DbError.from_int to the shared instance. type() builds and
 * caches an enum TypeCode whose labels sit at the same positions as the ordinals, and insert and
 * extract use it to tag and check Any values.
 */
package OCA.OCAdbdll;

import com.dranetor.thirdparty.org.omg.CORBA.Any;
import com.dranetor.thirdparty.org.omg.CORBA.BAD_OPERATION;
import com.dranetor.thirdparty.org.omg.CORBA.ORB;
import com.dranetor.thirdparty.org.omg.CORBA.TypeCode;
import com.dranetor.thirdparty.org.omg.CORBA.portable.InputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.OutputStream;

/**
 * Marshals DbError as its ordinal (an unsigned long on the wire).
 */
public final class DbErrorHelper
{
    private static TypeCode typeCode_;

    public static void insert(Any any, DbError val)
    {
        OutputStream out = any.create_output_stream();
        write(out, val);
        any.read_value(out.create_input_stream(), type());
    }

    public static DbError extract(Any any)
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
            // Label i names ordinal i. The 37 entries cover 0 through 36, the same range that
            // DbError.from_int accepts, and positions 8 through 36 carry labels made of DbErr_
            // plus the number.
            String[] members = new String[] {
                "DbErr_NoError",
                "DbErr_MemoryFull",
                "DbErr_Unexpected",
                "DbErr_InvalidArgument",
                "DbErr_InvalidValueKind",
                "DbErr_LogonFailed",
                "DbErr_TableNotFound",
                "DbErr_DllMissingFunction",
                "DbErr_8",
                "DbErr_9",
                "DbErr_10",
                "DbErr_11",
                "DbErr_12",
                "DbErr_13",
                "DbErr_14",
                "DbErr_15",
                "DbErr_16",
                "DbErr_17",
                "DbErr_18",
                "DbErr_19",
                "DbErr_20",
                "DbErr_21",
                "DbErr_22",
                "DbErr_23",
                "DbErr_24",
                "DbErr_25",
                "DbErr_26",
                "DbErr_27",
                "DbErr_28",
                "DbErr_29",
                "DbErr_30",
                "DbErr_31",
                "DbErr_32",
                "DbErr_33",
                "DbErr_34",
                "DbErr_35",
                "DbErr_36",
            };
            typeCode_ = orb.create_enum_tc(id(), "DbError", members);
        }
        return typeCode_;
    }

    public static String id()
    {
        return "IDL:OCA/OCAdbdll/DbError:1.0";
    }

    public static DbError read(InputStream in)
    {
        // A wire value outside 0 to 36 raises BAD_PARAM from from_int; one above 2147483647
        // arrives as a negative int and is rejected the same way.
        return DbError.from_int(in.read_ulong());
    }

    public static void write(OutputStream out, DbError val)
    {
        // The ordinal is taken straight from val.value(), so val must not be null.
        out.write_ulong(val.value());
    }
}
