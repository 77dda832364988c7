/*
 * Marshals the BadCipher exception of Manager: write and read move it through CDR streams, insert
 * and extract build on them for Any values, and id and type describe it.
 */
package com.dranetor.thirdparty.com.ooc.FSSL.ManagerPackage;

import com.dranetor.thirdparty.org.omg.CORBA.Any;
import com.dranetor.thirdparty.org.omg.CORBA.BAD_OPERATION;
import com.dranetor.thirdparty.org.omg.CORBA.MARSHAL;
import com.dranetor.thirdparty.org.omg.CORBA.ORB;
import com.dranetor.thirdparty.org.omg.CORBA.StructMember;
import com.dranetor.thirdparty.org.omg.CORBA.TypeCode;
import com.dranetor.thirdparty.org.omg.CORBA.portable.InputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.OutputStream;

/**
 * Helper of user exception <code>BadCipher</code>, which has no members: on the wire it is its
 * repository id alone.
 **/
public final class BadCipherHelper
{
    /**
     * Stays null until type first runs, so the ORB is asked for it only once.
     */
    private static TypeCode typeCode_;

    public static void insert(Any any, BadCipher val)
    {
        OutputStream out = any.create_output_stream();
        write(out, val);
        any.read_value(out.create_input_stream(), type());
    }

    public static BadCipher extract(Any any)
    {
        if (any.type().equivalent(type()))
            return read(any.create_input_stream());
        throw new BAD_OPERATION();
    }

    public static synchronized TypeCode type()
    {
        // Synchronized lazy creation keeps concurrent first callers from building two type codes.
        if (typeCode_ == null)
            typeCode_ = ORB.init().create_exception_tc(id(), "BadCipher", new StructMember[0]);
        return typeCode_;
    }

    public static String id()
    {
        return "IDL:ooc.com/FSSL/Manager/BadCipher:1.0";
    }

    public static BadCipher read(InputStream in)
    {
        // The repository id is the whole encoding, so reading checks it and raises MARSHAL on any
        // other string.
        if (!id().equals(in.read_string()))
            throw new MARSHAL();
        return new BadCipher();
    }

    public static void write(OutputStream out, BadCipher val)
    {
        out.write_string(id());
    }
}
