/*
 * Converts ErrorInfo structs to and from CORBA streams and Any values. read and write fix the wire
 * layout, with errCode as a long followed by errMsg as a wide string. insert and extract build on
 * that pair, and type() creates the matching struct TypeCode once and then reuses it.
 */
package OCA.OCAcrlov;

import com.dranetor.thirdparty.org.omg.CORBA.Any;
import com.dranetor.thirdparty.org.omg.CORBA.BAD_OPERATION;
import com.dranetor.thirdparty.org.omg.CORBA.ORB;
import com.dranetor.thirdparty.org.omg.CORBA.TCKind;
import com.dranetor.thirdparty.org.omg.CORBA.TypeCode;
import com.dranetor.thirdparty.org.omg.CORBA.portable.InputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.OutputStream;
import com.dranetor.thirdparty.org.omg.CORBA.StructMember;

/**
 * Helper for the IDL struct ErrorInfo (IDL:OCA/OCAcrlov/ErrorInfo:1.0).
 */
public final class ErrorInfoHelper
{
    /**
     * Stays null until the first type() call, then holds the TypeCode that every later call
     * returns.
     */
    private static TypeCode typeCode_;

    public static void insert(Any any, ErrorInfo val)
    {
        // The value is marshalled first and then read back, so the Any holds it under this TypeCode.
        OutputStream out = any.create_output_stream();
        write(out, val);
        any.read_value(out.create_input_stream(), type());
    }

    public static ErrorInfo extract(Any any)
    {
        // A mismatched TypeCode raises BAD_OPERATION instead of attempting to read.
        if (any.type().equivalent(type()))
            return read(any.create_input_stream());
        throw new BAD_OPERATION();
    }

    public static TypeCode type()
    {
        if (typeCode_ == null) {
            ORB orb = ORB.init();
            // The member order here must match the order read and write use, or an Any would be
            // decoded against the wrong fields.
            typeCode_ = orb.create_struct_tc(id(), "ErrorInfo", new StructMember[] {
                new StructMember("errCode", orb.get_primitive_tc(TCKind.tk_long), null),
                new StructMember("errMsg", orb.get_primitive_tc(TCKind.tk_wstring), null)
            });
        }
        return typeCode_;
    }

    public static String id()
    {
        return "IDL:OCA/OCAcrlov/ErrorInfo:1.0";
    }

    public static ErrorInfo read(InputStream in)
    {
        // Fields are read in declaration order, so a stream holding 7 and then a wide string
        // yields errCode 7 with that text as errMsg.
        ErrorInfo _ob_v = new ErrorInfo();
        _ob_v.errCode = in.read_long();
        _ob_v.errMsg = in.read_wstring();
        return _ob_v;
    }

    public static void write(OutputStream out, ErrorInfo val)
    {
        out.write_long(val.errCode);
        out.write_wstring(val.errMsg);
    }
}
