/*
 * Converts DbServerFunctionInfo values to and from CORBA streams and Any containers. type() builds
 * and caches the struct type code, which insert and extract use to tag and check an Any. read and
 * write walk the seven members in one fixed order and hand the enum and nested structs to their
 * own helpers. read, write and the member list in type() must stay in step, or data lands in the
 * wrong fields.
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
 * Marshals DbServerFunctionInfo: the members go on the wire in declaration order.
 */
public final class DbServerFunctionInfoHelper
{
    /**
     * Type code built on the first type() call and reused afterwards.
     */
    private static TypeCode typeCode_;

    public static void insert(Any any, DbServerFunctionInfo val)
    {
        OutputStream out = any.create_output_stream();
        write(out, val);
        // Writing into a scratch stream and reading it back lets the Any hold the encoded bytes
        // together with this struct's type code.
        any.read_value(out.create_input_stream(), type());
    }

    public static DbServerFunctionInfo extract(Any any)
    {
        // equivalent() ignores alias wrappers, so an Any tagged with an alias of this struct
        // passes; any other type gives BAD_OPERATION.
        if (any.type().equivalent(type()))
            return read(any.create_input_stream());
        throw new BAD_OPERATION();
    }

    public static TypeCode type()
    {
        if (typeCode_ == null)
        {
            ORB orb = ORB.init();
            // Seven entries, one per field, in the same order that read and write use.
            StructMember[] members = new StructMember[7];
            members[0] = new StructMember("version", orb.get_primitive_tc(TCKind.tk_long), null);
            members[1] = new StructMember("name", orb.get_primitive_tc(TCKind.tk_wstring), null);
            members[2] = new StructMember("returnType", DbValueTypeHelper.type(), null);
            members[3] = new StructMember("nArguments", orb.get_primitive_tc(TCKind.tk_long), null);
            members[4] = new StructMember("argumentInfo", DbServerFnArgumentInfoHelper.type(), null);
            members[5] = new StructMember("additionalInfo", DbServerFnAdditionalInfoHelper.type(), null);
            members[6] = new StructMember("flags", orb.get_primitive_tc(TCKind.tk_long), null);
            typeCode_ = orb.create_struct_tc(id(), "DbServerFunctionInfo", members);
        }
        return typeCode_;
    }

    public static String id()
    {
        return "IDL:OCA/OCAdbdll/DbServerFunctionInfo:1.0";
    }

    public static DbServerFunctionInfo read(InputStream in)
    {
        DbServerFunctionInfo v = new DbServerFunctionInfo();
        v.version = in.read_long();
        v.name = in.read_wstring();
        v.returnType = DbValueTypeHelper.read(in);
        v.nArguments = in.read_long();
        v.argumentInfo = DbServerFnArgumentInfoHelper.read(in);
        v.additionalInfo = DbServerFnAdditionalInfoHelper.read(in);
        v.flags = in.read_long();
        return v;
    }

    public static void write(OutputStream out, DbServerFunctionInfo val)
    {
        out.write_long(val.version);
        out.write_wstring(val.name);
        DbValueTypeHelper.write(out, val.returnType);
        out.write_long(val.nArguments);
        DbServerFnArgumentInfoHelper.write(out, val.argumentInfo);
        DbServerFnAdditionalInfoHelper.write(out, val.additionalInfo);
        out.write_long(val.flags);
    }
}
