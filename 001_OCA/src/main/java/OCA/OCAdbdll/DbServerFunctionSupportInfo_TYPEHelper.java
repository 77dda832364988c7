/*
 * type() wraps the struct's type code in an alias type code that carries its own repository id,
 * and every stream call is delegated to DbServerFunctionSupportInfoHelper.
 */
package OCA.OCAdbdll;

import com.dranetor.thirdparty.org.omg.CORBA.Any;
import com.dranetor.thirdparty.org.omg.CORBA.BAD_OPERATION;
import com.dranetor.thirdparty.org.omg.CORBA.ORB;
import com.dranetor.thirdparty.org.omg.CORBA.TypeCode;
import com.dranetor.thirdparty.org.omg.CORBA.portable.InputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.OutputStream;

/**
 * Helper for the alias DbServerFunctionSupportInfo_TYPE of DbServerFunctionSupportInfo; it keeps the encoding of DbServerFunctionSupportInfo.
 */
public final class DbServerFunctionSupportInfo_TYPEHelper
{
    /**
     * Cached alias type code, set on the first type() call.
     */
    private static TypeCode typeCode_;

    public static void insert(Any any, DbServerFunctionSupportInfo val)
    {
        OutputStream out = any.create_output_stream();
        write(out, val);
        // The Any is tagged with the alias type code, not the plain struct one.
        any.read_value(out.create_input_stream(), type());
    }

    public static DbServerFunctionSupportInfo extract(Any any)
    {
        // equivalent() looks through aliases, so an Any that holds the plain struct type code is
        // accepted as well.
        if (any.type().equivalent(type()))
            return read(any.create_input_stream());
        throw new BAD_OPERATION();
    }

    public static TypeCode type()
    {
        if (typeCode_ == null)
        {
            ORB orb = ORB.init();
            // Calls DbServerFunctionSupportInfoHelper.type(), so building this alias also builds
            // and caches the struct's type code.
            typeCode_ = orb.create_alias_tc(id(), "DbServerFunctionSupportInfo_TYPE", DbServerFunctionSupportInfoHelper.type());
        }
        return typeCode_;
    }

    public static String id()
    {
        return "IDL:OCA/OCAdbdll/DbServerFunctionSupportInfo_TYPE:1.0";
    }

    public static DbServerFunctionSupportInfo read(InputStream in)
    {
        return DbServerFunctionSupportInfoHelper.read(in);
    }

    public static void write(OutputStream out, DbServerFunctionSupportInfo val)
    {
        DbServerFunctionSupportInfoHelper.write(out, val);
    }
}
