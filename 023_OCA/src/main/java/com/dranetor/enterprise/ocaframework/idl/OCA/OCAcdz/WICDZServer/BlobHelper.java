/*
 * Marshals Blob structs to and from CORBA streams and Any values. A Blob goes on the wire as its
 * mimeType through UTF8StringHelper followed by its blobContent through blob_typeHelper. read,
 * write and the member list in type keep that order. The struct type code is built once from the
 * two nested type codes and then cached.
 */
package com.dranetor.enterprise.ocaframework.idl.OCA.OCAcdz.WICDZServer;

import com.dranetor.enterprise.ocaframework.idl.OCA.OCAcdz.ASFTypes.UTF8StringHelper;
import com.dranetor.thirdparty.org.omg.CORBA.Any;
import com.dranetor.thirdparty.org.omg.CORBA.BAD_OPERATION;
import com.dranetor.thirdparty.org.omg.CORBA.ORB;
import com.dranetor.thirdparty.org.omg.CORBA.StructMember;
import com.dranetor.thirdparty.org.omg.CORBA.TypeCode;
import com.dranetor.thirdparty.org.omg.CORBA.portable.InputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.OutputStream;

public final class BlobHelper
{
    private static TypeCode typeCode_;

    public static void insert(Any any, Blob _val)
    {
        OutputStream _os = any.create_output_stream();
        write(_os, _val);
        any.read_value(_os.create_input_stream(), type());
    }

    public static Blob extract(Any any)
    {
        // An Any of any other type causes BAD_OPERATION instead of a read.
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
            StructMember []members = new StructMember[2];
            members[0] = new StructMember();
            members[0].name = "mimeType";
            // Taking member types from the field helpers keeps the struct type code consistent
            // with how each field is marshalled.
            members[0].type = UTF8StringHelper.type();
            members[1] = new StructMember();
            members[1].name = "blobContent";
            members[1].type = blob_typeHelper.type();
            typeCode_ = orb.create_struct_tc(id(), "Blob", members);
        }
        return typeCode_;
    }

    public static String id()
    { return "IDL:wi.busobj.com/WICDZServer/Blob:1.0"; }

    public static Blob read(InputStream _is)
    {
        Blob _ob_v = new com.dranetor.enterprise.ocaframework.idl.OCA.OCAcdz.WICDZServer.Blob();
        
        
        // mimeType must come off the stream before blobContent, matching write.
        _ob_v.mimeType = UTF8StringHelper.read(_is);
        _ob_v.blobContent = blob_typeHelper.read(_is);

        return _ob_v;
    }

    public static void write(OutputStream _os, Blob _ob_v)
    {
        UTF8StringHelper.write(_os, _ob_v.mimeType);
        blob_typeHelper.write(_os, _ob_v.blobContent);
    }
}
