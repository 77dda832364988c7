/*
 * Converts datetime_value to and from CORBA streams and Any values. The struct TypeCode, read and
 * write all list year, month, day and milliseconds in the same order. The TypeCode is built once
 * and cached, and extract accepts only an Any whose type is equivalent to it.
 */
package OCA.OCAdbdll;

import com.dranetor.thirdparty.org.omg.CORBA.Any;
import com.dranetor.thirdparty.org.omg.CORBA.BAD_OPERATION;
import com.dranetor.thirdparty.org.omg.CORBA.ORB;
import com.dranetor.thirdparty.org.omg.CORBA.StructMember;
import com.dranetor.thirdparty.org.omg.CORBA.TCKind;
import com.dranetor.thirdparty.org.omg.CORBA.TypeCode;
import com.dranetor.thirdparty.org.omg.CORBA.portable.InputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.OutputStream;

/**
 * Marshals datetime_value: the members go on the wire in declaration order.
 */
public final class datetime_valueHelper
{
    /**
     * Built on the first type() call and reused afterwards.
     */
    private static TypeCode typeCode_;

    public static void insert(Any any, datetime_value val)
    {
        OutputStream out = any.create_output_stream();
        write(out, val);
        // Re-reading the written bytes under the struct TypeCode lets extract recognise the Any.
        any.read_value(out.create_input_stream(), type());
    }

    public static datetime_value extract(Any any)
    {
        if (any.type().equivalent(type()))
            return read(any.create_input_stream());
        // A contained value of any other type throws BAD_OPERATION.
        throw new BAD_OPERATION();
    }

    public static TypeCode type()
    {
        if (typeCode_ == null)
        {
            ORB orb = ORB.init();
            // The member order here must match the order used by read and write. Otherwise an
            // Any's TypeCode would describe fields the bytes do not hold.
            StructMember[] members = new StructMember[4];
            members[0] = new StructMember("year", orb.get_primitive_tc(TCKind.tk_short), null);
            members[1] = new StructMember("month", orb.get_primitive_tc(TCKind.tk_short), null);
            members[2] = new StructMember("day", orb.get_primitive_tc(TCKind.tk_short), null);
            // tk_long is a 32-bit CORBA long, matching read_long and write_long and the int field.
            // A full day of 86,400,000 milliseconds fits easily.
            members[3] = new StructMember("milliseconds", orb.get_primitive_tc(TCKind.tk_long), null);
            typeCode_ = orb.create_struct_tc(id(), "datetime_value", members);
        }
        return typeCode_;
    }

    public static String id()
    {
        return "IDL:OCA/OCAdbdll/datetime_value:1.0";
    }

    public static datetime_value read(InputStream in)
    {
        // Fields are read in wire order. Swapping two of these reads would put month and day
        // values into the wrong fields without any error.
        datetime_value v = new datetime_value();
        v.year = in.read_short();
        v.month = in.read_short();
        v.day = in.read_short();
        v.milliseconds = in.read_long();
        return v;
    }

    public static void write(OutputStream out, datetime_value val)
    {
        // val must be non-null. The shorts go out as stored, with no range check on month or day.
        out.write_short(val.year);
        out.write_short(val.month);
        out.write_short(val.day);
        out.write_long(val.milliseconds);
    }
}
