/*
 * Marshals the recursive DbErrorInfo struct: each value goes out as the count of its children,
 * then each child in full, then its own error code, message and native code. read mirrors write
 * field for field, and type() describes the nesting with a recursive TypeCode so that an Any can
 * carry a whole tree.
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
 * Marshals DbErrorInfo: the members go on the wire in declaration order.
 */
public final class DbErrorInfoHelper
{
    private static TypeCode typeCode_;

    public static void insert(Any any, DbErrorInfo val)
    {
        OutputStream out = any.create_output_stream();
        write(out, val);
        any.read_value(out.create_input_stream(), type());
    }

    public static DbErrorInfo extract(Any any)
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
            StructMember[] members = new StructMember[4];
            // Bound 0 makes the sequence unbounded, and the recursive TypeCode refers back to this
            // struct by id, so that childError can hold DbErrorInfo values.
            members[0] = new StructMember("childError", orb.create_sequence_tc(0, orb.create_recursive_tc(id())), null);
            members[1] = new StructMember("errCode", DbErrorHelper.type(), null);
            members[2] = new StructMember("errmsg", orb.get_primitive_tc(TCKind.tk_wstring), null);
            members[3] = new StructMember("nativeCode", orb.get_primitive_tc(TCKind.tk_long), null);
            typeCode_ = orb.create_struct_tc(id(), "DbErrorInfo", members);
        }
        return typeCode_;
    }

    public static String id()
    {
        return "IDL:OCA/OCAdbdll/DbErrorInfo:1.0";
    }

    public static DbErrorInfo read(InputStream in)
    {
        DbErrorInfo v = new DbErrorInfo();
        {
            // The length prefix decides how many children follow. Each child is read by a
            // recursive call before the parent's own errCode, so the recursion goes as deep as the
            // nesting.
            int len0 = in.read_ulong();
            v.childError = new DbErrorInfo[len0];
            for (int i0 = 0; i0 < len0; i0++)
            {
                v.childError[i0] = DbErrorInfoHelper.read(in);
            }
        }
        v.errCode = DbErrorHelper.read(in);
        v.errmsg = in.read_wstring();
        v.nativeCode = in.read_long();
        return v;
    }

    public static void write(OutputStream out, DbErrorInfo val)
    {
        {
            // childError must be an array, possibly empty; a null array fails here. For example, a
            // parent with two childless children writes 2, then 0 and three fields for each child,
            // then the parent's errCode, errmsg and nativeCode.
            int len0 = val.childError.length;
            out.write_ulong(len0);
            for (int i0 = 0; i0 < len0; i0++)
            {
                DbErrorInfoHelper.write(out, val.childError[i0]);
            }
        }
        DbErrorHelper.write(out, val.errCode);
        out.write_wstring(val.errmsg);
        out.write_long(val.nativeCode);
    }
}
