/*
 * Wraps one AuditQTopNActiveUsersDetails for use as a CORBA out or inout argument; the runtime
 * reads into value, writes from it and asks for its TypeCode, each step handed to
 * AuditQTopNActiveUsersDetailsHelper.
 */
package com.dranetor.enterprise.ocaframework.idl.OCA.OCAAuditQ;

import com.dranetor.thirdparty.org.omg.CORBA.TypeCode;
import com.dranetor.thirdparty.org.omg.CORBA.portable.InputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.OutputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.Streamable;

public final class AuditQTopNActiveUsersDetailsHolder implements Streamable
{

    /**
     * Null after the no-argument constructor until _read or the caller sets it.
     */
    public AuditQTopNActiveUsersDetails value ;

    public AuditQTopNActiveUsersDetailsHolder() {

    } // end ctor

    public AuditQTopNActiveUsersDetailsHolder(AuditQTopNActiveUsersDetails initialValue) {

        value = initialValue;

    } // end ctor

    /**
     * Replaces value with a freshly decoded object rather than changing the old one.
     */
    public void _read(InputStream in) 
    {
       value = AuditQTopNActiveUsersDetailsHelper.read(in);

    } // end _read()

    public void _write(OutputStream out) 
    {
        AuditQTopNActiveUsersDetailsHelper.write(out,value);

    } //end _write()

    public TypeCode _type() 
    {
        return AuditQTopNActiveUsersDetailsHelper.type();

    } // end _type()

} // end class AuditQTopNActiveUsersDetailsHolder
