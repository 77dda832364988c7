/*
 * Wraps an array of AuditQTopNActiveReportsDetails as a Streamable so a whole result list can
 * travel as a CORBA out or inout argument. Reading, writing and the TypeCode all come from
 * AuditQTopNActiveReportsDetailsSeqHelper, so this class only keeps the array between those calls.
 */
package com.dranetor.enterprise.ocaframework.idl.OCA.OCAAuditQ;

import com.dranetor.thirdparty.org.omg.CORBA.TypeCode;
import com.dranetor.thirdparty.org.omg.CORBA.portable.InputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.OutputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.Streamable;

public final class AuditQTopNActiveReportsDetailsSeqHolder implements Streamable
{

    /**
     * Null after the no-argument constructor until a caller or _read sets it.
     */
    public AuditQTopNActiveReportsDetails[] value;

    public AuditQTopNActiveReportsDetailsSeqHolder() 
    {

    } // end ctor

    public AuditQTopNActiveReportsDetailsSeqHolder(AuditQTopNActiveReportsDetails[] initialValue) 
    {

        value = initialValue;

    } // end ctor

    /**
     * Swaps in the array decoded by the sequence helper; the previous array is left as it was.
     */
    public void _read(InputStream in) 
    {
       value = AuditQTopNActiveReportsDetailsSeqHelper.read(in);

    } //end _read()

    public void _write(OutputStream out)
    {
        AuditQTopNActiveReportsDetailsSeqHelper.write(out,value);

    } // end _write()

    public TypeCode _type()
    {
        return AuditQTopNActiveReportsDetailsSeqHelper.type();

    } // end _type()

} // end class AuditQTopNActiveReportsDetailsSeqHolder
