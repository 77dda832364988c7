/*
 * Serves the alias AuditQTopNActiveUsersDetails_TYPE for the user-details struct. Reading and
 * writing delegate to AuditQTopNActiveUsersDetailsHelper, so the bytes on the wire are the same;
 * only type() differs, returning an alias TypeCode that insert stamps on Any values.
 */
package com.dranetor.enterprise.ocaframework.idl.OCA.OCAAuditQ;

import com.dranetor.thirdparty.org.omg.CORBA.Any;
import com.dranetor.thirdparty.org.omg.CORBA.BAD_OPERATION;
import com.dranetor.thirdparty.org.omg.CORBA.ORB;
import com.dranetor.thirdparty.org.omg.CORBA.TypeCode;
import com.dranetor.thirdparty.org.omg.CORBA.portable.InputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.OutputStream;

public final class AuditQTopNActiveUsersDetails_TYPEHelper
{

    /**
     * Alias TypeCode, built once on the first type() call.
     */
    private static TypeCode typeCode_;

    public static void insert(Any any, AuditQTopNActiveUsersDetails val) {        

        OutputStream out = any.create_output_stream();
        write(out, val);
        any.read_value(out.create_input_stream(), type());

    } // end insert()


    /**
     * Because equivalence looks through aliases, an Any tagged with this alias or with the plain
     * struct passes; anything else raises BAD_OPERATION.
     */
    public static AuditQTopNActiveUsersDetails extract(Any any) {        

        if(any.type().equivalent(type()))
            return read(any.create_input_stream());
        else
            throw new BAD_OPERATION();

    } // end extract()


    public static TypeCode type() {

        if (typeCode_ == null) {
                java.lang.Object tmp = ORB.init();
                // Wraps the struct TypeCode, building it first if the struct helper has not yet
                // done so.
                typeCode_ = ((ORB)tmp).create_alias_tc
                                        (id(),
                                "AuditQTopNActiveUsersDetails_TYPE",AuditQTopNActiveUsersDetailsHelper.type());

        } 

        return typeCode_;

    } // end type()


    public static String id() {
        return "IDL:OCA/OCAAuditQ/AuditQTopNActiveUsersDetails_TYPE:1.0";
    }


    /**
     * An alias adds nothing to the encoding, so decoding is the struct helper's.
     */
    public static AuditQTopNActiveUsersDetails read(InputStream in) {        
        return AuditQTopNActiveUsersDetailsHelper.read(in);
    }


    public static void write(OutputStream out, AuditQTopNActiveUsersDetails val) {

        AuditQTopNActiveUsersDetailsHelper.write(out,val);

    } // end write()


}
