/*
 * Marshals the IDL alias ErrorInfo_TYPE. It has exactly the wire form of ErrorInfo, so read and
 * write hand off to ErrorInfoHelper. insert and extract move the value through an Any, tagged with
 * the alias type code that type() builds once and then keeps.
 */
package OCA.OCAcrlov;

import com.dranetor.thirdparty.org.omg.CORBA.Any;
import com.dranetor.thirdparty.org.omg.CORBA.BAD_OPERATION;
import com.dranetor.thirdparty.org.omg.CORBA.ORB;
import com.dranetor.thirdparty.org.omg.CORBA.TCKind;
import com.dranetor.thirdparty.org.omg.CORBA.TypeCode;
import com.dranetor.thirdparty.org.omg.CORBA.portable.InputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.OutputStream;

/**
 * Helper for the IDL typedef ErrorInfo_TYPE (IDL:OCA/OCAcrlov/ErrorInfo_TYPE:1.0), marshalled as the type it names.
 */
public final class ErrorInfo_TYPEHelper
{
    /**
     * Built on the first call of type() and reused after that.
     */
    private static TypeCode typeCode_;

    public static void insert(Any any, OCA.OCAcrlov.ErrorInfo val)
    {
        OutputStream out = any.create_output_stream();
        write(out, val);
        // The value is copied into the Any together with the alias type code, so the Any reports
        // ErrorInfo_TYPE and not ErrorInfo.
        any.read_value(out.create_input_stream(), type());
    }

    public static OCA.OCAcrlov.ErrorInfo extract(Any any)
    {
        // equivalent ignores aliases, so an Any holding a plain ErrorInfo is extracted as well.
        // Any other type throws BAD_OPERATION.
        if (any.type().equivalent(type()))
            return read(any.create_input_stream());
        throw new BAD_OPERATION();
    }

    public static TypeCode type()
    {
        if (typeCode_ == null) {
            ORB orb = ORB.init();
            // The alias type code wraps ErrorInfo's own struct type code.
            typeCode_ = orb.create_alias_tc(id(), "ErrorInfo_TYPE", OCA.OCAcrlov.ErrorInfoHelper.type());
        }
        return typeCode_;
    }

    public static String id()
    {
        return "IDL:OCA/OCAcrlov/ErrorInfo_TYPE:1.0";
    }

    public static OCA.OCAcrlov.ErrorInfo read(InputStream in)
    {
        OCA.OCAcrlov.ErrorInfo _ob_v;
        _ob_v = OCA.OCAcrlov.ErrorInfoHelper.read(in);
        return _ob_v;
    }

    public static void write(OutputStream out, OCA.OCAcrlov.ErrorInfo val)
    {
        OCA.OCAcrlov.ErrorInfoHelper.write(out, val);
    }
}
