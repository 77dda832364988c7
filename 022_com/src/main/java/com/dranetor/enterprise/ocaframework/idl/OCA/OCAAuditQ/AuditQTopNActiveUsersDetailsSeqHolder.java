/*
 * Keeps an array of AuditQTopNActiveUsersDetails so a list of users can be passed as a CORBA out
 * or inout argument, with reading, writing and the TypeCode supplied by
 * AuditQTopNActiveUsersDetailsSeqHelper.
 */
package com.dranetor.enterprise.ocaframework.idl.OCA.OCAAuditQ;

import com.dranetor.thirdparty.org.omg.CORBA.TypeCode;
import com.dranetor.thirdparty.org.omg.CORBA.portable.InputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.OutputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.Streamable;

public final class AuditQTopNActiveUsersDetailsSeqHolder implements Streamable
{

    /**
     * The brackets after the name give the same array type as AuditQTopNActiveUsersDetails[].
     */
    public AuditQTopNActiveUsersDetails value[] ;

    public AuditQTopNActiveUsersDetailsSeqHolder() {

    } // end ctor

    public AuditQTopNActiveUsersDetailsSeqHolder(AuditQTopNActiveUsersDetails[] initialValue) {

        value = initialValue;

    } // end ctor

    /**
     * Assigns the array decoded by the sequence helper, dropping the reference to the previous
     * one.
     */
    public void _read(InputStream in) 
    {
       value = AuditQTopNActiveUsersDetailsSeqHelper.read(in);    

    } //end _read()

    public void _write(OutputStream out) 
    {
        AuditQTopNActiveUsersDetailsSeqHelper.write(out, value);

    } // end _write()

    public TypeCode _type() 
    {
        return AuditQTopNActiveUsersDetailsSeqHelper.type();    

    } // end _type()

} // end class AuditQTopNActiveUsersDetailsSeqHolder
