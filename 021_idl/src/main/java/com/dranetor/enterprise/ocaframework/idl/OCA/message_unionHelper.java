/*
 * Marshals message_union values: the message_type discriminator goes on the wire first as an
 * unsigned long, then either a message_id through message_idHelper or a wide string, depending on
 * that discriminator. insert and extract move a union into and out of an Any by round-tripping it
 * through write and read under the TypeCode from type(). That TypeCode is built lazily and cached
 * in typeCode_, and it depends on message_typeHelper.type() and message_idHelper.type(). Its case
 * labels are Anys filled through message_typeHelper.insert.
 */
package com.dranetor.enterprise.ocaframework.idl.OCA;

import com.dranetor.thirdparty.org.omg.CORBA.Any;
import com.dranetor.thirdparty.org.omg.CORBA.BAD_OPERATION;
import com.dranetor.thirdparty.org.omg.CORBA.MARSHAL;
import com.dranetor.thirdparty.org.omg.CORBA.ORB;
import com.dranetor.thirdparty.org.omg.CORBA.TCKind;
import com.dranetor.thirdparty.org.omg.CORBA.TypeCode;
import com.dranetor.thirdparty.org.omg.CORBA.UnionMember;
import com.dranetor.thirdparty.org.omg.CORBA.portable.InputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.OutputStream;

/**
 * Helper for the IDL union message_union: the discriminator goes first, then the active branch.
 */
public final class message_unionHelper
{
    /**
     * Cached union TypeCode; null until the first type() call builds it.
     */
    private static TypeCode typeCode_;

    public static void insert(Any any, message_union val)
    {
        // The value is marshalled first and then read back, so the Any holds it under this TypeCode.
        OutputStream out = any.create_output_stream();
        write(out, val);
        any.read_value(out.create_input_stream(), type());
    }

    public static message_union extract(Any any)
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
            // Each case label is an Any holding the enum value that selects that branch, so mt_id
            // picks msgId and mt_string picks msgString.
            Any idLabel = orb.create_any();
            message_typeHelper.insert(idLabel, message_type.mt_id);
            Any stringLabel = orb.create_any();
            message_typeHelper.insert(stringLabel, message_type.mt_string);
            typeCode_ = orb.create_union_tc(id(), "message_union", message_typeHelper.type(), new UnionMember[] {
                new UnionMember("msgId", idLabel, message_idHelper.type(), null),
                new UnionMember("msgString", stringLabel, orb.get_primitive_tc(TCKind.tk_wstring), null)
            });
        }
        return typeCode_;
    }

    public static String id()
    {
        return "IDL:OCA/message_union:1.0";
    }

    public static message_union read(InputStream in)
    {
        message_union _ob_v = new message_union();
        // The discriminator is read first because it decides which branch follows in the stream.
        message_type d = message_typeHelper.read(in);
        switch (d.value()) {
            case message_type._mt_id:
                _ob_v.msgId(message_idHelper.read(in));
                break;
            case message_type._mt_string:
                // The union's setter also sets the discriminator and clears the other branch, so
                // the result reports mt_string.
                _ob_v.msgString(in.read_wstring());
                break;
            // Any discriminator value other than the two handled cases ends in MARSHAL, and no
            // partial union is returned.
            default:
                throw new MARSHAL("message_union: unknown discriminator " + d.value());
        }
        return _ob_v;
    }

    public static void write(OutputStream out, message_union val)
    {
        // discriminator() throws BAD_OPERATION for a union that never had a branch set, so an
        // empty union cannot be written.
        message_type d = val.discriminator();
        message_typeHelper.write(out, d);
        switch (d.value()) {
            case message_type._mt_id:
                message_idHelper.write(out, val.msgId());
                break;
            // Any discriminator other than mt_id falls into the string branch, and msgString()
            // then throws BAD_OPERATION unless the union holds mt_string.
            default:
                out.write_wstring(val.msgString());
                break;
        }
    }
}
