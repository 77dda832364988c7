/*
 * Wraps a single AuditQTopNActiveReportsDetails so it can be passed as a CORBA out or inout
 * argument: the runtime calls _read to replace value from a stream, _write to marshal the current
 * value and _type to get the struct TypeCode, each handed to AuditQTopNActiveReportsDetailsHelper.
 */
package com.dranetor.enterprise.ocaframework.idl.OCA.OCAAuditQ;

import com.dranetor.thirdparty.org.omg.CORBA.TypeCode;
import com.dranetor.thirdparty.org.omg.CORBA.portable.InputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.OutputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.Streamable;

public final class AuditQTopNActiveReportsDetailsHolder implements Streamable
{

    public AuditQTopNActiveReportsDetails value ;

    public AuditQTopNActiveReportsDetailsHolder() {
        
    } // end ctor

    public AuditQTopNActiveReportsDetailsHolder(AuditQTopNActiveReportsDetails initialValue){
        value = initialValue;

    } // end ctor

    /**
     * Assigns a newly decoded object instead of filling the previous one.
     */
    public void _read(InputStream in) {
       value = AuditQTopNActiveReportsDetailsHelper.read(in);

    } //end _read()


    public void _write(OutputStream out){
        AuditQTopNActiveReportsDetailsHelper.write(out,value);
    } // end _write()


    public TypeCode _type() {
        return AuditQTopNActiveReportsDetailsHelper.type();

    } // end _type()

} // end class AuditQTopNActiveReportsDetailsHolder
