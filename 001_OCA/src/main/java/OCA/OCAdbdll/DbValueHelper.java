/*
 * Encodes and decodes DbValue. write sends the version, then the two enum fields through their
 * helpers, then the Any via write_any, and read restores them in the same order. type() gives a
 * cached four-member struct type code that insert and extract use.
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
 * Marshals DbValue: the members go on the wire in declaration order.
 */
public final class DbValueHelper
{
    /**
     * Struct type code, built on the first type() call.
     */
    private static TypeCode typeCode_;

    public static void insert(Any any, DbValue val)
    {
        OutputStream out = any.create_output_stream();
        write(out, val);
        // The whole DbValue, nested Any included, is encoded and stored in the outer Any under
        // this type code.
        any.read_value(out.create_input_stream(), type());
    }

    public static DbValue extract(Any any)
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
            members[1] = new StructMember("valueKind", DbValueKindHelper.type(), null);
            members[2] = new StructMember("dataType", DbValueTypeHelper.type(), null);
            // A tk_any member: the embedded value describes itself, so no fixed type is declared
            // for it here.
            members[3] = new StructMember("value", orb.get_primitive_tc(TCKind.tk_any), null);
            typeCode_ = orb.create_struct_tc(id(), "DbValue", members);
        }
        return typeCode_;
    }

    public static String id()
    {
        return "IDL:OCA/OCAdbdll/DbValue:1.0";
    }

    public static DbValue read(InputStream in)
    {
        DbValue v = new DbValue();
        v.version = in.read_long();
        v.valueKind = DbValueKindHelper.read(in);
        v.dataType = DbValueTypeHelper.read(in);
        v.value = in.read_any();
        return v;
    }

    public static void write(OutputStream out, DbValue val)
    {
        out.write_long(val.version);
        DbValueKindHelper.write(out, val.valueKind);
        DbValueTypeHelper.write(out, val.dataType);
        // write_any sends the Any's type code followed by its content, so any value type the Any
        // holds can be carried.
        out.write_any(val.value);
    }
}
