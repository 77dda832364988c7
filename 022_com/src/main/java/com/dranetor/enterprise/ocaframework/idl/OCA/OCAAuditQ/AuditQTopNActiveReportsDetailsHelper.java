/*
 * Converts AuditQTopNActiveReportsDetails to and from CORBA streams and Any values, and describes
 * its layout as a struct TypeCode. write and read move the six fields in one fixed order: three
 * wide strings, the nested dateTime through dateTimeHelper, a fourth wide string, then a long.
 * insert and extract wrap those two calls around an Any, and type() supplies the TypeCode that
 * both of them stamp or check.
 */
package com.dranetor.enterprise.ocaframework.idl.OCA.OCAAuditQ;

import com.dranetor.enterprise.ocaframework.idl.OCA.dateTimeHelper;
import com.dranetor.thirdparty.org.omg.CORBA.Any;
import com.dranetor.thirdparty.org.omg.CORBA.BAD_OPERATION;
import com.dranetor.thirdparty.org.omg.CORBA.ORB;
import com.dranetor.thirdparty.org.omg.CORBA.StructMember;
import com.dranetor.thirdparty.org.omg.CORBA.TCKind;
import com.dranetor.thirdparty.org.omg.CORBA.TypeCode;
import com.dranetor.thirdparty.org.omg.CORBA.portable.InputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.OutputStream;

public final class AuditQTopNActiveReportsDetailsHelper
{

    /**
     * Built on the first type() call and reused after that; the _TYPE alias helper wraps this same
     * TypeCode.
     */
    private static TypeCode typeCode_;

    /**
     * Marshals val into a stream obtained from the Any, then has the Any take that encoding with
     * the struct TypeCode, replacing what it held before.
     */
    public static void insert(Any any, AuditQTopNActiveReportsDetails val)
    {
        OutputStream out = any.create_output_stream();
        write(out, val);
        any.read_value(out.create_input_stream(), type());
    } // end insert()

    /**
     * Decodes only when the Any's TypeCode is equivalent to type(); other content, such as a
     * user-details struct, raises BAD_OPERATION rather than being read with the wrong layout.
     */
    public static AuditQTopNActiveReportsDetails extract(Any any)
    {
        if( any.type().equivalent(type()) ) {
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
            // Member order and kinds must mirror write() and read(), or the TypeCode would
            // describe bytes other than those actually sent.
            typeCode_ = ((ORB)tmp).create_struct_tc(id(),"AuditQTopNActiveReportsDetails",
            new StructMember[]{
                new StructMember(
                    "objectName",
                        ((ORB)tmp).get_primitive_tc(TCKind.tk_wstring),
                        null),
            new StructMember(
                    "objectID",
                        ((ORB)tmp).get_primitive_tc(TCKind.tk_wstring),
                        null),
            new StructMember(
                    "objectType",
                        ((ORB)tmp).get_primitive_tc(TCKind.tk_wstring),
                        null),


            new StructMember(
                "dateUsed",
                    dateTimeHelper.type(),
                    null),


            new StructMember(
                "folderId",
                        ((ORB)tmp).get_primitive_tc(TCKind.tk_wstring),
                        null),  
            new StructMember(
                "usageCount",
                        ((ORB)tmp).get_primitive_tc(TCKind.tk_long),
                        null)

            });
        } // end if

        return typeCode_;

    } // end type()


    public static String id() 
    {
        return "IDL:OCA/OCAAuditQ/AuditQTopNActiveReportsDetails:1.0";

    }  // end id()

    /**
     * Reads in exactly the order write() emits; the date sits between objectType and folderId, so
     * reading folderId first would consume the dateTime bytes as a string.
     */
    public static AuditQTopNActiveReportsDetails read(InputStream in)
    {
        AuditQTopNActiveReportsDetails _ob_v = new AuditQTopNActiveReportsDetails();
        _ob_v.objectName = in.read_wstring();
        _ob_v.objectID = in.read_wstring();
        _ob_v.objectType = in.read_wstring();
        _ob_v.dateUsed = dateTimeHelper.read(in);
        _ob_v.folderId= in.read_wstring();
        _ob_v.usageCount = in.read_long();
        return _ob_v;
        
    } // end read()


    public static void write(OutputStream out, AuditQTopNActiveReportsDetails val)
    {
       out.write_wstring(val.objectName);
       out.write_wstring(val.objectID);
       out.write_wstring(val.objectType);
       dateTimeHelper.write(out,val.dateUsed);
       out.write_wstring(val.folderId);
       out.write_long(val.usageCount);
    } // end write()

} // end class AuditQTopNActiveReportsDetailsHelper
