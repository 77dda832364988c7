/*
 * Marshals DbServerFunctionCategory as version, name and count, followed by a nested
 * DbServerFunctionInfo handed to DbServerFunctionInfoHelper. The cached struct type code from
 * type() embeds that helper's type code and lists the members in the same order that read and
 * write use. insert rebuilds the Any from the written bytes under that type code, and extract
 * decodes only when the types are equivalent, otherwise raising BAD_OPERATION.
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
 * Marshals DbServerFunctionCategory: the members go on the wire in declaration order.
 */
public final class DbServerFunctionCategoryHelper
{
    private static TypeCode typeCode_;

    public static void insert(Any any, DbServerFunctionCategory val)
    {
        OutputStream out = any.create_output_stream();
        write(out, val);
        any.read_value(out.create_input_stream(), type());
    }

    public static DbServerFunctionCategory extract(Any any)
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
            members[0] = new StructMember("version", orb.get_primitive_tc(TCKind.tk_long), null);
            members[1] = new StructMember("name", orb.get_primitive_tc(TCKind.tk_wstring), null);
            members[2] = new StructMember("nFunctions", orb.get_primitive_tc(TCKind.tk_long), null);
            // Calling DbServerFunctionInfoHelper.type() here builds that type code too if it does
            // not exist yet.
            members[3] = new StructMember("functionInfo", DbServerFunctionInfoHelper.type(), null);
            typeCode_ = orb.create_struct_tc(id(), "DbServerFunctionCategory", members);
        }
        return typeCode_;
    }

    public static String id()
    {
        return "IDL:OCA/OCAdbdll/DbServerFunctionCategory:1.0";
    }

    public static DbServerFunctionCategory read(InputStream in)
    {
        DbServerFunctionCategory v = new DbServerFunctionCategory();
        v.version = in.read_long();
        v.name = in.read_wstring();
        // nFunctions is read as a plain long and does not govern what follows: exactly one
        // DbServerFunctionInfoHelper.read call comes next.
        v.nFunctions = in.read_long();
        v.functionInfo = DbServerFunctionInfoHelper.read(in);
        return v;
    }

    public static void write(OutputStream out, DbServerFunctionCategory val)
    {
        out.write_long(val.version);
        out.write_wstring(val.name);
        out.write_long(val.nFunctions);
        // The nested info goes last, so a reader must consume the three scalar members first.
        DbServerFunctionInfoHelper.write(out, val.functionInfo);
    }
}
