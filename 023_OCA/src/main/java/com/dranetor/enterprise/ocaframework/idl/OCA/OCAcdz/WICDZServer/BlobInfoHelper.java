/*
 * Marshals BlobInfo structs to and from CORBA streams and Any values. On the wire, mimeType goes
 * first through UTF8StringHelper, then blobSize and blobdescriptor as unsigned longs. read, write
 * and the member list in type must keep that order. The struct type code is built on first use and
 * cached, and insert and extract both use it to tag or check the Any's contents.
 */
package com.dranetor.enterprise.ocaframework.idl.OCA.OCAcdz.WICDZServer;

import com.dranetor.enterprise.ocaframework.idl.OCA.OCAcdz.ASFTypes.UTF8StringHelper;
import com.dranetor.thirdparty.org.omg.CORBA.Any;
import com.dranetor.thirdparty.org.omg.CORBA.BAD_OPERATION;
import com.dranetor.thirdparty.org.omg.CORBA.ORB;
import com.dranetor.thirdparty.org.omg.CORBA.StructMember;
import com.dranetor.thirdparty.org.omg.CORBA.TCKind;
import com.dranetor.thirdparty.org.omg.CORBA.TypeCode;
import com.dranetor.thirdparty.org.omg.CORBA.portable.InputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.OutputStream;

public final class BlobInfoHelper
{
    /**
     * Null until type() first builds it.
     */
    private static TypeCode typeCode_;

    public static void insert(Any any, BlobInfo _val)
    {
        OutputStream _os = any.create_output_stream();
        write(_os, _val);
        any.read_value(_os.create_input_stream(), type());
    }

    public static BlobInfo extract(Any any)
    {
        // A mismatched Any causes BAD_OPERATION instead of having its bytes read as a BlobInfo.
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
            // Member order here must match read and write, because the stream carries no field
            // names.
            StructMember []members = new StructMember[3];
            members[0] = new StructMember();
            members[0].name = "mimeType";
            members[0].type = UTF8StringHelper.type();
            members[1] = new StructMember();
            members[1].name = "blobSize";
            // As an unsigned long, blobSize uses all 32 bits of a Java int, so sizes above
            // 2147483647 read as negative.
            members[1].type = orb.get_primitive_tc(TCKind.tk_ulong);
            members[2] = new StructMember();
            members[2].name = "blobdescriptor";
            members[2].type = orb.get_primitive_tc(TCKind.tk_ulong);
            typeCode_ = orb.create_struct_tc(id(), "BlobInfo", members);
        }
        return typeCode_;
    }

    public static String id()
    { return "IDL:wi.busobj.com/WICDZServer/BlobInfo:1.0"; }

    public static BlobInfo read(InputStream _is)
    {
        BlobInfo _ob_v = new com.dranetor.enterprise.ocaframework.idl.OCA.OCAcdz.WICDZServer.BlobInfo();
        
        
        // mimeType is variable-length and comes first, so both integers are read only after it has
        // been fully consumed.
        _ob_v.mimeType = UTF8StringHelper.read(_is);
        _ob_v.blobSize = _is.read_ulong();
        _ob_v.blobdescriptor = _is.read_ulong();

        return _ob_v;
    }

    public static void write(OutputStream _os, BlobInfo _ob_v)
    {
        // The write order mirrors read: string, then the two unsigned longs.
        UTF8StringHelper.write(_os, _ob_v.mimeType);
        _os.write_ulong(_ob_v.blobSize);
        _os.write_ulong(_ob_v.blobdescriptor);
    }
}
