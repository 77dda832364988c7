/*
 * Converts a DbParameterInfo to and from the CORBA wire format, and into or out of an Any, as one
 * wide string for its single name member. type() builds the struct type code once and caches it.
 * Both insert and extract use that type code, so read and write must stay in step with its member
 * list.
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
 * Marshals DbParameterInfo: the members go on the wire in declaration order.
 */
public final class DbParameterInfoHelper
{
    /**
     * Built by type() on its first call and returned unchanged on every later call.
     */
    private static TypeCode typeCode_;

    public static void insert(Any any, DbParameterInfo val)
    {
        OutputStream out = any.create_output_stream();
        write(out, val);
        // Reading the just-written bytes back with type() stores both the value and its type code
        // in the Any.
        any.read_value(out.create_input_stream(), type());
    }

    public static DbParameterInfo extract(Any any)
    {
        // Only an Any whose type code is equivalent to this struct's is decoded; any other Any
        // raises BAD_OPERATION.
        if (any.type().equivalent(type()))
            return read(any.create_input_stream());
        throw new BAD_OPERATION();
    }

    public static TypeCode type()
    {
        if (typeCode_ == null)
        {
            ORB orb = ORB.init();
            StructMember[] members = new StructMember[1];
            members[0] = new StructMember("name", orb.get_primitive_tc(TCKind.tk_wstring), null);
            typeCode_ = orb.create_struct_tc(id(), "DbParameterInfo", members);
        }
        return typeCode_;
    }

    public static String id()
    {
        return "IDL:OCA/OCAdbdll/DbParameterInfo:1.0";
    }

    public static DbParameterInfo read(InputStream in)
    {
        DbParameterInfo v = new DbParameterInfo();
        v.name = in.read_wstring();
        return v;
    }

    public static void write(OutputStream out, DbParameterInfo val)
    {
        out.write_wstring(val.name);
    }
}
