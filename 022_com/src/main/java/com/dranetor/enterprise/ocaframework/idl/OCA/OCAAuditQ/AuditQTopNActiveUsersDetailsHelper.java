/*
 * Marshals AuditQTopNActiveUsersDetails for CORBA: write sends userName as a wide string followed
 * by loginCount as a long, and read decodes them back in that order into a new object. insert and
 * extract apply the same encoding inside an Any, and type() builds the matching two-member struct
 * TypeCode once and caches it.
 */
package com.dranetor.enterprise.ocaframework.idl.OCA.OCAAuditQ;

import com.dranetor.thirdparty.org.omg.CORBA.Any;
import com.dranetor.thirdparty.org.omg.CORBA.BAD_OPERATION;
import com.dranetor.thirdparty.org.omg.CORBA.ORB;
import com.dranetor.thirdparty.org.omg.CORBA.StructMember;
import com.dranetor.thirdparty.org.omg.CORBA.TCKind;
import com.dranetor.thirdparty.org.omg.CORBA.TypeCode;
import com.dranetor.thirdparty.org.omg.CORBA.portable.InputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.OutputStream;

public final class AuditQTopNActiveUsersDetailsHelper
{

    /**
     * Cached struct TypeCode, also the content type of the _TYPE alias.
     */
    private static TypeCode typeCode_;

    /**
     * Encodes into the Any's own output stream, then loads those bytes with the struct TypeCode so
     * the Any reports this type.
     */
    public static void insert(Any any, AuditQTopNActiveUsersDetails val) {        

        OutputStream out = any.create_output_stream();
        write(out, val);
        any.read_value(out.create_input_stream(), type());

    } // end insert()


    /**
     * Throws BAD_OPERATION when the Any's TypeCode is not equivalent, for example when it holds
     * report details instead of user details.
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
                // The two members appear in the same order that read() and write() use.
                typeCode_ = ((ORB)tmp).create_struct_tc
                                        (id(),
                                         "AuditQTopNActiveUsersDetails",
                                        new StructMember[]{
                                            new StructMember(
                                            "userName",
                                                ((ORB)tmp).get_primitive_tc(TCKind.tk_wstring),
                                                null),
                                            new StructMember(
                                            "loginCount",
                                                ((ORB)tmp).get_primitive_tc(TCKind.tk_long),
                                                null)
                                        });
        } 

        return typeCode_;

    } // end type()


    public static String id() {
        return "IDL:OCA/OCAAuditQ/AuditQTopNActiveUsersDetails:1.0";
    }


    /**
     * Must stay in step with write(): userName first, then loginCount.
     */
    public static AuditQTopNActiveUsersDetails read(InputStream in) {        
        AuditQTopNActiveUsersDetails _ob_v = new AuditQTopNActiveUsersDetails();
        _ob_v.userName = in.read_wstring();
        _ob_v.loginCount = in.read_long();
        return _ob_v;
    }


    public static void write(OutputStream out, AuditQTopNActiveUsersDetails val) {

        out.write_wstring(val.userName);
        out.write_long(val.loginCount);

    } // end write()
} // end class AuditQTopNActiveUsersDetailsHelper
