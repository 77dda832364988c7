/*
 * Marshals DbQueryDefinition1 as a long count followed by a length-prefixed sequence of
 * DbFieldInfo, with each element handed to DbFieldInfoHelper. The struct type code built in type()
 * embeds DbFieldInfoHelper's type code as a sequence and is cached after the first call. insert
 * writes through write and reloads the Any with that type code, and extract checks it before
 * calling read.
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
 * Marshals DbQueryDefinition1: the members go on the wire in declaration order.
 */
public final class DbQueryDefinition1Helper
{
    private static TypeCode typeCode_;

    public static void insert(Any any, DbQueryDefinition1 val)
    {
        OutputStream out = any.create_output_stream();
        write(out, val);
        any.read_value(out.create_input_stream(), type());
    }

    public static DbQueryDefinition1 extract(Any any)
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
            StructMember[] members = new StructMember[2];
            members[0] = new StructMember("nRequiredFields", orb.get_primitive_tc(TCKind.tk_long), null);
            // A bound of 0 makes the sequence unbounded, so any element count may be sent.
            members[1] = new StructMember("requiredFields", orb.create_sequence_tc(0, DbFieldInfoHelper.type()), null);
            typeCode_ = orb.create_struct_tc(id(), "DbQueryDefinition1", members);
        }
        return typeCode_;
    }

    public static String id()
    {
        return "IDL:OCA/OCAdbdll/DbQueryDefinition1:1.0";
    }

    public static DbQueryDefinition1 read(InputStream in)
    {
        DbQueryDefinition1 v = new DbQueryDefinition1();
        // The declared count is kept as read and does not size the array; the ulong prefix below
        // does that.
        v.nRequiredFields = in.read_long();
        {
            // A prefix above Integer.MAX_VALUE turns negative as an int, and allocating the array
            // then throws NegativeArraySizeException.
            int len0 = in.read_ulong();
            v.requiredFields = new DbFieldInfo[len0];
            for (int i0 = 0; i0 < len0; i0++)
            {
                v.requiredFields[i0] = DbFieldInfoHelper.read(in);
            }
        }
        return v;
    }

    public static void write(OutputStream out, DbQueryDefinition1 val)
    {
        // The count and the array length go out separately. For example, nRequiredFields 3 with a
        // two-element array writes long 3, then ulong 2, then two DbFieldInfo records.
        out.write_long(val.nRequiredFields);
        {
            // requiredFields must be non-null; an empty array writes only a zero prefix.
            int len0 = val.requiredFields.length;
            out.write_ulong(len0);
            for (int i0 = 0; i0 < len0; i0++)
            {
                DbFieldInfoHelper.write(out, val.requiredFields[i0]);
            }
        }
    }
}
