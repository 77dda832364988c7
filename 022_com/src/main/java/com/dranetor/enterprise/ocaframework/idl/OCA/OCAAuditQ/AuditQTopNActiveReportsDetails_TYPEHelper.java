/*
 * Serves the named alias AuditQTopNActiveReportsDetails_TYPE, which carries the same data as the
 * struct. Stream reads and writes go straight to AuditQTopNActiveReportsDetailsHelper, so the
 * bytes are identical; only the TypeCode differs, an alias wrapped around the struct's, and insert
 * stamps Any values with that alias.
 */
package com.dranetor.enterprise.ocaframework.idl.OCA.OCAAuditQ;

import com.dranetor.thirdparty.org.omg.CORBA.Any;
import com.dranetor.thirdparty.org.omg.CORBA.BAD_OPERATION;
import com.dranetor.thirdparty.org.omg.CORBA.ORB;
import com.dranetor.thirdparty.org.omg.CORBA.TypeCode;
import com.dranetor.thirdparty.org.omg.CORBA.portable.InputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.OutputStream;

public final class AuditQTopNActiveReportsDetails_TYPEHelper
{

    /**
     * Alias TypeCode, created on the first type() call and reused by insert and extract.
     */
    private static TypeCode typeCode_;

    public static void insert(Any any, AuditQTopNActiveReportsDetails val) 
    {
        OutputStream out = any.create_output_stream();
        write(out,val);
        any.read_value(out.create_input_stream(),type());

    } // end insert()

    public static AuditQTopNActiveReportsDetails extract(Any any) 
    {
        // CORBA equivalence looks through aliases, so an Any tagged with either this alias or the
        // plain struct TypeCode passes this check.
        if(any.type().equivalent(type())) {
            return read(any.create_input_stream());
        } 
        else {
            throw new BAD_OPERATION();

        } // end if

    } // end extract()

    public static TypeCode type()
    {
        if( typeCode_ == null ) {
            java.lang.Object tmp = ORB.init();
            // The content type is the struct TypeCode, so building the alias also builds the
            // struct TypeCode if it does not exist yet.
            typeCode_ = ((ORB)tmp).create_alias_tc( id(), "AuditQTopNActiveReportsDetails_TYPE",AuditQTopNActiveReportsDetailsHelper.type());

        } // end if 

        return typeCode_;

    } // end type()

    public static String id()
    {
        return "IDL:OCA/OCAAuditQ/AuditQTopNActiveReportsDetails_TYPE:1.0";

    } // end id()

    /**
     * Same decoding as the struct helper, since an alias adds nothing to the encoded bytes.
     */
    public static AuditQTopNActiveReportsDetails read(InputStream in)
    {
        return AuditQTopNActiveReportsDetailsHelper.read(in);

    } // end read()

    public static void write(OutputStream out, AuditQTopNActiveReportsDetails val)
    {
        AuditQTopNActiveReportsDetailsHelper.write(out,val);

    } // end write()

} // end class AuditQTopNActiveReportsDetails_TYPEHelper
