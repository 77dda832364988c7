/*
 * Marshals dts_information_abuse exceptions and wraps them in Any values. write puts the
 * repository id, errCode and details on the stream in that order, and read consumes them in the
 * same order, so the two must change together. insert and extract are built on write and read, and
 * type builds the exception TypeCode once and caches it.
 */
package com.dranetor.enterprise.ocaframework.idl.OCA.OCAsa.DTSInformationPackage;

import com.dranetor.thirdparty.org.omg.CORBA.Any;
import com.dranetor.thirdparty.org.omg.CORBA.BAD_OPERATION;
import com.dranetor.thirdparty.org.omg.CORBA.ORB;
import com.dranetor.thirdparty.org.omg.CORBA.TCKind;
import com.dranetor.thirdparty.org.omg.CORBA.TypeCode;
import com.dranetor.thirdparty.org.omg.CORBA.portable.InputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.OutputStream;
import com.dranetor.thirdparty.org.omg.CORBA.StructMember;

/**
 * Helper for the IDL exception dts_information_abuse (IDL:img.seagatesoftware.com/OCA/OCAsa/DTSInformation/dts_information_abuse:2.0).
 */
public final class dts_information_abuseHelper
{
    /**
     * Null until the first type() call; every later call returns this same instance.
     */
    private static TypeCode typeCode_;

    public static void insert(Any any, dts_information_abuse val)
    {
        // The value is marshalled first and then read back, so the Any holds it under this TypeCode.
        OutputStream out = any.create_output_stream();
        write(out, val);
        any.read_value(out.create_input_stream(), type());
    }

    public static dts_information_abuse extract(Any any)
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
            // The member kinds, long and wide string, match the write_long and write_wstring calls
            // in write and the reads in read.
            typeCode_ = orb.create_exception_tc(id(), "dts_information_abuse", new StructMember[] {
                new StructMember("errCode", orb.get_primitive_tc(TCKind.tk_long), null),
                new StructMember("details", orb.get_primitive_tc(TCKind.tk_wstring), null)
            });
        }
        return typeCode_;
    }

    public static String id()
    {
        return "IDL:img.seagatesoftware.com/OCA/OCAsa/DTSInformation/dts_information_abuse:2.0";
    }

    public static dts_information_abuse read(InputStream in)
    {
        // Built with the no-argument constructor, so its message is just the repository id and not
        // any reason text.
        dts_information_abuse _ob_v = new dts_information_abuse();
        // The repository id comes first on the wire.
        in.read_string();
        // The id string consumed just above is not compared with id(); the fields are read
        // straight after it.
        _ob_v.errCode = in.read_long();
        _ob_v.details = in.read_wstring();
        return _ob_v;
    }

    public static void write(OutputStream out, dts_information_abuse val)
    {
        out.write_string(id());
        out.write_long(val.errCode);
        out.write_wstring(val.details);
    }
}
