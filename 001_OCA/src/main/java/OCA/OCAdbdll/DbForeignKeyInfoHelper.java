/*
 * Converts DbForeignKeyInfo to and from the CORBA stream form and supplies its struct TypeCode.
 * write emits version, the two key names, the nested link through DbTableLinkInfoHelper, then the
 * update and delete rules. read consumes them in the same order, and type() lists the same six
 * members. insert and extract move the encoding into and out of an Any checked against the cached
 * TypeCode.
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
 * Marshals DbForeignKeyInfo: the members go on the wire in declaration order.
 */
public final class DbForeignKeyInfoHelper
{
    /**
     * Null until the first type() call, then reused.
     */
    private static TypeCode typeCode_;

    public static void insert(Any any, DbForeignKeyInfo val)
    {
        OutputStream out = any.create_output_stream();
        write(out, val);
        any.read_value(out.create_input_stream(), type());
    }

    public static DbForeignKeyInfo extract(Any any)
    {
        // Prevents decoding an Any that holds some other type; a mismatch gives BAD_OPERATION.
        if (any.type().equivalent(type()))
            return read(any.create_input_stream());
        throw new BAD_OPERATION();
    }

    public static TypeCode type()
    {
        if (typeCode_ == null)
        {
            ORB orb = ORB.init();
            // Six entries, one per field of DbForeignKeyInfo, in wire order.
            StructMember[] members = new StructMember[6];
            members[0] = new StructMember("version", orb.get_primitive_tc(TCKind.tk_long), null);
            members[1] = new StructMember("primaryKeyName", orb.get_primitive_tc(TCKind.tk_wstring), null);
            members[2] = new StructMember("foreignKeyName", orb.get_primitive_tc(TCKind.tk_wstring), null);
            members[3] = new StructMember("linkInfo", DbTableLinkInfoHelper.type(), null);
            members[4] = new StructMember("updateRule", orb.get_primitive_tc(TCKind.tk_long), null);
            members[5] = new StructMember("deleteRule", orb.get_primitive_tc(TCKind.tk_long), null);
            typeCode_ = orb.create_struct_tc(id(), "DbForeignKeyInfo", members);
        }
        return typeCode_;
    }

    public static String id()
    {
        return "IDL:OCA/OCAdbdll/DbForeignKeyInfo:1.0";
    }

    /**
     * The names are wide strings and the rules are signed 32-bit longs; swapping any two steps
     * would shift every later member.
     */
    public static DbForeignKeyInfo read(InputStream in)
    {
        DbForeignKeyInfo v = new DbForeignKeyInfo();
        v.version = in.read_long();
        v.primaryKeyName = in.read_wstring();
        v.foreignKeyName = in.read_wstring();
        v.linkInfo = DbTableLinkInfoHelper.read(in);
        v.updateRule = in.read_long();
        v.deleteRule = in.read_long();
        return v;
    }

    /**
     * A null val throws NullPointerException; a null linkInfo is passed to DbTableLinkInfoHelper
     * as is.
     */
    public static void write(OutputStream out, DbForeignKeyInfo val)
    {
        out.write_long(val.version);
        out.write_wstring(val.primaryKeyName);
        out.write_wstring(val.foreignKeyName);
        DbTableLinkInfoHelper.write(out, val.linkInfo);
        out.write_long(val.updateRule);
        out.write_long(val.deleteRule);
    }
}
