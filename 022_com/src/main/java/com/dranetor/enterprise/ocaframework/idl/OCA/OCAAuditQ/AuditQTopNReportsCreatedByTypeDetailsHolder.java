/*
 * Wraps one AuditQTopNReportsCreatedByTypeDetails so it can be passed as a CORBA out or inout
 * argument; _read, _write and _type each delegate to AuditQTopNReportsCreatedByTypeDetailsHelper,
 * and the object lives in value between calls.
 */
package com.dranetor.enterprise.ocaframework.idl.OCA.OCAAuditQ;

import com.dranetor.thirdparty.org.omg.CORBA.TypeCode;
import com.dranetor.thirdparty.org.omg.CORBA.portable.InputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.OutputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.Streamable;

public final class AuditQTopNReportsCreatedByTypeDetailsHolder implements Streamable
{

    /**
     * Null after the no-argument constructor until _read or the caller sets it.
     */
    public AuditQTopNReportsCreatedByTypeDetails value ;

    public AuditQTopNReportsCreatedByTypeDetailsHolder() {

    } // end ctor

    public AuditQTopNReportsCreatedByTypeDetailsHolder(AuditQTopNReportsCreatedByTypeDetails initialValue) {

        value = initialValue;

    } // end ctor

    /**
     * Replaces value with the newly decoded object instead of filling the existing one.
     */
    public void _read(InputStream in) 
    {
		value = AuditQTopNReportsCreatedByTypeDetailsHelper.read(in);

    } //end _read()

    public void _write(OutputStream out)
    {
        AuditQTopNReportsCreatedByTypeDetailsHelper.write(out,value);

    } // end _write()

    public TypeCode _type() 
    {
        return AuditQTopNReportsCreatedByTypeDetailsHelper.type();

    } // end _type()

} // end class AuditQTopNReportsCreatedByTypeDetailsHolder
