package OCA.OCAjavaserver;

import com.dranetor.thirdparty.org.omg.CORBA.Any;
import com.dranetor.thirdparty.org.omg.CORBA.BAD_OPERATION;
import com.dranetor.thirdparty.org.omg.CORBA.BAD_PARAM;
import com.dranetor.thirdparty.org.omg.CORBA.ORB;
import com.dranetor.thirdparty.org.omg.CORBA.TypeCode;
import com.dranetor.thirdparty.org.omg.CORBA.portable.InputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.ObjectImpl;
import com.dranetor.thirdparty.org.omg.CORBA.portable.OutputStream;

/**
 * Marshals JavaServer object references and narrows generic references to JavaServer.
 */
public final class JavaServerHelper
{
    private static TypeCode typeCode_;

    public static void insert(Any any, JavaServer val)
    {
        OutputStream out = any.create_output_stream();
        write(out, val);
        any.read_value(out.create_input_stream(), type());
    }

    public static JavaServer extract(Any any)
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
            typeCode_ = orb.create_interface_tc(id(), "JavaServer");
        }
        return typeCode_;
    }

    public static String id()
    {
        return "IDL:OCA/OCAjavaserver/JavaServer:1.0";
    }

    /**
     * A nil reference reads back as null; a reference that is not a JavaServer yet is wrapped in a
     * stub sharing its delegate.
     */
    public static JavaServer read(InputStream in)
    {
        com.dranetor.thirdparty.org.omg.CORBA.Object obj = in.read_Object();
        if (obj == null)
            return null;
        if (obj instanceof JavaServer)
            return (JavaServer) obj;
        _JavaServerStub stub = new _JavaServerStub();
        stub._set_delegate(((ObjectImpl) obj)._get_delegate());
        return stub;
    }

    public static void write(OutputStream out, JavaServer val)
    {
        out.write_Object(val);
    }

    /**
     * Asks the object through _is_a before wrapping it, and throws BAD_PARAM when it is no JavaServer.
     */
    public static JavaServer narrow(com.dranetor.thirdparty.org.omg.CORBA.Object obj)
    {
        if (obj == null)
            return null;
        if (obj instanceof JavaServer)
            return (JavaServer) obj;
        if (!obj._is_a(id()))
            throw new BAD_PARAM();
        _JavaServerStub stub = new _JavaServerStub();
        stub._set_delegate(((ObjectImpl) obj)._get_delegate());
        return stub;
    }
}
