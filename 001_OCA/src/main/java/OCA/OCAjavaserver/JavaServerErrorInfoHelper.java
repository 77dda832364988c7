/*
 * Handles JavaServerErrorInfo, a struct with no members, on CORBA streams and in Any values. It
 * puts no bytes on the wire in either direction. Its cached struct TypeCode is still what insert
 * sets and what extract checks.
 */
package OCA.OCAjavaserver;

import com.dranetor.thirdparty.org.omg.CORBA.Any;
import com.dranetor.thirdparty.org.omg.CORBA.BAD_OPERATION;
import com.dranetor.thirdparty.org.omg.CORBA.ORB;
import com.dranetor.thirdparty.org.omg.CORBA.StructMember;
import com.dranetor.thirdparty.org.omg.CORBA.TypeCode;
import com.dranetor.thirdparty.org.omg.CORBA.portable.InputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.OutputStream;

/**
 * Marshals JavaServerErrorInfo: the members go on the wire in declaration order.
 */
public final class JavaServerErrorInfoHelper
{
    /**
     * Built on the first type() call and reused afterwards.
     */
    private static TypeCode typeCode_;

    public static void insert(Any any, JavaServerErrorInfo val)
    {
        OutputStream out = any.create_output_stream();
        write(out, val);
        any.read_value(out.create_input_stream(), type());
    }

    public static JavaServerErrorInfo extract(Any any)
    {
        if (any.type().equivalent(type()))
            return read(any.create_input_stream());
        // A contained value of any other type throws BAD_OPERATION.
        throw new BAD_OPERATION();
    }

    public static TypeCode type()
    {
        if (typeCode_ == null)
        {
            ORB orb = ORB.init();
            // The empty member array matches a class that has no fields.
            StructMember[] members = new StructMember[0];
            typeCode_ = orb.create_struct_tc(id(), "JavaServerErrorInfo", members);
        }
        return typeCode_;
    }

    public static String id()
    {
        return "IDL:OCA/OCAjavaserver/JavaServerErrorInfo:1.0";
    }

    public static JavaServerErrorInfo read(InputStream in)
    {
        // Consumes nothing from the stream and returns a new instance on each call.
        return new JavaServerErrorInfo();
    }

    /**
     * Writes nothing and never touches val, so a null value is accepted.
     */
    public static void write(OutputStream out, JavaServerErrorInfo val)
    {
    }
}
