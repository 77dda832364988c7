/*
 * Keeps an array of AuditQTopNReportsCreatedByTypeDetails so a list of report-type rows can be
 * passed as a CORBA out or inout argument, with decoding, encoding and the TypeCode coming from
 * AuditQTopNReportsCreatedByTypeDetailsSeqHelper.
 */
package com.dranetor.enterprise.ocaframework.idl.OCA.OCAAuditQ;

import com.dranetor.thirdparty.org.omg.CORBA.TypeCode;
import com.dranetor.thirdparty.org.omg.CORBA.portable.InputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.OutputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.Streamable;

public final class AuditQTopNReportsCreatedByTypeDetailsSeqHolder implements Streamable
{

    /**
     * Null after the no-argument constructor until a caller or _read assigns an array.
     */
    public AuditQTopNReportsCreatedByTypeDetails[] value ;

    public AuditQTopNReportsCreatedByTypeDetailsSeqHolder() {

    } // end ctor

    public AuditQTopNReportsCreatedByTypeDetailsSeqHolder(AuditQTopNReportsCreatedByTypeDetails[] initialValue) {

        value = initialValue;

    } // end ctor

    /**
     * Assigns the array the sequence helper decodes; the previous array is not modified.
     */
    public void _read(InputStream in) 
    {
       value = AuditQTopNReportsCreatedByTypeDetailsSeqHelper.read(in);

    } //end _read()

    public void _write(OutputStream out) 
    {
        AuditQTopNReportsCreatedByTypeDetailsSeqHelper.write(out, value);		

    } // end _write()

    public TypeCode _type()
    {
        return AuditQTopNReportsCreatedByTypeDetailsSeqHelper.type();

    } // end _type()

} // end class AuditQTopNReportsCreatedByTypeDetailsSeqHolder
