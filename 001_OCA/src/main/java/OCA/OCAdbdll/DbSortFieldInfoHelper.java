/*
 * Treats DbSortFieldInfo as a struct with no members. type() declares zero members, write emits no
 * bytes and read consumes none, so insert leaves an Any that holds only the type code.
 */
package OCA.OCAdbdll;

import com.dranetor.thirdparty.org.omg.CORBA.Any;
import com.dranetor.thirdparty.org.omg.CORBA.BAD_OPERATION;
import com.dranetor.thirdparty.org.omg.CORBA.ORB;
import com.dranetor.thirdparty.org.omg.CORBA.StructMember;
import com.dranetor.thirdparty.org.omg.CORBA.TypeCode;
import com.dranetor.thirdparty.org.omg.CORBA.portable.InputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.OutputStream;

/**
 * Marshals DbSortFieldInfo: the members go on the wire in declaration order.
 */
public final class DbSortFieldInfoHelper
{
    private static TypeCode typeCode_;

    public static void insert(Any any, DbSortFieldInfo val)
    {
        OutputStream out = any.create_output_stream();
        write(out, val);
        any.read_value(out.create_input_stream(), type());
    }

    public static DbSortFieldInfo extract(Any any)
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
            // The member array is empty, and it must stay empty while DbSortFieldInfo declares no
            // fields, or read and write would disagree with the type code.
            StructMember[] members = new StructMember[0];
            typeCode_ = orb.create_struct_tc(id(), "DbSortFieldInfo", members);
        }
        return typeCode_;
    }

    public static String id()
    {
        return "IDL:OCA/OCAdbdll/DbSortFieldInfo:1.0";
    }

    public static DbSortFieldInfo read(InputStream in)
    {
        // Returns a fresh instance without touching the stream, so the next read starts at the
        // same position.
        return new DbSortFieldInfo();
    }

    public static void write(OutputStream out, DbSortFieldInfo val)
    {
    }
}
