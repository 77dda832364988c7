/*
 * Moves DbServerFunctionSupportInfo between CORBA streams and Any values. read and write handle
 * version, nCategories and category in that order, the last through
 * DbServerFunctionCategoryHelper. type() supplies the cached struct type code that insert
 * attaches, that extract checks, and that DbServerFunctionSupportInfo_TYPEHelper wraps as an
 * alias.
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
 * Marshals DbServerFunctionSupportInfo: the members go on the wire in declaration order.
 */
public final class DbServerFunctionSupportInfoHelper
{
    /**
     * Filled lazily by type(); null until the first call.
     */
    private static TypeCode typeCode_;

    public static void insert(Any any, DbServerFunctionSupportInfo val)
    {
        OutputStream out = any.create_output_stream();
        write(out, val);
        // The value is encoded into a stream obtained from the Any itself, then read back so the
        // Any stores it under this type code.
        any.read_value(out.create_input_stream(), type());
    }

    public static DbServerFunctionSupportInfo extract(Any any)
    {
        if (any.type().equivalent(type()))
            return read(any.create_input_stream());
        // Reached when the Any carries a type that is not equivalent to this struct.
        throw new BAD_OPERATION();
    }

    public static TypeCode type()
    {
        if (typeCode_ == null)
        {
            ORB orb = ORB.init();
            StructMember[] members = new StructMember[3];
            members[0] = new StructMember("version", orb.get_primitive_tc(TCKind.tk_long), null);
            members[1] = new StructMember("nCategories", orb.get_primitive_tc(TCKind.tk_long), null);
            members[2] = new StructMember("category", DbServerFunctionCategoryHelper.type(), null);
            typeCode_ = orb.create_struct_tc(id(), "DbServerFunctionSupportInfo", members);
        }
        return typeCode_;
    }

    public static String id()
    {
        return "IDL:OCA/OCAdbdll/DbServerFunctionSupportInfo:1.0";
    }

    public static DbServerFunctionSupportInfo read(InputStream in)
    {
        DbServerFunctionSupportInfo v = new DbServerFunctionSupportInfo();
        v.version = in.read_long();
        v.nCategories = in.read_long();
        v.category = DbServerFunctionCategoryHelper.read(in);
        return v;
    }

    public static void write(OutputStream out, DbServerFunctionSupportInfo val)
    {
        out.write_long(val.version);
        out.write_long(val.nCategories);
        // val must be non-null, since its fields are read directly.
        DbServerFunctionCategoryHelper.write(out, val.category);
    }
}
