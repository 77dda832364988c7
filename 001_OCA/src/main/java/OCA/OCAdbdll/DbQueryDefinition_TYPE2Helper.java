/*
 * Gives DbQueryDefinition2 an alias type code with its own repository id. read and write delegate
 * to DbQueryDefinition2Helper, so the bytes on the wire are the same as for the struct. insert
 * labels an Any with the alias type code, and extract decodes only an Any whose type code is
 * equivalent to that alias, raising BAD_OPERATION otherwise.
 */
package OCA.OCAdbdll;

import com.dranetor.thirdparty.org.omg.CORBA.Any;
import com.dranetor.thirdparty.org.omg.CORBA.BAD_OPERATION;
import com.dranetor.thirdparty.org.omg.CORBA.ORB;
import com.dranetor.thirdparty.org.omg.CORBA.TypeCode;
import com.dranetor.thirdparty.org.omg.CORBA.portable.InputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.OutputStream;

/**
 * Helper for the alias DbQueryDefinition_TYPE2 of DbQueryDefinition2; it keeps the encoding of DbQueryDefinition2.
 */
public final class DbQueryDefinition_TYPE2Helper
{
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
            // Building the alias forces DbQueryDefinition2Helper to build and cache the struct
            // type code it wraps.
            typeCode_ = orb.create_alias_tc(id(), "DbQueryDefinition_TYPE2", DbQueryDefinition2Helper.type());
        }
        return typeCode_;
    }

    public static String id()
    {
        return "IDL:OCA/OCAdbdll/DbQueryDefinition_TYPE2:1.0";
    }

    public static DbQueryDefinition2 read(InputStream in)
    {
        return DbQueryDefinition2Helper.read(in);
    }

    public static void write(OutputStream out, DbQueryDefinition2 val)
    {
        DbQueryDefinition2Helper.write(out, val);
    }
}
