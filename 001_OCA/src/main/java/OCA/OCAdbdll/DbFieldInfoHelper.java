/*
 * Converts DbFieldInfo between its Java object and the CORBA stream form, and supplies its struct
 * TypeCode. write and read walk the eleven members in one fixed order and hand nested members to
 * the DbTableInfo, DbFieldKind, DbSummaryOperation and DbValueType helpers. Because of this, the
 * member list in type(), read and write must change together. insert and extract wrap the same
 * encoding in an Any, tagged with the TypeCode that type() builds once and caches.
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
 * Marshals DbFieldInfo: the members go on the wire in declaration order.
 */
public final class DbFieldInfoHelper
{
    /**
     * Null until the first type() call builds it; every later call returns this same object.
     */
    private static TypeCode typeCode_;

    /**
     * Encodes val into a stream made by the Any, then loads the Any from that stream with this
     * struct's TypeCode, so the Any holds both the value and its type.
     */
    public static void insert(Any any, DbFieldInfo val)
    {
        OutputStream out = any.create_output_stream();
        write(out, val);
        any.read_value(out.create_input_stream(), type());
    }

    /**
     * Decodes only when the Any's TypeCode is equivalent to type(); any other content raises
     * BAD_OPERATION instead of being read with the wrong layout.
     */
    public static DbFieldInfo extract(Any any)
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
            // Eleven entries in the same order as read and write; the int members are tk_long and
            // the strings tk_wstring.
            StructMember[] members = new StructMember[11];
            members[0] = new StructMember("version", orb.get_primitive_tc(TCKind.tk_long), null);
            members[1] = new StructMember("table", DbTableInfoHelper.type(), null);
            members[2] = new StructMember("fieldKind", DbFieldKindHelper.type(), null);
            members[3] = new StructMember("name", orb.get_primitive_tc(TCKind.tk_wstring), null);
            members[4] = new StructMember("expression", orb.get_primitive_tc(TCKind.tk_wstring), null);
            members[5] = new StructMember("summaryOperation", DbSummaryOperationHelper.type(), null);
            members[6] = new StructMember("description", orb.get_primitive_tc(TCKind.tk_wstring), null);
            members[7] = new StructMember("fieldType", DbValueTypeHelper.type(), null);
            members[8] = new StructMember("length", orb.get_primitive_tc(TCKind.tk_long), null);
            members[9] = new StructMember("attributes", orb.get_primitive_tc(TCKind.tk_long), null);
            members[10] = new StructMember("precision", orb.get_primitive_tc(TCKind.tk_long), null);
            typeCode_ = orb.create_struct_tc(id(), "DbFieldInfo", members);
        }
        return typeCode_;
    }

    public static String id()
    {
        return "IDL:OCA/OCAdbdll/DbFieldInfo:1.0";
    }

    /**
     * Fills a fresh DbFieldInfo member by member; the order must match write exactly, since the
     * stream carries no member names.
     */
    public static DbFieldInfo read(InputStream in)
    {
        DbFieldInfo v = new DbFieldInfo();
        v.version = in.read_long();
        v.table = DbTableInfoHelper.read(in);
        v.fieldKind = DbFieldKindHelper.read(in);
        v.name = in.read_wstring();
        v.expression = in.read_wstring();
        v.summaryOperation = DbSummaryOperationHelper.read(in);
        v.description = in.read_wstring();
        v.fieldType = DbValueTypeHelper.read(in);
        v.length = in.read_long();
        v.attributes = in.read_long();
        v.precision = in.read_long();
        return v;
    }

    /**
     * A null val throws NullPointerException at the first member access.
     */
    public static void write(OutputStream out, DbFieldInfo val)
    {
        out.write_long(val.version);
        DbTableInfoHelper.write(out, val.table);
        DbFieldKindHelper.write(out, val.fieldKind);
        out.write_wstring(val.name);
        out.write_wstring(val.expression);
        DbSummaryOperationHelper.write(out, val.summaryOperation);
        out.write_wstring(val.description);
        DbValueTypeHelper.write(out, val.fieldType);
        out.write_long(val.length);
        out.write_long(val.attributes);
        out.write_long(val.precision);
    }
}
