/*
 * Marshals BlobChunk structs to and from CORBA streams and Any values and describes them with a
 * struct type code. On the wire, startIndex and chunkSize are unsigned longs followed by
 * closeDescriptor as a boolean. read, write and the member list in type must keep that order.
 * insert writes the value to the Any's own output stream and reloads it under this type code, and
 * extract checks type equivalence before reading.
 */
package com.dranetor.enterprise.ocaframework.idl.OCA.OCAcdz.WICDZServer;

import com.dranetor.thirdparty.org.omg.CORBA.Any;
import com.dranetor.thirdparty.org.omg.CORBA.BAD_OPERATION;
import com.dranetor.thirdparty.org.omg.CORBA.ORB;
import com.dranetor.thirdparty.org.omg.CORBA.StructMember;
import com.dranetor.thirdparty.org.omg.CORBA.TCKind;
import com.dranetor.thirdparty.org.omg.CORBA.TypeCode;
import com.dranetor.thirdparty.org.omg.CORBA.portable.InputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.OutputStream;

public final class BlobChunkHelper
{
    /**
     * Built by the first call to type() and reused after that.
     */
    private static TypeCode typeCode_;

    public static void insert(Any any, BlobChunk _val)
    {
        OutputStream _os = any.create_output_stream();
        write(_os, _val);
        any.read_value(_os.create_input_stream(), type());
    }

    public static BlobChunk extract(Any any)
    {
        // Equivalence, rather than identity, lets a matching type code built elsewhere still pass.
        boolean equiv = any.type().equivalent(type());
        if ( equiv )
            return read(any.create_input_stream());
        throw new BAD_OPERATION();
    }

    public static TypeCode type()
    {
        if ( typeCode_ == null )
        {
            ORB orb = ORB.init();
            // The member order here defines the struct layout and must match read and write.
            StructMember []members = new StructMember[3];
            members[0] = new StructMember();
            members[0].name = "startIndex";
            // An IDL unsigned long fills all 32 bits of a Java int, so values above 2147483647
            // show up as negative in Java.
            members[0].type = orb.get_primitive_tc(TCKind.tk_ulong);
            members[1] = new StructMember();
            members[1].name = "chunkSize";
            members[1].type = orb.get_primitive_tc(TCKind.tk_ulong);
            members[2] = new StructMember();
            members[2].name = "closeDescriptor";
            members[2].type = orb.get_primitive_tc(TCKind.tk_boolean);
            typeCode_ = orb.create_struct_tc(id(), "BlobChunk", members);
        }
        return typeCode_;
    }

    public static String id()
    { return "IDL:wi.busobj.com/WICDZServer/BlobChunk:1.0"; }

    public static BlobChunk read(InputStream _is)
    {
        BlobChunk _ob_v = new com.dranetor.enterprise.ocaframework.idl.OCA.OCAcdz.WICDZServer.BlobChunk();
        
        
        // The stream has no field tags, so reading out of order would shift every later field.
        _ob_v.startIndex = _is.read_ulong();
        _ob_v.chunkSize = _is.read_ulong();
        _ob_v.closeDescriptor = _is.read_boolean();

        return _ob_v;
    }

    public static void write(OutputStream _os, BlobChunk _ob_v)
    {
        _os.write_ulong(_ob_v.startIndex);
        _os.write_ulong(_ob_v.chunkSize);
        _os.write_boolean(_ob_v.closeDescriptor);
    }
}
