/*
 * Marshals AuditQTopNReportsCreatedByTypeDetails for CORBA: write emits reportType and
 * reportTypeId as wide strings and then userCount as a long, and read rebuilds a new object in
 * that order. insert and extract use the same encoding inside an Any, and type() lazily builds and
 * caches the three-member struct TypeCode they rely on.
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

public final class AuditQTopNReportsCreatedByTypeDetailsHelper
{
    /**
     * Cached struct TypeCode, created on the first type() call.
     */
    private static TypeCode typeCode_;

    /**
     * Writes val into the Any's output stream and then loads those bytes with the struct TypeCode,
     * replacing the Any's previous content.
     */
    public static void insert(Any any, AuditQTopNReportsCreatedByTypeDetails val) {

        OutputStream out = any.create_output_stream();
        write(out, val);
        any.read_value(out.create_input_stream(), type());

    } // end insert()


    /**
     * Reads only when the Any's TypeCode is equivalent to this struct's; otherwise BAD_OPERATION
     * is thrown.
     */
    public static AuditQTopNReportsCreatedByTypeDetails extract(Any any) {

        if(any.type().equivalent(type()))
            return read(any.create_input_stream());
        else
            throw new BAD_OPERATION();

    } // end extract()


    public static TypeCode type() {

        if (typeCode_ == null) {

            java.lang.Object tmp = ORB.init();
            // Member order must match read() and write(): the two strings, then the count.
            typeCode_ = ((ORB)tmp).create_struct_tc(id(),"AuditQTopNReportsCreatedByTypeDetails",
            new StructMember[]{


            new StructMember(
                    "reportType",
                        ((ORB)tmp).get_primitive_tc(TCKind.tk_wstring),
                        null),

             new StructMember(
                    "reportTypeId",
                        ((ORB)tmp).get_primitive_tc(TCKind.tk_wstring),
                        null),

            new StructMember( 
                    "userCount",
                        ((ORB)tmp).get_primitive_tc(TCKind.tk_long),
                        null)

            });

        } 

         return typeCode_;

    } // end type()


    public static String id() {
        return "IDL:OCA/OCAAuditQ/AuditQTopNReportsCreatedByTypeDetails:1.0";
    }


    /**
     * Reads reportType before reportTypeId; swapping them would silently exchange the two strings,
     * since both are wide strings.
     */
    public static AuditQTopNReportsCreatedByTypeDetails read(InputStream in) {

        AuditQTopNReportsCreatedByTypeDetails _ob_v = new AuditQTopNReportsCreatedByTypeDetails();

        _ob_v.reportType = in.read_wstring();

        _ob_v.reportTypeId = in.read_wstring();

        _ob_v.userCount = in.read_long();

        return _ob_v;

    } // end read()


    public static void write(OutputStream out, AuditQTopNReportsCreatedByTypeDetails val) {

        out.write_wstring(val.reportType);

        out.write_wstring(val.reportTypeId);

        out.write_long(val.userCount);

    } // end write()

} // end class AuditQTopNReportsCreatedByTypeDetailsHelper
