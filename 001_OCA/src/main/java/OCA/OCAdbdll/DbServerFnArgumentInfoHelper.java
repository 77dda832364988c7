/*
 * Marshals DbServerFnArgumentInfo as a long version, then a wide-string name, then a nested
 * DbValueType written by DbValueTypeHelper, in that order. type() caches a struct type code with
 * the same three members. insert and extract use it to label and check Anys, and extract throws
 * BAD_OPERATION when an Any's type code is not equivalent.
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
 * Marshals DbServerFnArgumentInfo: the members go on the wire in declaration order.
 */
public final class DbServerFnArgumentInfoHelper
{
    private static TypeCode typeCode_;

    public static void insert(Any any, DbServerFnArgumentInfo val)
    {
        OutputStream out = any.create_output_stream();
        write(out, val);
        any.read_value(out.create_input_stream(), type());
    }

    public static DbServerFnArgumentInfo extract(Any any)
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
            StructMember[] members = new StructMember[3];
            members[0] = new StructMember("version", orb.get_primitive_tc(TCKind.tk_long), null);
            // tk_wstring matches the read_wstring and write_wstring calls below; changing one
            // without the others would desynchronise the Any type code and the bytes.
            members[1] = new StructMember("name", orb.get_primitive_tc(TCKind.tk_wstring), null);
            members[2] = new StructMember("valueType", DbValueTypeHelper.type(), null);
            typeCode_ = orb.create_struct_tc(id(), "DbServerFnArgumentInfo", members);
        }
        return typeCode_;
    }

    public static String id()
    {
        return "IDL:OCA/OCAdbdll/DbServerFnArgumentInfo:1.0";
    }

    public static DbServerFnArgumentInfo read(InputStream in)
    {
        DbServerFnArgumentInfo v = new DbServerFnArgumentInfo();
        v.version = in.read_long();
        v.name = in.read_wstring();
        // The value type is read last, after the name, mirroring write.
        v.valueType = DbValueTypeHelper.read(in);
        return v;
    }

    public static void write(OutputStream out, DbServerFnArgumentInfo val)
    {
        out.write_long(val.version);
        out.write_wstring(val.name);
        // valueType is passed as it is to DbValueTypeHelper.write, which encodes it after the
        // name.
        DbValueTypeHelper.write(out, val.valueType);
    }
}
