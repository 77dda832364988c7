/*
 * Marshals the connection_failure user exception, whose single member is a wide-string reason.
 * write puts the repository id first and then the reason. read skips that id and then reads the
 * reason into a new exception object, so both methods depend on the same two-field layout. insert
 * and extract move the exception through an Any, using the exception TypeCode that type() builds
 * once and caches. _OSCAFactoryExStub uses id() to recognise this exception in a reply and read()
 * to rebuild it.
 */
package com.dranetor.enterprise.ocaframework.idl.ImplServ.OSCAFactoryPackage;

import com.dranetor.thirdparty.org.omg.CORBA.Any;
import com.dranetor.thirdparty.org.omg.CORBA.BAD_OPERATION;
import com.dranetor.thirdparty.org.omg.CORBA.ORB;
import com.dranetor.thirdparty.org.omg.CORBA.TCKind;
import com.dranetor.thirdparty.org.omg.CORBA.TypeCode;
import com.dranetor.thirdparty.org.omg.CORBA.portable.InputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.OutputStream;
import com.dranetor.thirdparty.org.omg.CORBA.StructMember;

/**
 * Helper for the IDL exception connection_failure (IDL:img.seagatesoftware.com/ImplServ/OSCAFactory/connection_failure:3.1).
 */
public final class connection_failureHelper
{
    private static TypeCode typeCode_;

    public static void insert(Any any, connection_failure val)
    {
        OutputStream out = any.create_output_stream();
        write(out, val);
        any.read_value(out.create_input_stream(), type());
    }

    public static connection_failure extract(Any any)
    {
        if (any.type().equivalent(type()))
            return read(any.create_input_stream());
        throw new BAD_OPERATION();
    }

    public static TypeCode type()
    {
        if (typeCode_ == null) {
            ORB orb = ORB.init();
            // The TypeCode lists one member, reason, as a wide string; this must match the order
            // and kinds that read and write use on the stream.
            typeCode_ = orb.create_exception_tc(id(), "connection_failure", new StructMember[] {
                new StructMember("reason", orb.get_primitive_tc(TCKind.tk_wstring), null)
            });
        }
        return typeCode_;
    }

    public static String id()
    {
        return "IDL:img.seagatesoftware.com/ImplServ/OSCAFactory/connection_failure:3.1";
    }

    public static connection_failure read(InputStream in)
    {
        // The id read from the stream is not compared with id(); the stub matches the id before it
        // calls read.
        connection_failure _ob_v = new connection_failure();
        // The repository id comes first on the wire.
        in.read_string();
        _ob_v.reason = in.read_wstring();
        return _ob_v;
    }

    public static void write(OutputStream out, connection_failure val)
    {
        // The id is written as a narrow string and the reason as a wide string, matching the two
        // reads in read().
        out.write_string(id());
        out.write_wstring(val.reason);
    }
}
