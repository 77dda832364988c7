/*
 * Holds a ReportSource reference for out and inout parameters: the caller passes the holder, and
 * the ORB fills or sends value through _read and _write, which delegate to ReportSourceHelper.
 */
package com.dranetor.enterprise.ocaframework.idl.OCA.OCAcr;

import com.dranetor.thirdparty.org.omg.CORBA.TypeCode;
import com.dranetor.thirdparty.org.omg.CORBA.portable.InputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.OutputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.Streamable;

/**
 * Holder for ReportSource values passed as out or inout arguments.
 */
public final class ReportSourceHolder implements Streamable
{
    public ReportSource value;

    public ReportSourceHolder()
    {
    }

    public ReportSourceHolder(ReportSource initialValue)
    {
        value = initialValue;
    }

    public void _read(InputStream in)
    {
        // Overwrites whatever value held before the call.
        value = ReportSourceHelper.read(in);
    }

    public void _write(OutputStream out)
    {
        ReportSourceHelper.write(out, value);
    }

    public TypeCode _type()
    {
        return ReportSourceHelper.type();
    }
}
