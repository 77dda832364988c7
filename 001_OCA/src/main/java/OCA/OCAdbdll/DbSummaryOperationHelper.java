/*
 * read hands the received number to DbSummaryOperation.from_int, so anything but 0 ends in
 * BAD_PARAM. type() lists the enum's member names by ordinal, and insert and extract tag and check
 * an Any with that cached type code.
 */
package OCA.OCAdbdll;

import com.dranetor.thirdparty.org.omg.CORBA.Any;
import com.dranetor.thirdparty.org.omg.CORBA.BAD_OPERATION;
import com.dranetor.thirdparty.org.omg.CORBA.ORB;
import com.dranetor.thirdparty.org.omg.CORBA.TypeCode;
import com.dranetor.thirdparty.org.omg.CORBA.portable.InputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.OutputStream;

/**
 * Marshals DbSummaryOperation as its ordinal (an unsigned long on the wire).
 */
public final class DbSummaryOperationHelper
{
    private static TypeCode typeCode_;

    public static void insert(Any any, DbSummaryOperation val)
    {
        OutputStream out = any.create_output_stream();
        write(out, val);
        any.read_value(out.create_input_stream(), type());
    }

    public static DbSummaryOperation extract(Any any)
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
            // Position in this array is the ordinal: index 0 names NoOp, matching _NoOp.
            String[] members = new String[] {
                "NoOp",
            };
            typeCode_ = orb.create_enum_tc(id(), "DbSummaryOperation", members);
        }
        return typeCode_;
    }

    public static String id()
    {
        return "IDL:OCA/OCAdbdll/DbSummaryOperation:1.0";
    }

    public static DbSummaryOperation read(InputStream in)
    {
        // read_ulong yields a Java int, so a wire value of 1 fails the range check in from_int,
        // and so does a value of 2^31 or more, which turns negative here.
        return DbSummaryOperation.from_int(in.read_ulong());
    }

    public static void write(OutputStream out, DbSummaryOperation val)
    {
        out.write_ulong(val.value());
    }
}
