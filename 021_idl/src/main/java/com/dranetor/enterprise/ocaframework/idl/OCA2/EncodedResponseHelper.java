/*
 * Reads, writes, inserts and extracts EncodedResponse unions. The wire form is the PayloadKind
 * discriminator followed by the active branch, written through IdentityPayloadHelper or
 * ChunkedPayloadHelper; read reverses that order and hands the branch to the union's setter, so
 * the returned value's discriminator matches the one read. The union TypeCode from type() is built
 * on first use with one labelled member per PayloadKind value, cached in typeCode_, and used by
 * insert and extract to tag and check Any contents.
 */
package com.dranetor.enterprise.ocaframework.idl.OCA2;

import com.dranetor.thirdparty.org.omg.CORBA.Any;
import com.dranetor.thirdparty.org.omg.CORBA.BAD_OPERATION;
import com.dranetor.thirdparty.org.omg.CORBA.ORB;
import com.dranetor.thirdparty.org.omg.CORBA.TCKind;
import com.dranetor.thirdparty.org.omg.CORBA.TypeCode;
import com.dranetor.thirdparty.org.omg.CORBA.portable.InputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.OutputStream;
import com.dranetor.thirdparty.org.omg.CORBA.MARSHAL;
import com.dranetor.thirdparty.org.omg.CORBA.UnionMember;

/**
 * Helper for the IDL union EncodedResponse (IDL:OCA2/EncodedResponse:1.0): the discriminator goes first, then the active branch.
 */
public final class EncodedResponseHelper
{
    private static TypeCode typeCode_;

    public static void insert(Any any, EncodedResponse val)
    {
        // The value is marshalled first and then read back, so the Any holds it under this TypeCode.
        OutputStream out = any.create_output_stream();
        write(out, val);
        any.read_value(out.create_input_stream(), type());
    }

    public static EncodedResponse extract(Any any)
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
            // The label Anys l0 and l1 hold IDENTITY and CHUNKED, binding them to identityPayload
            // and chunkedPayload respectively.
            Any l0 = orb.create_any();
            PayloadKindHelper.insert(l0, PayloadKind.IDENTITY);
            Any l1 = orb.create_any();
            PayloadKindHelper.insert(l1, PayloadKind.CHUNKED);
            typeCode_ = orb.create_union_tc(id(), "EncodedResponse", PayloadKindHelper.type(), new UnionMember[] {
                new UnionMember("identityPayload", l0, com.dranetor.enterprise.ocaframework.idl.OCA2.IdentityPayloadHelper.type(), null),
                new UnionMember("chunkedPayload", l1, com.dranetor.enterprise.ocaframework.idl.OCA2.ChunkedPayloadHelper.type(), null)
            });
        }
        return typeCode_;
    }

    public static String id()
    {
        return "IDL:OCA2/EncodedResponse:1.0";
    }

    public static EncodedResponse read(InputStream in)
    {
        EncodedResponse _ob_v = new EncodedResponse();
        PayloadKind d = PayloadKindHelper.read(in);
        // d.value() gives the integer form of the discriminator, which is compared with the
        // _IDENTITY and _CHUNKED constants to pick the branch reader.
        switch (d.value()) {
            case PayloadKind._IDENTITY: {
                com.dranetor.enterprise.ocaframework.idl.OCA2.IdentityPayload _b;
                _b = com.dranetor.enterprise.ocaframework.idl.OCA2.IdentityPayloadHelper.read(in);
                // The setter also records IDENTITY as the discriminator, so no separate assignment
                // is needed.
                _ob_v.identityPayload(_b);
                break;
            }
            case PayloadKind._CHUNKED: {
                com.dranetor.enterprise.ocaframework.idl.OCA2.ChunkedPayload _b;
                _b = com.dranetor.enterprise.ocaframework.idl.OCA2.ChunkedPayloadHelper.read(in);
                _ob_v.chunkedPayload(_b);
                break;
            }
            // An unmatched discriminator raises MARSHAL with its integer value in the message, and
            // no union is returned.
            default:
                throw new MARSHAL("EncodedResponse: no branch for discriminator " + d.value());
        }
        return _ob_v;
    }

    public static void write(OutputStream out, EncodedResponse val)
    {
        // discriminator() throws BAD_OPERATION for an unset union, so an empty response fails
        // before any bytes go out; a set one is written ahead of its branch.
        PayloadKind d = val.discriminator();
        PayloadKindHelper.write(out, d);
        switch (d.value()) {
            case PayloadKind._IDENTITY:
                com.dranetor.enterprise.ocaframework.idl.OCA2.IdentityPayloadHelper.write(out, val.identityPayload());
                break;
            case PayloadKind._CHUNKED:
                com.dranetor.enterprise.ocaframework.idl.OCA2.ChunkedPayloadHelper.write(out, val.chunkedPayload());
                break;
            default:
                throw new MARSHAL("EncodedResponse: no branch for discriminator " + d.value());
        }
    }
}
