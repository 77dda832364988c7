/*
 * Marshals DbServerFnAdditionalInfo as three longs around one nested DBTypeMappingInfo, whose
 * bytes come from DBTypeMappingInfoHelper between nTypeMappings and flags. The struct type code in
 * type() lists the four members in that same order and is cached after the first call. insert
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
 * Marshals DbServerFnAdditionalInfo: the members go on the wire in declaration order.
 */
public final class DbServerFnAdditionalInfoHelper
{
    private static TypeCode typeCode_;

    public static void insert(Any any, DbServerFnAdditionalInfo val)
    {
        OutputStream out = any.create_output_stream();
        write(out, val);
        any.read_value(out.create_input_stream(), type());
    }

    public static DbServerFnAdditionalInfo extract(Any any)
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
            members[1] = new StructMember("nTypeMappings", orb.get_primitive_tc(TCKind.tk_long), null);
            // Embeds DBTypeMappingInfoHelper's type code, which is built there on first use.
            members[2] = new StructMember("typeMappingInfo", DBTypeMappingInfoHelper.type(), null);
            members[3] = new StructMember("flags", orb.get_primitive_tc(TCKind.tk_long), null);
            typeCode_ = orb.create_struct_tc(id(), "DbServerFnAdditionalInfo", members);
        }
        return typeCode_;
    }

    public static String id()
    {
        return "IDL:OCA/OCAdbdll/DbServerFnAdditionalInfo:1.0";
    }

    public static DbServerFnAdditionalInfo read(InputStream in)
    {
        DbServerFnAdditionalInfo v = new DbServerFnAdditionalInfo();
        v.version = in.read_long();
        v.nTypeMappings = in.read_long();
        // The nested read must come before flags; reading flags first would take bytes that belong
        // to the mapping info.
        v.typeMappingInfo = DBTypeMappingInfoHelper.read(in);
        v.flags = in.read_long();
        return v;
    }

    public static void write(OutputStream out, DbServerFnAdditionalInfo val)
    {
        out.write_long(val.version);
        // nTypeMappings is written as a plain long and does not control what follows: exactly one
        // DBTypeMappingInfoHelper.write call comes next.
        out.write_long(val.nTypeMappings);
        DBTypeMappingInfoHelper.write(out, val.typeMappingInfo);
        out.write_long(val.flags);
    }
}
