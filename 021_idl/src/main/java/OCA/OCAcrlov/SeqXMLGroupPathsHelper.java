/*
 * Marshals an array of byte arrays as the SeqXMLGroupPaths typedef, a sequence whose elements are
 * SeqOctet values. write emits the outer count and then passes each element to
 * SeqOctetHelper.write. read mirrors this by reading the count and calling SeqOctetHelper.read
 * once per element. type() nests SeqOctetHelper's cached TypeCode inside its own alias TypeCode,
 * which it builds on first use and caches.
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
 * Helper for the IDL typedef SeqXMLGroupPaths (IDL:OCA/OCAcrlov/SeqXMLGroupPaths:1.0), marshalled as the type it names.
 */
public final class SeqXMLGroupPathsHelper
{
    private static TypeCode typeCode_;

    public static void insert(Any any, byte[][] val)
    {
        OutputStream out = any.create_output_stream();
        write(out, val);
        any.read_value(out.create_input_stream(), type());
    }

    public static byte[][] extract(Any any)
    {
        if (any.type().equivalent(type()))
            return read(any.create_input_stream());
        throw new BAD_OPERATION();
    }

    public static TypeCode type()
    {
        if (typeCode_ == null) {
            ORB orb = ORB.init();
            // The element TypeCode comes from SeqOctetHelper, so both helpers share one SeqOctet
            // alias; a bound of 0 leaves the outer sequence unbounded.
            typeCode_ = orb.create_alias_tc(id(), "SeqXMLGroupPaths", orb.create_sequence_tc(0, OCA.OCAcrlov.SeqOctetHelper.type()));
        }
        return typeCode_;
    }

    public static String id()
    {
        return "IDL:OCA/OCAcrlov/SeqXMLGroupPaths:1.0";
    }

    public static byte[][] read(InputStream in)
    {
        byte[][] _ob_v;
        // Example: {{7},{8,9}} is read as the count 2, then length 1 and octet 7, then length 2
        // and octets 8 and 9.
        int _len2 = in.read_ulong();
        _ob_v = new byte[_len2][];
        for (int _i2 = 0; _i2 < _len2; _i2++) {
            _ob_v[_i2] = OCA.OCAcrlov.SeqOctetHelper.read(in);
        }
        return _ob_v;
    }

    public static void write(OutputStream out, byte[][] val)
    {
        // Each inner array must be non-null as well, because SeqOctetHelper.write reads its
        // length.
        out.write_ulong(val.length);
        for (int _i2 = 0; _i2 < val.length; _i2++) {
            OCA.OCAcrlov.SeqOctetHelper.write(out, val[_i2]);
        }
    }
}
