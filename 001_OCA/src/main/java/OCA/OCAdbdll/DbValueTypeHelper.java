/*
 * Converts DbValueType to and from CORBA streams and Any values. write sends the ordinal as an
 * unsigned long, and read maps it back through DbValueType.from_int. insert and extract wrap those
 * methods with the enum TypeCode that type() creates on first use and then reuses.
 */
package OCA.OCAdbdll;

import com.dranetor.thirdparty.org.omg.CORBA.Any;
import com.dranetor.thirdparty.org.omg.CORBA.BAD_OPERATION;
import com.dranetor.thirdparty.org.omg.CORBA.ORB;
import com.dranetor.thirdparty.org.omg.CORBA.TypeCode;
import com.dranetor.thirdparty.org.omg.CORBA.portable.InputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.OutputStream;

/**
 * Marshals DbValueType as its ordinal (an unsigned long on the wire).
 */
public final class DbValueTypeHelper
{
    private static TypeCode typeCode_;

    public static void insert(Any any, DbValueType val)
    {
        // The value is written to a stream obtained from the Any and then read back into the Any
        // under type(), which both stores the data and labels it.
        OutputStream out = any.create_output_stream();
        write(out, val);
        any.read_value(out.create_input_stream(), type());
    }

    public static DbValueType extract(Any any)
    {
        // An Any whose TypeCode is not equivalent to this enum is refused with BAD_OPERATION
        // before any bytes are read.
        if (any.type().equivalent(type()))
            return read(any.create_input_stream());
        throw new BAD_OPERATION();
    }

    public static TypeCode type()
    {
        if (typeCode_ == null)
        {
            ORB orb = ORB.init();
            // Position i names ordinal i, so this list must keep 23 entries in the same order as
            // DbValueType's table. The valueTypeN entries cover the ordinals that have no
            // constant.
            String[] members = new String[] {
                "valueType0",
                "valueType1",
                "int16sValue",
                "valueType3",
                "int32sValue",
                "valueType5",
                "numberValue",
                "valueType7",
                "booleanValue",
                "dateValue",
                "timeValue",
                "stringValue",
                "valueType12",
                "valueType13",
                "blobValue",
                "datetimeValue",
                "valueType16",
                "valueType17",
                "valueType18",
                "valueType19",
                "valueType20",
                "valueType21",
                "unknownValue",
            };
            typeCode_ = orb.create_enum_tc(id(), "DbValueType", members);
        }
        return typeCode_;
    }

    public static String id()
    {
        return "IDL:OCA/OCAdbdll/DbValueType:1.0";
    }

    public static DbValueType read(InputStream in)
    {
        return DbValueType.from_int(in.read_ulong());
    }

    public static void write(OutputStream out, DbValueType val)
    {
        out.write_ulong(val.value());
    }
}
