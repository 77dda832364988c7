/*
 * Encodes and decodes DbTableInfo for CORBA: write puts the seventeen fields on a stream, read
 * rebuilds a new object from them, and type() describes the same layout as a struct type code that
 * insert and extract use with Any values. Scalars and strings map one-to-one onto long, boolean
 * and wide-string calls, and the table type goes through DbTableTypeHelper. The two arrays become
 * sequences prefixed by an unsigned-long element count. Any change to the member list has to be
 * made in type(), read and write together, in one order.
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
 * Marshals DbTableInfo: the members go on the wire in declaration order.
 */
public final class DbTableInfoHelper
{
    /**
     * Cached struct type code, built once by type() and shared by insert, extract and
     * DbTableInfo_TYPEHelper.
     */
    private static TypeCode typeCode_;

    public static void insert(Any any, DbTableInfo val)
    {
        OutputStream out = any.create_output_stream();
        write(out, val);
        // The round trip through a scratch stream stores the encoded struct in the Any under this
        // type code.
        any.read_value(out.create_input_stream(), type());
    }

    public static DbTableInfo extract(Any any)
    {
        // An Any whose type is not equivalent, alias wrappers aside, is rejected with
        // BAD_OPERATION.
        if (any.type().equivalent(type()))
            return read(any.create_input_stream());
        throw new BAD_OPERATION();
    }

    public static TypeCode type()
    {
        if (typeCode_ == null)
        {
            ORB orb = ORB.init();
            StructMember[] members = new StructMember[17];
            members[0] = new StructMember("version", orb.get_primitive_tc(TCKind.tk_long), null);
            members[1] = new StructMember("tableName", orb.get_primitive_tc(TCKind.tk_wstring), null);
            members[2] = new StructMember("schemaName", orb.get_primitive_tc(TCKind.tk_wstring), null);
            members[3] = new StructMember("fullyQualifiedName", orb.get_primitive_tc(TCKind.tk_wstring), null);
            members[4] = new StructMember("nQualifiers", orb.get_primitive_tc(TCKind.tk_long), null);
            // Unbounded sequence (bound 0) of wide strings, matching the length-prefixed loop in
            // read and write.
            members[5] = new StructMember("qualifiers", orb.create_sequence_tc(0, orb.get_primitive_tc(TCKind.tk_wstring)), null);
            members[6] = new StructMember("tableType", DbTableTypeHelper.type(), null);
            members[7] = new StructMember("description", orb.get_primitive_tc(TCKind.tk_wstring), null);
            members[8] = new StructMember("tableViewReadOnly", orb.get_primitive_tc(TCKind.tk_boolean), null);
            members[9] = new StructMember("tableInputParamsSupported", orb.get_primitive_tc(TCKind.tk_boolean), null);
            members[10] = new StructMember("parameterList", orb.get_primitive_tc(TCKind.tk_wstring), null);
            members[11] = new StructMember("isLinkable", orb.get_primitive_tc(TCKind.tk_boolean), null);
            members[12] = new StructMember("tableLinkProperties", orb.get_primitive_tc(TCKind.tk_wstring), null);
            // Unbounded octet sequence for the raw identifier bytes.
            members[13] = new StructMember("uniqueIdentifierProperty", orb.create_sequence_tc(0, orb.get_primitive_tc(TCKind.tk_octet)), null);
            members[14] = new StructMember("uniqueIdentifierPropertyLength", orb.get_primitive_tc(TCKind.tk_long), null);
            members[15] = new StructMember("needLogon", orb.get_primitive_tc(TCKind.tk_boolean), null);
            members[16] = new StructMember("extendedProperties", orb.get_primitive_tc(TCKind.tk_wstring), null);
            typeCode_ = orb.create_struct_tc(id(), "DbTableInfo", members);
        }
        return typeCode_;
    }

    public static String id()
    {
        return "IDL:OCA/OCAdbdll/DbTableInfo:1.0";
    }

    public static DbTableInfo read(InputStream in)
    {
        DbTableInfo v = new DbTableInfo();
        // The reads here must mirror write exactly, because the stream carries no field tags.
        v.version = in.read_long();
        v.tableName = in.read_wstring();
        v.schemaName = in.read_wstring();
        v.fullyQualifiedName = in.read_wstring();
        v.nQualifiers = in.read_long();
        {
            // The element count is read first, and the array is sized from it, not from
            // nQualifiers. For example, a prefix of 2 followed by two wide strings yields a
            // two-element array.
            int len0 = in.read_ulong();
            v.qualifiers = new String[len0];
            for (int i0 = 0; i0 < len0; i0++)
            {
                v.qualifiers[i0] = in.read_wstring();
            }
        }
        v.tableType = DbTableTypeHelper.read(in);
        v.description = in.read_wstring();
        v.tableViewReadOnly = in.read_boolean();
        v.tableInputParamsSupported = in.read_boolean();
        v.parameterList = in.read_wstring();
        v.isLinkable = in.read_boolean();
        v.tableLinkProperties = in.read_wstring();
        {
            // The byte array follows the same pattern: a count, then one octet per element.
            int len0 = in.read_ulong();
            v.uniqueIdentifierProperty = new byte[len0];
            for (int i0 = 0; i0 < len0; i0++)
            {
                v.uniqueIdentifierProperty[i0] = in.read_octet();
            }
        }
        // Read separately after the bytes and not compared with the array length.
        v.uniqueIdentifierPropertyLength = in.read_long();
        v.needLogon = in.read_boolean();
        v.extendedProperties = in.read_wstring();
        return v;
    }

    public static void write(OutputStream out, DbTableInfo val)
    {
        out.write_long(val.version);
        out.write_wstring(val.tableName);
        out.write_wstring(val.schemaName);
        out.write_wstring(val.fullyQualifiedName);
        out.write_long(val.nQualifiers);
        {
            // Throws NullPointerException if qualifiers is null; an empty array writes a count of
            // 0 and no strings.
            int len0 = val.qualifiers.length;
            out.write_ulong(len0);
            for (int i0 = 0; i0 < len0; i0++)
            {
                out.write_wstring(val.qualifiers[i0]);
            }
        }
        DbTableTypeHelper.write(out, val.tableType);
        out.write_wstring(val.description);
        out.write_boolean(val.tableViewReadOnly);
        out.write_boolean(val.tableInputParamsSupported);
        out.write_wstring(val.parameterList);
        out.write_boolean(val.isLinkable);
        out.write_wstring(val.tableLinkProperties);
        {
            // The byte array's length becomes the sequence prefix, and the bytes are written one
            // octet at a time.
            int len0 = val.uniqueIdentifierProperty.length;
            out.write_ulong(len0);
            for (int i0 = 0; i0 < len0; i0++)
            {
                out.write_octet(val.uniqueIdentifierProperty[i0]);
            }
        }
        // Written as given, independent of the array length just sent.
        out.write_long(val.uniqueIdentifierPropertyLength);
        out.write_boolean(val.needLogon);
        out.write_wstring(val.extendedProperties);
    }
}
