/*
 * Marshals DbQueryDefinition2 as a long count followed by two length-prefixed sequences:
 * parameters through DbParameterInfoHelper and input values through DbValueHelper. Each sequence
 * carries its own length, so the two arrays may differ in size, and neither array depends on
 * nParameters. type() caches a struct type code whose members follow the order that read and write
 * use, and insert and extract go through that type code.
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
 * Marshals DbQueryDefinition2: the members go on the wire in declaration order.
 */
public final class DbQueryDefinition2Helper
{
    /**
     * Filled on the first type() call, which also forces the DbParameterInfo and DbValue type
     * codes to be built.
     */
    private static TypeCode typeCode_;

    public static void insert(Any any, DbQueryDefinition2 val)
    {
        OutputStream out = any.create_output_stream();
        write(out, val);
        any.read_value(out.create_input_stream(), type());
    }

    public static DbQueryDefinition2 extract(Any any)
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
            members[0] = new StructMember("nParameters", orb.get_primitive_tc(TCKind.tk_long), null);
            members[1] = new StructMember("parameters", orb.create_sequence_tc(0, DbParameterInfoHelper.type()), null);
            members[2] = new StructMember("parameterInputValues", orb.create_sequence_tc(0, DbValueHelper.type()), null);
            typeCode_ = orb.create_struct_tc(id(), "DbQueryDefinition2", members);
        }
        return typeCode_;
    }

    public static String id()
    {
        return "IDL:OCA/OCAdbdll/DbQueryDefinition2:1.0";
    }

    public static DbQueryDefinition2 read(InputStream in)
    {
        DbQueryDefinition2 v = new DbQueryDefinition2();
        // nParameters is stored as read; the array sizes come only from the prefixes that follow.
        v.nParameters = in.read_long();
        {
            int len0 = in.read_ulong();
            v.parameters = new DbParameterInfo[len0];
            for (int i0 = 0; i0 < len0; i0++)
            {
                v.parameters[i0] = DbParameterInfoHelper.read(in);
            }
        }
        {
            // This second prefix is read only after every parameter has been consumed. For
            // example, prefixes 2 and 1 give two parameters and one input value.
            int len0 = in.read_ulong();
            v.parameterInputValues = new DbValue[len0];
            for (int i0 = 0; i0 < len0; i0++)
            {
                v.parameterInputValues[i0] = DbValueHelper.read(in);
            }
        }
        return v;
    }

    public static void write(OutputStream out, DbQueryDefinition2 val)
    {
        // The write order must match read: count, then parameters, then input values.
        out.write_long(val.nParameters);
        {
            // Both arrays must be non-null; an empty one writes a zero prefix and no elements.
            int len0 = val.parameters.length;
            out.write_ulong(len0);
            for (int i0 = 0; i0 < len0; i0++)
            {
                DbParameterInfoHelper.write(out, val.parameters[i0]);
            }
        }
        {
            int len0 = val.parameterInputValues.length;
            out.write_ulong(len0);
            for (int i0 = 0; i0 < len0; i0++)
            {
                DbValueHelper.write(out, val.parameterInputValues[i0]);
            }
        }
    }
}
