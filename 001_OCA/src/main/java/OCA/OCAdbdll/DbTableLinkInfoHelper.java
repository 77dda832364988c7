/*
 * Encodes DbTableLinkInfo for CORBA transport. write emits version, the two table names, linkType
 * and the two field-name strings in that order, and read rebuilds an object in the same order.
 * type() describes the layout as a cached six-member struct type code, which insert and extract
 * use to fill and check Any values.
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
 * Marshals DbTableLinkInfo: the members go on the wire in declaration order.
 */
public final class DbTableLinkInfoHelper
{
    /**
     * Filled on the first type() call and returned after that.
     */
    private static TypeCode typeCode_;

    public static void insert(Any any, DbTableLinkInfo val)
    {
        OutputStream out = any.create_output_stream();
        write(out, val);
        // Encoding into the Any's own stream and reading it back stores both the bytes and this
        // type code in the Any.
        any.read_value(out.create_input_stream(), type());
    }

    public static DbTableLinkInfo extract(Any any)
    {
        // Mismatched type codes end in BAD_OPERATION rather than a partial read.
        if (any.type().equivalent(type()))
            return read(any.create_input_stream());
        throw new BAD_OPERATION();
    }

    public static TypeCode type()
    {
        if (typeCode_ == null)
        {
            ORB orb = ORB.init();
            // Six entries, matching the six fields of DbTableLinkInfo.
            StructMember[] members = new StructMember[6];
            members[0] = new StructMember("version", orb.get_primitive_tc(TCKind.tk_long), null);
            members[1] = new StructMember("fromTableName", orb.get_primitive_tc(TCKind.tk_wstring), null);
            members[2] = new StructMember("toTableName", orb.get_primitive_tc(TCKind.tk_wstring), null);
            members[3] = new StructMember("linkType", orb.get_primitive_tc(TCKind.tk_long), null);
            members[4] = new StructMember("fromFieldNames", orb.get_primitive_tc(TCKind.tk_wstring), null);
            members[5] = new StructMember("toFieldNames", orb.get_primitive_tc(TCKind.tk_wstring), null);
            typeCode_ = orb.create_struct_tc(id(), "DbTableLinkInfo", members);
        }
        return typeCode_;
    }

    public static String id()
    {
        return "IDL:OCA/OCAdbdll/DbTableLinkInfo:1.0";
    }

    public static DbTableLinkInfo read(InputStream in)
    {
        DbTableLinkInfo v = new DbTableLinkInfo();
        // No field tags are on the wire, so these reads must follow write's order exactly;
        // swapping the two table-name reads would silently swap their values.
        v.version = in.read_long();
        v.fromTableName = in.read_wstring();
        v.toTableName = in.read_wstring();
        v.linkType = in.read_long();
        v.fromFieldNames = in.read_wstring();
        v.toFieldNames = in.read_wstring();
        return v;
    }

    public static void write(OutputStream out, DbTableLinkInfo val)
    {
        out.write_long(val.version);
        out.write_wstring(val.fromTableName);
        out.write_wstring(val.toTableName);
        out.write_long(val.linkType);
        out.write_wstring(val.fromFieldNames);
        out.write_wstring(val.toFieldNames);
    }
}
